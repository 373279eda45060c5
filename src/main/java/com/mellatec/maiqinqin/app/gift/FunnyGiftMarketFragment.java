/*
 * Supplies the gifts for one market tab by looking up a fixed list of catalog ids, one by one in
 * array order, each time getGifts is called.
 */
package com.mellatec.maiqinqin.app.gift;

import java.util.ArrayList;
import java.util.List;

import app.gift.GiftCatalog;
import app.gift.GiftItem;

public class FunnyGiftMarketFragment extends BaseGiftMarketFragment {

    private long[] giftIds = new long[] {
            20, 21, 101, 103, 10,
            102, 108, 109,
            22, 23, 24, 25, 114, 115,
            26, 27, 
    };

    @Override
    public List<GiftItem> getGifts() {
        List<GiftItem> gifts = new ArrayList<GiftItem>();
        for(long giftId : giftIds) {
            gifts.add(GiftCatalog.getItem(giftId));
        }
        return gifts;
    }
}
