/*
 * Edits or creates a small fee bill for a project: a category, an amount, a remark, up to nine
 * images and, when the server enables it, an approval flow, which can be submitted right after
 * saving. init sends two GETs: code 357 for the flow settings and code 732 for the category list.
 * The 357 reply sends the bill-detail request 355 only when an existing bill is edited. A save
 * runs as a chain: onClick checks the input, uploads the images (20840), uploadData posts savebill
 * (20872), and for the approval button submit() then posts submitflowbill (291). Every reply comes
 * back through onSuccess and is told apart by its request code.
 */
package com.mobile.cloudcubic.home.project.dynamic.small_single_fee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 编辑小单费
 */

public class EditSmallSingleFeeActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private Button complement_added_process, complementBt;
    private EditText remarkTv, inputChangeMoney;
    /**
     * Stops double submission: it is cleared when a save starts and set back to true on failure,
     * on the 291 reply, on the final save reply, and before the reviewer dialog opens.
     */
    private boolean sumbittype = true;
    /**
     * typeId stays -1 until a category is picked or loaded, and onClick refuses to save while it
     * is -1; processId is the chosen flow, and isChonseFlow == 1 means a flow must be chosen.
     */
    private int projectId, billFeeId, goodsid, isChonseFlow, processId, workFlowCount, myWorkFlowId, typeId = -1, mCheckPeriodIndex;
    private String msgStr;
    private TextView mChangeReceivables, checkProcess;
    private RelativeLayout checkProcessRela;
    /**
     * Categories from the 732 reply, kept in the same order as the dialog items so that an item's
     * index picks its id.
     */
    private List<AllTitleBar> mFixedCollectionPeriod = new ArrayList<>();
    private ImageSelectView mSelectView;
    /**
     * Images for which Utils.mIncluteDomainUrl is true, kept aside so the picker only handles the
     * other images and its result can be appended after these.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * isRangePerson and isOldRangePerson are 0 except while a 801 reply is handled;
     * submitBillFeeId comes from the save reply; processOldId is the flow stored on the loaded
     * bill.
     */
    private int isRangePerson, isOldRangePerson, saveApproval, submitBillFeeId, processOldId;

    private void init() {
        complement_added_process = findViewById(R.id.complement_added_process);
        complementBt = findViewById(R.id.complement_added_follow_up);
        remarkTv = findViewById(R.id.remark_added_follow_up);
        inputChangeMoney = findViewById(R.id.input_changeMoney);//金额
        mChangeReceivables = findViewById(R.id.input_changereceivables);//选择小单费类别
        mChangeReceivables.setOnClickListener(this);
        checkProcessRela = findViewById(R.id.check_process_rela);
        checkProcess = findViewById(R.id.check_process);
        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Rebuilt from the current grid on every tap. With 3 images of the first kind and
                // 2 others, the picker allows 9 - 3 = 6 and starts with the 2 others selected.
                gallPics.clear();
                int initialSelect = 0;
                ArrayList<String> imgs = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        imgs.add(mSelectView.getResults().get(i));
                    } else {
                        initialSelect++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditSmallSingleFeeActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected(最多选择图片的个数)
                intent.putExtra("selector_max_image_number", 9 - initialSelect);
                // min size of image which will be shown; to filter tiny images (mainly icons)  (最小图片大小，比如过滤调一些小的icon)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not(是否显示相机按钮)
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", imgs);
                // Request code 732 here only reaches onActivityResult, while the Volley request
                // with code 732 reaches onSuccess, so the two do not clash.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        projectId = getIntent().getIntExtra("projectId", 0);
        goodsid = getIntent().getIntExtra("goodsid", 0);
        // A billFeeId above 0 means an existing bill is edited; 0 means a new one, and it is sent
        // as the id in savebill either way.
        billFeeId = getIntent().getIntExtra("id", 0);

        complementBt.setOnClickListener(this);
        complement_added_process.setOnClickListener(this);
        checkProcessRela.setOnClickListener(this);

        // The reply to this request decides whether flows are used and, in edit mode, sends the
        // detail request, so bill data always lands after the default flow and overrides it.
        _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=checkischonseflow&projectId=" + projectId + "&goodsid=" + goodsid + "&billType=" + getIntent().getIntExtra("billType", 0), 357, this);

        _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=billtypelist&projectId=" + projectId, 732, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_orderactivity_smallsinglefee_activity);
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
        // saveApproval is reset on every click; the approval button sets it to 1 and then falls
        // through into the save case, so the save reply goes on to submit().
        saveApproval = 0;
        switch (v.getId()) {
            case R.id.complement_added_process:
                saveApproval = 1;
            case R.id.complement_added_follow_up:
                if (typeId == -1) {
                    ToastUtils.showShortToast(context, "请选择小单费类别");
                    return;
                }
                if (TextUtils.isEmpty(inputChangeMoney.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入小单费金额");
                    return;
                }
                // Flows are required but none exist for the user, so the server's own message is
                // shown.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }

                // Only the first tap starts a save; later taps do nothing until sumbittype is set
                // back to true.
                if (sumbittype) {
                    sumbittype = false;
                    setLoadingDiaLog(true);
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    // The upload is sent even when there are no images, because its 20840 reply is
                    // what starts uploadData.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
            case R.id.input_changereceivables:
                // When the category list has not arrived or is empty, the dialog opens with no
                // items.
                String[] ss = new String[mFixedCollectionPeriod.size()];
                for (int i = 0; i < mFixedCollectionPeriod.size(); i++) {
                    ss[i] = mFixedCollectionPeriod.get(i).name;
                }
                showSingleChoiceDialog(ss);
                break;
            case R.id.check_process_rela:
                Intent intent = new Intent(this, CheckProcessActivity.class);
                // Type 22 is also the type passed to SelectNodeReviewerManager in submit(), so
                // both screens work on the same kind of bill.
                intent.putExtra("type", 22);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 291);
                break;
        }
    }

    /**
     * 创建单选框
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择类别");
        // mCheckPeriodIndex starts at 0, so the first item is shown as checked before anything is
        // picked, and afterwards the last picked item is.
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckPeriodIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckPeriodIndex = which;
                // Relies on single_list having been built from mFixedCollectionPeriod in the same
                // order.
                typeId = mFixedCollectionPeriod.get(which).id;
                mChangeReceivables.setText(single_list[which]);
                dialog.dismiss();
            }
        });
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog not = singleChoiceDialog.create();
        not.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        not.show();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is closed for every reply; branches that go on to another request
        // open it again.
        setLoadingDiaLog(false);
        JSONObject object;
        if (code == 20840) {
            // The upload reply is the comma-separated path string of the new images; it may be
            // empty, which uploadData handles.
            uploadData(result);
            return;
        } else if (code == 357) {
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                object = JSON.parseObject(object.getString("data"));
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                isChonseFlow = object.getIntValue("isEnable");//是否选择信息流
                // When flows are off, only the process row is hidden; the approval button keeps
                // the visibility it already has.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                    complement_added_process.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // This is the server's default flow; in edit mode the 355 reply replaces it with
                // the bill's own flow.
                processId = object.getIntValue("workFlowId");//流动Id
                checkProcess.setText(object.getString("workFlowName"));
                if (billFeeId > 0) {//编辑状态
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=billdetail&id=" + billFeeId + "&projectId=" + projectId, 355, this);
                }
            } else if (object.getIntValue("status") == 500) {
                DialogBox.alert(this, object.getString("msg"));
            }
            return;
        } else if (code == 732) {
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                object = JSON.parseObject(object.getString("data"));
                String rows = object.getString("rows");
                JSONArray arrays = JSON.parseArray(rows);
                // The list is cleared before it is refilled, so a repeated reply does not add
                // duplicate categories.
                mFixedCollectionPeriod.clear();
                if (arrays != null) {
                    for (int i = 0; i < arrays.size(); i++) {
                        object = arrays.getJSONObject(i);
                        AllTitleBar allTitleBar = new AllTitleBar();
                        allTitleBar.id = object.getIntValue("id");
                        allTitleBar.name = object.getString("name");
                        mFixedCollectionPeriod.add(allTitleBar);
                    }
                }
            } else if (object.getIntValue("status") == 500) {
                DialogBox.alert(this, object.getString("msg"));
            }
            return;
        } else if (code == 355) {
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                object = JSON.parseObject(object.getString("data"));

                typeId = object.getIntValue("type");
                mChangeReceivables.setText(object.getString("typeStr"));
                inputChangeMoney.setText(object.getString("money"));
                processId = object.getIntValue("workFlow");
                // processOldId keeps the loaded flow, so submit() can tell whether the user picked
                // another flow.
                processOldId = object.getIntValue("workFlow");
                myWorkFlowId = object.getIntValue("myWorkFlow");//本人在审批流程中编号
                checkProcess.setText(object.getString("workFlowStr"));
                remarkTv.setText(object.getString("remark"));

                // In edit mode, the process row and the approval button show when the saved fee
                // has a flow or the 357 reply enabled flows.
                if (processId > 0 || isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                    complement_added_process.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                    complement_added_process.setVisibility(View.GONE);
                }

                // Paths are turned into full URLs, which makes them count as existing images in
                // the picker and in uploadData.
                JSONArray photoArray = JSON.parseArray(object.getString("imageRows"));
                if (photoArray != null) {
                    for (int i = 0; i < photoArray.size(); i++) {
                        object = JSON.parseObject(photoArray.get(i).toString());
                        if (object != null) {
                            gallPics.add(Utils.getImageFileUrl(object.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
            return;
        } else if (code == 291) {
            object = Utils.jsonIsTrue(result);
            // A reply to a flow submission, whether sent directly or through the reviewer dialog,
            // unlocks saving again.
            sumbittype = true;
            if (object.getIntValue("status") == 200) {
                DialogBox.alertFins(context, object.getString("msg"), true);
            } else if (object.getIntValue("status") == 801) {
                // 801 means reviewers must be picked. Both flags get the same value, so submit()
                // takes the reviewer path whichever flow is chosen. The node id goes to
                // preferences, and onDestroy resets it.
                isRangePerson = object.getIntValue("isRangePerson");
                isOldRangePerson = object.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", object.getIntValue("rangePersonnodeId"));
                submit();
                // submit() runs synchronously above, so the flags go back to 0 right after and a
                // later submit() sends the request directly.
                isRangePerson = 0;
                isOldRangePerson = 0;
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
            return;
        }

        // Only the savebill reply (20872) gets here; with status 200 it goes on, and other codes
        // with 200 do nothing.
        object = Utils.jsonIsTrue(result);
        sumbittype = true;
        if (object.getIntValue("status") == 200) {
            if (code == 20872) {
                // The id of the saved bill, used by submit() to submit that bill for approval.
                submitBillFeeId = JSON.parseObject(object.getString("data")).getIntValue("id");
                if (saveApproval == 1) {
                    submit();
                } else {
                    DialogBox.alertFins(context, object.getString("msg"), true);
                }
            }
        } else {
            DialogBox.alert(context, object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "编辑小单费";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the node id that the 801 branch stored, so a later screen does not see it.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
    }

    private void submit() {
        // The flag is read from isOldRangePerson when the flow is unchanged and from isRangePerson
        // otherwise. Outside the 801 branch both are 0, so the first call always sends the GET
        // directly.
        if ((processId == processOldId ? isOldRangePerson : isRangePerson) == 1) {
            setLoadingDiaLog(false);
            sumbittype = true;
            // The reviewer manager sends the same submitflowbill URL with code 291, so its reply
            // comes back to onSuccess like a direct submit.
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 22).getView("/newmobilehandle/newGoodsOrder.ashx?action=submitflowbill&id=" + submitBillFeeId + "&projectId=" + projectId + "&flowId=" + processId, new HashMap<String, String>(), 291);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=submitflowbill&id=" + submitBillFeeId + "&projectId=" + projectId + "&flowId=" + processId, 291, this);
        }
    }

    // 数据提交中
    private void uploadData(String photoList) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");

        String remark = remarkTv.getText().toString().trim();
        Map<String, String> params = new HashMap<String, String>();
        params.put("isEnableFlow", "" + isChonseFlow);
        params.put("remark", remark);
        params.put("money", inputChangeMoney.getText().toString());
        params.put("type", "" + typeId);

        // Joins the existing server images with the host removed; with results "Hx.jpg",
        // "local.jpg" and "Hy.jpg" for host H, this gives "x.jpg,y.jpg".
        String imagePath = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (imagePath.equals("")) {
                    imagePath += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    imagePath += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }

        if (photoList.equals("")) {
            params.put("imagePath", imagePath);
        } else {
            // Existing and newly uploaded paths are joined with a comma, and neither side adds a
            // stray comma when the other is empty.
            params.put("imagePath", imagePath.equals("") ? photoList : imagePath + "," + photoList);
        }
        // id=0 creates a bill and a positive id updates it; flowId is the currently selected flow.
        _Volley().volleyStringRequest_POST("/newmobilehandle/newGoodsOrder.ashx?action=savebill&projectId=" + projectId + "&goodsid=" + goodsid + "&id=" + billFeeId + "&billType=" + getIntent().getIntExtra("billType", 0) + "&flowId=" + processId, 20872, params, this);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused EditText, the soft keyboard is hidden before the
        // event is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // All other actions go to the window first and reach onTouchEvent only when nothing in the
        // window handles them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean shouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on the field's edge counts as outside and
            // hides the keyboard.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 293 carries the flow chosen in CheckProcessActivity; data is read without a
        // null check on this path.
        if (requestCode == 291 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 732 && data != null) {
            // The picker returns the whole new selection of other images, which replaces the old
            // ones and goes after the kept gallPics entries; for example, 3 kept and 4 picked give
            // 7 images in the grid.
            ArrayList<String> imgs = data.getStringArrayListExtra("selector_results");
            ArrayList<String> imgNames = new ArrayList<String>();
            for (int i = 0; i < gallPics.size(); i++) {
                imgNames.add(gallPics.get(i));
            }

            for (int i = 0; i < imgs.size(); i++) {
                imgNames.add(imgs.get(i));
            }
            mSelectView.setResults(imgNames);
        }
    }
}
