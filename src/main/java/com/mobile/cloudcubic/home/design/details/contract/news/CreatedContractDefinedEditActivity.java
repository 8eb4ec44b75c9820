/*
 * Loads one contract's editable fields from the server, shows them in two lists (system fields and
 * custom fields) with an attachment picker, and posts the edited values back. getData's reply
 * (355) goes to Bind, which fills mInfoList, mOtherList and gallPics. Row taps go through
 * onItemClick to pickers whose results return via onActivityResult, EventBus events or dialogs.
 * The workday, duration, start-date and end-date rows send a "ContractReceiver" broadcast, and the
 * inner receiver recomputes them locally or through request 5682. Saving runs _submit, then the
 * upload (20840), then submitBase, then the edit POST (20872). Callbacks share the fields
 * position, index, checkPeopleIndex and sumbittype.
 */
package com.mobile.cloudcubic.home.design.details.contract.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.design.details.adapter.ContractDefinedAddAdapter;
import com.mobile.cloudcubic.home.design.details.contract.ChoiseBusinessActivity;
import com.mobile.cloudcubic.home.design.details.contract.CreatedReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.utils.ContractCustomerData;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *添加合同时候编辑项目自定义添加
 */
public class CreatedContractDefinedEditActivity extends BaseActivity implements View.OnClickListener,ContractDefinedAddAdapter.AddCustomerItemClickListener {
	/**
	 * Submit button; its click routes through mHander to _submit with isAddType set to 0.
	 */
	private Button mCustomerAddBtn;
	/**
	 * position is the row last tapped in either list and is read later by every picker callback;
	 * index is the end-date row chosen by the receiver and reused when request 5682 answers; the
	 * isfile flags come from Bind; isCalculatingHolidays is set by the workday dialog.
	 */
	private int projectId,typeId,id,isfile,isfileCheckNull,isfileCheckEdit,position,isCalculatingHolidays,index;
	private RecyclerViewRelease mCustomerInfo;
	private RecyclerViewRelease mOtherRecycler;
	/**
	 * Rows of the upper list, built from "systemList"; the date arithmetic assumes workday, day
	 * count, start date and end date sit at consecutive indexes here.
	 */
	private List<CustomAttrs> mInfoList = new ArrayList<CustomAttrs>();
	/**
	 * Rows of the lower list, built from "customList"; only these rows are sent as
	 * customEntityStr.
	 */
	private List<CustomAttrs> mOtherList= new ArrayList<CustomAttrs>();
	private ContractDefinedAddAdapter mInfoAdapter,mOtherAdapter;
	private ImageSelectView720Panorama mSelectView;
	/**
	 * Guard against a second upload while one is pending: _submit clears it before uploading, and
	 * every onSuccess or onFailure sets it back to true.
	 */
	private Boolean sumbittype = true;
	private TextView mSaveAddCustomerTx;
	private ContractBroadcastReceiver receiver;
	/**
	 * Any message posted here runs _submit on the main thread; both buttons send 294, but the code
	 * is not checked.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			_submit();
		}
	};//提交数据

	private ArrayList<String> gallPics = new ArrayList<>();//保存gallPic里面的图片
	private int checkPeopleIndex;//选人的下标，0表示基本资料；3表示其他信息；
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for EventBus here; onDestroy unregisters, and the two onEventMainThread
		// methods receive the person and "Refresh" events.
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		projectId=getIntent().getIntExtra("projectId", 0);
		typeId=getIntent().getIntExtra("type", 0);
		id=getIntent().getIntExtra("id",0);
		// The screen title is replaced only when a non-empty "title" extra is given; otherwise
		// setTitleString's text stays.
		if(!android.text.TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			setTitleContent(getIntent().getStringExtra("title"));
		}
		// The receiver listens for the same action string that choiseSingleData and
		// showDataTimeDialog broadcast, so date edits come back to this activity.
		IntentFilter filter = new IntentFilter("ContractReceiver");
		receiver = new ContractBroadcastReceiver();
		registerReceiver(receiver,filter);//注册广播

		mSaveAddCustomerTx = findViewById(R.id.save_add_customer_tx);
		// Hidden from the start, so the receivables-plan path (isAddType 1) is only reachable if
		// this view is shown again.
		mSaveAddCustomerTx.setVisibility(View.GONE);
		mSaveAddCustomerTx.setOnClickListener(this);

		mCustomerAddBtn = findViewById(R.id.customer_add_btn);
		mCustomerAddBtn.setOnClickListener(this);

		mCustomerInfo = findViewById(R.id.customer_info_recycler);//基本信息
		mCustomerInfo.setLinearLayoutManager(this, LinearLayout.VERTICAL);
		mCustomerInfo.setNestedScrollingEnabled(false);

		mOtherRecycler = findViewById(R.id.other_details_recycler);//其他信息
		mOtherRecycler.setLinearLayoutManager(this, LinearLayout.VERTICAL);
		mOtherRecycler.setNestedScrollingEnabled(false);

		// Adapters must exist before getData, because Bind calls notifyDataSetChanged on both.
		initSwap();//初始化适配器

		mSelectView = findViewById(R.id.imgage_select_view);
		mSelectView.setGridNum(Config.fileMaxSize);//最大值设置
		mSelectView.setPanoramaStr("");//隐藏720代码
		mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
			@Override
			public void click() {//照片点击事件
				// gallPics is rebuilt at each camera click so it holds only the server images;
				// onActivityResult puts them back ahead of the new local picks.
				gallPics.clear();
				int count = 0;//网络图片数量
				ArrayList<String> mList = new ArrayList<String>();
				for(int i=0;i<mSelectView.getResults().size();i++){
					if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){//不是网络图片
						mList.add(mSelectView.getResults().get(i));
					}else{//是网络图片
						count++;
						gallPics.add(mSelectView.getResults().get(i));
					}
				}
				Intent intent = new Intent(CreatedContractDefinedEditActivity.this, ImagesSelectorActivity.class);
				// Local picks may fill whatever the server images leave free: with a limit of 9
				// and 3 server images, 6 can be picked; once server images reach or pass the
				// limit, 0 are allowed.
				int maxnum = count>=Config.fileMaxSize?count:Config.fileMaxSize;//重新选择图片最大值
				intent.putExtra("selector_max_image_number", maxnum-count);
				// min size of image which will be shown; to filter tiny images (mainly icons)
				intent.putExtra("selector_min_image_size", 100000);
				// show camera or not
				intent.putExtra("selector_show_camera", true);
				// pass current selected images as the initial value
				intent.putStringArrayListExtra("selector_initial_selected_list", mList);
				// start the selector
				startActivityForResult(intent, 732);
			}
			@Override
			public void clickPanorama() {

			}
		});
		mSelectView.clearStyle(R.color.white);
		// Requests the field definitions; the reply reaches onSuccess with what 355, and a failure
		// closes the screen.
		getData();
	}

	private void getData(){//获取自定义详情数据
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/ContractManagementNew.ashx?" +
				"action=detail&v=1&projectId=" + projectId + "&id=" + id+"&type=" + typeId, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_design_details_contract_createdcontractdefinedadd_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return "合同编辑";
	}

	@Override
	protected void onIntentClick(View intent) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.customer_add_btn://提交
				// isAddType is read when the edit reply (20872) arrives to decide whether to open
				// the receivables-plan screen.
				isAddType = 0;
				mHander.sendEmptyMessage(294);
				break;
			case R.id.save_add_customer_tx://添加回款计划
				isAddType = 1;
				mHander.sendEmptyMessage(294);
				break;
		}
	}

	private int isAddType;//0是正常添加提交，1是添加回款计划
	/**
	 * Routes each reply by its request code: 355 detail load, 20872 edit result, 20840 upload
	 * result, 357 status-only check, 5682 server date calculation.
	 */
	@Override
	public void onSuccess(String result, int what) {
		// Reset for every reply, so a later submit is possible even after validation or server
		// errors.
		sumbittype = true;
		setLoadingDiaLog(false);
		if(what == 355){//基础数据
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			}
		}else if(what == 20872){//提交
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				// On success, listeners of "design_contract_details" and EventBus subscribers of
				// "ContractManagement" are told the contract changed.
				BRConstants.sendBroadcastActivity(this, new String[] { "design_contract_details" }, true);
				EventBus.getDefault().post("ContractManagement");
				if(isAddType ==1){
					// With isAddType 1, the new id and totalAmount from the reply are handed to
					// the receivables-plan screen, opened from the alert.
					Intent mIntent = new Intent(this, CreatedReceivablesPlanActivity.class);
					mIntent.putExtra("projectId",projectId);
					mIntent.putExtra("id",jsonObject.getIntValue("id"));
					mIntent.putExtra("type",typeId);
					mIntent.putExtra("totalAmount",jsonObject.getString("totalAmount"));
					DialogBox.alertIntent(this, jsonObject.getString("msg"),mIntent);
				}else{
					DialogBox.alertFins(this, jsonObject.getString("msg"));
				}
			} else if(jsonObject.getIntValue("status")==400){//名称重复
				DialogBox.alert(this, jsonObject.getString("msg"));
				JSONObject mCodeJsonObject = JSON.parseObject(jsonObject.getString("data"));
				try{
					for(int i=0;i<mInfoList.size();i++){
						if(mInfoList.get(i).keyId==1){//编号
							CustomAttrs mAttrs = mInfoList.get(i);
							mAttrs.inputStr = mCodeJsonObject.getString("newcode");
							mInfoList.set(i, mAttrs);
							mInfoAdapter.notifyItemChanged(i);
							return;
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {
				ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
			}
		}else if(what == 20840){//图片上传成功返回
			// The upload reply is passed as-is to submitBase, which treats it as the uploaded
			// files' path string.
			submitBase(result);
		}else if(what == 357){
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") != 200) {
				ToastUtils.showShortToast(this, jsonObject.getString("msg"));
			}
		}else if(what==5682){//获取停工日和计划开工计划完工
			setLoadingDiaLog(false);
			JSONObject dataJson = Utils.jsonIsTrue(result);
			if (dataJson.getIntValue("status") == 200) {
				JSONObject jsonObject  =	JSON.parseObject(dataJson.getString("data"));
				// index points at the end-date row, so index-2 is the day count and index-1 the
				// start date; all three are overwritten with the server's values.
				CustomAttrs mAttrs = mInfoList.get(index-2);
				mAttrs.inputStr = jsonObject.getString("planDateRtn");
				mInfoList.set(index-2, mAttrs);
				mInfoAdapter.notifyItemChanged(index-2);
				CustomAttrs mattrs = mInfoList.get(index-1);
				mattrs.inputStr = jsonObject.getString("planBgnDateRtn");
				mInfoList.set(index-1, mattrs);
				mInfoAdapter.notifyItemChanged(index-1);
				CustomAttrs mattrr = mInfoList.get(index);
				mattrr.inputStr = jsonObject.getString("planEndDateRtn");
				mInfoList.set(index, mattrr);
				mInfoAdapter.notifyItemChanged(index);
			} else {
				DialogBox.alert(this, dataJson.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int what) {
		sumbittype = true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
		// Without the detail data the form cannot be built, so a failed load closes the screen.
		if (what == 355) {
			finish();
		}
	}

	/**
	 * Rebuilds both lists and the attachment state from the detail reply; both lists are cleared
	 * first, so calling it again (after "Refresh") replaces rather than duplicates rows.
	 */
	public void Bind(String result) {
		JSONObject dataObject = JSON.parseObject(result);
		JSONObject jsonObject = JSON.parseObject(dataObject.getString("data"));
		mInfoList.clear();
		mOtherList.clear();
		JSONArray array = JSON.parseArray(jsonObject.getString("systemList"));
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject itemsObject = JSON.parseObject(array.get(i).toString());
				if (itemsObject != null) {
					CustomAttrs mAttrs = new CustomAttrs();
					mAttrs.id = itemsObject.getIntValue("ID");
					mAttrs.keyId = itemsObject.getIntValue("keyId");
					// Both lists mark their rows with isEditSource 1.
					mAttrs.isEditSource = 1;
					mAttrs.name = itemsObject.getString("title");
					mAttrs.keyName = itemsObject.getString("keyName");
					mAttrs.inputHint = itemsObject.getString("placeholder");
					mAttrs.custType = itemsObject.getIntValue("type");
					mAttrs.type = itemsObject.getIntValue("type");
					// isinput is 1 only for text, number or percent rows whose status is non-zero;
					// _submit and onInputContent copy EditText text only from rows with isinput 1.
					mAttrs.isinput = getType(itemsObject.getIntValue("type"),itemsObject.getIntValue("status"));
					mAttrs.auIcon = getDefineTypeIcon(mAttrs.type,mAttrs.keyId);
					mAttrs.auStr = "";
					mAttrs.inputStr = itemsObject.getString("value");
					mAttrs.choiseIdStr = Utils.setEmpty(itemsObject.getString("valueid"));
					// Empty or missing values become "", which the receiver's length() checks on
					// the date rows depend on.
					if (android.text.TextUtils.isEmpty(mAttrs.inputStr)) {
						mAttrs.inputStr = "";
					}
					mAttrs.isRequired = itemsObject.getIntValue("checkNull");
					mAttrs.ishide = itemsObject.getIntValue("status");
					mAttrs.number = itemsObject.getIntValue("number");
					mAttrs.category = itemsObject.getIntValue("category");
					mAttrs.childList = new ArrayList<>();
					// Child options keep their id and check state; code and labelData stay empty
					// for system rows.
					JSONArray cusArray =  itemsObject.getJSONArray("chilrows");
					if(cusArray!=null&&cusArray.size()>0){
						for(int j=0;j<cusArray.size();j++){
							JSONObject cusItemObject = cusArray.getJSONObject(j);
							CalendrCustomChildBean mChildBean = new CalendrCustomChildBean();
							mChildBean.id = cusItemObject.getIntValue("id");
							mChildBean.checkStatus= cusItemObject.getIntValue("isCheck");
							mChildBean.remark= cusItemObject.getString("name");
							mChildBean.code= "";
							mChildBean.labelData = "";
							mAttrs.childList.add(mChildBean);
						}
					}
					mInfoList.add(mAttrs);
				}
			}
		}
		mInfoAdapter.notifyDataSetChanged();
		JSONArray customArray = JSON.parseArray(jsonObject.getString("customList"));
		if (customArray != null) {
			for (int i = 0; i < customArray.size(); i++) {
				JSONObject itemsObject = JSON.parseObject(customArray.get(i).toString());
				if (itemsObject != null) {
					CustomAttrs mAttrs = new CustomAttrs();
					mAttrs.id = itemsObject.getIntValue("id");
					mAttrs.name = itemsObject.getString("title");
					mAttrs.isEditSource = 1;
					mAttrs.inputHint=itemsObject.getString("defaultContent");
					mAttrs.type = itemsObject.getIntValue("type");
					// Custom rows pass status 1 to getType, so their text, number and percent
					// fields always count as editable input.
					mAttrs.isinput = getType(itemsObject.getIntValue("type"),1);
					mAttrs.auIcon = getDefineTypeIcon(mAttrs.type,mAttrs.keyId);
					mAttrs.auStr = "";
					mAttrs.inputStr = "";
					mAttrs.isRequired = itemsObject.getIntValue("checkNull");
					mAttrs.ishide = itemsObject.getIntValue("status");
					mAttrs.number = itemsObject.getIntValue("number");
					// customLabelDataID is sent back as "ID" in getDefineCustomerArray, and the
					// "customLableInfo" value comes from id.
					mAttrs.customLabelDataID = itemsObject.getIntValue("customLabelDataID");
					mAttrs.choiseId = itemsObject.getIntValue("customLableItemInfo");
					mAttrs.choiseIdStr = itemsObject.getString("muliteItemID");
					mAttrs.code = itemsObject.getString("code");
					mAttrs.inputStr = itemsObject.getString("remark");
					mAttrs.childList = new ArrayList<>();
					JSONArray chilarray = itemsObject.getJSONArray("childRows");
					if(chilarray!=null&&chilarray.size()>0){
						for(int j=0;j<chilarray.size();j++){
							JSONObject chilItemObject = chilarray.getJSONObject(j);
							CalendrCustomChildBean mChildBean = new CalendrCustomChildBean();
							mChildBean.id = chilItemObject.getIntValue("id");
							mChildBean.checkStatus= chilItemObject.getIntValue("isCheck");
							mChildBean.remark= chilItemObject.getString("remark");
							mChildBean.code= chilItemObject.getString("code");
							mChildBean.labelData = chilItemObject.getString("selectCustomLabelData");
							mAttrs.childList.add(mChildBean);
						}
					}
					mOtherList.add(mAttrs);
				}
			}
		}
		mOtherAdapter.notifyDataSetChanged();

		isfile = jsonObject.getIntValue("isfile");
		isfileCheckNull = jsonObject.getIntValue("isfileCheckNull");
		isfileCheckEdit = jsonObject.getIntValue("isfileCheckEdit");
		// The attachment area shows only when both isfile and isfileCheckEdit are non-zero.
		if (isfile == 0||isfileCheckEdit ==0) {
			mSelectView.setVisibility(View.GONE);
		}else{
			mSelectView.setVisibility(View.VISIBLE);
		}
		gallPics.clear();
		// Server file paths are turned into full URLs with Utils.getImageFileUrl, so the camera
		// click and submitBase can tell them from local files with Utils.mIncluteDomainUrl.
		JSONArray pathArray = JSON.parseArray(jsonObject.getString("rows"));
		if (pathArray != null) {
			for (int j = 0; j < pathArray.size(); j++) {
				JSONObject jsonPathObject = JSON
						.parseObject(pathArray.get(j).toString());
				if (jsonPathObject != null) {
					gallPics.add(Utils.getImageFileUrl(jsonPathObject.getString("path")));
				}
			}
			mSelectView.setResults(gallPics);
		}
	}

	/**
	 * One adapter class serves both lists with this activity as listener; the callbacks tell them
	 * apart by the recycler's view id.
	 */
	private void initSwap() {
		mInfoAdapter = new ContractDefinedAddAdapter(this, mInfoList, mCustomerInfo);
		mInfoAdapter.setOnItemClickListener(this);
		mCustomerInfo.setAdapter(mInfoAdapter);

		mOtherAdapter = new ContractDefinedAddAdapter(this, mOtherList, mOtherRecycler);
		mOtherAdapter.setOnItemClickListener(this);
		mOtherRecycler.setAdapter(mOtherAdapter);
	}

	/**
	 * Merges picker results into the form: 732 image selector, 1 file picker, 4901 work order
	 * (result 293), 1589 business opportunity (result 1848).
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 732) {//添加文件返回的图片
			if (resultCode == RESULT_OK) {
				// Server images saved in gallPics come first, then the newly chosen local images.
				ArrayList<String>  resultslist = data.getStringArrayListExtra("selector_results");
				ArrayList<String> mList = new ArrayList<String>();
				for(int i=0;i<gallPics.size();i++){
					mList.add(gallPics.get(i));
				}
				for(int j=0;j<resultslist.size();j++){
					mList.add(resultslist.get(j));
				}
				mSelectView.setResults(mList);
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				HashSet<FileInfo> selecteds = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
				Iterator<FileInfo> iterator = selecteds.iterator();
				ArrayList<String>  mList = new ArrayList<String>();
				for(int i=0;i<mSelectView.getResults().size();i++){
					mList.add(mSelectView.getResults().get(i));
				}
				while (iterator.hasNext())  {
					FileInfo fileInfo = iterator.next();
					String filepath = "file://" + fileInfo.getFilePath();
					Uri uri = Uri.parse(filepath);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4以上系统使用
						mList.add(AboutUsActivity.getPath(this, uri));
					} else {// 4.4以下系统使用
						mList.add(uri.getPath());
					}
				}
				mSelectView.setResults(mList);
			}
		}else if(requestCode == 4901 && resultCode == 293){//选择工单返回
			// position still holds the row tapped before the picker opened, so the chosen id and
			// name land in that row of mInfoList.
			CustomAttrs mAttrs = mInfoList.get(position);
			mAttrs.choiseIdStr = "" + data.getIntExtra("choseId",0);
			mAttrs.inputStr = data.getStringExtra("choseName");
			mInfoList.set(position, mAttrs);
			mInfoAdapter.notifyItemChanged(position);
		}else if(requestCode==1589){
			if(resultCode==1848){//选择商机
				CustomAttrs mAttrs = mInfoList.get(position);
				mAttrs.choiseIdStr = "" + data.getIntExtra("id",0);
				mAttrs.inputStr = data.getStringExtra("name");
				mInfoList.set(position, mAttrs);
				mInfoAdapter.notifyItemChanged(position);
			}
		}
	}

	@Override
	public void onItemClick(RecyclerViewRelease mRecyView, int position) {
		// Saved first so dialogs, activity results and EventBus events can find the row later.
		this.position = position;
		try{
			if(mRecyView.getId()==R.id.customer_info_recycler){
				// checkPeopleIndex records which list the tap came from, so onEventMainThread
				// writes a chosen person into the right list.
				checkPeopleIndex = 0;
				getDefineTypeIntent(mInfoList.get(position).type,mInfoList.get(position).keyId,mInfoList,mInfoAdapter);
			}else if(mRecyView.getId()==R.id.other_details_recycler){
				checkPeopleIndex = 3;
				getDefineTypeIntent(mOtherList.get(position).type,mOtherList.get(position).keyId,mOtherList,mOtherAdapter);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
		this.position = position;
	}//辅助功能的点击

	@Override
	public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
		//联系人才有的方法
		this.position = position;
	}

	/**
	 * Copies every editable row's EditText text back into its list, using the same logic as
	 * _submit.
	 */
	@Override
	public void onInputContent(RecyclerViewRelease mRecyView, int position,String content) {
		try{
			if(mRecyView.getId()==R.id.customer_info_recycler){
				for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
					// Child views map to list indexes only when every row has an attached view, so
					// nothing is copied while the counts differ.
					if(mInfoList.size()==mCustomerInfo.getChildCount()){
						if (mInfoList.get(i).isinput == 1) {
							LinearLayout childView = (LinearLayout) mCustomerInfo.getChildAt(i);
							LinearLayout childsView = (LinearLayout) childView.getChildAt(0);
							EditText itemView = (EditText) childsView.findViewById(R.id.input_edit);
							CustomAttrs mAttr = mInfoList.get(i);
							mAttr.inputStr = itemView.getText().toString();
							mInfoList.set(i, mAttr);
						}
					}
				}
			}else if(mRecyView.getId()==R.id.other_details_recycler){
				for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
					if(mOtherList.size()==mOtherRecycler.getChildCount()){
						if (mOtherList.get(i).isinput == 1) {
							LinearLayout childView = (LinearLayout) mOtherRecycler.getChildAt(i);
							LinearLayout childsView = (LinearLayout) childView.getChildAt(0);
							EditText itemView = (EditText) childsView.findViewById(R.id.input_edit);
							CustomAttrs mAttr = mOtherList.get(i);
							mAttr.inputStr = itemView.getText().toString();
							mOtherList.set(i, mAttr);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
		}
	}

	/**
	 * System rows (keyId above 0) with keyId 3, 5, 6, 18 or 30 are handled here; other system rows
	 * and custom rows (keyId 0 or below) go to ContractCustomerData.getDefineTypeIntent.
	 */
	private void getDefineTypeIntent(int type,final int keyId,final List<CustomAttrs> mList,final ContractDefinedAddAdapter mAdapter){
		if(keyId>0){
			int selectTypeDays;
			switch(keyId){
				case 3://选择是否工作日
					final String[] iscustom = new String[]{"关闭", "启用" };
					// The workday dialog sits two rows before the start date, so its broadcast
					// makes the receiver use position+3 as the end-date row.
					choiseSingleData(mList,mAdapter,iscustom,"请选择工作日",position,this);
					break;
				case 5:
					try {
						// The day count is in the row before the start date; prefixing "0" turns
						// "" into "0" and "12" into "012", so both parse, while non-numeric text
						// throws and no dialog opens.
						selectTypeDays = Integer.parseInt("0"+((mList.get(position-1).inputStr != null) ? mList.get(position-1).inputStr : "0" + ""));
						showDataTimeDialog(this,mList.get(position),selectTypeDays,mList.get(position+1),keyId);

					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					break;
				case 6:
					try {
						// For the end-date row, the day count is two rows up and the start date
						// one row up.
						selectTypeDays = Integer.parseInt("0"+((mList.get(position-2).inputStr != null) ? mList.get(position-2).inputStr : "0" + ""));
						showDataTimeDialog(this,mList.get(position-1),selectTypeDays,mList.get(position),keyId);

					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					break;
				case 18://选择工单
					// The chosen work order comes back through onActivityResult with request 4901.
					Intent intent = new Intent(this, ChoseProjectEventActivity.class);
					startActivityForResult(intent, 4901);
					break;
				case 30://选择商机
					Intent ChoiseBusiness=new Intent(this, ChoiseBusinessActivity.class);
					ChoiseBusiness.putExtra("projectId", projectId);
					startActivityForResult(ChoiseBusiness, 1589);
					break;
				default:
					ContractCustomerData.getDefineTypeIntent(type,keyId,mList,mAdapter,position,this);
					break;
			}
		}else{//自定义选项
			ContractCustomerData.getDefineTypeIntent(type,keyId,mList,mAdapter,position,this);
		}
	}

	/**
	 * Receives the person chosen in a picker; a null event, empty name or empty id is ignored, and
	 * position and checkPeopleIndex decide which row gets it.
	 */
	public void onEventMainThread(CopyPeople mCopyPeople) {//选择人员返回
		try {
			if (mCopyPeople != null && !android.text.TextUtils.isEmpty(mCopyPeople.name) && !android.text.TextUtils.isEmpty(mCopyPeople.stringId)) {
				if(checkPeopleIndex == 0){//单人处理
					CustomAttrs mAttrs = mInfoList.get(position);
					mAttrs.choiseIdStr = mCopyPeople.stringId;
					mAttrs.inputStr = mCopyPeople.name;
					mInfoList.set(position, mAttrs);
					mInfoAdapter.notifyItemChanged(position);
				}else if(checkPeopleIndex == 3){//单人处理
					CustomAttrs mAttrs = mOtherList.get(position);
					mAttrs.choiseIdStr = mCopyPeople.stringId;
					mAttrs.inputStr = mCopyPeople.name;
					mOtherList.set(position, mAttrs);
					mOtherAdapter.notifyItemChanged(position);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			ToastUtils.showShortCenterToast(this,"选取人员失败");
		}
	}
	/**
	 * A "Refresh" event reloads the detail data and rebuilds both lists through Bind.
	 */
	public void onEventMainThread(String key) {
		if(!android.text.TextUtils.isEmpty(key)&&key.equals("Refresh")){
			getData();
		}
	}
	/**
	 * Undoes the registrations made in onCreate; unregistering the receiver is wrapped so an
	 * exception there is only logged.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mInfoList.clear();
		mHander.removeCallbacks(null);
		System.gc();
		try{
			unregisterReceiver(receiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Collects input, validates it, then starts the upload, whose reply continues in submitBase;
	 * each early exit turns off the loading dialog it turned on.
	 */
	private void _submit() {//正式提交方法，从客户名称到客户地址等一些信息
		setLoadingDiaLog(true);
		try {
			// Same copy as onInputContent; if any child view has an unexpected shape, the catch
			// shows an alert and stops the submit.
			for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
				if(mInfoList.size()==mCustomerInfo.getChildCount()){
					if (mInfoList.get(i).isinput == 1) {
						LinearLayout childView = (LinearLayout) mCustomerInfo.getChildAt(i);
						LinearLayout childsView = (LinearLayout) childView.getChildAt(0);
						EditText itemView = (EditText) childsView.findViewById(R.id.input_edit);
						CustomAttrs mAttr = mInfoList.get(i);
						mAttr.inputStr = itemView.getText().toString();
						mInfoList.set(i, mAttr);
					}
				}

			}
			for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
				if(mOtherList.size()==mOtherRecycler.getChildCount()){
					if (mOtherList.get(i).isinput == 1) {
						LinearLayout childView = (LinearLayout) mOtherRecycler.getChildAt(i);
						LinearLayout childsView = (LinearLayout) childView.getChildAt(0);
						EditText itemView = (EditText) childsView.findViewById(R.id.input_edit);
						CustomAttrs mAttr = mOtherList.get(i);
						mAttr.inputStr = itemView.getText().toString();
						mOtherList.set(i, mAttr);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
			setLoadingDiaLog(false);
			return;
		}
		boolean mRequired = false;
		String mStr = "";
		for (int i = 0; i < mInfoList.size(); i++) {
			CustomAttrs mAttrs = mInfoList.get(i);
			// isRequired values 1 and 2 both count as mandatory; the first empty one in each list
			// sets the message, and a hit in either list stops the submit.
			if (mAttrs.isRequired == 1||mAttrs.isRequired ==2) {
				if (android.text.TextUtils.isEmpty(mAttrs.inputStr)) {
					mRequired = true;
					mStr = "必填项不能为空！";
					break;
				}
			}
		}
		for (int i = 0; i < mOtherList.size(); i++) {
			if (mOtherList.get(i).isRequired == 1||mOtherList.get(i).isRequired ==2) {
				if (android.text.TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
					mRequired = true;
					mStr = "必填项不能为空！";
					break;
				}
			}
		}
		if (mRequired) {
			ToastUtils.showShortCenterToast(this, mStr);
			setLoadingDiaLog(false);
		} else if (isfileCheckNull == 1 && mSelectView.getResults().size() == 0) {
			ToastUtils.showShortCenterToast(this, "请选择附件");
			setLoadingDiaLog(false);
		} else {
			if(sumbittype){
				sumbittype = false;
				if(mSelectView.getResults().size()>0){
					setLoadingContent("上传图片中");
				}
				// The upload runs even with no files, because its reply (20840) is what triggers
				// submitBase.
				_Volley().volleyUpload(mSelectView.getResults(), 20840, this);//上传项目的附件图片
			}
		}
	}
	/**
	 * Builds the edit request from the upload reply: system fields go to "json" under their
	 * keyName, custom fields go to "customEntityStr".
	 */
	private  void submitBase(String imgpath){
		if(mSelectView.getResults().size()>0){
			setLoadingContent("数据提交中");
		}
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		getDefineCustomerObject(mInfoList,jsonObject);//获取自定义信息
		String url="";
		// Server images are joined with commas after the host is removed; local files are expected
		// to be covered by imgpath.
		for(int j=0;j<mSelectView.getResults().size();j++){
			if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(j))){//网络图片
				if(url.equals("")){
					url+=mSelectView.getResults().get(j).replace(Utils.getHost(),"");
				}else{
					url+=","+mSelectView.getResults().get(j).replace(Utils.getHost(),"");
				}

			}
		}

		// Files is the joined server images and the upload result: with url "a,b" and imgpath "c"
		// it is "a,b,c"; an empty side is left out with no stray comma.
		if (imgpath.equals("")) {
			jsonObject.put("Files", url);
		} else {
			jsonObject.put("Files", url.equals("")?imgpath:url+","+imgpath);
		}
		try {
			String json = "",mDefineCustomerStr = "";
			json = jsonObject.toString();
			mDefineCustomerStr = getDefineCustomerArray(mOtherList).toString();
			map.put("json", android.text.TextUtils.isEmpty(json) ? "" : json);//自定义几个追加信息
			map.put("customEntityStr", !android.text.TextUtils.isEmpty(mDefineCustomerStr) ? mDefineCustomerStr : "");//添加的自定义信息
		} catch (Exception e) {
			ToastUtils.showShortCenterToast(this,"数据获取失败");
			e.printStackTrace();
		}
		setLoadingDiaLog(true);
		// The reply comes back as what 20872; id, type and projectId are the values read from the
		// intent in onCreate.
		_Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagementNew.ashx?action=edit&" +
						"type="+typeId+"&projectId=" + projectId+"&id=" + id, 20872,
				map, this);
	}
	/**
	 * Text, number, time and percent rows (types 1, 2, 8, 9) send their text; other rows send
	 * choiseId, or choiseIdStr when choiseId is 0.
	 */
	private void getDefineCustomerObject(List<CustomAttrs> mList,JSONObject jsonObject){
		for (int i = 0; i < mList.size(); i++) {
			CustomAttrs mAttrs = mList.get(i);
			if(mAttrs.type==1||mAttrs.type==2||mAttrs.type==8||mAttrs.type==9){
				jsonObject.put(mAttrs.keyName, mAttrs.inputStr);
			}else{
				jsonObject.put(mAttrs.keyName,mAttrs.choiseId==0?mAttrs.choiseIdStr:mAttrs.choiseId);
			}
		}
	}

	private JSONArray getDefineCustomerArray(List<CustomAttrs> mList) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < mList.size(); i++) {
			CustomAttrs mAttrs = mList.get(i);
			// Only rows with keyId 0 or below count as custom entries; system rows are left out.
			if(mAttrs.keyId<=0){
				JSONObject mGroupJsonObject = new JSONObject();
				mGroupJsonObject.put("ID", mAttrs.customLabelDataID);
				mGroupJsonObject.put("number", mAttrs.number);
				mGroupJsonObject.put("type", mAttrs.type);
				mGroupJsonObject.put("title", mAttrs.name);
				mGroupJsonObject.put("customLableInfo", mAttrs.id);
				mGroupJsonObject.put("customLableItemInfo", mAttrs.choiseId);
				if(mAttrs.type == 1||mAttrs.type == 2||mAttrs.type == 8||mAttrs.type == 9){
					// For text-like types the remark is choiseIdStr followed by inputStr.
					mGroupJsonObject.put("remark", mAttrs.choiseIdStr+mAttrs.inputStr);
				}else{
					mGroupJsonObject.put("remark", mAttrs.choiseIdStr);
				}
				array.add(mGroupJsonObject);
			}
		}
		return array;
	}

	//日期+日期 相加，获取日期加n天的值，当日期与日期天数直接相加，相当于获取后n天是哪一天
	public  String getDateStr(String s, long n) {
		// Parses s as yyyy-MM-dd and adds n whole days as n times 86,400,000 ms, computed as long
		// because n is long; with n 3 the result is three calendar days later.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = null;
		try {
			date1 = simpleDateFormat.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date date2 = new Date(date1.getTime() + n * 24 * 60 * 60 * 1000);
		return new  SimpleDateFormat("yyyy-MM-dd").format(date2);
	}
	//日期减n天，获取前n天是哪一天
	public  String getFrontDateStr(String s, long n) {
		// Mirror of getDateStr: n days are taken away, so with n 9 the result is nine calendar
		// days earlier.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = null;
		try {
			date1 = simpleDateFormat.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date date2 = new Date(date1.getTime() - n * 24 * 60 * 60 * 1000);
		return new  SimpleDateFormat("yyyy-MM-dd").format(date2);
	}
	/**
	 * 选择是否工作日，
	 * @param position 当前选择的下标
	 * @param mContext   Activity上下文
	 */
	public void choiseSingleData(final List<CustomAttrs> mList,final ContractDefinedAddAdapter mAdapter,final String[] args,String title,final int position,final Activity mContext) {
		// The option whose index equals the row's choiseId is preselected; when none matches,
		// whichPosition still starts at 0, so confirming without a tap stores option 0 ("关闭").
		int mPosition = 0;
		int checkedItem = -1;//没有匹配项时不选中
		for (int i = 0; i < args.length; i++) {
			if (i == mList.get(position).choiseId) {
				mPosition = i;
				checkedItem = i;
			}
		}
		final int[] whichPosition = new int[] { mPosition };
		new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setSingleChoiceItems(args, checkedItem, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						whichPosition[0] = which;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					CustomAttrs mAttr = mList.get(position);
					mAttr.inputStr = args[whichPosition[0]];
					mAttr.choiseId = whichPosition[0];
					// Choosing option 1 turns on server-side calculation for the date rows; any
					// other choice makes the receiver calculate locally.
					if(mAttr.choiseId==1){
						isCalculatingHolidays = 1;
					}else{
						isCalculatingHolidays = 0;
					}
					try{
						Intent intent = new Intent();
						// checkTime 1 tells the receiver that position is the workday row.
						intent.putExtra("checkTime",1);//选择
						intent.setAction("ContractReceiver");
						mContext.sendBroadcast(intent);//广播
					}catch (Exception e){
						e.printStackTrace();
					}
					mList.set(position, mAttr);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					ToastUtils.showShortCenterToast(mContext, "选项出错，请重新打开尝试");
					e.printStackTrace();
				}
			}
		}).setNegativeButton("取消", null).create().show();
	}
	/**
	 * Opens a date picker on today's date; for keyId 5 it sets the start and may derive the end,
	 * for keyId 6 it sets the end and may derive the start, then tells the receiver with a
	 * broadcast.
	 */
	public void showDataTimeDialog(final Activity mContext, final CustomAttrs open,final int dayNum, final CustomAttrs end,final int keyId) {
		Locale.setDefault(mContext.getResources().getConfiguration().locale);
		final Calendar c = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {//此处得到选择的时间
				c.set(year, monthOfYear, dayOfMonth);
				Intent intent = new Intent();
				if(keyId==5){
					open.inputStr = DateFormat.format("yyy-MM-dd", c) + "";
					// With a day count of 10, the end is set 10 days after the start; with no day
					// count, isRefresh makes the receiver skip its start-to-end branch.
					if(dayNum>0&&end!=null){//要进行日期加减计算
						end.inputStr = getDateStr(open.inputStr,dayNum);
					}else{
						intent.putExtra("isRefresh",true);//是否刷新到中间减法
					}
					intent.putExtra("checkTime",2);
					// Rows are written back into mInfoList at position and position+1, which
					// assumes the tapped start date is in the upper list with the end date next to
					// it.
					mInfoList.set(position,open);
					mInfoList.set(position+1,end);
				}else if(keyId==6){
					end.inputStr =  DateFormat.format("yyy-MM-dd", c) + "";
					if(dayNum>0&&open!=null){//要进行日期加减计算
						// With a day count of 10, the start becomes 9 days before the end,
						// matching the receiver's end-to-start rule.
						open.inputStr = getFrontDateStr(end.inputStr,dayNum-1);
					}
					// isRefresh is always set here so the receiver works from the new end date
					// rather than the old start.
					intent.putExtra("isRefresh",true);//是否刷新到中间减法
					intent.putExtra("checkTime",3);
					mInfoList.set(position-1,open);
					mInfoList.set(position,end);
				}
				intent.setAction("ContractReceiver");
				try{
					mContext.sendBroadcast(intent);//广播
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //设置窗口背景为透明
		dialog.setTitle("选择时间");
		dialog.show();
	}
	/**
	 * Recomputes the day count, start date and end date after a workday or date change; which rows
	 * it uses depends on checkTime and position.
	 */
	class ContractBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("ContractReceiver")){
				boolean isRefresh = intent.getBooleanExtra("isRefresh",false);
				int checkTime = intent.getIntExtra("checkTime",-1);
				// Each checkTime maps to the end-date row: the workday row is 3 rows above it, the
				// start row 1 above, and the end row itself.
				index = 0;
				if(checkTime==1){
					index = position+3;
				}else if(checkTime==2){
						index = position+1;
				}else if(checkTime==3){
						index = position;
				}
				int dayCount;
				try {
					// The same "0" prefix makes an empty or null day count parse as 0; text that
					// cannot parse ends the handling.
					dayCount = Integer.parseInt(((mInfoList.get(index-2).inputStr != null)?"0"+mInfoList.get(index-2).inputStr :"0"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
				CustomAttrs beginCust = mInfoList.get(index-1);
				CustomAttrs endCust = mInfoList.get(index);
				// In workday mode the server does the arithmetic: type 1 derives the end from the
				// start, 0 the start from the end, 2 the day count from both dates; the reply
				// comes back as 5682.
				if(isCalculatingHolidays==1) {//是工作日进行工期天数计算
					if (dayCount > 0 && beginCust.inputStr.length() > 0 && !isRefresh) {//用开工时间算结束时间，天数+
						setLoadingDiaLog(true);
						_Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?" +
								"action=getdate&planDate=" + dayCount + "&planBgnDate=" + beginCust.inputStr + "&type=" + 1 + "" +
								"&planEndDate=" + endCust.inputStr + "&projectId=" + projectId, 5682, CreatedContractDefinedEditActivity.this);
					} else if (dayCount > 0 && endCust.inputStr.length() > 0) {//用结束时间算开工时间，天数+
						setLoadingDiaLog(true);
						_Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?" +
								"action=getdate&planDate=" + dayCount + "&planBgnDate=" + beginCust.inputStr + "&type=" + 0 + "" +
								"&planEndDate=" + endCust.inputStr + "&projectId=" + projectId, 5682, CreatedContractDefinedEditActivity.this);
					} else if (dayCount == 0 && endCust.inputStr.length() > 0 && beginCust.inputStr.length() > 0) {//开工时间跟结束时间进行计算天数
						setLoadingDiaLog(true);
						_Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?" +
								"action=getdate&planDate=" + dayCount + "&planBgnDate=" + beginCust.inputStr + "&type=" + 2 + "" +
								"&planEndDate=" + endCust.inputStr + "&projectId=" + projectId, 5682, CreatedContractDefinedEditActivity.this);
					}
				}else{//正常计算天数
					try {
						// Without isRefresh the end is derived from the start: a count of 10 puts
						// it 10 days after the start.
						if (dayCount > 0 && beginCust.inputStr.length() > 0 && !isRefresh) {//用开工时间算结束时间，天数+
							endCust.inputStr = getDateStr(beginCust.inputStr, dayCount);
							mInfoList.set(index , endCust);
						} else if (dayCount > 0 && endCust.inputStr.length() > 0) {//用结束时间算开工时间，天数-
							// With a day count of 10, the start becomes 9 days before the end, so
							// both ends count. The branch below is reached only when this one is
							// skipped.
							beginCust.inputStr = getFrontDateStr(endCust.inputStr, dayCount - 1);
						} else if (beginCust.inputStr.length() == 0 && endCust.inputStr.length() > 0 && dayCount > 0) {//结束时间减天数得到开工时间
							beginCust.inputStr = getFrontDateStr(endCust.inputStr, dayCount - 1);
						} else if (dayCount == 0 && endCust.inputStr.length() > 0 && beginCust.inputStr.length() >0) {//这两个日期得到工期天数
							// When the two dates differ, one is added to dateDiff's value so both
							// ends count: a difference of 9 gives 10 days.
							String days = "";
							if(!beginCust.inputStr.equals(endCust.inputStr)){
								days = DateTimeUtil.dateDiff(beginCust.inputStr,endCust.inputStr, "yyyy-MM-dd")+1+"";
							}else{
								days = DateTimeUtil.dateDiff(beginCust.inputStr,endCust.inputStr, "yyyy-MM-dd")+"";
							}
							CustomAttrs day = mInfoList.get(index - 2);
							day.inputStr = days;
							mInfoList.set(index - 2, day);
						}
						// Writing back and refreshing the whole adapter shows whichever of the
						// three rows changed.
						mInfoList.set(index - 1, beginCust);
						mInfoAdapter.notifyDataSetChanged();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 *
	 * @param type   接口type类型
	 * @param status  状态
	 * @return  返回是否输入框样式
	 */
	private int getType(int type,int status){
		// Text, number and percent types map to 1 (editable input) or 0 when status is 0; any
		// other type is returned unchanged, so it is never 1.
		switch (type) {
			case 1:	// 文本框
			case 2:	// 数字文本
			case 9:	// 百分比
				if (status == 0) {
					return 0;
				} else {
					return 1;
				}
			default:
				return type;
		}
	}
	/**
	 * 获取类型的图标
	 */
	private int getDefineTypeIcon(int type,int keyId) {
		// Only the type is used: choice, calendar, timer, address and worker rows get an arrow,
		// time rows a clock image, and text-like or unknown types a transparent icon.
		switch (type) {
			case 1:	// 文本框
			case 2:	// 数字文本
			case 9:	// 百分比
				return R.drawable.transparent;
			case 3: // 单选
			case 4: // 多选
			case 5: // 日历
			case 6: // 计时器
			case 7: // 地址
			case 13: // 工人
				return R.drawable.arrow;
			case 8: // 时间
				return R.mipmap.time2;
			default:
				return R.drawable.transparent;
		}
	}
}
