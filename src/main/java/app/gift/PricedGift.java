package app.gift;

import java.util.ArrayList;
import java.util.List;

/**
 * A gift bundle sold at one price: a number of other gifts (the parts, added with addItem), a
 * price text comparing the parts' worth with the bundle price, and a line per part telling what
 * shape it is shown in. In a room each part is played as one effect.
 */
public class PricedGift extends GiftItem {

    /**
     * One part of a bundle: a gift and how many of it. The count also picks the shape the part's
     * effect draws.
     */
    public static class GiftEffect {

        private final GiftItem mGift;

        private final int mCount;

        public GiftEffect(GiftItem gift, int count) {
            mGift = gift;
            mCount = count;
        }

        public GiftItem getGift() {
            return mGift;
        }

        public int getCount() {
            return mCount;
        }
    }

    private final List<GiftEffect> mEffects = new ArrayList<GiftEffect>();

    private String mPriceText;

    private String mDescription;

    public PricedGift(long id, int iconRes, String name, int price) {
        super(id, iconRes, name, price);
    }

    /**
     * Adds count of gift as the next part of the bundle.
     */
    public void addItem(GiftItem gift, int count) {
        mEffects.add(new GiftEffect(gift, count));
    }

    /**
     * The parts in the order they were added.
     */
    public List<GiftEffect> getEffects() {
        return mEffects;
    }

    public String getPriceText() {
        return mPriceText;
    }

    public void setPriceText(String priceText) {
        mPriceText = priceText;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * The description set by setDescription: what the bundle is made of, one line per part. The
     * gift panel shows it as the bundle's group text.
     */
    public String getGroupName() {
        return mDescription;
    }
}
