/*
 * Asks the server to update car condition data in the background and notifies the listener only
 * when the update reported success. A separate helper can parse a bundled raw JSON resource of
 * provinces with Gson and save it.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;
import com.google.gson.Gson;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.model.Province;
import com.talvalio.util.AppUtils;

import java.util.ArrayList;

public class LoadCarCityTask extends AsyncTask<Void, Void, Boolean> {

	public interface CarCityListener {
		void onCarCityImported();
	}
	
	private CarCityListener listener = null;
	private long cacheExpireSeconds = 86400;    // 24*60*60 seconds = 24小时
	
	public LoadCarCityTask(CarCityListener ccl) {
		listener = ccl;
	}

	@Override
	protected Boolean doInBackground(final Void... params) {
		AppLogger.info("AsyncTask", this.getClass().getSimpleName() + this.toString());
        
         boolean updateSuccess = false;

         try {
        	 // An exception is logged and treated as a failed update, so the listener is not
        	 // called.
        	 updateSuccess = AppNetManager.updateCarConditions();
         } catch (Exception e) {
        	 AppLogger.error(e.getMessage());
         }
         
         return updateSuccess;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
        onCarCityChecked(result);
	}
	
	protected void onCarCityChecked(Boolean result) {
		if (listener != null && result)
			listener.onCarCityImported();
	}

	private void importCarCities() {
		// Reads the raw resource as a string, parses it through CarCityTypeToken into provinces,
		// and saves them with the flag false.
		String json = new String(AppUtils.readRawFile(MainApplication.getInstance(), R.raw.car_city));
		Gson gson = new Gson();
		ArrayList<Province> listData =
				gson.fromJson(json, new CarCityTypeToken(this).getType());

		// 保存数据
		AppNetManager.saveCarConditions(listData, false);
	}
}
