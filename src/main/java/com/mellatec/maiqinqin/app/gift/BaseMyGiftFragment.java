/*
 * Shows a paged list of gift records for one user, with drag-to-refresh, a load-more footer and a
 * full-area loading or error state. The user id comes from the "userid" argument and defaults to
 * an empty string. A subclass overrides loadPage, calls super so that the footer shows the started
 * state, then sends its request and passes the response to handleResult or handleError. offsetId
 * is the paging cursor: 0 asks for the first page, handleResult stores the next cursor from the
 * response, and a value of zero or less marks the end. Row binding and click actions are left to
 * subclasses.
 */
package com.mellatec.maiqinqin.app.gift;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.common.view.RoundRectImageView;
import com.mellatec.maiqinqin.core.api.data.GiftActiveInfo;
import com.mellatec.maiqinqin.core.api.data.GiftActiveResult;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import refresh.RefreshHelper;
import app.common.TaskState;

abstract public class BaseMyGiftFragment extends Fragment implements AdapterView.OnItemClickListener,DragUpdateHelper.DragUpdateListener{

    protected String userId;
    private static final String COUNT_FORMAT = "%d个%s";
    private DragUpdateListView listView;
    /**
     * Survives view recreation: when it is not empty, onCreateView shows these rows again instead
     * of loading them anew.
     */
    private List<GiftActiveInfo> gifts = new ArrayList<GiftActiveInfo>();
    /**
     * Cursor for the next request; reset to 0 for a fresh load and replaced by the server's value
     * after each successful response.
     */
    private int offsetId;
    private MyGiftAdapter adapter;
    private FooterView footerView;
    private RefreshHelper statusView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userid");
        }
        if (userId == null) {
            userId = "";
        }
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mygift_list_layout, null, false);
        listView = (DragUpdateListView)v.findViewById(R.id.gift_listview);
        listView.setDragUpdateListener(this);
        listView.setOnItemClickListener(this);
        // Tapping the footer asks for the page after the last one loaded, using the cursor that
        // handleResult stored.
        footerView = new FooterView(inflater , new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                loadPage(offsetId);
                
            }
        });
        listView.addFooterView(footerView.getView());
        footerView.setState(TaskState.IDLE);
        adapter = new MyGiftAdapter(getActivity());
        listView.setAdapter(adapter);
        // The helper's refresh callback starts again from page one and shows the full-area loading
        // state while the request runs.
        statusView = new RefreshHelper(getActivity(), new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                offsetId = 0;
                statusView.showLoading(null);
                loadPage(offsetId);
            }
        }, (ViewGroup)v);
        // A new view with no cached rows loads page one; otherwise it shows the cached rows and
        // clears the loading state, so coming back to the fragment fetches nothing.
        if (gifts.isEmpty()) {
            offsetId = 0;
            statusView.showLoading(null);
            loadPage(offsetId);
        } else {
            statusView.finishRefresh();
            adapter.setData(gifts);
        }
        return v;
    }

    /**
     * Drag-to-refresh from the list restarts at page one; unlike the status helper's callback, it
     * does not show the full-area loading view.
     */
    @Override
    public void onRefresh() {
        offsetId = 0;
        loadPage(offsetId);
    }

    /**
     * The base only marks the footer as loading; overrides call this first and then send their
     * request with the given cursor.
     */
    protected  void loadPage(int offsetId) {
        footerView.setState(TaskState.STARTED);
    }

    protected void handleResult(GiftActiveResult result) {
        // The field still holds the cursor of the request that produced this result, so 0 means
        // page one, and old rows are dropped before the new ones are appended. For example, a
        // refresh with 20 cached rows clears them and then adds the 10 rows returned.
        if (offsetId == 0) {
            gifts.clear();
            if (adapter != null) {
                adapter.setData(gifts);
            }
        }
        // result.getExtra() must be non-null; the new cursor is stored even when the wrap below is
        // null.
        offsetId = result.getExtra().getOffsetId();
        GiftActiveResult.GiftActiveInfoWrap wrap = result.getGiftActiveInfoWrap();
        if (wrap != null ) {
            List<GiftActiveInfo> tempList = wrap.getGiftActiveInfoList();
            if (tempList != null && tempList.size() > 0) {
                footerView.setState(TaskState.SUCCESSFUL);
                gifts.addAll(tempList);
                if (adapter != null) {
                    adapter.setData(gifts);
                }
            }else {
                footerView.setState(TaskState.COMPLETE);
            }
        }
        // Both the full-area status and the list's drag indicator are cleared, whatever the page
        // contained.
        statusView.finishRefresh();
        listView.finishUpdate();
        // A cursor of zero or less means no further pages, so the footer ends as complete even
        // after a non-empty page. For example, a last page of 5 rows with next cursor 0 goes to
        // SUCCESSFUL and then COMPLETE.
        if (offsetId <= 0 && footerView!= null ) {
            footerView.setState(TaskState.COMPLETE);
        }
    }
    
    /**
     * The full-area error appears only when no rows are loaded yet; with cached rows the list
     * stays visible and only the footer shows the failure.
     */
    protected void handleError(GiftActiveResult result) {
        footerView.setState(TaskState.FAILED);
        if (statusView!= null) {
            if (gifts.isEmpty()) {
                statusView.showError(null);
            }else {
                statusView.finishRefresh();
            }
        }
        listView.finishUpdate();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked list position is mapped to a data index from the header count and data size;
        // only a non-negative index reaches onAvatarClick, so taps outside the data rows do
        // nothing.
        int index = ListPositionUtils.getDataPosition(listView.getHeaderViewsCount(), position, adapter.getCount());
        if(index >= 0) {
            onAvatarClick(adapter.getItem(index));
        }
    }
    
    /**
     * Fills one row; position is the data index passed on from the adapter and can drive per-row
     * styling.
     */
    protected abstract void bindItem(MyGiftViewHolder holder, GiftActiveInfo item, int position);

    protected abstract void onAvatarClick(GiftActiveInfo item);
    protected abstract void onMessageClick(GiftActiveInfo item);
    /**
     * These hooks choose which user of a record a row stands for; GivenMyGiftFragment answers with
     * the recipient's fields.
     */
    protected abstract String getUserId(GiftActiveInfo item);
    protected abstract String getNickName(GiftActiveInfo item);
    
    /**
     * Public and static so that subclasses' bindItem can fill the avatar, time, title and subtitle
     * views it looks up.
     */
    static public class MyGiftViewHolder {
        View itemView;
        RoundRectImageView avatarView;
        TextView timeView;
        TextView titleView;
        TextView subtitleView;
        TextView badgeView;
        View rowView;
        public MyGiftViewHolder(View view) {
            this.itemView = view;
            this.avatarView = (RoundRectImageView)view.findViewById(R.id.gift_avatar);
            this.timeView = (TextView)view.findViewById(R.id.gift_time);
            this.titleView = (TextView)view.findViewById(R.id.gift_title);
            this.subtitleView = (TextView)view.findViewById(R.id.gift_subtitle);
        }
    }

    /**
     * Passes all row binding to the abstract bindItem, so the inflated item layout must contain
     * every view that MyGiftViewHolder looks up.
     */
    class MyGiftAdapter extends BaseListAdapter<GiftActiveInfo> {

        public MyGiftAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.mygift_list_item_layout, null);
            view.setTag(new MyGiftViewHolder(view));
            return view;
        }

        @Override
        protected void bindView(View view, GiftActiveInfo item, int position, ViewGroup parent) {
            MyGiftViewHolder holder = (MyGiftViewHolder)view.getTag();
            bindItem(holder, item, position);
        }
    }
}
