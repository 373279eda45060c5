/*
 * Shared paged list screen for show videos: onCreate builds a list with a header item, a load-more
 * footer and a two-column row adapter, then asks for the first page through requestPage.
 * Subclasses override requestPage to call their API with the shared requestListener, and implement
 * bindHeaderItem. Each response either replaces or extends videoList depending on offsetId. It
 * then puts the first video in the header and hands the rest to the adapter as pairs.
 */
package com.mellatec.maiqinqin.app.maishow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.main.VideoItemHolder;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.data.ShowVideoData;
import com.mellatec.maiqinqin.core.api.data.ShowVideoListResult;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import refresh.RefreshHelper;
import app.common.TaskState;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list class for maishow.
 * 
 */
public abstract class BaseMaiShowListActivity extends StickActionBarActivity {

	private ListView listView;
	private ShowVideoRowAdapter adapter;

	private VideoItemHolder headerHolder;

	private FooterView loadMoreView;

	private RefreshHelper refreshHelper;

	private List<ShowVideoData> videoList = new ArrayList<ShowVideoData>();
	/**
	 * Paging cursor: 0 means the next response replaces the list; after each success it holds the
	 * server's next offset, and a value of 0 or less marks the last page.
	 */
	private int offsetId;

	/**
	 * Computed once when the class loads; on a 1080-pixel-wide screen it is 1080 * 2 / 5 = 432.
	 */
	private static final int imageWidth = DensityUtils.getScreenWidth() * 2 / 5;

	// ======================== Methods for live cycle ==========================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maishow_list_layout);

		listView = (ListView) findViewById(R.id.maishow_listview);
		View headerView = getLayoutInflater().inflate(getHeaderLayoutId(), null, false);
		headerHolder = new VideoItemHolder(headerView);
		listView.addHeaderView(headerView);

		// Init footer view.
		loadMoreView = new FooterView(getLayoutInflater(), new View.OnClickListener() {

			public void onClick(View v) {
				// A footer click loads the page after the last one received, using the current
				// offsetId.
				requestPage(offsetId, requestListener);
			}
		});
		listView.addFooterView(loadMoreView.getView());

		// Init adapter.
		adapter = new ShowVideoRowAdapter(this) {
			@Override
			public boolean isBigBanner() {
				// Only the recommend screen gets big-banner rows; every other subclass gets false.
				return (BaseMaiShowListActivity.this instanceof RecommendActivity);
			}

			@Override
			public int getLayoutId() {
				return getItemLayoutId();
			}
		};
		listView.setAdapter(adapter);

		refreshHelper = new RefreshHelper(this, new RefreshHelper.RefreshCallback() {

			@Override
			public void onRefresh() {
				// Resetting to 0 before the request makes handleResult clear the old list instead
				// of appending to it.
				offsetId = 0;
				refreshHelper.showLoading(null);
				requestPage(offsetId, requestListener);
			}
		}, (ViewGroup) getContentContainer());

		offsetId = 0;
		refreshHelper.showLoading(null);
		requestPage(offsetId, requestListener);
	}

	protected int getItemLayoutId() {
		return R.layout.maishow_list_item;
	}

	protected int getHeaderLayoutId() {
		return R.layout.show_video_item_big;
	}

	protected abstract void bindHeaderItem(ShowVideoData showVideoData, VideoItemHolder headerHolder);

	// ====================== Methods for network request ==========================

	private BaseAPI.APIRequestListener<ShowVideoListResult> requestListener = new BaseAPI.APIRequestListener<ShowVideoListResult>() {

		public void onAPIRequestSuccess(ShowVideoListResult t) {
			handleResult(t);
		}

		public void onAPIRequestFail(ShowVideoListResult t, String error) {
			handleError(t, error);
		}

		void handleResult(ShowVideoListResult t) {

			if (offsetId == 0) {
				videoList.clear();
			}
			// The cursor is overwritten with the server's value, so the clear check above must run
			// before this line.
			offsetId = t.getExtra().getOffsetId();
			List<ShowVideoData> list = t.getInfos();
			if (list != null && list.size() > 0) {
				videoList.addAll(list);
				loadMoreView.setState(TaskState.SUCCESSFUL);

				// Bind header view
				bindHeaderItem(videoList.get(0), headerHolder);

				// Generate two item lists.
				list = videoList.subList(1, videoList.size());
				final int size = list.size();
				List<ShowVideoData[]> pairList = new ArrayList<ShowVideoData[]>();
				ShowVideoData[] pair = null;
				// The whole list is re-paired on every page, not just the new items: with 6 videos
				// the header gets video 0 and the rows become [1,2], [3,4], [5,null], so the last
				// row can have an empty second slot.
				for (int i = 0; i < size; ++i) {
					final int mod = i % 2;
					if (mod == 0) {
						if (pair != null) {
							pairList.add(pair);
						}
						pair = new ShowVideoData[2];
					}
					if (pair != null) {
						pair[mod] = list.get(i);
					}
				}
				// Adds the final pair, which the loop never pushes because a pair is only added
				// when the next one starts.
				if (pair != null) {
					pairList.add(pair);
				}
				if (adapter != null) {
					adapter.setData(pairList);
				}
			} else {
				loadMoreView.setState(TaskState.COMPLETE);
			}
			if (refreshHelper != null) {
				refreshHelper.finishRefresh();
			}

			// Runs after the success branch so a cursor of 0 or less turns SUCCESSFUL into
			// COMPLETE and stops further loading.
			if (offsetId <= 0 && loadMoreView != null) {
				loadMoreView.setState(TaskState.COMPLETE);
			}
		}

		void handleError(ShowVideoListResult t, String error) {
			loadMoreView.setState(TaskState.FAILED);
			if (refreshHelper != null) {
				// With nothing loaded yet the whole screen shows the error; otherwise the loaded
				// videos stay and only the refresh indicator stops.
				if (videoList.isEmpty()) {
					refreshHelper.showError(null);
				} else {
					refreshHelper.finishRefresh();
				}
			}
		}
	};

	/**
	 * Only marks the footer as loading; subclasses call this first and then issue the actual
	 * request with the given listener, whose callbacks feed handleResult and handleError.
	 */
	protected void requestPage(int offset, BaseAPI.APIRequestListener<ShowVideoListResult> listener) {
		if (loadMoreView != null) {
			loadMoreView.setState(TaskState.STARTED);
		}
	}
}
