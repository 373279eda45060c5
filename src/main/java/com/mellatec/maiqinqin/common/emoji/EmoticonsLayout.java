/*
 * Shows the emoticon picker as a ViewPager of seven-column grids, one per EmoticonManager page,
 * with a row of page dots. A tapped cell edits the bound EditText. onFinishInflate builds the
 * grids, then the dots, then the pager, because the dots and the pager both index pageViews. Blank
 * head and tail pages flank the grids, and the page listener moves off them to the nearest grid.
 * currentPage is the grid index, one less than the pager position. setEditText must be called
 * before any tap.
 */
package com.mellatec.maiqinqin.common.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsLayout extends RelativeLayout implements
		AdapterView.OnItemClickListener {

	private static final int COLUMNS = 7; // 每一页的表情列数
	private static final int STRETCH_MODE = GridView.STRETCH_COLUMN_WIDTH; // 列表的拉伸模式
	private static final int DOT_MARGIN = 10; // 点的间隔
	private static final int DOT_SIZE = 8;
	private static final int GRID_SPACING = 1; // 表情间隔

	public static final int MAX_EMOTICONS = 190;
	
	private ViewPager viewPager;
	private LinearLayout dotContainer;
	private View emoticonsView;
	private EditText editText;
	/**
	 * Limit on the text length counted in halves; 0 or less turns the check off.
	 */
	private int maxLength = 0; //表情最大长度
	private EmoticonListener listener;
	
	/**
	 * list of pages
	 */
	private List<List<Emoticon>> emoticonGroups;
	/**
	 * view of every page
	 */
	private ArrayList<View> pageViews;
	/**
	 * view of every dot
	 */
	private ArrayList<ImageView> dotViews;
	private List<EmoticonAdapter> adapters;
	private int currentPage = 0;

	public EmoticonsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.emoticon_layout, this, true);
		viewPager = (ViewPager) view.findViewById(R.id.vp_contains);
		dotContainer = (LinearLayout) view.findViewById(R.id.image_avatar);
		emoticonsView = (View) view.findViewById(R.id.layout_emoticons);
	}

	public EmoticonsLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmoticonsLayout(Context context) {
		this(context, null);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public void setListener(EmoticonListener listener) {
		this.listener = listener;
	}
	
	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The pages are the shared lists from EmoticonManager, so every picker shows the same
		// objects.
		emoticonGroups = EmoticonManager.getInstance().getPages();
		init();
	}

	private void init() {
		// 初始化所有表情gridview
		initGrids();
		// 初始化页点
		initDots();
		// 初始化viewpager
		initPager();
	}

	/**
	 * Returns true only when the panel was visible and has now been hidden.
	 */
	public boolean hide() {
		boolean hidden = false;

		if (emoticonsView.getVisibility() == View.VISIBLE) {
			emoticonsView.setVisibility(View.GONE);
			hidden = true;
		}

		return hidden;
	}

	/**
	 * 初始化表情GridView
	 */
	private void initGrids() {
		pageViews = new ArrayList<View>();
		// Empty head page at pager position 0; together with the tail page below, grid i sits at
		// position i + 1.
		View headView = new View(getContext());
		headView.setBackgroundColor(0);
		pageViews.add(headView);
		adapters = new ArrayList<EmoticonAdapter>();
		for (int i = 0; i < emoticonGroups.size(); i++) {
			GridView gridView = new GridView(getContext());
			EmoticonAdapter adapter = new EmoticonAdapter(getContext(), emoticonGroups.get(i));
			gridView.setAdapter(adapter);
			adapters.add(adapter);
			gridView.setOnItemClickListener(this);
			gridView.setNumColumns(COLUMNS);
			gridView.setBackgroundColor(0);
			gridView.setHorizontalSpacing(GRID_SPACING);
			gridView.setVerticalSpacing(DensityUtils.dpToPx(GRID_SPACING));
			gridView.setStretchMode(STRETCH_MODE);
			gridView.setCacheColorHint(0);
			gridView.setPadding(2, 0, 2, 0);
			gridView.setSelector(R.drawable.xml_emoticons_item);
			gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			pageViews.add(gridView);
		}
		View tailView = new View(getContext());
		tailView.setBackgroundColor(0);
		pageViews.add(tailView);
	}

	/**
	 * 初始化页脚点
	 */
	private void initDots() {
		dotViews = new ArrayList<ImageView>();
		// Makes one dot per page view, blank pages included. The blank pages' dots are hidden, and
		// dot 1, the first grid's, starts selected.
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView dotView = new ImageView(getContext());
			dotView.setBackgroundResource(R.drawable.img_emoticons_dot_normal);
			LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			dotLp.leftMargin = DOT_MARGIN;
			dotLp.rightMargin = DOT_MARGIN;
			dotLp.width = DOT_SIZE;
			dotLp.height = DOT_SIZE;
			dotContainer.addView(dotView, dotLp);

			if (i == 0 || i == pageViews.size() - 1) {
				dotView.setVisibility(View.GONE);
			}

			if (i == 1) {
				dotView.setBackgroundResource(R.drawable.img_musiccircle_emoticons_dot_selected);
			}

			dotViews.add(dotView);
		}
	}

	/**
	 * 初始化pager 必须在initDots完成之后调用
	 */
	private void initPager() {
		viewPager.setAdapter(new EmoticonsPagerAdapter(pageViews));
		// Starts on the first grid, which is pager position 1 and adapter index 0.
		viewPager.setCurrentItem(1);
		currentPage = 0;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position - 1;
				selectDot(position);
				// 首尾为空白页，滑到时跳回相邻的表情页
				if (position == dotViews.size() - 1 || position == 0) {
					if (position == 0) {
						viewPager.setCurrentItem(position + 1);
						dotViews.get(1).setBackgroundResource(R.drawable.img_musiccircle_emoticons_dot_selected);
					} else {
						viewPager.setCurrentItem(position - 1);
						dotViews.get(position - 1).setBackgroundResource(R.drawable.img_musiccircle_emoticons_dot_selected);
					}
				} 

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 标示当前选中的点
	 */
	public void selectDot(int item) {
		// Starts at 1 because dot 0 belongs to the hidden head page. Only the dot at item is
		// selected; every other dot is reset to normal.
		for (int i = 1; i < dotViews.size(); i++) {
			if (item == i) {
				dotViews.get(i).setBackgroundResource(
						R.drawable.img_musiccircle_emoticons_dot_selected);
			} else {
				dotViews.get(i).setBackgroundResource(
						R.drawable.img_emoticons_dot_normal);
			}
		}

	}

	/**
	 * GridView中子项的点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The adapter is chosen by currentPage rather than from parent, so the two must agree when
		// a cell is tapped.
		EmoticonAdapter adapter = (EmoticonAdapter) adapters.get(currentPage);
		Emoticon emoticon = (Emoticon) adapter.getItem(position);

		String str = editText.getText().toString();

		int index = editText.getSelectionStart();

		// For the delete key with text "hi[face3]" and the cursor at 9, the char before the cursor
		// is ']' and the last '[' is at 2, so delete(2, 9) removes the whole token. Otherwise only
		// the one char before the cursor goes, and a cursor at 0 deletes nothing.
		if (emoticon.getResId() == R.drawable.xml_emoticons_delete) {
			if (index > 0) {
				int start = str.lastIndexOf("[", index - 1);
				if ("]".equals(str.substring(index - 1, index)) && start >= 0) {
					editText.getText().delete(start, index);
				} else {
					editText.getText().delete(index - 1, index);
				}
			}
		}

		// Delete and filler cells have no name, so they stop here.
		if (!TextUtils.isEmpty(emoticon.getName())) {
			if (listener != null) {
				listener.onEmoticonSelected(emoticon);
			}
			String w = str + Emoticon.wrapName(emoticon.getName());

			// With maxLength 10, 15 chars of text plus "[face3]" make 22, and 22 / 2 = 11 > 10, so
			// the pick is dropped even though the listener was already told.
			if (maxLength > 0 && (w.length() / 2f) > maxLength) {
				return;
			}
			
			SpannableString spannable = EmoticonManager.getInstance().toSpannable(getContext(), emoticon.getResId(), Emoticon.wrapName(emoticon.getName()));
			// The emoticon is added at the end of the text, not at the cursor.
			editText.append(spannable);
		}
	
	}
	
	/**
	 * onEmoticonSelected runs for each named cell tapped, before the length check.
	 */
	public static interface EmoticonListener {
		public void onEmoticonSelected(Emoticon emoticon);
		public void onHide();
	}
}
