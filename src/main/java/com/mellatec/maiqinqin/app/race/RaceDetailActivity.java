/*
 * Shows one race: a header with the cover, a rules toggle, a button to apply and links into the
 * race's KTV room, above a pull-to-refresh list of the race's videos. start() passes a serialized
 * RaceInfo. onNewIntent binds it at once, shows a loading dialog and asks the server for fresh
 * race info. Whether that request succeeds or fails, the video list is then loaded from offset 0.
 * The offset field holds the paging cursor returned by the server, and the footer click reuses it
 * to load the next page. The refresh and right-button rank screen both read the current raceInfo.
 */
package com.mellatec.maiqinqin.app.race;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.main.VideoItemHolder;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.RaceAPI;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.RaceInfo;
import com.mellatec.maiqinqin.core.api.data.RaceInfoResult;
import com.mellatec.maiqinqin.core.api.data.RaceMVListResult;
import com.mellatec.maiqinqin.core.api.data.RaceVideoInfo;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import dialog.LoadingDialog;
import app.common.TaskState;

public class RaceDetailActivity extends StickActionBarActivity implements AdapterView.OnItemClickListener, DragUpdateHelper.DragUpdateListener {

    private static final String TAG = RaceDetailActivity.class.getSimpleName();
    private ImageView activeIcon;
    private TextView activeHint;
    private TextView applyButton;
    private ImageView coverView;
    /**
     * This is the single list handed to the adapter. Pages are appended to it, and it is cleared
     * when a page is requested with offset 0.
     */
    private List<RaceVideoInfo> mvList = new ArrayList<RaceVideoInfo>();
    private DragUpdateListView listView;
    private RaceInfo raceInfo;
    private RaceMvAdapter mvAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Cursor for the next page, copied from the server's offsetId after each successful page. Zero
     * requests the first page.
     */
    private int offset;
    private FooterView footerView;
    private TextView regularContentView;
    private TextView regularHandlerView;
    /**
     * False while the rules text is collapsed; each tap on the handler flips it.
     */
    private boolean regularExpanded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.race_detail_layout);
        listView = (DragUpdateListView) findViewById(R.id.race_detail_listview);
        listView.setDragUpdateListener(this);
        listView.setOnItemClickListener(this);
        // The header and footer are added before setAdapter near the end of onCreate, the order
        // ListView expects on older Android versions.
        View header = LayoutInflater.from(this).inflate(R.layout.race_detail_header_layout, null, false);
        listView.addHeaderView(header);
        footerView = new FooterView(getLayoutInflater(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loads the next page from the stored cursor. raceInfo is already set because
                // onNewIntent runs inside onCreate.
                loadMvList(raceInfo.getId(), offset);
            }
        });
        footerView.setState(TaskState.IDLE);
        listView.addFooterView(footerView.getView());
        activeIcon = (ImageView) header.findViewById(R.id.race_active_icon);
        activeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon and the hint both open the same KTV room, passing a KTVInfo whose only
                // set field is the race's room id.
                KTVInfo ktvInfo = new KTVInfo();
                ktvInfo.setId(raceInfo.getRoomId());
                startActivity(new Intent(RaceDetailActivity.this, KTVRoomActivity.class).putExtra(
                        "ktv_info", ktvInfo));
            }
        });
        activeHint = (TextView) header.findViewById(R.id.race_active_hint);
        activeHint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KTVInfo ktvInfo = new KTVInfo();
                ktvInfo.setId(raceInfo.getRoomId());
                startActivity(new Intent(RaceDetailActivity.this, KTVRoomActivity.class).putExtra(
                        "ktv_info", ktvInfo));
            }
        });
        applyButton = (TextView) header.findViewById(R.id.race_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RaceApplyActivity.start(RaceDetailActivity.this, raceInfo.getTitle(), raceInfo.getAddress(), raceInfo.getApplyEnd(), raceInfo.getId());
            }
        });
        coverView = (ImageView) header.findViewById(R.id.race_cover);
        regularContentView = (TextView) header.findViewById(R.id.race_regular_content);
        regularHandlerView = (TextView) header.findViewById(R.id.race_regular_handler);
        regularHandlerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapsing clears the text, shrinks the content to 1 px high and scrolls the
                // list back to the top. Expanding fills in the race detail and lets the view wrap
                // its content.
                if (regularExpanded) {
                    regularHandlerView.setText("比赛规则");
                    regularHandlerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_race_regular_expend, 0);
                    regularContentView.setText("");
                    regularContentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    listView.smoothScrollToPosition(0);
                } else {
                    regularHandlerView.setText("比赛规则");
                    regularHandlerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_race_regular_collapse, 0);
                    regularContentView.setText(raceInfo.getDetail());
                    regularContentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                regularExpanded = !regularExpanded;
            }
        });
        mvAdapter = new RaceMvAdapter(this);
        listView.setAdapter(mvAdapter);
        // Called last so that every header view, the footer and the adapter exist before data is
        // bound into them.
        onNewIntent(getIntent());
    }

    private static final String KEY_RACE_INFO = "race_info";

    public static void start(Context activity, RaceInfo data) {
        activity.startActivity(new Intent(activity, RaceDetailActivity.class).putExtra(KEY_RACE_INFO, data));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The extra must hold a RaceInfo, because its id is used directly below.
            raceInfo = (RaceInfo) intent.getSerializableExtra(KEY_RACE_INFO);
            bindRaceInfo(raceInfo);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setMessage("数据加载中...");
            }
            // The dialog is dismissed only by loadMvList's callbacks, which loadRaceInfo always
            // reaches on either outcome.
            loadingDialog.show();
            loadRaceInfo(raceInfo.getId());
        }
    }

    private void bindRaceInfo(RaceInfo data) {
        // INVISIBLE, unlike GONE, keeps the space of the icon and hint when the race has no
        // shower.
        int visibility = data.hasShower() ? View.VISIBLE : View.INVISIBLE;
        activeIcon.setVisibility(visibility);
        activeHint.setVisibility(visibility);
        ImageLoader.display(coverView, data.getCover(), DensityUtils.getScreenWidth(), DensityUtils.dpToPx(168),
                R.drawable.bg_cover_default);
        // The rank button is shown only when the race start value is nonzero.
        if (data.getRaceStart() != 0) {
            setRightButtonVisible(true);
            setRightButtonText("排名");
        } else {
            setRightButtonVisible(false);
            setRightButtonText("");
        }
        // Reads the raceInfo field rather than data; every caller passes that field. The apply
        // button closes when either status equals 2.
        if (raceInfo.getApplyStatus() == 2 || raceInfo.getRaceStatus() == 2) {
            applyButton.setEnabled(false);
            applyButton.setText("报名已结束>>");
        } else {
            applyButton.setEnabled(true);
            applyButton.setText("马上报名>>");
        }
        setTitle(data.getTitle());
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        RaceRankActivity.start(this, raceInfo.getId(), raceInfo.getRaceStatus());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListPositionUtils turns the tapped list position into an adapter index from the header
        // count and adapter size. Only a result above -1 is used, so other rows open nothing.
        int dataPosition = ListPositionUtils.getDataPosition(listView.getHeaderViewsCount(), position,
                mvAdapter.getCount());
        if (dataPosition > -1) {
            VideoDetailActivity.start(this, CountFormatter.formatInt(mvAdapter.getItem(dataPosition).getVideoId()));
        }
    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads the race info, and that chain restarts the video list at offset
        // 0.
        loadRaceInfo(raceInfo.getId());
    }

    private void loadRaceInfo(int id) {
        RaceAPI.requestRaceInfo(id, new BaseAPI.APIRequestListener<RaceInfoResult>() {

            @Override
            public void onAPIRequestSuccess(RaceInfoResult returnData) {
                // The server copy replaces the passed-in RaceInfo and is rebound to the header
                // before the list reloads.
                raceInfo = returnData.getRaceInfo();
                bindRaceInfo(raceInfo);
                offset = 0;
                loadMvList(raceInfo.getId(), offset);
            }

            @Override
            public void onAPIRequestFail(RaceInfoResult failedData, String message) {
                // On failure the old raceInfo is kept, but the first page still loads so the list
                // and loading dialog settle.
                offset = 0;
                loadMvList(raceInfo.getId(), offset);
            }
        });
    }

    /**
     * The parameter shadows the field. The callback decides on clearing by the parameter and
     * writes the next cursor to the field through RaceDetailActivity.this.
     */
    private void loadMvList(int id, final int offset) {
        if (footerView != null) {
            // Shows the footer as loading while the request is in flight.
            footerView.setState(TaskState.STARTED);
        }
        RaceAPI.requestRaceMVList(id, offset, new BaseAPI.APIRequestListener<RaceMVListResult>() {

            @Override
            public void onAPIRequestSuccess(RaceMVListResult returnData) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The offset this page was requested with decides: a first-page load replaces the
                // list instead of appending to it.
                if (offset == 0) {
                    mvList.clear();
                    if (mvAdapter != null) {
                        mvAdapter.setData(mvList);
                    }
                }
                // Stores the cursor for the next page; the footer click will request from here.
                RaceDetailActivity.this.offset = returnData.getExtra().getOffsetId();
                List<RaceVideoInfo> infos = returnData.getRaceMVListInfo().getRaceVideoInfos();
                // A page with no items marks the footer COMPLETE and leaves mvList as it was.
                if (infos != null && infos.size() > 0) {
                    if (footerView != null) {
                        footerView.setState(TaskState.SUCCESSFUL);
                    }
                    mvList.addAll(infos);
                    if (mvAdapter != null) {
                        mvAdapter.setData(mvList);
                    }
                } else {
                    if (footerView != null) {
                        footerView.setState(TaskState.COMPLETE);
                    }
                }
                if (listView != null) {
                    // Ends the pull-to-refresh indicator on every outcome.
                    listView.finishUpdate();
                }
                // A cursor of zero or below means no further pages. This overrides SUCCESSFUL: for
                // example, a page of 10 items returned with offsetId 0 shows COMPLETE.
                if (RaceDetailActivity.this.offset <= 0 && footerView != null) {
                    footerView.setState(TaskState.COMPLETE);
                }
            }

            @Override
            public void onAPIRequestFail(RaceMVListResult failedData, String message) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (footerView != null) {
                    // Neither mvList nor the cursor changes, so the next footer click retries the
                    // same offset.
                    footerView.setState(TaskState.FAILED);
                }
                if (listView != null) {
                    listView.finishUpdate();
                }
            }
        });
    }

    /**
     * createView inflates an item and caches its MvViewHolder in the view's tag; bindView reads it
     * back to fill in one RaceVideoInfo.
     */
    class RaceMvAdapter extends BaseListAdapter<RaceVideoInfo> {

        public RaceMvAdapter(Context c) {
            super(c);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.race_newest_mv_item, null, false);
            MvViewHolder holder = new MvViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        protected void bindView(View view, RaceVideoInfo data, int position, ViewGroup parent) {
            MvViewHolder holder = (MvViewHolder) view.getTag();
            // The cover is loaded at half the screen width and at the list item height from
            // resources.
            ImageLoader.display(holder.coverView, data.getCover(), DensityUtils.getScreenWidth() / 2, (int) getResources()
                    .getDimension(R.dimen.video_list_item_height), R.drawable.icon_profile_pic_default);
            // The title is wrapped in 《 and 》 marks.
            holder.titleView.setText(VideoItemHolder.wrapWithMarks("《", "》", data.getTitle()));
            holder.artistView.setText(String.format("演唱者:%s", data.getNickName()));
            holder.supportCountView.setText(String.format("赞:%d", data.getZanCount()));
            holder.peakCountView.setText(String.format("爆:%d", data.getPeakCount()));
            holder.collectCountView.setText(String.format("收藏:%d", data.getFavCount()));
            holder.commentCountView.setText(String.format("评论:%d", data.getCommentCount()));
        }
    }

    /**
     * Holds an item's child views so that bindView does not look them up again on each rebind.
     */
    class MvViewHolder {

        ImageView coverView;
        TextView titleView;
        TextView artistView;
        TextView supportCountView;
        TextView peakCountView;
        TextView collectCountView;
        TextView commentCountView;
        View view;

        public MvViewHolder(View view) {
            this.view = view;
            coverView = (ImageView) view.findViewById(R.id.fav_cover);
            titleView = (TextView) view.findViewById(R.id.fav_title);
            artistView = (TextView) view.findViewById(R.id.fav_artist);
            supportCountView = (TextView) view.findViewById(R.id.support_count);
            peakCountView = (TextView) view.findViewById(R.id.peak_count);
            collectCountView = (TextView) view.findViewById(R.id.collect_count);
            commentCountView = (TextView) view.findViewById(R.id.comment_count);
        }
    }

}
