/*
 * Collects a new supplier's details in an eighteen-row form plus up to nine photos, then sends
 * them to the server. onCreate attaches the adapter to an empty list, registers a receiver for the
 * "ChoseType" and "ChoseBrand" broadcasts, and requests a supplier code; the reply (request code
 * 0X2DC) goes to Bind, which builds the rows with that code in the first row. The add button posts
 * to the Handler, and the Handler runs _submit. _submit copies typed text into mInfoList,
 * validates it and uploads the images (20840). A successful upload calls submitBase, which posts
 * the fields (20872), and a successful post returns the new supplierId to the caller. The shared
 * field position records the last row touched, so picker results, broadcasts and the date dialog
 * all write to that row.
 */
package com.mobile.cloudcubic.home.material.purchase.purchase_order;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.material.purchase.adapter.NewAddSupplierAdapter;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewAddSupplierActivity extends BaseActivity implements View.OnClickListener,
        NewAddSupplierAdapter.AddCustomerItemClickListener {

    /**
     * Photo grid; its getResults list is sent to the image selector as the current selection and
     * is later uploaded.
     */
    private ImageSelectView720Panorama mSelectView;
    private int projectId;
    private RecyclerViewRelease mCustomerInfo;
    /**
     * One CustomAttrs per form row in display order, shared by reference with the adapter, so list
     * index equals adapter position.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    /**
     * Cleared and refilled on each _submit pass with rows that passed validation, keyed by their
     * keyId.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();
    private NewAddSupplierAdapter mInfoAdapter;
    private Button mCustomerAddBtn;
    private ImageView checkedIv;
    /**
     * Either 0 or 1, toggled by the checked_selected_item icon and sent as the isCreateAccount
     * query parameter.
     */
    private int isCreateAccount;
    private MyBroadCast broadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the caller gives no projectId; the value is only forwarded in the
        // addsupplier URL.
        projectId = getIntent().getIntExtra("projectId",0);
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        checkedIv = (ImageView) findViewById(R.id.checked_selected_item);
        checkedIv.setOnClickListener(this);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        //添加线性布局管理器，这个可以设置横向或者竖向
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);//关闭嵌套滚动
        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        // Grid size of nine matches the selector's selector_max_image_number below.
        mSelectView.setGridNum(9);
        mSelectView.setPanoramaStr("");
        mSelectView.clearStyle(R.color.white);
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewAddSupplierActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current results keeps earlier picks selected; the chosen list comes
                // back through onActivityResult under 0X2DC.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 0X2DC);
            }

            @Override
            public void clickPanorama() {

            }
        });
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        broadCast = new MyBroadCast();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ChoseType");
        myIntentFilter.addAction("ChoseBrand");
//注册广播
        registerReceiver(broadCast, myIntentFilter);
        // The adapter must exist before the code request returns, because Bind calls
        // mInfoAdapter.notifyDataSetChanged.
        initSwap();
        // The form rows appear only after this request succeeds and onSuccess passes its body to
        // Bind.
        this._Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=getsuppliercode", 0X2DC, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_material_purchase_order_newaddsupplier_activity);
    }

    @Override
    protected String setTitleString() {
        return "新增供应商";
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
            case R.id.customer_add_btn:
                // The click only posts a message; _submit runs when mHander handles it on the main
                // thread.
                mHander.sendEmptyMessage(0X126);
                break;
            case R.id.checked_selected_item://是否开通账号
                // Toggles 0 to 1 and 1 to 0, swapping the icon to match.
                if (isCreateAccount == 0) {//没有开通账号
                    isCreateAccount = 1;
                    checkedIv.setImageResource(R.drawable.selected_work);
                } else {
                    isCreateAccount = 0;
                    checkedIv.setImageResource(R.drawable.uncheck_work);
                }
                break;
        }
    }

    /**
     * Guard against double submission: _submit sets it false before uploading, and every onSuccess
     * or onFailure sets it back to true.
     */
    private Boolean sumbittype = true;

    @Override
    public void onSuccess(String content, int requestCode) {
        // Reset for every response, including the code request, so a new attempt is allowed once
        // any request finishes.
        this.sumbittype = true;
        this.setLoadingDiaLog(false);
        // 20872 is the addsupplier POST sent by submitBase.
        if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(content);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(NewAddSupplierActivity.this, R.mipmap.icon_prompt_one_nor, object.getString("msg"));
                Intent intent = new Intent();
                // The caller receives result code 0X125; getIntValue yields 0 if the reply has no
                // supplierId.
                intent.putExtra("supplierId", object.getIntValue("supplierId"));
                setResult(0X125, intent);
                finish();
            } else {
                ToastUtils.showShortCenterToast(NewAddSupplierActivity.this, object.getString("msg"));
            }
        } else if (requestCode == 0X2DC) {
            // 0X2DC here is the supplier code request from onCreate.
            Bind(content);
        } else if (requestCode == 20840) {//上传图片成功
            // 20840 is the image upload; its whole response body becomes the imagesPath parameter.
            submitBase(content);
        }
    }

    @Override
    public void onFailure(Object content, int requestCode) {
        this.sumbittype = true;
        this.setLoadingDiaLog(false);
        Config.setRequestFailure(this, content);
    }

    public void Bind(final String mResponse) {
        // Reads the "num" field as the supplier number; rows are appended, so each call adds
        // another eighteen rows.
        JSONObject obj = JSON.parseObject(mResponse);
        getListData(mInfoList, obj.getString("num"));
        mInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 列表数据获取
     *
     * @param mInfoList
     * @param number
     */
    private void getListData(List<CustomAttrs> mInfoList, String number) {
        // The six arrays are parallel, with eighteen entries each, and index i describes row i;
        // typeKey holds the form field names sent by submitBase.
        String[] typeKey = new String[]{"number", "name", "customerType", "name1", "mobile1", "position1", "name2", "mobile2",
                "position2", "telephone", "telephoneTwo", "address", "telautogram", "web", "email", "QQ", "weChat", "remark"};
        String[] typeName = new String[]{
                "供应商编号", "供应商名称", "供应商类别", "第一联系人", "联系电话", "职务", "第二联系人", "联系电话", "职务", "固话(一)",
                "固话(二)", "供应商地址", "公司传真", "公司网址", "公司邮箱", "公司QQ", "公司微信", "备注"};
        String[] typeHint = new String[]{
                "请输入供应商编号", "请输入供应商名称", "请选择供应商类别", "请输入第一联系人", "请输入联系电话", "请输入职务", "请输入第二联系人", "请输入联系电话",
                "请输入职务", "请输入固话(一)", "请输入固话(二)", "请输入供应商地址", "请输入公司传真", "请输入公司网址", "请输入公司邮箱", "请输入公司QQ",
                "请输入公司微信", "请输入公司备注"};
        // Type 3 appears only at index 2 (supplier category, filled by a picker); every other row
        // is type 1, plain text.
        Integer[] typeNum = new Integer[]{1, 1, 3, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1};
        //1必填，0非必填
        Integer[] typeRequerd = new Integer[]{1, 1, 1, 1, 1, 0, 0, 0, 0,
                0, 0, 1, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < typeName.length; i++) {
            CustomAttrs mPhaseListDetailEntity = new CustomAttrs();
            // keyId runs from 100 to 117, which is why the category row is 102, the phones are 104
            // and 107 and the email is 114 elsewhere in this class.
            mPhaseListDetailEntity.keyId = 100 + i;
            mPhaseListDetailEntity.mSubmitParameters = typeKey[i];
            mPhaseListDetailEntity.name = typeName[i];
            mPhaseListDetailEntity.inputHint = typeHint[i];
            mPhaseListDetailEntity.type = typeNum[i];
            mPhaseListDetailEntity.isRequired = typeRequerd[i];
            // getType turns type 1 into isinput 1 (has an EditText) and leaves type 3 as 3.
            mPhaseListDetailEntity.isinput = this.getType(mPhaseListDetailEntity.type);
            // No keyId here is 1, 6 or 32, so text rows get the transparent icon and the category
            // row gets the arrow.
            mPhaseListDetailEntity.auIcon = getDefineTypeIcon(mPhaseListDetailEntity.type, mPhaseListDetailEntity.keyId);
            mPhaseListDetailEntity.auStr = "";
            if (i == 0) {//第一项填入服务端返回的编号
                mPhaseListDetailEntity.inputStr = number;
            } else {
                mPhaseListDetailEntity.inputStr = "";
            }

            // Index 17 is the remark row, the only row given a non-null mMoreAttrs list.
            if (17 == i) {//更多属性是一个数组
                mPhaseListDetailEntity.mMoreAttrs = new ArrayList<>();
            }

            mInfoList.add(mPhaseListDetailEntity);
        }
    }

    /**
     * Writes a chosen id and name from a broadcast into the row at the shared position, the last
     * row touched; a missing choseId becomes 0.
     */
    class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ChoseType")) {
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = intent.getIntExtra("choseId", 0);
                // choiseIdStr is set as text as well, and submitBase prefers it over choiseId when
                // it is non-empty.
                customAttrs.choiseIdStr = intent.getIntExtra("choseId", 0) + "";
                customAttrs.inputStr = intent.getStringExtra("choseName");
                mInfoList.set(position, customAttrs);
                try {
                    // Errors from the refresh are printed and ignored so a broadcast cannot crash
                    // the screen.
                    mInfoAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("ChoseBrand")) {
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = intent.getIntExtra("choseId", 0);
                customAttrs.choiseIdStr = intent.getIntExtra("choseId", 0) + "";
                customAttrs.inputStr = intent.getStringExtra("choseName");
                mInfoList.set(position, customAttrs);
                try {
                    mInfoAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initSwap() {

        // The adapter holds mInfoList itself, so rows later added by getListData show after a
        // notify call.
        mInfoAdapter = new NewAddSupplierAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
    }

    /**
     * Last row index reported by onItemClick, onAuxiliaryClick or onMobileRequest; read by the
     * date listener, the broadcast receiver and the category result.
     */
    private int position;

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            // The row's type and keyId pick the action in getDefineTypeIntent; any exception is
            // printed and the click is dropped.
            getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String focusableStatus) {
        this.position = position;
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {

    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String edString) {
        try {
            switch (mRecyView.getId()) {
                case R.id.customer_info_recycler:
                    // Copies each row's EditText text into mInfoList, but only when every row is a
                    // current child of the RecyclerView (list size equals child count); otherwise
                    // nothing is copied.
                    for (int j = 0; j < mCustomerInfo.getChildCount(); j++) {
                        if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                            // Only isinput 1 rows hold an EditText, found through the child's
                            // first LinearLayout; picker rows keep values set by their results.
                            if (mInfoList.get(j).isinput == 1) {
                                EditText edittext = (EditText) ((LinearLayout) (((LinearLayout) mCustomerInfo
                                        .getChildAt(j)).getChildAt(0))).findViewById(R.id.input_edit);
                                CustomAttrs customAttrs = mInfoList.get(j);
                                customAttrs.inputStr = edittext.getText().toString();
                                mInfoList.set(j, customAttrs);
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(NewAddSupplierActivity.this, "填写信息获取失败，请检查数据格式！");
        }

    }

    private void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> mList, final NewAddSupplierAdapter mAdapter) {

        // Type 8 rows open a date dialog that starts on today's date.
        if (type == 8) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog d = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    CustomAttrs mPhaseListDetailEntity = mList.get(position);
                    // DatePicker months are zero-based, so month 2 is written as 3; parts are not
                    // zero-padded, so the third month's fifth day ends in "-3-5".
                    mPhaseListDetailEntity.inputStr = year + "-" + (month + 1) + "-" + day;
                    mList.set(position, mPhaseListDetailEntity);
                    mAdapter.notifyItemChanged(position);
                }

            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Blocking descendant focus keeps the picker's fields from taking keyboard input, so
            // values are changed only by the spinners.
            d.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            d.show();
        } else if (type == 3) {//供应商类别选择
            // Only the category row (keyId 102) opens CheckSupplierTypeActivity; its answer
            // returns under request code 357.
            if (keyId == 102) {
                this.startActivityForResult(new Intent(this, CheckSupplierTypeActivity.class)
                        .putExtra("projectId", 0).putExtra("type", 1), 357);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0X2DC) {//多选图片成功
            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data
                        .getStringArrayListExtra("selector_results");
                // A successful pick replaces the whole photo selection with the returned list.
                mSelectView.setResults(path);
            }
        } else if (requestCode == 0X1) {//融云返回的信息
            if (resultCode == RESULT_OK) {
                // Returned files are added after the existing photos instead of replacing them.
                HashSet<FileInfo> sendSelectedFiles = (HashSet<FileInfo>) data
                        .getSerializableExtra("sendSelectedFiles");
                Iterator<FileInfo> iterator = sendSelectedFiles.iterator();
                ArrayList<String> resultsTemp = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    resultsTemp.add(mSelectView.getResults().get(i));
                }
                while (iterator.hasNext()) {
                    FileInfo fileInfo = iterator.next();
                    Uri uri = Uri.parse("file://" + fileInfo.getFilePath());
                    // From KITKAT on, AboutUsActivity.getPath resolves the file uri; older
                    // versions use the uri path directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        resultsTemp.add(AboutUsActivity.getPath(this, uri));
                    } else {
                        resultsTemp.add(uri.getPath());
                    }
                }
                mSelectView.setResults(resultsTemp);
            }
        } else if (requestCode == 357) {
            // Only result code 5414 counts; the id and name come from the "projectId" and
            // "projectName" extras.
            if (resultCode == 5414) {
                CustomAttrs mPhaseListDetailEntity = mInfoList.get(position);
                // Only choiseId is set here; submitBase sends choiseIdStr when it is non-empty and
                // falls back to choiseId otherwise.
                mPhaseListDetailEntity.choiseId = data.getIntExtra("projectId", 0);
                mPhaseListDetailEntity.inputStr = data.getStringExtra("projectName");
                mInfoList.set(position, mPhaseListDetailEntity);
                try {
                    mInfoAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //上传file
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its what value, starts a submission.
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * 提交数据
     */
    private void _submit() {
        setLoadingDiaLog(true);
        try {
            //存下数据
            for (int j = 0; j < mCustomerInfo.getChildCount(); j++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(j).isinput == 1) {
                        EditText edittext = (EditText) ((LinearLayout) (((LinearLayout) mCustomerInfo
                                .getChildAt(j)).getChildAt(0))).findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mInfoList.get(j);
                        customAttrs.inputStr = edittext.getText().toString();
                        mInfoList.set(j, customAttrs);
                    }
                }
            }

            // A failure hiding the keyboard is printed and does not stop the submission.
            try {
                closeInputMethod();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mSubmitMap.clear();
            boolean isSubmit = false;
            String submitErr = "";
            // Stops at the first failing row, in display order. Required means isRequired 1 or 2
            // with empty inputStr. For the category row, inputStr holds the chosen name, so
            // choosing a category satisfies the check.
            for (int i = 0; i < mInfoList.size(); i++) {
                if (((mInfoList.get(i).isRequired == 1) || (mInfoList.get(i).isRequired == 2)) && TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                    isSubmit = true;
                    submitErr = "必填项不能为空！";
                    break;
                }

                // The phone rows 104 and 107 and the email row 114 are format-checked only when
                // non-empty, so an empty optional second phone passes.
                if (mInfoList.get(i).keyId == 104 || mInfoList.get(i).keyId == 107) {//联系电话校验
                    if ((!TextUtils.isEmpty(mInfoList.get(i).inputStr)) && (!Validator.isMobile(mInfoList.get(i).inputStr))) {
                        submitErr = "联系电话格式不正确，请检查！";
                        isSubmit = true;
                        break;
                    } else {
                        mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                    }
                } else if (mInfoList.get(i).keyId == 114) {
                    if ((!TextUtils.isEmpty(mInfoList.get(i).inputStr)) && (!Validator.isEmail(mInfoList.get(i).inputStr))) {
                        submitErr = "邮箱格式不正确，请检查！";
                        isSubmit = true;
                        break;
                    } else {
                        mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                    }
                } else {
                    mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                }


            }
            //返回规则验证信息
            if (isSubmit) {
                ToastUtils.showShortCenterToast(this, submitErr);
                setLoadingDiaLog(false);
                return;
            }
            // While a request is in flight the flag is false and a repeated tap does nothing past
            // validation.
            if (sumbittype) {
                sumbittype = false;
                // The loading label changes only when there are photos to send.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }

                setLoadingDiaLog(true);
                // The upload call runs even with an empty photo list; the record is sent only
                // after it reports success under 20840.
                this._Volley().volleyUpload(mSelectView.getResults(),
                        20840, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(NewAddSupplierActivity.this, "填写信息获取失败，请检查数据格式！");
        }

    }

    /**
     * Builds the form from every row, keyed by mSubmitParameters. Category rows send the chosen id
     * and other rows send their text. isCreateAccount and projectId travel in the query string
     * instead of the form.
     */
    private void submitBase(String path) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> maps = new HashMap<>();
        for (int i = 0; i < mInfoList.size(); i++) {
            if (mInfoList.get(i).type == 3) {//选择类型提交所选ID
                if (TextUtils.isEmpty(mInfoList.get(i).choiseIdStr)) {
                    maps.put(mInfoList.get(i).mSubmitParameters, "" + mInfoList.get(i).choiseId);
                } else {
                    maps.put(mInfoList.get(i).mSubmitParameters, mInfoList.get(i).choiseIdStr);
                }
            } else {
                maps.put(mInfoList.get(i).mSubmitParameters, mInfoList.get(i).inputStr);
            }
        }
        // path is the raw upload response string from onSuccess.
        maps.put("imagesPath", path);
        setLoadingDiaLog(true);
        this._Volley().volleyStringRequest_POST("/newmobilehandle/newGoodsOrder.ashx?action=addsupplier&isCreateAccount=" + isCreateAccount
                + "&projectId=" + projectId, 20872, maps, this);
    }

    /**
     * Hides the soft keyboard through the decor view's window token, but only when the input
     * method reports itself active.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(getWindow().peekDecorView()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; skipping it would leak the receiver after the
        // activity ends.
        unregisterReceiver(broadCast);
        mInfoList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }

    /**
     * 辅助文字图标定义（自定义类型筛选）
     *
     * @param type
     * @param keyId
     * @return
     */
    private int getDefineTypeIcon(int type, int keyId) {
        int imageId = R.drawable.transparent;
        if (keyId == 1) {
            imageId = R.mipmap.icon_forms_tcontacts_n;
        } else if (type == 1 ||
                type == 2 || type == 9) {
            imageId = R.drawable.transparent;
        } else if (type == 8) {//日期
            imageId = R.mipmap.time2;
        } else if (type == 3 || type == 4 ||
                type == 5 || type == 6 || type == 7) {
            if (keyId == 6) {//日期
                imageId = R.mipmap.time2;
            } else if (keyId == 32) {
                imageId = R.drawable.transparent;
            } else {
                imageId = R.drawable.arrow;
            }
        }
        return imageId;
    }

    /**
     * 类别信息获取（自定义信息筛选）
     *
     * @param type
     * @return
     */
    public static int getType(int type) {
        int infoType = 0;
        if (type == 1 || type == 2 || type == 9) {//输入框
            infoType = 1;
        } else {
            infoType = type;
        }
        return infoType;
    }
}
