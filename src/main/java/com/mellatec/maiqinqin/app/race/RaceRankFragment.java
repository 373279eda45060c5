/*
 * Base fragment for one race ranking list: it reads the race id and status from its arguments,
 * builds a drag-to-update list with a load-more footer, a refresh helper and an empty-state hint,
 * and binds rows through an inner adapter. requestRankList here only marks the footer as loading;
 * subclasses override it to make the network call and forward the result to handleRankList or the
 * failure to handleError. Paging uses offsetId: 0 asks for the first page, and after each result
 * it holds the offset the server returned for the next request. onShow, onRefresh, the retry
 * callback and the footer click all lead into requestRankList.
 */
package com.mellatec.maiqinqin.app.race;

import android.support.annotation.Nullable;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.NoContentHint;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import com.mellatec.maiqinqin.common.fragment.BaseFragment;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.RaceRankInfo;
import com.mellatec.maiqinqin.core.api.data.RaceRankListResult;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;

import adapter.BaseListAdapter;
import refresh.RefreshHelper;
import app.common.TaskState;

import java.util.ArrayList;
import java.util.List;

public class RaceRankFragment extends BaseFragment implements AdapterView.OnItemClickListener, DragUpdateHelper.DragUpdateListener{
	
	private DragUpdateListView listView;
    private FooterView footerView;
    private RaceRankFragment.RankListAdapter adapter;
    private RefreshHelper refreshHelper;
    private NoContentHint stateView;

    /**
     * Accumulates every loaded page; handleRankList empties it only when a first page (offsetId 0)
     * arrives.
     */
    private List<RaceRankInfo> rankInfos = new ArrayList<RaceRankInfo>();
    /**
     * 0 means the next request loads from the start; otherwise it is the offset returned with the
     * last result.
     */
    private int offsetId;
    private int raceId;
    private int raceStatus;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Without arguments both values stay 0, which handleRankList treats as a race whose status
        // is neither 1 nor 2.
        if (extras != null) {
        	raceId = extras.getInt("race_id",0);
        	raceStatus = extras.getInt("race_status",0);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		 // The root is cast to ViewGroup so the hint and the refresh helper can attach their views
		 // to it.
		 View view = inflater.inflate(R.layout.race_rank_list_layout, null, false);
		 
		 //state view
		 stateView = new NoContentHint(getActivity(), (ViewGroup)view);
		 stateView.hide();

		 //list
        listView = (DragUpdateListView)view.findViewById(R.id.race_rank_listview);
        listView.setDragUpdateListener(this);
        listView.setOnItemClickListener(this);
        
        //refresh helper
        refreshHelper = new RefreshHelper(getActivity(), new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                // Retrying after an error restarts from the first page, so the rows are replaced
                // rather than appended.
                offsetId = 0;
                refreshHelper.showLoading(null);
                requestRankList(raceId, offsetId);
            }
        },(ViewGroup)view);

        //footer view
        footerView = new FooterView(inflater, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Loads the next page using the offset saved by the last successful result.
            	requestRankList(raceId, offsetId);
            }
        });
        footerView.setState(TaskState.IDLE);
        // The footer is added before setAdapter, as older ListView versions require.
        listView.addFooterView(footerView.getView());
        
		//adapter
		adapter = new RankListAdapter(getActivity());
        listView.setAdapter(adapter);
		
		return view;
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

	/**
	 * Subclasses override this, call super first to set the footer state, and then issue the
	 * request with the given offset.
	 */
	protected void requestRankList(int raceId,int offsetId) {
        if(footerView != null ) {
        	footerView.setState(TaskState.STARTED);
        }
	}


    protected void handleRankList(RaceRankListResult rankResult) {

    	// A first-page result replaces the list: the rows are cleared and the adapter is reset
    	// before the new ones are appended.
    	if(offsetId == 0) {
    		rankInfos.clear();
    		if(adapter != null ) {
    			adapter.setData(rankInfos);
    		}
    	}
    	
        // The next offset is taken from the result's extra; if the first page returns 20, a footer
        // click then requests offset 20.
        offsetId = rankResult.getExtra().getOffsetId();

        RaceRankListResult.RaceRankListInfo raceRankListInfo = rankResult.getRaceRankListInfo();
        if(raceRankListInfo != null ) {
        
        List<RaceRankInfo> chatList = raceRankListInfo.getRaceRankInfos();
        // A page with rows marks the footer successful and appends the rows; an empty or missing
        // list marks it complete.
        if( chatList != null && chatList.size() > 0 ) {
        	
         	if(footerView != null ) {
        		footerView.setState(TaskState.SUCCESSFUL);
             }
         	
             rankInfos.addAll(chatList);
            if(adapter != null ) {
	            adapter.setData(rankInfos);
            }
        }else {
        	if(footerView != null ) {
        		footerView.setState(TaskState.COMPLETE);
	        }
        }
        
        }

        if (refreshHelper != null) {
        	refreshHelper.finishRefresh();
        }
        
        if (listView != null) {
        	listView.finishUpdate();
        }

        // A non-positive offset means there is no further page, so the footer is marked complete
        // even when this page had rows.
        if (offsetId <= 0) {
            if(footerView != null ) {
        		footerView.setState(TaskState.COMPLETE);
	        }
        }
        
        // The hint is shown only when no rows were loaded at all. Status 1 picks a per-period
        // message by subclass (day, week or month; the all-time list keeps the default), status 2
        // gives a race-ended message, and any other status keeps the default.
        if(rankInfos.size() > 0 ) {
    	   stateView.hide();
        }else {
            String text = "主人，大赛正在筹备，您过两天再来看吧~";
           if(raceStatus == 1) {
        	if(this instanceof DayRaceRankFrament) {
        		text = "主人，今天还没排名，请您看看其他榜吧~";
        	}else if(this instanceof WeekRaceRankFragment) {
        		text = "主人，本周还没排名，请您看看其他榜吧~";
        	}else if(this instanceof MonthRaceRankFragment) {
        		text = "主人，本月还没排名，请您看看其他榜吧~";
        	}
           }else if(raceStatus == 2) {
        	   text = "主人，比赛已经结束了，请您看超级榜吧~";
           }
            stateView.showHint(text);
        }
	}
	 /**
	  * Loaded rows are kept on failure: the full error view appears only when nothing has been
	  * loaded, otherwise the refresh simply ends and the footer shows the failed state.
	  */
	 protected void handleError(BaseData error) {

       if(footerView != null ) {
    	   footerView.setState(TaskState.FAILED);
        }

        if (listView != null) {
        	listView.finishUpdate();
        }

        if (refreshHelper != null) {
            if (rankInfos.isEmpty()) {
            	refreshHelper.showError(null);
            } else {
            	refreshHelper.finishRefresh();
            }
        }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	       // The tapped position is converted into an adapter index; a negative result returns
	       // early, so only rows that map to data open a user profile.
	       final int pos = ListPositionUtils.getDataPosition(listView.getHeaderViewsCount(), position, adapter.getCount());
	        if (pos < 0) {
	            return;
	        }
	        final RaceRankInfo rankInfo = adapter.getItem(pos);
	        UserInfoActivity.openUserInfo(getActivity(), rankInfo.getUserId());
	}

	@Override
	public void onRefresh() {
		// The list is not cleared here; handleRankList clears it when the offset-0 result arrives,
		// so the old rows stay visible until then.
		offsetId = 0;
		requestRankList(raceId,offsetId);
	}
	
    @Override
    protected void onShow() {

        // An empty list triggers a first-page load with the loading view; otherwise the cached
        // rows are rebound without a request.
        if (rankInfos.isEmpty()) {
            offsetId = 0;
            refreshHelper.showLoading(null);
            requestRankList(raceId, offsetId);
        } else {
            refreshHelper.finishRefresh();
            adapter.setData(rankInfos);
        }
    }
	
    /**
     * Binds RaceRankInfo rows, using the item position as the rank.
     */
    class RankListAdapter extends BaseListAdapter<RaceRankInfo> {

        public RankListAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.rank_list_item, null, false);
            RankViewHolder contentView = new RankViewHolder(view);
            view.setTag(contentView);
            return view;
        }

		@Override
		protected void bindView(View view, RaceRankInfo rankInfo, int position,
				ViewGroup parent) {
	        RankViewHolder holder = (RankViewHolder) view.getTag();
	        
	        // Backgrounds alternate by position parity, light for even positions and dark for odd
	        // ones.
	        holder.rootView.setBackgroundResource(
	        		position%2==0? R.drawable.bg_list_item_light : R.drawable.bg_list_item_dark
	        	);
	        // Rows are recycled, so every branch resets both the drawable and the text. Position 0
	        // shows an icon with no number; position 3 shows "4" in the second color, and
	        // positions 1 and 2 use the first color.
	        if(position == 0) {
	        	holder.rankIndex.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_no1, 0, 0, 0);
	        	holder.rankIndex.setText("");
	        }else {
	        	holder.rankIndex.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);	
	            	holder.rankIndex.setText(String.valueOf(position+1));
	        	if(position <= 2) {
	        		holder.rankIndex.setTextColor(0xffff801a);
	        	}else {
		        	holder.rankIndex.setTextColor(0xff979797);
	        	}
	        }

	        // The online icon and shop text are hidden on every row.
	        holder.onlineIcon.setVisibility(View.GONE);
	        
	        int avatarSize = (int) RaceRankFragment.this.getResources().getDimension(R.dimen.rank_avatar_width);
	        ImageLoader.display(holder.avatar, rankInfo.getAvatar(), avatarSize, avatarSize, R.drawable.icon_message_avatar_default);
	        holder.nickname.setText(rankInfo.getNickName());
	        
	        holder.shop.setVisibility(View.GONE);
	        holder.shop.setText("");
	        
	        // An empty label falls back to the default label string resource.
	        holder.label.setText(TextUtils.isEmpty(rankInfo.getLabel()) ? RaceRankFragment.this.getString(R.string.user_label_default) : rankInfo.getLabel());
	        
	        // Gender 1 shows the male icon; any other value shows the female icon.
	        final boolean isMale = (rankInfo.getGender() == 1);
	        holder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, isMale ? R.drawable.state_male : R.drawable.state_female, 0);
	        holder.actionIcon.setImageResource(R.drawable.icon_rank_vote);
           // Shows the vote count followed by the vote unit character.
           holder.actionText.setText(String.format("%d票", rankInfo.getCount()));
	        
		}

    }

    /**
     * Caches the row's child views; createView stores it as the view tag, and bindView reads it
     * back from that tag.
     */
    class RankViewHolder {

        View rootView;
        
        ImageView actionIcon;
        TextView actionText;

        TextView rankIndex;
        ImageView avatar;
        ImageView onlineIcon;
        TextView nickname;
        TextView shop;
        TextView label;

        public RankViewHolder(View rootView) {
            this.rootView = rootView;
            
            actionIcon = (ImageView)rootView.findViewById(R.id.action_icon);
            actionText = (TextView)rootView.findViewById(R.id.action_txt);
            
            rankIndex= (TextView) rootView.findViewById(R.id.rank_index);
            avatar = (ImageView) rootView.findViewById(R.id.user_avatar);
            onlineIcon = (ImageView) rootView.findViewById(R.id.user_online_icon);
            nickname = (TextView) rootView.findViewById(R.id.user_nickname);
            shop = (TextView) rootView.findViewById(R.id.user_shop);
            label = (TextView) rootView.findViewById(R.id.user_label);
        }

    }
}
