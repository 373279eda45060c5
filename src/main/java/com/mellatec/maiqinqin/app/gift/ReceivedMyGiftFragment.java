/*
 * Lists the gifts other users sent to this user, one page per call of GiftAPI.getReceivedGiftList,
 * and passes each answer back to BaseMyGiftFragment through handleResult or handleError, so paging
 * and list state stay in the base class. Every hook the base class asks for (message click, avatar
 * click, nickname, user id, row binding) is answered from the sender's side of the record. Rows
 * alternate two backgrounds and end with a line naming the gift, its count and its total price.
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

/**
 * Gifts this user has received. Rows, clicks and ids all use the sender's (from*) fields.
 */
public class ReceivedMyGiftFragment extends BaseMyGiftFragment {
    @Override
    protected void loadPage(int offsetId) {
        // Super comes first so the footer shows loading before the request goes out.
        super.loadPage(offsetId);
        // The offset comes from the base class: the same id is passed to super first and then to
        // the request.
        GiftAPI.getReceivedGiftList(userId, offsetId, new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestSuccess(Object data) {
                ReceivedMyGiftFragment.this.handleResult((GiftActiveResult) data);
            }

            @Override
            public void onAPIRequestFail(Object data, String errorMessage) {
                // Failures are cast to the same result type as successes, so the base class gets
                // whatever partial data the request produced.
                ReceivedMyGiftFragment.this.handleError((GiftActiveResult) data);
            }
        });
    }

    @Override
    protected void onMessageClick(GiftActiveInfo item) {
        // Chat opens with the sender, never with the profile's owner, since this list holds
        // incoming gifts.
        startActivity(new Intent(getActivity(), PrivateMessageActivity.class)
        .putExtra("userid", item.getFromUserId())
        .putExtra("nick_name", item.getFromNickName()));
    }

    @Override
    protected void onAvatarClick(GiftActiveInfo item) {
        UserInfoActivity.openUserInfo(getActivity(), item.getFromUserId());
    }

    @Override
    protected String getNickName(GiftActiveInfo item) {
        return item.getFromNickName();
    }

    @Override
    protected String getUserId(GiftActiveInfo item) {
        return item.getFromUserId();
    }

    @Override
    protected void bindItem(MyGiftViewHolder holder, GiftActiveInfo item, int position) {
        GiftItem giftInfo = GiftCatalog.getItem(item.getGiftId());
        // Even positions get the light background and odd ones the dark, so position 0 is light
        // and position 3 is dark.
        if(position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_list_item_light);
        }else {
            holder.itemView.setBackgroundResource(R.drawable.bg_list_item_dark);
        }
        holder.avatarView.setBorderColor(Color.GRAY);
        ImageLoader.display(holder.avatarView, item.getFromAvatar(),
                (int)getResources().getDimension(R.dimen.gift_avatar_width),
                (int)getResources().getDimension(R.dimen.gift_avatar_width),
                R.drawable.icon_gift_default);
        // The record carries no gender of the sender, so the title shows the nickname alone.
        holder.titleView.setText(item.getFromNickName());
        holder.timeView.setText(item.getSendTime());
        // A gift id missing from the catalog still shows its count and the server's total.
        String text;
        if (giftInfo != null) {
            // With a catalog entry the total is recomputed from the catalog price, e.g. 5 gifts at
            // price 10 show "总价50麦穗"; only the fallback branch uses the server's getTotalPrice.
            text = String.format("%s %d个 总价%d麦穗", giftInfo.getName(), item.getGiftNum(),
                    item.getGiftNum() * giftInfo.getPrice());
        } else {
            text = String.format("礼物 %d个 总价%d麦穗", item.getGiftNum(), item.getTotalPrice());
        }
        holder.subtitleView.setText(text);
    }
}
