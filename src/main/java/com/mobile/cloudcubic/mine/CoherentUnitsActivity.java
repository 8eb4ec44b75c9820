/*
 * Lists partner companies in three tabs (cooperating, applied, paused). The server endpoint
 * depends on pageid from the intent bundle: 1 uses the user relativeunit action and hides
 * chexu_linear, and 2 uses the project company handler. A tab click restyles the three buttons,
 * sets tabindex to 0, 1 or 2 and refetches url plus tabindex. Pull-down refetches the current tab,
 * and pull-up only ends the refresh. Every reply passes through onSuccess into Bind, which parses
 * the rows into Coherent objects and sets a new CoherentAdapter.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.CoherentAdapter;
import com.mobile.cloudcubic.mine.entity.Coherent;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作单位
 */

public class CoherentUnitsActivity extends BaseActivity implements View.OnClickListener {
	private Button genleft;
	private Button gencenter;
	private Button genright;
	private ListViewScroll gencenter_list;
	private LinearLayout chexu_linear;
	private int tabindex=0;//合作，申请等标示 0,合作中 1 已申请 2 已暂停
	/**
	 * Taken from the intent bundle; only values 1 and 2 assign url.
	 */
	private int pageid=0;
	/**
	 * Base URL ending in tabIndex=, with the tab appended; tabindex 2 gives "...tabIndex=2".
	 */
	private String url;
	/**
	 * Rows parsed from the latest reply; Bind replaces the list on every successful reply.
	 */
	private List<Coherent> cohe;
	private PullToRefreshScrollView mScrollView;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The caller must pass a Bundle extra "data" holding pageid and title.
		Bundle bundle=getIntent().getBundleExtra("data");
		this.pageid=bundle.getInt("pageid");
		this.title=bundle.getString("title");
		genleft=(Button)findViewById(R.id.genleft_btn);
		gencenter=(Button)findViewById(R.id.gencenter_btn);
		genright=(Button)findViewById(R.id.genright_btn);
		gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
		chexu_linear=(LinearLayout)findViewById(R.id.chexu_linear);
		cohe=new ArrayList<>();
		if(pageid==1) {
			chexu_linear.setVisibility(View.GONE);
		}
		if(pageid==1){
			url= Utils.getHost()+"/mobileHandle/users/UsersInfo.ashx?action=relativeunit&tabIndex=";
		}else if(pageid==2){
			 url= Utils.getHost()+"/mobileHandle/project/company.ashx?tabIndex=";
		}
		genleft.setText("合作中");
		gencenter.setText("已申请");
		genright.setText("已暂停");
		setTitleContent(title);
		genleft.setOnClickListener(this);
		gencenter.setOnClickListener(this);
		genright.setOnClickListener(this);
		mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		// Pull is enabled both ways, but only pull-down loads data.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				// Cleared before refetching; Bind also starts a fresh list for each reply.
				cohe.clear();
				_Volley().volleyStringRequest_GET(url + tabindex, 355, CoherentUnitsActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// No paging here, so pull-up just ends the refresh indicator.
				mScrollView.onRefreshComplete();
			}

		});
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_GET(url+tabindex,355,this);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_walletdeta_main);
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
		// Returns null because the title comes from the bundle and is set through setTitleContent.
		return null;
	}


	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// The refresh indicator is stopped on success and on failure, so it never stays spinning.
		mScrollView.onRefreshComplete();
		// The request tag is not checked, since every request here uses 355.
		Bind(result,this);
	}

	@Override
	public void onFailure(Object obj,int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this,obj);

	}

	@Override
	public void onClick(View v) {
		// Each tab case gives the chosen button color2 and its selected background, and the other
		// two get Blue_Btn_Tx_Stare and hidden backgrounds.
		Resources rs = getResources();
		switch (v.getId()) {
		case R.id.genleft_btn:
			genleft.setTextColor(rs.getColor(R.color.color2));
			genleft.setBackgroundResource(R.drawable.agenleftbk);
			gencenter.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
			genright.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			genright.setBackgroundResource(R.drawable.agenhidebk);
			tabindex=0;
			cohe=new ArrayList<>();
			setLoadingDiaLog(true);
			_Volley().volleyStringRequest_GET(url+tabindex,355,this);
			break;
		case R.id.gencenter_btn:
			genleft.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(rs.getColor(R.color.color2));
			gencenter.setBackgroundResource(R.drawable.agencenterbk);
			genright.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			genright.setBackgroundResource(R.drawable.agenhidebk);
			tabindex=1;
			cohe=new ArrayList<>();
			setLoadingDiaLog(true);
			_Volley().volleyStringRequest_GET(url+tabindex,355,this);
			break;
		case R.id.genright_btn:
			genleft.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
			genright.setTextColor(rs.getColor(R.color.color2));
			genright.setBackgroundResource(R.drawable.agenrightbk);
			tabindex=2;
			cohe=new ArrayList<>();
			setLoadingDiaLog(true);
			_Volley().volleyStringRequest_GET(url+tabindex,355,this);
			break;
		}
	}

	public void Bind(String data, final Context context) {
		JSONObject dataObject= Utils.jsonIsTrue(data);
		if(dataObject.getIntValue("status")==200) {
			// The data field holds a JSON string that is parsed again to read rows.
			JSONArray jsonArray= JSON.parseObject(dataObject.getString("data")).getJSONArray("rows");
			cohe=new ArrayList<>();
			// With no rows the list stays empty, but the adapter is still replaced, so the
			// previous tab's rows disappear.
			if(jsonArray!=null && jsonArray.size()>0){
				for(int i=0;i<jsonArray.size();i++){
					JSONObject bindJsonObject=JSON.parseObject(jsonArray.get(i).toString());
					if(bindJsonObject!=null){
						Coherent coherent=new Coherent();
						coherent.id=bindJsonObject.getIntValue("id");
						coherent.goodgrade=bindJsonObject.getIntValue("goodgrade");
						coherent.avgscore=bindJsonObject.getIntValue("avgscore");
						JSONArray jsonArray1=bindJsonObject.getJSONArray("startImgPath");
						// Sized to the image array; each entry's path is copied at the same index.
						String[] startImgPath=new String[jsonArray1.size()];
						for(int j=0;j<jsonArray1.size();j++){
							startImgPath[j]=JSON.parseObject(jsonArray1.get(j).toString()).getString("path");
						}
						coherent.startImgPath=startImgPath;
						coherent.commentrecore=bindJsonObject.getIntValue("commentrecore");
						coherent.companyName=bindJsonObject.getString("companyName");
						coherent.complaintmobile=bindJsonObject.getString("complaintmobile");
						coherent.tel=bindJsonObject.getString("tel");
						coherent.CompanyImgUrl=bindJsonObject.getString("CompanyImgUrl");
						cohe.add(coherent);
					}
				}
			}
			// A new adapter is built for every reply, with pageid passed through.
			gencenter_list.setAdapter(new CoherentAdapter(this,cohe,R.layout.mine_coherent_item,pageid));
		}else{
			// The context parameter is used only for this alert.
			DialogBox.alert(context,dataObject.getString("msg"));
		}
	}
}
