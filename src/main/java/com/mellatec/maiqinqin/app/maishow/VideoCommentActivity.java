/*
 * Shows and pages through the comments of one video, and lets the user post comments and replies
 * and act on existing ones. onNewIntent reads the video id and uploader id and loads the first
 * page. Later pages use the offset cursor that each response returns, and the footer,
 * pull-to-refresh and error-retry paths all go through loadComments. The comments list is the
 * adapter's data. Publishing puts the new comment at its head, and deleting removes the tapped
 * position. The replyTo fields carry the reply target from the action dialog into the next publish
 * and are cleared after a successful post.
 */
package com.mellatec.maiqinqin.app.maishow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.chat.NicknameSpan;
import com.mellatec.maiqinqin.app.chat.TextViewFixTouchConsume;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import com.mellatec.maiqinqin.common.emoji.EmoticonManager;
import com.mellatec.maiqinqin.common.emoji.EmoticonsWithInputLayout;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.CommentAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.CommentInfo;
import com.mellatec.maiqinqin.core.api.data.CommentResult;
import com.mellatec.maiqinqin.core.api.data.PublishCommentResult;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.LogUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import adapter.BaseListAdapter;
import refresh.RefreshHelper;
import app.input.UserSession;
import app.common.TaskState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoCommentActivity extends StickActionBarActivity {
    private static final String TAG = "VideoCommentActivity";

    class CommentListAdapter extends BaseListAdapter<CommentInfo> {

        public CommentListAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            View convertView = inflater.inflate(R.layout.video_comment_item, null, false);
            CommentViewHolder holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        protected void bindView(View view, final CommentInfo data, final int position, ViewGroup parent) {
            // A fresh holder is built from the reused view here, so the holder that createView
            // stored in the tag is not read.
            CommentViewHolder holder = new CommentViewHolder(view);
            VideoCommentActivity.bindComment(VideoCommentActivity.this, holder, data);
            holder.expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is stored in a field, so it is replaced each time a row's expand
                    // icon is tapped.
                    actionDialog = new CommentActionDialog(VideoCommentActivity.this, new CommentActionDialog.CommentActionListener() {
                        @Override
                        public void onReply() {
                            // These values stay set until a publish succeeds, so the next send
                            // goes out as a reply to this comment.
                            replyToCommentId = data.getId();
                            replyToUserId = data.getUserId();
                            replyToNickName = data.getNickName();
                            // Scrolls to the tapped row and opens the input with a reply hint
                            // naming the target user.
                            commentListView.setSelection(position);
                            inputPanel.requestInput("回复 " + replyToNickName);
                        }

                        @Override
                        public void onDelete() {
                            CommentAPI.deleteComment(data.getId(), new BaseAPI.APIRequestListener<BaseData>() {
                                @Override
                                public void onAPIRequestSuccess(BaseData result) {
                                    onDeleteSuccess(result);
                                }

                                @Override
                                public void onAPIRequestFail(BaseData result, String errorCode) {
                                    onDeleteFail(result, errorCode);
                                }

                                public void onDeleteSuccess(BaseData result) {
                                    ToastUtils.show("评论已删除");
                                    // Removes by the row position captured when the row was bound,
                                    // then pushes the changed list to the adapter.
                                    comments.remove(position);
                                    commentAdapter.setData(comments);
                                }

                                public void onDeleteFail(BaseData result, String errorCode) {
                                    ToastUtils.show("评论删除失败");
                                }
                            });
                        }

                        @Override
                        public void onReport() {
                            ToastUtils.show("举报成功");
                        }
                    });
                    // Own comment: delete only; video owner: all actions; others: reply and report
                    if (UserSession.getInstance().isCurrentUser(CountFormatter.formatInt(data.getUserId()))) {
                        actionDialog.setActionsVisible(false, true, false);
                    } else if (UserSession.getInstance().isCurrentUser(uploaderUserId)) {
                        actionDialog.setActionsVisible(true, true, true);
                    } else {
                        actionDialog.setActionsVisible(true, false, true);
                    }
                    actionDialog.show();
                }
            });
        }
    }

    private CommentListAdapter commentAdapter;
    private List<CommentInfo> comments = new ArrayList<CommentInfo>();
    /**
     * This is the paging cursor. Zero asks for the first page, and each successful load sets it
     * from the response.
     */
    private int offsetId;
    /**
     * The reply target fields are 0, 0 and empty (or null before any reply) when the next comment
     * is not a reply.
     */
    private int replyToCommentId;
    private int replyToUserId;
    private String replyToNickName;
    /**
     * The uploader and video ids come from the intent extras in onNewIntent.
     */
    private String uploaderUserId;
    private String videoId;
    private RefreshHelper loadingHelper;
    private FooterView footerView;
    private EmoticonsWithInputLayout inputPanel;
    private DragUpdateListView commentListView;
    private CommentActionDialog actionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("评论");
        setContentView(R.layout.video_comment_layout);

        commentListView = (DragUpdateListView) findViewById(R.id.comment_listview);
        // The retry callback from the loading or error view resets paging to the first page, shows
        // the loading state again and reloads.
        loadingHelper = new RefreshHelper(this, new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                offsetId = 0;
                loadingHelper.showLoading(null);
                loadComments(offsetId);
            }
        }, (ViewGroup) getContentContainer());

        footerView = new FooterView(getLayoutInflater(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer tap loads the next page using the cursor from the last successful
                // response.
                loadComments(offsetId);
            }
        });
        commentListView.addFooterView(footerView.getView());
        // Pull-to-refresh reloads from the first page. loadComments clears the list when that
        // response arrives, not before.
        commentListView.setDragUpdateListener(new DragUpdateHelper.DragUpdateListener() {
            @Override
            public void onRefresh() {
                offsetId = 0;
                loadComments(offsetId);
            }
        });

        commentAdapter = new CommentListAdapter(this);
        commentListView.setAdapter(commentAdapter);

        inputPanel = (EmoticonsWithInputLayout) findViewById(R.id.input_panel);
        inputPanel.setSendListener(new EmoticonsWithInputLayout.SendListener() {
            @Override
            public void onSend(final String content) {
                // Empty input is rejected locally, before any request is sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请吐点什么吧~");
                    return;
                }
                // replyToCommentId is 0 when the comment is not a reply. The other reply fields
                // only affect the local copy built on success.
                CommentAPI.publishComment(videoId, content, replyToCommentId, "", new BaseAPI.APIRequestListener<PublishCommentResult>() {
                    @Override
                    public void onAPIRequestSuccess(PublishCommentResult result) {
                        onPublishSuccess(result);
                    }

                    @Override
                    public void onAPIRequestFail(PublishCommentResult result, String errorCode) {
                        onPublishFailure(result, errorCode);
                    }

                    public void onPublishSuccess(PublishCommentResult result) {
                        ToastUtils.show("评论成功");
                        inputPanel.reset();
                        inputPanel.hideInput();
                        inputPanel.setSendEnabled(true);
                        inputPanel.setHint("");

                        // Instead of reloading, a local copy of the comment is built from the
                        // server-assigned id, the current user's profile and the reply fields. Its
                        // add time is in seconds, which matches what formatTime expects.
                        CommentInfo newComment = new CommentInfo();
                        newComment.setAddTime(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        newComment.setId(result.getPublishCommentInfo().getId());
                        newComment.setAvatar(UserSession.getInstance().getUserInfo().getAvatar());
                        newComment.setNickName(UserSession.getInstance().getUserInfo().getNickName());
                        newComment.setContent(content);
                        newComment.setUserId(CountFormatter.parseInt(UserSession.getInstance().getUserInfo().getUserId()));
                        newComment.setToCommentId(replyToCommentId);
                        newComment.setToUserId(replyToUserId);
                        newComment.setToNickName(replyToNickName);
                        // The new comment goes at index 0, so it shows at the top of the list.
                        comments.add(0, newComment);
                        commentAdapter.setData(comments);

                        // The reply target is cleared only after a successful post. After a
                        // failure it stays in place for the next send.
                        replyToCommentId = 0;
                        replyToNickName = "";
                        replyToUserId = 0;
                    }

                    public void onPublishFailure(PublishCommentResult result, String errorCode) {
                        ToastUtils.show("评论失败");
                    }
                });
            }
        });
        inputPanel.setMoreButtonVisible(false);

        // The launch intent goes through the same path as later intents, so the ids are read and
        // the first page is loaded in a single place.
        onNewIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        inputPanel.handleBack();
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when hideEmoticons returns false.
        if (!inputPanel.hideEmoticons()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-delivered intents replace the video and uploader ids and restart from the first page.
        // A null intent keeps the current ids but still reloads.
        super.onNewIntent(intent);
        if (intent != null) {
            videoId = intent.getStringExtra("video_id");
            uploaderUserId = intent.getStringExtra("userid");
        }
        offsetId = 0;
        loadComments(offsetId);
    }

    /**
     * The extra keys here must match the ones read in onNewIntent.
     */
    public static void start(Context context, String videoId, String userId) {
        context.startActivity(new Intent(context, VideoCommentActivity.class).
                putExtra("video_id", videoId).putExtra("userid", userId));
    }

    /**
     * The parameter shadows the field. The clear-on-first-page check reads the parameter, so a
     * reply clears the list only when it answers a first-page request.
     */
    private void loadComments(final int offsetId) {
        // The footer shows its started state until the response arrives.
        footerView.setState(TaskState.STARTED);
        CommentAPI.getCommentList(videoId, offsetId, new BaseAPI.APIRequestListener<CommentResult>() {
            @Override
            public void onAPIRequestSuccess(CommentResult result) {
                onLoadSuccess(result);
            }

            @Override
            public void onAPIRequestFail(CommentResult result, String errorCode) {
                onLoadFail(result, errorCode);
            }

            public void onLoadSuccess(CommentResult result) {
                // An offset of 0 means the first page was requested
                if (offsetId == 0) {
                    comments.clear();
                    if (commentAdapter != null) {
                        commentAdapter.setData(comments);
                    }
                }
                // Whatever comes back is stored in the field, not the parameter, and becomes the
                // cursor for the next footer tap.
                VideoCommentActivity.this.offsetId = result.getExtra().getOffsetId();

                List<CommentInfo> commentInfos = result.getInfos();
                // A page with items adds them to the end of the list. An empty or null page marks
                // the footer complete.
                if (commentInfos != null && commentInfos.size() > 0) {
                    footerView.setState(TaskState.SUCCESSFUL);
                    comments.addAll(commentInfos);
                    if (commentAdapter != null) {
                        commentAdapter.setData(comments);
                    }
                    // This logs every comment in the list, not only the page that just arrived.
                    for (CommentInfo comment : comments) {
                        LogUtils.d(TAG, comment.getId() + ":" + comment.getUserId() + ":" + comment.getNickName());
                    }
                } else {
                    footerView.setState(TaskState.COMPLETE);
                }
                if (commentListView != null) {
                    commentListView.finishUpdate();
                }
                if (loadingHelper != null) {
                    loadingHelper.finishRefresh();
                }
                // A returned cursor of 0 or less means there are no more pages. The footer is then
                // marked complete even if this page added items, overriding the SUCCESSFUL state
                // set above.
                if (VideoCommentActivity.this.offsetId <= 0) {
                    if (footerView != null) {
                        footerView.setState(TaskState.COMPLETE);
                    }
                }
            }

            public void onLoadFail(CommentResult result, String errorCode) {
                if (footerView != null) footerView.setState(TaskState.FAILED);
                if (commentListView != null) {
                    commentListView.finishUpdate();
                }
                if (loadingHelper != null) {
                    // The full error view replaces the screen only when nothing is loaded yet.
                    // With comments already shown, the refresh indicator is simply finished and
                    // the list stays.
                    if (comments.isEmpty()) {
                        loadingHelper.showError(null);
                    } else {
                        loadingHelper.finishRefresh();
                    }
                }
            }
        });
    }

    /**
     * Fills one comment row: avatar, nickname with gender icon, time, and content with emoticons.
     * A reply is prefixed with the target's nickname, which can be tapped.
     */
    public static void bindComment(final Context context, CommentViewHolder holder, final CommentInfo info) {
        ImageLoader.display(holder.avatarView, info.getAvatar(), DensityUtils.dpToPx(48), DensityUtils.dpToPx(48), R.drawable.icon_profile_pic_default);
        holder.nicknameView.setText(info.getNickName());
        holder.nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                info.getGender() == 1 ? R.drawable.icon_comment_male : R.drawable.icon_comment_female, 0);
        holder.timeView.setText(formatTime(info.getAddTime()));
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the avatar opens the comment author's profile.
                UserInfoActivity.openUserInfo(context, String.valueOf(info.getUserId()));
            }
        });

        String orignContent = info.getContent();
        SpannableString span = new SpannableString(orignContent);

        // The reply prefix is shown only when the target comment id, target user id and target
        // nickname are all set. This is why a new comment that is not a reply, with 0, 0 and an
        // empty string, shows its plain content.
        if (info.getToCommentId() > 0 && info.getToUserId() > 0 && !TextUtils.isEmpty(info.getToNickName())) {
            String replyContent = "回复 " + info.getToNickName() + ":" + orignContent;
            span = new SpannableString(replyContent);
            // For nickname "Ann" the text becomes "回复 Ann:hello", and indexOf returns 3, so the
            // clickable span covers characters 3 to 6.
            int keyStart = replyContent.indexOf(info.getToNickName());
            int keyEnd = keyStart + info.getToNickName().length();

            NicknameSpan nickNameClickable = new NicknameSpan(String.valueOf(info.getToUserId()),
                    info.getToNickName(), new NicknameSpan.NicknameClickListener() {
                @Override
                public void onNicknameClick(String userId, String nickname) {
                    UserInfoActivity.openUserInfo(context, userId);
                }
            });
            nickNameClickable.setColor(0xFF3EACF5);
            span.setSpan(nickNameClickable, keyStart, keyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.contentView.setText(EmoticonManager.getInstance().toSpannable(context, span));
        // A movement method is set so that the nickname span can receive taps inside the text
        // view.
        holder.contentView.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());
    }

    /**
     * time is in seconds since the epoch and is shown as month-day hour:minute in the device's
     * default time zone. A new formatter is created on each call.
     */
    private static String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(TimeUnit.SECONDS.toMillis(time));
    }
}
