/*
 * Creates a new owner material selection for a project. The user edits a title and remark,
 * optionally picks a quick-reference template and up to 9 images, then submits. Submitting first
 * uploads the chosen images under tag 20840, and setloadpath sends the upload response string as
 * the path field of a save POST under tag 20872. The typetrue flag blocks a second submit from the
 * button until the save answers or any request fails. A successful save broadcasts
 * project_owner_selection and closes the screen.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.list_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewOwnerMaterialSelectionActivity extends BaseActivity implements View.OnClickListener {
    private Button submit_btn;
    /**
     * templateid stays 0 until a quick reference is chosen, and it is sent as-is in the save
     * request.
     */
    private int projectId,templateid;
    private EditText owner_name_bt, sign_remark_ed;
    private ImageSelectView mSelectView;//图片选择
    private TextView projectnameTx;
    /**
     * True when a submit may start; set false on click and true again on the save response or on
     * any failure.
     */
    private boolean typetrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        projectnameTx=(TextView) findViewById(R.id.projectname_tx);
        findViewById(R.id.checkcustomer_linear).setOnClickListener(this);
        owner_name_bt = (EditText) findViewById(R.id.owner_name_bt);
        try {
            // Default title is the project name, the marker text and the time of day in
            // parentheses, e.g. "A_业主选材(14:05:09)". Splitting the "yyyy-MM-dd HH:mm:ss" result on
            // the space and keeping index 1 gives the time. A missing projectName extra becomes
            // the text null through string concatenation.
            owner_name_bt.setText(getIntent().getStringExtra("projectName") + "_业主选材(" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())).split(" ")[1] + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.setEditCursorLast(owner_name_bt);
        sign_remark_ed = (EditText) findViewById(R.id.sign_remark_ed);
        submit_btn.setOnClickListener(this);
        mSelectView=(ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewOwnerMaterialSelectionActivity.this, ImagesSelectorActivity.class);
                // Limits the picker to 9 images, the same as the grid size, and passes the current
                // selection so that reopening the picker keeps earlier picks.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());// 已选中的图片(重进时传递过去的)
                startActivityForResult(intent, 732);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkcustomer_linear:
                // Only projectId is passed, so the chooser reads ownerRegionMaterialId as 0 in its
                // list URL; its reply arrives in onActivityResult under request code 4901.
                startActivityForResult(new Intent(this, ChoseQuickReferenceActivity.class)
                        .putExtra("projectId", projectId), 4901);
                break;
            case R.id.submit_btn:
                if (TextUtils.isEmpty(owner_name_bt.getText().toString())) {
                    ToastUtils.showShortCenterToast(NewOwnerMaterialSelectionActivity.this, "请输入选材名称");
                    return;
                }
                // Guards against double taps: while the flag is false, further clicks do nothing
                // until a response or failure resets it.
                if (typetrue) {
                    typetrue = false;
                    // The upload message is shown only when images exist, but the upload call is
                    // made even for an empty list, so the save is started only from the 20840
                    // success callback.
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, NewOwnerMaterialSelectionActivity.this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String data, int type) {
        switch (type){
            case 20840:
                // A successful upload neither resets typetrue nor hides the dialog; both wait for
                // the save response.
                setloadpath(data);
                break;
            case 20872:
                setLoadingDiaLog(false);
                typetrue = true;
                JSONObject jsonObject = Utils.jsonIsTrue(data);
                if (jsonObject.getIntValue("status") == 200) {
                    // Broadcasts project_owner_selection before closing so that listeners
                    // elsewhere can react.
                    BRConstants.sendBroadcastActivity(NewOwnerMaterialSelectionActivity.this, new String[]{"project_owner_selection"}, true);
                    ToastUtils.showShortCenterToast(NewOwnerMaterialSelectionActivity.this, jsonObject.getString("msg"));
                    finish();
                } else {
                    DialogBox.alert(NewOwnerMaterialSelectionActivity.this, jsonObject.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        // Any failure, whether upload or save, re-enables submit and hides the dialog; both
        // branches report the error the same way.
        typetrue = true;
        setLoadingDiaLog(false);
        switch (type){
            case 20840:
                Config.setRequestFailure(NewOwnerMaterialSelectionActivity.this, error);
                break;
            default:
                Config.setRequestFailure(NewOwnerMaterialSelectionActivity.this, error);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_new_list_new_addowner_activity);
    }

    @Override
    protected void onBackClick(View click) {
        finish();
    }

    @Override
    protected void onIntentClick(View click) {

    }

    @Override
    protected String setTitleString() {
        return "新增";
    }



    /**
     * 图片上传之后回调再次走接口
     */
    private void setloadpath(String returnUrl) {
        // The dialog text changes only when images were uploaded, mirroring the message set in
        // onClick.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remark = "";
        if (sign_remark_ed.getText() != null) {
            remark = sign_remark_ed.getText().toString();
        }
        String title = "";
        if (owner_name_bt.getText() != null) {
            title = owner_name_bt.getText().toString();
        }

        Map<String, String> map = new HashMap<>();
        map.put("templateid", "" + templateid);
        map.put("title", "" + title);
        map.put("remark", "" + remark);
        // The upload response string is sent unchanged as path.
        map.put("path", "" + returnUrl);
        _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=save&projectId="+projectId, 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 is the image picker request; its results replace the whole grid selection.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mImageList = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(mImageList);
            }
        } else if(requestCode == 4901){
            if(resultCode == 293){
                // Reads the extras that ChoseQuickReferenceActivity sets with result code 293; any
                // other result code, such as a cancel from back, leaves the template unchanged.
                templateid=data.getIntExtra("choseId",0);
                projectnameTx.setText(data.getStringExtra("choseName"));
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
