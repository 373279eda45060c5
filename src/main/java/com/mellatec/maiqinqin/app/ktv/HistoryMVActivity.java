/*
 * Shows one KTV room's past MVs in three pages, one per history type, each a HistoryMVFragment
 * built from the room id and that type. The activity keeps the tab bar and the pager in step: a
 * tab click sets the pager's page, and onPageSelected marks the matching tab through selectTab.
 * Each fragment keeps its own list, offset and loading flag, requests pages from
 * KTVAPI.requestHistoryMV, and hands its list to an MVAdapter. Tapping a cell passes that MV's url
 * to VideoPlayActivity.
 */
package com.mellatec.maiqinqin.app.ktv;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.NoContentHint;
import com.mellatec.maiqinqin.app.main.VideoItemHolder;
import com.mellatec.maiqinqin.app.video.VideoPlayActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.KTVAPI;
import com.mellatec.maiqinqin.core.api.data.HistoryMVInfo;
import com.mellatec.maiqinqin.core.api.data.HistoryMVResult;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import app.common.ApiParamKeys;
import refresh.RefreshHelper;

/**
 * The past MVs of one KTV room, in three tabs (hottest, female, male: the types that
 * KTVAPI.requestHistoryMV takes) over a ViewPager: tapping a tab turns to its page, turning the
 * page selects its tab. Each page is a grid that loads page by page; tapping an MV plays it full
 * screen.
 */
public class HistoryMVActivity extends StickActionBarActivity implements ViewPager.OnPageChangeListener {

    /**
     * Colours are ARGB ints for the tab text: the selected tab's colour and the colour of every
     * other tab.
     */
    private static final int SELECTED_COLOR = 0xffe8455a;
    private static final int UNSELECTED_COLOR = 0xff777777;

    /**
     * Tab titles and the history type each tab asks for, in tab (and page) order.
     */
    private static final String[] TAB_TITLES = {"最热", "女声", "男声"};
    /**
     * Index i in TAB_TITLES, TAB_TYPES, the fragment array and the tab bar all mean the same page,
     * so the three arrays must keep the same length and order.
     */
    private static final int[] TAB_TYPES = {KTVAPI.HISTORY_MV_TYPE_HOT, KTVAPI.HISTORY_MV_TYPE_FEMALE,
            KTVAPI.HISTORY_MV_TYPE_MALE};

    private ViewGroup tabBar;
    private ViewPager viewPager;
    private int roomId;

    public static void start(Context context, int roomId) {
        context.startActivity(new Intent(context, HistoryMVActivity.class).putExtra(ApiParamKeys.ROOM_ID, roomId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("历史MV");
        setRightButtonVisible(false);
        setContentView(R.layout.history_mv_layout);
        // A missing extra gives room id 0, which every page then sends in its requests.
        roomId = getIntent().getIntExtra(ApiParamKeys.ROOM_ID, 0);

        viewPager = (ViewPager) findViewById(R.id.mv_content_pager);
        // The limit equals the page count, so the pager keeps all three pages and their loaded
        // grids instead of rebuilding them on a turn.
        viewPager.setOffscreenPageLimit(TAB_TYPES.length);
        viewPager.setOnPageChangeListener(this);
        Fragment[] fragments = new Fragment[TAB_TYPES.length];
        for (int i = 0; i < TAB_TYPES.length; i++) {
            fragments[i] = HistoryMVFragment.newInstance(roomId, TAB_TYPES[i]);
        }
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        tabBar = (ViewGroup) findViewById(android.R.id.tabs);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // The loop index is copied into a final local so each click listener turns to its own
            // page.
            final int page = i;
            View tabView = createTabView(TAB_TITLES[i]);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 shares the bar's width equally among the three tabs.
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Marks the tab of the pager's current page at start, since onPageSelected is not called
        // for the page shown first.
        selectTab(viewPager.getCurrentItem());
    }

    private View createTabView(String title) {
        TextView tabView = new TextView(this);
        tabView.setText(title);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = DensityUtils.dpToPx(10);
        tabView.setPadding(0, padding, 0, padding);
        // selectTab marks the current page's tab as selected
        tabView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{SELECTED_COLOR, UNSELECTED_COLOR}));
        return tabView;
    }

    private void selectTab(int position) {
        // Exactly one tab ends up selected when position is within the tab count; any other
        // position deselects them all.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * One tab's page: a grid of the room's past MVs of one type. The first page loads when the
     * view is made; the next one when the grid is scrolled to its end, while the server's offset
     * says there is more.
     */
    public static class HistoryMVFragment extends Fragment {
        /**
         * Arguments, not constructor fields, carry room id and type, because Android restores them
         * when it recreates the fragment.
         */
        private static final String ARG_TYPE = "type";

        private int roomId;
        private int type;
        /**
         * Offset the next page is asked from; 0 or less after a page means there is no more.
         */
        private int offsetId;
        /**
         * Guards against a second request while one is running, since onScroll fires many times
         * while the end of the grid stays in view.
         */
        private boolean loading;
        private List<HistoryMVInfo> mvs = new ArrayList<HistoryMVInfo>();

        private MVAdapter adapter;
        private RefreshHelper refreshHelper;
        private NoContentHint emptyView;

        public static HistoryMVFragment newInstance(int roomId, int type) {
            Bundle args = new Bundle();
            args.putInt(ApiParamKeys.ROOM_ID, roomId);
            args.putInt(ARG_TYPE, type);
            HistoryMVFragment fragment = new HistoryMVFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // Without arguments, room id and type stay 0.
            if (args != null) {
                roomId = args.getInt(ApiParamKeys.ROOM_ID);
                type = args.getInt(ARG_TYPE);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.history_mv_fragment, container, false);
            GridView gridView = (GridView) view.findViewById(R.id.mv_gridview);
            adapter = new MVAdapter(getActivity());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    HistoryMVInfo mv = adapter.getItem(position);
                    startActivity(new Intent(getActivity(), VideoPlayActivity.class)
                            .putExtra(ApiParamKeys.URL, mv.getUrl()));
                }
            });
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView v, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Loads the next page once the last cell is visible, e.g. 20 cells with 14 as
                    // the first visible and 6 visible gives 20 >= 20; the count check keeps an
                    // empty grid from asking, and the offset check stops at the last page.
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                            && !loading && offsetId > 0) {
                        loadMVs(offsetId);
                    }
                }
            });

            emptyView = new NoContentHint(getActivity(), view);
            emptyView.hide();
            // A pull to refresh reloads from offset 0, which clears the list when the answer
            // comes.
            refreshHelper = new RefreshHelper(getActivity(), new RefreshHelper.RefreshCallback() {
                @Override
                public void onRefresh() {
                    refreshHelper.showLoading(null);
                    loadMVs(0);
                }
            }, view);

            // a page that was already loaded keeps its MVs when its view is made again
            if (mvs.isEmpty()) {
                refreshHelper.showLoading(null);
                loadMVs(0);
            } else {
                adapter.setData(mvs);
            }
            return view;
        }

        /**
         * @param offset 0 for the first page (which replaces what is shown), else the offset
         *               the last page gave
         */
        private void loadMVs(final int offset) {
            // Set before the request so scrolling cannot start a second one; both callbacks clear
            // it.
            loading = true;
            KTVAPI.requestHistoryMV(offset, roomId, type, new BaseAPI.APIRequestListener<HistoryMVResult>() {
                @Override
                public void onAPIRequestSuccess(HistoryMVResult result) {
                    // The flag is cleared before the isAdded check so a fragment that comes back
                    // is not left blocked from loading.
                    loading = false;
                    if (!isAdded()) {
                        return;
                    }
                    refreshHelper.finishRefresh();
                    // Only a first-page answer replaces the list; later pages append to it.
                    if (offset == 0) {
                        mvs.clear();
                    }
                    // The next offset comes from the result's extra block, and this line reads it
                    // without a null check.
                    offsetId = result.getExtra().getOffsetId();
                    HistoryMVResult.HistoryMVInfoList info = result.getHistoryMVInfo();
                    List<HistoryMVInfo> found = info == null ? null : info.getHistoryMVInfos();
                    if (found != null && found.size() > 0) {
                        mvs.addAll(found);
                    } else {
                        // an empty page ends the paging whatever offset came with it
                        offsetId = 0;
                    }
                    // The adapter is given the whole list each time, so one call covers both a
                    // refresh and an appended page.
                    adapter.setData(mvs);
                    if (mvs.isEmpty()) {
                        emptyView.showHint("这个房间还没有历史MV哦~");
                    } else {
                        emptyView.hide();
                    }
                }

                @Override
                public void onAPIRequestFail(HistoryMVResult result, String errorMessage) {
                    loading = false;
                    if (!isAdded()) {
                        return;
                    }
                    // With nothing shown the whole page turns to the error state; otherwise the
                    // shown MVs stay and only a toast reports the error.
                    if (mvs.isEmpty()) {
                        refreshHelper.showError(null);
                    } else {
                        // the MVs shown stay; scrolling to the end again asks for the page again
                        refreshHelper.finishRefresh();
                        ToastUtils.show(errorMessage);
                    }
                }
            });
        }

        /**
         * One MV in the grid: cover, title and the peak mark when it has been recommended.
         */
        class MVAdapter extends BaseListAdapter<HistoryMVInfo> {

            public MVAdapter(Context context) {
                super(context);
            }

            @Override
            protected View createView(LayoutInflater inflater, ViewGroup parent) {
                // The holder is stored as the view's tag so bindView can reuse it on recycled
                // cells.
                View view = inflater.inflate(R.layout.show_video_item, parent, false);
                view.setTag(new VideoItemHolder(view));
                return view;
            }

            @Override
            protected void bindView(View view, HistoryMVInfo mv, int position, ViewGroup parent) {
                VideoItemHolder holder = (VideoItemHolder) view.getTag();
                // The cover is loaded at half the screen width by 100dp, with the default cover
                // drawable in its place until it loads.
                ImageLoader.display(holder.cover, mv.getCover(), DensityUtils.getScreenWidth() / 2,
                        DensityUtils.dpToPx(100), R.drawable.bg_cover_default);
                // The title is wrapped in 《 and 》 by VideoItemHolder.wrapWithMarks.
                holder.title.setText(VideoItemHolder.wrapWithMarks("《", "》", mv.getTitle()));
                // Any peak value above 0 shows the mark; 0 or below hides it and frees its space.
                holder.peakIcon.setVisibility(mv.getPeak() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
