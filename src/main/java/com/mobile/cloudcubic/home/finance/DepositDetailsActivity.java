/*
 * Shows a company's paid deposit and lets the user submit a stop request with a reason. onCreate
 * reads the company code and stop state from the "data" bundle, shows the update button for state
 * 0 or the cancel button for state 1, and builds the exDetail URL. onResume fetches that URL with
 * tag 355 each time the screen comes back. Bind fills the amount and stores the server's
 * companycode, which both buttons send to exStop with tag 357, and that reply removes any
 * DepositActivity from the registry and offers an intent back to it.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.math.BigDecimal;

public class DepositDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView jinum_text;
	private EditText depobeizhu_ed;
	/**
	 * id is the company code from the bundle and is used for the detail query. companycode is set
	 * only by Bind and is what the stop request sends, so it stays null until a detail load
	 * succeeds.
	 */
	private String url, id, companycode;
	private int stopstate;
	private Button cancel_stop, update_stop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getBundleExtra("data");
		id = bundle.getString("id");
		stopstate = bundle.getInt("applystopstate");
		jinum_text = (TextView) findViewById(R.id.jinum_text);
		depobeizhu_ed = (EditText) findViewById(R.id.depobeizhu_ed);
		// Only the button matching the state is looked up, shown and wired; any other stopstate
		// wires neither from here.
		if (stopstate == 0) {
			update_stop = (Button) findViewById(R.id.update_stop);
			update_stop.setVisibility(View.VISIBLE);
			update_stop.setOnClickListener(this);
		} else if (stopstate == 1) {
			cancel_stop = (Button) findViewById(R.id.cancel_stop);
			cancel_stop.setVisibility(View.VISIBLE);
			cancel_stop.setOnClickListener(this);
		}
		url = "/mobileHandle/financial/deposit.ashx?action=exDetail&companycode="
				+ id;

	}

	@Override
	public void onSuccess(String result, int method) {
		setLoadingDiaLog(false);
		if (method == 355) {
			JSONObject jsonobject = Utils.jsonIsTrue(result);
			if (jsonobject.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alert(this, jsonobject.getString("msg"));
			}
		} else if (method == 357) {
			// The server's msg is shown in a dialog that offers the fresh DepositActivity intent.
			JSONObject jsonobject = Utils.jsonIsTrue(result);
			SysApplication.getInstance().removeActivity(DepositActivity.class);
			Intent intent = new Intent(this, DepositActivity.class);
			DialogBox.alertIntent(this, jsonobject.getString("msg"), intent);
		}
	}

	@Override
	public void onFailure(Object error, int method) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(DepositDetailsActivity.this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_depositdetails_main);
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
		return "押金详情";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_stop:
			// A non-empty reason is required, and whitespace alone counts as non-empty; without
			// one, an alert asks the user for a comment.
			if (depobeizhu_ed.getText().length() > 0) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						"/mobileHandle/financial/deposit.ashx?action=exStop&companycode="
								+ companycode
								+ "&reason="
								+ Uri.encode(depobeizhu_ed.getText().toString()),
						357, this);

			} else {
				DialogBox.alert(this, "请填写您的宝贵意见");
			}

			break;
		case R.id.update_stop:
			if (depobeizhu_ed.getText().length() > 0) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						"/mobileHandle/financial/deposit.ashx?action=exStop&companycode="
								+ companycode
								+ "&reason="
								+ Uri.encode(depobeizhu_ed.getText().toString()),
						357, this);

			} else {
				DialogBox.alert(this, "请填写您的宝贵意见");
			}

			break;
		}

	}

	/**
	 * Loads on every resume, so the amount refreshes after the user returns from another screen;
	 * the URL is fixed in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	};

	public void Bind(String result) {
		JSONObject jsonobject = JSON.parseObject(result);
		if (jsonobject.getIntValue("status") == 200) {
			JSONObject count = JSON.parseObject(jsonobject.getString("data"));
			int ID = count.getIntValue("ID"); // 申请ID
			companycode = count.getString("companycode");
			String paidDeposit = count.getString("paidDeposit");
			String isSeparation = count.getString("isSeparation");
			String applystopstate = count.getString("applystopstate");
			String applyreturnstate = count.getString("applyreturnstate");
			String personnelName = count.getString("personnelName");
			// Rounds half-up to 2 decimals and then converts to float. For example, "1234.565"
			// becomes 1234.57, but "100" becomes 100.0 once it is a float. new BigDecimal throws
			// on a null or non-numeric paidDeposit.
			BigDecimal bigDecimal = new BigDecimal(paidDeposit).setScale(2,
					BigDecimal.ROUND_HALF_UP);
			float FileType = bigDecimal.floatValue();
			jinum_text.setText("￥ " + FileType);
		} else {
			DialogBox.alert(this, jsonobject.getString("msg"));
		}
	}
}
