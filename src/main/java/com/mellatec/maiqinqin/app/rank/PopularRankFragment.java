/*
 * Popular-tab list: loadData requests the popular ranking and hands a non-null list to setItems. A
 * null list or a failed request goes to onDataLoaded, which keeps shown rows or shows the error
 * state. Each row gets the common binding plus this tab's icon and a label holding the total
 * amount.
 */
package com.mellatec.maiqinqin.app.rank;

import android.view.ViewGroup;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.RankAPI;
import com.mellatec.maiqinqin.core.api.data.RankInfo;
import com.mellatec.maiqinqin.core.api.data.RankInfoResult;

import java.util.ArrayList;

public class PopularRankFragment extends RankListFragment {
	public PopularRankFragment() {
		
	}

	@Override
	public void loadData() {
		super.loadData();
		
		BaseAPI.APIRequestListener<RankInfoResult> apiRequestListener = new BaseAPI.APIRequestListener<RankInfoResult>() {

			@Override
			public void onAPIRequestSuccess(RankInfoResult resultData) {
				ArrayList<RankInfo> items = resultData.getInfos();
				if (items != null) {
					setItems(items);
				} else {
					onDataLoaded(resultData);
				}
			}

			@Override
			public void onAPIRequestFail(RankInfoResult resultData, String errorMsg) {
				onDataLoaded(resultData);
			}
		};
		
		RankAPI.requestPopularList(apiRequestListener);
	}
	
    @Override
    public void bindItem(RankItemHolder itemHolder, RankInfo data, int position, ViewGroup parent) {
    	super.bindItem(itemHolder, data, position, parent);
    	itemHolder.actionIcon.setImageResource(R.drawable.icon_peak_middle);
    	// %d requires an integral total amount; a floating value here would throw
    	// IllegalFormatConversionException.
    	itemHolder.actionText.setText(String.format("爆灯%d", data.getTotalAmount()));
    }
}
