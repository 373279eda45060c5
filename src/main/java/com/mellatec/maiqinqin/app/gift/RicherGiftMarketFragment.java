/*
 * Builds the luxury tab's gift list from a fixed array of catalog ids, looking each id up through
 * GiftCatalog.getItem whenever getGifts is called.
 */
package com.mellatec.maiqinqin.app.gift;

import java.util.ArrayList;
import java.util.List;

import app.gift.GiftCatalog;
import app.gift.GiftItem;

/**
 * The "奢华" tab of GiftMarket: the luxury gifts of GiftCatalog's third and fourth groups, from the
 * lighter to the private jet.
 */
public class RicherGiftMarketFragment extends BaseGiftMarketFragment {

    /**
     * getGifts keeps this order, so reordering the ids reorders the gifts it returns.
     */
    private long[] giftIds = new long[] {
            GiftCatalog.ITEM_ZIPPO, GiftCatalog.ITEM_HAVANA_CIGAR, GiftCatalog.ITEM_CHANEL_PERFUME,
            GiftCatalog.ITEM_DIOR_SUNGLASSES, GiftCatalog.ITEM_PRADA_SHOES, GiftCatalog.ITEM_IPHONE,
            GiftCatalog.ITEM_LV_LUGGAGE, GiftCatalog.ITEM_BURBERRY_COAT,
            GiftCatalog.ITEM_HERMES_WALLET, GiftCatalog.ITEM_WORLD_TRIP, GiftCatalog.ITEM_DIAMOND_WATCH,
            GiftCatalog.ITEM_DIAMOND_RING, GiftCatalog.ITEM_RACE_CAR, GiftCatalog.ITEM_SEASIDE_VILLA,
            GiftCatalog.ITEM_LUXURY_YACHT, GiftCatalog.ITEM_PRIVATE_JET
    };

    @Override
    public List<GiftItem> getGifts() {
        // A fresh list on each call, so a caller may change it without touching giftIds.
        List<GiftItem> gifts = new ArrayList<GiftItem>();
        for(long giftId : giftIds) {
            gifts.add(GiftCatalog.getItem(giftId));
        }
        return gifts;
    }
}
