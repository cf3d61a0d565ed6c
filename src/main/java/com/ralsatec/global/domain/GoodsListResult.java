/*
 * Builds a GoodsIdBean per goods entry, taking goodsId as the Google id and propId as the game id.
 */
package com.ralsatec.global.domain;

import com.ralsatec.global.bean.GoodsIdBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListResult extends BaseResult {
	public List<GoodsIdBean> goodsList;
	
	public List<GoodsIdBean> getGoodsList() {
		return goodsList;
	}

	@Override
	public void parseJson(JSONObject o) {
		super.parseJson(o);
		try {
			// goods may be a JSON array or a string holding one. When the key is absent, parsing
			// the empty text throws, the error is printed and goodsList is left unassigned.
			String goodsListRaw = o.optString("goods", "");
			JSONArray goodsArray = new JSONArray(goodsListRaw);
			goodsList = new ArrayList<GoodsIdBean>();
			for (int i = 0; i < goodsArray.length(); ++i) {
				JSONObject j = goodsArray.optJSONObject(i);
				GoodsIdBean bean = new GoodsIdBean();
				bean.setGoogleGoodsId(j.optString("goodsId", ""));
				bean.setGameGoodsId(j.optString("propId", ""));
				goodsList.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
