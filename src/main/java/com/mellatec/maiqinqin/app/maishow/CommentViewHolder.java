/*
 * Holds the views of one comment row, looked up once from the row view so that binding code can
 * fill them in without searching the layout again.
 */
package com.mellatec.maiqinqin.app.maishow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

public class CommentViewHolder {
    public ImageView avatarView;
    public TextView nicknameView;
    public View itemView;
    public ImageView expandView;
    public TextView timeView;
    public TextView contentView;

    public CommentViewHolder(View itemView) {
        avatarView = (ImageView) itemView.findViewById(R.id.comment_avatar);
        nicknameView = (TextView) itemView.findViewById(R.id.comment_nickname);
        // The row view itself is kept so callers can reach the whole item as well as its parts.
        this.itemView = itemView;
        expandView = (ImageView) itemView.findViewById(R.id.comment_expend);
        timeView = (TextView) itemView.findViewById(R.id.comment_time);
        contentView = (TextView) itemView.findViewById(R.id.comment_content);
    }
}
