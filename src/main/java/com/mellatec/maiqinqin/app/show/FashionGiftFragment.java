/*
 * Gift panel that lists the gift group at index 2 of the shared GiftCatalog.
 */
package com.mellatec.maiqinqin.app.show;

import app.gift.GiftCatalog;
import app.gift.GiftItem;

import java.util.List;

public class FashionGiftFragment extends BaseGiftFragment {

	@Override
	protected List<GiftItem> getGifts() {
		return GiftCatalog.ITEM_GROUPS.get(2);
	}

}
