/*
 * Shows one material's details, loaded from the server, and lets the user set its quantity and
 * remark (and, when editable, its unit price), then add or save it. init() picks an editable or
 * read-only layout and sends the detail GET with tag 357; onSuccess routes each reply by its tag
 * to Bind, to the image-upload chain 20840 → 20872 → 357, or to the save reply 732. Bind fills the
 * fields isKeepInt, repertoryBlance and details, which onTextChanged, onFocusChange, onTouchEvent
 * and onClick then read. When createPurchase is 1, saving skips the server and hands the data back
 * through EventBus or setResult instead.
 */
package com.mobile.cloudcubic.home.material.picking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as both TextWatcher and focus listener for numberTv and priceEt, so a change in
 * either field, including setText calls made by this class, reruns the quantity clamp and total
 * calculation in onTextChanged.
 */
public class PickingMaterialDetailsActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        View.OnFocusChangeListener {
	private EditText numberTv, remarkTv, priceEt;
	private TextView serialNumberTv, NameTv, SpecTv, barcodeTv, brandTv, categoryTv,
			localityTv, unitTv, salePriceTv, totalAmountTv, supplierTx, features, stockTx, deliveryStatus;
	private Button mAddedBt;
	private ImageActi mImgView;
	private Material.MaterialDetails details;
	/**
	 * num holds the last parsed quantity and is shared by onTextChanged and onClick. totalAmount
	 * holds the last computed or loaded total.
	 */
	private double num, totalAmount;
	private LinearLayout deliveryLinear, price_linear;
	/**
	 * Set from the server's isKeepInt in Bind. A value of 1 makes the quantity round up to a whole
	 * number when focus or a touch leaves the quantity field.
	 */
	private int isKeepInt;
	/**
	 * Stock balance from Bind, used as the upper bound for the quantity. Before Bind runs it is 0,
	 * so any quantity typed earlier is clamped to 0.
	 */
	private double repertoryBlance;
	/**
	 * 0 means editable mode with the add/save button. Any other value gives the read-only layout
	 * in which onClick saves nothing.
	 */
	private int status;
	private int id,goodsId;
	private boolean isAdd;
	private int orderId,proposedId;
	private int isNailSupply;//采购类型
	private int projectId,property;//projectId--项目id，	property--小类属性
	private int storehouse; //仓库
	/**
	 * The Chinese note says 0 means no purchase plan is generated and 1 means one is. When 1,
	 * saving never posts to the server and Bind replaces the loaded quantity and remark with count
	 * and remark from the intent.
	 */
	private int createPurchase;//是否生成采购计划(0 代表不生成 1 代表生成)
	private double count;
	private String remark;
	private int position;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		isAdd = getIntent().getExtras().getBoolean("isAdd", false);
		status = getIntent().getExtras().getInt("status", 0);
		goodsId = getIntent().getIntExtra("goodsId",0);
		orderId = getIntent().getIntExtra("oderId", 0);
		createPurchase = getIntent().getIntExtra("createPurchase",0);
		isNailSupply = getIntent().getIntExtra("isNailSupply",0);
		property = getIntent().getIntExtra("property",0);
		proposedId = getIntent().getIntExtra("proposedId",0);
		count = getIntent().getDoubleExtra("count",0.00);
		position = getIntent().getIntExtra("position",0);
		remark = getIntent().getStringExtra("remark");
		projectId = getIntent().getIntExtra("projectId", 0);
		storehouse = getIntent().getIntExtra("storehouse", 0);
		// id is read only when editing an existing line, so in add mode it stays 0 and is never
		// sent.
		if (!isAdd)
			id = getIntent().getIntExtra("id", 0);
		init();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_purchase_material_details);
	}

	private void init() {
		mAddedBt = findViewById(R.id.added_material_details_bt);
		price_linear = findViewById(R.id.price_linear);
		mImgView = findViewById(R.id.img_material_details);
		serialNumberTv = findViewById(R.id.serial_number_material_details);
		NameTv = findViewById(R.id.name_material_details);
		SpecTv = findViewById(R.id.spec_material_details);
		barcodeTv = findViewById(R.id.barcode_material_details);
		brandTv = findViewById(R.id.brand_name_material_details);
		categoryTv = findViewById(R.id.category_material_details);
		localityTv = findViewById(R.id.locality_material_details);
		unitTv = findViewById(R.id.unit_material_details);
		numberTv = findViewById(R.id.number_material_details_et);
		priceEt = findViewById(R.id.sale_price_material_details_et);
		salePriceTv = findViewById(R.id.sale_price_material_details);
		totalAmountTv = findViewById(R.id.total_amount_material_details);
		supplierTx = findViewById(R.id.supplier_tx);
		stockTx = findViewById(R.id.stock_tx);
		remarkTv = findViewById(R.id.remark_material_details);
		features = findViewById(R.id.features);
		deliveryStatus = findViewById(R.id.delivery_status);
		deliveryLinear = findViewById(R.id.delivery_status_linear);
		// The editable setup needs status 0. Inside it, the intent's type picks between the
		// editable price field and the fixed price text.
		if (status == 0) {
			if (getIntent().getIntExtra("type", 0) == 1) {
				//type为1时显示可编辑的单价
				priceEt.setVisibility(View.VISIBLE);
			} else {
				//否则显示单价文本
				salePriceTv.setVisibility(View.VISIBLE);
			}
			numberTv.setEnabled(true);
			remarkTv.setEnabled(true);
			remarkTv.setMinLines(4);
            numberTv.setTextColor(getResources().getColor(R.color.wuse41));
			numberTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
			priceEt.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
			remarkTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
			numberTv.setSelection(numberTv.getText().length());
			remarkTv.setSelection(remarkTv.getText().length());
			mAddedBt.setVisibility(View.VISIBLE);
			if (isAdd) {
				mAddedBt.setText("添加");
			} else {
				mAddedBt.setText("保存");
			}
		} else {
			remarkTv.setMinLines(1);
			salePriceTv.setVisibility(View.VISIBLE);
			deliveryLinear.setVisibility(View.VISIBLE);
			remarkTv.setText(" ");
		}
		mImgView.setOnClickListener(this);
		mAddedBt.setOnClickListener(this);
		numberTv.addTextChangedListener(this);
		numberTv.setOnFocusChangeListener(this);
		priceEt.addTextChangedListener(this);
		priceEt.setOnFocusChangeListener(this);
		details = new Material.MaterialDetails();
		// The loading dialog shown here is closed in onSuccess or onFailure when the reply for tag
		// 357 arrives.
		setLoadingDiaLog(true);
		// Add mode looks the material up by goodsId alone. Edit mode also sends the detail id and
		// order id so the server returns the saved line.
		if (isAdd) {
			_Volley().volleyRequest_GET("/newmobilehandle/SaleBill.ashx?action=materialdetail&goodsId=" + goodsId +
					"&projectId=" + projectId + "&storehouse=" + storehouse, 357, this);
		} else {
			_Volley().volleyRequest_GET("/newmobilehandle/SaleBill.ashx?action=materialdetail&detailId=" + id + "&goodsId=" +
					goodsId + "&oderId=" + orderId + "&projectId=" + projectId + "&storehouse=" + storehouse, 357, this);
		}
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a down touch that lands outside the quantity box, when whole numbers are required,
		// rounds the quantity up. This reaches here only when no child view consumed the touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isShouldHideKeyboard(numberTv, event) && isKeepInt == 1) {
			String number = numberTv.getText().toString().trim();
			// A lone "." is excluded because parsing it would throw. For example "2.3" becomes
			// Math.ceil(2.3) = 3.0 and shows as "3.0".
			if (number.contains(".") && !number.equals(".")) {
				numberTv.setText("" + Math.ceil(Double.parseDouble(number)));
				ToastUtils.showShortCenterToast(this, "材料[" + NameTv.getText().toString() + "]的数量已自动进位取整");
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returns true when the touch point is outside the view's rectangle in window coordinates. The
	 * comparisons are strict, so a view at left 100 with width 200 treats x = 100 or x = 300 as
	 * outside. It returns false for a null view.
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v != null) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY
                    () < bottom);
		}
		return false;
	}

	@Override
	protected String setTitleString() {
		return "材料详情";
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onSuccess(String result, int tag) {
		// An upload reply carries the stored path. It is posted to link the image to goodsId
		// before the status check below, so the loading dialog stays open for the follow-up
		// request.
		if (20840 == tag) {
			// 上传返回需要参数
			Map<String, Object> map = new HashMap<>();
			map.put("path", result);
			_Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdictionary.ashx?action=uploadpath&id=" + goodsId, 20872,
					map, this);
			return;
		}
		setLoadingDiaLog(false);
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		// Every reply other than an upload must have status 200. Otherwise its msg is shown and no
		// branch runs.
		if (jsonObject.getIntValue("status") != 200) {
			DialogBox.alertFins(context, jsonObject.getString("msg"));
			return;
		}
		// After the image path is saved, the details are requested again with tag 357 so Bind
		// shows the new image. This request uses the newRequestOrder handler with ordertype and
		// type instead of the SaleBill one used in init.
		if (20872 == tag) {
			JSONObject json = Utils.jsonIsTrue(result);
			if (json.getIntValue("status") == 200) {
				setLoadingDiaLog(true);
				if (isAdd) {
					_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetail&goodsId=" + goodsId +
							"&ordertype=" + isNailSupply + "&type=" + getIntent().getIntExtra("type", 0), 357, this);
				} else {
					_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetail&id=" + id +
							"&goodsId=" + goodsId + "&oderId=" + orderId + "&ordertype=" + isNailSupply + "&type=" + getIntent()
							.getIntExtra("type", 0), 357, this);
				}
				ToastUtils.showShortCenterToast(this, json.getString("msg"));
			} else {
				DialogBox.alert(this, json.getString("msg"));
			}
		} else if (357 == tag) {
			Bind(result);
		} else if (732 == tag) {
			// A save reply posts true on EventBus for listeners elsewhere and closes the screen.
			JSONObject object = JSON.parseObject(result);
			ToastUtils.showShortToast(context, object.getString("msg"));
			EventBus.getDefault().post(true);
			finish();
		}
	}

	@Override
	public void onFailure(Object result, int tag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, result);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.added_material_details_bt:
				/* 点击了保存或添加 */
				if (status == 0) {
					// Save flow: the quantity is parsed again from the text, and an empty or
					// unparsable entry becomes 0 and is rejected by the check below.
					String remarks = remarkTv.getText().toString();
					String nu = numberTv.getText().toString();
					try {
						num = Double.parseDouble(nu);
					} catch (Exception ex) {
						num = 0.00;
					}
					if (num == 0) {
						ToastUtils.showShortToast(this, "材料数量不能为0");
						return;
					}
					Map<String, Object> map = new HashMap<>();
					map.put("num", "" + num);
					map.put("remark", "" + remarks);
					setLoadingDiaLog(true);
					if (isAdd) {
						// When a purchase plan is being built, a one-item list made from the
						// loaded details and the typed quantity and remark is posted on EventBus
						// instead of calling the server. AuxiliaryPickingMaterialsActivity is then
						// removed from SysApplication before this screen closes.
						if(createPurchase == 1){
							setLoadingDiaLog(false);
							List<Material.AuxiliaryPurchaseMaterialList> auxiliaryPurchaseMaterialLists = new ArrayList<>();
							Material.AuxiliaryPurchaseMaterialList auxiliaryPurchaseMaterialList = new Material
									.AuxiliaryPurchaseMaterialList();
							auxiliaryPurchaseMaterialList.id = goodsId;
							auxiliaryPurchaseMaterialList.name = details.Name;
							auxiliaryPurchaseMaterialList.j_number = details.Number+"";
							auxiliaryPurchaseMaterialList.j_property = property;
							auxiliaryPurchaseMaterialList.spec = details.Spec;
							auxiliaryPurchaseMaterialList.barCode = details.BarCode;
							auxiliaryPurchaseMaterialList.brandName = details.BrandName;
							auxiliaryPurchaseMaterialList.categoryName = details.CategoryName;
							// Carries the stock balance from Bind, not a field of details.
							auxiliaryPurchaseMaterialList.repertoryBlance = repertoryBlance;
							auxiliaryPurchaseMaterialList.j_salePrice = details.SalePrice+"";
							auxiliaryPurchaseMaterialList.imgPath = details.ImgUrl;
							auxiliaryPurchaseMaterialList.remark = remarks;
							auxiliaryPurchaseMaterialList.count = num;
							auxiliaryPurchaseMaterialLists.add(auxiliaryPurchaseMaterialList);
							EventBus.getDefault().post(auxiliaryPurchaseMaterialLists);
							SysApplication.getInstance().removeActivity(AuxiliaryPickingMaterialsActivity.class);
							finish();
						}else{
							/*新增材料*/
							_Volley().volleyStringRequest_POST("/newmobilehandle/SaleBill.ashx?action=savesinglematerial&orderId=" + orderId +
									"&goodsId=" + goodsId + "&projectId=" + projectId + "&storehouse=" + storehouse,
									732, map, this);
						}
					} else {
						// When editing for a purchase plan, the price text, quantity, remark and a
						// position go back to the caller through result code 25426. The position
						// is the intent's position when isNailSupply is 1, and otherwise orderId.
						if(createPurchase == 1){
							setLoadingDiaLog(false);
							Intent intent = new Intent();
							intent.putExtra("price", priceEt.getText().toString());
							intent.putExtra("count", num);
							if(isNailSupply == 1){
								intent.putExtra("position",position);
							}else{
								intent.putExtra("position",orderId);
							}
							intent.putExtra("remark", remarks);
							setResult(25426, intent);
							finish();
						}else{
							/*编辑状态*/
							_Volley().volleyStringRequest_POST("/newmobilehandle/SaleBill.ashx?action=editsinglematerial&id=" + id + "&projectId=" +
									projectId, 732, map, this);
						}
					}
				}
				break;
			// With an image present, tapping opens a one-item viewer. With no image, it opens the
			// picker for up to 9 images using request code 732, which onActivityResult handles.
			case R.id.img_material_details:
				if (details.ImgUrl != null && details.ImgUrl.length() != 0) {
					ArrayList<PicsItems> picsLists = new ArrayList<>();
					PicsItems item = new PicsItems();
					String added_url = Utils.getImageFileUrl(details.ImgUrl);
					item.setImg_url(added_url);
					picsLists.add(item);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("position", 0);
					bundle.putString("title", "材料详情");
					intent.putExtra("data", bundle);
					intent.putExtra("img_data", picsLists);
					intent.setClass(this, PhotoViewActivity.class);
					startActivity(intent);
				} else {
					// 选择图片上传
					Intent intent = new Intent(context, ImagesSelectorActivity.class);
					// max number of images to be selected
					intent.putExtra("selector_max_image_number", 9);
					// min size of image which will be shown; to filter tiny images (mainly icons)
					intent.putExtra("selector_min_image_size", 100000);
					// show camera or not
					intent.putExtra("selector_show_camera", true);
					// pass current selected images as the initial value
					ArrayList<String> resultList = new ArrayList<>();
					intent.putStringArrayListExtra("selector_initial_selected_list", resultList);
					// start the selector
					startActivityForResult(intent, 732);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 732 belongs to the picker launched in onClick and is separate from the save
		// reply tag 732 in onSuccess. The chosen paths are uploaded with tag 20840, which starts
		// the link-and-reload chain in onSuccess.
		if (requestCode == 732 && resultCode == RESULT_OK) {
			ArrayList<String> patha = data.getStringArrayListExtra("selector_results");
			setLoadingContent("上传图片中");
			setLoadingDiaLog(true);
			_Volley().volleyUpload(patha, 20840, this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Runs for edits to both the quantity and the price field, and for setText calls from Bind and
	 * onFocusChange. Whichever field changed, both are read again.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String nu = numberTv.getText().toString().trim();
		if (nu == null || nu.length() == 0) {
			num = 0;
		} else {
			try {
				num = Double.parseDouble(nu);
			} catch (Exception ex) {
				num = 0;
			}
		}
		// A quantity above stock is replaced with the stock value. For example, with stock 5 and
		// input 8 the text becomes "5.0" and num is 5. That setText calls this method again, but
		// then num equals the stock, so it does not clamp again.
		if (repertoryBlance < num) {
			numberTv.setText("" + repertoryBlance);
			num = repertoryBlance;
		}
		double price;
		try {
			// The unit price keeps its decimal part. A price of 12.80 with quantity 3 gives a
			// total of 38.40. An empty or unparsable price becomes 0, and then the total is not
			// updated.
			price = Double.parseDouble(priceEt.getText().toString());
		} catch (Exception e) {
			price = 0;
		}
		// With a zero price the total text is left as it was, so a loaded total stays visible when
		// prices are hidden or blank.
		if (price != 0) {
			totalAmount = price * num;
			Log.i("TAG", price + "总价:" + totalAmount);
			DecimalFormat format = new DecimalFormat("0.00");
			String price1 = format.format(totalAmount);
			totalAmountTv.setText("" + price1);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus clears the quantity, which runs onTextChanged with num 0 and a total of
		// 0.00 when the price is nonzero. Losing focus writes the text back so the total is
		// computed again.
		if (v.getId() == R.id.number_material_details_et) {
			String number = ((TextView) v).getText().toString();
			if (hasFocus) {
				numberTv.setText("");
			} else {
				numberTv.setText(number);
				// The same round-up as in onTouchEvent. For example, "1.5" becomes "2.0" and a
				// toast names the material.
				if (isKeepInt == 1) {
					//验证数量是否需要取整
					String number1 = numberTv.getText().toString().trim();
					if (number1.contains(".") && !number1.equals(".")) {
						numberTv.setText("" + Math.ceil(Double.parseDouble(number1)));
						ToastUtils.showShortCenterToast(this, "材料[" + NameTv.getText().toString() + "]的数量已自动进位取整");
					}
				}
			}
		}
	}

	//按下时若在输入框区域外则隐藏软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On a down touch, the keyboard is hidden when the focused view is an EditText and the
		// touch falls outside it, and then dispatch goes on as normal. Other actions go to the
		// window first and reach onTouchEvent only when no view handles them.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (shouldHideInput(getCurrentFocus(), event)) {
				InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (im != null) {
					im.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(event);
		}
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	/**
	 * Same bounds test as isShouldHideKeyboard, but only for an EditText. Any other focused view,
	 * or no focus, returns false, so the keyboard stays.
	 */
	private boolean shouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int right = left + v.getWidth();
			int bottom = top + v.getHeight();
			return !(event.getX() > left) || !(event.getX() < right)
					|| !(event.getY() > top) || !(event.getY() < bottom);
		}
		return false;
	}

	/**
	 * Fills details and the views from the data object of the reply. The order matters: isKeepInt
	 * and repertoryBlance are set before any setText, because each setText on the price or
	 * quantity field reruns onTextChanged against the stock bound.
	 */
	private void Bind(String result) {
		Log.i("TAG", "获取到的材料详情:" + result);
		JSONObject jsonObject = JSON.parseObject(result);
		JSONObject object = JSON.parseObject(jsonObject.getString("data"));
		// When isViewPrice is 0 the whole price row is hidden.
		if (object.getIntValue("isViewPrice") == 0)
			price_linear.setVisibility(View.GONE);
		//是否需要取整，1为需要，其他不需要
		isKeepInt = object.getIntValue("isKeepInt");
		repertoryBlance = object.getDoubleValue("repertoryBlance");
		// details is created in init, so this only covers a call made before init.
		if (details == null)
			details = new Material.MaterialDetails();
		details.Id = object.getIntValue("id");
		details.Name = object.getString("name");
		details.serialNumber = object.getString("j_number");
		details.BarCode = object.getString("barCode");
		details.Spec = object.getString("spec");
		details.BrandName = object.getString("brandname");
		details.CategoryName = object.getString("categoryName");
		details.Locality = object.getString("locality");
		details.Unit = object.getString("unitName");
		details.ImgUrl = object.getString("imgPath");
		details.SalePrice = object.getDoubleValue("salePrice");
		details.Number = object.getDoubleValue("number");
		details.TotalAmount = object.getDoubleValue("totalamount");
		details.Remarks = object.getString("remarks");
		details.currentInventory = object.getString("repertoryBlanceStr");
		// Supplier text is replaced only when the name is non-empty, so otherwise the layout's
		// default text stays.
		try {
			//显示供应商
			String supplierName = object.getString("supplierName");
			if (!TextUtils.isEmpty(supplierName)) {
				supplierTx.setText(supplierName);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// With no image path, the add-picture icon is shown, and tapping it opens the picker in
		// onClick.
		if (details.ImgUrl != null && details.ImgUrl.length() != 0) {
			ImagerLoaderUtil.getInstance(this)
					.displayMyImage(details.ImgUrl, mImgView, R.mipmap.icon_material_img);
		} else {
			mImgView.setImageResource(R.mipmap.icon_adjunction_nor);
		}
		NameTv.setText("" + details.Name);
		serialNumberTv.setText("" + details.serialNumber);
		SpecTv.setText("" + details.Spec);
		barcodeTv.setText("" + details.BarCode);
		brandTv.setText("" + details.BrandName);
		categoryTv.setText("" + details.CategoryName);
		localityTv.setText("" + details.Locality);
		unitTv.setText("" + details.Unit);
		stockTx.setText("" + details.currentInventory);
		DecimalFormat format = new DecimalFormat("0.00");
		String price1 = format.format(details.SalePrice);
		salePriceTv.setText(price1);
		priceEt.setText(price1);
		numberTv.setText("" + details.Number);
		String amount = format.format(details.TotalAmount);
		totalAmountTv.setText(amount);
		totalAmount = details.TotalAmount;
		deliveryStatus.setText(object.getString("issendStr"));
		features.setText(object.getString("remarks"));
		if (status == 1) {
			remarkTv.setText(details.Remarks);
		} else {
			remarkTv.setText(details.Remarks);
		}
		// For purchase-plan use, the quantity and remark passed in the intent replace the loaded
		// ones. Setting count runs onTextChanged again, which recomputes the total and clamps
		// count to the stock balance.
		if(createPurchase == 1){
			numberTv.setText(count+"");
			remarkTv.setText(remark);
		}
		// Puts the cursor after the last character of the final quantity text.
		numberTv.setSelection(numberTv.getText().length());
	}
}
