/*
 * Shows a grid of gifts that a subclass supplies and reports each tapped gift to an optional
 * listener. onCreateView builds the grid, its adapter and the click handler. onViewCreated then
 * fills the adapter from getGifts(), which works only because the adapter already exists by then.
 * Each grid cell keeps its subviews in a holder stored as the view's tag.
 */
package com.mellatec.maiqinqin.app.gift;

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

import com.mellatec.maiqinqin.R;

import java.util.List;

import adapter.ListAdapter;
import app.gift.GiftItem;

public abstract class BaseGiftMarketFragment extends Fragment {
    private GridView gridView;
    /**
     * Optional receiver of tapped gifts; while it is null, taps on the grid do nothing.
     */
    private OnGiftSelectedListener listener;
    private GiftMarketAdapter adapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gift_market_grid_layout, null, false);
        gridView = (GridView)v.findViewById(R.id.gift_gridview);
        adapter = new GiftMarketAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener != null) {
                    // The grid position indexes the adapter's data directly, so the gift passed on
                    // is the one drawn in that cell.
                    listener.onGiftSelected((GiftItem)adapter.getItem(position));
                }
            }
        });
        return v;
    }
    
    /**
     * Runs after onCreateView has built the adapter, so getGifts() is called again and the grid
     * refilled each time the view is recreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.setData(getGifts());
    }
    
    public void setListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }
    
    /**
     * Subclasses return the gifts to show, in grid order; the list is handed straight to the
     * adapter.
     */
    public abstract  List<GiftItem> getGifts();
 
    public static interface OnGiftSelectedListener { 
         void onGiftSelected(GiftItem gift);
    }
    
    /**
     * createView attaches the holder that bindView later reads back from the view's tag, so every
     * cell that bindView receives must first have come from createView.
     */
    class GiftMarketAdapter extends ListAdapter<GiftItem> {

        public GiftMarketAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.gift_market_item_layout, null, false);
            view.setTag(new GiftViewHolder(view));
            return view;
        }

        @Override
        protected void bindView(View view, GiftItem item, int position, ViewGroup parent) {
            GiftViewHolder holder = (GiftViewHolder)view.getTag();
            holder.icon.setImageResource(item.getIconRes());
            holder.title.setText(item.getName());
            // The price is printed with %d and followed by a fixed unit label, so a price of 50
            // shows as "50" plus the label.
            holder.price.setText(String.format("%d 麦穗", item.getPrice()));
        }
        
    }
    
    /**
     * Looks up the cell's icon, title and price views once, so binding a reused cell needs no
     * further findViewById calls.
     */
    class GiftViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView price;
        private View itemView;
        public GiftViewHolder(View view) {
            this.itemView = view;
            this.icon = (ImageView)view.findViewById(R.id.gift_icon);
            this.title = (TextView)view.findViewById(R.id.gift_title);
            this.price = (TextView)view.findViewById(R.id.gift_price);
        }
    }
}
