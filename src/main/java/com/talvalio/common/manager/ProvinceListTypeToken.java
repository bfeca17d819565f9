/*
 * Gson type token that keeps the List<Province> element type at runtime, so fromJson builds
 * Province objects for CarConditionManager.loadProvinces.
 */
package com.talvalio.common.manager;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.Province;

import java.util.List;

final class ProvinceListTypeToken extends TypeToken<List<Province>> {
}
