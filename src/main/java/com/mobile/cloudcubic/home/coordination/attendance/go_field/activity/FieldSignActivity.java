/*
 * Records a field check-in: it shows the time and address passed in by the starting intent, loads
 * the field check-in settings from the server, collects up to three photos, then uploads them and
 * posts the check-in. onCreate sends the settings request (code 357), and its reply in onSuccess
 * sets the flags that pick the photo source, require a customer project and show the address
 * adjustment link. Submit uploads the selected images (code 20840), and that reply is passed to
 * setloadpath as the image path, which posts the record (code 20872). A successful post shows a
 * dialog that finishes the activity. onActivityResult feeds results from the camera, project
 * picker, map adjustment and image selector back into the fields and the image view.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.FileUtils;
import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 外勤签到
 * 
 */
public class FieldSignActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request code for a direct system camera capture; onActivityResult matches it to run the
	 * watermark pipeline on the captured file.
	 */
	private static final int CAMERA_REQUEST_CODE = 695;
	private Button submit_btn;
	private TextView signTimeTx, signAddressTx, projectnameTx;
	private EditText sign_remark_ed;
	/**
	 * projectId stays 0 until a project is fixed or picked, and submit rejects 0 when isVisit is
	 * 1; isLocation is copied from CanSiteAdjust and forwarded to the address adjustment screen.
	 */
	private int projectId, isLocation;
	/**
	 * isProject comes from the intent (above 0 means the project is fixed); the other three are
	 * filled by the settings reply and stay 0 until it arrives, so photo taps before then go
	 * straight to the system camera and no customer is required.
	 */
	private int isVisit, isProject, isPicture, mAdjustRange;
	private LinearLayout checkcustomerLinear;
	private ImageSelectView mSelectView;
	private TextView addressAdjustmentTx;
	/**
	 * True while no submit is in flight: cleared on submit and restored only by the 20872 reply or
	 * by onFailure, so repeated taps during upload send nothing.
	 */
	private boolean typetrue = true;
	/**
	 * Default to 0.0 when the intent has no coordinates; replaced by the address adjustment result
	 * and sent with the check-in.
	 */
	private double latitude, longitude;
	/**
	 * Scratch list used to rebuild the image list after a camera capture.
	 */
	private ArrayList<String> mResults = new ArrayList<>();
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_attendance_gofield_fieldsign_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Coordinates and the fixed project id arrive as intent extras from the caller.
		latitude = getIntent().getDoubleExtra("latitude", 0.0);
		longitude = getIntent().getDoubleExtra("longitude", 0.0);
		isProject = getIntent().getIntExtra("isProject", 0);
		submit_btn = findViewById(R.id.submit_btn);
		signTimeTx = findViewById(R.id.sign_time_tx);
		signAddressTx = findViewById(R.id.sign_address_tx);
		addressAdjustmentTx= findViewById(R.id.address_adjustment_tx);
		addressAdjustmentTx.setOnClickListener(this);
		projectnameTx = findViewById(R.id.projectname_tx);
		sign_remark_ed = findViewById(R.id.sign_remark_ed);

		submit_btn.setOnClickListener(this);
		mSelectView= findViewById(R.id.imgage_select_view);
		mSelectView.clearStyle(R.color.white);
		mSelectView.setGridNum(3);
		mSelectView.setChoiseType(1);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				// The three-photo cap matches the selector_max_image_number extra passed to each
				// picker below.
				if (mSelectView.getResults().size() == 3) {
					DialogBox.alert(FieldSignActivity.this, "只能添加3张照片");
				}else{
					// With a fixed project the user chooses a source from an action sheet whose
					// title shows the current count, e.g. "[2/3]".
					if (isProject>0){
						new ActionSheetDialog(FieldSignActivity.this).builder().setTitle("选择照片来源["+mSelectView.getResults().size()+"/3]")
								.setCancelable(true).setCanceledOnTouchOutside(true)
								.addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue,
										new ActionSheetDialog.OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												// Continuous camera with the watermark flag; like
												// the gallery picker it answers on request 732 with
												// a "selector_results" list.
												Intent intent = new Intent(FieldSignActivity.this, ContinuityCameraNewActivity.class);
												intent.putExtra("selector_max_image_number", 3);
												intent.putExtra("selector_min_image_size", 100000);
												intent.putExtra("selector_show_camera", true);
												intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
												intent.putExtra("isWaterMark",1);
												startActivityForResult(intent, 732);
											}
										})
								.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
										new ActionSheetDialog.OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Intent intent = new Intent(FieldSignActivity.this, WaterMarkImagesSelectorActivity.class);
												// isSign is added only while no project is selected
												// (projectId 0).
												if (projectId==0){
													intent.putExtra("isSign",1);
												}
												intent.putExtra("selector_max_image_number", 3);
												intent.putExtra("selector_min_image_size", 100000);
												intent.putExtra("selector_show_camera", true);
												intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
												startActivityForResult(intent, 732);
											}
										}).show();
					}else {
						// isPicture 1 (CanChooseImg) opens the gallery selector; any other value
						// captures a single photo with the system camera into a temp file.
						if (isPicture == 1) {
							Intent intent = new Intent(FieldSignActivity.this, WaterMarkImagesSelectorActivity.class);
							if (projectId==0){
								intent.putExtra("isSign",1);
							}
							intent.putExtra("selector_max_image_number", 3);
							intent.putExtra("selector_min_image_size", 100000);
							intent.putExtra("selector_show_camera", true);
							intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
							startActivityForResult(intent, 732);
						} else {
							Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
							if (intent.resolveActivity(getPackageManager()) != null) {
								try {
									// If creation throws, mTempImageFile keeps its earlier value,
									// so the existence check below decides whether the camera
									// opens.
									mTempImageFile = FileUtils.createTmpFile(FieldSignActivity.this);
								} catch (IOException e) {
									// Error occurred while creating the File
								}
								// Continue only if the File was successfully created
								if (mTempImageFile != null && mTempImageFile.exists()) {
									// From Android Q on, a FileProvider content URI with authority
									// package name plus ".FileProvider" is passed with write
									// permission so the camera app can write to it; older versions
									// get a plain file URI.
									if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
										Uri uriForFile = FileProvider.getUriForFile(FieldSignActivity.this, getPackageName() + ".FileProvider", mTempImageFile);
										intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
										intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
									} else {
										intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempImageFile));
									}

									try {
										startActivityForResult(intent, CAMERA_REQUEST_CODE);
									} catch (Exception e) {
										ToastUtils.showShortToast(FieldSignActivity.this, "无法启动相机，请检查相机权限！");
										e.printStackTrace();
									}
								} else {
									ToastUtils.showShortToast(FieldSignActivity.this, "请检查手机文件管理中的相机文件是否存在，具体为文件管理内的根目录/DCIM/Camera");
								}
							} else {
								ToastUtils.showShortToast(FieldSignActivity.this, "无法启动相机！");
							}
						}
					}

				}
			}
		});

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
			// A missing or zero "time" extra shows the current time; otherwise the extra is read
			// as epoch milliseconds.
			if (getIntent().getLongExtra("time", 0) == 0) {
				signTimeTx.setText(sdf.format(new Date()));
			} else {
				Date date = new Date(getIntent().getLongExtra("time", 0));
				signTimeTx.setText(sdf.format(date));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		signAddressTx.setText(getIntent().getStringExtra("address"));
		try {
			// Saves the shown address under permission_params_locationaddress; a failure is only
			// logged.
			SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_locationaddress", signAddressTx.getText().toString());
		}catch (Exception e){
			e.printStackTrace();
		}
		setLoadingDiaLog(true);
		// Settings request with code 357; the loading dialog is hidden by onSuccess(357) or
		// onFailure.
		_Volley().volleyRequest_GET("/mobileHandle/myproject/Fieldcheckin.ashx?action=setting", 357, FieldSignActivity.this);

		// A project passed in fixes projectId and leaves the name label unclickable; otherwise
		// tapping the label opens the picker.
		if (isProject>0){
			projectId =isProject;
			projectnameTx.setText(getIntent().getStringExtra("projectName"));
		}else {
			projectnameTx.setOnClickListener(this);
		}

	}

	/**
	 * 控件绑定点击事件
	 *
	 * @param v
	 *            点击对象
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.projectname_tx:// 选客户项目
			Intent intent = new Intent(FieldSignActivity.this, ChoseCustomerProjectActivity.class);
			intent.putExtra("isSign", 1);
			startActivityForResult(intent, 14424);
			break;
		case R.id.address_adjustment_tx:// 地址调整
			// Sends the current address, adjustment range, isLocation and coordinates; the picker
			// answers with result code 339 on request 403.
			startActivityForResult(new Intent(FieldSignActivity.this, AdjustmentMapAddressActivity.class).putExtra("inputAddress", signAddressTx.getText().toString()).putExtra("mAdjustRange", mAdjustRange).putExtra("isLocation", isLocation).putExtra("latitude", latitude).putExtra("longitude", longitude), 403);
			break;
		case R.id.submit_btn:// 提交
			// Checks run in order: customer required, then the forced-photo flag read from
			// preferences, then submission.
			if (isVisit == 1 && projectId == 0) {
				ToastUtils.showShortCenterToast(this, "外勤签到已开启必选拜访客户");
				return;
			}
			if (SharePreferencesUtils.getBasePreferencesInteger(FieldSignActivity.this, "permission_params_signphoto")==1&& mSelectView.getResults().size()==0){
				ToastUtils.showShortCenterToast(this, "外勤签到已开启强制拍照");
				return;
			}
			if (typetrue) {
				typetrue = false;
					if (mSelectView.getResults().size() > 0) {
						// The image_key_value preference is set only when images exist, and
						// onDestroy clears it.
						SharePreferencesUtils.setBasePreferencesStr(FieldSignActivity.this, "image_key_value", "qiandao");
					}
					if (mSelectView.getResults().size() > 0) {
						setLoadingContent("上传图片中");
					}
					setLoadingDiaLog(true);
					// The upload runs even with zero images, and its result string goes unchanged
					// to setloadpath as the image path.
					_Volley().volleyUpload(mSelectView.getResults(), 20840, FieldSignActivity.this);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 提交签到数据
	 */
	private void setloadpath(String path) {
		// Builds the check-in form from the screen fields, device details and coordinates, then
		// posts it with request code 20872.
		if (mSelectView.getResults().size() > 0) {
			setLoadingContent("数据提交中");
		}
		// Device id: the TelephonyManager id first, the Android ID if that is empty,
		// Utils.getDeviceId if the first lookup throws, and an empty string if all fail.
		String devId = "";
		try {
			TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			devId = manager.getDeviceId();
			if (TextUtils.isEmpty(devId)) {
				devId = Utils.getAndroidId(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				devId = Utils.getDeviceId(this);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		String address = signAddressTx.getText() == null ? "" : signAddressTx.getText().toString();
		String memo = sign_remark_ed.getText() == null ? "" : sign_remark_ed.getText().toString();
		// A blank remark is replaced with a default remark text.
		if (memo.equals("")) {
			memo = "签到";
		}
		String phoneName = "", brand = android.os.Build.BRAND, modelType = android.os.Build.MODEL;
		// Brand and model are joined with no separator.
		phoneName = brand + modelType;
		Map<String, String> params = new HashMap<>();
		params.put("memo", "" + memo);
		params.put("address", "" + address);
		params.put("imageurl", "" + path);
		params.put("fromPhone", "" + phoneName);
		params.put("PhoneCode", "" + devId);
		try {
			// If this lookup throws, the PhoneCode123 key is left out of the form.
			params.put("PhoneCode123", "" + Utils.getDeviceId(FieldSignActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// distance is always sent as "0" and isinnerSign as "1".
		params.put("distance", "0");
		params.put("latitude", "" + latitude);
		params.put("longitude", "" + longitude);
		params.put("isinnerSign", "1");
		// A non-empty Utils.usermobile selects the OkHttp post; otherwise a Volley string post is
		// used, with the same URL and request code.
		if (!TextUtils.isEmpty(Utils.usermobile)) {
			_Volley()._OkHttpPost("/mobileHandle/myproject/mysigninadd.ashx?type=add" + "&phoneType=ios" + "&projectId=" + projectId, 20872, params, FieldSignActivity.this);
		} else {
			_Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysigninadd.ashx?type=add" + "&phoneType=ios" + "&projectId=" + projectId, 20872, params, FieldSignActivity.this);
		}
	}

	@Override
	public void onSuccess(String result, int object) {
		// 请求成功回调
		JSONObject jsonObject;
		// Dispatches on request code: 20840 is the image upload, 20872 the check-in post and 357
		// the settings load.
		if (object == 20840) {
			setloadpath(result);
		} else if (object == 20872) {
			setLoadingDiaLog(false);
			// Re-enables submit whatever the status, so a rejected check-in can be retried.
			typetrue = true;
			jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				// The SignRefresh broadcast is sent before the dialog is shown.
				BRConstants.sendBroadcastActivity(FieldSignActivity.this,new String[]{"SignRefresh"});
				LinearLayout layout = new LinearLayout(this);
				layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER_HORIZONTAL);
				ImageView topImg = new ImageView(this);
				layout.addView(topImg);
				// The header image size is computed from fractions passed to Utils.getUISize.
				DynamicView.dynamicSizeLinear(Utils.getUISize(this, 3.5 / 7), Utils.getUISize(this, 3.15 / 7), topImg);
				topImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.pic_field_in_punch_bg_punchin));

				// The dialog cannot be cancelled, so only its OK button closes it, and that
				// finishes the activity.
				AlertDialog builder = new AlertDialog(FieldSignActivity.this).builder().setTitle(signTimeTx.getText().toString()).setMsg("打卡成功").setBackGround(12, getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt)).setView(layout,this).setCancelable(false).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				builder.show();
			} else {
				// Any status other than 200 shows the server's msg text.
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		} else if (object == 357) {
			setLoadingDiaLog(false);
			jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				// CanMustSelectClient 外勤签到时是否必须选择客户（0否，1是）
				JSONObject data = jsonObject.getJSONObject("data");
				// CanChooseImg picks the photo source, AdjustRange is forwarded to the map screen,
				// and CanSiteAdjust both sets isLocation and toggles the link below.
				isPicture = data.getIntValue("CanChooseImg");
				isVisit = data.getIntValue("CanMustSelectClient");
				mAdjustRange = data.getIntValue("AdjustRange");
				isLocation = data.getIntValue("CanSiteAdjust");
				if (data.getIntValue("CanSiteAdjust")==1){
					addressAdjustmentTx.setVisibility(View.VISIBLE);
				}else {
					addressAdjustmentTx.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFailure(Object error, int object) {
		// Any failed request resets the submit guard, hides the loading dialog and reports the
		// error.
		typetrue = true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(FieldSignActivity.this, error);
	}

	/**
	 * Temp file the system camera writes to; set in the camera click handler and read on request
	 * CAMERA_REQUEST_CODE.
	 */
	private File mTempImageFile;

	/**
	 * 拍照、选客户项目、地址调整及选图的返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera pipeline: decode the file, rotate it by its recorded orientation, scale it, stamp
		// icons and text, overwrite the temp file, then append its path to the images.
		if (requestCode == CAMERA_REQUEST_CODE) {
				// On cancel or a missing file, the temp file is deleted and nothing is added.
				if (resultCode != Activity.RESULT_OK || null == mTempImageFile) {
					while (null != mTempImageFile && mTempImageFile.exists()) {
						if (mTempImageFile.delete())
							mTempImageFile = null;
					}
					return;
				}

			Bitmap bitmap = BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath());
			Bitmap rotateBitmap = WaterMarkImagesSelectorActivity.rotateBitmapByDegree(bitmap,WaterMarkImagesSelectorActivity.readPictureDegree(mTempImageFile.getAbsolutePath()));
			Bitmap scaledBitmap = null;
			try {
				// Scales so the longer side is at most 1200: a 4000x3000 photo gives scalelevel
				// 3.33 and becomes 1200x900, while a 1000x800 photo gives 0.83 and keeps its size.
				int num = 1200;
				int maxnum = rotateBitmap.getWidth();
				if(rotateBitmap.getWidth()<=rotateBitmap.getHeight())
					maxnum = rotateBitmap.getHeight();
				float scalelevel = maxnum/(float)num;
				if (scalelevel>1) {
					scaledBitmap = WaterMarkUtils.zoomBitmap(rotateBitmap, rotateBitmap.getWidth() / scalelevel, rotateBitmap.getHeight() / scalelevel);
				}else{
					scaledBitmap = WaterMarkUtils.zoomBitmap(rotateBitmap, rotateBitmap.getWidth(), rotateBitmap.getHeight());
				}
			}catch (Exception e){
				// Any scaling failure drops the photo without adding it.
				return;
			}
			// The decoded and rotated bitmaps are released once the scaled copy exists.
			bitmap.recycle();
			if (! rotateBitmap.isRecycled()) {
				rotateBitmap.recycle();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = sdf.format(new Date(System.currentTimeMillis()));
			String[] times = time.split(" ");

			// Three icons are stacked at x 11 and bottom offsets 68, 110 and 148, each shrunk from
			// its own width by a divisor that depends on the brand check, e.g. width 60 becomes 30
			// with /2 or 16 with /3.7.
			Bitmap addlocImageBitmap = WaterMarkUtils.getReadBitMap(this, R.drawable.icon_location_address);
			int datewidth = addlocImageBitmap.getWidth();
			if (Build.BRAND.contains("Le")) {
				Bitmap temp = Bitmap.createScaledBitmap(addlocImageBitmap, (int) (datewidth / 3.7), (int) (datewidth / 3.7), true);
				Bitmap marked = WaterMarkUtils.createWaterMaskLeftBottom(this, scaledBitmap, temp, 11, 68);
				// Each stamping step releases the previous bitmap and the icon copies once the
				// marked bitmap replaces it.
				scaledBitmap.recycle();
				addlocImageBitmap.recycle();
				temp.recycle();
				scaledBitmap = marked;
			} else {
				Bitmap temp;
				temp = Bitmap.createScaledBitmap(addlocImageBitmap, datewidth / 2, datewidth / 2, true);
				Bitmap marked = WaterMarkUtils.createWaterMaskLeftBottom(this, scaledBitmap, temp, 11, 68);
				scaledBitmap.recycle();
				addlocImageBitmap.recycle();
				temp.recycle();
				scaledBitmap = marked;
			}
			Bitmap compImageBitmap = WaterMarkUtils.getReadBitMap(this, R.drawable.icon_pho_company);
			int companywidth = compImageBitmap.getWidth();
			if (Build.BRAND.contains("Le")) {
				Bitmap temp = Bitmap.createScaledBitmap(compImageBitmap, (int) (companywidth / 3.8), (int) (companywidth / 3.8), true);
				Bitmap marked = WaterMarkUtils.createWaterMaskLeftBottom(this, scaledBitmap, temp, 11, 110);
				scaledBitmap.recycle();
				compImageBitmap.recycle();
				temp.recycle();
				scaledBitmap = marked;
			} else {
				Bitmap temp;
				temp = Bitmap.createScaledBitmap(compImageBitmap, (int) (companywidth / 2.1), (int) (companywidth / 2.1), true);
				Bitmap marked = WaterMarkUtils.createWaterMaskLeftBottom(this, scaledBitmap, temp, 11, 110);
				scaledBitmap.recycle();
				compImageBitmap.recycle();
				temp.recycle();
				scaledBitmap = marked;
			}
			Bitmap timeImageBitmap = WaterMarkUtils.getReadBitMap(this, R.drawable.icon_location_time);
			int timewidth = timeImageBitmap.getWidth();
			if (Build.BRAND.contains("Le")) {
				Bitmap temp = Bitmap.createScaledBitmap(timeImageBitmap, (int) (timewidth / 3.8), (int) (timewidth / 3.8), true);
				scaledBitmap = WaterMarkUtils.createWaterMaskLeftBottom(this, scaledBitmap, temp, 11, 148);
				timeImageBitmap.recycle();
				temp.recycle();
			} else {
				Bitmap temp;
				temp = Bitmap.createScaledBitmap(timeImageBitmap, (int) (timewidth / 2.1), (int) (timewidth / 2.1), true);
				scaledBitmap = WaterMarkUtils.createWaterMaskLeftBottom(this, scaledBitmap, temp, 11, 148);
				timeImageBitmap.recycle();
				temp.recycle();
			}
			// times holds the date and time halves split at the space; the line reads date,
			// weekday, time in white size-20 text at offsets 52, 153.
			Bitmap dateBitmap = WaterMarkUtils.drawTextToLeftBottom(this, scaledBitmap, times[0] + "  " + WaterMarkUtils.getWeek() + "  " + times[1], 20, Color.WHITE, 52, 153);
			scaledBitmap.recycle();
			scaledBitmap = dateBitmap;
			// A second text line from the permission_params_watermark preference sits at offset
			// 115.
			String mobile = SharePreferencesUtils.getBasePreferencesStr(FieldSignActivity.this,"permission_params_watermark");
			scaledBitmap = WaterMarkUtils.drawTextToLeftBottom(this, scaledBitmap, mobile, 20, Color.WHITE, 52, 115);
			// With a fixed project, the project name from the Cloudcubic_CameraProject preferences
			// is drawn at 98 and the address at 68; otherwise only the address is drawn, at 98.
			int dialogH = 98;
			if (isProject>0){
				SharedPreferences Cloudcubic_camera = getSharedPreferences("Cloudcubic_CameraProject", Context.MODE_PRIVATE);
				String Camera_project = Cloudcubic_camera.getString("Camera_project", "");
				scaledBitmap = WaterMarkUtils.addWaterMark1(this, scaledBitmap, Camera_project, dialogH);
				scaledBitmap = WaterMarkUtils.addWaterMark1(this, scaledBitmap, signAddressTx.getText().toString(), dialogH - 30);
			}else {
				scaledBitmap = WaterMarkUtils.addWaterMark1(this, scaledBitmap, signAddressTx.getText().toString(),dialogH);
			}
			FileOutputStream out = null;
			try {
				// Overwrites the temp file as a JPEG at quality 100; errors are logged and the
				// stream is closed in finally.
				out = new FileOutputStream(mTempImageFile.getAbsolutePath());
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				scaledBitmap.recycle();
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Copies the current images and then appends the new path, so the camera photo is
			// added last.
			mResults.clear();
			for (int i = 0; i < mSelectView.getResults().size(); i++) {
				mResults.add(mSelectView.getResults().get(i));
			}
			// Asks the media scanner to index the saved photo.
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTempImageFile)));

			mResults.add(mTempImageFile.getAbsolutePath());
			mSelectView.setResults(mResults);
		}else	if (requestCode == 14424 && resultCode == 5414) {
			projectId = data.getIntExtra("projectId", 0);
			projectnameTx.setText(data.getStringExtra("projectName"));
		} else if (requestCode == 403 && resultCode == 339) {
			latitude = data.getDoubleExtra("latitude", 0.0);
			longitude = data.getDoubleExtra("longitude", 0.0);
			signAddressTx.setText(data.getStringExtra("address"));
			try {
				SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_locationaddress", signAddressTx.getText().toString());
			}catch (Exception e){
				e.printStackTrace();
			}
		} else if (requestCode == 732 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selected = data.getStringArrayListExtra("selector_results");
			mSelectView.setResults(selected);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image_key_value preference set on submit.
		SharePreferencesUtils.setBasePreferencesStr(FieldSignActivity.this, "image_key_value", "");
		if (mSelectView.getResults().size() > 0) {
			System.gc();
		}
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return "外勤签到";
	}

}
