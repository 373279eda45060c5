/*
 * Supplies group 1 of GiftCatalog.ITEM_GROUPS; GiftController places this as its third gift page.
 */
package com.mellatec.maiqinqin.app.show;

import java.util.List;

import app.gift.GiftCatalog;
import app.gift.GiftItem;

/**
 * 好感礼物。
 */
public class GoodFeelGiftFragment extends BaseGiftFragment {

	@Override
	protected List<GiftItem> getGifts() {
		return GiftCatalog.ITEM_GROUPS.get(1);
	}
	
}
