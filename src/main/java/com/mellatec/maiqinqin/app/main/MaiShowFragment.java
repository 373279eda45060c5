/*
 * Builds the home show screen: a banner gallery, a scrolling announcement, and three sections of
 * up to four video cards each, all filled from one MaiShowAPI response. The response's info is
 * cached in showInfo, which the banner adapter, the banner click handler, the announcement
 * listener and bindInfo all read. Data is fetched by loadData on the first onShow, on
 * pull-to-refresh, or through the RefreshHelper callback, and later shows rebind the cached info
 * without a request. bindInfo hides unused card slots and starts an announcement only when its
 * text differs from the last one announced.
 */
package com.mellatec.maiqinqin.app.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.maishow.HottestActivity;
import com.mellatec.maiqinqin.app.maishow.NewestActivity;
import com.mellatec.maiqinqin.app.maishow.RecommendActivity;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;
import com.mellatec.maiqinqin.app.wish.WishEntryActivity;
import com.mellatec.maiqinqin.common.fragment.BaseFragment;
import com.mellatec.maiqinqin.common.view.AnnounceView;
import com.mellatec.maiqinqin.common.view.PosterGallery;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.MaiShowAPI;
import com.mellatec.maiqinqin.core.api.data.BannerData;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.MaiShowResult;
import com.mellatec.maiqinqin.core.api.data.ShowVideoData;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;

import refresh.RefreshHelper;

public class MaiShowFragment extends BaseFragment{
	private static final String TAG = "MaiShowFragment";
	/**
	 * Number of card slots per section; SectionHolder builds exactly this many VideoItemHolders
	 * from item1 to item4, so changing it needs matching layout ids and constructor lines.
	 */
	private static final int ITEM_COUNT = 4;
	private static final int MAX_ANNOUNCE_COUNT = 5;
	private RefreshHelper loadingHelper;
	private PullToRefreshScrollView refreshLayout;
	private MaiShowResult.MaiShowInfo showInfo;
	private AnnounceView announceView;
	/**
	 * Text of the most recent announcement, compared in bindInfo so that a refresh returning the
	 * same speaker content does not restart it.
	 */
	private String lastAnnounce;
	/**
	 * Counts announce calls across every announcement text; onAnnounceFinish replays only while it
	 * is below MAX_ANNOUNCE_COUNT.
	 */
	private int announceCount;
	private PosterGallery posterGallery;
	private SectionHolder newestSection;
	private SectionHolder hottestSection;
	private SectionHolder recommendSection;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_show_layout, null, false);
		refreshLayout = (PullToRefreshScrollView)view.findViewById(R.id.drag_update_scrollview);
		
		// Pull-to-refresh refetches without showing the RefreshHelper loading view; the pull
		// indicator is closed in both loadData callbacks.
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadData();
			}
			
		});
		//轮播图
		posterGallery = (PosterGallery) view.findViewById(R.id.poster_gallery);
		//section views container
		newestSection = new SectionHolder(view.findViewById(R.id._new_card));
		hottestSection = new SectionHolder(view.findViewById(R.id._hot_card));
		recommendSection = new SectionHolder(view.findViewById(R.id._recommend_card));
		//announceView
		announceView = (AnnounceView) view.findViewById(R.id._announce_view);
		announceView.setVisibility(View.INVISIBLE);
		announceView.setAnnounceListener(new AnnounceView.AnnounceListener() {
			
			@Override
			public void onAnnounceFinish() {
				// Trace: bindInfo's first announce sets the count to 1, and each finish below 5
				// bumps it and replays, so the text plays at counts 1 to 5 and the view hides
				// after the fifth finish.
				if (announceCount < MAX_ANNOUNCE_COUNT) {
					//show the current announcement again
					if (showInfo.getSpeaker() != null && showInfo.getSpeaker().getContent()!= null) {
						announceView.setVisibility(View.VISIBLE);
						announceCount++;
						announceView.announce(showInfo.getSpeaker().getContent());
						lastAnnounce = showInfo.getSpeaker().getContent();
					}
				}else{
					//max announce time reached. so hide this view
					announceView.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAnnounceStart() {
				
			}
		});
		// RefreshHelper wraps the root view; its callback shows the loading state before
		// refetching, unlike the pull-to-refresh path.
		loadingHelper = new RefreshHelper(getActivity(), new RefreshHelper.RefreshCallback() {
			
			@Override
			public void onRefresh() {
				loadingHelper.showLoading(null);
				loadData();
			}
		}, (ViewGroup) view);
		
		//click on banner
		posterGallery.setOnPosterClickListener(new PosterGallery.OnPosterClickListener() {
			
			@Override
			public void onPosterClick(int index) {
				// The banner type picks the target: 1 opens the recommend list, 2 the wish entry,
				// 3 a KTV room, 4 the banner URL in an app that handles ACTION_VIEW; any other
				// type does nothing.
				BannerData data = showInfo.getBannerDatas().get(index);
				switch (data.getType()) {
				case 1:
					startActivity(new Intent(getActivity(), RecommendActivity.class));
					break;
				case 2:
					WishEntryActivity.startWishEntry(getActivity());
					break;
				case 3:
					// Only the banner id is known here, so the KTVInfo handed to the room carries
					// that id and an empty name.
					KTVInfo info = new KTVInfo();
					info.setId(data.getId());
					info.setName("");
					startActivity(new Intent(getActivity(), KTVRoomActivity.class).putExtra("ktv_info", info));
					break;
				case 4:
					// startActivity throws ActivityNotFoundException when no installed app can
					// view the URL; the exception is printed and the click is dropped.
					try{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
					}catch(ActivityNotFoundException e){
						e.printStackTrace();
					}break;
				default:
					break;
				}
			}
		});
		//set the adapter for banner
		posterGallery.setAdapter(new PosterGallery.PosterAdapter() {
			
			@Override
			public View createItemView(int index, ViewGroup container) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				ImageView bannerView = (ImageView)inflater.inflate(R.layout.poster_item_layout, null, false);
				// Each banner image is requested at full screen width and the banner_height
				// dimension, with bg_top_cover_default as the fallback drawable.
				String imageUrl = showInfo.getBannerDatas().get(index).getImage();
				ImageLoader.display(bannerView, imageUrl
				, DensityUtils.getScreenWidth(), (int)getResources().getDimension(R.dimen.banner_height), R.drawable.bg_top_cover_default);
				return bannerView;
			}
			
			@Override
			public int getCount() {
				// Counts banners from the cached showInfo; bindInfo calls notifyDataSetChanged
				// after each bind so the gallery learns of a new list.
				return showInfo.getBannerDatas().size();
			}
		});
		
		return view;
	}
	
	
	/**
	 * 加载数据
	 */
	private void loadData(){
		MaiShowAPI.getMaiShowData(new BaseAPI.APIRequestListener() {
			
			@Override
			public void onAPIRequestSuccess(Object object) {
				MaiShowResult result = (MaiShowResult)object;
				// Both loading indicators are closed before the null check, so a response without
				// info still ends the loading state and the pull gesture.
				if (loadingHelper != null) {
					loadingHelper.finishRefresh();
				}
				if (refreshLayout != null) {
					refreshLayout.onRefreshComplete();
				}
				MaiShowResult.MaiShowInfo info = result.getMaiShowInfo();
				if (info != null) {
					showInfo = info;
					// Nothing is bound once the fragment is no longer added, but the data is still
					// kept for the next onShow.
					if (isAdded()) {
						bindInfo(showInfo);
					}
				}
			}
			
			@Override
			public void onAPIRequestFail(Object object, String rawJson) {
				// On failure the RefreshHelper error state is shown even when earlier data is
				// cached, and the pull indicator is closed.
				if (loadingHelper != null) {
					loadingHelper.showError(null);
				}
				if (refreshLayout != null) {
					refreshLayout.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * 重载父类方法
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected void onShow() {
		// The first show fetches with the loading state; later shows reuse the cached info and
		// rebind it into the current views without a request.
		if (showInfo == null) {
			loadingHelper.showLoading(null);
			loadData();
		}else{
			bindInfo(showInfo);
		}
	}
	
	/**
	 * 绑定首页数据
	 */
	private void bindInfo(MaiShowResult.MaiShowInfo info){
		// Reads the showInfo field rather than info; every caller in this class passes showInfo,
		// so both name the same object.
		loadingHelper.finishRefresh();
		//newest section
		newestSection.titleView.setText("最新MV");
		newestSection.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_new_mv, 0, 0, 0);
		newestSection.moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), NewestActivity.class));
				
			}
		});
		// Equals min(ITEM_COUNT, list size): with 2 newest videos, 4 - max(0, 2) = 2 slots are
		// bound and slots 2 and 3 hidden; with 6 videos, 4 - 0 = 4.
		int itemcount = ITEM_COUNT - Math.max(0, ITEM_COUNT - showInfo.getNewest().size());
		for (int i = 0; i < itemcount; i++) {
			bindVideoItem(newestSection.items[i], showInfo.getNewest().get(i), false);
		}
		
		for (int i = itemcount; i < ITEM_COUNT; i++) {
			newestSection.items[i].root.setVisibility(View.GONE);
		}
		//hottest section
		hottestSection.titleView.setText("最热MV");
		hottestSection.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_hot_mv, 0, 0, 0);
		hottestSection.moreButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), HottestActivity.class));
						
					}
				});
		// Same clamp as the newest section, applied to the hottest list.
		itemcount = ITEM_COUNT - Math.max(0, ITEM_COUNT - showInfo.getHotest().size());
		for (int i = 0; i < itemcount; i++) {
			bindVideoItem(hottestSection.items[i], showInfo.getHotest().get(i), false);
		}
		
		for (int i = itemcount; i < ITEM_COUNT; i++) {
			hottestSection.items[i].root.setVisibility(View.GONE);
		}
		
		//recommend section
		recommendSection.titleView.setText("我行我秀");
		recommendSection.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_recommend_mv, 0, 0, 0);
		recommendSection.moreButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), RecommendActivity.class));
						
					}
				});
		itemcount = ITEM_COUNT - Math.max(0, ITEM_COUNT - showInfo.getRecommend().size());
		for (int i = 0; i < itemcount; i++) {
			// Only recommend cards pass true, which makes their peak icon visible.
			bindVideoItem(recommendSection.items[i], showInfo.getRecommend().get(i), true);
		}
		
		for (int i = itemcount; i < ITEM_COUNT; i++) {
			recommendSection.items[i].root.setVisibility(View.GONE);
		}
		// Tells the gallery that the banner list in showInfo may have changed.
		posterGallery.notifyDataSetChanged();
		if (showInfo.getSpeaker() != null && showInfo.getSpeaker().getContent() != null) {
			// Identical text is not announced again, so a refresh keeps the current run and count;
			// new text bumps announceCount and starts at once.
			if (!showInfo.getSpeaker().getContent().equals(lastAnnounce)) {
				announceCount++;
				announceView.setVisibility(View.VISIBLE);
				announceView.announce(showInfo.getSpeaker().getContent());
				lastAnnounce = showInfo.getSpeaker().getContent();
			}
		}
	}
	
	/**
	 * Fills one card from a video; recommend affects only the peak icon.
	 */
	private void bindVideoItem(VideoItemHolder holder, final ShowVideoData video, boolean recommend){
		// Binding uses getResources() and getActivity(), so it stops once the fragment is no
		// longer added.
		if (!isAdded()) {
			return;
		}
		// A slot hidden by an earlier, shorter list shows again.
		holder.root.setVisibility(View.VISIBLE);
		// Titles get 《》 marks on each side where they lack them, through wrapWithMarks.
		holder.title.setText(VideoItemHolder.wrapWithMarks("《", "》", video.getTitle()));
		// Covers are requested at half the screen width and the card_item_height dimension.
		ImageLoader.display(holder.cover, video.getCover(), DensityUtils.getScreenWidth() / 2, (int)getResources().getDimension(R.dimen.card_item_height), R.drawable.icon_profile_pic_default);
		holder.root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VideoDetailActivity.start(getActivity(), video.getId());
			}
		});
		holder.peakIcon.setVisibility(recommend? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Holds the header views and the four card holders of one section; the layout under root must
	 * contain _more, _head_name and item1 to item4.
	 */
	class SectionHolder{
		public TextView moreButton;
		public TextView titleView;
		public VideoItemHolder[] items = new VideoItemHolder[ITEM_COUNT];
		public View root;
		
		public SectionHolder(View root){
			this.root = root;
			moreButton = (TextView) root.findViewById(R.id._more);
			titleView = (TextView) root.findViewById(R.id._head_name);
			items[0] = new VideoItemHolder(root.findViewById(R.id.item1));
			items[1] = new VideoItemHolder(root.findViewById(R.id.item2));
			items[2] = new VideoItemHolder(root.findViewById(R.id.item3));
			items[3] = new VideoItemHolder(root.findViewById(R.id.item4));
		}
	}
	private static final int ZERO_OFFSET = DensityUtils.getScreenHeight() * 0;
}
