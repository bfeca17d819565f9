/*
 * Subclasses Gson's TypeToken so that the full generic type List<AddOrderMaterial> is kept at
 * runtime for Gson deserialization.
 */
package com.talvalio.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.AddOrderMaterial;

import java.util.List;

class AddOrderMaterialListToken extends TypeToken<List<AddOrderMaterial>> {
	final SupplementMaterialActivity activity;
	AddOrderMaterialListToken(SupplementMaterialActivity activity) {
		this.activity = activity;
	}
}
