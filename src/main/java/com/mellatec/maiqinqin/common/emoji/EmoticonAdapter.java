/*
 * Feeds one page of emoticons to a grid, reusing each cell's image view through the view tag. A
 * cell draws one of three kinds: the delete key, a blank filler with no name, or a named emoticon
 * whose image is shown and tagged with the item.
 */
package com.mellatec.maiqinqin.common.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellatec.maiqinqin.R;

import java.util.List;

public class EmoticonAdapter extends BaseAdapter {
	private int count = 0;
	private LayoutInflater inflater;
	private List<Emoticon> items;

	public EmoticonAdapter(Context context, List<Emoticon> list) {
		super();
		inflater = LayoutInflater.from(context);
		items = list;
		// The count is fixed here, so later changes to the list are not seen by the grid.
		count = list.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageview = null;
		Emoticon item = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.emoticons_item, null);
			imageview = (ImageView) convertView.findViewById(R.id.item_iv_face);
			// The image view is stored as the tag so that recycled cells skip the lookup.
			convertView.setTag(imageview);
		} else {
			imageview = (ImageView) convertView.getTag();
		}
	
		if (item.getResId() == R.drawable.xml_emoticons_delete) {
			convertView.setBackgroundDrawable(null);
			imageview.setImageResource(item.getResId());
		} else {
			// Filler cells are cleared because a recycled view may still show an earlier emoticon.
			if(TextUtils.isEmpty(item.getName())) {
				convertView.setBackgroundDrawable(null);
				imageview.setImageDrawable(null);
			}
			else {
				imageview.setTag(item);
				imageview.setImageResource(item.getResId());
			}
			
		}
		return convertView;
	}

}
