/*
 * Turns a household response into LpHouseHold records for a ListCallback. On the RSP_OK code with
 * updateFlag "1", it builds records from cityList and hands the whole set to
 * householdStore.replaceAll. With any other flag, it serves what the store already holds. Any
 * other response code goes straight to the callback's onFailure.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HouseHoldHandler extends EmptyCallback {
	final LaissezPasserBiz manager;
	final ListCallback callback;
	HouseHoldHandler(LaissezPasserBiz biz, ListCallback callback) {
		this.manager = biz;
		this.callback = callback;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onFailure(BaseResponse errorRsp) {
		super.onFailure(errorRsp);
		switch (errorRsp.getCode()) {
		case RSP_OK:
			List<LpHouseHold> result = new ArrayList<LpHouseHold>();
			Map<String, Object> data = errorRsp.getData();
			String update = (String) data.get("updateFlag");
			// Only the exact string "1" counts as an update; a missing flag, null or any other
			// value takes the stored-records branch.
			if ("1".equals(update)) {
				String time = (String) data.get("updateTime");
				// A missing cityList leaves result empty and the store untouched, yet onSuccess
				// still fires with the empty list.
				List<Map> list = (List<Map>) data.get("cityList");
				if (list != null) {
					for(Map m : list) {
						LpHouseHold citry = new LpHouseHold();
						// Keys absent from an entry default to empty strings rather than null.
						// "name" feeds the city name, and "code" feeds bizCode, which is separate
						// from "areaCode".
						String id = "", name="", cityId="", provinceId="", provinceName="", code="";
						if (m.containsKey("id")) {
							id = (String) m.get("id");
						}
						if (m.containsKey("name")) {
							name = (String) m.get("name");
						}
						if (m.containsKey("cityId")) {
							cityId = (String) m.get("cityId");
						}
						if (m.containsKey("provinceId")) {
							provinceId = (String) m.get("provinceId");
						}
						if (m.containsKey("provinceName")) {
							provinceName = (String) m.get("provinceName");
						}
						if (m.containsKey("areaCode")) {
							code = (String) m.get("areaCode");
						}
						String bizCode = "";
						if (m.containsKey("code")) {
							bizCode = (String) m.get("code");
						}
						citry.setId(id);
						citry.setCityId(cityId);
						citry.setCityName(name);
						citry.setProvinceId(provinceId);
						citry.setProvinceName(provinceName);
						citry.setAreaCode(code);
						citry.setBizCode(bizCode);
						// Every record from one response carries the same updateTime, taken from
						// the top-level data.
						citry.setUpdateTime(time);
						result.add(citry);
					}
					// The store is written only after the loop ends, so a cast failure on any
					// entry leaves the stored list as it was.
					manager.householdStore.replaceAll(result, LpHouseHold.class);
				}
			} else {
				result.addAll(manager.householdStore.findAll(LpHouseHold.class));
			}
			// A null callback still lets the store update happen; only the notification is
			// skipped.
			if (callback != null) {
				callback.onSuccess(result);
			}
			break;
		default:
			if (callback != null) {
				callback.onFailure(errorRsp);
			}
			break;
		}
	}

}
