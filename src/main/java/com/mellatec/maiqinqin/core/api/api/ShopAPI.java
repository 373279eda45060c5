/*
 * Wraps the shop's server actions: listing goods, exchanging goods for delivery to an address, and
 * adding, updating, deleting and listing saved addresses. Unlike the static helpers in the other
 * API classes here, these are instance methods, so callers need a ShopAPI object, though no
 * instance state is used. Each builds a GET request with an "action" value and its arguments as
 * query parameters. It hands the request, with the result class, to the inherited execute.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.AddressListResult;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.ExchangeGoodsResult;
import com.mellatec.maiqinqin.core.api.data.GoodsListResult;

public class ShopAPI extends BaseAPI {
	private static final String VALUE_ACTION_SHOP = "shop";
	private static final String VALUE_ACTION_EXCHANGE_GOODS = "exchangegoods";
	private static final String VALUE_ACTION_ADD_ADDRESS = "addaddress";
	private static final String VALUE_ACTION_UPDATE_ADDRESS = "updateaddress";
	private static final String VALUE_ACTION_DEL_ADDRESS = "deladdress";
	private static final String VALUE_ACTION_GET_ADDRESS_LIST = "getaddress";

	/**
	 * The goods id and the address id both use the key "id". No request sends both, so they never
	 * clash.
	 */
	private static final String PARAM_GOODS_ID = "id";
	private static final String PARAM_GOODS_COOUNT = "count";
	private static final String PARAM_ADDRESS = "address";
	private static final String PARAM_ADDRESS_ID = "id";

	public void getGoodsList(APIRequestListener<GoodsListResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_SHOP);
		execute(request, GoodsListResult.class, listener);
	}

	/**
	 * The address is sent as text under "address", not as a saved address id; count goes out as an
	 * int under "count".
	 */
	public void exchangeGoods(String goodsId, int count, String address,
			APIRequestListener<ExchangeGoodsResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_EXCHANGE_GOODS);
		request.addQueryParam(PARAM_GOODS_ID, goodsId);
		request.addQueryParam(PARAM_GOODS_COOUNT, count);
		request.addQueryParam(PARAM_ADDRESS, address);
		execute(request, ExchangeGoodsResult.class, listener);
	}

	public void addAddress(String address, APIRequestListener<BaseData> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_ADD_ADDRESS);
		request.addQueryParam(PARAM_ADDRESS, address);
		execute(request, BaseData.class, listener);
	}

	/**
	 * Sends both the address id and the new text, whereas addAddress sends only the text.
	 */
	public void updateAddress(String addressId, String address,
			APIRequestListener<BaseData> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_UPDATE_ADDRESS);
		request.addQueryParam(PARAM_ADDRESS_ID, addressId);
		request.addQueryParam(PARAM_ADDRESS, address);
		execute(request, BaseData.class, listener);
	}

	/**
	 * Deletes by address id alone.
	 */
	public void deleteAddress(String addressId,
			APIRequestListener<BaseData> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_DEL_ADDRESS);
		request.addQueryParam(PARAM_ADDRESS_ID, addressId);
		execute(request, BaseData.class, listener);
	}

	public void getAddressList(APIRequestListener<AddressListResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_GET_ADDRESS_LIST);
		execute(request, AddressListResult.class, listener);
	}
}
