package com.fennolor.sdk.core.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's order, handed over as one JSON string. Each getter reads its field; a missing field
 * reads as "" (0 for the numbers). The price is in hundredths.
 */
public class OrderParams {
	private JSONObject order;

	public OrderParams(String _orderJson) throws JSONException {
		order = new JSONObject(_orderJson);
	}

	public String getRoleId() {
		return order.optString("roleId");
	}

	public String getRoleName() {
		return order.optString("roleName");
	}

	public String getLv() {
		return order.optString("lv");
	}

	public int getPrice() {
		return order.optInt("price");
	}

	public int getExchangeRate() {
		return order.optInt("exchangeRate");
	}

	public String getProductId() {
		return order.optString("productId");
	}

	public int getProductCount() {
		return order.optInt("productCount");
	}

	public String getCurrencyName() {
		return order.optString("currencyName");
	}

	public String getAppName() {
		return order.optString("appName");
	}

	public String getServerName() {
		return order.optString("serverName");
	}

	public String getBalance() {
		return order.optString("balance");
	}

	public String getVip() {
		return order.optString("vip");
	}

	public String getPartyName() {
		return order.optString("partyName");
	}

	public String getCompany() {
		return order.optString("company");
	}

	public String getExt() {
		return order.optString("ext");
	}
}
