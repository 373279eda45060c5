/*
 * Caches the widgets of one post row and fills them from a PostInfo through the static bind. The
 * list adapter calls bind with the id of the post whose voice is playing, so the holder itself
 * keeps no state besides its views. The label, text, voice, picture and video parts are each shown
 * or hidden on every bind, because a recycled row may still show another post's parts. The avatar,
 * picture and video views get fresh click listeners each time, which open the user's profile, the
 * full picture or the video.
 */
package com.mellatec.maiqinqin.app.post;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.component.PhotoViewActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;
import com.mellatec.maiqinqin.common.emoji.EmoticonManager;
import com.mellatec.maiqinqin.core.api.data.PhotoInfo;
import com.mellatec.maiqinqin.core.api.data.PostInfo;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.DateFormatUtils;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 贴子item的viewholder类
 *
 */
public class PostViewHolder {
	public View view;
	public ImageView avatar;
	public TextView nickname;
	public TextView time;
	public TextView content;
	public ImageView picContent;
	public View videoGroup;
	public ImageView videoContent;
	public TextView label;
	public TextView commentCount;
	public View voicePanel;
	public ImageView voiceIcon;
	public TextView voiceText;

	/**
	 * One lookup per widget, done when the row is created; the casts require each id to name a
	 * widget of its field's type.
	 */
	public PostViewHolder(View view) {
		this.view = view;
		avatar = (ImageView) view.findViewById(R.id.post_avatar);
		nickname = (TextView) view.findViewById(R.id.post_nickname);
		time = (TextView) view.findViewById(R.id.post_time);
		content = (TextView) view.findViewById(R.id.post_txt_content);
		voicePanel = view.findViewById(R.id.post_voice_panel);
		voiceIcon = (ImageView) view.findViewById(R.id.post_voice_icon);
		voiceText = (TextView) view.findViewById(R.id.post_voice_txt);
		picContent = (ImageView) view.findViewById(R.id.post_pic_content);
		videoGroup = view.findViewById(R.id.post_video_group);
		videoContent = (ImageView) view.findViewById(R.id.post_video_content);
		label = (TextView) view.findViewById(R.id.post_label);
		commentCount = (TextView) view.findViewById(R.id.post_comment_count);
	}

	/**
	 * Every optional part sets its visibility in both branches, so recycled rows never keep stale
	 * content, and listeners are replaced so they capture the current post.
	 */
	public static void bind(final Context context, PostViewHolder holder, final PostInfo post, int playingPostId) {
		ImageLoader.display(holder.avatar, post.getUserAvatar(), DensityUtils.getDefaultSize(), DensityUtils.getDefaultSize(), R.drawable.icon_friend_avatar_default);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoActivity.openUserInfo(context, post.getUserId());
			}
		});
		holder.nickname.setText(post.getUserNickName());
		// Gender 1 puts the male icon at the right end of the nickname; any other value, including
		// 0, gets the female icon.
		holder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, post.getUserGender() == 1 ? R.drawable.icon_comment_male : R.drawable.icon_comment_female, 0);
		// The add time is shown as year, month and day separated by dots, with no time of day.
		holder.time.setText(DateFormatUtils.format(post.getAddTime(), "yyyy.MM.dd"));

		//标签
		if (TextUtils.isEmpty(post.getLabelName())) {
			holder.label.setVisibility(View.GONE);
		} else {
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setText(String.format("标签：%s", post.getLabelName()));
		}

		holder.commentCount.setText(CountFormatter.formatInt(post.getCommentCount()));

		if (TextUtils.isEmpty(post.getContent())) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			// The text passes through EmoticonManager before display, and an empty or null text
			// hides the view entirely.
			SpannableString spannableString = new SpannableString(post.getContent());
			holder.content.setText(EmoticonManager.getInstance().toSpannable(context, spannableString));
		}

		if (TextUtils.isEmpty(post.getVoice())) {
			holder.voicePanel.setVisibility(View.GONE);
		} else {
			holder.voicePanel.setVisibility(View.VISIBLE);

			// Only the post whose id matches playingPostId gets the animated drawable, started as
			// soon as it is set. Every other post gets the still icon, so redrawing with -1 after
			// playback ends stops the animation.
			if (playingPostId == post.getId()) {
				AnimationDrawable playingAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.icon_voice_play);
				holder.voiceIcon.setImageDrawable(playingAnimation);
				playingAnimation.start();
			} else {
				holder.voiceIcon.setImageResource(R.drawable.icon_voice);
			}

			// The duration is followed by two apostrophes, so 12 is shown as 12''.
			holder.voiceText.setText(post.getVoiceDuration() + "''");
		}

		if (TextUtils.isEmpty(post.getPicThumbNail())) {
			holder.picContent.setVisibility(View.GONE);
		} else {
			holder.picContent.setVisibility(View.VISIBLE);
			// getDimension returns pixels as a float; the cast truncates it, and the one value is
			// used as both width and height of the thumbnail.
			int size = (int) context.getResources().getDimension(R.dimen.post_pic_width);
			ImageLoader.display(holder.picContent, post.getPicThumbNail(), size, size, R.drawable.icon_profile_pic_default);
			holder.picContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the full picture, not the thumbnail, as a one-item list shown from
					// index 0. The context must be an Activity here, or the cast throws.
					ArrayList<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
					PhotoInfo photoInfo = new PhotoInfo();
					photoInfo.setId("123");
					photoInfo.setPhoto(post.getPic());
					photoInfo.setTitle(post.getTitle());
					photoInfos.add(photoInfo);
					PhotoViewActivity.launch((Activity) context, photoInfos, 0, 4);
				}
			});
		}

		// A video id of 0 or less means the post has no video. A positive id shows the cover
		// image, and tapping it opens the video detail for that id.
		if (post.getVideoId()<=0) {
			holder.videoGroup.setVisibility(View.GONE);
		} else {
			holder.videoGroup.setVisibility(View.VISIBLE);
			ImageLoader.display(holder.videoContent, post.getVideoImg(), DensityUtils.getDefaultSize(), DensityUtils.getDefaultSize(), R.drawable.icon_profile_pic_default);
			holder.videoContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoDetailActivity.start(context, CountFormatter.formatInt(post.getVideoId()));
				}
			});
		}
	}
}
