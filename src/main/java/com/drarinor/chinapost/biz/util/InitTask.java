/*
 * Background task that loads city data and then county data through StartupInitializer, with no
 * result and no completion callback.
 */
package com.drarinor.chinapost.biz.util;

import android.os.AsyncTask;

import com.drarinor.chinapost.biz.init.StartupInitializer;

final class InitTask extends AsyncTask<Void, Void, Void>{
	@Override
	protected Void doInBackground(Void... params) {
		StartupInitializer loader=new StartupInitializer();
		loader.loadCities();
		loader.loadCounties();
		return null;
	}
	
}
