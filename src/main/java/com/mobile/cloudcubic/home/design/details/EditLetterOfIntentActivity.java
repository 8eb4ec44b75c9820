/*
 * Loads an existing letter of intent for a project deposit and lets the user edit it and save it
 * back. On creation it reads the project id, letter id and type from the launching Intent and
 * sends a GET whose response fills the name, amount, remark, type label and image grid. Saving can
 * come from the header action (submit type 0) or the bottom button (submit type 1). Either one
 * checks the name and amount, then uploads the selector's images, and the upload response is
 * handed to submitData, which POSTs the edit. Numeric request codes route each async response
 * through onSuccess or onFailure, and isSubmit keeps a second upload from starting while one is in
 * progress.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditLetterOfIntentActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mAddLinear;
    private ImageSelectView mSelectView;
    private TextView typeTv;
    private EditText namePayment, downPayment,  inputContact;
    private Button mContractSaveBtn;// 保存按钮
    /**
     * Set when an upload starts. It is cleared only by the edit POST's response or by onFailure,
     * so further save taps are ignored until then.
     */
    private boolean isSubmit;
    /**
     * isSubmitType is sent as submittype; typeId is sent as lettertype and activityId as
     * activityid; letterId starts from the Intent and is overwritten by the loaded details.
     */
    private int projectId, isSubmitType,letterId,type,typeId,activityId;

    /**
     * Parallel arrays filled by getDateList: a dialog index picks the title from mDesignType and
     * the id at the same index from mDesingTypeId.
     */
    private String[] mDesignType = null;
    private int[] mDesingTypeId = null;
    /**
     * Index preselected in the activity dialog; it starts at 0, so the first item is checked the
     * first time the dialog opens.
     */
    private int mCheckTypeId;
    /**
     * Images already on the server (results that pass Utils.mIncluteDomainUrl), kept so they
     * survive a new pick from the image selector.
     */
    private ArrayList<String> gallPics = new ArrayList<String>();
    /**
     * View id that initConstruction gives the activity choice row; onClick compares against it to
     * open the dialog.
     */
    int designTypeViewId = 100001052;
    private LinearLayout typeLinear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Each extra falls back to 0 when the Intent lacks it.
        projectId=getIntent().getIntExtra("projectId",0);
        letterId=getIntent().getIntExtra("id",0);
        type=getIntent().getIntExtra("type",0);

        setOperationContent("保存");

        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);// 可添加的内容
        typeLinear = (LinearLayout) findViewById(R.id.type_linear);

        typeLinear.setOnClickListener(this);

        typeTv = (TextView) findViewById(R.id.tv_type);

        typeTv.setOnClickListener(this);

        namePayment = (EditText) findViewById(R.id.name_payment);
        downPayment = (EditText) findViewById(R.id.down_payment);
        inputContact = (EditText) findViewById(R.id.input_letterocontent);

        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Rebuilds gallPics from the current results: server images are kept and counted,
                // and local paths are passed back to the picker as its initial selection.
                gallPics.clear();
                int seletNum = 0;
                ArrayList<String> mSeletImags = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        mSeletImags.add(mSelectView.getResults().get(i));
                    } else {
                        seletNum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditLetterOfIntentActivity.this, ImagesSelectorActivity.class);
                // The picker limit is what remains of nine, e.g. three server images leave room
                // for six more.
                intent.putExtra("selector_max_image_number", 9 - seletNum);// 图片最多上传9张
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSeletImags);
                // The picker's result comes back in onActivityResult under 732.
                startActivityForResult(intent, 732);
            }
        });
        setLoadingDiaLog(true);
        // Response code 355 sends the details to getDetailsList.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=detailv1&id=" + letterId+"&type="+type,355,this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == designTypeViewId) {
            showSingleChoiceDialog(mDesignType);
        } else if (v.getId() == R.id.contractsave_btn) {
            if (namePayment.getText().length() == 0){
                ToastUtils.showShortCenterToast(this,"定金名称不能为空!");
                return;
            }
            if (downPayment.getText().length() == 0){
                ToastUtils.showShortCenterToast(this,"应收定金不能为空!");
                return;
            }
            try {
                // Only an amount that parses to exactly zero is rejected. A parse failure is
                // logged and the submit stops.
                if (Double.valueOf(downPayment.getText().toString())==0){
                    ToastUtils.showShortCenterToast(this,"应收定金不能为0");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortCenterToast(this,"应收定金格式不正确");
                return;
            }
            // The bottom button marks the save as submit type 1.
            isSubmitType = 1;
            if (!isSubmit) {
                isSubmit = true;
                ArrayList<String> mSeletImags = new ArrayList<String>();
                // Local paths are counted only to choose the loading text; the whole result list,
                // server URLs included, is passed to the upload.
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        mSeletImags.add(mSelectView.getResults().get(i));
                    }
                }
                if (mSeletImags.size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // A successful upload returns under 20840, and onSuccess hands its string to
                // submitData as the new image paths.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }else if (v.getId() == R.id.type_linear) {
            // The letter type is picked in another activity launched with type 3; a result code of
            // 293 is handled in onActivityResult.
            startActivityForResult(new Intent(this, SelectPurchaseOrderSupplierActivity.class)
                    .putExtra("type",3), 357);
        }
    }

    private void submitData(String result) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", namePayment.getText().toString());
        map.put("money", downPayment.getText().toString());
        map.put("activityid", activityId+"");
        map.put("lettertype", typeId+"");
        map.put("remark", inputContact.getText().toString());

        // Joins the server images with the host removed, comma separated. E.g. results
        // [host+"/a.jpg", "/sdcard/b.jpg"] give pathString "/a.jpg"; with upload result "x" the
        // path sent is "/a.jpg,x".
        String pathString = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (pathString.equals("")) {
                    pathString += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    pathString += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // An empty upload result means no new paths, so only the server images are sent.
        if (result.equals("")) {
            map.put("path", pathString);
        } else {
            map.put("path", pathString.equals("") ? result : pathString+","+result);
        }
        // The reply comes back under 20872.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/letterInfoHandle.ashx?action=editv1&version=1&id="+letterId+"&projectid=" + projectId+"&submittype=" + isSubmitType+"&type=" + type, 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The request code picks the handler: 20840 upload done, 20872 edit saved, 357 list of
        // types, 355 letter details.
        if (code == 20840) {
            submitData(result);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            // Cleared here rather than when the upload finishes, so the whole upload-then-POST
            // sequence counts as one save.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                // On success, broadcasts "project_topayfor" before showing the server message.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_topayfor"}, true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if (code == 357) {
            setLoadingDiaLog(false);
            getDateList(result);
        }else if (code == 355) {
            setLoadingDiaLog(false);
            getDetailsList(result);
        }

    }
    /**
     * Returns early with the server message when the status is not 200, and also returns when data
     * is missing. Otherwise it fills the parallel title and id arrays from data.row.
     */
    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        int status = jsonObject.getIntValue("status");
        if (status != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }
        // data is read as a string from the raw response and parsed again as its own object.
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (object == null) return;
        JSONArray jsonArray = JSON.parseArray(object.getString("row"));
        if (jsonArray != null) {
            mDesignType = new String[jsonArray.size()];
            mDesingTypeId = new int[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jb = jsonArray.getJSONObject(i);
                mDesingTypeId[i] = jb.getIntValue("id");
                mDesignType[i] = jb.getString("title");
            }
        }
        setLoadingDiaLog(true);
        // Sends the list request under code 355, whose response onSuccess passes to
        // getDetailsList.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=list&projectid=" + projectId, 355, this);
        }private void getDetailsList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        int status = jsonObject.getIntValue("status");
        if (status != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (object == null) return;

        // The server values replace the ids from the Intent and earlier picks, so the next POST
        // uses the loaded letter's id, activity and type.
        letterId=object.getIntValue("id");
        activityId=object.getIntValue("activeId");
        typeId=object.getIntValue("lettertype");

        typeTv.setText(object.getString("lettertypeStr"));
        namePayment.setText(object.getString("name"));
        downPayment.setText(object.getString("receivableDeposit"));
        inputContact.setText(object.getString("memo"));

        // Each row's path is turned into a full URL with Utils.getImageFileUrl and appended to
        // gallPics, which then becomes the grid's content.
        JSONArray rows = JSON.parseArray(object.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject job = JSON.parseObject(rows.get(i).toString());
                if (job != null) {
                    gallPics.add(Utils.getImageFileUrl(job.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
    }
    @Override
    public void onFailure(Object error, int code) {
        // Any failure clears isSubmit and the loading dialog so the user can try saving again.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(com.mobile.cloudcubic.R.layout.home_design_details_createletterofintent_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (namePayment.getText().length() == 0){
            ToastUtils.showShortCenterToast(this,"定金名称不能为空!");
            return;
        }
        if (downPayment.getText().length() == 0){
            ToastUtils.showShortCenterToast(this,"应收定金不能为空!");
            return;
        }
        try {
            if (Double.valueOf(downPayment.getText().toString())==0){
                ToastUtils.showShortCenterToast(this,"应收定金不能为0");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this,"应收定金格式不正确");
            return;
        }
        // Same checks and upload as the bottom button, but with submit type 0.
        isSubmitType = 0;
        if (!isSubmit) {
            isSubmit = true;
            ArrayList<String> mSeletImags = new ArrayList<String>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    mSeletImags.add(mSelectView.getResults().get(i));
                }
            }
            if (mSeletImags.size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // The new grid puts gallPics first, as it was rebuilt when the picker opened, and
                // then the picker's selection. Local paths from before are not added again,
                // because the picker received them as its initial selection.
                ArrayList<String> mSeletImags = data.getStringArrayListExtra("selector_results");
                ArrayList<String> list = new ArrayList<String>();
                for (int i= 0; i < gallPics.size(); i++) {
                    list.add(gallPics.get(i));
                }
                for (int i= 0; i < mSeletImags.size(); i++) {
                    list.add(mSeletImags.get(i));
                }
                mSelectView.setResults(list);
            }
        }  else if (requestCode == 357) {
            // 293 is the result code the picker returns on a choice; its projectNameId becomes the
            // letter type id sent as lettertype.
            if (resultCode == 293) {//选择供应商
                typeId = data.getIntExtra("projectNameId",0);
                typeTv.setText(data.getStringExtra("projectName"));
            }
        }
    }

    /**
     * Adds a divider and the activity choice row to mAddLinear; the row uses designTypeViewId for
     * clicks and 100002052 for the text view that the dialog writes to.
     */
    private void initConstruction() {
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 1));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, designTypeViewId
                , 100002052
                , ViewUtils.getDrawView(this, 100564654, 12, 17, com.mobile.cloudcubic.R.drawable.tuner)
                , "项目活动", "请选择参加的项目活动(选填)"));


    }

    /**
     * 单选项目活动选择
     *
     * @param single_list 项目活动名称列表
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        // Each choice stores its index for preselection next time, sets activityId from the
        // matching id and shows the title in the row.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择项目活动");
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckTypeId = which;
                activityId=mDesingTypeId[which];
                ((TextView) findViewById(100002052)).setText(single_list[which]);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        // The transparent window background leaves only the Holo dialog's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    protected String setTitleString() {
        return "编辑意向书";
    }
}
