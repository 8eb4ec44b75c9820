/*
 * Screen that submits either a new acceptance record (num 2) or an acceptance opinion (num 3),
 * with remarks, a date, a pass toggle and up to five photos. onCreate reads the mode and ids from
 * the "data" bundle and sets the date to today. Tapping submit first uploads the selected photos
 * (request 20840); onSuccess for that request builds the form map, with the upload result as
 * photolist, and posts it to the mode's endpoint (20872 or 357). A reply with status 200 opens
 * DocumentaryLogActivity through an alert. sumbittype is cleared while a submission runs and set
 * again on each reply, failure or validation error.
 */
package com.mobile.cloudcubic.home.customer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增 添加验收意见 页面
 *
 */
public class NewAcceptanceActivity extends BaseActivity implements
		View.OnClickListener {
	View view = null;

	private EditText depobeizhu_ed;// 验收意见
	private Button update_stop;// 提交项目
	private Button startBtn;// 验收日期
	private ToggleButton togg;// 是否合格开关
	private DatePickerDialog startDialog;
	/**
	 * Chosen date with a one-based month (1–12), set by inItFind and then by the picker.
	 */
	private int n_year;// 记录选择的年
	private int n_month;// 记录选择的月
	private int n_day;// 记录选择的日
	/** 2添加 3验收意见 */
	private int num;
	/** 第几个项目 */
	private int id;
	/**
	 * Read from the bundle only when num is 2; otherwise they stay 0.
	 */
	private int projectid;// 给验收记录上一页页面的跳转传值
	private int scheduleId;// 给验收记录上一页页面的跳转传值

	/**
	 * Set only when num is 3 and null otherwise; it is sent as the IsGcsupervision URL parameter.
	 */
	private String isTrue;// 是否监理传值
	/** 图片选择器 */
	private ImageSelectView mSelectView;
	/** 上传图片类型 */
	private Boolean sumbittype = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// 数据接收
		Intent intent = getIntent();
		// The caller must pass a "data" bundle; num values other than 2 or 3 set no title and post
		// to no endpoint.
		Bundle data = intent.getBundleExtra("data");
		num = data.getInt("num");
		id = data.getInt("id");
		if (num == 2) {
			projectid = data.getInt("projectid");
			scheduleId = data.getInt("scheduleId");
		} else if (num == 3) {
			isTrue = data.getString("istrue");
		}

		depobeizhu_ed = (EditText) findViewById(R.id.depobeizhu_ed);

		update_stop = (Button) findViewById(R.id.update_stop);

		startBtn = (Button) findViewById(R.id.startDate_bt);

		if (num == 2) {
			setTitleContent("新增验收");
		} else if (num == 3) {
			setTitleContent("添加验收意见");
		}

		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		mSelectView.setGridNum(5);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				// The selector is seeded with the current picks so they stay selected; its result
				// comes back in onActivityResult under request code 732.
				Intent intent = new Intent(NewAcceptanceActivity.this,
						ImagesSelectorActivity.class);
				// 最大选择图片数量
				intent.putExtra("selector_max_image_number", 5);
				// 设置最小图片选择大小
				intent.putExtra("selector_min_image_size", 100000);
				// 是否显示相机
				intent.putExtra("selector_show_camera", true);
				ArrayList<String> mResults = mSelectView.getResults();
				intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
				NewAcceptanceActivity.this.startActivityForResult(intent, 732);
			}
		});

		update_stop.setOnClickListener(this);
		startBtn.setOnClickListener(this);

		togg = (ToggleButton) findViewById(R.id.acce_sw);
		// 日期
		inItFind();

		// Zero-pads month and day by hand: month 3, day 7 gives "-03-07", and month 11, day 5
		// gives "-11-05".
		if (n_month < 10) {
			if (n_day < 10) {
				startBtn.setText(n_year + "-0" + n_month + "-0" + n_day);
				startDialog.dismiss();
			} else
				startBtn.setText(n_year + "-0" + n_month + "-" + n_day);
		} else {
			if (n_day < 10)
				startBtn.setText(n_year + "-" + n_month + "-0" + n_day);
			else
				startBtn.setText(n_year + "-" + n_month + "-" + n_day);
		}
	}

	@Override
	public void onSuccess(String result, int method) {
		// Photo upload finished; its result string is passed on unchanged as photolist.
		if (method == 20840) {
			// 上传图片
			if (mSelectView.getResults().size() > 0) {
				setLoadingContent("数据提交中");
			}

			String markDate = "";// 验收或缺陷 或者子目验收日期
			int status = 0;// 是否合格 1 合格，0 不合格 (合格两个参数)

			// Status codes depend on mode and toggle: num 2 sends 1 when checked and 0 when not;
			// num 3 sends 93 when checked and 94 when not.
			if (num == 2) {
				status = 0;

			} else if (num == 3) {
				// 验收意见
				status = 94;
			}

			String content = depobeizhu_ed.getText().toString(); // 验收意见

			// 验收日期
			markDate = startBtn.getText().toString();

			// 是否合格
			if (num == 2) {
				if (togg.isChecked() == true) {
					// 合格
					status = 1;
				}
			} else if (num == 3) {
				if (togg.isChecked() == true) {
					// 合格
					status = 93;
				}
			}

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("remarks", content);
			map.put("status", status + "");

			map.put("markDate", markDate);
			map.put("photolist", result);

			// Empty remarks are checked only after the upload has finished; loading is closed and
			// sumbittype set again so the user can edit and tap submit once more.
			if (content.equals("")) {
				setLoadingDiaLog(false);
				sumbittype = true;
				DialogBox.alert(this, "内容不能为空！");
			} else {
				// The URL's projectid parameter is filled from id, and scheduleId comes from the
				// bundle.
				if (num == 2) {
					// 验收

					_Volley().volleyStringRequest_POST(
							"/mobileHandle/myproject/myacceptancedetail.ashx?action=add&projectid="
									+ id + "&scheduleId=" + scheduleId
									+ "&phoneType=ios", 20872,
							map, this);
				} else if (num == 3) {
					_Volley()
							.volleyStringRequest_POST(
									"/mobileHandle/myproject/myacceptanceitemdetail.ashx?IsGcsupervision="
											+ isTrue + "&acceptanceId=" + id
											+ "&action=add" + "&phoneType=ios",
									357, map, this);
				}
			}
		} else if (method == 20872) {
			// Loading is closed and submission re-armed on every reply, whether it succeeded or
			// not.
			setLoadingDiaLog(false);
			sumbittype = true;
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {

				// 跳转到验收记录上一页面
				Intent intent = new Intent(this,
						DocumentaryLogActivity.class);
				Bundle data = new Bundle();
				data.putString("title", "单项验收");
				data.putInt("id", id);
				// Returns to the log page in mode 3 with the same id, project and schedule ids.
				data.putInt("num", 3);
				data.putInt("projectid", projectid);
				data.putInt("scheduleId", scheduleId);
				intent.putExtra("data", data);
				// DocumentaryLogActivity is removed through SysApplication before the alert starts
				// it again with this intent.
				SysApplication.getInstance().removeActivity(
						DocumentaryLogActivity.class);
				DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		} else if (method == 357) {
			setLoadingDiaLog(false);
			sumbittype = true;
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {

				// 跳转到验收记录上一页面
				Intent intent = new Intent(this,
						DocumentaryLogActivity.class);
				Bundle data = new Bundle();
				data.putString("title", "验收意见");
				data.putInt("id", id);
				// Opinion mode reopens the log in mode 5 and passes istrue back.
				data.putInt("num", 5);
				data.putString("istrue", isTrue);
				intent.putExtra("data", data);
				SysApplication.getInstance().removeActivity(
						DocumentaryLogActivity.class);
				DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);

			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int method) {
		// Any failure closes loading and re-arms submission so the user can retry.
		setLoadingDiaLog(false);
		sumbittype = true;
		if (method == 20840) {
			Config.setRequestFailure(this, error);
		} else {
			Config.setRequestFailure(this, error);
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_newacceptance_main);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startDate_bt:
			// The dialog is built once in inItFind, so showing it again keeps the last pick.
			startDialog.show();
			break;
		case R.id.update_stop:
			// 提交数据
			if (sumbittype) {
				sumbittype = false;
				// 上传图片
				if (mSelectView.getResults().size() > 0) {
					setLoadingContent("上传图片中");
				}
				// The upload starts even when no photo is selected; the form itself is posted only
				// from onSuccess for 20840.
				setLoadingDiaLog(true);
				_Volley().volleyUpload(mSelectView.getResults(), 20840,
						this);
			} else {
				// While a submission is pending, a further tap posts the same form at once with an
				// empty photolist and skips the upload.
				setLoadingDiaLog(true);
				String remarks = "";// 验收或缺陷 或者子目验收备注
				String markDate = "";// 验收或缺陷 或者子目验收日期
				int status = 0;// 是否合格 1 合格，0 不合格 (合格两个参数)

				if (num == 2) {
					status = 0;

				} else if (num == 3) {
					// 验收意见
					status = 94;
				}

				remarks = depobeizhu_ed.getText().toString(); // 验收意见

				// 验收日期
				markDate = startBtn.getText().toString();

				// 是否合格
				if (num == 2) {
					if (togg.isChecked() == true) {
						// 合格
						status = 1;
					}
				} else if (num == 3) {
					if (togg.isChecked() == true) {
						// 合格
						status = 93;
					}
				}

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("remarks", remarks);
				map.put("status", status + "");
				map.put("markDate", markDate);
				map.put("photolist", "");

				if (remarks.equals("")) {
					sumbittype = true;
					DialogBox.alert(this, "内容不能为空！");
				} else {
					if (num == 2) {
						// 验收

						_Volley()
								.volleyStringRequest_POST(
										"/mobileHandle/myproject/myacceptancedetail.ashx?action=add&projectid="
												+ id
												+ "&scheduleId=" + scheduleId + "&phoneType=ios",
										20872, map, this);
					} else if (num == 3) {
						// 添加验收

						_Volley()
								.volleyStringRequest_POST(
										"/mobileHandle/myproject/myacceptanceitemdetail.ashx?IsGcsupervision="
												+ isTrue + "&acceptanceId="
												+ id + "&action=add" + "&phoneType=ios",
										357, map, this);
					}

				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selector leaves the old selection in place.
		if (requestCode == 732 && resultCode == RESULT_OK) {
			// Replaces the whole selection with the selector's list, which began as the current
			// picks.
			ArrayList<String> mResults = data
					.getStringArrayListExtra("selector_results");
			mSelectView.setResults(mResults);
		}
	}

	/**
	 * 初始化验收日期选择框，默认今天且不能选更早的日期
	 */
	private void inItFind() {
		Calendar calendar = Calendar.getInstance();
		int alertyear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1 for n_month, while the dialog takes the
		// zero-based value.
		int alertmonth = calendar.get(Calendar.MONTH);
		int alertDay = calendar.get(Calendar.DAY_OF_MONTH);
		n_year = alertyear;
		n_month = alertmonth + 1;
		n_day = alertDay;

		startDialog = new DatePickerDialog(this, R.style.DatePickerDialog,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						// The "00" pattern pads single digits: month index 2 becomes "03" and day
						// 7 becomes "07".
						DecimalFormat df = new DecimalFormat("00");
						String mMonthStr = df.format((month + 1));
						String mDayStr = df.format(dayOfMonth);
						n_year = year;
						n_month = month + 1;
						n_day = dayOfMonth;
						startBtn.setText(year + "-" + mMonthStr + "-"
								+ mDayStr);
					}
				}, alertyear, alertmonth, alertDay);
		// Blocking descendant focus keeps the picker's fields from taking keyboard focus.
		startDialog.getDatePicker().setDescendantFocusability(
				DatePicker.FOCUS_BLOCK_DESCENDANTS);
		DatePicker dp = startDialog.getDatePicker();
		// The minimum is the current moment, so days before today are disabled and the picker
		// starts on today.
		dp.setMinDate(calendar.getTimeInMillis());
	}
}
