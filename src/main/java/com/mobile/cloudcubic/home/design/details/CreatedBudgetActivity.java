/*
 * Creates a design-phase budget for the project passed in the intent from a name, a remark and
 * optional images. The title-bar action saves with submittype 0, and the bottom button saves and
 * submits with submittype 1. Both check the name, then use the isSubmit flag so that only one
 * request runs at a time. When UploadPicsUtils.getIsWifi returns 1, the images are uploaded first
 * (tag 20840) and the upload's result string becomes the path sent by submitData. When it returns
 * 2, submitData runs with no path. The post reply (tag 20872) clears the flag, broadcasts
 * "project_budget" on status 200 and shows the outcome dialog.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 创建预算
 */
public class CreatedBudgetActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mAddLinear;
    private int projectId;//项目ID
    private EditText inputBudgetEdit;
    private EditText inputContact;
    private Button mContractSaveBtn;
    /**
     * Set just before each request and read only when submitData builds the URL, so it must be
     * assigned before the upload starts.
     */
    private int isSubmitType;//0为仅保存，1为保存并提交
    /**
     * Guards against double taps; it is set before the upload or post starts and cleared only when
     * the post reply or a failure arrives.
     */
    private boolean isSubmit;//判断是否点击
    private ImageSelectView720Panorama mSelectView;

    int budgetRequestCode = 100001052;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        // Defaults to 0 when the caller passes no id, and the request is then sent with
        // projectid=0.
        projectId = getIntent().getIntExtra("projectId", 0);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        // Must run after mAddLinear is looked up, since it adds the divider and the fixed
        // pricing-type row to that layout.
        initConstruction();
        inputBudgetEdit = (EditText) findViewById(R.id.budget_edit);
        inputContact = (EditText) findViewById(R.id.input_budgetcontent);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // The grid size and the picker's maximum both come from Config.fileMaxSize, so the picker
        // never returns more images than the grid can show.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setPanoramaStr("");
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedBudgetActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The current selection is handed back to the picker, so the result on request 732
                // is the full new list rather than an addition to it.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {

            }
        });

        // In design-flow selection mode only the bottom save-and-submit button is hidden, so the
        // title-bar save (submittype 0) stays available.
        if (getIntent().getIntExtra("isChonseFlow", 0) == 1) {//1为选择设计流程
            mContractSaveBtn.setVisibility(View.GONE);//隐藏保存按钮
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contractsave_btn:
                // Only the name is checked; the remark may be empty and is sent as an empty
                // string.
                if (inputBudgetEdit.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "预算名称不能为空!");
                    break;
                }
                isSubmitType = 1;
                if (!isSubmit) {
                    isSubmit = true;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // A return value other than 1 or 2 starts no request.
                    int isTure = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
                    if (isTure == 1) {
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    } else if (isTure == 2) {
                        // No upload happens in this branch, so the post carries no path field even
                        // when images were selected.
                        submitData("");
                    }
                }
                break;
        }
    }

    /**
     * baseImage is either the upload response string, which reaches here through onSuccess with
     * tag 20840, or "" when no upload was made.
     */
    private void submitData(String baseImage) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("title", inputBudgetEdit.getText().toString());
        maps.put("remark", inputContact.getText().toString());
        // Leaving the key out entirely, rather than sending an empty value, is how the request
        // marks that it has no images.
        if (!baseImage.equals("")) {
            maps.put("path", baseImage);
        }
        // projectId and isSubmitType travel in the query string while the title, remark and path
        // go in the POST body.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=add&projectid=" + projectId + "&submittype=" + isSubmitType, 20872, maps, this);
    }

    @Override
    public void onSuccess(String result, int tag) {
        if (tag == 20840) {//上传图片
            // The loading dialog and isSubmit stay active here, because the post that follows is
            // still part of the same save.
            submitData(result);
        } else if (tag == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonStr = Utils.jsonIsTrue(result);
            if (jsonStr.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_budget"}, true);
                //上传图片跳转状态
                int is = UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonStr.getString("addUrl"),
                        jsonStr.getString("projectName"), "设计预算");
                // setImageTerm gets the selected images together with the server's addUrl and
                // projectName. A return of 2 opens a dialog offering UploadPicsActivity, and any
                // other value shows the plain finishing alert.
                if (is == 2) {
                    Intent intent = new Intent(this, UploadPicsActivity.class);
                    DialogBox.alertCloseIntent(this, jsonStr.getString("msg") + "，是否需要跳转到离线上传界面立即上传图片", intent);
                } else {
                    DialogBox.alertFins(this, jsonStr.getString("msg"));
                }
            } else {
                // A non-200 status shows the server's message. isSubmit is already cleared, so the
                // user can try again.
                DialogBox.alert(this, jsonStr.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object errorMsg, int tag) {
        // A failure on either the upload or the post resets the guard and the dialog, so the user
        // can retry from the start.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (tag == 20840) {
            Config.setRequestFailure(this, errorMsg);
        } else {
            Config.setRequestFailure(this, errorMsg);
        }
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_createbudget_activity);
    }

    @Override
    protected String setTitleString() {
        return "创建预算";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {//保存
        if (inputBudgetEdit.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预算名称不能为空!");
            return;
        }
        isSubmitType = 0;
        if (!isSubmit) {
            isSubmit = true;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            int isTure = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
            if (isTure == 1) {
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            } else if (isTure == 2) {
                submitData("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 732 replaces the whole selection with the picker's list, while request 1 below
        // appends to it.
        if (requestCode == 732) {
            // 选择完图片的返回。
            if (resultCode == RESULT_OK) {
                ArrayList<String> pathList = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(pathList);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                @SuppressWarnings("unchecked")
                Iterator<FileInfo> selectedFiles = ((HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles")).iterator();
                ArrayList<String> finfo = new ArrayList<>();
                // The current results are copied first so that the newly chosen files are added
                // after the existing ones and nothing is lost.
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    finfo.add(mSelectView.getResults().get(i));
                }
                while (selectedFiles.hasNext()) {
                    Uri uri = Uri.parse("file://" + selectedFiles.next().getFilePath());
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // On API 19 or higher the Uri is resolved through AboutUsActivity.getPath.
                    // Older versions simply take the Uri's path component, which is the original
                    // file path.
                    if (sdkVersion >= 19) {
                        finfo.add(AboutUsActivity.getPath(this, uri));
                    } else {
                        finfo.add(uri.getPath());
                    }
                }
                mSelectView.setResults(finfo);
            }
        }
    }

    /**
     * The first call adds a divider line with zero dip inset, and the second adds a read-only row
     * whose label and value are fixed strings.
     */
    private void initConstruction() {
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 1));
        mAddLinear.addView(NoticeConfigView.getDetailsGroup(this, "计价类型", "综合计价"));
    }

}
