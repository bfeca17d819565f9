/*
 * Captures the generic type List<IntegralRecord> so Gson can deserialise points history lists.
 */
package com.talvalio.http.network;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.entity.IntegralRecord;

import java.util.List;

final class IntegralRecordListType extends TypeToken<List<IntegralRecord>> {
}
