/*
 * Gson type token that captures List<OrderConfirmViolationTemp> so the element type survives
 * erasure during deserialization.
 */
package com.talvalio.http.network;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.OrderConfirmViolationTemp;

import java.util.List;

final class OrderConfirmViolationTempListType2 extends TypeToken<List<OrderConfirmViolationTemp>> {
}
