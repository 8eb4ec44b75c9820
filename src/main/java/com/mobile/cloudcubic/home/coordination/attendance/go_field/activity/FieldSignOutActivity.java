/*
 * Runs the field sign-out screen. It takes the sign-in record id, current coordinates and address
 * from the launching intent, shows the time elapsed since sign-in, and fetches settings (tag 357).
 * Those settings set the follow-up date range, whether gallery picking is allowed and whether the
 * deviation row shows. Photos come from the camera, watermarked here when the result returns, or
 * from a watermarking selector, and live in the ImageSelectView. Submitting first uploads the
 * photos (tag 20840) and passes that response to setloadpath, which posts the sign-out form (tag
 * 20872); typetrue blocks repeat submits until a response or failure arrives.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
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
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 外勤签离
 *
 */
public class FieldSignOutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Row shown or hidden by the distance check in the settings response, marking that the user is
     * away from the sign-in spot.
     */
    private LinearLayout signCurrentLinear;
    /**
     * deviateTx shows the distance from the sign-in spot; signTimeTx holds the elapsed-time text,
     * which is reused as the success dialog title.
     */
    private TextView deviateTx, currentAddressTx, signTimeTx;
    private Button submit_btn;
    /**
     * Submit guard: cleared in onClick before the upload starts and set back to true on the 20872
     * and 732 responses and on any failure, so a second tap during a request is ignored.
     */
    private boolean typetrue = true;
    private EditText signoutRemarkEd;
    private ImageSelectView mSelectView;
    /**
     * Path the camera writes to; after capture the same file is overwritten with the watermarked
     * JPEG and its path is appended to the selected images.
     */
    private File mTempImageFile;
    /**
     * CanChooseImg value from settings; 1 opens the gallery selector, any other value (including
     * the default 0 before settings arrive) goes straight to the camera.
     */
    private int isPicture;
    private final static int CAMERA_REQUEST_CODE = 695;
    /**
     * Scratch list rebuilt from the select view's current results each time a camera photo is
     * appended.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    /**
     * Record id from the intent (0 if absent), appended as id to the settings, delete and sign-out
     * URLs.
     */
    private int signId;
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Static so the static SetDateDialog can read them; written by the settings response and
     * shared by every instance of this screen.
     */
    public static String minDate;
    public static String maxDate;
    /**
     * Static handle to a view of the live screen: SetDateDialog writes the picked date into it and
     * setloadpath sends its text as "date".
     */
    public static TextView next_date_tv;
    /**
     * Date dialog instance, replaced with a new one in onClick when it is not currently added.
     */
    private SetDateDialog datetime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        signId = getIntent().getIntExtra("signId", 0);
        // Current coordinates; both default to 0 when the extras are missing, and they feed both
        // the distance check and the posted form.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        address = getIntent().getStringExtra("address");
        setOperationImage(R.mipmap.icon_design_progress_edit_nor);
        signCurrentLinear = findViewById(R.id.sign_current_linear);
        deviateTx = findViewById(R.id.deviate_tx);
        currentAddressTx = findViewById(R.id.current_address_tx);
        signTimeTx = findViewById(R.id.sign_time_tx);
        signoutRemarkEd = findViewById(R.id.signout_remark_ed);
        findViewById(R.id.next_date_linear).setOnClickListener(this);
        try {
            // Elapsed time between now and the "time" extra is split into whole hours and leftover
            // minutes. Example: 9,000,000 ms gives hours = 2, the remainder 1,800,000 gives
            // minutes = 30, shown as "2小时30分钟". Any exception, such as a missing or unparsable
            // time, leaves the text as laid out.
            long diffMillis = DateTimeUtil.getDifMillis(DateTimeUtil.getCurrentDateTimeString(), getIntent().getStringExtra("time"));
            // 计算小时
            long hours = (diffMillis / (1000 * 60 * 60));
            // 取模，剩余毫秒数
            diffMillis -= hours * (1000 * 60 * 60);
            // 计算分钟
            long minutes = (diffMillis / (1000 * 60));
            signTimeTx.setText(hours + "小时" + (minutes) + "分钟");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String concatenation turns a missing address extra into the text "null".
        currentAddressTx.setText("现地址：" + address);
        next_date_tv = findViewById(R.id.next_date_tv);
        datetime = new SetDateDialog();
        try {
            // Stores the displayed text, prefix included, under permission_params_locationaddress
            // for later readers of that preference.
            SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_locationaddress", currentAddressTx.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);
        //选择器的初始化
        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(3);
        mSelectView.setChoiseType(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The cap of 3 here matches the selector_max_image_number passed below, so both
                // paths stop at three photos.
                if (mSelectView.getResults().size() == 3) {
                    DialogBox.alert(FieldSignOutActivity.this, "只能添加3张照片");
                    return;
                }
                if (isPicture == 1) {
                    // 允许从相册选择，打开带水印的图片选择器
                    Intent intent = new Intent(FieldSignOutActivity.this, WaterMarkImagesSelectorActivity.class);
                    intent.putExtra("isSign", 1);
                    // 最多选择3张
                    intent.putExtra("selector_max_image_number", 3);
                    intent.putExtra("selector_min_image_size", 100000);
                    intent.putExtra("selector_show_camera", true);
                    // The selector starts with the current photos marked; its result replaces the
                    // whole list when it returns with request code 732.
                    intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                    // Request code 732 is also the delete request's tag, but activity results and
                    // network callbacks arrive through different methods, so they do not collide.
                    startActivityForResult(intent, 732);
                } else {
                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    //判断是否有相机
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        try {
                            // A failed create leaves mTempImageFile null, which routes to the
                            // toast below instead of launching the camera.
                            mTempImageFile = FileUtils.createTmpFile(FieldSignOutActivity.this);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mTempImageFile = null;
                        }
                        if (mTempImageFile != null && mTempImageFile.exists()) {
                            // From Android Q the output location is a FileProvider content URI
                            // with authority package name plus ".FileProvider" and a write grant;
                            // older versions get a plain file URI.
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                                Uri photoUri= FileProvider.getUriForFile(FieldSignOutActivity.this, getPackageName()+".FileProvider", mTempImageFile);
                                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                // 设置拍照后图片保存到指定路径mTempImageFile
                                cameraIntent.putExtra("output", photoUri);
                            }else{
                                cameraIntent.putExtra("output", Uri.fromFile(mTempImageFile));
                            }
                            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                        } else {
                            ToastUtils.showShortToast(FieldSignOutActivity.this, "请检查手机文件管理中的相机文件是否存在，具体为文件管理内的根目录/DCIM/Camera");
                        }
                    } else {
                        ToastUtils.showShortToast(FieldSignOutActivity.this, "无法启动相机！");
                    }
                }
            }
        });
        // Settings request; the loading dialog is closed and the fields are filled in onSuccess
        // under tag 357.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/Fieldcheckin.ashx?action=setting&id="+signId,
                357, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                //判断是否开启强制拍照
                if (SharePreferencesUtils.getBasePreferencesInteger(FieldSignOutActivity.this, "permission_params_signphoto") == 1
                        && mSelectView.getResults().size() == 0) {
                    ToastUtils.showShortCenterToast(FieldSignOutActivity.this, "外勤签到已开启强制拍照");
                    return;
                }
                if (typetrue) {
                    typetrue = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The upload is started even with zero photos; its response string, whatever
                    // it is, becomes the "url" field in setloadpath.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
            case R.id.next_date_linear:
                // Reuses the current dialog when it is added, otherwise builds a fresh instance
                // before showing.
                if (datetime.isAdded()) {
                    datetime.show(getFragmentManager(), "datePicker");
                } else {
                    datetime = new SetDateDialog();
                    datetime.show(getFragmentManager(), "datePicker");
                }
                break;
        }
    }

    /**
     * Date picker fragment; declared static, so it reaches the screen only through the static
     * minDate, maxDate and next_date_tv fields.
     */
    public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // 默认选中明天

            final Calendar c = Calendar.getInstance();
            // Default selection is tomorrow; Calendar months are zero-based, which is what
            // DatePickerDialog expects.
            c.add(Calendar.DATE, 1);
            //实例一个DatePickerDialog的对象
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this,
                    year, month, day);
            try {
                // Bounds are applied only when both dates are non-empty. If minDate parses but
                // maxDate does not, the minimum is already set and the maximum is left open.
                if (!TextUtils.isEmpty(minDate) && !TextUtils.isEmpty(maxDate)) {
                    //设置日期可选范围
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date showDate = simpleDateFormat.parse(minDate);
                    datePickerDialog.getDatePicker().setMinDate(showDate.getTime());
                    Date hideDate = simpleDateFormat.parse(maxDate);
                    datePickerDialog.getDatePicker().setMaxDate(hideDate.getTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, so month + 1 is shown; month index 2 and day 7
            // become "03" and "07".
            next_date_tv.setText(isDate(year) + "-" + isDate(month + 1) + "-" + isDate(day));
        }
    }

    /**
     * Pads values below 10 with a leading zero: 7 gives "07", 12 gives "12". Negative values also
     * get the "0" prefix.
     */
    static String isDate(int date) {
        if (date < 10) {
            return "0" + date;
        } else {
            return date + "";
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Responses are routed by tag: 20840 photo upload, 20872 sign-out, 732 delete, 357
        // settings.
        if (tag == 20840) {
            // The loading dialog stays open here; setloadpath changes its label and it closes on
            // the 20872 response or a failure.
            setloadpath(result);
        } else if (tag == 20872) {
            setLoadingDiaLog(false);
            typetrue = true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On status 200 a SignRefresh broadcast goes out and a non-cancelable dialog shows a
            // punch image. The image is sized by the 0.5 and 0.45 UI-size fractions, and the title
            // is the elapsed-time text; confirming finishes the screen.
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"SignRefresh"});
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView imageView = new ImageView(this);
                linearLayout.addView(imageView);
                DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.5), Utils.getUISize(this, 0.45), imageView);
                imageView.setImageBitmap(Utils.readBitMap(this, R.mipmap.pic_signoff_punch_bg_punchin));
                new AlertDialog(this).builder().setTitle(signTimeTx.getText().toString()).setMsg("打卡成功").
                        setBackGround(12, getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt)).setView(linearLayout, FieldSignOutActivity.this).
                        setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 732) {
            // Delete result: success broadcasts SignRefresh and shows the server message through
            // alertFins; otherwise the message goes through a plain alert.
            setLoadingDiaLog(false);
            typetrue = true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"SignRefresh"});
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 357) {
            // Settings result; a non-200 status updates nothing, so isPicture stays 0 and the
            // camera path is used.
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                minDate = jsonObject1.getString("minDate");
                maxDate = jsonObject1.getString("maxDate");
                // The follow-up date row appears only when isShowTrackingTime is 1.
                if (jsonObject1.getIntValue("isShowTrackingTime") == 1) {
                    findViewById(R.id.next_date_linear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.next_date_linear).setVisibility(View.GONE);
                }
                isPicture = jsonObject1.getIntValue("CanChooseImg");
                //距离某个位置的米数范围
                int adjustRange = jsonObject1.getIntValue("AdjustRange");
                int canSiteAdjust = jsonObject1.getIntValue("CanSiteAdjust");
                //计算直线距离 两点间直线距离
                float distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(getIntent().getDoubleExtra("SigninLatitude", 0), getIntent().getDoubleExtra("SigninLongitude", 0)));
                DecimalFormat df = new DecimalFormat("0.0");
                // Meters to kilometers with one decimal: 1234 m gives 1.234, formatted "1.2".
                float kilometer = distance / 1000;
                String kilometerStr = df.format(kilometer);
                deviateTx.setText("已偏离原地址" + kilometerStr + "公里");
                // With CanSiteAdjust 1, the row shows only past AdjustRange meters: 150 m against
                // a range of 100 shows it, 80 m hides it. Otherwise any nonzero distance shows it.
                if (canSiteAdjust == 1) {
                    if (distance > adjustRange) {
                        signCurrentLinear.setVisibility(View.VISIBLE);
                    } else {
                        signCurrentLinear.setVisibility(View.GONE);
                    }
                } else {
                    if (distance > 0) {
                        signCurrentLinear.setVisibility(View.VISIBLE);
                    } else {
                        signCurrentLinear.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Any failed request, including the settings fetch, re-enables submit and closes the
        // loading dialog.
        typetrue = true;
        setLoadingDiaLog(false);
        if (tag == 20840) {
            Config.setRequestFailure(FieldSignOutActivity.this, error);
        } else {
            Config.setRequestFailure(FieldSignOutActivity.this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // 设置主界面的layout
        setContentView(R.layout.home_coordination_attendance_gofield_fieldsignout_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Single red delete item; choosing it opens a confirmation, and only the positive button
        // sends the delete request (tag 732); the negative button does nothing.
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        new AlertDialog(FieldSignOutActivity.this).builder().setTitle(FieldSignOutActivity.this.getResources().
                                getString(R.string.activity_name)).setMsg("删除后，该签到记录及统计将被清除，确定要删除该签到？").
                                setCancelable(false).
                                setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        _Volley().volleyRequest_GET("/mobileHandle/myproject/Fieldcheckin.ashx?action=del&id="+signId,
                                                732, FieldSignOutActivity.this);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).
                                show();
                    }
                }).show();
    }

    // 向后台传图片路径
    private void setloadpath(String message) {
        // The "submitting" label replaces the upload label only when photos exist, matching the
        // earlier label switch in onClick.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        // The remark falls back to "签离" when the field is empty, so the server always gets a
        // non-empty remark.
        String remark = "";
        if (signoutRemarkEd.getText() == null) {
            remark = "";
        } else {
            remark = signoutRemarkEd.getText().toString();
        }

        if (remark.equals("")) {
            remark = "签离";
        }
        //拿到imei码
        String imei = "";
        // Device id fallback chain: the telephony id, then the Android ID when that is empty, then
        // Utils.getDeviceId if the telephony call throws; if that also throws, the id stays "".
        try {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                imei = Utils.getAndroidId(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                imei = Utils.getDeviceId(this);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        // Brand and model are joined with no separator.
        String fromPhone = android.os.Build.BRAND + android.os.Build.MODEL;
        Map<String, String> map = new HashMap<String, String>();
        map.put("date", getTextView(R.id.next_date_tv).getText().toString());
        // Appending "" turns a null value into the text "null" instead of leaving a null in the
        // map.
        map.put("remark", remark + "");
        map.put("adress", address + "");
        map.put("url", message + "");
        map.put("latitude", latitude + "");
        map.put("longitude", longitude + "");
        map.put("fromPhone", fromPhone + "");
        map.put("PhoneCode", imei + "");
        try {
            // A separate device id; if the call throws, the key is left out of the map.
            map.put("PhoneCode123", Utils.getDeviceId(this) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("isinnerSign", "1");
        //接口
        if (!TextUtils.isEmpty(Utils.usermobile)) {
            _Volley()._OkHttpPost("/mobileHandle/myproject/Fieldcheckin.ashx?action=signout&id=" + signId,
                    20872, map, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/Fieldcheckin.ashx?action=signout&id=" + signId,
                    20872, map, this);
        }
    }

    //拍照，选取图片回调，填加到GridView中
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: decode, rotate, scale, stamp the watermarks, write back to the same file,
        // then append it to the selected list.
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Without a photo taken or a temp file there is nothing to watermark.
            if (resultCode != RESULT_OK || this.mTempImageFile == null) {
                while (mTempImageFile != null && mTempImageFile.exists()) {
                    if (mTempImageFile.delete()) {
                        mTempImageFile = null;
                    }
                }
                return;
            }
            Bitmap mBitmapmp = null;
            Bitmap bitmap = BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath());
            // Rotates by the degree read from the photo file so the image is upright before
            // scaling.
            Bitmap bitmap1 = WaterMarkImagesSelectorActivity.rotateBitmapByDegree(bitmap, WaterMarkImagesSelectorActivity.readPictureDegree(mTempImageFile.getAbsolutePath()));
            try {
                //调用系统相机拍摄的图片尺寸太大，压缩比例取得长宽最大值
                float maxScale;
                if (bitmap1.getWidth() > bitmap1.getHeight()) {
                    // The longer side is scaled to 1200 px: 4000x3000 gives maxScale 3.333, so the
                    // result is 1200x900; 1000x800 gives 0.833 and keeps its size.
                    maxScale = bitmap1.getWidth() / 1200f;
                } else {
                    maxScale = bitmap1.getHeight() / 1200f;
                }
                //大于1需要压缩，否则保持原尺寸
                if (maxScale > 1) {
                    float newWidth = bitmap1.getWidth() / maxScale;
                    float newHeight = bitmap1.getHeight() / maxScale;
                    mBitmapmp = WaterMarkUtils.zoomBitmap(bitmap1, newWidth, newHeight);
                } else {
                    int newWidth = bitmap1.getWidth();
                    int newHeight = bitmap1.getHeight();
                    mBitmapmp = WaterMarkUtils.zoomBitmap(bitmap1, newWidth, newHeight);
                }
            } catch (Exception e) {
                // Returning here leaves the unwatermarked capture in the temp file and does not
                // add it to the list.
                return;
            }
            bitmap.recycle();
            // The isRecycled check covers the case where rotation handed back the same bitmap that
            // was just recycled above.
            if (!bitmap1.isRecycled())
                bitmap1.recycle();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            // "yyyy-MM-dd HH:mm" splits on the space into the date part and the time part used in
            // the stamp.
            String[] timeElegance = time.split(" ");
            Bitmap mLocation = WaterMarkUtils.getReadBitMap(FieldSignOutActivity.this, R.drawable.icon_location_address);
            int locationWidth = mLocation.getWidth();
            Bitmap location;
            // Brands whose name contains "Le" get a smaller icon divisor: a 60 px icon becomes 16
            // px there and 30 px elsewhere.
            if (android.os.Build.BRAND.contains("Le")) {
                location = Bitmap.createScaledBitmap(mLocation, (int) (locationWidth / 3.7), (int) (locationWidth / 3.7), true);
            } else {
                location = Bitmap.createScaledBitmap(mLocation, locationWidth / 2, locationWidth / 2, true);
            }
            // Each stamp layer takes the previous bitmap and returns a new one, so the previous
            // one and its icons are recycled right after. The order is location icon, company
            // icon, time icon, date text, company-name text, then the address watermark.
            Bitmap locationBitmap = WaterMarkUtils.createWaterMaskLeftBottom(FieldSignOutActivity.this, mBitmapmp, location, 11, 68);
            mBitmapmp.recycle();
            mLocation.recycle();
            location.recycle();
            Bitmap mCompany = WaterMarkUtils.getReadBitMap(FieldSignOutActivity.this, R.drawable.icon_pho_company);
            int companyWidth = mCompany.getWidth();
            Bitmap company;
            if (android.os.Build.BRAND.contains("Le")) {
                company = Bitmap.createScaledBitmap(mCompany, (int) (companyWidth / 3.8), (int) (companyWidth / 3.8), true);
            } else {
                company = Bitmap.createScaledBitmap(mCompany, (int) (companyWidth / 2.1), (int) (companyWidth / 2.1), true);
            }
            Bitmap companyBitmap = WaterMarkUtils.createWaterMaskLeftBottom(FieldSignOutActivity.this, locationBitmap, company, 11, 110);
            locationBitmap.recycle();
            mCompany.recycle();
            company.recycle();
            Bitmap mTimeIcon = WaterMarkUtils.getReadBitMap(FieldSignOutActivity.this, R.drawable.icon_location_time);
            int timeIconWidth = mTimeIcon.getWidth();
            Bitmap timeIcon;
            if (android.os.Build.BRAND.contains("Le")) {
                timeIcon = Bitmap.createScaledBitmap(mTimeIcon, (int) (timeIconWidth / 3.8), (int) (timeIconWidth / 3.8), true);
            } else {
                timeIcon = Bitmap.createScaledBitmap(mTimeIcon, (int) (timeIconWidth / 2.1), (int) (timeIconWidth / 2.1), true);
            }
            Bitmap timeBitmap = WaterMarkUtils.createWaterMaskLeftBottom(FieldSignOutActivity.this, companyBitmap, timeIcon, 11, 148);
            companyBitmap.recycle();
            mTimeIcon.recycle();
            timeIcon.recycle();
            // Date line is date, weekday and time, separated by two spaces.
            Bitmap dateBitmap = WaterMarkUtils.drawTextToLeftBottom(FieldSignOutActivity.this, timeBitmap, "" + timeElegance[0] + "  " + WaterMarkUtils.getWeek() + "  " + timeElegance[1], 20, -1, 52, 153);
            timeBitmap.recycle();
            Bitmap water = WaterMarkUtils.addWaterMark1(FieldSignOutActivity.this,
                    WaterMarkUtils.drawTextToLeftBottom(FieldSignOutActivity.this, dateBitmap, SharePreferencesUtils.getBasePreferencesStr(FieldSignOutActivity.this, "permission_params_companyname"), 20, -1, 52, 115),
                    address, 98);
            FileOutputStream outStream = null;
            try {
                // Writing to the same path replaces the raw capture, so the stored photo carries
                // the watermark.
                outStream = new FileOutputStream(mTempImageFile.getAbsolutePath());
                water.compress(Bitmap.CompressFormat.JPEG, 100, outStream);  //压缩为JPG格式，不丢失像素的前提下
                water.recycle();
                outStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Copies the current selection, then appends the new path and hands the whole list
            // back, since setResults replaces rather than appends.
            mResults.clear();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                mResults.add(mSelectView.getResults().get(i));
            }
            // 使系统图库能够刷新显示新拍的照片
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(mTempImageFile)));
            mResults.add(mTempImageFile.getAbsolutePath());
            mSelectView.setResults(mResults);
        } else if (requestCode == 732 && resultCode == RESULT_OK) {
            //获取返回的图片路径，添加到ImageSelectView中
            ArrayList<String> resultList = data.getStringArrayListExtra("selector_results");
            // Gallery selector result replaces the whole selection with the returned paths.
            mSelectView.setResults(resultList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the image_key_value preference when the screen is destroyed.
        SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "");
        if (mSelectView.getResults().size() > 0) {
            System.gc(); //有图片时手动触发一次垃圾回收
        }
    }

    @Override
    protected String setTitleString() {
        return "外勤签离";
    }
}
