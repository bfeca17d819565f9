/*
 * Concrete TypeToken subclass that lets Gson capture the generic type ArrayList of Province at
 * runtime.
 */
package com.talvalio.common.task;

import com.google.gson.reflect.TypeToken;
import com.talvalio.model.Province;

import java.util.ArrayList;

class CarCityTypeToken extends TypeToken<ArrayList<Province>> {
	final LoadCarCityTask owner;
	CarCityTypeToken(LoadCarCityTask device) {
		this.owner = device;
	}
}
