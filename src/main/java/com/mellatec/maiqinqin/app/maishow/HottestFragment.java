/*
 * One page of the hottest-videos pager: it builds a list with a header video, a load-more footer
 * and two-column rows, and fetches pages from MaiShowAPI.getHottest using the subclass's date
 * type. onShow starts a request only when nothing is cached; otherwise it redraws the cached list.
 * Each request's callback checks that its offset still matches offsetId, then replaces or extends
 * videoList and calls showVideos. showVideos fills the header with the first video and the rows
 * with the rest in pairs. An empty result hides the header and shows a no-content hint.
 */
package com.mellatec.maiqinqin.app.maishow;

import android.support.annotation.NonNull;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.NoContentHint;
import com.mellatec.maiqinqin.app.main.VideoItemHolder;
import com.mellatec.maiqinqin.common.fragment.BaseFragment;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.MaiShowAPI;
import com.mellatec.maiqinqin.core.api.data.ShowVideoData;
import com.mellatec.maiqinqin.core.api.data.ShowVideoListResult;
import refresh.RefreshHelper;
import app.common.TaskState;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for hottest show video.
 * 
 */
public abstract class HottestFragment extends BaseFragment {

	private ListView listView;
	private ShowVideoRowAdapter adapter;

	private VideoItemHolder headerHolder;
	private View headerView;

	private FooterView loadMoreView;

	private NoContentHint emptyView;

	private RefreshHelper refreshHelper;

	private List<ShowVideoData> videoList = new ArrayList<ShowVideoData>();
	/**
	 * Paging cursor: 0 means the next response replaces the list, and a value of 0 or less after a
	 * response means no more pages.
	 */
	private int offsetId;

	// ======================== Methods for live cycle ==========================

	@Override
	public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.maishow_list_layout, null, false);

		listView = (ListView) view.findViewById(R.id.maishow_listview);
		// Kept as a field so handleResult can hide it when there are no videos and showVideos can
		// show it again.
		headerView = inflater.inflate(R.layout.show_video_item_big, null, false);
		headerHolder = new VideoItemHolder(headerView);
		listView.addHeaderView(headerView);

		// Init footer view.
		loadMoreView = new FooterView(inflater, new View.OnClickListener() {

			public void onClick(View v) {
				requestPage(offsetId);
			}
		});
		listView.addFooterView(loadMoreView.getView());

		// Init adapter.
		adapter = new ShowVideoRowAdapter(getActivity()) {
			@Override
			public boolean isBigBanner() {
				return false;
			}

			@Override
			public int getLayoutId() {
				return R.layout.maishow_list_item;
			}
		};
		listView.setAdapter(adapter);

		refreshHelper = new RefreshHelper(getActivity(), new RefreshHelper.RefreshCallback() {

			@Override
			public void onRefresh() {
				offsetId = 0;
				refreshHelper.showLoading(null);
				requestPage(offsetId);
			}
		}, (ViewGroup) view);

		// Hidden at first; handleResult shows the hint only when a response leaves videoList
		// empty.
		emptyView = new NoContentHint(getActivity(), (ViewGroup) view);
		emptyView.hide();

		return view;
	}

	/**
	 * Needs a non-empty videoList because it reads item 0; both callers reach it only after making
	 * sure the list has items.
	 */
	private void showVideos() {
		
		loadMoreView.setState(TaskState.SUCCESSFUL);

		// Bind header view
		ShowVideoRowAdapter.bindVideoItem(getActivity(), headerHolder, videoList.get(0), false, true);
		headerView.setVisibility(View.VISIBLE);

		// Generate two item lists.
		List<ShowVideoData> list = videoList.subList(1, videoList.size());
		final int size = list.size();
		List<ShowVideoData[]> pairList = new ArrayList<ShowVideoData[]>();
		ShowVideoData[] pair = null;
		// With 4 videos the header gets video 0 and the rows become [1,2], [3,null]; the whole
		// list is re-paired each time.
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
		// Adds the final pair, which the loop never pushes because a pair is only added when the
		// next one starts.
		if (pair != null) {
			pairList.add(pair);
		}
		if (adapter != null) {
			adapter.setData(pairList);
		}
	}

	private void requestPage(final int offset) {
		if (loadMoreView != null) {
			loadMoreView.setState(TaskState.STARTED);
		}
		// The callback keeps the offset it was sent with, so a late response for an older offset
		// can be told apart.
		MaiShowAPI.getHottest(offset, getDateType(), new BaseAPI.APIRequestListener<ShowVideoListResult>() {

			public void onAPIRequestSuccess(ShowVideoListResult t) {
				handleResult(t);
			}

			public void onAPIRequestFail(ShowVideoListResult t, String error) {
				handleError(t, error);
			}

			void handleResult(ShowVideoListResult t) {
				// A response for an offset that is no longer the current one is dropped.
				if (offset != offsetId) {
					return;
				}
				if (offsetId == 0) {
					videoList.clear();
				}
				// The cursor is overwritten with the server's value, so the clear check above must
				// run first.
				offsetId = t.getExtra().getOffsetId();
				List<ShowVideoData> list = t.getInfos();
				if (list != null && list.size() > 0) {
					videoList.addAll(list);
					showVideos();
				} else {
					loadMoreView.setState(TaskState.COMPLETE);
					// Only when nothing has been loaded at all; an empty later page leaves the
					// earlier videos on screen.
					if (videoList.isEmpty()) {
						headerView.setVisibility(View.GONE);
						if (adapter != null) {
							adapter.setData(new ArrayList<ShowVideoData[]>());
						}
					}
				}
				if (refreshHelper != null) {
					refreshHelper.finishRefresh();
				}

				// Runs after the branches above so a cursor of 0 or less turns SUCCESSFUL into
				// COMPLETE.
				if (offsetId <= 0 && loadMoreView != null) {
					loadMoreView.setState(TaskState.COMPLETE);
				}

				if (videoList.size() > 0) {
					emptyView.hide();
				} else {
					emptyView.showHint("没有最热数据，看看其他吧~");
				}
			}

			void handleError(ShowVideoListResult t, String error) {
				loadMoreView.setState(TaskState.FAILED);
				if (refreshHelper != null) {
					// With nothing loaded the page shows the error; otherwise the loaded videos
					// stay and only the refresh indicator stops.
					if (videoList.isEmpty()) {
						refreshHelper.showError(null);
					} else {
						refreshHelper.finishRefresh();
					}
				}
			}
		});
	}

	protected abstract int getDateType();

	@Override
	protected void onShow() {
		// If the list is still empty, including after a failed load, a fresh load starts from
		// offset 0; otherwise the cached list is redrawn without a request.
		if (videoList.isEmpty()) {
			offsetId = 0;
			refreshHelper.showLoading(null);
			requestPage(offsetId);
		} else {
			refreshHelper.finishRefresh();
			showVideos();
		}
	}
}
