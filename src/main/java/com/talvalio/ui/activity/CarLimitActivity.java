package com.talvalio.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.CarLimit;
import com.talvalio.model.manager.CarLimitManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * 车辆限行详情：城市、每日限行尾号和说明
 */
public class CarLimitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getString(R.string.activity_car_limit));
        setContentView(R.layout.activity_car_limit);
        findViewById(R.id.ib_back).setOnClickListener(new BackClickListener(this));
        String carNumber = getIntent().getStringExtra("carNumber");
        ((TextView) findViewById(R.id.tv_title)).setText(Car.getCarNumberForDisp(carNumber));
        CarLimit limit = CarLimitManager.getLimtByCarNumber(carNumber);
        if (limit == null) {
            ((TextView) findViewById(R.id.tv_limitCity)).setText(R.string.activity_car_limit_none);
            return;
        }
        ((TextView) findViewById(R.id.tv_limitCity)).setText(limit.getLimitCity());
        StringBuilder days = new StringBuilder();
        Map<String, String> dailyLimits = CarLimitManager.getDaliyLimits(carNumber);
        for (Map.Entry<String, String> day : new TreeMap<String, String>(dailyLimits).entrySet()) {
            days.append(day.getKey()).append("  ").append(day.getValue()).append('\n');
        }
        ((TextView) findViewById(R.id.tv_limitDays)).setText(days);
        StringBuilder comments = new StringBuilder();
        for (Map<String, String> comment : limit.getLimitComment()) {
            for (String line : comment.values()) {
                comments.append(line).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_limitComment)).setText(comments);
    }

    @Override
    public void initView() {
    }
}
