/*
 * Holds direct references to the avatar, time, expand icon, nickname, content and voice widgets of
 * one comment row, so the row can be filled again without searching its view tree.
 */
package com.mellatec.maiqinqin.app.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

public class CommentViewHolder {

	public View view;
	public ImageView avatar;
	public TextView time;
	public ImageView expend;
	public TextView nickname;
	public TextView content;
	public View voicePanel;
	public ImageView voiceIcon;
	public TextView voiceText;

	/**
	 * Each widget is looked up once by id and cast to its field's type, so a widget of another
	 * type under one of these ids throws a ClassCastException here.
	 */
	public CommentViewHolder(View view){
		this.view=view;
		avatar = (ImageView) view.findViewById(R.id.comment_avatar);
		time = (TextView) view.findViewById(R.id.comment_time);
		expend = (ImageView) view.findViewById(R.id.comment_expend);
		nickname = (TextView) view.findViewById(R.id.comment_nickname);
		content = (TextView) view.findViewById(R.id.comment_content);
		voicePanel = view.findViewById(R.id.comment_voice_panel);
		voiceIcon = (ImageView) view.findViewById(R.id.comment_voice_icon);
		voiceText = (TextView) view.findViewById(R.id.comment_voice_txt);
	}

}
