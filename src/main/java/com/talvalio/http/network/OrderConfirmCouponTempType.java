/*
 * Gson TypeToken subclass capturing the OrderConfirmCouponTemp type for deserialization.
 */
package com.talvalio.http.network;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.OrderConfirmCouponTemp;

final class OrderConfirmCouponTempType extends
		TypeToken<OrderConfirmCouponTemp> {
}
