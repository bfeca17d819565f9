/*
 * Gson type token that keeps the List<AddOrderMaterial> element type for deserializing lists.
 */
package com.talvalio.http.network;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.AddOrderMaterial;

import java.util.List;

final class AddOrderMaterialListType extends TypeToken<List<AddOrderMaterial>> {
}
