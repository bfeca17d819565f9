package com.drarinor.chinapost.view.activity.cert;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drarinor.applib.util.DateUtil;

import java.util.Calendar;

/**
 * 选定出生日期
 */
class DmlExpiryDateListener implements DatePickerDialog.OnDateSetListener {

    final LaissezPasserDMLActivity activity;

    DmlExpiryDateListener(LaissezPasserDMLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        activity.birthdayView.setText(DateUtil.formatCalendar(calendar, DateUtil.FORMAT_DATE));
        activity.markModified();
    }
}
