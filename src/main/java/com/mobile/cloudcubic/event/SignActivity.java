/*
 * Shows a monthly sign-in calendar with the month's sign-in count and a sign-in button. onCreate
 * sizes the day grid, title bar and background from the screen height, then requests the sign-in
 * list. The button either opens login or sends a sign-in for today; that reply shows the server
 * message and requests the list again. Bind parses each list reply, moves calStartDate to the
 * first day of the server's month and gives the adapter one Calendar per signed day. The
 * background bitmap is kept in bd so that onDestroy can recycle it.
 */
package com.mobile.cloudcubic.event;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.adapter.CalendarGridViewAdapter;
import com.mobile.cloudcubic.event.entity.SignModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Description: 签到管理的calendarView类
 */
public class SignActivity extends BaseActivity {

	/**
	 * 天数gridview
	 */
	private GridView day_gView;
	/**
	 * 月份
	 */
	private TextView moyue_text;
	/**
	 * 累计签到天数
	 */
	private TextView num_text;
	/**
	 * 签到日历适配器
	 */
	private CalendarGridViewAdapter calendarAdapter;
	/**
	 * 签到按钮
	 */
	private Button qiandao_btn;
	/**
	 * 月显示
	 */
	private int iMonthViewCurrentMonth;
	/**
	 * 存放天数的布局
	 */
	private RelativeLayout absolute_layout;
	/**
	 * 签到标题布局
	 */
	private RelativeLayout lr;
	/**
	 * 获取当前日期
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();

	/**
	 * Request codes tag each Volley call so that onSuccess and onFailure can tell a list reply
	 * from a sign-in reply; the two values must differ.
	 */
	private final int LIST_CODE = 291;
	private final int SIGN_CODE = 292;

	ArrayList<Date> titles;

	@Override
	protected void onDestroy() {
		// Frees the background bitmap that onCreate created, then clears the drawable's callback
		// so it no longer points at the layout.
		super.onDestroy();
		// 回收图片防止内存溢出
		bd.getBitmap().recycle();
		bd.setCallback(null);
	}

	/**
	 * Static, so all instances share it; each onCreate overwrites it with the current display
	 * height in pixels.
	 */
	private static int m_dispHeight;
	private BitmapDrawable bd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// Must run before the code below, which uses day_gView and qiandao_btn.
		initView();
		WindowManager manFager = this.getWindowManager();
		Display disp = manFager.getDefaultDisplay();
		m_dispHeight = disp.getHeight();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Grid top margin is 22% of the screen height, rounded; for a height of 1920, 1920 * 0.22
		// + 0.5 = 422.9, which becomes 422.
		params.setMargins(0, (int) (m_dispHeight * 0.22f + 0.5f), 0, 0);

		RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Title bar margin is a fifth of the height plus 25; for 1920 this is 384 + 25 = 409.
		paramss.setMargins(0, m_dispHeight / 5 + 25, 0, 0);

		day_gView.setLayoutParams(params);
		lr = (RelativeLayout) findViewById(R.id.title_qian);
		lr.setLayoutParams(paramss);

		// First load of the calendar; the reply reaches onSuccess with LIST_CODE and goes to Bind.
		_Volley().volleyRequest_GET("/mobileHandle/active/activesign.ashx?action=signListNew", LIST_CODE, this);

		qiandao_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no logged-in user, sets Utils.loginError to 5 and opens login without
				// sending a request.
				if (!Utils.isUser(SignActivity.this)) {
					Utils.loginError = 5;
					startActivity(new Intent(SignActivity.this,
							DecorateLoginActivity.class));
				} else {
					// Sends today's date from the device clock as zero-padded year-month-day.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					_Volley().volleyRequest_GET(
							"/mobileHandle/active/activesign.ashx?action=signIn" + "&signDate=" + format.format(new Date()), SIGN_CODE, SignActivity.this);
				}
			}
		});

		// 设置签到背景
		absolute_layout = (RelativeLayout) findViewById(R.id.event_sign_solute_layout);
		int width = manFager.getDefaultDisplay().getWidth();
		int height = m_dispHeight;

		RelativeLayout.LayoutParams paramsWL = (RelativeLayout.LayoutParams) absolute_layout
				.getLayoutParams();
		paramsWL.width = width;
		// The background takes the full height minus 7%; for 1920, 1920 * 0.07 + 0.5 = 134.9
		// becomes 134, leaving 1786.
		int statusbarheight = (int) (height * 0.07f + 0.5f);
		paramsWL.height = height - statusbarheight;
		absolute_layout.setLayoutParams(paramsWL);

		// Kept in a field so that onDestroy can recycle the bitmap.
		bd = new BitmapDrawable(Utils.readBitMap(this, R.drawable.qdbg));
		absolute_layout.setBackgroundDrawable(bd);
	}

	/**
	 * 填充适配器
	 *
	 * @param sdata
	 */
	private void initAdapter(ArrayList<Calendar> sdata) {
		// A new adapter is built on every Bind. It is given the same calStartDate object, already
		// set to the first day of the displayed month.
		calendarAdapter = new CalendarGridViewAdapter(this, sdata, calStartDate);
		day_gView.setAdapter(calendarAdapter);
	}

	private void initView() {
		day_gView = (GridView) findViewById(R.id.day_grid);
		moyue_text = (TextView) findViewById(R.id.moyue_text);
		num_text = (TextView) findViewById(R.id.num_text);
		qiandao_btn = (Button) findViewById(R.id.qiandao_btn);
	}

	/**
	 * Handles the rule and ranking buttons by view id; any other id is ignored.
	 */
	public void clickBtnn(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.rule_btn:
			startActivity(new Intent(this, TextActivity.class));
			break;
		case R.id.sort_btn:
			startActivity(new Intent(this, RankingActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected String setTitleString() {
		return "签到";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.event_sign_main);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onSuccess(String result, int requestCode) {
		if (requestCode == LIST_CODE) {
			Bind(result);
		} else if (requestCode == SIGN_CODE) {
			// The message is shown whatever the status, then the list is fetched again so the
			// count and marks update.
			JSONObject object = Utils.jsonIsTrue(result);
			DialogBox.alert(SignActivity.this, object.getString("msg"));
			_Volley().volleyRequest_GET("/mobileHandle/active/activesign.ashx?action=signListNew", LIST_CODE, this);
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		// Both request codes fail the same way.
		if (requestCode == LIST_CODE) {
			Config.setRequestFailure(this, error);
		} else if (requestCode == SIGN_CODE) {
			Config.setRequestFailure(this, error);
		}
	}

	public void Bind(String result) {
		JSONObject maiJson = Utils.jsonIsTrue(result);
		SignModel dataList = new SignModel();
		// Any status other than 200 only shows the server's msg and leaves the calendar as it was.
		if (maiJson.getIntValue("status") == 200) {
			JSONObject array_rows = JSON.parseObject(maiJson.getString("data"));
			dataList.setsignDayNum(array_rows.getString("signDayNum"));
			// yearMonth is split on "-" with the year first and the month second; a month part of
			// "03" becomes 3 through Integer.valueOf below.
			String yeMon = new String(array_rows.getString("yearMonth"));
			String[] yeMonArr = yeMon.split("-");
			dataList.setyear(yeMonArr[0]);
			dataList.setMonth(yeMonArr[1]);
			JSONArray add = array_rows.getJSONArray("rows");
			ArrayList<String> dayNow = new ArrayList<String>();
			// A null or empty rows array gives an empty day list, so the calendar shows no marks.
			if (add != null && add.size() > 0) {
				for (int i = 0; i < add.size(); i++) {
					JSONObject zjson = JSON.parseObject(add.get(i).toString());
					if (zjson != null) {
						dayNow.add(zjson.getString("signData"));
					}
				}
			}
			dataList.setrows(dayNow);
			num_text.setText("当月累计签到" + dataList.getsignDayNum() + "天");
			ArrayList<Calendar> dataSign = new ArrayList<Calendar>();
			Calendar cal = null;
			// 日历显示服务器所给的年月 (yearMonth)
			calStartDate.set(Integer.valueOf(dataList.getyear()), Integer.valueOf(dataList.getMonth()) - 1, 1);
			if (dataList.getrows() != null) {
				for (int j = 0; j < dataList.getrows().size(); j++) {
					// Each mark is a clone, so setting its day leaves calStartDate unchanged.
					cal = (Calendar) calStartDate.clone();
					// Each row's signData is a day of that month, e.g. "7" is the 7th. A value
					// that is not a number throws NumberFormatException.
					cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dataList.getrows().get(j)));
					dataSign.add(cal);

				}

			}

			initAdapter(dataSign);
			// The month is shown as received, so "03" keeps its leading zero.
			moyue_text.setText(dataList.getMonth() + "月");
		} else {
			DialogBox.alert(SignActivity.this, maiJson.getString("msg"));
		}
	}

}
