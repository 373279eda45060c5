/*
 * Shows a list of titled items in a popup panel built from the user_action_pop_panel layout, with
 * each row showing only the item's title. A tap on a row goes first to the listener set by
 * setOnItemClickListener and then closes the popup. setItems must come before addItem, because
 * addItem appends to the list that setItems handed over and then asks the adapter to redraw.
 */
package com.mellatec.maiqinqin.app.show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

import java.util.List;

import adapter.BaseListAdapter;
import widget.PanelPopupWindow;
import widget.PopupItem;

public class ActionListPopup extends PanelPopupWindow {
	
	private ActionAdapter adapter;
	private ListView listView;
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;
	private List<PopupItem> items;

	public ActionListPopup(Context context, int width, int height) {
		super(View.inflate(context, R.layout.user_action_pop_panel, null), width, height);

		this.context = context;
	
		listView = (ListView) this.getContentView().findViewById(R.id.pop_listview);
		// The popup closes after every row tap, whether or not an outside listener is set.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(parent, view, position, id);
				}
				ActionListPopup.this.dismiss();
			}
		});
		
		adapter = new ActionAdapter(this.context);
		listView.setAdapter(adapter);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	/**
	 * The caller's list is kept by reference, so addItem later changes that same list.
	 */
	public void setItems(List<PopupItem> items) {
		this.items = items;
		adapter.setData(this.items);
	}
	
	public PopupItem getItem(int index) {
		return adapter.getItem(index);
	}
	
	/**
	 * Appends to the list from setItems, so setItems must be called first; the adapter is then
	 * told to redraw.
	 */
	public void addItem(PopupItem item) {
		this.items.add(item);
		adapter.notifyDataSetChanged();
	}
	
	private class ActionAdapter extends BaseListAdapter<PopupItem> {

		public ActionAdapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(LayoutInflater inflater, ViewGroup parent) {
			View view = inflater.inflate(R.layout.user_action_pop_item, null, false);
			// The holder is built once when the row view is created, so bindView only has to cast
			// the tag and set the title.
			view.setTag(new ViewHolder((TextView) view.findViewById(R.id.popup_title)));
			return view;
		}

		@Override
		protected void bindView(View view, PopupItem item, int position, ViewGroup parent) {
			((ViewHolder) view.getTag()).titleView.setText(item.getTitle());
		}
		
		class ViewHolder {
			private TextView titleView;
			public ViewHolder(TextView titleView) {
				this.titleView = titleView;
			}
		}
	}

}
