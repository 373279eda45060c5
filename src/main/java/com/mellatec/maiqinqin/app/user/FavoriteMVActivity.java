/*
 * Shows one user's favorite videos as a paged list, with per-row favorite and "peak" actions.
 * `onCreate` builds the list, a pull-to-refresh helper and a load-more footer, then passes the
 * launch intent to `onNewIntent`. `onNewIntent` reads `userid` and `nick_name`, sets the title and
 * starts paging from zero. All three entry points call `loadFavorites` with the shared cursor
 * `offsetId`, and its success callback replaces or extends `favVideos` before handing it to the
 * adapter. Row buttons call `VideoAPI`, change the bound `FavVideoInfo` in place on success and
 * redraw with `notifyDataSetChanged`.
 */
package com.mellatec.maiqinqin.app.user;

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
import com.mellatec.maiqinqin.core.api.data.FavVideoInfo;
import com.mellatec.maiqinqin.core.api.data.FavVideoResult;
import com.mellatec.maiqinqin.core.api.data.PeakVideoResult;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.input.UserSession;
import adapter.BaseListAdapter;
import dialog.ConfirmDialog;
import refresh.RefreshHelper;
import app.common.TaskState;

public class FavoriteMVActivity extends StickActionBarActivity {


    private RefreshHelper pageLoader;
    private FooterView footer;
    private ListView listView;

    private FavoriteVideoAdapter adapter;
    /**
     * Paging cursor sent to the server. Zero means the first page; after each successful load it
     * holds the server's next offset, and a value of zero or less marks the end of the list.
     */
    private int offsetId;
    /**
     * Every row loaded so far across pages; the adapter is always given this same list.
     */
    private List<FavVideoInfo> favVideos = new ArrayList<>();
    private String userId;
    private NoContentHint emptyView;

    private String nickName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_mv_layout);
        emptyView = new NoContentHint(this, (ViewGroup) getContentContainer());
        emptyView.hide();
        listView = (ListView) findViewById(R.id.favorite_listview);
        // Pull-to-refresh resets the cursor to 0, so the next successful response clears the old
        // rows instead of appending to them.
        pageLoader = new RefreshHelper(this, new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                offsetId = 0;
                pageLoader.showLoading(null);
                loadFavorites(offsetId);
            }
        }, (ViewGroup) getContentContainer());

        // The footer's click loads the next page from the current cursor; after a failure the same
        // click retries it.
        footer = new FooterView(getLayoutInflater(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFavorites(offsetId);
            }
        });
        // The footer is added before `setAdapter`, because on older platform versions `ListView`
        // rejects footers added after an adapter is set.
        listView.addFooterView(footer.getView());
        adapter = new FavoriteVideoAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FavVideoInfo item = (FavVideoInfo) adapter.getItem(position);
                VideoDetailActivity.start(FavoriteMVActivity.this, item.getVideoId());
            }
        });
        // First launches and later re-deliveries of the intent share one path: read the extras,
        // set the title and load page zero.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            userId = intent.getStringExtra("userid");
            nickName = intent.getStringExtra("nick_name");
            // The title is "我的收藏" when the listed user is the signed-in one, otherwise the
            // nickname plus "的收藏".
            if (UserSession.getInstance().isCurrentUser(userId)) {
                setTitle("我的收藏");
            } else {
                setTitle(nickName + "的收藏");
            }
        }
        // Every new intent restarts paging, so the success handler clears rows left from a
        // previous user.
        offsetId = 0;
        loadFavorites(offsetId);
    }

    public static void start(Context context, String userId, String nickName) {
        Intent intent = new Intent(context, FavoriteMVActivity.class).putExtra("userid", userId).putExtra("nick_name", nickName);
        context.startActivity(intent);
    }

    /**
     * `offset` is captured as final so the success callback can tell whether the cursor has moved
     * since this request was sent.
     */
    private void loadFavorites(final int offset) {
        if (footer != null)
            footer.setState(TaskState.STARTED);

        UserInfoAPI.getFavoriteVideos(userId, offset, new BaseAPI.APIRequestListener<FavVideoResult>() {

            @Override
            public void onAPIRequestFail(FavVideoResult result, String errorMessage) {
                if (footer != null)
                    footer.setState(TaskState.FAILED);
                // With nothing on screen, a failure shows the full-page error; otherwise it only
                // stops the refresh indicator and keeps the rows already loaded.
                if (pageLoader != null) {
                    if (favVideos.isEmpty())
                        pageLoader.showError(null);
                    else
                        pageLoader.finishRefresh();
                }
            }

            @Override
            public void onAPIRequestSuccess(FavVideoResult result) {
                // Drops stale responses. Example: a page-20 request is in flight when the user
                // refreshes, so `offsetId` becomes 0. The page-20 reply then arrives, 20 != 0, and
                // it is ignored, so it cannot be appended after the cleared list.
                if (offset != offsetId)
                    return;
                if (pageLoader != null)
                    pageLoader.finishRefresh();
                // Only a first-page response replaces the list; every other page appends.
                if (offsetId == 0) {
                    favVideos.clear();
                }
                // The cursor advances to the server-provided offset before the rows are merged.
                offsetId = result.getExtra().getOffsetId();
                List<FavVideoInfo> found = result.getInfos();
                // A non-empty page marks the footer successful and appends. An empty page marks
                // loading complete but still rebinds the adapter, so a cleared first page shows as
                // empty.
                if (found != null && found.size() > 0) {
                    if (footer != null)
                        footer.setState(TaskState.SUCCESSFUL);
                    favVideos.addAll(found);
                    if(adapter != null){
                        adapter.setData(favVideos);
                    }
                } else {
                    if (footer != null)
                        footer.setState(TaskState.COMPLETE);
                    if (adapter != null) {
                        adapter.setData(favVideos);
                    }
                }

                // A non-positive next offset also ends paging, overriding the SUCCESSFUL state set
                // above even when this page had rows.
                if (offsetId <= 0 && footer != null) {
                    footer.setState(TaskState.COMPLETE);
                }
                // The empty hint wording depends on whether the viewer owns the list.
                if (favVideos.size() <= 0) {
                    emptyView.showHint(UserSession.getInstance().isCurrentUser(userId) ? "主人，您还没有收藏MV呢~" :
                            "这家伙真懒，一支MV都没收藏~");
                } else {
                    emptyView.hide();
                }
            }

        });
    }


    /**
     * Binds `FavVideoInfo` rows. Its click handlers change the bound item and call
     * `notifyDataSetChanged`, so rows always redraw from the shared `favVideos` objects.
     */
    class FavoriteVideoAdapter extends BaseListAdapter<FavVideoInfo> {


        public FavoriteVideoAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.favorite_mv_item, null, false);
            // The holder is stored as the view's tag, so `bindView` reuses the subview lookups for
            // recycled rows.
            view.setTag(new FavVideoViewHolder(view));
            return view;
        }

        @Override
        protected void bindView(View view, final FavVideoInfo info, int position, ViewGroup parent) {
            FavVideoViewHolder holder = (FavVideoViewHolder) view.getTag();
            // The cover is requested at half the screen width and the list item height, with the
            // default profile image as placeholder.
            ImageLoader.display(holder.cover, info.getCover(), DensityUtils.getScreenWidth() / 2,
                    (int) FavoriteMVActivity.this.getResources().getDimension(R.dimen.video_list_item_height),
                    R.drawable.icon_profile_pic_default);
            holder.raceStatus.setVisibility(View.GONE);
            holder.title.setText(VideoItemHolder.wrapWithMarks("《", "》", info.getTitle()));
            holder.artist.setText(String.format("演唱者:%s", info.getNickName()));
            holder.supportCount.setText(String.format("赞:%d", info.getSupportCount()));
            holder.peakCount.setText(String.format("爆:%d", info.getPeakCount()));
            holder.collectCount.setText(String.format("收藏:%d", info.getCollectCount()));
            holder.commentCount.setText(String.format("评论:%d", info.getCommentCount()));
            // The favorite icon follows `getIsFav()`. The peak icon is lit whenever the video has
            // any peaks at all, not only the viewer's.
            holder.favButton.setImageResource(info.getIsFav() ? R.drawable.icon_fav_selected : R.drawable.icon_fav_normal);
            holder.peakButton.setImageResource(info.getPeakCount() > 0 ? R.drawable.icon_peak_selected : R.drawable.icon_peak_normal);
            holder.favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action runs only when `checkLoginOrPrompt` returns true.
                    if (UserSession.getInstance().checkLoginOrPrompt(FavoriteMVActivity.this)) {
                        // Toggles the favorite. On success the flag flips and the collect count
                        // moves by one; on failure nothing changes. An unfavorited row stays in
                        // the list until the next reload.
                        if (info.getIsFav()) {
                            VideoAPI.deCollectVideo(new BaseAPI.APIRequestListener<BaseData>() {

                                @Override
                                public void onAPIRequestFail(BaseData result, String errorMessage) {
                                }

                                @Override
                                public void onAPIRequestSuccess(BaseData result) {
                                    info.setIsFav(false);
                                    info.setCollectCount(info.getCollectCount() - 1);
                                    notifyDataSetChanged();
                                }
                            }, info.getVideoId());
                        } else {
                            VideoAPI.collectVideo(info.getVideoId(), new BaseAPI.APIRequestListener<BaseData>() {

                                @Override
                                public void onAPIRequestFail(BaseData result, String errorMessage) {
                                }

                                @Override
                                public void onAPIRequestSuccess(BaseData result) {
                                    info.setIsFav(true);
                                    info.setCollectCount(info.getCollectCount() + 1);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            });

            holder.peakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().checkLoginOrPrompt(FavoriteMVActivity.this)) {
                        // `PeakDialog` gets a click listener that sends the peak request.
                        PeakDialog peakDialog = new PeakDialog(FavoriteMVActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoAPI.peak(info.getVideoId(), new BaseAPI.APIRequestListener<PeakVideoResult>() {
                                    @Override
                                    public void onAPIRequestSuccess(PeakVideoResult result) {
                                        ToastUtils.show("恭喜爆灯成功");
                                        // The peak count and the user's balance both come from the
                                        // server reply, and session listeners are notified so
                                        // other screens see the new balance.
                                        info.setPeakCount(result.getPeakVideoInfo().getPeakCount());
                                        notifyDataSetChanged();
                                        UserSession.getInstance().getUserInfo().setBalance(result.getPeakVideoInfo().getBalance());
                                        UserSession.getInstance().notifyUserInfoChanged();
                                    }

                                    @Override
                                    public void onAPIRequestFail(PeakVideoResult result, String errorMessage) {
                                        // Result code 100 opens a confirm dialog whose confirm
                                        // button starts `RechargeActivity`; any other failure
                                        // toasts the server's message.
                                        if (result.getCode() == 100) {
                                            ConfirmDialog.show(FavoriteMVActivity.this, ">_<纳尼?~您的麦穗数量不够哦~"
                                                    , new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            RechargeActivity.start(FavoriteMVActivity.this);
                                                        }

                                                    }, null);
                                        } else {
                                            ToastUtils.show(result.getMessage());
                                        }
                                    }
                                });
                            }
                        });
                        peakDialog.show();
                    }
                }
            });

        }
    }

    /**
     * Caches one row's subviews, looked up once per inflated view.
     */
    class FavVideoViewHolder {
        View rootView;
        ImageView cover;
        ImageView raceStatus;
        TextView title;
        TextView artist;
        TextView supportCount;
        TextView peakCount;
        TextView collectCount;
        TextView commentCount;

        ImageView favButton;
        ImageView peakButton;

        public FavVideoViewHolder(View rootView) {
            this.rootView = rootView;
            cover = (ImageView) rootView.findViewById(R.id.fav_cover);
            title = (TextView) rootView.findViewById(R.id.fav_title);
            artist = (TextView) rootView.findViewById(R.id.fav_artist);
            supportCount = (TextView) rootView.findViewById(R.id.support_count);
            peakCount = (TextView) rootView.findViewById(R.id.peak_count);
            collectCount = (TextView) rootView.findViewById(R.id.collect_count);
            commentCount = (TextView) rootView.findViewById(R.id.comment_count);
            favButton = (ImageView) rootView.findViewById(R.id.fav_action);
            peakButton = (ImageView) rootView.findViewById(R.id.peak_action);
            raceStatus = (ImageView) rootView.findViewById(R.id.race_allow_status);

        }
    }

}
