/*
 * Builds a new purchase order from the material rows of an existing order and posts it to the
 * server. onCreate fetches the bill number, the approval-flow settings and the order's rows; Bind
 * fills allScreens, and mateScreens shows the All, principal or auxiliary subset of the same row
 * objects. Pickers started for a result fill supplier, contact, warehouse, consignee, bill type
 * and flow, and the list adapter reports count edits through the PurchaseCount callbacks, after
 * which calculationMaterial refreshes the totals. Saving runs _submit's checks and uploads the
 * images under tag 20840; setloadpath then posts the order form under tag 20872, and that reply's
 * status decides whether to finish, resubmit or ask for more.
 */
package com.mobile.cloudcubic.home.material.purchase.purchase_order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.purchase.SelectBillTypeActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.EditPurchaseMaterialOrderListAdapter;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.PurchaseOrderDetailActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.utils.assist.TwoDoubleArithUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, switch, list-item and adapter listener, so most user actions end
 * in onClick, onCheckedChanged, onItemClick or a PurchaseCount callback below. Server replies
 * arrive in onSuccess or onFailure, keyed by the request tag given when each request was sent.
 */
public class NewPurchaseOrderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EditPurchaseMaterialOrderListAdapter.PurchaseCount, AdapterView.OnItemClickListener {
	private TextView stopDate_bt, order_type_bt, supplier_bt;//到货日期,订单类型,供应商
	private TextView djnumber_tx, matebeizhu_ed, warehouse_bt, contract_bt;//单据编号,备注
	private TextView selectMaterialCount,selectMaterialMoney,discountMoney;
	private TextView materialsOrderScreenTx;     // 自动过滤文本
	private EditText consignee_name_bt;               // 收货人姓名
	private EditText consignee_mobile_bt;             // 收货人电话
	private EditText money_edit;			   // 定金输入框
	private Button update_tijiao, nocontent_btn;
	private ImageSelectView mSelectView;//图片
	private Switch mOpenMeasureSw;//审批流程开关
	private TextView checkProcess;
	private LinearLayout checkProcessRela;
	private LinearLayout mMoreLinear, mSupplierLinear, mContactLinear,mWarehouseLinear, mOrderTypeLinear, mMaterialsOrderScreenLinear, consigneeLinear;//  配置所有的可点击空间跳转到子Activity页面
	private LinearLayout mFindOrderDetailsLinear;	//   查看订单详情的点击空间
	private View mFindOrderDetailsView;      // 查看订单详情
	private SideslipListView gencenter_list;//物料列表
	private RelativeLayout nocontent_img;//无内容图片
	private TextView nocontent_tx;//无内容提示
	private LinearLayout purchaseMaterialLinear,purchaseBottomLinear;
	private Button  principalAllBtn,principalBtn,auxiliaryBtn;//全部，主材，辅材
	private LinearLayout stopDateLinear;
	private TextView purchaseOrderTypeBt;
	private TextView textView;


	/**
	 * Clears the two preference flags this screen writes: PurchaseOrder, set to 1 in onCreate, and
	 * rangePersonnodeId, set on a status 801 reply. It also unregisters from the EventBus joined
	 * in onCreate, so materials posted after this point no longer reach onEventMainThread.
	 */
	protected void onDestroy() {
		super.onDestroy();
		SharePreferencesUtils.setBasePreferencesInteger(this,"PurchaseOrder",0);
		SharePreferencesUtils.setBasePreferencesInteger(this,"rangePersonnodeId",0);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Bill number taken from the tag 357 reply and sent as orderNo; it stays null until that reply
	 * has been handled.
	 */
	String djNum;
	EditPurchaseMaterialOrderListAdapter materialAdapter;
	int pid;	// 项目ID
	/**
	 * Source order id from the launching intent; it selects which order's rows the tag 732 request
	 * loads and is sent back as sourceId when saving.
	 */
	int oderId;
	private int orderType;	// 订单类型    1：工地   0：库房
	private int warehouse;	// 仓库 ID
	/**
	 * Both ids come from the same supplier pick. supplier is sent on save and is the value checked
	 * for zero before filtering, while supplierlocalid is sent only in the auto-filter request.
	 */
	private int supplier, supplierlocalid;     //供应商    正式Id   本地Id
	private int contract;	// 采购联系人编号
	private String mCompanyCode;	//  公司编码
	/**
	 * Message shown when approval is required but workFlowCount is 0; both the tag 355 reply and
	 * the tag 5682 reply overwrite it.
	 */
	private String msgStr;		// 审批流程提示
	private int workFlowCount;
	private String workFlowName;
	private int processId;	    //审批流程ID
	/**
	 * 1 when the tag 355 reply enables flow choice. It shows the flow row, adds the
	 * save-and-submit option to the save sheet and makes _submit demand a flow.
	 */
	private int isChonseFlow;	//是否可以选择审批流程
	/**
	 * 1 for save-and-submit, 0 for save only; the save sheet sets it just before calling _submit,
	 * and it is sent as isSaveSubmit.
	 */
	private int submitType;	//是否保存并提交审批
	/**
	 *  viewPrice 支持查看采购价格   ==1,采购订单显示采购价格,0:隐藏 ||
	 *	isQYGoodsOrderDiscount  是否启用采购折扣        isQYGoodsOrderDiscount ==1,启用采购折扣，0不启用  ||
	 *	两个条件同时满足出现折扣金额，部分或不满足不出现！
	 */
	private int viewPrice,isQYGoodsOrderDiscount;

	/**
	 * Rows currently shown in the list. It holds the same objects as allScreens, so a count, price
	 * or remark edited through either list changes the row that setloadpath later writes out from
	 * allScreens.
	 */
	private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();
	private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();	// 所有数据
	/**
	 * Current tab: 0 shows all rows, 1 only rows with j_property 0, and 2 only rows with
	 * j_property 1. Bind and onEventMainThread rebuild mateScreens with it, so a reload keeps the
	 * tab.
	 */
	private int index;	// 分类下标
	/**
	 * Sent as isconfirm in the save URL. The status 601 dialog sets it: 'yes' sets 1 and
	 * resubmits, while 'no' sets 0 and sends nothing.
	 */
	private int confirmInvoicePop;//1：确认父单的开票数
	/**
	 * Material ids (the model's id field) in allScreens order. Bind rebuilds it from scratch, and
	 * onEventMainThread appends to it.
	 */
	private ArrayList<String> goodids = new ArrayList<>();
	/**
	 * Guard against a second upload while one is in flight. It is cleared before the upload starts
	 * and set again by onFailure, by the tag 20872 reply and by the reviewer-selection branch of
	 * setloadpath.
	 */
	private Boolean sumbittype = true;
	/**
	 * Base address of the auto-filter request, taken from the list reply. The filter appends
	 * supplier and ids to it, so filtering needs the list to have loaded.
	 */
	private String url = "";
	/**
	 * Comma-joined localid values of the loaded rows, sent as the filter's ids parameter. For
	 * example, rows with localid 11 and 12 give '11,12'.
	 */
	private String ids = "";
	/**
	 * Sent as isExcess in the save URL. The submit button sets it to 0, and the excess-approval
	 * dialog sets it to 1.
	 */
	private int isExcess;
	/**
	 * Set from a status 801 reply. When it is 1, setloadpath hands the next save to
	 * SelectNodeReviewerManager instead of posting directly, then resets it to 0.
	 */
	private int isRangePerson;
	/**
	 * Bill type id returned by SelectBillTypeActivity under request 5687; it stays empty until one
	 * is chosen and is sent as billType.
	 */
	private String billType = "";
	/**
	 * Holds the status 509 message until the tag 5682 reply arrives and shows it in the first
	 * excess dialog.
	 */
	private String dialogMsgStr = "";
	/**
	 * Text typed in the excess dialog. Nothing resets it, so it also goes out with any later save
	 * from this screen.
	 */
	private String excessReason = "";
	/**
	 * View id given to the flow-choice row in the excess dialog. The row's text view is looked up
	 * with it, so a request 297 result can show the chosen flow name.
	 */
	int workTextId = 100001049;

	/**
	 * Reads projectId and oderId from the intent and wires the views. It defaults the order to
	 * site delivery with the warehouse row hidden, then fires three GET requests: the bill number
	 * (tag 357), the approval-flow settings (tag 355) and the order's material rows (tag 732).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		pid = getIntent().getIntExtra("projectId", 0);
		oderId = getIntent().getIntExtra("oderId", 0);
		matebeizhu_ed = ((TextView) findViewById(R.id.matebeizhu_ed));// 备注

		// 订单类型
		mOrderTypeLinear = ((LinearLayout) findViewById(R.id.order_type_linear)); 
		mOrderTypeLinear.setOnClickListener(this); 
		// 查看订单详情 
		mFindOrderDetailsView = findViewById(R.id.find_order_details_view); 
		mFindOrderDetailsLinear = ((LinearLayout) findViewById(R.id.find_order_details_linear)); 
		mFindOrderDetailsLinear.setOnClickListener(this); 
		mMoreLinear = (LinearLayout) findViewById(R.id.more_linear); 
		// 供应商 
		mSupplierLinear = ((LinearLayout) findViewById(R.id.supplier_linear)); 
		// 联系人 
		mContactLinear = ((LinearLayout) findViewById(R.id.contact_linear)); 
		mWarehouseLinear = ((LinearLayout) findViewById(R.id.warehouse_linear)); 
		// 收货人 
		consigneeLinear = ((LinearLayout) findViewById(R.id.consignee_linear)); 
		mMaterialsOrderScreenLinear = ((LinearLayout) findViewById(R.id.materials_order_screen_linear)); 
		mSupplierLinear.setOnClickListener(this); 
		mContactLinear.setOnClickListener(this); 
		mWarehouseLinear.setOnClickListener(this); 
		mMaterialsOrderScreenLinear.setOnClickListener(this); 
		consigneeLinear.setOnClickListener(this);
		purchaseOrderTypeBt = findViewById(R.id.purchase_order_type_bt);
		findViewById(R.id.purchase_order_type_linear).setOnClickListener(this);
		//实现订单类型自动隐藏显示库房！！
		order_type_bt = ((TextView) findViewById(R.id.order_type_bt)); 
		supplier_bt = ((TextView) findViewById(R.id.supplier_bt)); 
		warehouse_bt = ((TextView) findViewById(R.id.warehouse_bt)); 
		contract_bt = ((TextView) findViewById(R.id.contact_bt)); 
		materialsOrderScreenTx = ((TextView) findViewById(R.id.materials_order_screen_tx)); 
		money_edit = ((EditText) findViewById(R.id.money_edit)); 

		consignee_name_bt = ((EditText) findViewById(R.id.consignee_name_bt));
		consignee_mobile_bt = ((EditText) findViewById(R.id.consignee_mobile_bt));

		// orderType 1 is site delivery and needs no warehouse. Choosing 0 in the order-type sheet
		// shows the warehouse row and makes a warehouse mandatory both for filtering and for
		// saving.
		orderType = 1;
		order_type_bt.setText("送工地");		// 设置默认
		mWarehouseLinear.setVisibility(View.GONE);
		stopDateLinear = (LinearLayout) findViewById(R.id.stopDate_linear);
		stopDateLinear.setOnClickListener(this);
		stopDate_bt = ((TextView) findViewById(R.id.stopDate_bt));
		// The default delivery date is today in year-month-day form, with only the month
		// zero-padded. Calendar month index 2 plus 1 gives 3, which is padded to 03, while day 5
		// stays 5.
		Calendar cl = Calendar.getInstance();
		int mMonth = cl.get(Calendar.MONTH) + 1;
		String mStrM = mMonth + "";
		String date = cl.get(Calendar.YEAR) + "-" + (mStrM.length() == 1 ? ("0" + mStrM) : mStrM) + "-" + cl.get(Calendar.DATE);
		stopDate_bt.setText(date);

		djnumber_tx = ((TextView) findViewById(R.id.djnumber_tx));
		selectMaterialCount = ((TextView) findViewById(R.id.select_material_count));
		selectMaterialMoney = ((TextView) findViewById(R.id.select_material_money));
		discountMoney = ((TextView) findViewById(R.id.discount_amount_tx));
		purchaseMaterialLinear = ((LinearLayout) findViewById(R.id.purchase_material_linear));
		purchaseBottomLinear = ((LinearLayout) findViewById(R.id.purchase_bottom_linear));
		update_tijiao = ((Button) findViewById(R.id.update_tijiao));
		mSelectView = ((ImageSelectView) findViewById(R.id.imgage_select_view));// 图片
		// Allows up to nine images. The camera tile opens the selector with the current picks
		// preselected, and its result returns under request code 732 to onActivityResult.
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			public void click() {
				Intent intent = new Intent(NewPurchaseOrderActivity.this, ImagesSelectorActivity.class);
				intent.putExtra("selector_max_image_number", 9);    // 可选择最大数
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				startActivityForResult(intent, 732);
			}
		});
		mSelectView.clearStyle(R.color.white);
		// 审批流程 开关设置
		mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
		mOpenMeasureSw.setOnCheckedChangeListener(this);
		checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
		checkProcess = (TextView) findViewById(R.id.check_process);
		checkProcessRela.setOnClickListener(this);
		// 所有物料
		principalAllBtn = (Button) findViewById(R.id.purchase_all);
		principalBtn = (Button) findViewById(R.id.purchase_principal);
		auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
		principalAllBtn.setOnClickListener(this);
		principalBtn.setOnClickListener(this);
		auxiliaryBtn.setOnClickListener(this);

		gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
		nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
		nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
		nocontent_btn.setOnClickListener(this);
		nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
		// Sizes the empty-state block to the full dynamic width and 58% of the dynamic height.
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * .58), nocontent_img);
		nocontent_tx.setTextSize(14);
		nocontent_tx.setMinLines(6);
		// The adapter reads mateScreens directly, so any change to that list needs
		// notifyDataSetChanged or a new adapter from _clear.
		materialAdapter = new EditPurchaseMaterialOrderListAdapter(this, mateScreens);
		materialAdapter.setPurchaseCountListener(this);
		gencenter_list.setAdapter(materialAdapter);
		gencenter_list.setOnItemClickListener(this);
		nocontent_btn.setVisibility(View.GONE);
		nocontent_tx.setText("暂无材料");
		initSwipeMenu();
		stopDate_bt.setOnClickListener(this);

		update_tijiao.setOnClickListener(this);
		purchaseMaterialLinear.setVisibility(View.VISIBLE);
		// The three replies can arrive in any order, and onSuccess routes them by tag. The network
		// tag 732 is separate from the image request code 732 used in onActivityResult.
		_Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=getcode&version=1&projectId=" + pid, 357, this);
		_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=18&projectid=" + pid, 355, this);
		nocontent_img.setVisibility(View.VISIBLE);
		gencenter_list.setVisibility(View.GONE);

		_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getordergoodslistv1&orderId=" + oderId + "&tabIndex=-1&pageIndex=1&pageSize=1000&type=1", 732, this);
		// The PurchaseOrder preference stays 1 for as long as this screen lives.
		SharePreferencesUtils.setBasePreferencesInteger(this, "PurchaseOrder", 1);
	}

	/**
	 * Dispatches each server reply by its request tag. Every branch except the image-upload one
	 * parses the body with Utils.jsonIsTrue and acts on its status field, where 200 means success.
	 */
	@Override
	public void onSuccess(String result, int tag) {
		if (tag == 357) {
			setLoadingDiaLog(false);
			JSONObject obj = Utils.jsonIsTrue(result);
			// Exceptions in this branch are swallowed, so a malformed reply leaves djNum and
			// mCompanyCode unset with no message.
			try {
				if (obj.getIntValue("status") == 200) {
					djNum = obj.getString("num");
					djnumber_tx.setText(djNum + "");
					mCompanyCode = obj.getString("companycode");
				} else {
					DialogBox.alertFins(this, obj.getString("msg"));
				}
			} catch (Exception ex) {
			}
		} else if (tag == 355) {
			// Flow settings: isEnable decides whether the flow row is shown, and workFlowId and
			// workFlowName preselect a flow. As a result, processId can already be non-zero before
			// the user picks one.
			JSONObject obj = Utils.jsonIsTrue(result);// 判断登录是否过期
			if (obj.getIntValue("status") == 200) {
				JSONObject object = JSON.parseObject(obj.getString("data"));
				workFlowCount = object.getIntValue("workFlowCount");
				msgStr = object.getString("msgStr");
				isChonseFlow = object.getIntValue("isEnable");
				if (isChonseFlow == 1) {
					checkProcessRela.setVisibility(View.VISIBLE);
				} else {
					checkProcessRela.setVisibility(View.GONE);
				}
				processId = object.getIntValue("workFlowId");
				checkProcess.setText(object.getString("workFlowName"));
			} else if (obj.getIntValue("status") == 500) {
				DialogBox.alert(this, obj.getString("msg"));
			}
		} else if (tag == 20872) {
			// Save reply. The guard is reset first, so every status other than 200 leaves the
			// screen ready for another attempt.
			setLoadingDiaLog(false);
			sumbittype = true;
			JSONObject obj = Utils.jsonIsTrue(result);// 判断登录是否过期
			if (obj.getIntValue("status") == 200) {
				// On success, other screens are notified through EventBus and a broadcast. The new
				// order's detail screen then opens with the id from data, and this screen
				// finishes.
				EventBus.getDefault().post(true);
				BRConstants.sendBroadcastActivity(NewPurchaseOrderActivity.this, new String[]{"order_details"}, true);
				JSONObject jobj = JSON.parseObject(obj.getString("data"));
				ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "保存成功");
				Intent intent1 = new Intent(NewPurchaseOrderActivity.this, PurchaseOrderDetailActivity.class).putExtra("projectId", pid).putExtra("id", jobj.getIntValue("id")).putExtra("numberCount", 0);
				startActivity(intent1);
				finish();
			} else if (obj.getIntValue("status") == 801) {
				// Status 801 stores the reviewer flag and node id, then reruns _submit. That rerun
				// re-validates and re-uploads before setloadpath takes the reviewer-selection
				// path.
				isRangePerson = obj.getIntValue("isRangePerson");
				SharePreferencesUtils.setBasePreferencesInteger(NewPurchaseOrderActivity.this,"rangePersonnodeId",obj.getIntValue("rangePersonnodeId"));
				_submit();
			} else if (obj.getIntValue("status") == 601) {
				// Status 601 asks a yes/no question using the server message, and only 'yes'
				// resubmits, now with isconfirm=1.
				AlertDialog builder = new AlertDialog(NewPurchaseOrderActivity.this);
				builder.builder();
				builder.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(obj.getString("msg")).setCancelable(false)
						.setNegativeButton("否", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						confirmInvoicePop = 0;
					}
				}).setPositiveButton("是", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						confirmInvoicePop = 1;
						_submit();
					}
				});
				builder.show();
			} else if (obj.getIntValue("status") == 509) {
				// Status 509 keeps the message and loads the type 41 flow settings under tag 5682;
				// that reply opens the excess-approval dialogs.
				dialogMsgStr = obj.getString("msg");
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=41&projectid=" + pid, 5682, this);
			} else {
				DialogBox.alert(this, obj.getString("msg"));
			}
		} else if (tag == 20840) {
			// The image upload has finished, and its raw reply is passed on as the imagePath value
			// of the order form.
			setloadpath(result);
		} else if (tag == 732) {
			setLoadingDiaLog(false);
			JSONObject obj = Utils.jsonIsTrue(result);// 判断登录是否过期
			if (obj.getIntValue("status") == 200) {
				// Bind reparses the whole reply and replaces allScreens. That also drops rows
				// added through EventBus and undoes any earlier auto-filter.
				Bind(result);
			} else {
				ToastUtils.showShortToast(NewPurchaseOrderActivity.this, obj.getString("msg"));
			}
		}else if(tag == 5667){//自动过滤
			// Auto-filter reply: id holds a comma-separated list of localid values that the
			// supplier can quote, and an empty id means no match.
			setLoadingDiaLog(false);
			JSONObject obj = Utils.jsonIsTrue(result);
			if (obj.getIntValue("status") == 200) {
				if (!TextUtils.isEmpty(obj.getString("id"))) {
					materialsOrderScreenTx.setText("取消过滤");
					String[] goodsIds = obj.getString("id").split(",");
					mateScreens.clear();
					// Rows are collected in the order of the returned ids, each id being compared
					// as text with every loaded row's localid. For example, returned ids '12,11'
					// put row 12 before row 11.
					for (int i = 0; i < goodsIds.length; i++) {
						for (int j = 0; j < allScreens.size(); j++) {
							if ((allScreens.get(j).localid + "").equals(goodsIds[i])) {
								mateScreens.add(allScreens.get(j));
							}
						}
					}

					//方便取消过滤
					principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
					principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
					principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
					principalBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
					auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
					auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
					// A successful filter resets the tab to All so every matched row is visible,
					// and _clear rebuilds the adapter and the totals.
					index = 0;
					_clear();

					// The message is built before allScreens is replaced, so it counts against the
					// old rows. With 5 loaded rows and returned ids '3,7' that both match, it
					// reports 2 matched and 5 − 2 = 3 filtered.
					AlertDialog builder1 = new AlertDialog(NewPurchaseOrderActivity.this);
					builder1.builder().setTitle("自动过滤成功")
							.setMsg("该供应商匹配的材料有" + mateScreens.size() + "个，已过滤掉" + (allScreens.size() - goodsIds.length) + "个。")
							.setCancelable(false)
							.setNegativeButton("知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();

					// allScreens is replaced by the matched rows. Until 'cancel filter' reloads
					// from the server, the tabs, the zero-count check and the saved goods JSON all
					// use only the filtered set.
					allScreens.clear();
					allScreens.addAll(mateScreens);
				} else {
					// When nothing matches, the dialog offers to reopen the supplier picker under
					// request 355, whose result replaces supplier and supplierlocalid.
					AlertDialog builder1 = new AlertDialog(NewPurchaseOrderActivity.this);
					builder1.builder().setTitle("自动过滤无匹配")
							.setMsg("该供应商没有匹配的材料报价，请重新选择新的供应商或在ERP重新选择材料新增采购订单。")
							.setCancelable(false)
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							})
							.setPositiveButton("重选供应商", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent supplier = new Intent(NewPurchaseOrderActivity.this, SelectPurchaseOrderSupplierActivity.class).putExtra("projectId", pid);
									startActivityForResult(supplier, 355);
								}
							}).show();
				}
			} else {
				ToastUtils.showShortToast(NewPurchaseOrderActivity.this, obj.getString("msg"));
			}
		}else if (tag == 5682) {
			// Excess-approval flow settings. workFlowName is kept for the flow row shown in the
			// second dialog, and processId preloads that flow.
			setLoadingDiaLog(false);
			JSONObject obj = Utils.jsonIsTrue(result);// 判断登录是否过期
			if (obj.getIntValue("status") == 200) {
				JSONObject object = JSON.parseObject(obj.getString("data"));
				workFlowCount = object.getIntValue("workFlowCount");
				msgStr = object.getString("msgStr");
				processId = object.getIntValue("workFlowId");
				workFlowName = object.getString("workFlowName");
				AlertDialog builder = new AlertDialog(NewPurchaseOrderActivity.this);
				builder.builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
						.setMsg(dialogMsgStr).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The second dialog holds a reason box plus a flow-choice row. Clicking
						// that row gives id 1313 to onClick, which opens the flow picker under
						// request 297.
						LinearLayout textInputLaout = new LinearLayout(NewPurchaseOrderActivity.this);
						textInputLaout.setOrientation(LinearLayout.VERTICAL);
						final EditText editText = new EditText(NewPurchaseOrderActivity.this);
						editText.setMinLines(5);
						editText.setHint("请输入超额原因");
						editText.setTextSize(14);
						editText.setGravity(Gravity.START);
						editText.setPadding(10, 10, 10, 10);
						editText.setTextColor(ContextCompat.getColor(NewPurchaseOrderActivity.this, R.color.purpose_important_color_212121));
						editText.setBackgroundResource(0);
						textInputLaout.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						RelativeLayout choiceExcessGroup = ControlGroupUtils.getChoiceExcessGroup(NewPurchaseOrderActivity.this, 1313, workTextId, ViewUtils.getDrawView(NewPurchaseOrderActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "选择审批流程", "请选择");
						choiceExcessGroup.setBackgroundColor(Color.TRANSPARENT);
						choiceExcessGroup.setPadding(0, ViewUtils.dip2px(NewPurchaseOrderActivity.this, 15), 0, ViewUtils.dip2px(NewPurchaseOrderActivity.this, 15));
						textInputLaout.addView(choiceExcessGroup);
						textView = (TextView) choiceExcessGroup.findViewById(workTextId);
						textView.setText(workFlowName + "");
						AlertDialog dialog = new AlertDialog(NewPurchaseOrderActivity.this).builder();
						dialog.setTitle("提交采购超额审批")
								.setView(textInputLaout)
								.setCancelable(false)
								.setPositiveButton("提交审批", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// A reason and a non-zero processId are both required
										// before anything is sent; otherwise a toast shows and the
										// dialog stays open.
										if (TextUtils.isEmpty(editText.getText().toString())) {
											ToastUtils.showShortCenterToast(NewPurchaseOrderActivity.this, "请输入超额原因");
										} else if (processId == 0) {
											ToastUtils.showShortCenterToast(NewPurchaseOrderActivity.this, "请选择审批流程");
										} else {
											// This path uploads directly and skips _submit's
											// checks. isExcess stays 1 until the next save from
											// the submit button resets it to 0.
											isExcess = 1;
											excessReason = editText.getText().toString();
											// Uses the same double-send guard and upload as
											// _submit. The upload reply then reaches setloadpath
											// with isExcess set to 1 and the typed reason.
											if (sumbittype) {
												sumbittype = false;
												if (mSelectView.getResults().size() > 0) {
													setLoadingContent("上传图片中");
												}
												setLoadingDiaLog(true);
												_Volley().volleyUpload(mSelectView.getResults(), 20840, NewPurchaseOrderActivity.this);
											}
											dialog.dismiss();
										}
									}
								}, 1).setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancelling clears the chosen flow and the main form's flow
								// label, so a later save with approval on must pick a flow again.
								processId = 0;
								checkProcess.setText("");
							}
						});
						dialog.show();
						DynamicView.dynamicSizeRela(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, textInputLaout);
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancelling the first dialog clears the flow in the same way, before the
						// reason dialog is ever shown.
						processId = 0;
						checkProcess.setText("");
					}
				}).show();
			} else if (obj.getIntValue("status") == 500) {
				DialogBox.alert(this, obj.getString("msg"));
			}
		}
	}

	/**
	 * Any failure clears the loading dialog and the send guard so the user can retry; both
	 * branches report the error the same way.
	 */
	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		sumbittype = true;
		if (tag == 20840) {
			Config.setRequestFailure(NewPurchaseOrderActivity.this, error);
		} else {
			Config.setRequestFailure(NewPurchaseOrderActivity.this, error);
		}
	}


	/** 界面数据初始化
	 * @param result
	 */
	public void Bind(String result) {
		// Parses data from the list reply. url, the consignee fields, the remark and the discount
		// flags come from it, and the discount row is shown only when viewPrice and
		// isQYGoodsOrderDiscount are both 1.
		JSONObject jsonInfo = JSON.parseObject(result);
		JSONObject obj = JSON.parseObject(jsonInfo.getString("data"));
		url = obj.getString("url");
		consignee_name_bt.setText(obj.getString("consigneeUser"));
		consignee_mobile_bt.setText(obj.getString("consigneeIphone"));
		matebeizhu_ed.setText(obj.getString("remark"));
		viewPrice = obj.getIntValue("viewPrice");
		isQYGoodsOrderDiscount = obj.getIntValue("isQYGoodsOrderDiscount");
		if (viewPrice == 1 && isQYGoodsOrderDiscount == 1) {
			findViewById(R.id.discount_linear).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.discount_linear).setVisibility(View.GONE);
		}
		// A missing rows array keeps the previous allScreens and ids; otherwise both are rebuilt
		// from scratch.
		JSONArray jsonArray = JSON.parseArray(obj.getString("rows"));
		if (jsonArray != null) {
			allScreens.clear();
			ids = "";
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject record = JSON.parseObject(jsonArray.get(i).toString());
				if (record != null) {
					Material.AuxiliaryPurchaseMaterialList model = new Material.AuxiliaryPurchaseMaterialList();
					// The reply's id is stored in goodsId, and its goodsId in id. setloadpath
					// swaps them back when writing the goods JSON, so the two places must change
					// together.
					model.goodsId = record.getIntValue("id");
					model.id = record.getIntValue("goodsId");
					model.localid = record.getIntValue("localid");
					// Each row's viewPrice is copied from the order level, while its discount flag
					// comes from the row itself.
					model.viewPrice = obj.getIntValue("viewPrice");
					model.isQYGoodsOrderDiscount = record.getIntValue("isQYGoodsOrderDiscount");
					// The first row sets ids and later rows append ',localid', so the text never
					// starts with a comma.
					if (TextUtils.isEmpty(ids)) {
						ids = record.getIntValue("localid") + "";
					} else {
						ids += "," + record.getIntValue("localid");
					}
					model.j_property = record.getIntValue("j_property");
					model.name = record.getString("goodsName");
					model.spec = record.getString("spec");
					model.originalPrice = record.getString("originalPrice");
					model.originalAmount = record.getString("originalAmount");
					model.imgPath = record.getString("imagePath");
					model.barCode = record.getString("brandCode");
					model.j_salePrice = record.getString("amount");
					model.supplierHint = "唯一商家：";
					model.supplierName = record.getString("supplierName");
					model.remark = record.getString("remarks");
					// qty is read as a double, so fractional quantities such as 2.5 are kept.
					model.count = record.getDoubleValue("qty");
					model.proposedId = record.getIntValue("proposedId");
					allScreens.add(model);
				}
			}
		}
		// Rebuilds the visible subset for the current tab, so a reload keeps the tab the user was
		// on.
		mateScreens.clear();
		goodids.clear();
		if(index == 0){
			mateScreens.addAll(allScreens);
		}else if(index == 1){
			for (int i = 0; i < allScreens.size(); i++) {
				if(allScreens.get(i).j_property == 0){
					mateScreens.add(allScreens.get(i));
				}
			}
		}else if(index == 2){
			for (int i = 0; i < allScreens.size(); i++) {
				if(allScreens.get(i).j_property == 1){
					mateScreens.add(allScreens.get(i));
				}
			}
		}
		// goodids is refilled from all rows, not just the visible subset.
		for (int i = 0; i < allScreens.size(); i++) {
			goodids.add(allScreens.get(i).id + "");
		}
		materialAdapter.notifyDataSetChanged();
		calculationMaterial();
		// An empty subset shows the empty-state block in place of the list.
		if(mateScreens.size() == 0){
			nocontent_img.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		}else{
			nocontent_img.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_purchase_order_newpurchase_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
	}

	@Override
	protected String setTitleString() {
		return "新增采购订单";
	}

	/**
	 * Central click handler. Picker results come back through onActivityResult under the request
	 * code noted in each case.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			// 1313 is the id given to the flow-choice row built in the excess dialog. When no
			// flows are available, the click only shows msgStr.
			case 1313:   // 超额审批选择流程
				if (workFlowCount == 0) {
					ToastUtils.showShortCenterToast(this, msgStr);
					return;
				}
				// type 36 and request 297 keep this pick apart from the normal flow pick (type 19,
				// request 296). The result updates the excess dialog's label instead of the
				// form's.
				startActivityForResult(new Intent(this, CheckProcessActivity.class)
						.putExtra("projectId", pid)
						.putExtra("type", 36), 297);
				break;

			case R.id.order_type_linear: // 订单类型
				// Switching the order type does not clear a warehouse already chosen; only
				// orderType, the label and the row's visibility change.
				ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(true);
				dialog.addSheetItem("入仓库", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						orderType = 0;
						order_type_bt.setText("入仓库");
						mWarehouseLinear.setVisibility(View.VISIBLE);
					}
				});
				dialog.addSheetItem("送工地", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						orderType = 1;
						order_type_bt.setText("送工地");
						mWarehouseLinear.setVisibility(View.GONE);
					}
				}).show();
				break;

			case R.id.check_process_rela:   // 选择审批流程
				startActivityForResult(new Intent(this, CheckProcessActivity.class)
						.putExtra("projectId", pid)
						.putExtra("type", 19), 296);
				break;

			case R.id.supplier_linear: 
				// 选择供应商 
				Intent supplierIntent = new Intent(this, SelectPurchaseOrderSupplierActivity.class).putExtra("projectId", pid); 
				startActivityForResult(supplierIntent, 355); 
				break; 
			case R.id.contact_linear: 
				// 选择联系人 
				Intent intent = new Intent(this, SelectPurchaseOrderContractActivity.class).putExtra("projectId", pid); 
				startActivityForResult(intent, 356); 
				break; 
			case R.id.warehouse_linear: 
				// 选择仓库
				Intent warehouseIntent = new Intent(this, SelectPurchaseOrderSupplierActivity.class).putExtra("projectId", pid).putExtra("type", 1);
				startActivityForResult(warehouseIntent, 357);
				break;
			case R.id.consignee_linear:
				// 选择收货人
				Bundle data = new Bundle();
				data.putInt("num", 1);
				data.putInt("id", pid);
				Intent consignee = new Intent(this, XZPersonnelActivity.class).putExtra("data", data);
				startActivityForResult(consignee, 256);
				break;
			case R.id.purchase_order_type_linear:
				//单据类型
				Intent billIntent = new Intent(this, SelectBillTypeActivity.class).putExtra("projectId", pid).putExtra("selectId", new ArrayList());
				startActivityForResult(billIntent, 5687);
				break;
			case R.id.find_order_details_linear: // 查看
				// Toggles the extra order fields and swaps the arrow icon to match.
				if (mMoreLinear.getVisibility() == View.GONE) {
					mMoreLinear.setVisibility(View.VISIBLE);
					mFindOrderDetailsView.setBackgroundResource(R.mipmap.icon_project_dynamics_schedule_switch_up_n);
				} else {
					mMoreLinear.setVisibility(View.GONE);
					mFindOrderDetailsView.setBackgroundResource(R.mipmap.icon_project_dynamics_schedule_switch_down_n);
				}
				break;
			case R.id.materials_order_screen_linear: // 自动过滤
				// The label text carries the filter state: 'cancel filter' means a filter is
				// active. This branch resets to All and reloads the order rows under tag 732 to
				// undo it.
				if(materialsOrderScreenTx.getText().toString().equals("取消过滤")){
					materialsOrderScreenTx.setText("自动过滤");
					//方便取消过滤
					principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
					principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
					principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
					principalBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
					auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
					auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
					index = 0;
					setLoadingDiaLog(true);
					_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getordergoodslistv1&orderId=" + oderId + "&tabIndex=-1&pageIndex=1&pageSize=1000&type=1", 732, this);
				}else{
					// Filtering needs a supplier, and also a warehouse when the order goes to a
					// warehouse.
					if(supplier == 0){
						ToastUtils.showShortToast(NewPurchaseOrderActivity.this, "自动过滤前请先选择供应商");
					}else if(warehouse == 0  && orderType == 0){
						ToastUtils.showShortToast(NewPurchaseOrderActivity.this, "自动过滤前请先选择材料仓库");
					}else{
						setLoadingDiaLog(true);
						_Volley().volleyStringRequest_GET(url+ "&sulier=" + supplierlocalid + "&ids=" + ids, 5667, this);
					}
				}
				break;
			case R.id.purchase_all:		//全部
				principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
				principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
				principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
				principalBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
				auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
				auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
				// index keeps the tab for later reloads, and the subset is recomputed from
				// allScreens on each tap.
				index = 0;
				mateScreens.clear();
				mateScreens.addAll(allScreens);
				_clear();
				break;
			case R.id.purchase_principal:		//主材
				principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
				principalAllBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
				principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
				principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
				auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
				auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
				// The principal tab shows rows with j_property 0.
				index = 1;
				mateScreens.clear();
				for (int i = 0; i < allScreens.size(); i++) {
					if(allScreens.get(i).j_property == 0){
						mateScreens.add(allScreens.get(i));
					}
				}
				_clear();
				break;
			case R.id.purchase_auxiliary:		//辅材
				auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
				auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
				principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
				principalBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
				principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
				principalAllBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
				// The auxiliary tab shows rows with j_property 1; rows with any other value appear
				// only under All.
				index = 2;
				mateScreens.clear();
				for (int i = 0; i < allScreens.size(); i++) {
					if(allScreens.get(i).j_property == 1){
						mateScreens.add(allScreens.get(i));
					}
				}
				_clear();
				break;
			case R.id.nocontent_btn:		//点击选择材料
				// This local list shadows the goodids field and holds the ids of all rows. The
				// full row list is passed as a Serializable extra next to it.
				List<String> goodids = new ArrayList<>();
				for (int i = 0; i < allScreens.size(); i++) {
					goodids.add(allScreens.get(i).id + "");
				}
				Intent accessory = new Intent(this, AuxiliaryMaterialsActivity.class);
				accessory.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				accessory.putExtra("createPurchase", 1);
				accessory.putExtra("projectId",pid);
				accessory.putExtra("companycode",mCompanyCode);
				accessory.putStringArrayListExtra("goodids", (ArrayList<String>) goodids);
				accessory.putExtra("mates",(Serializable)allScreens);
				startActivity(accessory);
				break;
			case R.id.startDate_bt:
				ControlGroupUtils.showDataTimeDialog(NewPurchaseOrderActivity.this, R.id.startDate_bt);
				break;
			case R.id.stopDate_bt:
			case R.id.stopDate_linear:
				ControlGroupUtils.showDataTimeDialog(NewPurchaseOrderActivity.this, R.id.stopDate_bt);
				break;
			case R.id.update_tijiao:		//提交
				// Every save from this button clears the excess flag first, then the sheet sets
				// submitType and runs _submit. Save-and-submit is offered only when flow choice is
				// enabled.
				isExcess = 0;
				if (isChonseFlow == 1) {   //  审批
					new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(true)
							.addSheetItem("保存并提交审批", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									submitType = 1;
									_submit();
								}
							}).addSheetItem("保存", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							submitType = 0;
							_submit();
						}
					}).show();
				} else {
					new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(true)
							.addSheetItem("保存", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									submitType = 0;
									_submit();
								}
							}).show();
				}
				break;
		}
	}

	/** 清空当前所有listView中的材料，并重新显示需要显示的数据！
	 */
	private void _clear(){
		// Replaces the adapter instead of notifying it, then recalculates the totals and switches
		// between the list and the empty state.
		materialAdapter = new EditPurchaseMaterialOrderListAdapter(this,mateScreens);
		materialAdapter.setPurchaseCountListener(this);
		gencenter_list.setAdapter(materialAdapter);
		calculationMaterial();
		if(mateScreens.size() == 0){
			nocontent_img.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		}else{
			nocontent_img.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
	}

	/** 点击保存更新数据
	 */
	private void _submit(){
		// The checks run in order and stop at the first failure: date, then flow availability and
		// choice (only when flow choice is on), then the warehouse for warehouse orders, then the
		// mobile format when one is typed, then zero quantities.
		if (stopDate_bt.getText().toString().equals("")) {
			ToastUtils.showShortToast(NewPurchaseOrderActivity.this, "请选择日期");
			return;
		}

		if (isChonseFlow == 1 && workFlowCount == 0) {      //  选择审批流程
			ToastUtils.showShortCenterToast(NewPurchaseOrderActivity.this, msgStr);
			return;
		} else if (isChonseFlow == 1 && processId == 0) {
			ToastUtils.showShortToast(NewPurchaseOrderActivity.this, "请选择一项审批流程");
			return;
		}

		if (warehouse == 0 && orderType == 0) {
			ToastUtils.showShortToast(NewPurchaseOrderActivity.this, "保存前请先选择材料仓库");
			return;
		}

		if (!TextUtils.isEmpty(consignee_mobile_bt.getText().toString()) && !Validator.isMobile(consignee_mobile_bt.getText().toString())) {
			ToastUtils.showShortToast(NewPurchaseOrderActivity.this, "请检查收货人电话格式");
			return;
		}

		// 判断新增采购数量不能为0！
		int originalCount = -1;
		// Scans all rows, not just the visible tab, so a zero-count row hidden by the current tab
		// still blocks saving. The first such row is named in the toast.
		for(int i = 0;i<allScreens.size();i++){
			if(allScreens.get(i).count==0){
				originalCount = i;
				break;
			}
		}
		if(originalCount>=0){
			try {
				ToastUtils.showShortCenterToast(this, allScreens.get(originalCount).name+"，数量不能为0");
			} catch (Exception e) {
				ToastUtils.showShortCenterToast(this, "数量不能为0");
			}
			return;
		}

		// Allows one upload at a time: the guard is cleared here and restored by onFailure or by
		// the save reply. The upload is started even when no images are chosen, and its reply
		// drives setloadpath.
		if (sumbittype) {
			sumbittype = false;
			if (mSelectView.getResults().size() > 0) {
				setLoadingContent("上传图片中");
			}
			setLoadingDiaLog(true);
			_Volley().volleyUpload(mSelectView.getResults(), 20840, NewPurchaseOrderActivity.this);
		}
	}

	/**
	 * Builds the order form from the current fields and posts it; avatars is the upload reply,
	 * sent as imagePath.
	 */
	public void setloadpath(String avatars) {
		if (mSelectView.getResults().size() > 0) {
			setLoadingContent("数据提交中");
		}
		String mate_beizhu = matebeizhu_ed.getText().toString();
		String date = stopDate_bt.getText().toString();
		// Supplier, warehouse, contact and flow ids are sent as '0' when nothing was chosen, so
		// the keys are always present.
		Map<String, String> map = new HashMap<String, String>();
		/**  采购单号 */
		map.put("orderNo",djNum);
		/** 交货日期 */
		map.put("sendDate", date);
		/**  单据类型	 */
		map.put("billType", billType);
		/** 收货人 */
		map.put("consigneeUser", consignee_name_bt.getText().toString());
		/** 收货人电话 */
		map.put("consigneeIphone", consignee_mobile_bt.getText().toString());
		/** 订单备注 */
		map.put("remark", mate_beizhu);
		/** 订单附件 */
		map.put("imagePath", avatars);
		/** 来源ID */
		map.put("sourceId", oderId + "");
		/** 选择订单 1：工地	0：库房	 */
		map.put("type", orderType + "");
		/** 供应商正式ID */
		map.put("supplierId", supplier + "");
		/** 仓库正式ID */
		map.put("storehouseId", warehouse + "");
		/** 采购联系人正式ID */
		map.put("shopContactId", contract + "");
		/** 审批流程 ID */
		map.put("flowId", processId + "");
		// An empty string unless an excess dialog has set it earlier.
		map.put("excessReason", excessReason);
		/**是否保存并提交审批  1是 0保存 */
		map.put("isSaveSubmit", submitType + "");
		//定金
		map.put("imprest", money_edit.getText().toString());

		/** 采购 物料JSON  （个格式固定）
		 *   [
		 {
		 "id": "",                                //预选采购材料主键ID
		 "goodsId": "17710452", 			      //材料正式ID（正编）
		 "goodsNum": "10" ,                       //采购数量
		 "proposedId": "0",                       //预选采购表ID
		 "price": "0",                            //单价
		 "discountRate": ""，                     //折扣率
		 "deduction": ""，                        //折扣额
		 "goodsRemark": "材料的备注"               //材料备注
		 }
		 ]
		 */
		//  采购订单是否显示折扣
		if (viewPrice == 1 && isQYGoodsOrderDiscount == 1) {
			// isdiscount is added only when both flags are 1 and is left out otherwise.
			map.put("isdiscount", "1");
		}
		// Builds the JSON array by hand over allScreens, not the visible tab. Counts and prices
		// are written as quoted strings, so a count of 2 becomes "2.0". The remark goes through
		// JSON.toJSONString, so a null remark becomes an empty string.
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		for (int i = 0; i < allScreens.size(); i++) {
			if (i > 0) {
				buffer.append(",");
			}
			buffer.append("{");
			buffer.append("\"id\":\"" + allScreens.get(i).goodsId + "\",");
			buffer.append("\"goodsId\":\"" + allScreens.get(i).id + "\",");
			buffer.append("\"goodsNum\":\"" + allScreens.get(i).count + "\",");
			buffer.append("\"proposedId\":\"" + allScreens.get(i).proposedId + "\",");
			buffer.append("\"price\":\"" + allScreens.get(i).j_salePrice + "\",");
			buffer.append("\"discountRate\":\"" + allScreens.get(i).discountRate + "\",");
			buffer.append("\"deduction\":\"" + allScreens.get(i).deduction + "\",");
			// 备注为用户输入，需转义后写入JSON
			buffer.append("\"goodsRemark\":" + JSON.toJSONString(allScreens.get(i).remark == null ? "" : allScreens.get(i).remark));
			buffer.append("}");
		}
		buffer.append("]");
		map.put("goodsjson", buffer.toString());
		// Reviewer path: the loading dialog and the guard are reset, and SelectNodeReviewerManager
		// is given the same URL, form and tag 20872. isRangePerson is cleared, so the next save
		// posts directly unless another 801 arrives.
		if(isRangePerson == 1){
			setLoadingDiaLog(false);
			sumbittype = true;
			isRangePerson = 0;
			SelectNodeReviewerManager.getInstance().
					SelectNodeReviewerInit(NewPurchaseOrderActivity.this,getLoadingDialog(),pid,processId,18).
					getView("/newmobilehandle/newGoodsOrder.ashx?action=add&projectId=" + pid + "&flowId=" + processId + "&v=1&isnew=1&version=1&isExcess=" + isExcess+"&isconfirm="+confirmInvoicePop, map, 20872);
		}else {
			// The URL carries projectId, flowId, isExcess and isconfirm, and the direct POST's
			// reply comes back under tag 20872.
			_Volley().volleyStringRequest_POST("/newmobilehandle/newGoodsOrder.ashx?action=add&projectId=" + pid + "&flowId=" + processId + "&v=1&isnew=1&version=1&isExcess=" + isExcess+"&isconfirm="+confirmInvoicePop, 20872, map, this);
		}
	}


	/**
	 * Routes picker results by request code. Each branch also checks a result code, so a cancelled
	 * pick changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 732) {    // 照片选择
			if (resultCode == RESULT_OK) {
				ArrayList<String> imageList = data.getStringArrayListExtra("selector_results");
				mSelectView.setResults(imageList);
			}
		} else if (requestCode == 296 && resultCode == 293) {//  返回的数据
			processId = data.getIntExtra("processId", 0);
			checkProcess.setText(data.getStringExtra("name"));
		} else if (requestCode == 297 && resultCode == 293) {//  返回的数据
			processId = data.getIntExtra("processId", 0);
			textView.setText(data.getStringExtra("name"));
		} else if (requestCode == 291 && resultCode == 4691) {  //模板材料
			// Request 291 results load a template's materials under tag 732, so Bind replaces the
			// current rows with them.
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId"), 732, this);
		} else if (requestCode == 355 && resultCode == 293) {    //供应商
			// supplier keeps the id sent on save, and supplierlocalid keeps the id used by the
			// auto-filter.
			supplier = data.getIntExtra("projectNameId", 0);
			supplierlocalid = data.getIntExtra("supplierlocalid",0);
			supplier_bt.setText(data.getStringExtra("projectName"));
		} else if (requestCode == 356 && resultCode == 293) { // 联系人
			contract = data.getIntExtra("projectNameId", 0);
			contract_bt.setText(data.getStringExtra("projectName"));
		} else if (requestCode == 357 && resultCode == 293) { // 仓库
			warehouse = data.getIntExtra("projectNameId", 0);
			warehouse_bt.setText(data.getStringExtra("projectName"));
		} else if (requestCode == 256 && resultCode == 256) { // 收货人
			consignee_name_bt.setText(data.getStringExtra("addName"));
			consignee_mobile_bt.setText(data.getStringExtra("mobile"));
		} else if (requestCode == 4149 && resultCode == 25426) {    // 返回的参数
			// position indexes mateScreens, the list the detail screen was opened from, and falls
			// back to 0 when missing. The row object is updated in place, so allScreens also sees
			// the new price, count, remark and discount.
			Material.AuxiliaryPurchaseMaterialList screens = mateScreens.get(data.getIntExtra("position", 0));
			screens.j_salePrice = data.getStringExtra("price");
			screens.count = data.getDoubleExtra("count", 0);
			screens.originalPrice = data.getStringExtra("originalPrice");
			screens.originalAmount = data.getStringExtra("originalAmount");
			screens.remark = data.getStringExtra("remark");
			screens.discountRate = data.getStringExtra("discountRate");
			screens.deduction = data.getStringExtra("deduction");
			mateScreens.set(data.getIntExtra("position", 0), screens);
			materialAdapter.notifyDataSetChanged();
			calculationMaterial();
		} else if(requestCode == 5687 && resultCode == 256){//  单据类型
			billType = data.getStringExtra("billId");
			purchaseOrderTypeBt.setText(data.getStringExtra("billName"));
		}
	}

	/**
	 * Turning the switch off hides the flow row and also clears the chosen flow and the reviewer
	 * flag. Turning it on only shows the row again.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
		if (isCheck) {
			checkProcessRela.setVisibility(View.VISIBLE);
		} else {
			processId = 0;
			isRangePerson = 0;
			checkProcessRela.setVisibility(View.GONE);
		}
	}


	//  项目所对应的订单详情, 这里显示所能采购的清单数据
	public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> auxiliary) {
		// Materials posted over EventBus are appended to allScreens without clearing it. The
		// visible subset is then rebuilt for the current tab, and the new ids are appended to
		// goodids.
		if (auxiliary != null) {// 购物车数据，传过来的数据
			mateScreens.clear();
			allScreens.addAll(auxiliary);
			if(index == 0){
				mateScreens.addAll(allScreens);
			}else if(index == 1){
				for (int i = 0; i < allScreens.size(); i++) {
					if(allScreens.get(i).j_property == 0){
						mateScreens.add(allScreens.get(i));
					}
				}
			}else if(index == 2){
				for (int i = 0; i < allScreens.size(); i++) {
					if(allScreens.get(i).j_property == 1){
						mateScreens.add(allScreens.get(i));
					}
				}
			}
			for (int i = 0; i < auxiliary.size(); i++) {
				goodids.add(auxiliary.get(i).id + "");
			}
			materialAdapter.notifyDataSetChanged();
			calculationMaterial();
			if(mateScreens.size() == 0){
				nocontent_img.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			}else{
				nocontent_img.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Tapping a row only hides the soft keyboard.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View v = getWindow().peekDecorView();
			if (null != v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Called by the adapter with a position in mateScreens. After confirmation, the row is removed
	 * from both lists; in allScreens, the first row with the same model id is removed.
	 */
	@Override
	public void delete(final int position) {
		AlertDialog builder = new AlertDialog(NewPurchaseOrderActivity.this);
		builder.builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
				.setMsg("您确定要删除该材料？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goodids.remove(position);
				for (int i = 0; i < allScreens.size(); i++) {
					if(allScreens.get(i).id == mateScreens.get(position).id){
						allScreens.remove(i);
						break;
					}
				}
				mateScreens.remove(position);
				materialAdapter.notifyDataSetChanged();
				calculationMaterial();
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		}).show();
	}

	/**
	 * Opens the detail editor for the row at position in mateScreens with its current values, and
	 * the edited values come back as request 4149. The size check covers a row deleted before the
	 * tap was handled.
	 */
	@Override
	public void itemIntent(int position) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View v = getWindow().peekDecorView();
			if (null != v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				calculationMaterial();
			}
		}
		if(mateScreens.size() <= position){
			ToastUtils.showShortCenterToast(NewPurchaseOrderActivity.this, "数据已移除，请重新尝试进入详情");
		}else{
			Intent material = new Intent(this, PurchaseMaterialDetailsActivity.class);
			material.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			material.putExtra("status", 0);         // 是否显示按钮
			material.putExtra("id", mateScreens.get(position).goodsId);
			material.putExtra("goodsId", mateScreens.get(position).id);
			material.putExtra("property", mateScreens.get(position).j_property);
			material.putExtra("count", mateScreens.get(position).count);
			material.putExtra("remark", mateScreens.get(position).remark);
			material.putExtra("j_salePrice", mateScreens.get(position).j_salePrice);// 价格
			material.putExtra("discountRate", mateScreens.get(position).discountRate);// 折扣率
			material.putExtra("deduction", mateScreens.get(position).deduction);    //折扣额
			// This second j_salePrice put replaces the string put above under the same key, so the
			// detail screen receives the price as a double.
			material.putExtra("j_salePrice", Utils.setDouble(mateScreens.get(position).j_salePrice));// 价格
			material.putExtra("oderId", 0);
			material.putExtra("position", position);
			material.putExtra("projectId", pid);
			material.putExtra("createPurchase", 1);
			material.putExtra("isAdd", false);
			material.putExtra("type", 1);
			// isOrder follows the same condition that shows the discount row in Bind: both flags
			// must be 1.
			int paramsIsOrder = 0;
			if (viewPrice == 1 && isQYGoodsOrderDiscount == 1) {//折扣启用，显示折扣！
				paramsIsOrder = 1;
			} else {
				paramsIsOrder = 0;
			}
			material.putExtra("isOrder", paramsIsOrder);
			startActivityForResult(material, 4149);
		}
	}

	/**
	 * Adapter edit-state callback. Tag 1 hides the totals bar, tag 2 recalculates and shows it,
	 * and any other value first hides the keyboard, then recalculates and shows it.
	 */
	@Override
	public void edit(int tag){
		if(tag == 1){
			purchaseBottomLinear.setVisibility(View.INVISIBLE);
		}else if(tag == 2){
			calculationMaterial();
			purchaseBottomLinear.setVisibility(View.VISIBLE);
		}else{
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				View v = getWindow().peekDecorView();
				if (null != v) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					calculationMaterial();
				}
			}
			calculationMaterial();
			purchaseBottomLinear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void clickInput(int position) {

	}

	/**
	 * subtract and operation only recompute the totals; the count itself is not changed here.
	 */
	@Override
	public void subtract(int position){
		calculationMaterial();
	}

	@Override
	public void operation(int position){
		calculationMaterial();
	}

	/**
	 * Live typing: a non-empty, parseable value updates the row's count in place, and text that
	 * fails to parse is ignored, keeping the old count. The totals are not recalculated here.
	 */
	@Override
	public void input(int position,String count){   //记录改变的数据
		if(!TextUtils.isEmpty(count)){
			Material.AuxiliaryPurchaseMaterialList screens = mateScreens.get(position);
			try{
				screens.count = Double.valueOf(count);
				mateScreens.set(position,screens);
			}catch (Exception ex){
			}
		}
	}

	/**
	 * Uses the same parse as input when editing ends; the totals are refreshed by edit, subtract
	 * or operation, not here.
	 */
	@Override
	public void end(int position,String count){
		if(!TextUtils.isEmpty(count)){
			Material.AuxiliaryPurchaseMaterialList screens = mateScreens.get(position);
			try{
				screens.count = Double.valueOf(count);
				mateScreens.set(position,screens);
			}catch (Exception ex){
			}
		}
	}

	//采购
	private void calculationMaterial(){
		// Footer totals: money is the sum of price × count, and count is the sum of counts. For
		// rows with a positive originalAmount, (originalPrice − price) × count is added to the
		// discount. For example, price 12.5, original price 15 and count 4 give money 50.0 and
		// discount 10. Any exception leaves the previous texts.
		try {
			double money = 0.00;
			double count = 0.00;
			String discountAmountStr = "0.00";
			for(int i = 0;i<mateScreens.size();i++){
				// Only the visible tab (mateScreens) is summed, not allMaterials. A null or
				// non-numeric j_salePrice is read by Utils.setDouble, like the other prices
				// below.
				money = DoubleArithUtil.add(money,DoubleArithUtil.mul(Utils.setDouble(mateScreens.get(i).j_salePrice),mateScreens.get(i).count));
				count = DoubleArithUtil.add(count,mateScreens.get(i).count);
				if (Utils.setDouble(mateScreens.get(i).originalAmount)>0) {
					discountAmountStr = "" + DoubleArithUtil.add(Utils.setDouble(discountAmountStr), TwoDoubleArithUtil.sub(TwoDoubleArithUtil.mul(Utils.setDouble(mateScreens.get(i).originalPrice), mateScreens.get(i).count), TwoDoubleArithUtil.mul(Utils.setDouble(mateScreens.get(i).j_salePrice), mateScreens.get(i).count)));
				}
			}
			// Money and count are shown as plain double text, for example 50.0, with no fixed
			// number of decimals.
			String materialMoneyStr = "" + money;
			selectMaterialCount.setText("" + count);
			selectMaterialMoney.setText("¥" + materialMoneyStr);
			discountMoney.setText(discountAmountStr);
		}catch (Exception ex){
		}
	}

	/**
	 * 初始化滑动菜单
	 */
	void initSwipeMenu() {
		// Each row gets one 'delete' item, 100 dp wide, with a white title of size 18.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}

			private void createMenu(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(
						getApplicationContext());
				item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				item.setWidth(Utils.dp2px(NewPurchaseOrderActivity.this, 100));
				item.setTitle("删除");
				item.setTitleSize(18);
				item.setTitleColor(Color.WHITE);
				menu.addMenuItem(item);
			}
		};
		gencenter_list.setMenuCreator(creator);
		// 菜单的点击事件
		gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// Swipe delete removes the row without the confirmation used by the adapter's
				// delete callback, and it also updates the empty state.
				goodids.remove(position);
				for (int i = 0; i < allScreens.size(); i++) {
					if(allScreens.get(i).id == mateScreens.get(position).id){
						allScreens.remove(i);
						break;
					}
				}
				mateScreens.remove(position);
				materialAdapter.notifyDataSetChanged();
				calculationMaterial();
				if(mateScreens.size() == 0){
					nocontent_img.setVisibility(View.VISIBLE);
					gencenter_list.setVisibility(View.GONE);
				}else{
					nocontent_img.setVisibility(View.GONE);
					gencenter_list.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
	}
}
