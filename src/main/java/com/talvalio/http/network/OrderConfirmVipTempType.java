/*
 * Gson type token for deserializing a single OrderConfirmVipTemp object.
 */
package com.talvalio.http.network;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.OrderConfirmVipTemp;

final class OrderConfirmVipTempType extends TypeToken<OrderConfirmVipTemp> {
}
