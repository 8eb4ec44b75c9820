/*
 * Lets the user add a bank card: it shows the account holder's real name fetched from the server,
 * takes the card number twice plus the opening bank, and submits them. onCreate sends the name
 * request tagged 355, and the submit in onClick is tagged 20872; onSuccess routes both replies by
 * that tag. A TextWatcher on the card field fills the bank-name field from BankUtil once the
 * number is long enough. The bankname field is shared state between the watcher and the bank-name
 * field.
 */
package com.mobile.cloudcubic.mine;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.utils.BankUtil;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 添加银行卡
 * 
 */

public class AddBankaActivity extends BaseActivity implements View.OnClickListener {

	private Button update_tijiao;
	private EditText bankahao_ed;
	private EditText bankakai_ed;
	private TextView bankaname_text;//银行卡账户
	private EditText quebankahao_ed;
	/**
	 * Bank name looked up from the card number; while it is empty the watcher keeps trying, and
	 * once set, later edits to the card number leave it as is.
	 */
	private String bankname="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		update_tijiao=(Button)findViewById(R.id.update_tijiao);
		bankahao_ed=(EditText)findViewById(R.id.bankahao_ed);//银行账户
		bankakai_ed=(EditText)findViewById(R.id.bankakai_ed);//开户行
		quebankahao_ed=(EditText)findViewById(R.id.quebankahao_ed);
		
		bankaname_text=(TextView)findViewById(R.id.bankaname_text);
		update_tijiao.setOnClickListener(this);


		setLoadingDiaLog(true);
		// Reply arrives in onSuccess with tag 355 and fills bankaname_text; the loading dialog
		// shown just before is hidden there or in onFailure.
		_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getrealname",355,this);
		bankahao_ed.addTextChangedListener(textWatcher);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_addbanka_main);
	}
	
	@Override
	protected void onBackClick(View v) {
		this.finish();
	}
	
	@Override
	protected void onIntentClick(View v) {

	}
	@Override
	protected String setTitleString() {
		return "账户信息";
	}

	@Override
	public void onSuccess(String result, int code) {
		// Both request tags share this callback, so the loading dialog is hidden before the tag is
		// checked.
		setLoadingDiaLog(false);
		if(code==355){
			//获取实名认证姓名
			JSONObject Object=Utils.jsonIsTrue(result);
			if(Object.getIntValue("status")==200){
				bankaname_text.setText(Object.getString("realname"));
			}else{
				// A non-200 status shows the server's msg in place of a name.
				DialogBox.alertFins(this,Object.getString("msg"));
			}

		}else if(code==20872){
			JSONObject Object=Utils.jsonIsTrue(result);
			// The submit reply shows the server's msg whatever its status.
			DialogBox.alertFins(this,Object.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this,obj);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_tijiao:

			//添加银行卡
			if(bankahao_ed.getText().toString().length()==0 ||
					quebankahao_ed.getText().toString().length()==0){
				DialogBox.alert(this,"卡号不能为空！");
				return;
			}
			// Card validity is checked before the two entries are compared, so an invalid number
			// reports the check failure even when the entries differ; a valid number with a
			// different confirmation shows the mismatch alert and sends nothing.
			if(BankUtil.checkBankCard(bankahao_ed.getText().toString())){
				if(!quebankahao_ed.getText().toString().equals(bankahao_ed.getText().toString())){
					Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
					DialogBox.alert(this,"两次输入的银行卡号不一致！");
					return;
				}
			}else{
				DialogBox.alert(this,"银行卡校验失败！请输入正确的银行卡卡号！");
				return;
			}

			setLoadingDiaLog(true);
			setLoadingContent("正在添加中");
			// Only the bank name goes through Uri.encode; the card number is appended as typed
			// after passing checkBankCard.
			_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=addbank&BankCardID="+bankahao_ed.getText().toString()+"&BankName="+Uri.encode(bankakai_ed.getText().toString()),
					20872,this);
			break;

		default:
			break;
		}
	}
	/**
	 * 查询添加银行名称
	 */
	TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Lookup starts only past 16 characters: a 17-digit number triggers it, a 16-digit one
			// does not.
			if(editable.length()>16){
				if(bankname.equals("")){
					bankname=BankUtil.getNameOfBank(bankahao_ed.getText().toString());
					bankakai_ed.setText(bankname);
				}
			}

		}
	};

}
