/*
 * Builds and submits a new purchase request for one project, covering either materials or labour.
 * Arguments from newInstance set the project, the kind of request and an optional starting list.
 * Loading then runs as a chain of requests. The load reply (357) fills the order number, company
 * code and consignee, then asks for internal-control quotas (5717, materials only) and the
 * approval-flow settings (355). Chosen materials arrive on the EventBus, from a template (732) or
 * in the arguments, and go into allScreens. mateScreens is the filtered view that the list adapter
 * edits. submit() uploads any images first when it has to, and then setloadpath posts the form
 * (20872), whose reply moves on to the order screens.
 */
package com.mobile.cloudcubic.home.material.purchase.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.purchase.SelectBillTypeActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.EditPurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.material.purchase.adapter.InternalControlQuotaAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's PurchaseCount callbacks, so row edits, deletes and detail taps from the
 * material list come back here to change mateScreens and update the totals.
 */
public class NewPurchaseFragment extends NoBarBaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener,  EditPurchaseMaterialListAdapter.PurchaseCount, AdapterView.OnItemClickListener {
	/**
	 * number through unit belong to the quantity-edit dialog view; initInputDialog looks them up
	 * once, when the dialog is first built.
	 */
	public EditText number;//输入框
	public TextView reduce;//减号
	public TextView add;//加号
	public TextView manumber;//编号
	public ImageActi img;//图片
	public TextView title;//名称
	public TextView specifications;//规格
	public TextView model;//型号
	public TextView price;//价格
	public TextView unit;//单位
	private LinearLayout purchaseMaterialLinear, consigneeLinear,mInternalControlQuotaOpenLinear,
			mAuxiliaryLiner,mMaterialMemberLinear;
	private LinearLayout stopDateLinear,mInternalControlQuotaLinear;
	private LinearLayout	mMainLiner;//内控
	private TextView mMaterialMemberTx;
	private ImageSelectView720Panorama mSelectView; // 支持的选择图片的view
	private Switch mOpenMeasureSw;// 是否开启测量
	private Button update_tijiao,auxiliaryBtn, principalBtn, principalAllBtn;//提交并提醒、辅材、主材、全部
	private RelativeLayout checkProcessRela, nocontent_img;// 审批流程,没有内容
	private EditText consignee_name_bt, consignee_mobile_bt;// 收货人、收货人电话
	private TextView checkProcess, stopDate_bt, djnumber_tx, selectMaterialCount, selectMaterialMoney, matebeizhu_ed,//订货日期、选中 材料 数量、 选中 材料 金额 、备注 材料
			 purchaseOrderTypeBt, startBtn, mOpenTx, mMainQuotaTx, mMainChangeTx,mMainTotalTx,//订货类型、开始时间、展开收起、内控额度 、内控变更、合计
			mAuxiliaryQuotaTx,mAuxiliaryChangeTx,	mAuxiliaryTotalTx;//辅材内控额度 、辅材内控变更、 辅材合计
	private LinearLayout purchaseBottomLinear;//改造材料样板列表时
	private Button nocontent_btn;// 没有内容按钮.
	private SideslipListView gencenter_list;
	private TextView nocontent_tx;//没有内容文本
	private EditPurchaseMaterialListAdapter materialAdapter ;
	private String djNum, mCompanyCode, msgStr,billType;
	private AlertDialog alertDialog;
	/**
	 * index is the active filter: 0 shows all materials, 1 only j_property 0 (the principal
	 * button) and 2 only j_property 1 (the auxiliary button). position is the row the edit dialog
	 * is working on. stuffUser is the purchaser id picked in the personnel screen. isFilter set to
	 * 1 makes setloadpath leave out zero-count lines.
	 */
	private int index,  type,isOne,isInit,stuffUser,pid,position,isFilter,repairDataId;
	/**
	 * Bill-type ids returned by SelectBillTypeActivity and sent back to it, so the earlier choice
	 * can be shown again. It is never null after a result, because an empty list replaces a null
	 * one.
	 */
	private ArrayList<String> selectId=new ArrayList<>();
	/**
	 * Filtered view of allScreens that the list adapter binds to. It holds the same objects, so
	 * editing a row's count also changes the matching entry in allScreens.
	 */
	private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>(); // 申购材料
	/**
	 * Master list of every chosen line. Submission, the filter buttons and the ids passed to the
	 * material picker all read from this list, not from mateScreens.
	 */
	private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();
	/**
	 * String forms of material ids, used by Bind to skip materials already present. Bind rebuilds
	 * it from allScreens, and the event handler and the delete paths add to it or remove from it.
	 */
	private ArrayList<String> goodids = new ArrayList<>();
	private View v;
	/**
	 * Guards against submitting twice. submit() clears it, and the start of onSuccess and of
	 * onFailure set it back to true for every request code.
	 */
	private Boolean sumbittype=true;//提交防重复
	/**
	 * Copied from submit's argument and read when the order reply arrives: true takes the
	 * image-upload follow-up with a possible finish(), false goes to the order list screens.
	 */
	private boolean isPager;//是否随手拍上传图片
	//   提交审批流程变量
	private int workFlowCount,processId,isChonseFlow;

	//内控额度
	private	InternalControlQuotaAdapter mAdapter,mMainAdapter, mAuxiliaryAdapter;
	/**
	 * Each quota list starts with a header row built in mControlBind, so the adapters show labels
	 * and values the same way; the data rows come after the header.
	 */
	private ArrayList<FinanceInfo> mControl=new ArrayList<>();// 整体
	private ArrayList<FinanceInfo> mMainControl=new ArrayList<>();// 主材
	private ArrayList<FinanceInfo> mAuxiliaryControl=new ArrayList<>();// 辅材
	private ListViewScroll mControlList,mMainControlList,mAuxiliaryControlList;

	/**
	 * Reads the arguments, finds the views, binds the adapters and starts the first load. The
	 * field wiring has to finish before a request is sent, because the 357 reply writes straight
	 * into these views.
	 */
	@Override
	protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_material_purchase_newpurchase_fragment, container, false);
 		// 该界面加载所需要的数据
		Bundle bundle = getArguments();
 		// Passed-in materials are read only when nodeType is 1. They are copied into both lists,
 		// so for these preselected lines the filtered view and the master list hold the same
 		// objects from the start.
 		if (bundle != null) {
			pid = bundle.getInt("projectId", 0);
			repairDataId = bundle.getInt("repairDataId", 0);
			type = bundle.getInt("type", 0);
			int nodeType = bundle.getInt("nodeType", 0);
			if (nodeType == 1) {
				List<Material.AuxiliaryPurchaseMaterialList> mateScreens = (List<Material.AuxiliaryPurchaseMaterialList>) bundle.getSerializable("mateScreens");
				this.mateScreens.addAll(mateScreens);
				allScreens.addAll(this.mateScreens);
			}
		}
		// Registers for the material-list events handled in onEventMainThread; onDestroy undoes
		// this.
		EventBus.getDefault().register(this);
		matebeizhu_ed = (TextView) view.findViewById(R.id.matebeizhu_ed);
		consigneeLinear = (LinearLayout) view.findViewById(R.id.consignee_linear);
		consignee_name_bt = (EditText) view.findViewById(R.id.consignee_name_bt);
		consignee_mobile_bt = (EditText) view.findViewById(R.id.consignee_mobile_bt);
		startBtn = (TextView) view.findViewById(R.id.startDate_bt);
		stopDateLinear = (LinearLayout) view.findViewById(R.id.stopDate_linear);
		stopDateLinear.setOnClickListener(this);
		consigneeLinear.setOnClickListener(this);
		purchaseOrderTypeBt = (TextView) view.findViewById(R.id.purchase_order_type_bt);
		view.findViewById(R.id.purchase_order_type_linear).setOnClickListener(this);
		stopDate_bt = (TextView) view.findViewById(R.id.stopDate_bt);
		djnumber_tx = (TextView) view.findViewById(R.id.djnumber_tx);
		selectMaterialCount = (TextView) view.findViewById(R.id.select_material_count);
		selectMaterialMoney = (TextView) view.findViewById(R.id.select_material_money);
		purchaseMaterialLinear = (LinearLayout) view.findViewById(R.id.purchase_material_linear);
		mInternalControlQuotaLinear = (LinearLayout) view.findViewById(R.id.internal_control_quota_linear);
		mInternalControlQuotaOpenLinear = (LinearLayout) view.findViewById(R.id.internal_control_quota_open_linear);
		mInternalControlQuotaOpenLinear.setOnClickListener(this);
		mMainLiner = (LinearLayout) view.findViewById(R.id.main_liner);
		mAuxiliaryLiner = (LinearLayout) view.findViewById(R.id.auxiliary_liner);
		purchaseBottomLinear = (LinearLayout) view.findViewById(R.id.purchase_bottom_linear);
		mMaterialMemberLinear = (LinearLayout) view.findViewById(R.id.purchase_material_member_linear);
		mMaterialMemberLinear.setOnClickListener(this);
		mMaterialMemberTx = (TextView) view.findViewById(R.id.purchase_material_member_bt);
		update_tijiao = (Button) view.findViewById(R.id.update_tijiao);
		// 图片选择
		mSelectView = (ImageSelectView720Panorama) view.findViewById(R.id.imgage_select_view);
		// The selector intent below asks for the same Config.fileMaxSize, so the grid and the
		// picker agree on the largest image count.
		mSelectView.setGridNum(Config.fileMaxSize);
		mSelectView.setPanoramaStr("");
		mSelectView.clearStyle(R.color.white);
		// The camera tile opens the watermark image picker with the current selection preloaded.
		// Request code 732 is an activity-result code here; the same number is used again,
		// separately, as a network code for template materials.
		mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(getActivity(), WaterMarkImagesSelectorActivity.class);
				intent.putExtra("selector_max_image_number", Config.fileMaxSize);
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				startActivityForResult(intent, 732);
			}

			@Override
			public void clickPanorama() {
			}
		});
		mOpenMeasureSw = (Switch) view.findViewById(R.id.createcontract_sw);
		mOpenMeasureSw.setOnCheckedChangeListener(this);
		checkProcessRela = (RelativeLayout) view.findViewById(R.id.check_process_rela);
		checkProcess = (TextView) view.findViewById(R.id.check_process);
		checkProcessRela.setOnClickListener(this);
		principalAllBtn = (Button) view.findViewById(R.id.purchase_all);
		principalBtn = (Button) view.findViewById(R.id.purchase_principal);
		auxiliaryBtn = (Button) view.findViewById(R.id.purchase_auxiliary);
		principalAllBtn.setOnClickListener(this);
		principalBtn.setOnClickListener(this);
		auxiliaryBtn.setOnClickListener(this);
		mOpenTx = (TextView) view.findViewById(R.id.open_tx);
		mMainQuotaTx = (TextView) view.findViewById(R.id.main_quota_tx);
		mMainChangeTx = (TextView) view.findViewById(R.id.main_change_tx);
		mMainTotalTx = (TextView) view.findViewById(R.id.main_total_tx);
		mAuxiliaryQuotaTx = (TextView) view.findViewById(R.id.auxiliary_quota_tx);
		mAuxiliaryChangeTx = (TextView) view.findViewById(R.id.auxiliary_change_tx);
		mAuxiliaryTotalTx = (TextView) view.findViewById(R.id.auxiliary_total_tx);
		mControlList = (ListViewScroll) view.findViewById(R.id.internal_control_quota_list);
		mMainControlList = (ListViewScroll) view.findViewById(R.id.main_internal_control_quota_list);
		mAuxiliaryControlList = (ListViewScroll) view.findViewById(R.id.auxiliary_internal_control_quota_list);
		mAdapter = new InternalControlQuotaAdapter(getActivity(), mControl);
		mControlList.setAdapter(mAdapter);
		mMainAdapter = new InternalControlQuotaAdapter(getActivity(), mMainControl);
		mMainControlList.setAdapter(mMainAdapter);
		mAuxiliaryAdapter = new InternalControlQuotaAdapter(getActivity(), mAuxiliaryControl);
		mAuxiliaryControlList.setAdapter(mAuxiliaryAdapter);
		gencenter_list = (SideslipListView) view.findViewById(R.id.gencenter_list);
		nocontent_tx = (TextView) view.findViewById(R.id.nocontent_tx);
		nocontent_btn = (Button) view.findViewById(R.id.nocontent_btn);
		nocontent_btn.setOnClickListener(this);
		nocontent_img = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
		initSwipeMenu();
		// Sizes the empty-state panel to the full width and 58% of the screen height.
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
		nocontent_tx.setTextSize(14);
		nocontent_tx.setMinLines(6);
		materialAdapter = new EditPurchaseMaterialListAdapter(getActivity(), mateScreens);
		materialAdapter.setPurchaseCountListener(this);
		gencenter_list.setAdapter(materialAdapter);
		gencenter_list.setOnItemClickListener(this);
		nocontent_btn.setText("添加材料");
		nocontent_tx.setText("暂无材料\n请添加");
		// 默认订货日期为今天
		Calendar calendar = Calendar.getInstance();
		// Only the month is padded to two digits; the day goes in as it is, so the fifth day is
		// written as 5 and not 05.
		String month = (calendar.get(Calendar.MONTH) + 1) + "";
		startBtn.setText(calendar.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
		startBtn.setOnClickListener(this);
		stopDate_bt.setOnClickListener(this);
		update_tijiao.setOnClickListener(this);
		// Starts with the empty panel when no lines were passed in. Otherwise it shows the list
		// and fills the count and amount totals at once.
		if (mateScreens.size() == 0) {
			nocontent_img.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		} else {
			nocontent_img.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
			calculationMaterial();
		}
		// The loading dialog opens before the type check, so it also opens when type is neither 0
		// nor 1 and no request is sent.
		setLoadingDiaLog(true);
		// Both loads reply under code 357. Only the materials load (type 0) shows the material
		// section and later asks for quotas.
		if (type == 0) { // 申购材料
			purchaseMaterialLinear.setVisibility(View.VISIBLE);
			_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newload&version=1&projectId=" + pid, 357, this);
		} else if (type == 1) { // 申购劳务
			_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlabourload&version=1&projectId=" + pid, 357, this);
		}
		// InputTypeState stays 0 until the user picks "confirm and don't remind" in
		// choseSingleData, so the input-method prompt comes back on each create until then.
		if (SharePreferencesUtils.getBasePreferencesInteger(getActivity(), "InputTypeState") == 0) {
			choseSingleData(getActivity());
		}
		return view;
	}
	/**
	 * Exposes the master list, not the filtered view, so callers see lines hidden by the current
	 * filter as well.
	 */
	public List<Material.AuxiliaryPurchaseMaterialList> getAllScreens(){
		return allScreens;
	}
	/**
	 * 状态已经回调
	 */
	@Override
	public void onSuccess(String result, int what) {
		 // Routes each reply by its request code. Resetting sumbittype first means any completed
		 // request, not just a submission, allows another submit.
		 sumbittype = true;
		if (what == 357){// 采购材料
			setLoadingDiaLog(false);
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			try {
				// 如果数据显示正确，就将其中的数据进行提取
				if (jsonObject.getIntValue("status") == 200) {
					djNum = jsonObject.getString("num");
					djnumber_tx.setText(djNum + "");  //申购的NumBer
					mCompanyCode = jsonObject.getString("companycode");
					// 指定公司默认填写送货日期
					if(mCompanyCode.equals("HZMO")){
						// For this one company code, the delivery date starts filled with a date
						// built by DateTimeUtil, cut to its first ten characters to leave only the
						// date part.
						stopDate_bt.setText(DateTimeUtil.getNLaterDateTimeString(5,2).substring(0,10));
					}
					consignee_name_bt.setText(jsonObject.getString("personnelName"));// 联系人
					consignee_mobile_bt.setText( jsonObject.getString("exMobile"));// 联系人电话
					if(type==0){
						setLoadingDiaLog(true);
						// Quota data exists only for material requests, so labour loads skip code
						// 5717.
						_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getprojectnkdata&projectinfo="+pid, 5717, this);
					}
				} else
					DialogBox.alertFins(getContext(), jsonObject.getString("msg"));
			} catch (Exception e) {
			}
			// This sits after the try block, so the approval-flow check (355) is sent whether or
			// not the load reply parsed, and also when its status was not 200.
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET( "/newmobilehandle/projectChange.ashx?action=checkischonse&type=11&projectid="+ pid, 355, this);
		} else if (what == 355) {
			setLoadingDiaLog(false);
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {// 成功
				// isEnable decides whether the approval row is shown. workFlowCount and msgStr
				// feed the submit checks, which show msgStr when a flow is required but none is
				// set up.
				JSONObject dataObj = JSON.parseObject(jsonObject.getString("data"));
				workFlowCount = dataObj.getIntValue("workFlowCount");
				msgStr = dataObj.getString("msgStr");
				isChonseFlow = dataObj.getIntValue("isEnable"); // 是否开启审批流程(0不开启
																// 1开启)
				// 是否开启审批流程
				if (isChonseFlow == 1) {
					checkProcessRela.setVisibility(View.VISIBLE);
				}else {
					checkProcessRela.setVisibility(View.GONE);
				}
				processId = dataObj.getIntValue("workFlowId");
				checkProcess.setText(dataObj.getString("workFlowName"));
			} else if (jsonObject.getIntValue("status") == 500)
				DialogBox.alert(getActivity(), jsonObject.getString("msg"));
		}else if (what == 20872) {// 采购材料
			setLoadingDiaLog(false);
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				// Posts the Boolean true on the EventBus, since sumbittype was just reset, and
				// broadcasts a refresh to the subscribe-list screen before it moves on.
				EventBus.getDefault().post(sumbittype);
				BRConstants.sendBroadcastActivity(getActivity(), new String[]{"MaterialSubscribeFragment"}, true);
				JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
				if (isPager) {
					// Queues the selected images with the server's addUrl. A return of 2 means
					// offline upload, so the user is asked whether to open the upload screen; any
					// other value shows the message and closes the activity.
					int isWifi = UploadPicsUtils.setImageTerm(getActivity(), mSelectView.getResults(), jsonObject.getString("addUrl"),jsonObject.getString("projectName") ,"材料申购");
					// 如果为2，则直接是用离线上传，否则不是。
					if (isWifi == 2) {
						DialogBox.alertCloseIntent(getActivity(), jsonObject.getString("msg") + "，是否需要跳转到离线上传界面立即上传图片", new Intent(getContext(), UploadPicsActivity.class));
					} else {
						ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
						getActivity().finish();
					}
				} else {
					UploadPicsUtils.setImageTerm(getActivity(), mSelectView.getResults(), jsonObject.getString("addUrl"),jsonObject.getString("projectName"), "材料申购");
					// 如果是材料申购，就需要跳转到当前订单的详情中。
					if (type == 0) {
						// Material orders open the order list for the new id, and labour orders
						// open SubcribeListActivity. Both go through a dialog that shows the
						// server message before it moves on.
						Intent mIntent = new Intent(getActivity(), PurchaseMaterialListActivity.class);
						mIntent.putExtra("projectId", pid);
						mIntent.putExtra("orderId", obj.getIntValue("id"));
						mIntent.putExtra("state", 0);
						DialogBox.alertIntent(getActivity(), jsonObject.getString("msg"), mIntent);

					} else {
						// 否则就是跳转到服务订购
						Intent mIntent = new Intent(getActivity(), SubcribeListActivity.class);
						mIntent.putExtra("projectId", pid);
						mIntent.putExtra("orderId", obj.getIntValue("id"));
						mIntent.putExtra("state", 0);
						DialogBox.alertIntent(getActivity(), jsonObject.getString("msg"), mIntent);
					}
				}
			} else {
				DialogBox.alert(getActivity(), jsonObject.getString("msg"));
			}
		}else if (what == 20840) {
			// Image-upload reply: the raw result string becomes the imagePath field of the form,
			// and the form goes out from there.
			setloadpath(result);
		}else if (what == 732) {// 根据模板id查询出模板内的材料
			setLoadingDiaLog(false);
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {// 成功
				// Bind parses the raw string again, since it reads the data.rows array nested in
				// the reply.
				Bind(result);
			} else {
				ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
			}
		}else if (what == 5717) {// 内控额度
			setLoadingDiaLog(false);
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {// 成功
				// isShow 1 shows the quota panel before mControlBind runs. This matters, because
				// mControlBind's zero-total toggle reads that visibility and so collapses the
				// panel.
				if(jsonObject.getIntValue("isShow")==1){
					mInternalControlQuotaLinear.setVisibility(View.VISIBLE);
					mInternalControlQuotaOpenLinear.setVisibility(View.VISIBLE);
					mControlBind(result);
				}else{
					mInternalControlQuotaLinear.setVisibility(View.GONE);
					mInternalControlQuotaOpenLinear.setVisibility(View.GONE);
				}
			} else {
				ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int what) {
		setLoadingDiaLog(false);
		sumbittype=true;
		if (what == 20840) {
			Config.setRequestFailure(getActivity(), error);
		} else {
			Config.setRequestFailure(getActivity(), error);
		}
	}
	/**
	 * 刷新列表使用的   数据Bind
	 */
	public void Bind(String result){
		// Adds template materials from data.rows to allScreens, then rebuilds mateScreens for the
		// current filter. A missing rows array skips straight to the rebuild.
		JSONObject jsonObject = JSON.parseObject(result);
		JSONObject j1 = JSON.parseObject(jsonObject.getString("data"));
		JSONArray jArray = JSON.parseArray(j1.getString("rows"));
		if (jArray != null) {
			for (int i = 0; i < jArray.size(); i++) {
				JSONObject json = JSON.parseObject(jArray.get(i).toString());
				if (json != null) {
					Material.AuxiliaryPurchaseMaterialList material = new Material.AuxiliaryPurchaseMaterialList();
					// The line's id, used for duplicate checks and sent as goodsId on submit,
					// comes from the reply's goodsId, while goodsId on the line takes the reply's
					// id.
					material.goodsId = json.getIntValue("id");
					material.id = json.getIntValue("goodsId");
					material.j_property = json.getIntValue("j_property");
					material.name = json.getString("goodsName");
					material.spec = json.getString("spec");
					material.unit = json.getString("unit");
					material.imgPath = json.getString("imagePath");
					material.barCode = json.getString("brandCode");
					material.brandName = json.getString("brandName");
					material.j_salePrice = json.getString("amount");
					material.count = json.getDoubleValue("num");
					material.proposedId = json.getIntValue("proposedId");

					material.isKeepInt = json.getIntValue("isKeepInt"); // 是否取整
					// goodids is checked only against ids known before this reply, since it is
					// rebuilt after the loop.
					if (!goodids.contains(material.id + "")) {
						allScreens.add(material);
					}
				}
			}
		}
		// mateScreens is cleared and refilled, not rebuilt, because the adapter holds this same
		// list object.
		mateScreens.clear();
		goodids.clear();
		if(index==0){
			mateScreens.addAll(allScreens);
		}else if(index==1){
			for (int i = 0; i < allScreens.size(); i++) {
				if(allScreens.get(i).j_property==0){
					mateScreens.add(allScreens.get(i));
				}
			}
		}else if(index==2){
			for (int i = 0; i < allScreens.size(); i++) {
				if(allScreens.get(i).j_property==1){
					mateScreens.add(allScreens.get(i));
				}
			}
		}

		// goodids ends up matching allScreens, so a later Bind skips every material now present.
		for (int i = 0; i < allScreens.size(); i++) {
			goodids.add(allScreens.get(i).id + "");
		}
		// The totals are recomputed from the filtered list, so they cover only the rows on screen.
		materialAdapter.notifyDataSetChanged();
		calculationMaterial();
		// 没有材料时显示空布局
		if (mateScreens.size() == 0) {
			nocontent_img.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		} else {
			nocontent_img.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 内控额度
	 */
	public void mControlBind(String result){
		// Fills the quota texts and the three quota lists from the reply's data object, then hides
		// whichever sections have nothing to show.
		JSONObject j1 = JSON.parseObject(result);
		j1 = JSON.parseObject(j1.getString("data"));
		// The main-material total text shows fcTotal and the auxiliary total shows zcTotal. The
		// two visibility checks below read those same fields.
		mMainQuotaTx.setText("内控额度："+j1.getString("zc"));
		mMainChangeTx.setText("变更额："+j1.getString("zcChange"));
		mMainTotalTx.setText("合计："+j1.getString("fcTotal"));

		mAuxiliaryQuotaTx.setText("内控额度："+j1.getString("fc"));
		mAuxiliaryChangeTx.setText("变更额："+j1.getString("fcChange"));
		mAuxiliaryTotalTx.setText("合计："+j1.getString("zcTotal"));


		// Overall table: a header row of labels, then one value row. Both rows set isUnpaid to 1
		// and leave unpaid empty.
		mControl.clear();
		FinanceInfo anExpensesType = new FinanceInfo();
		anExpensesType.name = "内控总额";
		anExpensesType.contractname = "内控限额";
		anExpensesType.receivable = "内控变更";
		anExpensesType.paid = "已申购";
		anExpensesType.discount = "内控余额";
		anExpensesType.unpaid = "";
		anExpensesType.isUnpaid=1;
		mControl.add(anExpensesType);
		anExpensesType = new FinanceInfo();
		anExpensesType.name = j1.getString("total");// 内控总额
		anExpensesType.contractname = j1.getString("limit");//内控限额
		anExpensesType.receivable = j1.getString("change");//内控变更
		anExpensesType.paid =   j1.getString("apply");//已申购
		anExpensesType.discount = j1.getString("balance");// 内控余额
		anExpensesType.unpaid = "";
		anExpensesType.isUnpaid=1;
		mControl.add(anExpensesType);
		mAdapter.notifyDataSetChanged();
		try {
			// With a zero overall total, the open/closed state flips, just as a tap on the toggle
			// row would. Since the 5717 handler has just shown the panel, this collapses it and
			// sets the 10dp bottom margin. A missing or non-numeric total throws and is caught,
			// and the panel stays as it was.
			if(Double.valueOf(j1.getString("total"))==0){
				if(mInternalControlQuotaLinear.getVisibility()==View.VISIBLE){
					mOpenTx.setText("展开");
					mInternalControlQuotaLinear.setVisibility(View.GONE);
					DynamicView.dynamicMarginLinear(0,0, 0,Utils.dip2px(getActivity(),10),mInternalControlQuotaOpenLinear);
				}else{
					mOpenTx.setText("收起");
					mInternalControlQuotaLinear.setVisibility(View.VISIBLE);
					DynamicView.dynamicMarginLinear(0,0, 0, 0,mInternalControlQuotaOpenLinear);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//主材内控
		mMainControl.clear();
		// Each per-category table starts with a header row of labels, then one row per entry of
		// zcRow (main) or fcRow (auxiliary) below.
		FinanceInfo anExpensesType2 = new FinanceInfo();
		anExpensesType2.name = "材料大类";
		anExpensesType2.contractname = "总额";
		anExpensesType2.receivable = "限额";
		anExpensesType2.paid = "变更";
		anExpensesType2.discount = "已申购";
		anExpensesType2.unpaid = "余额";
		mMainControl.add(anExpensesType2);
		JSONArray jArray = JSON.parseArray(j1.getString("zcRow"));
		if (jArray != null) {
			for (int i = 0; i < jArray.size(); i++) {
				JSONObject json = JSON.parseObject(jArray.get(i).toString());
				if (json != null) {
					FinanceInfo anExpensesType1 = new FinanceInfo();
					anExpensesType1.id = json.getIntValue("id");
					anExpensesType1.name = json.getString("name");
					anExpensesType1.contractname = json.getString("total");
					anExpensesType1.receivable = json.getString("limit");
					anExpensesType1.paid = json.getString("change");
					anExpensesType1.discount = json.getString("apply");
					anExpensesType1.unpaid = json.getString("balance");
					mMainControl.add(anExpensesType1);
				}
			}
		}
		mMainAdapter.notifyDataSetChanged();
		// The main section is hidden when the total shown in its total text parses to zero.
		if (Utils.setDouble(j1.getString("fcTotal"))==0){
			mMainLiner.setVisibility(View.GONE);
		}else{
			mMainLiner.setVisibility(View.VISIBLE);
		}
		//辅材内控
		mAuxiliaryControl.clear();
		FinanceInfo anExpensesType3 = new FinanceInfo();
		anExpensesType3.name = "材料大类";
		anExpensesType3.contractname = "总额";
		anExpensesType3.receivable = "限额";
		anExpensesType3.paid = "变更";
		anExpensesType3.discount = "已申购";
		anExpensesType3.unpaid = "余额";
		mAuxiliaryControl.add(anExpensesType3);
		jArray = JSON.parseArray(j1.getString("fcRow"));
		if (jArray != null) {
			for (int i = 0; i < jArray.size(); i++) {
				JSONObject json = JSON.parseObject(jArray.get(i).toString());
				if (json != null) {
					FinanceInfo anExpensesType1 = new FinanceInfo();
					anExpensesType1.id = json.getIntValue("id");
					anExpensesType1.name = json.getString("name");
					anExpensesType1.contractname = json.getString("total");
					anExpensesType1.receivable = json.getString("limit");
					anExpensesType1.paid = json.getString("change");
					anExpensesType1.discount = json.getString("apply");
					anExpensesType1.unpaid = json.getString("balance");
					mAuxiliaryControl.add(anExpensesType1);
				}
			}
		}
		mAuxiliaryAdapter.notifyDataSetChanged();
		if (Utils.setDouble(j1.getString("zcTotal"))==0){
			mAuxiliaryLiner.setVisibility(View.GONE);
		}else{
			mAuxiliaryLiner.setVisibility(View.VISIBLE);
		}
		// When neither section has a total, the whole quota area and its toggle are hidden,
		// whatever the toggle state was.
		if (mMainLiner.getVisibility()==View.GONE&&mAuxiliaryLiner.getVisibility()==View.GONE){
			mInternalControlQuotaLinear.setVisibility(View.GONE);
			mInternalControlQuotaOpenLinear.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.startDate_bt: // 开始时间
			ControlGroupUtils.showDataTimeDialog(getActivity(), R.id.startDate_bt);
			break;
		case R.id.check_process_rela: // 审批流程
			Intent intent = new Intent(getActivity(), CheckProcessActivity.class);
				intent.putExtra("projectId", pid);
				intent.putExtra("billType", billType);
				intent.putExtra("type", 11);
			startActivityForResult(intent, 296);
			break;
		case R.id.stopDate_bt: // 结束时间
		case R.id.stopDate_linear: // 送货日期
			// This company code passes an extra argument of 2 to the date dialog. Every other code
			// uses the plain form.
			if("HZMO".equals(mCompanyCode)){
				ControlGroupUtils.showDataTimeDialog(getActivity(), R.id.stopDate_bt,2);
			}else{
				ControlGroupUtils.showDataTimeDialog(getActivity(), R.id.stopDate_bt);
				break;
			}
			break;
		case R.id.update_tijiao: // 提交并提醒
			// These checks repeat isSubmit(): a delivery date is required. With approval on, a
			// flow must exist, or msgStr is shown, and one must be chosen.
			if (stopDate_bt.getText().toString().equals("")) {
				ToastUtils.showShortToast(getActivity(), "请选择日期");
				return;
			}
			if (isChonseFlow == 1 && workFlowCount == 0) {
				ToastUtils.showShortCenterToast(getActivity(), msgStr);
				return;
			}
			if (isChonseFlow == 1 && processId == 0) {
				ToastUtils.showShortToast(getActivity(), "请选择一项审批流程");
				return;
			}
			double count=1;
			for (int j = 0; j < allScreens.size(); j++) {
				if(allScreens.get(j).count!=0){
					count+=allScreens.get(j).count;
					break;
				}
			}
			for (int j = 0; j < allScreens.size(); j++) {
				if(allScreens.get(j).count>0){
					break;
				}
			}
			// Setting isFilter to 0 means setloadpath will send every line in allScreens, zero
			// counts included. This branch then only posts the "isSubmit" event; it calls no
			// network method itself.
			isFilter=0;
			EventBus.getDefault().post("isSubmit");
			break;
		case R.id.purchase_order_type_linear: // 订货类型
			Intent intentPurchaseOrderType = new Intent(getContext(), SelectBillTypeActivity.class);
			intentPurchaseOrderType.putExtra("projectId", pid);
			// Passes the earlier bill-type selection back in, so it shows as preselected.
			intentPurchaseOrderType.putExtra("selectId",selectId);
			startActivityForResult(intentPurchaseOrderType, 5687);
			break;
		case R.id.consignee_linear: // 收货人
			Bundle bundle = new Bundle();
			bundle.putInt("num", 1);
			bundle.putInt("id", pid);
			// Consignee and purchaser both use the personnel picker with num 1, which asks for a
			// single person. They are told apart by request codes 256 and 5783.
			startActivityForResult(new Intent(getContext(), XZPersonnelActivity.class).putExtra("data", bundle), 256);
			break;
		case R.id.purchase_material_member_linear: // 采购人员
			Bundle bundle2 = new Bundle();
			bundle2.putInt("num", 1);
			bundle2.putInt("id", pid);
			startActivityForResult(new Intent(getContext(), XZPersonnelActivity.class).putExtra("data", bundle2), 5783);
			break;
		case R.id.purchase_principal: // 主材
  			principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
			principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
			principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
			principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
			auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
			auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
			// Principal filter: keeps lines whose j_property is 0 and builds a new adapter on the
			// same mateScreens list. The other two filter buttons follow the same steps with their
			// own test.
			index=1;
			mateScreens.clear();
			for (int i = 0; i < allScreens.size(); i++) {
				if(allScreens.get(i).j_property==0){
					mateScreens.add(allScreens.get(i));
				}
			}
			materialAdapter = new EditPurchaseMaterialListAdapter(getActivity(), mateScreens);
			materialAdapter.setPurchaseCountListener(NewPurchaseFragment.this);
			gencenter_list.setAdapter(materialAdapter);
			calculationMaterial();
			if (mateScreens.size() == 0) {
				nocontent_img.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				nocontent_img.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.purchase_all:
			principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
			principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
			principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
			principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
			auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
			auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
			index=0;
			mateScreens.clear();
			mateScreens.addAll(allScreens);
			materialAdapter = new EditPurchaseMaterialListAdapter(getActivity(), mateScreens);
			materialAdapter.setPurchaseCountListener(NewPurchaseFragment.this);
			gencenter_list.setAdapter(materialAdapter);
			calculationMaterial();
			if (mateScreens.size() == 0) {
				nocontent_img.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				nocontent_img.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.purchase_auxiliary:
			auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
			auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
			principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
			principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
			principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
			principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
			index=2;
			mateScreens.clear();
			for (int i = 0; i < allScreens.size(); i++) {
				if(allScreens.get(i).j_property==1){
					mateScreens.add(allScreens.get(i));
				}
			}
			materialAdapter = new EditPurchaseMaterialListAdapter(getActivity(), mateScreens);
			materialAdapter.setPurchaseCountListener(NewPurchaseFragment.this);
			gencenter_list.setAdapter(materialAdapter);
			calculationMaterial();
			if (mateScreens.size() == 0) {
				nocontent_img.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				nocontent_img.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.nocontent_btn: // 没有数据时
			// Sends the ids and lines already chosen, so the material picker can mark them. New
			// picks come back through the EventBus handler, not as an activity result.
			ArrayList<String> ids=new ArrayList<>();
			for (int i = 0; i < allScreens.size(); i++) {
				ids.add(allScreens.get(i).id+"");
			}
			Intent intentMo = new Intent(getActivity(), AuxiliaryMaterialsActivity.class);
			intentMo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentMo.putExtra("createPurchase", 1);
			intentMo.putExtra("projectId", pid);
			intentMo.putExtra("companycode", mCompanyCode);
			intentMo.putStringArrayListExtra("goodids", ids);
			 intentMo.putExtra("mates", (Serializable)allScreens);
			startActivity(intentMo);
			break;
		case R.id.internal_control_quota_open_linear: // 内控额度    展开、收起
			// Toggles the quota panel. The toggle row gets a 10dp bottom margin while the panel is
			// collapsed and none while it is open.
			if(mInternalControlQuotaLinear.getVisibility()==View.VISIBLE){
				mOpenTx.setText("展开");
				mInternalControlQuotaLinear.setVisibility(View.GONE);
				DynamicView.dynamicMarginLinear(0,0, 0,Utils.dip2px(getActivity(),10),mInternalControlQuotaOpenLinear);
			}else{
				mOpenTx.setText("收起");
				mInternalControlQuotaLinear.setVisibility(View.VISIBLE);
				DynamicView.dynamicMarginLinear(0,0, 0, 0,mInternalControlQuotaOpenLinear);
			}
			break;
		}
	}
	/**
	 * 判断是否可以提交
	 */
	public boolean isSubmit(){
		// Returns false and shows a message at the first check that fails: no delivery date,
		// approval on but no flow set up, then approval on but no flow chosen.
		if (stopDate_bt.getText().toString().equals("")) {
			ToastUtils.showShortToast(getActivity(), "请选择日期");
			return false;
		}
		if (isChonseFlow == 1 && workFlowCount == 0) {
			ToastUtils.showShortCenterToast(getActivity(), msgStr);
			return false;
		}
		if (isChonseFlow == 1 && processId == 0) {
			ToastUtils.showShortToast(getActivity(), "请选择一项审批流程");
			return false;
		}
		return true;
	}
	/**
	 * 送货日期返回值
	 */
	public void setDate(String date) {
		// Sets the delivery-date text directly.
		stopDate_bt.setText(date);
	}
	/**
	 * 提交数据
	 */
	public void submit(boolean UploadPicsState){
		// Starts a submission once per round, guarded by sumbittype. isWifi picks the path: 1
		// uploads the images now and posts the form from the upload reply, and 2 posts the form at
		// once with an empty image path.
		isPager = UploadPicsState;
		if(sumbittype){
			sumbittype=false;
			// 进行图片的上传
		 	if ( mSelectView.getResults().size() > 0) {
				setLoadingContent("上传图片中");
			}
			setLoadingDiaLog(true);
			// Above Config.fileLimitSize images, getOffLine decides the mode; otherwise getIsWifi
			// checks the selection. A result other than 1 or 2 sends nothing, leaves the dialog
			// open and keeps sumbittype false.
			int isWifi = 2;
			if (mSelectView.getResults().size() > Config.fileLimitSize) {
				isWifi = UploadPicsUtils.getOffLine(getActivity(), mSelectView.getResults().size());
			} else {
				isWifi = UploadPicsUtils.getIsWifi(getActivity(), mSelectView.getResults());
			}
			if (isWifi == 1) {
				// 先上传图片，上传完成后再提交数据
				if ( mSelectView.getResults().size() > 0) {
					setLoadingContent("上传图片中");
				}
				// The reply comes back as code 20840, and onSuccess passes the raw result to
				// setloadpath as the image path.
				_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
			} else if (isWifi == 2) {
				// 下边是离线上传，此时直接提交数据即可
				setloadpath("");
			}
		}
	}
	/**
	 * 接口内容--设置关于添加的信息
	 * 
	 * @param path
	 *            入库凭据，图片路径
	 */
	public void setloadpath(String path) {
		// 设置加载框提示
		if (mSelectView.getResults().size() > 0) {
			// The header fields go to the server as form values. stuffUser stays 0 unless a
			// purchaser was picked, and billType stays null until a bill type is chosen.
			setLoadingContent("数据提交中");
		}
		// 获取添加的备注、订货日期、送货日期
		String matebeizhu = matebeizhu_ed.getText().toString();
		String startBt = startBtn.getText().toString();
		String stopDate = stopDate_bt.getText().toString();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("orderNo", djNum);
		maps.put("billType", billType);
		maps.put("stuffUser", stuffUser + "");
		maps.put("consigneeUser", consignee_name_bt.getText().toString());
		maps.put("consigneeIphone", consignee_mobile_bt.getText().toString());
		maps.put("orderDate", startBt);
		maps.put("sendDate", stopDate);
		maps.put("remark", matebeizhu);
		maps.put("imagePath", path);
		if (type == 0) { // 申购材料
			// Builds goodsjson from allScreens, so lines hidden by the current filter are still
			// ordered. With isFilter at 1, lines whose count is exactly 0 are left out.
			JSONArray jArray=new JSONArray();
			for (int i = 0; i < allScreens.size(); i++) {
				if(isFilter!=1||allScreens.get(i).count!=0){
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("goodsId", allScreens.get(i).id);
					jsonObject.put("goodsNum", allScreens.get(i).count);
					jsonObject.put("proposedId", allScreens.get(i).proposedId);
					String goodsRemark =allScreens.get(i).remark==null?"":allScreens.get(i).remark;
					// The line remark goes twice, once Base64-encoded from its
					// platform-default-charset bytes and once as plain text under goodsRemark. The
					// goodsRemark field on the line is sent as MaterialIntroduce.
					jsonObject.put("encodeGoodsRemark", Base64.encodeToString(goodsRemark.getBytes(), Base64.DEFAULT));
					jsonObject.put("MaterialIntroduce", allScreens.get(i).goodsRemark==null?"":allScreens.get(i).goodsRemark);
					jsonObject.put("measureDate", allScreens.get(i).measureDate==null?"":allScreens.get(i).measureDate);
					jsonObject.put("deliveyDate", allScreens.get(i).deliveyDate==null?"":allScreens.get(i).deliveyDate);
					jsonObject.put("setupDate", allScreens.get(i).setupDate==null?"":allScreens.get(i).setupDate);
					jsonObject.put("goodsRemark", allScreens.get(i).remark==null?"":allScreens.get(i).remark);
					jArray.add(jsonObject);
				}
			}
			maps.put("goodsjson", jArray.toString());
			// The chosen flow id and repairDataId go in the query string. processId is 0 when no
			// approval flow is chosen.
			_Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newadd&projectId=" + pid + "&flowId="
			+ processId + "&v=1.2&repairDataId=" + repairDataId, 20872, maps, this);
		} else if (type == 1) { // 申购劳务
			// Labour requests send only the header form: no goodsjson, no repairDataId.
			_Volley().volleyStringRequest_POST( "/newmobilehandle/newRequestOrder.ashx?action=newaddlabour&projectId="+ pid + "&flowId=" + processId + "&v=1.1", 20872, maps, this);
		}
	}
	/**
	 * 获取公司编号
	 */
	public String getCompanyCode(){
		// Null until the 357 load reply has been parsed.
		return mCompanyCode;
	}
	/**
	 * Routes results by request code: 732 picked images, 1 file-manager images, 296 approval flow,
	 * 291 template, 4149 material detail, 256 consignee, 5783 purchaser, 5687 bill type. Most
	 * branches also check a result code the called screen sets.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 732 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
			mSelectView.setResults(mSelectPath);
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // 这是安卓从文件夹中选择图片
			// Files from the file manager are added after the images already selected. On KitKat
			// and later each path goes through AboutUsActivity.getPath; earlier versions use the
			// file URI's path.
			HashSet<FileInfo> fileInfos = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
			Iterator<FileInfo> iterators = fileInfos.iterator();
			// 设置图片集合
			ArrayList<String> images = new ArrayList<String>();
			for (int i = 0; i < mSelectView.getResults().size(); i++) {
				images.add(mSelectView.getResults().get(i));
			}
			// 4.4及以上系统通过工具方法获取真实路径
			while (iterators.hasNext()) {
				Uri uri = Uri.parse("file://" + iterators.next().getFilePath());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					images.add(AboutUsActivity.getPath(getActivity(), uri));
				else
					images.add(uri.getPath());
			}
			mSelectView.setResults(images);
		} else if (requestCode == 296&& resultCode == 293) {// 审批流程选择返回值
			// A new flow choice replaces processId, which submit then sends as flowId.
			processId = data.getIntExtra("processId", 0);
			checkProcess.setText(data.getStringExtra("name"));
		}else if (requestCode == 291 && resultCode == 4691) {
			setLoadingDiaLog(true);
			// The template id from the chooser fetches that template's materials; the reply comes
			// back as code 732 and is handled by Bind.
			_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId="+data.getStringExtra("templateId")+"&projectid="+pid, 732, this);
		} else if (requestCode == 4149 &&resultCode ==25426) {// 查看材料详情
			// position indexes mateScreens, the filtered view the detail screen was opened from.
			// Since that object is shared with allScreens, the edited count, dates and remark are
			// submitted as well.
			Material.AuxiliaryPurchaseMaterialList original = mateScreens.get(data.getIntExtra("position", 0));
			original.count =  data.getDoubleExtra("count", 0);
			original.measureDate = data.getStringExtra("measureDate");
			original.deliveyDate = data.getStringExtra("deliveyDate");
			original.setupDate = data.getStringExtra("setupDate");
			original.remark = data.getStringExtra("remark");
			mateScreens.set(data.getIntExtra("position", 0), original);
			materialAdapter.notifyDataSetChanged();
			calculationMaterial();
		}else if (requestCode == 256 && resultCode == 256) {// 收货人
			consignee_name_bt.setText(data.getStringExtra("addName"));
			consignee_mobile_bt.setText(data.getStringExtra("mobile"));
		}else if (requestCode == 5783 && resultCode == 256) {// 采购人员
			try {
				// A purchaser id that is not a number is only logged; stuffUser and the shown name
				// then keep their earlier values.
				stuffUser = Integer.parseInt(data.getStringExtra("addId"));
				mMaterialMemberTx.setText(data.getStringExtra("addName"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}else if (requestCode == 5687 && resultCode == 256) {// 订货类型
			try {
				// A new bill type clears the chosen approval flow, so the flow has to be picked
				// again before submit.
				selectId=null;
				selectId=data.getStringArrayListExtra("billIdList");
				if(selectId==null){selectId=new ArrayList<>();}
				billType = data.getStringExtra("billId");
				purchaseOrderTypeBt.setText(data.getStringExtra("billName"));
				processId=0;
				checkProcess.setText("");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Turning the switch off hides the approval row and clears processId, so the form then goes
	 * out with flowId 0.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//如果选择开启流程审批
		if(isChecked){
			checkProcessRela.setVisibility(View.VISIBLE);
		}else{// 否则不选择流程审批
			// 此时设置参数为0
			processId=0;
			checkProcessRela.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Unregisters from the EventBus after the base cleanup, to match the registration in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Receives newly picked materials. Lines of type 1 are removed from the list it was given,
	 * which changes the caller's list. The event posted tells others whether any were found. The
	 * rest are appended to allScreens with no duplicate check, and the filtered view is rebuilt.
	 */
	public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> screens) {
		if (screens != null) {
			mateScreens.clear();
			boolean isThrough = false;
			Iterator<Material.AuxiliaryPurchaseMaterialList> it = screens.iterator();
			while (it.hasNext()) {
				if (it.next().type == 1) {
					it.remove();
					isThrough = true;
				}
			}
			if (isThrough)
				EventBus.getDefault().post("isCheckDevice");
			else
				EventBus.getDefault().post("nOCheckDevice");
			allScreens.addAll(screens);
			if(index==0){
				mateScreens.addAll(allScreens);
			}else if(index==1){
				for (int i = 0; i < allScreens.size(); i++) {
					if(allScreens.get(i).j_property==0){
						mateScreens.add(allScreens.get(i));
					}
				}
			}else if(index==2){
				for (int i = 0; i < allScreens.size(); i++) {
					if(allScreens.get(i).j_property==1){
						mateScreens.add(allScreens.get(i));
					}
				}
			}
			// Only the new lines' ids are added to goodids, so Bind will later skip them.
			for (int i = 0; i < screens.size(); i++) {
				goodids.add(screens.get(i).id + "");
			}
			materialAdapter.notifyDataSetChanged();
			calculationMaterial();
			// 没有材料时显示空布局
			if (mateScreens.size() == 0) {
				nocontent_img.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				nocontent_img.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏键盘
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on a row only hides the soft keyboard; the details open through itemIntent.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) { 
			View curView = getActivity().getWindow().peekDecorView();
			if (curView != null) {
				imm.hideSoftInputFromWindow(curView.getWindowToken(), 0); // 强制隐藏键盘
			}
		}
	}

	/**
	 * 隐藏键盘并进入材料详情
	 * @param position
	 */
	@Override
	public void itemIntent(int position) {
		// Hides the keyboard and recomputes the totals, then opens the detail screen for a row of
		// mateScreens with request code 4149. The size check stops a stale position from a row
		// that is already gone.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) { 
			View curView = getActivity().getWindow().peekDecorView();
			if (curView != null) {
				imm.hideSoftInputFromWindow(curView.getWindowToken(), 0); // 强制隐藏键盘
				calculationMaterial();
			}
		}
		if(mateScreens.size()<=position){
			ToastUtils.showShortCenterToast(getActivity(), "数据已移除，请重新尝试进入详情");
			return;
		}
		// Sends the row's count, dates, remark and goodsRemark, which come back as the 25426
		// result handled in onActivityResult.
		Intent intents = new Intent(getActivity(), PurchaseMaterialDetailsActivity.class);
		intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intents.putExtra("status", 0);
		intents.putExtra("goodsId", mateScreens.get(position).id);
		intents.putExtra("property", mateScreens.get(position).j_property);
		intents.putExtra("count", mateScreens.get(position).count);
		intents.putExtra("requestedCount", mateScreens.get(position).requestedCount);

		intents.putExtra("measureDate", mateScreens.get(position).measureDate);
		intents.putExtra("deliveyDate", mateScreens.get(position).deliveyDate);
		intents.putExtra("setupDate", mateScreens.get(position).setupDate);
		 
		if (mateScreens.get(position).isAmount == 1) { 
			intents.putExtra("remark",  mateScreens.get(position).remark);
		} else {
			intents.putExtra("remark", mateScreens.get(position).remark);
		}
		intents.putExtra("projectDescription", mateScreens.get(position).goodsRemark);
		intents.putExtra("position", position);
		intents.putExtra("projectId", pid);
		intents.putExtra("createPurchase", 1);
		intents.putExtra("isAdd", false);
		startActivityForResult(intents,4149);
	}
	/**
	 * 删除
	 * @param position
	 */
	@Override
	public void delete(int position) {
		// Confirmed deletion removes the id from goodids, the first allScreens entry with that id
		// and the mateScreens row. Unlike a swipe delete, it does not switch to the empty panel
		// when the list becomes empty.
		final int finalPosition = position;
		new com.mobile.cloudcubic.widget.dialog.AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goodids.remove(mateScreens.get(finalPosition).id + "");
				for (int i = 0; i < allScreens.size(); i++) {
					if (allScreens.get(i).id == mateScreens.get(finalPosition).id) {
						allScreens.remove(i);
						break;
					}
				}
				mateScreens.remove(finalPosition);
				materialAdapter.notifyDataSetChanged();
				calculationMaterial();
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	/**
	 * 编辑状态变化，隐藏软键盘并重新计算
	 * @param position
	 */
	@Override
	public void edit(int position) {
		// Code 1 does nothing. Code 2 recomputes the totals and shows the bottom bar. Any other
		// code also hides the keyboard if a window is showing.
		switch (position) {
			case 1 :
				break;
			case 2:
				calculationMaterial();
				purchaseBottomLinear.setVisibility(View.VISIBLE);
				break;

			default:
				InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm1.isActive()) {
					View curView = getActivity().getWindow().peekDecorView();
					if (curView != null) {
						imm1.hideSoftInputFromWindow(curView.getWindowToken(), 0); // 强制隐藏键盘
						calculationMaterial();
					}
				}
				calculationMaterial();
				purchaseBottomLinear.setVisibility(View.VISIBLE);
				break;
		}
	}
	/**
	 * Count changes from the adapter's minus and plus buttons only need new totals.
	 */
	@Override
	public void subtract(int position) {
		calculationMaterial();
	}
	@Override
	public void operation(int position) {
		calculationMaterial();
	}
	/**
	 * Writes typed text into the row's count; empty text leaves it as it was. When isKeepInt is 1
	 * the value is rounded up, so 2.1 becomes 3. Text that is not a number is ignored by the
	 * catch.
	 */
	@Override
	public void input(int position, String content) {
		if (!TextUtils.isEmpty(content)) {
			Material.AuxiliaryPurchaseMaterialList line = mateScreens.get(position);
			try {
				if(line.isKeepInt==1){
					line.count = Math.ceil(Double.valueOf(content)) ;//取较大值
				}else{
					line.count = Double.valueOf(content);
				}
				mateScreens.set(position, line);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same parse as input. The dialog's complete and step buttons call both, one after the other,
	 * with the same text.
	 */
	@Override
	public void end(int position, String s) {
		if (!TextUtils.isEmpty(s)) {
			Material.AuxiliaryPurchaseMaterialList line = mateScreens.get(position);
			try {
				if(line.isKeepInt==1){
					line.count = Math.ceil(Double.valueOf(s)) ;//取较大值
				}else{
					line.count = Double.valueOf(s);
				}
				mateScreens.set(position, line);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sets the row for the edit dialog before it is shown, since every dialog handler reads the
	 * field position when it runs.
	 */
	@Override
	public void clickInput(int position) {
		this.position=position;
		isOne=1;
		isInit=1;
		showInputDialog();
	}

	// 计算选中材料的数量和金额
	private void calculationMaterial() {
		// Adds price times count over mateScreens with DoubleArithUtil; for example, a price of
		// 12.5 and a count of 2 give 25. A price that will not parse throws, and the catch leaves
		// both labels as they were.
		double sumprice = 0;
		double sumCount=0;
		try {
			for (int i = 0; i < mateScreens.size(); i++) {
				sumprice = DoubleArithUtil.add(sumprice, DoubleArithUtil.mul(Double.valueOf(mateScreens.get(i).j_salePrice), mateScreens.get(i).count));
				sumCount= DoubleArithUtil.addNot(sumCount,mateScreens.get(i).count);
			}
			String str = sumprice + "";
			selectMaterialCount.setText(  Utils.setExcludeZero(sumCount));
			selectMaterialMoney.setText( "¥" + str);
		} catch (Exception e) {
		}

	}
	/**
	 * Every row gets a single red "delete" swipe action, 100dp wide.
	 */
	void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}
			private void createMenu(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(getActivity());
				item1.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				item1.setWidth(Utils.dp2px(getActivity(), 100));
				item1.setTitle("删除");
				item1.setTitleSize(18);// 文字大小
				item1.setTitleColor(Color.WHITE);// 文字颜色
				menu.addMenuItem(item1);
			}
		};
		gencenter_list.setMenuCreator(creator);
		gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				
				// Removes the line from goodids, allScreens and mateScreens without asking, then
				// switches between the list and the empty panel. Returning false passes the click
				// on to the list's default handling.
				final int finalPosition = position;
				goodids.remove(mateScreens.get(finalPosition).id + "");
				for (int i = 0; i < allScreens.size(); i++) {
					if (allScreens.get(i).id == mateScreens.get(finalPosition).id) {
						allScreens.remove(i);
						break;
					}
				}
				mateScreens.remove(position);
				materialAdapter.notifyDataSetChanged();
				calculationMaterial();
				if (mateScreens.size() == 0) {
					nocontent_img.setVisibility(View.VISIBLE);
					gencenter_list.setVisibility(View.GONE);
				} else {
					nocontent_img.setVisibility(View.GONE);
					gencenter_list.setVisibility(View.VISIBLE);
				}
 				return false;
			}
		});
	}
	/**
	 * 初始化输入框弹窗
	 */
	private void initInputDialog(){
		// Builds the dialog and its view once and reuses them. Its handlers read the field
		// position at click time, so one dialog serves every row and moves between rows.
		if (alertDialog == null) {
			alertDialog = new android.app.AlertDialog.Builder(getActivity(),  R.style.DialogStyle).create();
			LayoutInflater inflater = LayoutInflater.from(getActivity()); // 得到加载器
			v = inflater.inflate( R.layout.home_material_purchase_editmateriallist_dialog_item, null); // 得到加载view
			title = (TextView) v.findViewById(R.id.material_title);// 名称
			manumber = (TextView) v.findViewById(R.id.material_j_number);// 编号
			specifications = (TextView) v.findViewById(R.id.material_Specifications); // 规格
			model = (TextView) v.findViewById(R.id.material_model);// 型号
			price = (TextView) v.findViewById(R.id.material_price);// 价格
			unit = (TextView) v.findViewById(R.id.material_unit);// 单位
			reduce = (TextView) v.findViewById(R.id.material_count_reduce);// 减号
			number = (EditText) v.findViewById(R.id.material_number);// 数量
			add = (TextView) v.findViewById(R.id.material_count_add);// 加号
			number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						number.setSelectAllOnFocus(true);
						number.selectAll();
					}
				}
			});
			reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 如果可以减，就直接进行参数的封装
					Material.AuxiliaryPurchaseMaterialList line = mateScreens.get(position);
					// A count of exactly 1 drops by 2, to -1, which skips zero. Any other count
					// drops by 1, so 0.5 becomes -0.5, and both later branches run the same steps.
					if(line.count==1){
						line.count = DoubleArithUtil.sub( line.count,2);
						number.setText(Utils.setExcludeZero(line.count) + "");
						mateScreens.set(position, line);
						materialAdapter.notifyDataSetChanged();
						subtract(position);
					}else  if(DoubleArithUtil.sub( line.count,1)<0.1){
						line.count = DoubleArithUtil.sub( line.count,1);
						number.setText(Utils.setExcludeZero(line.count) + "");
						mateScreens.set(position, line);
						materialAdapter.notifyDataSetChanged();
						subtract(position);
					} else { // 如果没有到了最小值，就继续进行减法
						line.count = DoubleArithUtil.sub( line.count,1);
						number.setText( Utils.setExcludeZero(line.count) + "");
						mateScreens.set(position, line);
						materialAdapter.notifyDataSetChanged();
						subtract(position);
					}
				}
			});
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 如果可以加，就直接进行加法
					Material.AuxiliaryPurchaseMaterialList line = mateScreens.get(position);
					// The mirror of minus: -1 rises by 2, to 1, and every other count rises by 1.
					if(line.count==-1){
						line.count =DoubleArithUtil.add( line.count,2);
						number.setText(Utils.setExcludeZero(line.count) + "");
						mateScreens.set(position, line);
						materialAdapter.notifyDataSetChanged();
						operation(position);
					}else{
						line.count =DoubleArithUtil.add( line.count,1);
						number.setText(Utils.setExcludeZero(line.count) + "");
						mateScreens.set(position, line);
						materialAdapter.notifyDataSetChanged();
						operation(position);
					}
 				}
			});
			// 设置完成点击操作
			v.findViewById(R.id.iv_complete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Saves the typed value into the current row before closing, since the minus
					// and plus buttons update the row but typing does not.
					input(position, number.getText().toString());
					end(position, number.getText().toString());
					materialAdapter.notifyDataSetChanged();
					calculationMaterial();
					alertDialog.dismiss();
				}
			});
			// 上一项
			v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Previous and next first save the typed value for the current row. They then
					// move position within mateScreens and refill the dialog, and at either end
					// they only show a toast.
					if (position - 1 >= 0) {
						input(position, number.getText().toString());
						end(position, number.getText().toString());
						materialAdapter.notifyDataSetChanged();
						calculationMaterial();
						position -= 1;
						showInputDialogChange();
					} else {
						ToastUtils.showShortCenterToast(getActivity(), "当前材料已是第一项");
					}
				}
			});
			// 下一项
			v.findViewById(R.id.tv_off).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if ((position + 1) <= mateScreens.size() - 1) {
						input(position, number.getText().toString());
						end(position, number.getText().toString());
						materialAdapter.notifyDataSetChanged();
						calculationMaterial();
						position += 1;
						showInputDialogChange();
					} else {
						ToastUtils.showShortCenterToast(getActivity(), "当前材料已是最后一项");
					}

				}
			});
			alertDialog.setCanceledOnTouchOutside(true);
		}
		// img is looked up on every call, including when the dialog already exists, before
		// showInputDialog uses it.
		img = (ImageActi) v.findViewById(R.id.img_material_list_item);
	}


	/**
	 * 输入弹窗
	 */
	private void showInputDialog() {
		initInputDialog();
		img.setBackgroundResource(R.drawable.icon_material_img);
		// Fills the dialog from the row at position, showing the row's barCode as its model.
		ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(mateScreens.get(position).imgPath, img, R.mipmap.icon_material_img);
		title.setText(mateScreens.get(position).name);
		// 编号
		manumber.setVisibility(View.GONE);
		specifications.setText("规格：" + mateScreens.get(position).spec);
		model.setText("型号：" + mateScreens.get(position).barCode);
		price.setText("￥" + mateScreens.get(position).j_salePrice);
		if (!TextUtils.isEmpty(mateScreens.get(position).unit)) {
			unit.setText("/" +mateScreens.get(position).unit);
		} else {
			unit.setText("");
		}
		number.setText(Utils.setExcludeZero(mateScreens.get(position).count));
		alertDialog.show();
		// The content view is set after show(), so the dialog uses the custom layout.
		alertDialog.setContentView(v);
		// Clearing this flag lets the soft keyboard open for the number field inside the dialog.
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 允许弹窗中弹出软键盘
		// Fills the same fields again, and also selects all of the quantity so typing replaces it.
		showInputDialogChange();
	}

	/**
	 * 跳转更新
	 */
	private void showInputDialogChange() {
		img.setBackgroundResource(R.drawable.icon_material_img);
		ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(mateScreens.get(position).imgPath, img, R.mipmap.icon_material_img);
		title.setText(mateScreens.get(position).name);
		// 编号
		manumber.setVisibility(View.GONE);
		specifications.setText("规格：" + mateScreens.get(position).spec);
		model.setText("型号：" + mateScreens.get(position).barCode);
		price.setText("￥" + mateScreens.get(position).j_salePrice);
		if (!TextUtils.isEmpty(mateScreens.get(position).unit)) {
			unit.setText("/" +mateScreens.get(position).unit);
		} else {
			unit.setText("");
		}
		number.setText(Utils.setExcludeZero(mateScreens.get(position).count));
		number.setSelectAllOnFocus(true);
		number.selectAll();
	}

	/**
	 * 选择单选输入方式
	 *
	 * @param mContext
	 */
	private void choseSingleData(final Context mContext) {
		// The choice is stored as InputType right away, as the item index plus 1. A button pressed
		// with nothing chosen shows a toast and opens the prompt again.
		final int[] whichPosition = {-1};
		new androidx.appcompat.app.AlertDialog.Builder(mContext).setTitle("请正确选择当前软键盘使用的方式").setSingleChoiceItems(new String[]{"拼音输入", "手写输入"}, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				whichPosition[0] = which;
				SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "InputType", which + 1);
			}
		}).setPositiveButton("确定并不再提醒", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (whichPosition[0] == -1) {
					ToastUtils.showShortCenterToast(getActivity(), "请选择方式");
					choseSingleData(getActivity());
					return;
				}
				// "Confirm and don't remind" stores state 1, which stops onCreate from showing
				// this prompt again. Plain "confirm" stores 0, so it comes back next time.
				SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "InputTypeState", 1);
				dialog.dismiss();
				materialAdapter.setPurchaseCountInputType();
				DialogBox.alert(mContext, "如后续切换了输入方式可前往\"我的-设置-通用设置\"进行切换");
			}
		}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (whichPosition[0] == -1) {
					ToastUtils.showShortCenterToast(getActivity(), "请选择方式");
					choseSingleData(getActivity());
					return;
				}
				SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "InputTypeState", 0);
				dialog.dismiss();
				materialAdapter.setPurchaseCountInputType();
			}
		}).setCancelable(false).create().show();
	}

	/**
	 * 带跳转参数的创建该实例
	 */
	public static NewPurchaseFragment newInstance(int pid,int repairDataId1, int type, int nodeType
			, List<Material.AuxiliaryPurchaseMaterialList> mateScreens) {
		// Packs the arguments onCreate reads. mateScreens is cast to Serializable and is used only
		// when nodeType is 1.
		Bundle args = new Bundle();
		args.putInt("projectId", pid);
		args.putInt("repairDataId", repairDataId1);
		args.putInt("type",type);
		args.putInt("nodeType",nodeType);
		args.putSerializable("mateScreens",(Serializable) mateScreens);
		NewPurchaseFragment fragment = new NewPurchaseFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
