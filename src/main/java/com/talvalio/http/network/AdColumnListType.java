/*
 * Gson TypeToken subclass capturing the generic type List<AdColumn> for deserialization.
 */
package com.talvalio.http.network;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.entity.AdColumn;

import java.util.List;

final class AdColumnListType extends TypeToken<List<AdColumn>> {
}
