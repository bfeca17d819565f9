package com.drarinor.chinapost.view.activity.cert;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drarinor.applib.util.DateUtil;

import java.util.Calendar;

/**
 * 选定失效日期
 */
class DmlIssueDateListener implements DatePickerDialog.OnDateSetListener {

    final LaissezPasserDMLActivity activity;

    DmlIssueDateListener(LaissezPasserDMLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        activity.validityView.setText(DateUtil.formatCalendar(calendar, DateUtil.FORMAT_DATE));
        activity.markModified();
    }
}
