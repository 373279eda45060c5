/*
 * Supplies group 0 of GiftCatalog.ITEM_GROUPS; GiftController places this as its second gift page.
 */
package com.mellatec.maiqinqin.app.show;

import java.util.List;

import app.gift.GiftCatalog;
import app.gift.GiftItem;

/**
 * 趣味礼物。
 */
public class InterestGiftFragment extends BaseGiftFragment {

	@Override
	protected List<GiftItem> getGifts() {
		return GiftCatalog.ITEM_GROUPS.get(0);
	}
	
}
