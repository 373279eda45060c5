/*
 * Shows a grid of gifts and returns the tapped one to its caller: the gift id goes back as the
 * gift_id extra with RESULT_OK, and the screen finishes. The user's balance is shown at the top
 * and kept current through a session listener that is added in onCreate and removed in onDestroy.
 * The action-bar text button opens recharge.
 */
package com.mellatec.maiqinqin.app.wish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;

import adapter.ListAdapter;
import app.gift.GiftCatalog;
import app.gift.GiftItem;
import app.input.UserSession;

public class WishGiftActivity extends StickActionBarActivity {
    /**
     * Request code that the throw form passes when it opens this screen and matches again in its
     * onActivityResult.
     */
    public static final int REQUEST_GIFT = 1;

    private TextView moneyInfo;
    private UserSession.RefreshCallback balanceListener;
    private GridView giftGrid;
    private GiftAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightIconVisible(false);
        setRightTextVisible(true);
        setRightButtonText("充值");
        setTitle("心意礼物");

        setContentView(R.layout.wish_gift_layout);

        moneyInfo = (TextView) findViewById(R.id.money_info);
        giftGrid = (GridView) findViewById(R.id.wish_gift_gridview);
        adapter = new GiftAdapter(this);
        giftGrid.setAdapter(adapter);

        // Only group 4 of GiftCatalog.ITEM_GROUPS is listed here.
        adapter.setData(GiftCatalog.ITEM_GROUPS.get(4));

        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftItem item = (GiftItem) adapter.getItem(position);
                // ThrowWishFragment.onActivityResult reads the id back with getLongExtra, so it
                // must stay under the gift_id key.
                setResult(RESULT_OK, new Intent().putExtra("gift_id", item.getId()));
                finish();
            }
        });

        // The %d format needs an integral balance; the text is set once here and again on each
        // session refresh.
        moneyInfo.setText(String.format("您当前麦穗:%d个", UserSession.getInstance().getUserInfo().getBalance()));
        balanceListener = new UserSession.RefreshCallback() {
            @Override
            public void onRefreshed() {
                moneyInfo.setText(String.format("您当前麦穗:%d个", UserSession.getInstance().getUserInfo().getBalance()));
            }
        };
        UserSession.getInstance().addUserListener(balanceListener);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the session stops calling into this finished screen.
        UserSession.getInstance().removeUserListener(balanceListener);
        super.onDestroy();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        RechargeActivity.start(this);
    }

    /**
     * Three starters: this plain one gets no result back, while the two below return the chosen
     * gift to an activity or a fragment.
     */
    public static void startWishGift(Context context) {
        context.startActivity(new Intent(context, WishGiftActivity.class));
    }

    public static void startWishGiftForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, WishGiftActivity.class), requestCode);
    }

    public static void startWishGiftForFragmentResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), WishGiftActivity.class), requestCode);
    }

    /**
     * Binds GiftItem entries to grid cells: createView makes a cell with its holder, and bindView
     * fills an existing cell.
     */
    class GiftAdapter extends ListAdapter<GiftItem> {

        public GiftAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            View convertView = View.inflate(WishGiftActivity.this, R.layout.wish_gift_item_layout, null);
            // The holder is stored as the tag so bindView can reach the three child views without
            // looking them up again.
            convertView.setTag(new GiftViewHolder((ImageView) convertView.findViewById(R.id.gift_icon), (TextView) convertView.findViewById(R.id.gift_title), (TextView) convertView.findViewById(R.id.gift_price)));
            return convertView;

        }

        @Override
        protected void bindView(View view, GiftItem data, int position, ViewGroup parent) {
            GiftViewHolder holder = (GiftViewHolder) view.getTag();
            holder.icon.setImageResource(data.getIconRes());
            holder.title.setText(data.getName());
            holder.price.setText(String.format("%d 麦穗", data.getPrice()));
        }

        class GiftViewHolder {
            private ImageView icon;
            private TextView title;
            private TextView price;

            public GiftViewHolder(ImageView icon, TextView title, TextView price) {
                this.icon = icon;
                this.title = title;
                this.price = price;
            }
        }
    }
}
