/*
 * Shows a dialog with a date picker and a 24-hour time picker. When the confirm view is tapped, it
 * hands the chosen value to a listener as a "yyyy-MM-dd HH:mm" string. A caller may chain
 * setOldDate to preset a value, then one of setDate, setMax, setMaxDate or setRangeDate. Each of
 * these four calls show() first, so onCreate has already inflated the pickers before they are
 * touched. setMaxDate and setRangeDate also keep the picked time at or below a limit hour and
 * minute, stored in fields that their change listeners share.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期时间选择控件
 */
public class DateTimeDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
	private DatePicker datePicker;//日期选择
	private TimePicker timePicker;//时间选择
	/**
	 * Preset date from setOldDate, with the month zero-based as Calendar returns it. A dateYear
	 * below 1 means no preset was given, and the range methods then take the picker's current date
	 * instead.
	 */
	private int dateYear,dateMonth,dateDay;
	private String dateValue;
	private TextView cancelTx,datermineTx;

	private GetDateTimeListen listens;
	private String timeValue;
	/**
	 * Preset hour and minute from setOldDate. The range methods apply them only when dayHour is
	 * above 0.
	 */
	private int dayHour,dayMinute;
	/**
	 * Upper limit for the time picker. It holds the current hour and minute, or in setRangeDate
	 * the hour argument when the range does not start today.
	 */
	private int datehour,dateminute;

	public DateTimeDialog(Context context) {
		super(context);
		mContext = context;
	}

	public DateTimeDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
	}

	public DateTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_choise_date_time_dialog);
		setCanceledOnTouchOutside(false);
		initView();
	}

	/*初始化布局*/
	private void initView() {
		cancelTx = (TextView)findViewById(R.id.cancel_tx);
		datermineTx = (TextView)findViewById(R.id.determine_tx);
		cancelTx.setOnClickListener(this);
		datermineTx.setOnClickListener(this);
		//日历控件
		datePicker=(DatePicker) findViewById(R.id.datePicker);
		LinearLayout.LayoutParams dateParame = (LinearLayout.LayoutParams) datePicker.getLayoutParams();
		// Both pickers get a height from Utils.getUISize with factor 0.375. The cast throws unless
		// the dialog was built with an Activity context.
		dateParame.height = Utils.getUISize((Activity)mContext,0.375);
		datePicker.setLayoutParams(dateParame);
		//时间
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		LinearLayout.LayoutParams timeParame = (LinearLayout.LayoutParams) timePicker.getLayoutParams();
		timeParame.height = Utils.getUISize((Activity)mContext,0.375);
		timePicker.setLayoutParams(timeParame);
		timePicker.setIs24HourView(true);
	}

	/*设置默认显示的日期和时间*/
	public DateTimeDialog setOldDate(String dateTime) {
		// Null or empty input leaves the preset fields as they are. Otherwise the text must match
		// yyyy-MM-dd HH:mm, as dataHourLong parses it; a month written 05 is stored as 4 because
		// Calendar months start at 0.
		if(!TextUtils.isEmpty(dateTime)){
			Calendar calendar = Calendar.getInstance();
			Date date = new Date(dataHourLong(dateTime));
			calendar.setTime(date);
			dateYear = calendar.get(calendar.YEAR);
			dateMonth = calendar.get(calendar.MONTH);
			dateDay = calendar.get(calendar.DAY_OF_MONTH);
			dayHour = calendar.get(calendar.HOUR_OF_DAY);
			dayMinute = calendar.get(calendar.MINUTE);
		}
		return this;
	}
	/*设置最小日期范围*/
	public DateTimeDialog setDate(long minData) {
		// show() runs first so that onCreate has created datePicker. minData is in epoch
		// milliseconds.
		show();
		datePicker.setMinDate(minData);
		return this;
	}
	/*最大日期控制*/
	public DateTimeDialog setMax(String maxData){
		// maxData must be yyyy-MM-dd. A value that fails to parse is only logged and leaves the
		// picker's maximum unchanged.
		SimpleDateFormat datatime = new SimpleDateFormat("yyyy-MM-dd");
		show();
		try {
			Date sdate = datatime.parse(maxData);
			datePicker.setMaxDate(sdate.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	/*最大日期范围至今天*/
	public DateTimeDialog setMaxDate(){
		show();
		SimpleDateFormat datatime = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting now as yyyy-MM-dd and parsing it back gives midnight at the start of
			// today in the default time zone. That makes cur equal to what dataLong returns for
			// today's date string, which the listeners compare against.
			Date sdate = datatime.parse(datatime.format(new Date(System.currentTimeMillis())));
			final Date curDate = sdate;
			final long cur=curDate.getTime();
			datePicker.setMaxDate(cur);
			SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
			try {
				// The same round trip with HH:mm keeps only the current hour and minute. These
				// become the limit datehour and dateminute and the picker's starting time.
				Date sdates = dateformat.parse(dateformat.format(new Date()));
				datehour = sdates.getHours();
				dateminute = sdates.getMinutes();
				timePicker.setCurrentHour(datehour);
				timePicker.setCurrentMinute(dateminute);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(dateYear<1) {
				dateYear=datePicker.getYear();
				dateMonth=datePicker.getMonth();
				dateDay=datePicker.getDayOfMonth();
			}
			// A preset time from setOldDate replaces the current time set above, but the limit
			// fields keep the current time.
			if(dayHour>0){
				timePicker.setCurrentHour(dayHour);
				timePicker.setCurrentMinute(dayMinute);
			}
			// init both moves the picker to the preset or current date and installs the listener.
			// Whenever the chosen date is today, a time past the limit is pulled back: with a
			// limit of 14:30 and the picker at 16:05, it becomes 14:30.
			datePicker.init(dateYear,dateMonth,dateDay, new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					long select=dataLong(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth(),0);
					if(select==cur){
						if(timePicker.getCurrentHour()>datehour){
							timePicker.setCurrentHour(datehour);
							timePicker.setCurrentMinute(dateminute);
						}else if(timePicker.getCurrentHour()==datehour&&timePicker.getCurrentMinute()>dateminute){
							timePicker.setCurrentMinute(dateminute);
						}
					}
				}
			});
			// Applies the same limit when the time changes on today's date. Here a later hour
			// resets the minute to 0 rather than to dateminute, so with a limit of 14:30, choosing
			// hour 16 gives 14:00.
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				public void onTimeChanged(TimePicker view, int hourOfDay,
										  int minute) {
					long select = dataLong(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth(), 0);
					if (select == cur) {
						if (hourOfDay > datehour) {
							view.setCurrentHour(datehour);
							view.setCurrentMinute(0);
						} else if (hourOfDay == datehour && minute > dateminute) {
							view.setCurrentMinute(dateminute);
						}
					}
				}
			});
		} catch (ParseException e1) {
			e1.printStackTrace();
		};
		return this;
	}
	/*设置日期范围 至明天 ||| 对应时间到今天的当前时间*/
	public DateTimeDialog setRangeDate(final String date, final int hour){
		// Allows dates from the given yyyy-MM-dd date through the next day. If that date is today,
		// only today is allowed, with times up to now; otherwise the limit is hour:00. An empty
		// date shows the dialog with no range applied.
		show();
		if(TextUtils.isEmpty(date)){
			return this;
		}
		// dataLong with flag 0 gives midnight of date, and flag 1 gives midnight of the following
		// day.
		datePicker.setMinDate(dataLong(date,0));
		datehour = hour;
		SimpleDateFormat datatime = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date sdate = datatime.parse(datatime.format(new Date(System.currentTimeMillis())));
			if(dataLong(date,0)==sdate.getTime()){
				datePicker.setMaxDate(dataLong(date,0));
				SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
				try {
					Date sdates = dateformat.parse(dateformat.format(new Date()));
					datehour = sdates.getHours();
					dateminute = sdates.getMinutes();
					timePicker.setCurrentHour(datehour);
					timePicker.setCurrentMinute(dateminute);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else {
				datePicker.setMaxDate(dataLong(date,1));
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(0);
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		if(dateYear<1) {
			dateYear=datePicker.getYear();
			dateMonth=datePicker.getMonth();
			dateDay=datePicker.getDayOfMonth();
		}
		if(dayHour>0){
			timePicker.setCurrentHour(dayHour);
			timePicker.setCurrentMinute(dayMinute);
		}
		final int [] isToDay = {0};
		// isToDay records whether the chosen date equals date. On any other date, the time is
		// pulled back to the limit. oldDate pads the month through getMonth but not the day, so it
		// matches date only when date is written the same way.
		datePicker.init(dateYear,dateMonth,dateDay, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String oldDate=year+"-"+getMonth(monthOfYear+1)+"-"+dayOfMonth;
				if(!oldDate.equals(date)){
					if(timePicker.getCurrentHour()>datehour){
						timePicker.setCurrentHour(datehour);
						timePicker.setCurrentMinute(0);
					}else if(timePicker.getCurrentHour()==datehour&&timePicker.getCurrentMinute()>dateminute){
						timePicker.setCurrentMinute(dateminute);
					}
					isToDay[0] =0;
				}else {
					isToDay[0] =1;
				}
			}
		});
		// On a date other than date, hours past the hour argument snap to hour:00, and reaching
		// datehour resets the minute to 0. On date itself, the time is held at or below the
		// current hour and minute only when date is today.
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			public void onTimeChanged(TimePicker view, int hourOfDay,
									  int minute) {
				String oldDate=datePicker.getYear()+"-"+getMonth(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth();
				if(!oldDate.equals(date)){
					if(hourOfDay>hour){
						view.setCurrentHour(hour);
						view.setCurrentMinute(0);
					}else if(hourOfDay==datehour){
						view.setCurrentMinute(0);
					}
				}else {
					if(dataLong(date,0)==dataLong(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),0)){
						if(hourOfDay>datehour){
							if(isToDay[0]==1){
							}
							view.setCurrentHour(datehour);
							view.setCurrentMinute(0);
						}else if(hourOfDay==datehour&&minute>dateminute){
							view.setCurrentMinute(dateminute);
						}
					}
				}
			}
		});
		return this;
	}
	/**
	 * Pads a one-digit month to two digits: 5 becomes 05, and 11 stays 11.
	 */
	private String getMonth(int month) {
		if(month<10){
			return "0"+month;
		}
		return month+"";
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.cancel_tx:
				dismiss();
				break;
			case R.id.determine_tx:
				// With no listener set, confirm only dismisses the dialog.
				if(listens!=null){
					// Adds 1 to the zero-based month and pads every field to two digits. For
					// example, month 4, day 7 and time 9:05 produce -05-07 09:05 after the year.
					listens.getDateTime(datePicker.getYear() + "-" + isDate(datePicker.getMonth() + 1) + "-" + isDate(datePicker.getDayOfMonth())+" "+isDate(timePicker.getCurrentHour())+":"+isDate(timePicker.getCurrentMinute()));
				}
				dismiss();
				break;
		}
	}
	/*数字转字符，不足两位数补0*/
	String isDate(int num){
		return num<10?"0"+num:num+"";
	}

	public interface GetDateTimeListen{
		void getDateTime(String dateTime);
	}

	/*日期事件监听*/
	public DateTimeDialog setOnDateTimePickerListen(GetDateTimeListen ll){
		this.listens = ll;
		return this;
	}
	/*时间转时间戳*/
	private long dataLong(String date,int flag) {
		// Parses yyyy-MM-dd to midnight in the default time zone. Flag 1 moves one calendar day
		// ahead through GregorianCalendar, so the ends of months and years roll over correctly.
		Date sdate = null;
		SimpleDateFormat datatime = new SimpleDateFormat("yyyy-MM-dd");
		try {
			sdate = datatime.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (flag == 1) {
			Date stodate = null;
			GregorianCalendar g = new GregorianCalendar();
			g.setTime(sdate);
			g.add(g.DATE, 1);
			stodate = g.getTime();
			return stodate.getTime();
		} else {
			return sdate.getTime();
		}
	}
	/*时间转时间戳*/
	private long dataHourLong(String date) {
		// Same as dataLong with flag 0, but for yyyy-MM-dd HH:mm, so the hour and minute are kept
		// in the result.
		Date sdate = null;
		SimpleDateFormat datatime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			sdate = datatime.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdate.getTime();
	}
}
