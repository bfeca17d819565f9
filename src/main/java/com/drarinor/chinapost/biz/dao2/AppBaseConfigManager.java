/*
 * Looks up named configuration rows (AppBaseConfig, keyed by modelName) and derives a few values
 * from them, falling back to defaults when a row or value is absent. getBaseConfig and
 * getUninstallFeedbackValue both go through getOrCreateBaseConfig, which queries by name and can
 * fill in a default value in memory.
 */
package com.drarinor.chinapost.biz.dao2;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.chinapost.bean.AppBaseConfig;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppBaseConfigManager extends BaseManager<AppBaseConfig> {
	public final static String LOG_TAG = AppBaseConfigManager.class.getSimpleName();

	/**
	 * 获取指定名称的基础配置信息
	 */
	public AppBaseConfig getBaseConfig(String modelName) {
		return getOrCreateBaseConfig(modelName, null);
	}

	/**
	 * 获取指定名称的基础配置信息，如果修改记录创建项，那么以指定的参数为创建的默认值
	 * 
	 * @param modelName
	 *            修改记录项名称
	 * @param initValue
	 *            创建记录的初值，如果initValue为null的话，那么只会返回指定名称的对应项，不会创建任何内容
	 */
	public AppBaseConfig getOrCreateBaseConfig(String modelName,
			String initValue) {
		AppBaseConfig config = null;
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("modelName", modelName);
		try {
			List<AppBaseConfig> lst = DefaultDao
					.getInstance().queryByFields(query,
							AppBaseConfig.class);
			if (lst != null && lst.size() > 0)
				config = lst.get(0);
		} catch (SQLException e) {
			AppLogger.logError(LOG_TAG, "获取指定名称的基础配置信息报数据库错", e);
		}
		// initValue is applied only when the row is missing or its value is empty, and initValue
		// itself is non-empty. For example, no row for "a" with initValue "x" gives a new config
		// a=x; with initValue null the row or null is returned unchanged. Nothing here saves the
		// result.
		if ((config == null || TextUtils.isEmpty(config.getModelValue()))
				&& !TextUtils.isEmpty(initValue)) {
			if (config == null) {
				config = new AppBaseConfig();
				config.setModelName(modelName);
			}
			config.setModelValue(initValue);
		}
		return config;
	}

	/**
	 * 获取卸载反馈配置信息
	 */
	public String getUninstallFeedbackValue() {
		// Returns "" only when no row exists; when a row exists its value is passed through as
		// stored.
		AppBaseConfig config = getBaseConfig("uninstallFeedback");
		String uninstallFeedbackValue = "";
		if (config != null)
			uninstallFeedbackValue = config.getModelValue();
		return uninstallFeedbackValue;
	}
	
	
	public String getChargeRuleUpdateTime() {
		String dateTime = "";
		// Reads the first AppBaseConfig row's update time; an empty table or an empty value gives
		// the fixed fallback below.
		List<AppBaseConfig> ruleList = findAll(AppBaseConfig.class);
		if (ruleList.size() > 0) {
			dateTime = StringUtils.toSafeString(ruleList
					.get(0).getUpdateTime());
		}
		if (TextUtils.isEmpty(dateTime))
			dateTime = "1971-01-01 00:00:00";
		return dateTime;
	}
}
