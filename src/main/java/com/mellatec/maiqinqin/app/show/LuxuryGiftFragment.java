/*
 * Supplies group 3 of GiftCatalog.ITEM_GROUPS; GiftController places this as its last page.
 */
package com.mellatec.maiqinqin.app.show;

import java.util.List;

import app.gift.GiftCatalog;
import app.gift.GiftItem;

/**
 * 奢华礼物。
 */
public class LuxuryGiftFragment extends BaseGiftFragment {

	@Override
	protected List<GiftItem> getGifts() {
		return GiftCatalog.ITEM_GROUPS.get(3);
	}
	
}
