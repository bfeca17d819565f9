/*
 * Finds a car by number in the background, first in CarManager and, if it is absent, again after a
 * network refresh of the car list. CarCallback then receives the car on the main thread, with a
 * success flag that is true only when a car was found.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.talvalio.http.network.CarNetManager2;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarManager;

public class CarLoadTask extends AsyncTask<Void, Void, Car> {
    private String carNo = "";
    private CarCallback callback;

    public CarLoadTask(String carNo, CarCallback callback) {
        this.carNo = carNo;
        this.callback = callback;
    }

    @Override
    protected Car doInBackground(Void... params) {
        return loadCar(params);
    }

    protected Car loadCar(Void... params) {
        Car car = CarManager.getCarReturnNull(carNo);
        // A miss triggers exactly one refresh; if the car is still missing, null is returned.
        if (car == null) {
            CarNetManager2.queryCarList(true);
            car = CarManager.getCarReturnNull(carNo);
        }

        return car;
    }

    @Override
    protected void onPostExecute(Car car) {
        handleCar(car);
    }

    /**
     * The callback is used without a null check, so it must be supplied.
     */
    protected void handleCar(Car car) {
        super.onPostExecute(car);
        if (car == null) {
            callback.onResult(false, car);
        } else {
            callback.onResult(true, car);
        }
    }

    public interface CarCallback {
        void onResult(boolean success, Car car);
    }
}
