/*
 * Collects one reward or penalty entry for a project and submits it to the server. onCreate reads
 * projectId and addType from the intent, decides which picker rows to show, and fetches the
 * approval-flow settings (request 357) that later gate submission. Row clicks open picker screens,
 * and onActivityResult copies their replies into shared fields such as useridStr, siteProjectId,
 * taskId, workingId, mFlowId and mobileStr, matched by request and result code. Submitting checks
 * those fields, uploads any selected images (20840), then setloadpath posts the entry as JSON
 * (20872). The typetrue flag stops a second submission while one is in progress.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加赏罚
 * projectId:项目id
 */
public class AddOnSiteInspectionActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout passLl, noPassLl;
    private View passView, noPassView;
    /**
     * Starts at 2 so that it matches the pass row, which the layout is expected to show as
     * selected; clicking the two rows switches it between 2 and 1.
     */
    private int siteType = 2;//1罚款 2奖金
    private ImageSelectView mSelectView;
    private Button submit_btn;
    private int projectId;
    private EditText adddisciprice_edit, adddepobeizhu_ed;
    /**
     * Submission lock: cleared when a submit starts, and set again on any request failure or on a
     * non-200 create response so the user can retry.
     */
    private boolean typetrue = true;
    /**
     * Id of the responsible person, kept as text; it is converted with Utils.setInteger only when
     * the request is built, and an empty value blocks submit unless addType is 1.
     */
    private String useridStr = "";
    /**
     * A value of 1 hides the personnel row and skips the responsible-person check on submit.
     */
    private int addType;//2内部人员 4供应商 5工人
    private TextView mChosePersonnelTx;
    private LinearLayout mChosePersonnelLinear;
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    private LinearLayout mDiscipPersonnelLinear, mChoseTypeLinear;
    private TextView mDiscipPersonnelTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setTitleContent(getIntent().getStringExtra("title"));
        // Defaults to 0 when the extra is missing; that 0 then flows into every picker intent and
        // into the request URLs.
        projectId = getIntent().getIntExtra("projectId", 0);
        addType = getIntent().getIntExtra("addType", 0);
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = (TextView) findViewById(R.id.check_process);
        adddisciprice_edit = (EditText) findViewById(R.id.adddiscipmoney_edit);
        adddepobeizhu_ed = (EditText) findViewById(R.id.adddepobeizhu_ed);
        mChosePersonnelLinear = (LinearLayout) findViewById(R.id.chose_personnel_linear);
        mChosePersonnelLinear.setOnClickListener(this);
        // With addType 1 no personnel chooser is offered, which pairs with the submit check that
        // skips useridStr in that case.
        if (addType == 1) {
            mChosePersonnelLinear.setVisibility(View.GONE);
        }
        mChosePersonnelTx = (TextView) findViewById(R.id.chose_personnel);
        findViewById(R.id.chose_project_linear).setOnClickListener(this);
        // When the money row is hidden, the amount check in onClick is skipped as well, so an
        // empty amount can be sent.
        if (ProjectDisUtils.getAppPackType() == 13) {
            ((LinearLayout) findViewById(R.id.money_linear)).setVisibility(View.GONE);
        }
        if (addType == 2) {
            mChosePersonnelTx.setHint("请选择内部员工");
        } else if (addType == 4) {
            mChosePersonnelTx.setHint("请选择供应商");
        } else if (addType == 5) {
            // Only worker entries (addType 5) show the task package, work item and payment mode
            // rows and get their click listeners; the other types never set taskId, workingId or
            // payMode.
            mChosePersonnelTx.setHint("请选择工人");
            findViewById(R.id.chose_task_linear).setOnClickListener(this);
            findViewById(R.id.chose_working_linear).setOnClickListener(this);
            findViewById(R.id.chose_task_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.chose_working_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.worker_mode_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.chose_mode_linear).setOnClickListener(this);
        }
        mChoseTypeLinear = (LinearLayout) findViewById(R.id.chose_type_linear);
        mChoseTypeLinear.setOnClickListener(this);
        mDiscipPersonnelLinear = (LinearLayout) findViewById(R.id.discip_personnel_linear);
        mDiscipPersonnelLinear.setOnClickListener(this);
        // This row starts hidden, so mobileStr stays empty and no push request is sent unless the
        // row is shown elsewhere.
        mDiscipPersonnelLinear.setVisibility(View.GONE);
        mDiscipPersonnelTx = (TextView) findViewById(R.id.discip_personnel);
        submit_btn = (Button) findViewById(R.id.discipsubmit_btn);
        submit_btn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.transparent);
        // At most 9 images, the same limit passed to the selector below.
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Passes the current selections as the initial list so that reopening the selector
                // keeps earlier picks; the reply comes back under 732 and replaces the grid
                // contents.
                Intent intent = new Intent(AddOnSiteInspectionActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        adddepobeizhu_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // IME_NULL is the action id reported for a hardware Enter key, so the soft
                // keyboard is toggled off in that case.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Returning true for Enter key events marks them handled, so the default Enter
                // handling does not run in the remark field.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // 修改回车键功能
                    flag = true;
                }
                return flag;
            }
        });
        // Loads the approval-flow settings for this project; the reply under 357 fills
        // workFlowCount, msgStr, isChonseFlow and mFlowId, which the submit checks rely on.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8&projectid="+ projectId, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_news_addonsiteinspection_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加赏罚";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Sends each response to its own handler by request code; 20840 is the image upload, 20872 the
     * create call, and 357 the flow settings.
     */
    @Override
    public void onSuccess(String result, int requesCode) {
        if (requesCode == 20840) {
            // The upload response is passed on unchanged as the image path string for the create
            // request.
            setloadpath(result);
        } else if (requesCode == 20872) {//新建赏罚
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                EventBus.getDefault().post("Refresh");
                // siteType 2 labels the image record as a bonus, anything else as a fine.
                if (siteType == 2) {
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), object.getString("addUrl"), object.getString("projectName"), "添加奖金");
                } else {
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), object.getString("addUrl"), object.getString("projectName"), "添加罚款");
                }
                // A push request is sent only after the entry exists, because it needs the new id
                // from the create response.
                if (!mobileStr.equals("")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", "" + object.getIntValue("id"));
                    map.put("mobileStr", mobileStr);
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=pushmessage",
                            291, map, this);
                }
                DialogBox.alertFins(this, object.getString("msg"));
                // Besides the EventBus "Refresh" post, listeners registered under this name are
                // notified by broadcast so their lists can reload.
                BRConstants.sendBroadcastActivity(this, new String[]{"SiteInspectionFragment"}, true);
            } else {
                // Frees the lock so the user can correct the data and submit again.
                typetrue = true;
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requesCode == 357) {
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                workFlowCount = jsonObject.getIntValue("workFlowCount");
                msgStr = jsonObject.getString("msgStr");
                isChonseFlow = jsonObject.getIntValue("isEnable");
                // The process row shows only when flow selection is on (isEnable 1); with it on,
                // submit also needs a nonzero workFlowCount and mFlowId.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // The server may preselect a flow; if it sends 0, the user has to pick one through
                // the process row before submit will proceed.
                mFlowId = jsonObject.getIntValue("workFlowId");
                isRangePerson = jsonObject.getIntValue("isRangePerson");
                checkProcess.setText(jsonObject.getString("workFlowName"));
            } else if (object.getIntValue("status") == 500) {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requesCode) {
        // Any failed request, including the upload or the settings fetch, frees the submission
        // lock and closes the loading dialog.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Builds and posts the create request; topath is the upload response, or "" when there are no
     * images to upload.
     */
    public void setloadpath(String topath) {
        // With images, the loading text changes from the upload message to the data submit
        // message.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("remark", adddepobeizhu_ed.getText().toString());
        // The server keys do not match the local names: packageId takes taskId, taskId takes
        // workingId, type takes siteProjectId and category takes siteType.
        map.put("packageId", taskId);
        map.put("taskId", workingId);
        map.put("imagepathstr", topath);
        map.put("projectid", projectId);
        map.put("objtype", addType);
        map.put("type", siteProjectId);
        // useridStr is converted to an integer here, so an id such as "15" is sent as 15.
        map.put("userid", Utils.setInteger(useridStr));
        map.put("amount", adddisciprice_edit.getText().toString());
        map.put("flowid", mFlowId);
        map.put("category", siteType);
        map.put("waytype", payMode);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRewardAndPenalty/create", 20872, map, this);
    }

    /**
     * Flow id sent as flowid; filled by the settings fetch or by the process picker (291).
     */
    private int mFlowId;
    /**
     * 1 when flow selection is on; only then do the two flow checks in submit apply.
     */
    private int isChonseFlow;
    private int workFlowCount;
    private String msgStr;
    private int isRangePerson;
    /**
     * Chosen reward-penalty item id, sent as type; 0 means none chosen and blocks submit.
     */
    private int siteProjectId;

    @Override
    public void onClick(View v) {
        // The two type rows swap their radio images and set siteType; every other case opens a
        // picker or submits.
        switch (v.getId()) {
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                siteType = 2;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                siteType = 1;
                break;

            case R.id.chose_personnel_linear:
                // Once the chosen task package has supplied its own worker, the person is fixed
                // and the chooser does nothing.
                if (isWorker == 1) {
                    return;
                }
                if (addType == 2) {
                       startActivityForResult(new Intent(this, PersonSelectorActivity.class).putExtra("projectId", projectId)
                            .putExtra("type", 2).putExtra("noCheckTab", 1)
                            .putExtra("isCopy", 2)
                            .putExtra("isSecondLevel", 2)
                            .putExtra("fromType", 3)
                            .putExtra("url", "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&fromType=3&projectid="+projectId)
                            .putExtra("title", "在职员工"), 10002);
                } else if (addType == 5) {
                    Intent intent = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 31);
                    bundle.putInt("id", projectId);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent, 257);
                }   else {
                    // Every addType other than 2 and 5 uses the supplier picker; its reply arrives
                    // under 355.
                    Intent intent = new Intent(this, SelectSupplierActivity.class);
                    intent.putExtra("projectId", projectId);
                    startActivityForResult(intent, 355);
                }
                break;
            case R.id.check_process_rela:
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 9);
                startActivityForResult(intent, 291);
                break;
            case R.id.chose_task_linear:
                startActivityForResult(new Intent(this, ChoseTaskPackageActivity.class).putExtra("type", 1)
                        .putExtra("projectId", projectId), 309);
                break;
            case R.id.chose_working_linear:
                // A work item can only be listed inside a task package, so its id is required
                // first.
                if (taskId == 0) {
                    ToastUtils.showShortCenterToast(this, "请先选择任务包");
                    return;
                }
                startActivityForResult(new Intent(this, ChoseTaskPackageActivity.class).putExtra("type", 2)
                        .putExtra("projectId", projectId).putExtra("id", taskId), 310);
                break;
            case R.id.chose_mode_linear:
                // Codes line up with labels by index: cash maps to 1 and retention money to 2.
                choiseSingleData(new String[]{"现金", "质保金"}, new Integer[]{1, 2});
                break;

            // The reply for this picker uses 357, the same code as the settings request, but it
            // arrives through onActivityResult rather than onSuccess.
            case R.id.chose_project_linear:
                startActivityForResult(new Intent(this, ChoseTaskPackageActivity.class).putExtra("type", 3)
                        .putExtra("projectId", projectId), 357);
                break;
            case R.id.discip_personnel_linear:
                Intent personneLintent = new Intent(this, NotifyPartyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 5);
                bundle.putInt("projectId", projectId);
                personneLintent.putExtra("data", bundle);
                startActivityForResult(personneLintent, 10003);
                break;
            case R.id.discipsubmit_btn:
                // The checks run in a fixed order and stop at the first failure, each with its own
                // toast.
                if (TextUtils.isEmpty(useridStr) && addType != 1) {
                    ToastUtils.showShortCenterToast(this, "请选择责任人");
                    return;
                }
                if (siteProjectId == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择赏罚项目");
                    return;
                }
                if (siteType == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择类型");
                    return;
                }
                if (addType == 5 && payMode == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择方式");
                    return;
                }
                if (ProjectDisUtils.getAppPackType() != 13) {
                    if (TextUtils.isEmpty(adddisciprice_edit.getText().toString())) {
                        ToastUtils.showShortCenterToast(this, "请输入金额");
                        return;
                    }
                }
                // Flow selection is on but no flow is set up, so the server's message is shown.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                if (isChonseFlow  == 1 && mFlowId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }
                // While typetrue is false, repeated taps are ignored.
                if (typetrue) {
                    typetrue = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // A return of 1 uploads the images first and reaches setloadpath through
                    // 20840; a return of 2 skips the upload and calls it with an empty path.
                    int isWife = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
                    if (isWife == 1) {
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    } else if (isWife == 2) {
                        setloadpath("");
                    }
                }
                break;
        }
    }

    /**
     * Shows a single-choice dialog and, on confirm, stores the matching code in payMode and the
     * label in the mode text.
     */
    public void choiseSingleData(final String[] datas, final Integer[] types) {
        // A one-element array, because the anonymous listener cannot change a local variable; it
        // starts at 0 and nothing is pre-checked, so confirming without a tap picks the first
        // entry.
        final int[] whichPosition = {0};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择类型");
        builder.setSingleChoiceItems(datas, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                whichPosition[0] = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // For example, tapping the second item sets the index to 1, so payMode becomes
                // types[1] = 2.
                payMode = types[whichPosition[0]];
                getTextView(R.id.chose_mode_tx).setText(datas[whichPosition[0]]);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    private int taskId, workingId;
    private int payMode;//1现金 2质保金
    /**
     * 1 while the person came from the chosen task package; this locks the personnel chooser.
     */
    private int isWorker;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on its picker's success result code, so a cancelled picker changes
        // nothing.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(results);
            }
        } else if (requestCode == 309 && resultCode == 293) {
            taskId = data.getIntExtra("id", 0);
            getTextView(R.id.chose_task).setText(data.getStringExtra("name"));
            // A task package with its own worker fills and locks the responsible person.
            if (data.getIntExtra("workerId", 0) > 0) {
                useridStr = "" + data.getIntExtra("workerId", 0);
                mChosePersonnelTx.setText(data.getStringExtra("workerName"));
                isWorker = 1;
            } else {
                // Clears the person only if it came from an earlier task package; a person picked
                // by hand stays.
                if (isWorker == 1) {
                    useridStr = "";
                    mChosePersonnelTx.setText("");
                }
                isWorker = 0;
            }
            // A new task package makes the old work item invalid, so it is reset.
            workingId = 0;
            getTextView(R.id.chose_working).setText("");
        } else if (requestCode == 310 && resultCode == 293) {
            workingId = data.getIntExtra("id", 0);
            getTextView(R.id.chose_working).setText(data.getStringExtra("name"));
        } else if (requestCode == 257 && resultCode == 256) {
            useridStr = data.getStringExtra("addId");
            mChosePersonnelTx.setText(data.getStringExtra("addName"));
            getTextView(R.id.balance_tx).setText(data.getStringExtra("balance"));
        } else if (requestCode == 355 && resultCode == 293) {
            // The supplier id comes back as an int and is stored as text like the other person
            // ids.
            useridStr = "" + data.getIntExtra("projectNameId", 0);
            mChosePersonnelTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 357 && resultCode == 293) {
            siteProjectId = data.getIntExtra("id", 0);
            getTextView(R.id.chose_project_tx).setText(data.getStringExtra("name"));
        } else if (requestCode == 291) {
            if (resultCode == 293) {
                // A hand-picked flow replaces the one preselected by the settings fetch.
                mFlowId = data.getIntExtra("processId", 0);
                isRangePerson = data.getIntExtra("isRangePerson", 0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == 10002) {
            if (resultCode == 256) {
                useridStr = data.getStringExtra("addId");
                mChosePersonnelTx.setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 10003) {
            if (resultCode == 256) {
                // A non-empty value triggers the push request after a successful create.
                mobileStr = data.getStringExtra("partyId");
                mDiscipPersonnelTx.setText(data.getStringExtra("partyName"));
            }
        }
    }

    private String mobileStr = "";
}
