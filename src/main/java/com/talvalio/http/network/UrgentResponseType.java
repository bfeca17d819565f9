/*
 * Gson TypeToken subclass capturing the UrgentResponse type for deserialization.
 */
package com.talvalio.http.network;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.UrgentResponse;

final class UrgentResponseType extends TypeToken<UrgentResponse> {
}
