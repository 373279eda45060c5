/*
 * Shows a paged list of races, fetched from RaceAPI with an offset id returned by each response. A
 * request with offset 0 is a refresh and clears the cached races; any other offset appends the
 * next page, which the footer triggers. races and offsetId outlive the view, so onShow rebinds
 * cached races and onCreateView restores the footer state when the view is rebuilt. Progress is
 * reported in three places: the footer per page, RefreshHelper for the full-screen load, and the
 * list for drag updates.
 */
package com.mellatec.maiqinqin.app.main;

import android.support.annotation.NonNull;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.race.RaceDetailActivity;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import com.mellatec.maiqinqin.common.fragment.BaseFragment;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.RaceAPI;
import com.mellatec.maiqinqin.core.api.data.RaceInfo;
import com.mellatec.maiqinqin.core.api.data.RaceListResult;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import app.common.TaskState;
import refresh.RefreshHelper;

public class RaceFragment extends BaseFragment implements AdapterView.OnItemClickListener, DragUpdateHelper.DragUpdateListener{

	private DragUpdateListView listView;
	private RefreshHelper loadingHelper;
	private RaceAdapter adapter;
	private FooterView footerView;
	/**
	 * Offset to send for the next page, taken from the last successful response; 0 asks for the
	 * first page, and 0 or below after a load means no more pages.
	 */
	private int offsetId;
	private List<RaceInfo> races = new ArrayList<RaceInfo>();
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@NonNull
			ViewGroup container, 
			@NonNull
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_race_layout, null, false);
		
		listView = (DragUpdateListView)view.findViewById(R.id.race_listview);
		listView.setOnItemClickListener(this);
		listView.setDragUpdateListener(this);
		// Tapping the footer loads the page after the last one received, using the current
		// offsetId.
		footerView = new FooterView(inflater, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadRaces(offsetId);
			}
		});
		
		// When the view is rebuilt with races already cached and no further page, the footer
		// starts as COMPLETE rather than IDLE.
		if (offsetId <= 0 && races.size() > 0) {
			footerView.setState(TaskState.COMPLETE);
		}else{
			footerView.setState(TaskState.IDLE);
		}
		
		listView.addFooterView(footerView.getView());
		adapter = new RaceAdapter(getActivity());
		listView.setAdapter(adapter);
			
		// The RefreshHelper callback shows the loading state and restarts from the first page.
		loadingHelper = new RefreshHelper(getActivity(), new RefreshHelper.RefreshCallback() {
			
			@Override
			public void onRefresh() {
				loadingHelper.showLoading(null);
				offsetId = 0;
				loadRaces(offsetId);
			}
		}, (ViewGroup)view);
		
		return view;
	}

	/**
	 * 重载父类方法
	 */
	@Override
	public void onViewCreated(View view,
			@NonNull
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	
	
	/**
	 * 加载比赛列表
	 */
	private void loadRaces(final int offset){
		// offset is final so the callbacks test the value this request was sent with, not the
		// offsetId field that the response overwrites.
		if (footerView != null) {
			footerView.setState(TaskState.STARTED);
		}
		RaceAPI.requestRaceList(offset, new BaseAPI.APIRequestListener() {
			
			@Override
			public void onAPIRequestSuccess(Object object) {
				RaceListResult result = (RaceListResult) object;
				// A refresh clears the list before appending, so the adapter first gets an empty
				// list and then the first page.
				if (offset == 0) {
					//refresh action.
					races.clear();
					if (adapter != null) {
						adapter.setData(races);
					}
				}
				// Stored before the list check so the next footer tap continues from this
				// response's offset.
				offsetId = result.getExtra().getOffsetId();
				List<RaceInfo> lists = result.getRaceListInfo().getRaceInfos();
				
				// An empty or missing page sets the footer to COMPLETE instead of SUCCESSFUL.
				if(lists != null && lists.size() > 0)
				{
					if (footerView != null) {
						footerView.setState(TaskState.SUCCESSFUL);
					}
					races.addAll(lists);
					if (adapter != null) {
						adapter.setData(races);
					}
				}else{
					//no more data. can't load.
					if (footerView != null) {
						footerView.setState(TaskState.COMPLETE);
					}
				}
				if (loadingHelper != null) {
					loadingHelper.finishRefresh();
				}
				if (listView != null) {
					listView.finishUpdate();
				}
				// Runs last so an offset of 0 or below overrides SUCCESSFUL: a page of 10 races
				// with offsetId 0 shows the races and a COMPLETE footer.
				if (offsetId <= 0) {
					//no more pages
					if (footerView != null) {
						footerView.setState(TaskState.COMPLETE);
					}
				}
				
			}
			
			@Override
			public void onAPIRequestFail(Object object, String rawJson) {
				if (footerView != null) {
					footerView.setState(TaskState.FAILED);
				}
				if (listView != null) {
					listView.finishUpdate();
				}
				if (loadingHelper != null) {
					// The full error view appears only when there is nothing to show; with cached
					// races the list stays and only the footer shows FAILED.
					if (races.isEmpty()) {
						loadingHelper.showError(null);
					}else{
						loadingHelper.finishRefresh();
					}
				}
			}
		});
	}

	/**
	 * RaceItem点击事件
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Maps the list position past the header views to an adapter index; results below 0 are
		// ignored.
		position = ListPositionUtils.getDataPosition(listView.getHeaderViewsCount(), position, adapter.getCount());
		if (position >= 0) {
			//打开比赛详情
			RaceDetailActivity.start(getActivity(), adapter.getItem(position));
		}
	}

	/**
	 * 列表回调，偏移为0表示重新获取最新的数据
	 */
	@Override
	public void onRefresh() {
		// A drag update from the list works like a refresh: offset 0 clears and reloads the first
		// page, without the loading view.
		offsetId = 0;
		loadRaces(offsetId);
	}

	/**
	 * 重写父类在Fragment显示时的方法，用于加载数据
	 */
	@Override
	protected void onShow() {
		// The first show loads page one with the loading view; later shows only hand the cached
		// races back to the adapter.
		if (races.isEmpty()) {
			loadingHelper.showLoading(null);
			offsetId = 0;
			loadRaces(offsetId);
		}else{
			loadingHelper.finishRefresh();
			adapter.setData(races);
		}
	}
	private class RaceAdapter extends BaseListAdapter<RaceInfo>
	{

		public RaceAdapter(Context context) {
			super(context);
		}
		
		@Override
		protected View createView(LayoutInflater inflater, ViewGroup container) {
			View convertView = inflater.inflate(R.layout.race_list_item_layout, null, false);
			convertView.setTag(new RaceItemHolder(convertView));
			return convertView;
		}

		@Override
		protected void bindView(View convertView, RaceInfo data, int position, ViewGroup container) {
			RaceItemHolder holder = (RaceItemHolder) convertView.getTag();
			// The cover is requested as a square at the screen width.
			ImageLoader.display(holder.cover, data.getCover(), DensityUtils.getScreenWidth(), DensityUtils.getScreenWidth(), R.drawable.bg_cover_default);
			holder.title.setText(data.getTitle());
			// Status 2 reads as ended and 1 as in progress; any other value falls through to
			// registration open.
			String status = data.getRaceStatus() == 2?"比赛已结束>>":(data.getRaceStatus() == 1? "比赛进行中>>" : "比赛报名中>>");
			holder.status.setText(status);
			// ARGB colors: ended races use opaque grey, the other two states opaque orange.
			final int color = data.getRaceStatus() == 2? 0xffb0b0b0 : 0xffff801a;
			holder.status.setTextColor(color);
		}
	}
	
	private class RaceItemHolder
	{
		ImageView cover;
		TextView title;
		TextView status;
		public RaceItemHolder(View convertView) {
			cover = (ImageView)convertView.findViewById(R.id.race_cover);
			title = (TextView)convertView.findViewById(R.id.race_title);
			status = (TextView)convertView.findViewById(R.id.race_status);
		}
	}
}
