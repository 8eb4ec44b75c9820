/*
 * Collects a complaint or suggestion (category, project, description, photos, chosen staff and a
 * customer-visibility choice) and sends it in two server steps. On start it loads the staff list
 * (flag 732) when a project is preset, and asks whether the visibility switch should show (flag
 * 357); picking a project later runs both requests again. Submitting first uploads the chosen
 * photos (flag 20840), then onSuccess hands the upload response to submit, which posts the form
 * (flag 20872). Category and project come back from child screens through onActivityResult, and
 * selectId, filled by grid taps, becomes the comma-joined userposition field. The numbers 732 and
 * 357 also serve as activity request codes, kept apart because request replies and activity
 * results arrive in different callbacks.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.mine.ownercomplaint.adapter.PersonnelScreenAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建投诉建议单
 */
public class ComplaintCreateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView submitTv;//提交
    private EditText issusEt;//问题描述
    private TextView classifyTv;//分类标题
    private TextView classifyContentTv;//分类内容
    private TextView projectTv;//项目标题
    private TextView projectContentTv;//项目内容
    private ImageSelectView mSelectView;//图片选择器
    private GridViewScroll grid;//人员选择网格
    private PersonnelScreenAdapter adapter;//人员选择适配器
    private FrameLayout mOpenVisibleFrame;
    private Switch mOpenVisibleSw;

    /**
     * Intent extra; 1 changes the title and adds fromtype=1 to the staff-list and submit URLs.
     */
    private int isService;
    /**
     * -1 means no category chosen; submit requires a value above 0, and it is reset to -1 whenever
     * a new project is picked.
     */
    private int questionId = -1;//问题分类id
    /**
     * onCreate overwrites this with the intent extra, which defaults to 0; a project picked later
     * sets it from the result, defaulting to -1.
     */
    private int projectId = -1;//项目id

    /**
     * Rows shown in the staff grid, shared with the adapter; a flag-732 response refills this same
     * list in place so the adapter keeps its reference.
     */
    private List<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * Maps a person's "key" value to itself. Only selected people are present.
     */
    private HashMap<String, String> selectId = new HashMap<>();//人员选择
    /**
     * Rebuilt from selectId on each submit and sent as the userposition form value.
     */
    private String nameidStr = "";//人员名字id
    private int type;//是否选择返回标记

    /**
     * Last value from the visibility check; 1 shows the switch frame, anything else hides it.
     */
    private int isShownNoCustomerVisualCheck;
    /**
     * Sent as noCustomerVisual: 1 while the switch is off, 0 once it is checked.
     */
    private int mVisible = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.ownercomplaint_create);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isService = getIntent().getIntExtra("isService", 0);
        // A projectId extra above 0 fixes the project: the project row then ignores taps, and the
        // staff list loads at once.
        projectId = getIntent().getIntExtra("projectId", 0);
        if (isService == 1) {
            setTitleContent("登记投诉建议单");
        }
        initView();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("projectName"))) {
            projectContentTv.setText(getIntent().getStringExtra("projectName"));
        }
        if (projectId > 0) {
            setLoadingDiaLog(true);
            if (isService == 1) {
                _Volley().volleyRequest_GET("/mobilehandle/client/myclientadvice.ashx?action=userposition&fromtype=1&projectid=" + projectId, 732, ComplaintCreateActivity.this);
            } else {
                _Volley().volleyRequest_GET("/mobilehandle/client/myclientadvice.ashx?action=userposition&projectid=" + projectId, 732, ComplaintCreateActivity.this);
            }
        }

        // Sent even when no project is set, with projectid=0 in that case.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=isshowcustomervisualcheck&projectid=" + projectId, 357, this);
    }

    private void initView() {
        grid = findViewById(R.id.screen_grid_view);
        adapter = new PersonnelScreenAdapter(ComplaintCreateActivity.this, mScreenList);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        submitTv = findViewById(R.id.tv_submit);
        issusEt = findViewById(R.id.et_issue);
        classifyTv = findViewById(R.id.tv_classify);
        classifyContentTv = findViewById(R.id.tv_classify_content);
        projectTv = findViewById(R.id.tv_project);
        projectContentTv = findViewById(R.id.tv_project_content);
        classifyTv.setOnClickListener(this);
        projectTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);

        mSelectView = findViewById(R.id.image_selelt);
        // Matches the picker limit of 9 set below.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ComplaintCreateActivity.this, ImagesSelectorActivity.class);
                //最大择数;
                intent.putExtra("selector_max_image_number", 9);
                //最小照片
                intent.putExtra("selector_min_image_size", 100000);
                //开启拍照
                intent.putExtra("selector_show_camera", true);
                // Passing the current results makes the picker reopen with earlier photos still
                // ticked; its result then replaces the whole set in onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });

        mOpenVisibleFrame = findViewById(R.id.open_user_visible_frame);
        mOpenVisibleSw = findViewById(R.id.open_user_visible_sw);
        mOpenVisibleSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mVisible = 0;
                } else {
                    mVisible = 1;
                }
            }
        });
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Parsed once for every flag; the 20840 branch ignores it and forwards the raw upload
        // response instead.
        JSONObject obj = Utils.jsonIsTrue(result);
        if (flag == 20840) {
            // Only relabels the loading dialog when photos were uploaded; the dialog stays open
            // through the submit post.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("数据提交中");
            }
            submit(result);
        } else if (flag == 20872) {
            setLoadingDiaLog(false);
            if (obj.getIntValue("status") != 200) {
                DialogBox.alert(this, obj.getString("msg"));
            } else {
                // Posts the integer 732 to the default EventBus before closing; on any other
                // status the form stays open with its input intact.
                EventBus.getDefault().post(732);
                ToastUtils.showShortToast(this, obj.getString("msg"));
                finish();
            }
        }
        else if (flag == 357) {
            // Both this reply and the flag-732 reply hide the loading dialog, so whichever returns
            // first closes it.
            setLoadingDiaLog(false);
            isShownNoCustomerVisualCheck = obj.getIntValue("isShownNoCustomerVisualCheck");
            if (isShownNoCustomerVisualCheck == 1) {
                mOpenVisibleFrame.setVisibility(View.VISIBLE);
            }else {
                mOpenVisibleFrame.setVisibility(View.GONE);
                // If the switch was on, unchecking fires the listener and resets mVisible to 1, so
                // a hidden switch never leaves 0 behind.
                mOpenVisibleSw.setChecked(false);
            }
        }
        else if (flag == 732) {
            setLoadingDiaLog(false);
            if (obj.getIntValue("status") != 200) {
                DialogBox.alert(this, obj.getString("msg"));
            } else {
                // data arrives as a JSON string whose object holds the rows array; each row's id,
                // key and name fill one ChangeScreen, with key stored in type.
                JSONArray array = JSON.parseArray(JSON.parseObject(obj.getString("data")).getString("rows"));
                if (array != null) {
                    // Cleared only when rows exist, so a missing array leaves the previous list on
                    // screen.
                    mScreenList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = JSON.parseObject(array.get(i).toString());
                        if (object != null) {
                            ChangeScreen changeScreen = new ChangeScreen();
                            changeScreen.id = object.getIntValue("id");
                            changeScreen.type = object.getString("key");
                            changeScreen.name = object.getString("name");
                            mScreenList.add(changeScreen);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void submit(String result) {
        HashMap<String, String> map = new HashMap();
        // The upload response is forwarded unchanged as photolist.
        map.put("photolist", result);
        map.put("category", "" + questionId);
        map.put("projectid", "" + projectId);
        map.put("noCustomerVisual", "" + mVisible);
        map.put("content", issusEt.getText().toString());
        // Comma-joined keys of the selected staff, built in onClick just before the upload.
        map.put("userposition", nameidStr);
        map.put("companycode", SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode"));
        if (isService == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadvice.ashx?action=addcomplain&fromtype=1", 20872, map, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadvice.ashx?action=addcomplain", 20872, map, this);
        }
    }

    @Override
    public void onFailure(Object obj, int flag) {
        // Shared by every flag, so a failed upload, submit or list load each just closes the
        // dialog and reports through Config.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_classify://问题分类
                if (projectId <= 0) {
                    ToastUtils.showShortToast(this, "请先选择项目！");
                    return;
                }
                Intent intent = new Intent(this, ComplaintSelectClassify.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("isService", isService);
                startActivityForResult(intent, 355);
                break;
            case R.id.tv_project://项目
                // Reads the launch extra rather than projectId, so only a project fixed at launch
                // blocks the picker; a project chosen here can be changed again.
                if (getIntent().getIntExtra("projectId", 0) > 0) {
                    return;
                }
                Intent intentProject = new Intent(this, SelectProjectActivity.class);
                intentProject.putExtra("isService", isService);
                startActivityForResult(intentProject, 357);
                break;
            case R.id.tv_submit://提交
                // Checked in the order category, project, description; the first gap shows its
                // toast and stops the submit.
                if (questionId <= 0) {
                    ToastUtils.showShortToast(this, "问题类型不能为空！");
                    return;
                }
                if (projectId == 0) {
                    ToastUtils.showShortToast(this, "所属项目不能为空！");
                    return;
                }
                if (issusEt.getText() == null || TextUtils.isEmpty(issusEt.getText().toString())) {
                    ToastUtils.showShortToast(this, "问题描述不能为空！");
                    return;
                }
                // Reset before joining so that a second submit after a failed post does not append
                // the keys twice. HashMap order is unspecified, so keys a and b may come out as
                // "a,b" or "b,a".
                nameidStr = "";
                for (String key : selectId.keySet()) {
                    if (TextUtils.isEmpty(nameidStr)) {
                        nameidStr = selectId.get(key);
                    } else {
                        nameidStr = nameidStr + "," + selectId.get(key);
                    }
                }
                setLoadingDiaLog(true);
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                // Uploads even an empty photo list; the 20840 reply triggers submit, so the form
                // is posted only after the upload returns.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 732 here is the image picker, unrelated to the flag-732 staff list in
        // onSuccess.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> select = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(select);
            }
        } else if (requestCode == 355 && resultCode == 291) {
            type = data.getIntExtra("type", -1);
            String name = data.getStringExtra("questionName");
            if (!TextUtils.isEmpty(name)) {
                classifyContentTv.setText(name);
            }
            // Defaults to 0 if the extra is missing, which the submit check then rejects.
            questionId = data.getIntExtra("questionId", 0);
        } else if (requestCode == 357 && resultCode == 291) {
            type = data.getIntExtra("type", -1);
            String name = data.getStringExtra("projectName");
            if (!TextUtils.isEmpty(name)) {
                projectContentTv.setText(name);
            }
            projectId = data.getIntExtra("projectId", -1);
            // The category screen is opened with projectId, so a new project drops the old
            // category, and the staff selection is dropped with it.
            questionId = -1;
            classifyContentTv.setText("");
            // Clears the chosen keys here; grid row states reset only when the new list replaces
            // the rows.
            selectId.clear();
            setLoadingDiaLog(true);
            if (isService == 1) {
                _Volley().volleyRequest_GET("/mobilehandle/client/myclientadvice.ashx?action=userposition&fromtype=1&projectid=" + projectId, 732, ComplaintCreateActivity.this);
            } else {
                _Volley().volleyRequest_GET("/mobilehandle/client/myclientadvice.ashx?action=userposition&projectid=" + projectId, 732, ComplaintCreateActivity.this);
            }
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=isshowcustomervisualcheck&projectid=" + projectId, 357, this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles state between 1 (selected) and 0 and keeps selectId in step. The row object is
        // changed in place, so the set call below just writes it back.
        ChangeScreen changeScreen = mScreenList.get(position);
        if (changeScreen.state == 1) {
            changeScreen.state = 0;
            // Selection is keyed by the row's "key" string, so people sharing a name stay apart.
            if (selectId.containsKey("" + changeScreen.type)) {
                selectId.remove("" + changeScreen.type);
            }
        } else {
            changeScreen.state = 1;
            selectId.put("" + changeScreen.type, "" + changeScreen.type);
        }
        mScreenList.set(position, changeScreen);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String setTitleString() {
        // onCreate calls setTitleContent with a different title when isService is 1.
        return "创建投诉建议单";
    }
}
