/*
 * Lists the gifts a user has sent, loading pages from the given-gift API and showing each
 * recipient with gender, time, gift count and total price. loadPage passes both callbacks back to
 * the base class's handleResult and handleError. The chat, profile, name and id hooks all use the
 * record's recipient fields.
 */
package com.mellatec.maiqinqin.app.gift;

import android.content.Intent;
import android.graphics.Color;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.chat.PrivateMessageActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.GiftAPI;
import com.mellatec.maiqinqin.core.api.data.GiftActiveInfo;
import com.mellatec.maiqinqin.core.api.data.GiftActiveResult;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;

import app.gift.GiftCatalog;
import app.gift.GiftItem;

public class GivenMyGiftFragment extends BaseMyGiftFragment {
    @Override
    protected void loadPage(int offsetId) {
        // super sets the footer to STARTED before the request goes out.
        super.loadPage(offsetId);
        GiftAPI.getGivenGiftList(userId, offsetId, new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestSuccess(Object data) {
                handleResult((GiftActiveResult) data);
            }
            
            @Override
            public void onAPIRequestFail(Object data, String errorMessage) {
                handleError((GiftActiveResult) data, errorMessage);
            }
            
            // The call is qualified because the anonymous listener has its own handleResult; an
            // unqualified call here would call itself.
            public void handleResult(GiftActiveResult result) {
               GivenMyGiftFragment.this.handleResult(result);
            }

            public void handleError(GiftActiveResult result, String errorMessage) {
                GivenMyGiftFragment.this.handleError(result);
            }
        });
        
    }

    /**
     * Opens a private chat with the recipient, passing their id and nickname as extras.
     */
    @Override
    protected void onMessageClick(GiftActiveInfo item) {
        startActivity(new Intent(getActivity(), PrivateMessageActivity.class)
        .putExtra("userid", item.getToUserId())
        .putExtra("nick_name", item.getToNickName()));
    }

    @Override
    protected void onAvatarClick(GiftActiveInfo item) {
        UserInfoActivity.openUserInfo(getActivity(), item.getToUserId());
        
    }

    @Override
    protected String getNickName(GiftActiveInfo item) {
        return item.getToNickName();
    }

    @Override
    protected String getUserId(GiftActiveInfo item) {
        return item.getToUserId();
    }

    @Override
    protected void bindItem(MyGiftViewHolder holder, GiftActiveInfo item, int position) {
        // The catalog entry for the record's gift id supplies the name and unit price used in the
        // subtitle.
        GiftItem giftInfo = GiftCatalog.getItem(item.getGiftId());
        // Even data indexes get the light background and odd ones the dark, so the rows alternate.
        if(position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_list_item_light);
        }else {
            holder.itemView.setBackgroundResource(R.drawable.bg_list_item_dark);
        }
        holder.avatarView.setBorderColor(Color.GRAY);
        // Loads the recipient's avatar at a square size taken from one dimension, with a default
        // drawable given as fallback.
        ImageLoader.display(holder.avatarView, item.getToAvatar(),
                (int)getResources().getDimension(R.dimen.gift_avatar_width),
                (int)getResources().getDimension(R.dimen.gift_avatar_width),
                R.drawable.icon_gift_default);
        String nickName = item.getToNickName();
        holder.titleView.setText(nickName);
        // A gender value of 1 shows the male marker to the right of the name; any other value
        // shows the female one.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getToGender() == 1?
                R.drawable.state_male : R.drawable.state_female, 0);
        holder.timeView.setText(item.getSendTime());
        // The total is count times unit price, so 3 gifts at 50 give 150.
        String text = String.format("%s %d个 总价%d麦穗", giftInfo.getName() , item.getGiftNum(),
                item.getGiftNum() * giftInfo.getPrice());
        holder.subtitleView.setText(text);
    }
}
