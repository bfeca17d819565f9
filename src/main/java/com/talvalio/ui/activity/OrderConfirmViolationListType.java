/*
 * Subclasses the Gson TypeToken so the generic type List<Violation> survives erasure and can be
 * handed to Gson through getType().
 */
package com.talvalio.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.entity.Violation;

import java.util.List;

class OrderConfirmViolationListType extends TypeToken<List<Violation>> {

   final OrderConfirmActivity activity;

   OrderConfirmViolationListType(OrderConfirmActivity activity) {
       this.activity = activity;
   }
}
