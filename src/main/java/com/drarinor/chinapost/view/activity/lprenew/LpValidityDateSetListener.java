/*
 * Receives the picked validity date, writes it into the activity's validity text in
 * DateUtil.FORMAT_DATE form and then calls resetValidStat.
 */
package com.drarinor.chinapost.view.activity.lprenew;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drarinor.applib.util.DateUtil;

import java.util.Calendar;

class LpValidityDateSetListener implements DatePickerDialog.OnDateSetListener {
    final LaissezPasserRenewActivity activity;

    LpValidityDateSetListener(LaissezPasserRenewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // monthOfYear is zero-based like Calendar's month field, so it passes through unchanged;
        // the time-of-day fields keep the current time.
        calendar.set(year, monthOfYear, dayOfMonth);
        this.activity.validityText.setText(DateUtil.formatCalendar(calendar, DateUtil.FORMAT_DATE));
        this.activity.resetValidStat();
    }
}
