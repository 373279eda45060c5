/*
 * Shows a list of PopupItems in a focusable popup window inflated from list_popup_panel, each row
 * drawn with the item's title and, on its left, the item's icon. The caller fills it with setItems
 * and sets an item-click listener. A tap hands the listener the position and the row id, which is
 * the PopupItem's own id, and only then dismisses the popup. getItem reads through the adapter, so
 * it reflects the list last passed to setItems.
 */
package widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list of PopupItems under or over a spinner-like view. A tap on an item calls the
 * listener, then closes the popup.
 */
public class DropdownPopup extends PanelPopupWindow {
    private ItemAdapter mAdapter;
    private AdapterView.OnItemClickListener mItemClickListener;

    public DropdownPopup(Context context, int width, int height) {
        // width and height become the popup window's size; the panel is inflated without a parent,
        // so the window owns it.
        super(LayoutInflater.from(context).inflate(R.layout.list_popup_panel, null, false), width, height);
        ListView listView = (ListView) getContentView().findViewById(R.id.pop_listview);
        mAdapter = new ItemAdapter(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs first, so it can still read the item through getItem.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItems(List<PopupItem> items) {
        mAdapter.setItems(items);
    }

    public PopupItem getItem(int position) {
        return mAdapter.getItem(position);
    }

    private static class ItemAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private List<PopupItem> mItems = new ArrayList<PopupItem>();

        ItemAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        void setItems(List<PopupItem> items) {
            // A null list becomes an empty one, so getCount returns 0 instead of failing. A given
            // list is kept by reference, not copied, so later edits to it show only after another
            // setItems.
            mItems = items == null ? new ArrayList<PopupItem>() : items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public PopupItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The PopupItem's id, not the position, so a listener acting on the id keeps working
            // if the order of items changes.
            return mItems.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so title and icon are both set on every call; an icon of 0
            // clears the left drawable a reused row may still carry.
            View view = convertView != null ? convertView
                    : mInflater.inflate(R.layout.list_popup_item, parent, false);
            PopupItem item = getItem(position);
            TextView titleView = (TextView) view.findViewById(R.id.popup_title);
            titleView.setText(item.getTitle());
            titleView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            return view;
        }
    }
}
