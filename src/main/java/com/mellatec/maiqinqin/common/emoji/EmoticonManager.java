/*
 * Builds the emoticon set face0 to face91 once, splits it into pages for the picker, and turns
 * bracketed names in text into image spans. The constructor resolves each drawable through the
 * application context, fills the ordered map and the list, builds the pages and sizes icons from
 * screen density. Callers receive the page lists themselves, not copies. The first toSpannable
 * scans text for [name] tokens and, through replaceFrom, covers each known one with an image.
 */
package com.mellatec.maiqinqin.common.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonManager {

	private static final int ICON_SIZE_DP = 22;
	private static final int ICON_SIZE_DP_ALT = 22;
	private static final int MAX_WIDTH = 240;
	private static final int FACE_COUNT = 92;
	private static final int PAGE_SIZE = 27;
	private static final String FACE_PATTERN = "\\[[^\\]]+\\]"; 
	
	private static EmoticonManager instance;
	
	private LinkedHashMap<String, Emoticon> byName;
	private List<Emoticon> allEmoticons;
	private List<List<Emoticon>> pages;
	private int iconSize;
	
	private EmoticonManager() {
        byName = new LinkedHashMap<String, Emoticon>();
        allEmoticons = new ArrayList<Emoticon>();
		pages = new ArrayList<List<Emoticon>>();
		
		for(int i = 0; i < FACE_COUNT; i ++) {
			String name = "face" + i;
			Emoticon emoticon = new Emoticon(name, Emoticon.getResourceId(MaiqinqinApplication.getInstance(), name));
			byName.put(name, emoticon);
	        allEmoticons.add(emoticon);
		}
		
		// For 92 faces at 27 per page, ceil(92 / 27f) = ceil(3.41) = 4 pages.
		int pageCount = (int)Math.ceil(allEmoticons.size() / (float)PAGE_SIZE);
		for(int i = 0; i < pageCount; i ++) {
			pages.add(buildPage(i));
		}
		
        float scale = MaiqinqinApplication.getInstance().getResources().getDisplayMetrics().density;
        // Converts 22 dp to pixels, so at density 2.0 icons are 44 px square.
        iconSize = (int) (ICON_SIZE_DP * scale);
	}
	
	/**
	 * Builds the single instance on the first call, checking again inside the class lock so that
	 * concurrent first calls create only one.
	 */
	public static EmoticonManager getInstance() {
		if(instance == null) {
			synchronized(EmoticonManager.class) {
				if(instance == null) {
					instance = new EmoticonManager();
				}
			}
		}
		
		return instance;
	}
	
	// 每页补足PAGE_SIZE个，末尾加一个删除键
	private List<Emoticon> buildPage(int pageIndex) {
		// Page 3 spans indexes 81 to 92, so it gets 11 faces and 16 empty fillers. Since a page
		// never exceeds 27 after padding, every page ends with the delete key as item 28, which
		// makes four rows of seven in the picker.
		int from = pageIndex * PAGE_SIZE;
		int to = from + PAGE_SIZE;
		if(to > allEmoticons.size()) {
			to = allEmoticons.size();
		}
		List<Emoticon> page = new ArrayList<Emoticon>();
		page.addAll(allEmoticons.subList(from, to));
		if(page.size() < PAGE_SIZE) {
			for(int i = page.size(); i < PAGE_SIZE; i ++) {
				page.add(new Emoticon());
			}
		}
		
		if(page.size() == PAGE_SIZE) {
			Emoticon deleteEmoticon = new Emoticon();
			deleteEmoticon.setResId(R.drawable.xml_emoticons_delete);
			page.add(deleteEmoticon);
		}
		
		return page;
	}
	
	public List<List<Emoticon>> getPages() {
		return pages;
	}
	
	public SpannableString toSpannable(Context context, CharSequence text) {
        SpannableString spannable;
        // A SpannableString argument is changed in place and returned. Null or empty text gives
        // null.
        if (text instanceof SpannableString) {
            spannable = (SpannableString) text;
        } else if(text != null && text.length() > 0) {
            spannable = new SpannableString(text);
        }
        else {
	        return null;
        }
        
        
        Pattern pattern = Pattern.compile(FACE_PATTERN, Pattern.CASE_INSENSITIVE);
        
        // Any failure while adding spans is printed, and the text is returned with the spans set
        // so far.
        try {
			replaceFrom(context, spannable, pattern, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}        
        return spannable;
    }
	
	/**
	 * Spans the first known token that starts at or after from, recurses from that token's end,
	 * then stops this loop. Each call matches from the start of the text again, so the from check
	 * passes over earlier tokens. Unknown names, and names with no drawable, are skipped.
	 */
	private void replaceFrom(Context context, SpannableString spannable, Pattern pattern, int from) throws Exception {
		Matcher matcher = pattern.matcher(spannable);
		while (matcher.find()) {
			String s = matcher.group();
			if (matcher.start() < from) {
				continue;
			}
			s = s.substring(s.indexOf('[') + 1, s.indexOf(']'));
			Emoticon emoticon = byName.get(s);
			if(emoticon != null && !TextUtils.isEmpty(emoticon.getName())) {
				int id = context.getResources().getIdentifier(emoticon.getName(), "drawable", context.getPackageName());
		        if (id == 0) {
		            continue;
		        }
		        Drawable drawable = context.getResources().getDrawable(id);
		        drawable.setBounds(0, 0, iconSize, iconSize);
		        ImageSpan span = new ImageSpan(drawable);
				// The span covers the name plus both brackets: for "face3" starting at 4, end is 4
				// + 5 + 2 = 11.
				int end = matcher.start() + s.length() + 2;
				spannable.setSpan(span, matcher.start(),end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				if (end < spannable.length()) {
					replaceFrom(context, spannable, pattern, end);
				}
				break;
			}
		}
	}
	
	/**
	 * Draws the given drawable over all of the text, aligned to the baseline. Null or empty text
	 * gives null. The picker passes an emoticon's bracketed name as the text.
	 */
	public SpannableString toSpannable(Context context, int resId, String text) {
		SpannableString spannable;
        if (TextUtils.isEmpty(text)) {
        	spannable = null;
        }
        else {
	        Drawable drawable = context.getResources().getDrawable(resId);
	        drawable.setBounds(0, 0, iconSize, iconSize);
	        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
	        spannable = new SpannableString(text);
	        spannable.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }
}
