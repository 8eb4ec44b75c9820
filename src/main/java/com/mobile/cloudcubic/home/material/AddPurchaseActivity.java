/*
 * Screen for creating a material purchase request: it loads a new bill number from the server,
 * lets the user pick up to three images and a start and end date, then submits. Submitting chains
 * two requests: the images are uploaded first (tag 20840), and the upload response goes to
 * setloadpath, which posts the form with it (tag 20872). A status of 200 then shows a success
 * dialog that leads to BillOfMaterialActivity for the new record. Both network callbacks branch on
 * the integer tag, and the sumbittype flag blocks a second submit until the form request returns
 * or any request fails. One DatePickerDialog serves both date fields, with dateTarget choosing
 * which one it writes.
 */
package com.mobile.cloudcubic.home.material;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AddPurchaseActivity extends BaseActivity implements View.OnClickListener {
    private Button update_tijiao;
    private TextView matebeizhu_ed;
    /**
     * Both come from the launching bundle; pid is sent as pId when adding and passed on to the
     * next screen.
     */
    private int pid,djid;
    private DatePickerDialog startDialog; //起始时间弹窗
    private TextView startBtn; //提交 起始时间
    private TextView stopDate_bt; //提交 截止时间
    private TextView djnumber_tx; //单据编号
    private int dateTarget;
    private ImageSelectView mSelectView;
    /**
     * Bill number from the load response (tag 357), sent as djNum on submit; it stays null until
     * that response arrives.
     */
    private String djNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a Bundle under "data", or the next line throws
        // NullPointerException; a missing int key reads as 0.
        Bundle bundle = this.getIntent().getBundleExtra("data");
        pid = bundle.getInt("id");
        djid = bundle.getInt("djid");
        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);
        startBtn = (TextView) findViewById(R.id.startDate_bt);
        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(3);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The current picks are sent as the initial selection so reopening keeps them; 732
                // is the request code checked in onActivityResult.
                Intent intent = new Intent(AddPurchaseActivity.this, ImagesSelectorActivity.class);
                // 最大选择图片数量
                intent.putExtra("selector_max_image_number", 3);
                // 最小图片大小
                intent.putExtra("selector_min_image_size", 100000);
                // 是否显示拍摄图片
                intent.putExtra("selector_show_camera", true);
                //默认选择
                intent.putStringArrayListExtra("selector_initial_selected_list",
                        mSelectView.getResults());
                // 开始
                startActivityForResult(intent, 732);
            }
        });

        startBtn.setOnClickListener(this); //起始时间
        stopDate_bt.setOnClickListener(this); //截止时间
        update_tijiao.setOnClickListener(this); //提交
        // Fetches the bill number; the reply is handled in onSuccess under tag 357.
        _Volley().volleyRequest_GET("/mobileHandle/materialapply/AddApply.ashx?action=load"
                ,357,this);
        // Creates startDialog, which both date clicks show, so it must run before any date field
        // can be tapped.
        inItFind();
    }


    @Override
    protected String setTitleString() {
        return "新增申购";
    }

    @Override
    public void onSuccess(String result, int tag) {
        if (tag == 357){
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            djNum = object.getString("num");
            djnumber_tx.setText(""+djNum);
        }else if (tag == 20872){
            setLoadingDiaLog(false);
            // Submit is enabled again before the status check, so a non-200 reply also allows a
            // retry.
            sumbittype = true;
            JSONObject jSon = JSON.parseObject(result);
            int status = jSon.getIntValue("status");
            if (status == 200) {
                // The new record's id is read from the "data" member, parsed as a second JSON
                // string.
                int purchaseId = JSON.parseObject(jSon.getString("data")).getIntValue("id");
                Intent intent = new Intent(AddPurchaseActivity.this, BillOfMaterialActivity.class);
                Bundle bundle = new Bundle();
                String title = "材料申购";
                bundle.putString("title", title);
                bundle.putInt("ID", purchaseId);
                bundle.putInt("id",pid);
                bundle.putInt("num",7);
                intent.putExtra("data",bundle);
                DialogBox.alertIntent(AddPurchaseActivity.this, "添加成功",intent);
            }
        }else if (tag == 20840){ // 上传图片
            // The upload's raw response string becomes the sgImgUrl form field.
            setloadpath(result);
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        // Any failure hides the loading dialog and enables submit again; both branches report the
        // error the same way.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (tag == 20840){ // 上传图片
            Config.setRequestFailure(AddPurchaseActivity.this,result);
        }else {
            Config.setRequestFailure(AddPurchaseActivity.this,result);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_addpurchase_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
    /**
     * True while submitting is allowed. A tap clears it; it is set again on the form reply (20872)
     * or on any failure, not on upload success alone.
     */
    private Boolean sumbittype = true; // 提交状态 防止连点

    @Override
    public void onClick(View v) {
        String text;
        switch (v.getId()) {
            case R.id.update_tijiao: // 提交
                if (sumbittype) {
                    sumbittype = false;
                    // The upload request is made whether or not images are selected; only the
                    // loading caption depends on it.
                    if (mSelectView.getResults().size() > 0) {
                        text = "上传图片中";
                        setLoadingContent(text);
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(),
                            20840, this);
                }
                break;
            case R.id.startDate_bt: // 起始时间
                // dateTarget tells the shared dialog which field to write to: 1 is the start date, 2 is
                // the end date.
                dateTarget = 1;
                startDialog.show();
                break;
            case R.id.stopDate_bt: // 截止时间
                dateTarget = 2;
                startDialog.show();
                break;
        }
    }

    /**
     * 添加数据
     * @param avatars 上传图片结果
     */
    public void setloadpath(String avatars) {
        if (mSelectView.getResults().size() > 0) {
            String text = "数据提交中";
            setLoadingContent(text);
        }
        String remark = matebeizhu_ed.getText().toString();  //备注
        String sdata = startBtn.getText().toString(); //起始时间
        String edata = stopDate_bt.getText().toString(); //截止时间
        // The toast does not return from the method, so the request below is still built with
        // whatever text the date fields hold.
        if (sdata.equals("请选择") || edata.equals("请选择")) {
            ToastUtils.showShortToast(this,"请选择日期");
        }
        // The keys are the form field names the add request sends.
        Map data = new HashMap<>();
        try {
            // UTF-8 is always supported in Java, so the catch is not reached for this charset.
            data.put("bz", URLDecoder.decode(remark, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        data.put("djDate", sdata);
        data.put("jhdata", edata);
        data.put("djNum", djNum);
        data.put("sgImgUrl", avatars);
        // pid is appended to the query string; the other parameters in it are fixed.
        _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/AddApply.ashx?action=add&phoneType=ios&djId=-1&ids=&nums=&pId=" + pid,
                20872, data, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the selector's result with RESULT_OK replaces the picks; cancelling keeps the
        // previous selection.
        if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(images);
            }
        }
    }

    /**
     * 实例化弹窗
     */
    private void inItFind() {
        // The current date is both the dialog's initial date and, below, its earliest allowed
        // date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayofmonth = calendar.get(Calendar.DAY_OF_MONTH);

        startDialog = new DatePickerDialog(AddPurchaseActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, hence +1, and the "00" pattern pads: monthOfYear 2
                // and dayOfMonth 5 give "03" and "05".
                DecimalFormat m = new DecimalFormat("00");
                String ms = m.format(monthOfYear + 1);
                String md = m.format(dayOfMonth);
                if (dateTarget == 1) {
                    startBtn.setText(year + "-" + ms + "-" + md);
                } else if (dateTarget == 2) {
                    stopDate_bt.setText(year + "-" + ms + "-" + md);
                }
            }
        }, year, month, dayofmonth);

        // Keeps the picker's inner fields from taking focus, so values are changed by scrolling,
        // not by typing.
        startDialog.getDatePicker().setDescendantFocusability(
                DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The minimum is the current moment, so neither field can be set to a past day.
        startDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
    }
}
