/*
 * Shows a paged list of one user's videos and lets the viewer either open a video or pick one to
 * return to the caller. onNewIntent reads the launch extras that set the mode, user id and title,
 * then loadVideos fetches pages through UserInfoAPI. The offsetId field carries the server's
 * paging cursor between calls, and a 0 value restarts from the first page and clears the shared
 * videoInfos list. VideoAdapter binds each VideoInfo into a VideoHolder and sends collect and peak
 * actions to VideoAPI, updating the item in place on success. Pull-to-refresh, the footer,
 * onNewIntent and onActivityResult all lead into loadVideos.
 */
package com.mellatec.maiqinqin.app.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.NoContentHint;
import com.mellatec.maiqinqin.app.main.VideoItemHolder;
import com.mellatec.maiqinqin.app.maishow.PeakDialog;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.UserInfoAPI;
import com.mellatec.maiqinqin.core.api.api.VideoAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.PeakVideoResult;
import com.mellatec.maiqinqin.core.api.data.VideoInfo;
import com.mellatec.maiqinqin.core.api.data.VideoInfoResult;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import dialog.ConfirmDialog;
import adapter.BaseListAdapter;
import refresh.RefreshHelper;
import app.input.UserSession;
import app.common.TaskState;

/**
 * MV相关页面
 */
public class VideoListActivity extends StickActionBarActivity {

    public static final int REQUEST_CODE_VIDEO = 12321;

    /**
     * Read from the "action" extra: ACTION_VIEW opens the tapped video's detail page, while any
     * other value returns the tapped VideoInfo to the caller and finishes.
     */
    public static final int ACTION_VIEW = 0;
    public static final int ACTION_SELECT = 1;

    /**
     * Overlays the content area with an empty-list hint; hidden until a load finishes with no
     * videos.
     */
    private NoContentHint stateView;

    private String userId;
    private String nickName;

    private RefreshHelper refreshLayout;
    private FooterView footerView;
    private ListView listView;

    private VideoAdapter adapter;
    /**
     * The single list that loadVideos clears and appends to; the adapter is handed this same list
     * on every setData call.
     */
    private List<VideoInfo> videoInfos = new ArrayList<VideoInfo>();

    /**
     * Paging cursor sent with the next request; 0 asks for the first page, and after each
     * successful load it holds the value from the response extra.
     */
    private int offsetId;
    private int action = ACTION_VIEW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_layout);

        stateView = new NoContentHint(this, (ViewGroup) getContentContainer());
        stateView.hide();

        listView = (ListView) findViewById(R.id.my_mv_listview);

        // A refresh always restarts paging from 0 so the response replaces the list instead of
        // appending to it.
        refreshLayout = new RefreshHelper(this, new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                offsetId = 0;
                refreshLayout.showLoading(null);
                loadVideos(offsetId);
            }
        }, (ViewGroup) getContentContainer());

        // Tapping the footer requests the next page with whatever cursor the last response left in
        // offsetId, which also serves as a retry after a failure.
        footerView = new FooterView(getLayoutInflater(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos(offsetId);
            }
        });

        listView.addFooterView(footerView.getView());

        adapter = new VideoAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the raw row index to a data index using the header count and adapter size;
                // only non-negative results are treated as video rows.
                int realPosition = ListPositionUtils.getDataPosition(listView.getHeaderViewsCount(), i, adapter.getCount());
                if (realPosition >= 0) {
                    if(action == ACTION_VIEW) {
                        // Request code 1 goes to the detail page; onActivityResult reloads the
                        // first page for any returned result.
                        VideoDetailActivity.startForResult(VideoListActivity.this, ((VideoInfo) adapter.getItem(realPosition)).getId(), 1);
                    }else{
                        // Selection mode returns the VideoInfo under the "video_info" extra, which
                        // relies on it being Serializable.
                        setResult(RESULT_OK, new Intent().putExtra("video_info", (Serializable) adapter.getItem(realPosition)));
                        finish();
                    }
                }
            }
        });

        // Passing the launch intent through onNewIntent means the first load and later re-launches
        // share one path for reading extras and loading page 0.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Missing extras fall back to ACTION_VIEW and null strings; the title then chooses
            // between the own-list wording and the nickname-based wording.
            action = intent.getIntExtra("action", ACTION_VIEW);
            userId = intent.getStringExtra("userid");
            nickName = intent.getStringExtra("nick_name");
            if (UserSession.getInstance().isCurrentUser(userId)) {
                setTitle("我的MV");
            } else {
                setTitle(nickName + "的MV");
            }
        }
        // Whether or not an intent arrives, the list restarts from the first page.
        offsetId = 0;
        loadVideos(offsetId);
    }

    /**
     * The extra keys here must match those read in onNewIntent; startForResult below builds the
     * same intent but delivers the result to the given request code.
     */
    public static void start(Context context, int action, String userId, String nickName) {
        context.startActivity(new Intent(context, VideoListActivity.class)
                .putExtra("action", action)
                .putExtra("userid", userId)
                .putExtra("nick_name", nickName));
    }

    public static void startForResult(Activity activity, int action, String userId, String nickName, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoListActivity.class)
                .putExtra("action", action)
                .putExtra("userid", userId)
                .putExtra("nick_name", nickName), requestCode);
    }

    /**
     * Caches the row's child views once per inflated row so bindView avoids repeated findViewById
     * calls.
     */
    class VideoHolder {
        View itemView;
        ImageView coverView;
        TextView titleView;
        TextView artistView;
        TextView supportCountView;
        TextView peakCountView;
        TextView collectCountView;
        TextView commentCountView;
        ImageView favActionView;
        ImageView peakActionView;
        ImageView raceStatusView;

        public VideoHolder(View itemView) {
            this.itemView = itemView;
            coverView = (ImageView) itemView.findViewById(R.id.fav_cover);
            titleView = (TextView) itemView.findViewById(R.id.fav_title);
            artistView = (TextView) itemView.findViewById(R.id.fav_artist);
            supportCountView = (TextView) itemView.findViewById(R.id.support_count);
            peakCountView = (TextView) itemView.findViewById(R.id.peak_count);
            collectCountView = (TextView) itemView.findViewById(R.id.collect_count);
            commentCountView = (TextView) itemView.findViewById(R.id.comment_count);
            favActionView = (ImageView) itemView.findViewById(R.id.fav_action);
            peakActionView = (ImageView) itemView.findViewById(R.id.peak_action);
            raceStatusView = (ImageView) itemView.findViewById(R.id.race_allow_status);
        }
    }

    class VideoAdapter extends BaseListAdapter<VideoInfo> {

        public VideoAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            // Inflated without a parent, and the holder is stored as the tag that bindView reads
            // back.
            View convertView = inflater.inflate(R.layout.favorite_mv_item, null, false);
            convertView.setTag(new VideoHolder(convertView));
            return convertView;
        }

        @Override
        protected void bindView(View convertView, final VideoInfo info, int position, ViewGroup parent) {
            VideoHolder holder = (VideoHolder) convertView.getTag();
            // The cover is requested at half the screen width and the item-height dimension, with
            // a default image until it loads.
            ImageLoader.display(holder.coverView, info.getPhoto(), DensityUtils.getScreenWidth() / 2, (int) VideoListActivity.this.getResources().getDimension(R.dimen.video_list_item_height), R.drawable.icon_profile_pic_default);
            holder.titleView.setText(VideoItemHolder.wrapWithMarks("《", "》", info.getTitle()));
            holder.artistView.setVisibility(View.GONE);
            holder.supportCountView.setText(String.format("赞:%d", info.getSupportCount()));
            holder.peakCountView.setText(String.format("爆:%d", info.getPeakCount()));
            holder.collectCountView.setText(String.format("收藏:%d", info.getCollectCount()));
            holder.commentCountView.setText(String.format("评论:%d", info.getCommentCount()));
            holder.favActionView.setImageResource(info.getIsFav() ? R.drawable.icon_fav_selected : R.drawable.icon_fav_normal);
            // The peak icon shows as selected whenever the video has any peaks at all, not only
            // peaks by the current user.
            holder.peakActionView.setImageResource(info.getPeakCount() > 0 ? R.drawable.icon_peak_selected : R.drawable.icon_peak_normal);
            // The race-status badge appears only when viewing the signed-in user's own list and
            // the video allows joining.
            holder.raceStatusView.setVisibility(UserSession.getInstance().isCurrentUser(userId) && info.getIsJoinEnable() ? View.VISIBLE : View.GONE);
            // Toggles collection state after a login check; on success the item's flag and count
            // change locally and the list redraws, while a failure leaves everything unchanged.
            holder.favActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().checkLoginOrPrompt(VideoListActivity.this)) {
                        if (info.getIsFav()) {
                            VideoAPI.deCollectVideo(new BaseAPI.APIRequestListener<BaseData>() {
                                @Override
                                public void onAPIRequestSuccess(BaseData result) {
                                    info.setIsFav(false);
                                    info.setCollectCount(info.getCollectCount() - 1);
                                    VideoAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void onAPIRequestFail(BaseData result, String message) {

                                }
                            }, info.getId());
                        } else {
                            VideoAPI.collectVideo(info.getId(), new BaseAPI.APIRequestListener<BaseData>() {

                                @Override
                                public void onAPIRequestSuccess(BaseData result) {
                                    info.setIsFav(true);
                                    info.setCollectCount(info.getCollectCount() + 1);
                                    VideoAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void onAPIRequestFail(BaseData result, String message) {

                                }
                            });
                        }
                    }
                }
            });

            holder.peakActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().checkLoginOrPrompt(VideoListActivity.this)) {
                        // The peak request is sent only when the PeakDialog invokes its click
                        // listener, so a dismissed dialog costs nothing.
                        new PeakDialog(VideoListActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoAPI.peak(info.getId(), new BaseAPI.APIRequestListener<PeakVideoResult>() {
                                    @Override
                                    public void onAPIRequestSuccess(PeakVideoResult result) {
                                        ToastUtils.show("恭喜爆灯成功");
                                        // Both the peak count and the user's balance are taken
                                        // from the server result rather than computed locally, and
                                        // listeners of the session are told the user info changed.
                                        info.setPeakCount(result.getPeakVideoInfo().getPeakCount());
                                        VideoAdapter.this.notifyDataSetChanged();
                                        UserSession.getInstance().getUserInfo().setBalance(result.getPeakVideoInfo().getBalance());
                                        UserSession.getInstance().notifyUserInfoChanged();
                                    }

                                    @Override
                                    public void onAPIRequestFail(PeakVideoResult result, String message) {
                                        // A result code of 100 shows a dialog whose confirm action
                                        // opens the recharge page; any other failure just shows
                                        // the server message in a toast.
                                        if(result.getCode() == 100){
                                            ConfirmDialog.show(VideoListActivity.this, ">_<纳尼?~您的麦穗数量不够哦~", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    RechargeActivity.start(VideoListActivity.this);
                                                }
                                            }, null);
                                        }else{
                                            ToastUtils.show(result.getMessage());
                                        }
                                    }
                                });
                            }
                        }).show();
                    }
                }
            });
        }
    }

    /**
     * The argument is what gets requested, and it also decides whether the response clears the
     * list.
     */
    private void loadVideos(final int offsetId) {
        // The footer shows its loading state for every request, first page or not.
        if (footerView != null) {
            footerView.setState(TaskState.STARTED);
        }
        UserInfoAPI.getVideos(userId, offsetId, new BaseAPI.APIRequestListener<VideoInfoResult>() {
            @Override
            public void onAPIRequestSuccess(VideoInfoResult result) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // This checks the parameter, not the field, so a first-page response clears the
                // list even if offsetId changed while the request was in flight.
                if (offsetId == 0) {
                    videoInfos.clear();
                    if (adapter != null) {
                        adapter.setData(videoInfos);
                    }
                }

                if (null != result.getExtra()) {
                    // If the response has no extra, the field keeps its previous cursor, so the
                    // next footer tap repeats the same offset.
                    VideoListActivity.this.offsetId = result.getExtra().getOffsetId();
                }

                List<VideoInfo> list = result.getInfos();
                // A non-empty page is appended and the footer set to successful; an empty or null
                // page marks the footer complete.
                if (null != list && list.size() > 0) {
                    if (footerView != null) {
                        footerView.setState(TaskState.SUCCESSFUL);
                    }

                    videoInfos.addAll(list);
                    if (adapter != null) {
                        adapter.setData(videoInfos);
                    }
                } else {
                    if (footerView != null) {
                        footerView.setState(TaskState.COMPLETE);
                    }
                }

                // A cursor of 0 or below ends paging even when the page had items; for example a
                // response with 20 videos and offsetId 0 shows the list with the footer complete,
                // while offsetId 20 leaves the footer able to load more.
                if (VideoListActivity.this.offsetId <= 0) {
                    if (footerView != null) {
                        footerView.setState(TaskState.COMPLETE);
                    }
                }

                // The hint is chosen after merging, so it appears only when the whole list is
                // empty, with different text for the signed-in user's own list.
                if (videoInfos.size() <= 0) {
                    stateView.showHint(UserSession.getInstance().isCurrentUser(userId) ? "主人，您还没有MV呢，赶紧去录制啊~" : "这家伙真懒，一支MV都还没有录制呢~");
                } else {
                    stateView.hide();
                }
            }

            @Override
            public void onAPIRequestFail(VideoInfoResult result, String message) {
                // On failure the cursor and list stay as they were, so the footer can retry the
                // same page.
                if (footerView != null) {
                    footerView.setState(TaskState.FAILED);
                }
                if (refreshLayout != null) {
                    // A full-screen error appears only when nothing is shown yet; otherwise the
                    // refresh spinner simply stops over the existing items.
                    if (videoInfos.isEmpty()) {
                        refreshLayout.showError(null);
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }
        });
    }

    /**
     * Reloads from the first page on every result, whatever the request or result code, so changes
     * made on the detail page appear in the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        offsetId = 0;
        loadVideos(offsetId);
    }
}
