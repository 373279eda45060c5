/*
 * Shows a grid of gift items that subclasses supply through getGifts, and reports taps to an
 * OnGiftSelectedListener. The tapped position is kept in selectedIndex, which subclasses can read
 * in bindItem to mark the chosen cell. On a tap the grid is redrawn only for BundleGiftFragment;
 * setSelectedIndex redraws it whenever the adapter exists. Subclasses can replace the grid layout,
 * the item layout and the price text.
 */
package com.mellatec.maiqinqin.app.show;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.ListAdapter;
import app.gift.GiftItem;

import com.mellatec.maiqinqin.R;

import java.util.List;

public abstract class BaseGiftFragment extends Fragment {

    private GridView gridView;

    private GiftAdapter adapter;

    /**
     * -1 means nothing is selected; other values are positions in the list from getGifts.
     */
    protected int selectedIndex = -1;

    private OnGiftSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a GridView, since it is cast directly and returned as the
        // fragment's view.
        gridView = (GridView) inflater.inflate(getLayoutId(), null, false);
        adapter = new GiftAdapter(getActivity());
        gridView.setAdapter(adapter);
        // getGifts is called once, when the view is created.
        adapter.setData(getGifts());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                if (listener != null) {
                    listener.onGiftSelected((GiftItem) adapter.getItem(position));
                }
                // Only the bundle grid is redrawn on a tap, because its bindItem is the one that
                // paints the selection.
                if (BaseGiftFragment.this instanceof BundleGiftFragment) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        return gridView;
    }

    protected int getLayoutId() {
        return R.layout.gift_layout;
    }

    protected abstract List<GiftItem> getGifts();

    /**
     * Before onCreateView the value is only stored; it takes effect when the grid first binds its
     * items.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if(adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The item layout must contain gift_icon, gift_title and gift_price views, because createView
     * casts them to image and text views.
     */
    protected int getItemLayoutId() {
        return R.layout.gift_item_layout;
    }

    /**
     * The default sets only the price text; subclasses override this to change that text or mark
     * the selection.
     */
    protected void bindItem(GiftViewHolder holder, GiftItem t, int i)
    {
        holder.price.setText(String.format("\u9ea6\u7a57\uff1a%d", t.getPrice()));
    }

    public interface OnGiftSelectedListener {

        public void onGiftSelected(GiftItem item);

    }

    class GiftAdapter extends ListAdapter<GiftItem> {

        public GiftAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = View.inflate(getActivity(), getItemLayoutId(), null);
            view.setTag(new GiftViewHolder(view, (ImageView) view.findViewById(R.id.gift_icon),
                    (TextView) view.findViewById(R.id.gift_title),
                    (TextView) view.findViewById(R.id.gift_price)));
            return view;
        }

        @Override
        protected void bindView(View view, GiftItem t, int i, ViewGroup parent) {
            GiftViewHolder holder = (GiftViewHolder) view.getTag();
            holder.icon.setImageResource(t.getIconRes());
            holder.title.setText(t.getName());
            bindItem(holder, t, i);
        }
    }

    class GiftViewHolder {

        View view;

        ImageView icon;

        TextView title;

        TextView price;

        public GiftViewHolder(View view, ImageView icon, TextView title, TextView price) {
            this.view = view;
            this.icon = icon;
            this.title = title;
            this.price = price;
        }

    }

}
