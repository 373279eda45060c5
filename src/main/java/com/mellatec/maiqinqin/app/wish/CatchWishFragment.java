/*
 * Runs a draw screen that spends the user's limited chances to catch another user's wish through
 * WishAPI, then shows either a hint panel or the caught wish's profile card. Three fields hold the
 * shared state: wish is null when nothing is held, wishIndex selects the background after
 * consecutive empty draws, and chanceCount is the number of draws left. Every network result
 * writes these fields and then calls refreshWishView, which rebuilds the visible views from them.
 * onViewCreated attaches one click listener that dispatches by view id, draws the initial hint and
 * starts loadChanceCount; its success refreshes the view again with the server's count.
 */
package com.mellatec.maiqinqin.app.wish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.chat.PrivateMessageActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.WishAPI;
import com.mellatec.maiqinqin.core.api.data.CatchWishResult;
import com.mellatec.maiqinqin.core.api.data.ChanceOfCatchingWishResult;
import com.mellatec.maiqinqin.core.api.data.WishInfo;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.EnvironmentUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;
import dialog.LoadingDialog;

import app.follow.FollowManager;

import app.gift.GiftCatalog;
import app.gift.GiftItem;

public class CatchWishFragment extends Fragment {
    /**
     * Index 0 is the starting background, used while wishIndex is 0; indices 1 to 4 are used after
     * successive empty draws and stay on the last one.
     */
    private static final int[] BG_RES_IDS = {
            R.drawable.bg_catch_wish,
            R.drawable.bg_catch_no_wish_1,
            R.drawable.bg_catch_no_wish_2,
            R.drawable.bg_catch_no_wish_3,
            R.drawable.bg_catch_no_wish_4
    };
    private View hintPanel;
    private TextView hintText;
    private Button againButton;
    private ImageView avatarIcon;
    private ImageView onlineIcon;
    private ImageView followIcon;
    private TextView nicknameText;
    private TextView ageSexText;
    private View constellationDivider;
    private TextView constellationText;
    private TextView contentText;
    private Button nextButton;
    private Button chatButton;
    private TextView titleText;
    private ImageView giftIcon;

    /**
     * Null means no wish is shown and the hint panel is visible; it is set only when a draw
     * returns a wish with a positive id.
     */
    private WishInfo wish;
    private LoadingDialog progressDialog;
    /**
     * Zero means either the starting state or a caught wish; each empty or failed draw without a
     * shown wish adds one, up to BG_RES_IDS.length - 1, which is 4.
     */
    private int wishIndex = 0;
    /**
     * Starts at 1 so the start hint is enabled before the server's count arrives.
     */
    private int chanceCount = 1;
    /**
     * Counts consecutive failures of loadChanceCount; a loaded chance resets it to zero.
     */
    private int failCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so the dialog already exists when catchWish runs and when onDestroy
        // checks it.
        progressDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.catch_wish_layout, null, false);
        hintPanel = contentView.findViewById(R.id.catch_wish_hint_panel);
        hintText = (TextView)contentView.findViewById(R.id.catch_wish_hint);
        againButton = (Button)contentView.findViewById(R.id.catch_wish_again_button);
        avatarIcon = (ImageView)contentView.findViewById(R.id.wish_avatar_icon);
        onlineIcon = (ImageView)contentView.findViewById(R.id.online_icon);
        followIcon = (ImageView)contentView.findViewById(R.id.follow_icon);
        nicknameText = (TextView)contentView.findViewById(R.id.wish_nickname);
        ageSexText = (TextView)contentView.findViewById(R.id.wish_age_sex);
        constellationDivider = contentView.findViewById(R.id.wish_constellation_divider);
        constellationText = (TextView)contentView.findViewById(R.id.wish_constellation);
        contentText = (TextView)contentView.findViewById(R.id.wish_Content);
        nextButton = (Button)contentView.findViewById(R.id.catch_next_wish_button);
        chatButton = (Button)contentView.findViewById(R.id.chat_to_button);
        titleText = (TextView)contentView.findViewById(R.id.wish_title);
        giftIcon = (ImageView)contentView.findViewById(R.id.wish_gift_icon);
        return contentView;
    }

    /**
     * Fetches the remaining number of draws. On success with a non-null chance it stores the
     * count, resets failCount and refreshes the view. On failure it asks again at once, up to five
     * attempts in a row. After that it shows a network dialog if the device is offline, otherwise
     * the server's message if a result object came back, and nothing when the result is null.
     */
    public void loadChanceCount() {
        WishAPI.getChanceOfCatchingWish(new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestFail(Object horseDetail, String errMsg) {
                onChanceFailed((ChanceOfCatchingWishResult) horseDetail, errMsg);
            }

            @Override
            public void onAPIRequestSuccess(Object horseDetail) {
                onChanceLoaded((ChanceOfCatchingWishResult) horseDetail);
            }

            public void onChanceLoaded(ChanceOfCatchingWishResult result) {
                ChanceOfCatchingWishResult.ChanceOfCatchingWish chance = result.getChanceOfCatchingWish();
                // A success without a chance object leaves chanceCount and failCount as they were
                // and does not refresh.
                if (chance != null) {
                    chanceCount = chance.getCountOfChance();
                    failCount = 0;
                    refreshWishView();
                }
            }

            public void onChanceFailed(ChanceOfCatchingWishResult horseDetail, String errMsg) {
                failCount++;
                // Trace: failures 1 to 4 each issue another request, and the fifth failure
                // (failCount 5) stops retrying and falls through to the dialogs.
                if (failCount < 5) {
                    loadChanceCount();
                } else if (!EnvironmentUtils.NetworkState.isConnected()) {
                    ConfirmDialog.show(getActivity(), "您的网络有问题，请检查您的网络");
                } else if (horseDetail != null) {
                    ConfirmDialog.show(getActivity(), horseDetail.getMessage());
                }
            }
        });
    }


    /**
     * Shared by all six clickable views that onViewCreated registers; the view id selects the
     * action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.catch_wish_hint:
                    // The hint only starts a draw in the starting state; after an empty draw,
                    // refreshWishView disables it and the again button takes over.
                    if (wishIndex == 0) {
                        // With no chances left, a dialog is shown whose two confirm callbacks both
                        // disable the next and again buttons; otherwise a draw is made.
                        if (chanceCount <= 0) {
                            ConfirmDialog.show(getActivity(), null, "今天的抢绣球机会用光了，明天再来吧！",
                                    new DialogCallback.ConfirmListener<DialogResult>() {
                                        @Override
                                        public void onConfirm(DialogResult result) {
                                            nextButton.setEnabled(false);
                                            againButton.setEnabled(false);
                                        }
                                    }, new DialogCallback.ConfirmListener<DialogResult>() {
                                        @Override
                                        public void onConfirm(DialogResult result) {
                                            nextButton.setEnabled(false);
                                            againButton.setEnabled(false);
                                        }
                                    });
                        } else {
                            catchWish();
                        }
                    }
                    break;
                case R.id.catch_wish_again_button:
                    if (chanceCount <= 0) {
                        ConfirmDialog.show(getActivity(), null, "今天的抢绣球机会用光了，明天再来吧！",
                                new DialogCallback.ConfirmListener<DialogResult>() {
                                    @Override
                                    public void onConfirm(DialogResult result) {
                                        nextButton.setEnabled(false);
                                        againButton.setEnabled(false);
                                    }
                                }, new DialogCallback.ConfirmListener<DialogResult>() {
                                    @Override
                                    public void onConfirm(DialogResult result) {
                                        nextButton.setEnabled(false);
                                        againButton.setEnabled(false);
                                    }
                                });
                    } else {
                        catchWish();
                    }
                    break;
                // Does nothing until a wish has been caught, because the user id comes from the
                // current wish.
                case R.id.wish_avatar_icon:
                    if (wish != null) {
                        UserInfoActivity.openUserInfo(getActivity(), wish.getUserId());
                    }
                    break;
                case R.id.follow_icon:
                    toggleFollow();
                    break;
                case R.id.catch_next_wish_button:
                    if (chanceCount <= 0) {
                        ConfirmDialog.show(getActivity(), null, "今天的抢绣球机会用光了，明天再来吧！",
                                new DialogCallback.ConfirmListener<DialogResult>() {
                                    @Override
                                    public void onConfirm(DialogResult result) {
                                        nextButton.setEnabled(false);
                                        againButton.setEnabled(false);
                                    }
                                }, new DialogCallback.ConfirmListener<DialogResult>() {
                                    @Override
                                    public void onConfirm(DialogResult result) {
                                        nextButton.setEnabled(false);
                                        againButton.setEnabled(false);
                                    }
                                });
                    } else {
                        catchWish();
                    }
                    break;
                case R.id.chat_to_button:
                    if (wish != null) {
                        // The chat screen receives the wish owner's id and nickname as the
                        // "userid" and "nick_name" extras.
                        startActivity(new Intent(getActivity(), PrivateMessageActivity.class)
                                .putExtra("userid", wish.getUserId())
                                .putExtra("nick_name", wish.getNickName()));
                    }
                    break;
            }
        }
    };

    /**
     * Asks FollowManager for the current state and then performs the opposite action, updating the
     * icon from the action's callback result. Does nothing when no wish is shown.
     */
    private void toggleFollow() {
        if (wish != null) {
            FollowManager.getInstance().checkFollowing(wish.getUserId(), new FollowManager.FollowCallback() {
                @Override
                public void onResult(boolean isFollowed) {
                    if (isFollowed) {
                        FollowManager.getInstance().unfollow(getActivity(), wish.getUserId(),
                                new FollowManager.FollowCallback() {
                                    @Override
                                    public void onResult(boolean isFollowed) {
                                        // In this callback, true shows the unfollowed icon and
                                        // false shows the mutual or followed icon, chosen by
                                        // getIsFriend.
                                        followIcon.setImageResource(isFollowed ? R.drawable.icon_wish_unfollowed :
                                                (wish.getIsFriend() ? R.drawable.icon_wish_xfollowed : R.drawable.icon_wish_followed));
                                    }
                                });
                    } else {
                        FollowManager.getInstance().follow(getActivity(), wish.getUserId(),
                                new FollowManager.FollowCallback() {
                                    @Override
                                    public void onResult(boolean isFollowed) {
                                        // In this callback, true shows the mutual icon for friends
                                        // or the followed icon otherwise, and false shows the
                                        // unfollowed icon.
                                        followIcon.setImageResource(isFollowed ? (wish.getIsFriend() ?
                                                R.drawable.icon_wish_xfollowed : R.drawable.icon_wish_followed) :
                                                R.drawable.icon_wish_unfollowed);
                                    }
                                });
                    }
                }
            });

        }
    }

    /**
     * Shows the loading dialog and sends MaiqinqinApplication.pendingCount with the request. On
     * success the shown wish is first cleared and wishIndex advanced as if the draw were empty; a
     * valid wish in the response then replaces both. The remaining count is updated, the
     * out-of-chances dialog appears when it reaches zero, and the view is refreshed.
     */
    private void catchWish() {
        progressDialog.setMessage("拼命抢绣球中......");
        progressDialog.show();
        WishAPI.catchWish(MaiqinqinApplication.pendingCount, new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestFail(Object catchWishResult, String errMsg) {
                onCatchFailed((CatchWishResult)catchWishResult, errMsg);
            }

            @Override
            public void onAPIRequestSuccess(Object catchWishResult) {
                onCatchSuccess((CatchWishResult)catchWishResult);
            }

            public void onCatchSuccess(CatchWishResult result) {
                progressDialog.dismiss();
                wish = null;
                wishIndex++;
                // Clamp example: with 5 backgrounds, wishIndex 4 becomes 5 and is set back to 4.
                if (wishIndex > BG_RES_IDS.length - 1) {
                    wishIndex = BG_RES_IDS.length - 1;
                }
                CatchWishResult.CatchInfo info = result.getCatchInfo();
                if (info != null) {
                    // A wish counts only when CountFormatter.parseLong gives its id a value above
                    // zero; a wish whose id parses to 0 is treated as an empty draw.
                    if (info.getWishInfo() != null && CountFormatter.parseLong(info.getWishInfo().getId()) > 0) {
                        wish = info.getWishInfo();
                        wishIndex = 0;
                    }
                    // Only updated when the response carries catch info; otherwise the previous
                    // count is kept.
                    chanceCount = info.getCountOfChance();
                }
                // The dialog appears before refreshWishView, which also disables the buttons
                // because chanceCount is not above zero.
                if (chanceCount <= 0) {
                    ConfirmDialog.show(getActivity(), null, "今天的抢绣球机会用光了，明天再来吧！",
                            new DialogCallback.ConfirmListener<DialogResult>() {
                                @Override
                                public void onConfirm(DialogResult result) {
                                    nextButton.setEnabled(false);
                                    againButton.setEnabled(false);
                                }
                            }, new DialogCallback.ConfirmListener<DialogResult>() {
                                @Override
                                public void onConfirm(DialogResult result) {
                                    nextButton.setEnabled(false);
                                    againButton.setEnabled(false);
                                }
                            });
                }
                refreshWishView();
            }

            // Advances the background only when no wish is on screen, so a failed draw leaves a
            // shown wish card in place. The toast uses the server's message when a result exists
            // and a fixed retry message otherwise.
            public void onCatchFailed(CatchWishResult result, String errMsg) {
                progressDialog.dismiss();
                if (wish == null) {
                    wishIndex++;
                    if (wishIndex > BG_RES_IDS.length - 1) {
                        wishIndex = BG_RES_IDS.length - 1;
                    }
                    refreshWishView();
                }
                if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show("抢绣球失败了，再试一次吧");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible loading dialog so it does not stay on screen after the
        // fragment is destroyed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintText.setOnClickListener(clickListener);
        againButton.setOnClickListener(clickListener);
        avatarIcon.setOnClickListener(clickListener);
        followIcon.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        chatButton.setOnClickListener(clickListener);

        // Sets up the same starting state that refreshWishView draws for wishIndex 0, before any
        // count has loaded.
        hintPanel.setVisibility(View.VISIBLE);
        againButton.setVisibility(View.GONE);
        hintText.setEnabled(true);
        hintText.setText("开始抢绣球");
        hintText.setBackgroundResource(BG_RES_IDS[0]);
        refreshWishView();
        // Runs after the listeners are attached; its success calls refreshWishView with the real
        // count.
        loadChanceCount();
    }

    /**
     * Rebuilds the screen from wish, wishIndex and chanceCount. The null check skips the work when
     * hintPanel has not been bound yet, which is the case until onCreateView has run.
     */
    private void refreshWishView() {
        if (hintPanel != null) {
            if (wish == null) {
                hintPanel.setVisibility(View.VISIBLE);
                // Starting state: the again button is hidden and the start hint is clickable only
                // while chances remain.
                if (wishIndex == 0) {
                    againButton.setVisibility(View.GONE);
                    hintText.setEnabled(chanceCount > 0);
                    hintText.setText("开始抢绣球");
                    hintText.setBackgroundResource(BG_RES_IDS[wishIndex]);
                } else {
                    // After empty draws, the again button shows the count appended to its label
                    // (for example 3 with three chances left), and the hint is blanked and
                    // disabled over the background for that step.
                    againButton.setEnabled(chanceCount > 0);
                    againButton.setVisibility(View.VISIBLE);
                    againButton.setText("再抢一次" + chanceCount);
                    hintText.setText("");
                    hintText.setEnabled(false);
                    hintText.setBackgroundResource(BG_RES_IDS[wishIndex]);
                }
            } else {
                hintPanel.setVisibility(View.GONE);
                // Loads the avatar at the view's current size, with the default profile picture as
                // the placeholder.
                ImageLoader.display(avatarIcon, wish.getAvatar(), avatarIcon.getWidth(), avatarIcon.getHeight(), R.drawable.icon_profile_pic_default);
                onlineIcon.setVisibility(wish.getIsOnline() ? View.VISIBLE : View.GONE);
                FollowManager.getInstance().checkFollowing(wish.getUserId(), new FollowManager.FollowCallback() {
                    @Override
                    public void onResult(boolean isFollowed) {
                        if (isFollowed) {
                            followIcon.setImageResource(wish.getIsFriend() ? R.drawable.icon_wish_xfollowed : R.drawable.icon_wish_followed);
                        } else {
                            followIcon.setImageResource(R.drawable.icon_wish_unfollowed);
                        }
                    }
                });
                nicknameText.setText(wish.getNickName());
                // Only gender 1 gets the male styling; any other value gets the female background
                // and icon.
                boolean isMale = wish.getGender() == 1;
                ageSexText.setBackgroundResource(isMale ? R.drawable.bg_rank_male : R.drawable.bg_rank_female);
                ageSexText.setCompoundDrawablesWithIntrinsicBounds(0, 0, isMale ? R.drawable.icon_rank_male : R.drawable.icon_rank_female, 0);
                ageSexText.setText(wish.getAge());
                // An empty or null constellation hides both the divider and the label.
                boolean hasConstel = !TextUtils.isEmpty(wish.getConstellation());
                constellationDivider.setVisibility(hasConstel ? View.VISIBLE : View.GONE);
                constellationText.setVisibility(hasConstel ? View.VISIBLE : View.GONE);
                constellationText.setText(wish.getConstellation());
                // When the gift id is not in GiftCatalog, the title line and gift icon are hidden.
                GiftItem giftItem = GiftCatalog.getItem(wish.getGiftId());
                if (giftItem == null) {
                    titleText.setVisibility(View.GONE);
                    giftIcon.setVisibility(View.GONE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    giftIcon.setVisibility(View.VISIBLE);
                    giftIcon.setImageResource(giftItem.getIconRes());
                    String title = String.format("%s和TA的心意%s:", wish.getNickName(), giftItem.getName());
                    SpannableString span = new SpannableString(title);
                    // Both spans use the same opaque orange ARGB color; separate span objects are
                    // needed because one span can be attached at only one range.
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(0xffff801a);
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xffff801a);
                    // The nickname is found from the start of the title and the gift name from the
                    // end, so the gift name, which comes after the nickname in the format string,
                    // is still coloured when the nickname contains the same text.
                    int start1 = title.indexOf(wish.getNickName());
                    span.setSpan(colorSpan1, start1, start1 + wish.getNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int start2 = title.lastIndexOf(giftItem.getName());
                    span.setSpan(colorSpan2, start2, start2 + giftItem.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleText.setText(span);
                }
                contentText.setText(wish.getContent());
                // The next button stays enabled only while chances remain, and its label shows the
                // count.
                nextButton.setEnabled(chanceCount > 0);
                nextButton.setText("抢抢看" + chanceCount);
            }
        }
    }
}
