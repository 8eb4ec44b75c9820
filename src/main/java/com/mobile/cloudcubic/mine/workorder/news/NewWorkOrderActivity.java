/*
 * Collects a new work order's type, priority, title, optional contact phone, description and up to
 * nine images, then submits it in two requests. Tapping type or priority fetches a list from the
 * server and shows it in a single-choice dialog that stores the chosen id. selectId records which
 * of the two lists a reply belongs to. Submit checks the fields, uploads the selected images, and
 * on that reply posts the form with the upload result as the file list. The typetrue flag blocks a
 * second submit until the add request returns or any request fails; on success an "AllWorkOrder"
 * event is posted and the screen closes.
 */
package com.mobile.cloudcubic.mine.workorder.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.news.utils.BubblePopupWindow;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新建工单
 */
public class NewWorkOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView typeTx;
    private TextView priorityTx;
    private EditText titleEdit;
    private EditText mobileEdit;
    private EditText remarkEdit;

    /**
     * Set in onClick before each list request and read again when the reply arrives and when the
     * dialog is confirmed, so it decides whether the chosen id lands in typeId or priorityId.
     */
    private int selectId;//1选择类型，2选择优先级

    private ImageSelectView mSelectView;

    /**
     * Zero means nothing chosen yet; the submit checks treat 0 as missing, for priorityId as well.
     */
    private int typeId;//类型id
    private int priorityId;//优先级id

    /**
     * True while no submission is in flight; cleared when submit starts and set back by the add
     * reply or by onFailure.
     */
    private boolean typetrue = true;//防重复提交

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_new_workorder_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeTx = (TextView) findViewById(R.id.type_tx);
        priorityTx = (TextView) findViewById(R.id.priority_tx);
        titleEdit = (EditText) findViewById(R.id.input_work_order_title);
        mobileEdit = (EditText) findViewById(R.id.input_work_order_mobile);
        remarkEdit = (EditText) findViewById(R.id.sign_remark_ed);

        typeTx.setOnClickListener(this);
        priorityTx.setOnClickListener(this);
        findViewById(R.id.explain_view).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        // Nine cells, matching the nine-image limit passed to the selector below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewWorkOrderActivity.this, ImagesSelectorActivity.class);
                // max number of images
                intent.putExtra("selector_max_image_number", 9);
                // min image size, whose width or height should be larger than min size
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 0x2dc);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_tx://选择类型
                selectId = 1;
                setLoadingDiaLog(true);
                // Both list requests use id 357, the same value as the 0x165 case in onSuccess, so
                // one reply path serves type and priority.
                _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=categorylist", 357, NewWorkOrderActivity.this);
                break;
            case R.id.priority_tx://选择优先级
                selectId = 2;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=prioritylist", 357, NewWorkOrderActivity.this);
                break;
            case R.id.explain_view://附件说明按钮
                BubblePopupWindow mBubblePopupWindow = new BubblePopupWindow(NewWorkOrderActivity.this);
                View bubbleView = LayoutInflater.from(NewWorkOrderActivity.this).inflate(R.layout.all_bubble_popup_view, null);
                ((TextView) bubbleView.findViewById(R.id.hint_tx)).setText("支持jpg、png、txt、rar、doc、xls格式，最大不超过5M，且最多上传9张图片");
                mBubblePopupWindow.setBubbleView(bubbleView);
                mBubblePopupWindow.show(findViewById(R.id.explain_view), Gravity.TOP, 0);
                break;
            // Checks run in the order type, title, priority, description; the first failure shows
            // a toast and stops the submit. The phone field is optional.
            case R.id.submit_btn://提交
                //类型
                if (typeId == 0) {
                    ToastUtils.showShortCenterToast(NewWorkOrderActivity.this, "请选择类型");
                    break;
                } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    ToastUtils.showShortCenterToast(NewWorkOrderActivity.this, "请输入标题");
                    break;
                } else if (priorityId == 0) {
                    ToastUtils.showShortCenterToast(NewWorkOrderActivity.this, "请选择优先级");
                    break;
                } else if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
                    ToastUtils.showShortCenterToast(NewWorkOrderActivity.this, "请输入描述");
                    break;
                }
                // Only the first tap proceeds while a submission is in flight; further taps fall
                // through to break.
                if (typetrue) {
                    typetrue = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // Images are uploaded first, even when the list is empty; the reply under
                    // 0x5168 goes to setloadpath, which then sends the form itself.
                    _Volley().volleyUpload(mSelectView.getResults(), 0x5168, this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int id) {
        switch (id) {
            case 0x5168://附件信息
                setloadpath(result);
                break;
            case 0x5188://工单新增
                setLoadingDiaLog(false);
                // Re-enables submit whatever the server status, so a rejected order can be
                // corrected and sent again.
                typetrue = true;
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    // Posted before finish so any subscriber listening for this string can refresh
                    // its list of work orders.
                    EventBus.getDefault().post("AllWorkOrder");
                    ToastUtils.showShortCenterToast(NewWorkOrderActivity.this, object.getString("msg"));
                    finish();
                } else {
                    DialogBox.alert(NewWorkOrderActivity.this, object.getString("msg"));
                }
                break;
            case 0x165://类型/优先级数组
                setLoadingDiaLog(false);
                getDesignType(result);
                break;
        }
    }

    /**
     * 类型
     *
     * @param result
     */
    private void getDesignType(String result) {
        // Builds parallel title and id arrays from data.rows, where index i of each describes the
        // same row. A non-200 status or a missing rows array shows nothing, and an empty array
        // shows a toast instead of a dialog.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONArray datarows = object.getJSONObject("data").getJSONArray("rows");
            if (datarows != null) {
                String[] types = new String[datarows.size()];
                Integer[] ids = new Integer[datarows.size()];
                for (int i = 0; i < datarows.size(); i++) {
                    JSONObject dataobject = datarows.getJSONObject(i);
                    ids[i] = dataobject.getIntValue("id");
                    types[i] = dataobject.getString("title");
                }
                if (types.length == 0) {
                    ToastUtils.showShortCenterToast(NewWorkOrderActivity.this, "暂无内容可选");
                    return;
                }
                // selectId holds the value from the latest tap, and the current id is passed so
                // the dialog can pre-check it.
                if (selectId == 1) {
                    choiseSingleData(types, ids, "请选择类型", typeTx, typeId);
                } else {
                    choiseSingleData(types, ids, "请选择优先级", priorityTx, priorityId);
                }
            }
        }
    }

    /**
     * 选择单个数组
     *
     * @param args
     */
    private void choiseSingleData(final String[] args, final Integer[] ids, String title, final TextView textView, int Id) {
        // Kept in a one-element array so the anonymous listeners can both write and read it. It
        // starts at 0, so confirming without tapping an item picks the first entry.
        final int[] whichPosition = {0};
        // -1 leaves every item unchecked. It stays -1 when Id matches no entry, as with the
        // initial 0 unless a server id is 0. Example: ids {4, 7, 9} with Id 7 gives position 1.
        int position = -1;
        for (int i = 0; i < ids.length; i++) {
            // Comparing the Integer element with the int unboxes it, so the values are compared,
            // not the references.
            if (ids[i] == Id) {
                position = i;
                whichPosition[0] = i;
                break;
            }
        }
        new AlertDialog.Builder(NewWorkOrderActivity.this)
                .setTitle(title)//设置对话框标题
                .setSingleChoiceItems(args, position, new DialogInterface.OnClickListener() {//设置一个单项选择下拉框

                    /**
                     * 参数 dialog: 被点击的dialog
                     * which: 下标，从0开始，选的是哪个
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The shown title and the stored id come from the same index of the parallel
                // arrays.
                textView.setText(args[whichPosition[0]]);
                if (selectId == 1) {//类型id
                    typeId = ids[whichPosition[0]];
                } else {//优先级id
                    priorityId = ids[whichPosition[0]];
                }
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 失败
     */
    @Override
    public void onFailure(Object error, int id) {
        // Any failed request, including a list fetch, re-enables submit and hides the loading
        // dialog.
        typetrue = true;
        setLoadingDiaLog(false);
        switch (id) {
            case 0x5168://附件信息
                Config.setRequestFailure(this, error);
                break;
            default:
                Config.setRequestFailure(this, error);
                break;
        }
    }

    /**
     * Sends the add request with the upload reply s passed as filelist. The field values are read
     * here, when the upload has finished, not when submit was tapped. An empty phone field falls
     * back to Utils.getUsername.
     */
    private void setloadpath(String s) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<>();
        map.put("category_id", typeId + "");
        map.put("title", titleEdit.getText().toString());
        map.put("priority", priorityId + "");
        map.put("txmobile", TextUtils.isEmpty(mobileEdit.getText().toString()) ? Utils.getUsername(NewWorkOrderActivity.this) : mobileEdit.getText().toString());
        map.put("content", remarkEdit.getText().toString());
        map.put("companycode", SharePreferencesUtils.getBasePreferencesStr(NewWorkOrderActivity.this, "permission_params_companycode"));
        map.put("filelist", s);
        _Volley().volleyStringRequest_POST("/mobileHandle/workorder/workorderhandler.ashx?action=add", 0x5188, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x2dc:
                if (resultCode == RESULT_OK) {
                    // The selector was started with the current list as its initial selection, so
                    // the list it returns is the whole selection that setResults receives.
                    ArrayList<String> list = data.getStringArrayListExtra("selector_results");
                    mSelectView.setResults(list);
                }
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "新建工单";
    }
}
