/*
 * Supplies the shared list screen for the rank pages: a drag-to-update list backed by RankAdapter,
 * wrapped by a RefreshHelper that shows loading and error states over the layout. Subclasses start
 * a request in loadData and fill one row in bindItem. The request ends in setItems when a list
 * arrives, or in onDataLoaded otherwise, and each of those closes the list's update and settles
 * the helper's state. The items field outlives the view, so a recreated view rebinds the cached
 * rows instead of fetching again.
 */
package com.mellatec.maiqinqin.app.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import adapter.BaseListAdapter;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import refresh.RefreshHelper;
import com.mellatec.maiqinqin.core.api.data.BaseData;

import java.util.List;

public abstract class BaseSubRankFragment<D> extends Fragment implements AdapterView.OnItemClickListener, DragUpdateHelper.DragUpdateListener {
	protected RankAdapter adapter;
	protected DragUpdateListView listView;
	
	/**
	 * Rows from the last successful load; null until then, which is what makes onCreateView fetch.
	 */
	private List<D> items;
	private RefreshHelper stateHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sub_rank_layout, null, false);
		listView = (DragUpdateListView) view.findViewById(R.id.subrank_listview);
		listView.setDragUpdateListener(this);
		listView.setOnItemClickListener(this);
		adapter = new RankAdapter(getActivity());
		listView.setAdapter(adapter);
		
		stateHelper = new RefreshHelper(getActivity(), new RefreshHelper.RefreshCallback() {
					
					@Override
					public void onRefresh() {
						// Retry from the helper's error view shows loading again before fetching,
						// since onRefresh alone leaves the helper's state untouched.
						stateHelper.showLoading(null);
						loadData();
					}
				}, (ViewGroup)view);
		
		// First view: nothing is cached, so show loading and fetch; a recreated view instead ends
		// the loading state and rebinds the kept list.
		if (items == null) {
			stateHelper.showLoading(null);
			loadData();
		} else {
			stateHelper.finishRefresh();
			adapter.setData(items);
		}
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onRefresh() {
		loadData();
	}

    //回调绑定数据
    public abstract void bindItem(RankItemHolder itemHolder, D data, int position, ViewGroup parent);
    
    /**
     * Success path; each view field is null-checked because a result can arrive before
     * onCreateView or after onDestroy has cleared listView.
     */
    protected void setItems(List<D> items) {
    	if (this.items != null && this.items.size() > 0) {
    		this.items.clear();
    	}
    	
    	this.items = items;
    	
    	if (adapter != null) {
    		adapter.setData(this.items);
    	}
    	
    	if (stateHelper != null) {
    		stateHelper.finishRefresh();
    	}
    	
    	if (listView != null) {
    		listView.finishUpdate();
    	}
    }
    
    /**
     * Outcome without a list: close the drag update, then keep the current content when the code
     * is 200 or rows are already shown. The error state appears only when nothing is shown, e.g. a
     * failed first load with items still null.
     */
    protected void onDataLoaded(BaseData resultData) {
    	if (listView != null) {
    		listView.finishUpdate();
    	}
    	
    	if (stateHelper != null) {
    		if (resultData != null && resultData.getCode() == 200) {
    			stateHelper.finishRefresh();
    		} else {
    			if (items != null && items.isEmpty() == false) {
    				stateHelper.finishRefresh();
    			} else {
    				stateHelper.showError(null);
        		}
    		}
    	}
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	if (items != null && items.size() < 0) {
    		items.clear();
    	}
    	
    	listView = null;
    	Runtime.getRuntime().gc();
    }
    
    /**
     * Implementations end in setItems or onDataLoaded; until one of them runs, the loading state
     * set before the call stays up.
     */
    public abstract void loadData();
    
    public class RankAdapter extends BaseListAdapter<D> {

		public RankAdapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(LayoutInflater inflater, ViewGroup parent) {
			View view = inflater.inflate(R.layout.rank_list_item, null, false);
			view.setTag(new RankItemHolder(view));
			return view;
		}

		@Override
		protected void bindView(View view, D data, int position, ViewGroup parent) {
			RankItemHolder holder = (RankItemHolder) view.getTag();
			bindItem(holder, data, position, parent);
			// Applied after bindItem, so it replaces any background bindItem sets: even positions
			// (0, 2, …) get light, odd positions get dark.
			holder.itemView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_list_item_light : R.drawable.bg_list_item_dark);
		}
    }

    /**
     * Child views of one rank_list_item row, looked up once per row view and kept in its tag.
     */
    class RankItemHolder {
       View itemView;
       ImageView actionIcon;
       TextView actionText;
       TextView rankIndex;
       ImageView userAvatar;
       ImageView userOnlineIcon;
       TextView userNickname;
       TextView userShop;
       TextView userLabel;

       public RankItemHolder(View view) {
         itemView = view;
       	 actionIcon = (ImageView) view.findViewById(R.id.action_icon);
       	 actionText = (TextView) view.findViewById(R.id.action_txt);
       	 rankIndex = (TextView) view.findViewById(R.id.rank_index);
       	 userAvatar = (ImageView) view.findViewById(R.id.user_avatar);
       	 userOnlineIcon = (ImageView) view.findViewById(R.id.user_online_icon);
       	 userNickname = (TextView) view.findViewById(R.id.user_nickname);
       	 userShop = (TextView) view.findViewById(R.id.user_shop);
       	 userLabel = (TextView) view.findViewById(R.id.user_label);
       }
    }
}
