/*
 * Looks up charge rules by customer type, insurance category and count, and reads type names and
 * the table's update time. Query errors are logged and turned into null, an empty string or a
 * fallback timestamp.
 */
package com.drarinor.chinapost.biz.dao2;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.chinapost.bean.ChargeRule;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeRuleManager extends BaseManager<ChargeRule>{

	/**
	 * 获取符合指定条件的计费规则项
	 * 
	 * @param type
	 *            客户类型
	 * @param category
	 *            投保类型
	 * @param times
	 *            投保次数
	 * @return 如果没有对应项，或者发生编写错误时为null
	 */
	public ChargeRule findChargeRule(String type, String category, String times) {
		Map<String, Object> query = new HashMap<String, Object>();
		// All three fields must match; for example type "1", category "2", times "3" finds only
		// rows with exactly those values, and the first one is returned.
		query.put("type", type);
		query.put("category", category);
		query.put("times", times);
		try {
			List<ChargeRule> lst = 	DefaultDao.getInstance().queryByFields(query,
							ChargeRule.class);
			if (lst != null && lst.size() > 0)
				return lst.get(0);
		} catch (SQLException e) {
			AppLogger.logError(TAG, "ORMLITE查询计费规则出错", e);
		}
		return null;
	}

	
	public String getTypeName(String type) {
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("type", type);
		try {
			List<ChargeRule> lst = DefaultDao.getInstance().queryByFields(query,
					ChargeRule.class);
			// Any rule with this type will do; the name comes from the first one.
			if (lst != null && lst.size() > 0)
				return lst.get(0).getTypeName();
		} catch (SQLException e) {
			AppLogger.logError(TAG, "ORMLITE查询再签注名称时出错", e);
		}
		return "";
	}
	
	
	public String getChargeRuleUpdateTime() {
		String dateTime = "";
		// Uses the first row's update time; an empty table or an empty value falls back to the
		// fixed timestamp below.
		List<ChargeRule> ruleList = findAll(ChargeRule.class);
		if (ruleList.size() > 0) {
			dateTime = StringUtils.toSafeString(ruleList
					.get(0).getUpdateTime());
		}
		if (TextUtils.isEmpty(dateTime))
			dateTime = "1971-01-01 00:00:00";
		return dateTime;
	}
	
	
}
