/*
 * Supplies the gifts for one market tab by looking up a fixed list of catalog ids, one by one in
 * array order, each time getGifts is called.
 */
package com.mellatec.maiqinqin.app.gift;

import java.util.ArrayList;
import java.util.List;

import app.gift.GiftCatalog;
import app.gift.GiftItem;

public class InterestGiftMarketFragment extends BaseGiftMarketFragment{
    
    private long[] giftIds = new long[] {
            100 , 12 , 13, 11, 104,
            105 , 106, 107, 110, 111, 
            15, 16, 14, 17,112, 113 
    };

    @Override
    public  List<GiftItem> getGifts() {
        List<GiftItem> gifts = new ArrayList<GiftItem>();
        for(long giftId : giftIds) {
            gifts.add(GiftCatalog.getItem(giftId));
        }
        return gifts;
    }
}
