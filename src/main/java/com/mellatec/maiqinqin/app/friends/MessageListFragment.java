package com.mellatec.maiqinqin.app.friends;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.chat.NicknameSpan;
import com.mellatec.maiqinqin.app.chat.PrivateMessageActivity;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.emoji.EmoticonManager;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.PrivateMessageAPI;
import com.mellatec.maiqinqin.core.api.data.BasicUserInfo;
import com.mellatec.maiqinqin.core.api.data.FriendInfo;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.MessageUserInfoListResult;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.JsonParser;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageListFragment extends BaseFriendFragment {
    private static final String MENTION_PATTERN = "@[^\\]]+@";
    @Override
    public void requestFriends(int offset) {
        super.requestFriends(offset);
        PrivateMessageAPI.getMessageList(offset, new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestFail(Object data, String errMsg) {
                handleMessageListFailure((MessageUserInfoListResult) data, errMsg);
            }

            @Override
            public void onAPIRequestSuccess(Object data) {
                handleMessageList((MessageUserInfoListResult) data);
            }

            public void handleMessageList(MessageUserInfoListResult data) {
                onMessageUsersLoaded(data);
            }

            public void handleMessageListFailure(MessageUserInfoListResult data, String errMsg) {
                onLoadFailed(data);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isLoaded() && !isLoading()){
            setOffsetId(0);
            requestFriends(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int actualPos = ListPositionUtils.getDataPosition(
                getListView().getHeaderViewsCount(), position, getAdapter().getCount());
        if(actualPos >= 0){
            FriendInfo friend = getAdapter().getItem(actualPos);
            startActivity(new Intent(getActivity(), PrivateMessageActivity.class)
                    .putExtra("userid", friend.getUserId()).putExtra("nick_name", friend.getNickName()));
        }
    }

    @Override
    protected void bindItem(View view, final FriendInfo friend, int position) {
        final MessageViewHolder vh = (MessageViewHolder) view.getTag();
        ImageLoader.display(vh.avatarView, friend.getAvatar(),
                (int) getResources().getDimension(R.dimen.friend_avatar_width), (int) getResources().getDimension(R.dimen.friend_avatar_width),
                R.drawable.icon_friend_avatar_default);
        vh.nicknameView.setText(friend.getNickName());
        vh.onlineView.setVisibility(friend.isOnline() ? View.VISIBLE : View.GONE);
        vh.genderView.setImageResource(friend.getGender() == 1 ? R.drawable.state_male
                : R.drawable.state_female);
        vh.shopView.setText(friend.getShop());
        String latestMessage = friend.getLatestMessage();
        android.text.SpannableString spannable = new android.text.SpannableString(latestMessage);
        // a mention is embedded as @<user json>@ and shown as the user's nickname
        Matcher matcher = Pattern.compile(MENTION_PATTERN, Pattern.CASE_INSENSITIVE).matcher(latestMessage);
        if(matcher.find()){
            String matcherStr = matcher.group();
            String temp = matcherStr.substring(1,matcherStr.length()-1);
            BasicUserInfo nickBean = JsonParser.fromJson(temp,BasicUserInfo.class);
            if(nickBean != null && !TextUtils.isEmpty(nickBean.getUserId()) && !TextUtils.isEmpty(nickBean.getNickName())){
                String replaceStr = latestMessage.replace(matcherStr,nickBean.getNickName());
                spannable = new SpannableString(replaceStr);
                NicknameSpan span = new NicknameSpan(nickBean.getUserId(), nickBean.getNickName(), new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userid, String nickname){
                    }
                });
                span.setColor(0xFF3EACE1);
                span.setUnderlined(false);
                int nickIndex = replaceStr.indexOf(nickBean.getNickName());
                spannable.setSpan(span, nickIndex, nickIndex + nickBean.getNickName().length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        vh.labelView.setText(EmoticonManager.getInstance().toSpannable(getActivity(), spannable));
        int unread = friend.getUnReaded();
        vh.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        vh.unreadView.setText(unread > 99 ? "99+" : CountFormatter.formatInt(unread));
        vh.rootView.setBackgroundResource(
                position % 2 == 0 ? R.drawable.bg_list_item_light : R.drawable.bg_list_item_dark);
        vh.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoActivity.openUserInfo(getActivity(),friend.getUserId());
            }
        });
        vh.shopView.setVisibility(!TextUtils.isEmpty(friend.getShop())?View.VISIBLE:View.GONE);
        vh.shopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KTVInfo item = new KTVInfo();
                item.setId(friend.getKTVId());
                item.setName(friend.getShop());
                startActivity(new Intent(getActivity(), KTVRoomActivity.class)
                                .putExtra("ktv_info", item)
                );
            }
        });
    }

    @Override
    protected View createItemView(LayoutInflater layoutInflater, ViewGroup parent) {
        View layout = layoutInflater.inflate(R.layout.message_list_item_layout, null);
        layout.setTag(new MessageViewHolder(layout,
                        (ImageView) layout.findViewById(R.id.friend_avatar),
                        (ImageView) layout.findViewById(R.id.friend_online_icon),
                        (ImageView) layout.findViewById(R.id.friend_sex),
                        (TextView) layout.findViewById(R.id.friend_nickname),
                        (TextView) layout.findViewById(R.id.friend_shop),
                        (TextView) layout.findViewById(R.id.friend_label),
                        (TextView) layout.findViewById(R.id.message_count)
                )
        );
        return layout;
    }

    private class MessageViewHolder extends BaseFriendViewHolder{
        private View rootView;
        public TextView  unreadView;
        public MessageViewHolder(View view,
                                 ImageView imageView,
                                 ImageView imageView2,
                                 ImageView imageView3,
                                 TextView textView,
                                 TextView textView2,
                                 TextView textView3,
                                 TextView unreadView){
            super(imageView, imageView2, imageView3, textView, textView2, textView3);
            this.unreadView = unreadView;
            this.rootView = view;
        }
    }
}
