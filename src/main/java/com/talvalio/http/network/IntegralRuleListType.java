/*
 * Captures List<IntegralRule> as a Gson type so points task lists can be deserialised.
 */
package com.talvalio.http.network;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.IntegralRule;

import java.util.List;

final class IntegralRuleListType extends TypeToken<List<IntegralRule>> {
}
