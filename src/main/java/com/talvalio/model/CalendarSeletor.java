/*
 * Shows a date-picker dialog and reports the chosen date. showDateTime inflates the layout, seeds
 * the DatePicker from initDateTime through init, builds and shows the dialog, then calls
 * onDateChanged once. Each picker change recomputes dateTime in the yyyy年MM月dd日 pattern and uses
 * it as the dialog title. On confirm it is turned back into a dash-separated date and, if it
 * differs from initDateTime, written to the TextView and broadcast. onDateChanged reads both
 * datePicker and ad, so it can only run after showDateTime has assigned them.
 */
package com.talvalio.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.R;
import com.talvalio.util.ViolationUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarSeletor  implements OnDateChangedListener,OnTimeChangedListener{
		
	    String initDateTime;//初始化的时间
	    String dateTime;
	    Activity activity;
	    private DatePicker datePicker;
	    private AlertDialog ad;
	    
	    public CalendarSeletor(Activity activity,String initDate){
	        this.activity=activity;
	        this.initDateTime = initDate;
	    }
	    public void init(DatePicker dataPicker,TimePicker timePicker){
	        Calendar calendar;
	        //传入的时间格式为 年-月-日
	        if(TextUtils.isEmpty(initDateTime)){
	            calendar =  Calendar.getInstance();
	            initDateTime = calendar.get(Calendar.YEAR)+"-"+calendar.get(Calendar.MONTH) +"-"+calendar.get(Calendar.DAY_OF_MONTH);
	        }else{
	            // Otherwise initDateTime must be in year-month-day form with dashes.
	            calendar= getCalendarByInintData(initDateTime);
	        }
	        // Passing this as the listener makes every user change call onDateChanged.
	        dataPicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),this);
	    }
	    public AlertDialog showDateTime(final TextView textView){
	        LayoutInflater inflater=activity.getLayoutInflater();
	        LinearLayout layout=(LinearLayout)inflater.inflate(R.layout.sales_form_datetime, null);
	        datePicker =(DatePicker)layout.findViewById(R.id.datepicker);
	        // init never reads its TimePicker argument, so null is passed.
	        init(datePicker,null);
	         ad = new AlertDialog.Builder(activity)
	                .setTitle(initDateTime)
	                .setView(layout)
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	// Turns the title pattern yyyy年MM月dd日 into yyyy-MM-dd by replacing 年
	                    	// and 月 with dashes and dropping 日.
	                    	String saleCreateTime = dateTime.replace("年", "-");
	            			saleCreateTime = saleCreateTime.replace("月", "-");
	            			saleCreateTime = saleCreateTime.replace("日", "");
	            			// Choosing the same date as initDateTime leaves the view unchanged and
	            			// sends nothing.
	            			if(!initDateTime.equals(saleCreateTime)){
	            				textView.setText(saleCreateTime);
	            				Intent intent = new Intent();
	        	       		 	// A receiver registered for this action gets the new date in the
	        	       		 	// "date" extra.
	        	       		 	intent.setAction("sales_form_reciever");
	        	       		 	intent.putExtra("date", saleCreateTime);
	        					activity.sendBroadcast(intent);
	        					AppLogger.debug("salesFormAcitivity", "broadcast");
	            			}
	                    }
	                })
	                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    }
	                }).show();
	       // Fills dateTime and the title before any user change, so confirming right away still
	       // finds dateTime set.
	       onDateChanged(null, 0, 0, 0);
	       return ad;
	    }
	    
		@Override
		public void onTimeChanged(TimePicker arg0, int arg1, int arg2) {
			// Time changes reuse the date path, which reads only the date fields.
			onDateChanged(null, 0, 0, 0);
		}
		@Override
	    public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
	        //获得日历实例
	        Calendar calendar = Calendar.getInstance();
	        //设置日历时间为DataPicker控件设置的时间
	        calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
	        SimpleDateFormat df=new SimpleDateFormat("yyyy年MM月dd日");
	        dateTime=df.format(calendar.getTime());
	        AppLogger.debug("salesFormAcitivity", "calender");
	        ad.setTitle(dateTime);
	     }
	    private Calendar getCalendarByInintData(String initDateTime) {
	    	Calendar calendar = Calendar.getInstance();
	    	// Expects three parts split on '-'; a string with fewer parts throws
	    	// ArrayIndexOutOfBoundsException.
	    	String[] initDate = initDateTime.split("-");
	    	String year  = initDate[0];
	    	String month = initDate[1];
	    	String day 	 = initDate[2];
	    	// Calls toIntOrDefault with defaults of 2015, 5 and 5. The month, default included, is
	    	// reduced by one because Calendar months start at 0, so a month of 5 becomes index 4.
	    	calendar.set(ViolationUtils.CastUtils.toIntOrDefault(year.trim(), 2015),
	    				 ViolationUtils.CastUtils.toIntOrDefault(month.trim(), 5)-1,
	    				 ViolationUtils.CastUtils.toIntOrDefault(day.trim(), 5));
	        return calendar;
	    }
}
