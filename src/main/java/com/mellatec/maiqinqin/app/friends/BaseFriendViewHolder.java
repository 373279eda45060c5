package com.mellatec.maiqinqin.app.friends;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views that every user row of the friend screens shows (friend_list_item_layout and
 * message_list_item_layout): avatar, online badge, gender icon, nickname, the shop the user is in
 * and the label line. Subclasses add the views of their own row.
 */
public class BaseFriendViewHolder {

    public ImageView avatarView;
    public ImageView onlineView;
    public ImageView genderView;
    public TextView nicknameView;
    public TextView shopView;
    public TextView labelView;

    public BaseFriendViewHolder(ImageView avatarView, ImageView onlineView, ImageView genderView,
            TextView nicknameView, TextView shopView, TextView labelView) {
        this.avatarView = avatarView;
        this.onlineView = onlineView;
        this.genderView = genderView;
        this.nicknameView = nicknameView;
        this.shopView = shopView;
        this.labelView = labelView;
    }
}
