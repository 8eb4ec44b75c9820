/*
 * Shows a project's header details and lets the user submit a petty-cash application for it.
 * onCreate reads the project id from the "data" bundle, wires the submit button and sends a detail
 * GET tagged 355. onSuccess routes on that tag: 355 fills the company and project/floor/room
 * labels through Bind, and any other tag is treated as the submit reply. A successful submit
 * removes any PettyCashActivity from the SysApplication registry and offers, through a dialog, an
 * intent back to it carrying the same id.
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

public class ApplyPettyCashActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Project id from the launching bundle. It goes into both the detail query and the submit
	 * query, and is passed on to PettyCashActivity after success.
	 */
	private int id;
	private String url;
	private TextView title_fang_tx,name_title_tx;
	private EditText netitle_ed, moeny_edit, beizhu_edit;
	private Button update_tijiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The caller must supply a "data" bundle, because getBundleExtra returns null without one
		// and getInt below would then throw; a missing "id" key reads as 0.
		Bundle bundle = getIntent().getBundleExtra("data");
		id = bundle.getInt("id");
		title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
		name_title_tx = (TextView) findViewById(R.id.name_title_tx);
		netitle_ed = (EditText) findViewById(R.id.netitle_ed);
		moeny_edit = (EditText) findViewById(R.id.moeny_edit);
		beizhu_edit = (EditText) findViewById(R.id.beizhu_edit);

		update_tijiao = (Button) findViewById(R.id.update_tijiao);
		update_tijiao.setOnClickListener(this);
		url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=pDetail&pId="
				+ id;
		// The loading dialog stays up until onSuccess or onFailure hides it.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onSuccess(String result, int method) {
		setLoadingDiaLog(false);
		// Only two requests are sent here: the detail load tagged 355 and the submit tagged 20872,
		// so the else branch handles the submit reply.
		if (method == 355) {
			JSONObject jsonobject = Utils.jsonIsTrue(result);
			if (jsonobject.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alert(this, jsonobject.getString("msg"));
			}
		} else {
			JSONObject jsonobject = Utils.jsonIsTrue(result);
			if (jsonobject.getIntValue("status") != 200) {
				DialogBox.alert(this, jsonobject.getString("msg"));
				return;
			}
			// Removes any registered PettyCashActivity before building a fresh intent to it, using
			// the same "data"/"id" keys this screen reads.
			SysApplication.getInstance().removeActivity(
					PettyCashActivity.class);
			Intent intent = new Intent(this, PettyCashActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", id);
			intent.putExtra("data", bundle);
			DialogBox.alertIntent(this, jsonobject.getString("msg"), intent);
		}
	}

	@Override
	public void onFailure(Object error, int method) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(ApplyPettyCashActivity.this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_applypettycash_main);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_tijiao:
			// 申请备用金
			setLoadingDiaLog(true);
			// The amount is appended as typed, while remarks and title go through Uri.encode so
			// spaces and non-ASCII text survive in the query; empty fields are still sent.
			_Volley().volleyRequest_GET(
					"/mobileHandle/projectreservegold/projectreservegold.ashx?action=addr"
							+ "&applyPrice="
							+ moeny_edit.getText().toString()
							+ "&pId="
							+ id
							+ "&remarks="
							+ Uri.encode(beizhu_edit.getText().toString())
							+ "&title="
							+ Uri.encode(netitle_ed.getText().toString()),
					20872, this);
			break;
		}
	}

	/**
	 * Parses the response again and checks status. On 200 it shows the company name, where + ""
	 * turns a null into the text "null", and joins projectName, floorCode and roomCode with no
	 * separator, e.g. "A" + "3" + "301" gives "A3301".
	 */
	private void Bind(String result) {
		com.alibaba.fastjson.JSONObject jsonobject = JSON.parseObject(result);
		if (jsonobject.getIntValue("status") != 200) {
			DialogBox.alert(this, jsonobject.getString("msg"));
		} else {
			com.alibaba.fastjson.JSONObject count = JSON.parseObject(jsonobject
					.getString("data"));
			String cname = count.getString("cname");
			String contactMobile = count.getString("contactMobile");
			int ID = count.getIntValue("ID");
			String imagePath = count.getString("ImagePath");
			String projectAddress = count.getString("projectAddress");
			String companyname = count.getString("companyname");
			String projectName = count.getString("projectName");
			String floorCode = count.getString("floorCode");
			String roomCode = count.getString("roomCode");
			title_fang_tx.setText(companyname + "");
			name_title_tx.setText(projectName+floorCode+roomCode);

		}
	}

	@Override
	protected String setTitleString() {
		return "申请备用金";
	}
}
