/*
 * Shows one user's profile: header fields, follow and message buttons, up to four video
 * thumbnails, four photos and five visitor avatars. The profile id comes from the "userid"
 * argument, but when hosted in MainActivity it tracks the logged-in session user through
 * setArguments and the UserSession callbacks. onShow starts loadUserInfo when nothing is loaded
 * yet. The answer is stored in userInfo, then either bindUserInfo fills the views or
 * showLoggedOutState resets them to placeholders. The session listener is registered in onCreate
 * and removed in onDestroy, and both view-filling methods rely on the views found in onCreateView.
 */
package com.mellatec.maiqinqin.app.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.app.chat.PrivateMessageActivity;
import com.mellatec.maiqinqin.app.component.PhotoViewActivity;
import com.mellatec.maiqinqin.app.gift.MyGiftActivity;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.app.setting.SettingActivity;
import com.mellatec.maiqinqin.common.fragment.BaseFragment;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.UserInfoAPI;
import com.mellatec.maiqinqin.core.api.data.CityData;
import com.mellatec.maiqinqin.core.api.data.PhotoInfo;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.core.api.data.UserInfoResult;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;

import java.util.ArrayList;

import app.common.CityManager;
import dialog.LoadingDialog;
import app.follow.FollowManager;
import prefs.SharedPrefs;
import app.input.UserSession;

public class UserInfoFragment extends BaseFragment implements UserSession.UserListener {

    private static final String TAG = "UserInfoFragment";

    /**
     * The slot counts size the holder arrays and must match the number of holders wired in
     * onCreateView. Each is also the divisor that gives the thumbnail width in the bind methods.
     */
    private static final int VIDEO_SLOTS = 4;
    private static final int PHOTO_SLOTS = 4;
    private static final int VISITOR_SLOTS = 5;

    /**
     * The profile being shown. It comes from the "userid" argument, or from the session user when
     * hosted in MainActivity, and it is set to "0" after logout.
     */
    private String userId;

    private ImageView coverImage;
    private ImageView avatarImage;
    private TextView followButton;
    private TextView messageButton;
    private TextView nicknameView;
    private TextView ageSexView;
    private TextView moneyView;
    private TextView labelView;

    private View videoLayout;

    /**
     * Wraps one thumbnail ImageView. The photo and visitor holders below have the same shape, and
     * only the bind methods treat them differently.
     */
    class VideoHolder {
        public VideoHolder(ImageView image) {
            this.image = image;
        }
        ImageView image;
    }

    class PhotoHolder {
        public PhotoHolder(ImageView image) {
            this.image = image;
        }
        ImageView image;
    }


    class VisitorHolder {
        public VisitorHolder(ImageView image) {
            this.image = image;
        }
        ImageView image;
    }


    private View photoLayout;

    private View favoriteView;
    private View giftView;
    private View settingView;
    private View settingLineView;

    private LoadingDialog progressDialog;

    /**
     * Starts as the NULL_USER_INFO sentinel so onShow can tell that nothing has loaded yet. It can
     * also become null after logout or after an answer without user info, and onShow treats both
     * cases as needing a load.
     */
    private UserInfo userInfo = UserInfo.NULL_USER_INFO;

    /**
     * Filled in onCreateView; until then every entry is null.
     */
    private VideoHolder[] videoHolders = new VideoHolder[VIDEO_SLOTS];

    private PhotoHolder[] photoHolders = new PhotoHolder[PHOTO_SLOTS];

    private VisitorHolder[] visitorHolders = new VisitorHolder[VISITOR_SLOTS];


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, and then userId stays null until setArguments or a session
        // callback sets it.
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("userid");
        }
        // Registering here and removing in onDestroy means session callbacks can arrive before the
        // view exists, which is why bindUserInfo checks avatarImage first.
        UserSession.getInstance().addUserListener(this);
    }


    public static UserInfoFragment newInstance(Context context,String userId) {
        Bundle args = new Bundle();
        args.putString("userid", userId);
        // Fragment.instantiate passes the bundle through setArguments, which copies "userid" into
        // the field.
        return (UserInfoFragment) Fragment.instantiate(context, UserInfoFragment.class.getName(),args);
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("userid");
        }
        // Before the fragment is attached, getActivity() is null and instanceof is false, so the
        // argument value stays. Once it is hosted in MainActivity, the session user overrides it.
        if (getActivity() instanceof MainActivity) {
            userId = UserSession.getInstance().getUserInfo().getUserId();
            userInfo = UserSession.getInstance().getUserInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_layout,null,false);
        coverImage = (ImageView) view.findViewById(R.id.profile_cover);
        avatarImage = (ImageView) view.findViewById(R.id.profile_avatar);
        followButton = (TextView) view.findViewById(R.id.profile_follow);
        messageButton = (TextView) view.findViewById(R.id.profile_send_message);

        nicknameView = (TextView) view.findViewById(R.id.profile_nickname);
        ageSexView = (TextView) view.findViewById(R.id.profile_age_sex);
        moneyView = (TextView) view.findViewById(R.id.profile_money);
        labelView = (TextView) view.findViewById(R.id.profile_label);

        videoLayout = view.findViewById(R.id.profile_video);
        // The array index follows display order, because the bind methods fill slots from index 0
        // upward.
        videoHolders[0] = new VideoHolder((ImageView) view.findViewById(R.id.video1));
        videoHolders[1] = new VideoHolder((ImageView) view.findViewById(R.id.video2));
        videoHolders[2] = new VideoHolder((ImageView) view.findViewById(R.id.video3));
        videoHolders[3] = new VideoHolder((ImageView) view.findViewById(R.id.video4));

        photoLayout = view.findViewById(R.id.profile_pic);
        photoHolders[0] = new PhotoHolder((ImageView) view.findViewById(R.id.pic1));
        photoHolders[1] = new PhotoHolder((ImageView) view.findViewById(R.id.pic2));
        photoHolders[2] = new PhotoHolder((ImageView) view.findViewById(R.id.pic3));
        photoHolders[3] = new PhotoHolder((ImageView) view.findViewById(R.id.pic4));

        favoriteView = view.findViewById(R.id.profile_fav);
        giftView = view.findViewById(R.id.profile_gift);
        settingView = view.findViewById(R.id.profile_setting);
        settingLineView = view.findViewById(R.id.setting_bottom_line);

        visitorHolders[0] = new VisitorHolder((ImageView) view.findViewById(R.id.visitor1));
        visitorHolders[1] = new VisitorHolder((ImageView) view.findViewById(R.id.visitor2));
        visitorHolders[2] = new VisitorHolder((ImageView) view.findViewById(R.id.visitor3));
        visitorHolders[3] = new VisitorHolder((ImageView) view.findViewById(R.id.visitor4));
        visitorHolders[4] = new VisitorHolder((ImageView) view.findViewById(R.id.visitor5));

        return view;
    }


    private void loadUserInfo() {

        // The dialog is created once and reused across reloads.
        if (null == progressDialog) {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.setMessage("正在请求数据,请稍候...");
        }
        // The dialog is shown only when the user can see the page, so a preloaded page does not
        // pop it up. That is why both handlers dismiss it only if it is showing.
        if(getUserVisibleHint()){
            progressDialog.show();
        }

        // Asynchronous request. Both callbacks cast the result to UserInfoResult before handing it
        // on.
        UserInfoAPI.userInfo(userId, new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestFail(Object result, String errorMsg) {
                handleFail((UserInfoResult) result, errorMsg);
            }

            @Override
            public void onAPIRequestSuccess(Object result) {
                handleSuccess((UserInfoResult) result);
            }

            public void handleSuccess(final UserInfoResult data) {
               // The answer replaces userInfo even when it carries no user. Null leads to the
               // logged-out look, and the next onShow loads again.
               userInfo = data.getUserInfo();
                if (null!=userInfo) {
                    bindUserInfo();
                }else{
                    showLoggedOutState();
                }

                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Any failure, whatever its message, resets the page to the logged-out look.
            public void handleFail(UserInfoResult data,String errorMsg) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showLoggedOutState();
            }
        });

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Decides how taps behave. In MainActivity they prompt for login; elsewhere the avatar and
     * nickname retry the load instead.
     */
    private boolean isInMainActivity() {
        return getActivity() instanceof MainActivity;
    }


    /**
     * Resets every view to its placeholder and rewires every listener, undoing whatever
     * bindUserInfo set. It expects onCreateView to have run.
     */
    private void showLoggedOutState() {
        avatarImage.setImageResource(R.drawable.icon_profile_pic_default);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInMainActivity()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    loadUserInfo();
                }
            }
        });
        // Clears the gender icon that bindUserInfo puts on the right of the nickname.
        nicknameView.setText("登录");        nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        nicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInMainActivity()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    loadUserInfo();
                }
            }
        });

        ageSexView.setText("");
        moneyView.setText("");
        // With the listener removed, tapping the money line no longer opens recharge.
        moneyView.setOnClickListener(null);

        labelView.setText("");
        followButton.setText("加关注");
        followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_unfollowed, 0, 0, 0);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.getInstance().checkLoginOrPrompt(getActivity());
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.getInstance().checkLoginOrPrompt(getActivity());
            }
        });

        // INVISIBLE rather than GONE keeps each slot's space, so the section height does not
        // collapse.
        for (VideoHolder videoHolder : videoHolders) {
            videoHolder.image.setVisibility(View.INVISIBLE);
        }

        for (PhotoHolder photoHolder : photoHolders) {
            photoHolder.image.setVisibility(View.INVISIBLE);
        }

        for (VisitorHolder visitorHolder : visitorHolders) {
            visitorHolder.image.setVisibility(View.INVISIBLE);
        }

        // Outside MainActivity these section taps do nothing.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInMainActivity()) {
                    UserSession.getInstance().checkLoginOrPrompt(getActivity());
                }
            }
        });

        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInMainActivity()) {
                    UserSession.getInstance().checkLoginOrPrompt(getActivity());
                }
            }
        });

        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInMainActivity()) {
                    UserSession.getInstance().checkLoginOrPrompt(getActivity());
                }
            }
        });

        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInMainActivity()) {
                    UserSession.getInstance().checkLoginOrPrompt(getActivity());
                }
            }
        });

        // Settings stay reachable, but their visibility is left as it was, so a row hidden by
        // bindUserInfo stays hidden.
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
    }


    private void bindUserInfo() {
        // The views exist only after onCreateView. A session callback arriving earlier skips
        // binding instead of touching null views, and so does an answer arriving after the
        // fragment has left its activity.
        if (null != avatarImage && isAdded()) {
            // The avatar is requested as a square, using the width dimension for both sides.
            int avatarWidth = (int) getResources().getDimension(R.dimen.profile_avatar_width);
            int avatarHeight = avatarWidth;
            ImageLoader.display(avatarImage, userInfo.getAvatar(), avatarWidth, avatarHeight, R.drawable.icon_profile_pic_default);
            nicknameView.setText(userInfo.getNickName());
            // Gender 1 gets the male icon, and any other value gets the female icon.
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, userInfo.getGender() == 1 ? R.drawable.icon_comment_male : R.drawable.icon_comment_female, 0);
            // For one's own profile, an unknown city falls back to the stored "location_city"
            // text, cut before its first 市 character. For example, 杭州市 becomes 杭州. A 市 at index 0
            // leaves the text whole, and a missing value becomes empty.
            if(UserSession.getInstance().isCurrentUser(userId)){
                if(CityManager.getInstance().isDirectCity(userInfo.getProvinceId())){
                    ageSexView.setText(String.format("%d岁   %s", userInfo.getAge(), CityManager.getInstance().getProvince(userInfo.getProvinceId()).getName()));
                }else {
                    CityData cityData = CityManager.getInstance().getCity(userInfo.getCityId());
                    String locaCity = SharedPrefs.getString("location_city", "");
                    int index = -1;
                    if(locaCity !=null ){
                        index = locaCity.indexOf("市");
                    }
                    if (locaCity!= null) {
                        if(index > 0) {
                            locaCity = locaCity.substring(0,index);
                        }
                    }else {
                        locaCity = "";
                    }
                    ageSexView.setText(String.format("%d岁   %s", userInfo.getAge(), cityData == null ? locaCity : cityData.getName()));
                }
            }else{
                // Other users get no fallback: an unknown city shows as an empty place after the
                // age.
                if(CityManager.getInstance().isDirectCity(userInfo.getProvinceId())){
                    ageSexView.setText(String.format("%d岁   %s", userInfo.getAge(), CityManager.getInstance().getProvince(userInfo.getProvinceId()).getName()));
                }else {
                    // other users show no city when it is unknown
                    CityData cityData = CityManager.getInstance().getCity(userInfo.getCityId());
                    ageSexView.setText(String.format("%d岁   %s", userInfo.getAge(), cityData == null ? "" : cityData.getName()));
                }
            }



            // The balance is shown only to the profile's owner. This check uses userInfo's id,
            // while the nearby checks use the userId field.
            if (UserSession.getInstance().isCurrentUser(userInfo.getUserId())) {
                moneyView.setText(String.format("积分:%d  麦穗:%d", userInfo.getIntegral(), userInfo.getBalance()));
            } else {
                moneyView.setText(String.format("积分:%d", userInfo.getIntegral()));
            }

            // An empty label shows a placeholder sentence instead.
            labelView.setText(TextUtils.isEmpty(userInfo.getLabel()) ? "正在思考一个伟大的签名..." :userInfo.getLabel());

            if (UserSession.getInstance().isCurrentUser(userId)) {

                // The "我" title is set only inside UserInfoActivity, while another user's nickname
                // becomes the title of any host activity.
                if (getActivity() instanceof UserInfoActivity) {
                    ((UserInfoActivity) getActivity()).setTitle("我");
                }
                followButton.setVisibility(View.GONE);
                messageButton.setVisibility(View.GONE);
            } else {
                getActivity().setTitle(userInfo.getNickName());
                followButton.setVisibility(View.VISIBLE);

                // The follow state is fetched asynchronously. A focus status of 2 picks the
                // mutual-follow text and icon for a followed user.
                FollowManager.getInstance().checkFollowing(userId, new FollowManager.FollowCallback() {
                    @Override
                    public void onResult(boolean isFollowed) {
                        followButton.setText(isFollowed ? (userInfo.getFocusStatus() == 2 ? "互相关注" : "已关注") : "加关注");
                        followButton.setCompoundDrawablesWithIntrinsicBounds(isFollowed ? (2 == userInfo.getFocusStatus() ? R.drawable.state_xfollowed : R.drawable.state_followed) : R.drawable.state_unfollowed, 0, 0, 0);
                    }
                });
                messageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), PrivateMessageActivity.class).putExtra("userid", userInfo.getUserId()).putExtra("nick_name", userInfo.getNickName()));
                    }
                });
            }

            // Runs after the header so that each section reflects the same userInfo.
            bindVideos();
            bindPhotos();
            bindVisitors();


            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The owner opens the detail screen with the whole UserInfo. Others get a
                    // photo viewer over a one-item list built from the avatar URL, starting at
                    // index 0.
                    if (UserSession.getInstance().isCurrentUser(userId)) {
                        startActivity(new Intent(getActivity(), UserInfoDetailActivity.class).putExtra("user_info", userInfo));
                    } else {
                        ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setId("0");
                        photoInfo.setTitle("avatar");
                        photoInfo.setPhoto(userInfo.getAvatar());
                        photos.add(photoInfo);
                        PhotoViewActivity.launch(getActivity(), photos, 0, 4);
                    }
                }
            });

            // toggles the follow state depending on whether the user is already followed
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is checked again at tap time instead of trusting the button text,
                    // since it may have changed elsewhere.
                    FollowManager.getInstance().checkFollowing(userId, new FollowManager.FollowCallback() {
                        @Override
                        public void onResult(boolean isFollowed) {

                            if (isFollowed) {
                                FollowManager.getInstance().unfollow(getActivity(), userId, new FollowManager.FollowCallback() {
                                    @Override
                                    public void onResult(boolean isUnfollowed) {
                                        // The button changes only when the server reports success.
                                        // Inside this branch the flag is true, so the unfollowed
                                        // text and icon are always the ones applied.
                                        if (isUnfollowed) {
                                            followButton.setText(isUnfollowed ? "加关注" : (userInfo.getFocusStatus() == 2 ? "互相关注" : "已关注"));
                                            followButton.setCompoundDrawablesWithIntrinsicBounds(isUnfollowed ? R.drawable.state_unfollowed : (2 == userInfo.getFocusStatus() ? R.drawable.state_xfollowed : R.drawable.state_followed), 0, 0, 0);
                                        }
                                    }
                                });
                            } else {
                                FollowManager.getInstance().follow(getActivity(), userId, new FollowManager.FollowCallback() {
                                    @Override
                                    public void onResult(boolean isFollowed) {
                                        // Likewise, a failed follow leaves the button unchanged,
                                        // and success picks the mutual or plain followed look from
                                        // the focus status.
                                        if (isFollowed) {
                                            followButton.setText(isFollowed ? (userInfo.getFocusStatus() == 2 ? "互相关注" : "已关注") : "加关注");
                                            followButton.setCompoundDrawablesWithIntrinsicBounds(isFollowed ? ( 2 == userInfo.getFocusStatus() ? R.drawable.state_xfollowed : R.drawable.state_followed) : R.drawable.state_unfollowed, 0, 0, 0);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });

            favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoriteMVActivity.start(getActivity(), userInfo.getUserId(), userInfo.getNickName());
                }
            });

            giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the gift screen on its received tab for this profile's id.
                    startActivity(new Intent(getActivity(), MyGiftActivity.class).putExtra("userid", userId).putExtra("tab_index", MyGiftActivity.TAB_RECEIVED));
                }
            });


            // The settings row and its divider appear only on one's own profile.
            if(UserSession.getInstance().isCurrentUser(userId)){
                settingLineView.setVisibility(View.VISIBLE);
                settingView.setVisibility(View.VISIBLE);
            }else{
                settingLineView.setVisibility(View.GONE);
                settingView.setVisibility(View.GONE);
            }
            settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
            });
            moneyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recharge opens only for the profile's owner; for others the tap does
                    // nothing.
                    if(UserSession.getInstance().isCurrentUser(userId)){
                        RechargeActivity.start(getActivity());
                    }
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed fragment gets no session
        // callbacks.
        UserSession.getInstance().removeUserListener(this);
    }

    private void bindVideos() {
        // Works out as min(VIDEO_SLOTS, size). With 2 videos, 4 - max(0, 2) = 2 slots are filled;
        // with 6, 4 - max(0, -2) = 4; with none, 0, so every slot is hidden.
        int itemCount = VIDEO_SLOTS - Math.max(0, VIDEO_SLOTS - userInfo.getVideos().size());

        for (int i = 0; i < itemCount; i++) {
            final VideoHolder videoHolder = videoHolders[i];
            videoHolder.image.setVisibility(View.VISIBLE);

            // The screen width is split evenly across the slots, and each image is requested
            // square.
            int imageWidth = DensityUtils.getScreenWidth() / VIDEO_SLOTS;
            int imageHeight = imageWidth;
            ImageLoader.display(videoHolder.image, userInfo.getVideos().get(i).getPhoto(), imageWidth, imageHeight, R.drawable.icon_profile_pic_default);
        }

        // Hides leftover slots so that thumbnails from an earlier, longer list do not linger.
        for (int i = itemCount; i < VIDEO_SLOTS; i++) {
            final VideoHolder videoHolder = videoHolders[i];
            videoHolder.image.setVisibility(View.INVISIBLE);
        }
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListActivity.start(getActivity(),0,userInfo.getUserId(),userInfo.getNickName());
            }
        });
    }


    private void bindPhotos() {
        // Same clamp as for videos: 3 photos fill slots 0 to 2 and hide slot 3.
        int itemCount = PHOTO_SLOTS - Math.max(0, PHOTO_SLOTS - userInfo.getPhotos().size());

        for (int i = 0; i < itemCount; i++) {
            final PhotoHolder photoHolder = photoHolders[i];
            photoHolder.image.setVisibility(View.VISIBLE);

            int imageWidth = DensityUtils.getScreenWidth() / PHOTO_SLOTS;
            int imageHeight = imageWidth;
            ImageLoader.display(photoHolder.image, userInfo.getPhotos().get(i).getPhoto(), imageWidth, imageHeight, R.drawable.icon_profile_pic_default);
        }

        for (int i = itemCount; i < PHOTO_SLOTS; i++) {
            final PhotoHolder photoHolder = photoHolders[i];
            photoHolder.image.setVisibility(View.INVISIBLE);
        }

        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo list opens for the userId field, while the video list opens with the
                // id taken from userInfo.
                startActivity(new Intent(getActivity(), PhotoListActivity.class).putExtra("userid", userId));
            }
        });
    }

    private void bindVisitors() {
        // Clamped to five. For example, 7 visitors fill all 5 slots, and 1 visitor fills slot 0
        // and hides the other four.
        int itemCount = VISITOR_SLOTS - Math.max(0, VISITOR_SLOTS - userInfo.getVisitors().size());

        for (int i = 0; i < itemCount; i++) {
            final VisitorHolder visitorHolder = visitorHolders[i];
            visitorHolder.image.setVisibility(View.VISIBLE);

            int imageWidth = DensityUtils.getScreenWidth() / VISITOR_SLOTS;
            int imageHeight = imageWidth;
            ImageLoader.display(visitorHolder.image, userInfo.getVisitors().get(i).getAvatar(), imageWidth, imageHeight, R.drawable.icon_profile_pic_default);
            // The index is captured per slot, and the click reads userInfo's list when it happens.
            // If userInfo has been replaced since binding, the index refers to the new list.
            final int position = i;
            visitorHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.openUserInfo(getActivity(), userInfo.getVisitors().get(position).getId());
                }
            });
        }

        for (int i = itemCount; i < VISITOR_SLOTS; i++) {
            final VisitorHolder visitorHolder = visitorHolders[i];
            visitorHolder.image.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLogin(UserInfo userInfo) {
        // Only the MainActivity page follows the session. It binds the cached session info at
        // once, then refreshes from the server.
        if (getActivity() instanceof MainActivity) {
            userId = userInfo.getUserId();
            this.userInfo = userInfo;
            bindUserInfo();
            loadUserInfo();
        }
    }

    @Override
    public void onLogout(UserInfo userInfo) {
        if (getActivity() instanceof MainActivity) {
            // A logged-out page uses the id "0" and no user info, so the next onShow calls
            // loadUserInfo again.
            userId = "0";
            this.userInfo = null;
            showLoggedOutState();
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        // Handled the same way as a login: the page binds the new info at once, then reloads it.
        if (getActivity() instanceof MainActivity) {
            userId = userInfo.getUserId();
            this.userInfo = userInfo;
            bindUserInfo();
            loadUserInfo();
        }
    }

    @Override
    protected void onShow() {
        // Loads only when nothing is loaded yet. Returning to a page that already has data does
        // not refetch; refreshes come through the session callbacks.
        if (null == this.userInfo || this.userInfo == UserInfo.NULL_USER_INFO) {
            loadUserInfo();
        }
    }
}
