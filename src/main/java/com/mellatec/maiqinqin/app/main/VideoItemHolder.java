/*
 * Caches the cover, title and peak icon views of one video card and offers a helper that wraps a
 * title in marks.
 */
package com.mellatec.maiqinqin.app.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

public class VideoItemHolder{
	
	public View root;
	
	/**
	 * video cover
	 */
	public ImageView cover;
	
	/**
	 * video title*/
	public TextView title;
	
	/**
	 * 推荐标记图标*/
	public ImageView peakIcon;
	
	public VideoItemHolder(View view){
		this.root = view;
		cover = (ImageView) view.findViewById(R.id._cover);
		title = (TextView) view.findViewById(R.id._title);
		peakIcon = (ImageView)view.findViewById(R.id._video_peak);
	}
	
	/**
	 * Adds only the mark missing on each side: ("《", "》", "Song") gives "《Song》", "《Song" also
	 * gives "《Song》", and a null or empty origin is returned unchanged.
	 */
	public static String wrapWithMarks(String left, String right, String origin){
		String result = origin;
		if (!TextUtils.isEmpty(origin)) {
			StringBuilder builder = new StringBuilder();
			if (!origin.startsWith(left)) {
				builder.append(left);
			}
			builder.append(origin);
			if (!origin.endsWith(right)) {
				builder.append(right);
			}
			result = builder.toString();
		}
		
		return result;
	}
}
