package com.talvalio.common.task;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvalio.common.manager.SPManager;
import com.talvalio.http.network.PointsApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.Integral;

/**
 * 加载积分总数，成功时缓存
 */
public class LoadIntegralTask extends AsyncTask<Void, Void, Integral> {
    private final IntegralListener listener;

    public interface IntegralListener {
        void onIntegralLoaded(@NonNull Integral integral);
    }

    public LoadIntegralTask(IntegralListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integral doInBackground(Void... params) {
        BaseResponse response = PointsApi.getTotalPoints();
        if (!"1000".equals(response.getCode())) {
            return new Integral();
        }
        Integral integral = PointsApi.parseIntegral(response);
        if (!TextUtils.isEmpty(integral.totalIntegral)) {
            SPManager.putPersonString(SPManager.PERSON_TOTAL_INTEGRAL, integral.totalIntegral);
        }
        return integral;
    }

    @Override
    protected void onPostExecute(Integral integral) {
        if (listener != null) {
            listener.onIntegralLoaded(integral);
        }
    }
}
