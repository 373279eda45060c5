/*
 * Bundle gift grid: shows group 5 of GiftCatalog.ITEM_GROUPS in its own layouts and highlights the
 * selected cell.
 */
package com.mellatec.maiqinqin.app.show;

import com.mellatec.maiqinqin.R;

import app.gift.GiftCatalog;
import app.gift.GiftItem;

import java.util.List;

public class BundleGiftFragment extends BaseGiftFragment {

    @Override
    protected List<GiftItem> getGifts() {
        return GiftCatalog.ITEM_GROUPS.get(5);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.bundle_gift_layout;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.bundle_gift_item_layout;
    }

    @Override
    protected void bindItem(BaseGiftFragment.GiftViewHolder holder, GiftItem t, int i)
    {
        holder.price.setText(String.format("%d\u9EA6\u7A57", t.getPrice()));
        // The other branch sets the background color to 0, so a view painted as selected earlier
        // loses the highlight when it is bound to another position.
        if(selectedIndex == i)
        {
            holder.view.setBackgroundColor(0xfffddec8);
        }
        else
        {
            holder.view.setBackgroundColor(0);
        }
    }

}
