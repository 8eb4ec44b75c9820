/*
 * Collects acceptance results for a batch of standard inspection items on one project node,
 * uploads their pictures and submits them. On creation it reads a serialized draft from
 * app-private storage and sends three requests: the batch list (732), permissions (357) and the
 * node name (5682). All replies land in onSuccess. The 732 reply builds followDetailInfoList,
 * reusing draft entries by id. The adapter renders that list, and the custom controls it creates
 * report back through onClick, clickGroupView and onActivityResult. Submitting runs getSubmit,
 * then submitUpload, then a chain of per-item picture uploads (20840) or the offline path, then
 * submit (20872). The list is saved back as a draft when the screen is destroyed without the back
 * action.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter.StandardAddAcceptanceItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SignViewNewLinearLayout;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StandardAddAcceptanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Batch type from the launching intent, default 0. It is sent unchanged with the list,
     * permission and submit requests.
     */
    private int type;
    private int projectId;
    /**
     * Together with projectId this forms the draft file name "cloud_cubic_" + projectId + cspId +
     * ".txt". For projectId 12 and cspId 3 the name is cloud_cubic_123.txt. The save button,
     * onDestroy and loadData all build this same name.
     */
    private int cspId;
    /**
     * When greater than 0, submit adds isBatch=1 to the request.
     */
    private int templateId;
    /**
     * Mirrors the customer-visible switch: 1 when checked, 0 otherwise. It is sent as
     * noCustomerVisual.
     */
    private int mVisible;
    /**
     * Mirrors the participate switch: 1 when checked. It is sent as isJoin.
     */
    private int mConfirm;
    private View dateRl;
    private TextView dateTv;
    private TextView saveLocalTx;
    private TextView submitBtn;
    private SignViewNewLinearLayout mSignViewLinear;
    private RecyclerView recyv;
    private StandardAddAcceptanceItemAdapter addFollowAdapter;
    /**
     * Draft entries keyed by entity id, filled by the posted read in onCreate. The 732 reply takes
     * entries from here so that a user's earlier choices are carried into the fresh list.
     */
    private HashMap<Integer, AcceptanceStandardEntity> draftInfoList = new HashMap<>();

    private Switch mOpenVisibleSw;
    private LinearLayout mCustomerUserVisibleLinear;
    /**
     * Permission flags from the 357 reply. They set the switch's start state, whether it can be
     * toggled and whether the visible-user block is shown.
     */
    private int defaultCustomerVisual;
    private int noCustomerVisualEdit;
    private int isHide;
    /**
     * From the intent. When 1, getSubmit rejects any chosen item that has no picture attached.
     */
    private int isMustUploadFile;

    public final String TAG = "AddFollowActivity";
    /**
     * Working list of items, shared with the adapter. Several paths replace this reference with
     * addFollowAdapter.getList(), so the adapter's list is treated as the current one before
     * uploads and result handling.
     */
    private ArrayList<AcceptanceStandardEntity> followDetailInfoList = new ArrayList<>();
    /**
     * Overall state sent as "state" in submit. This class does not reassign it.
     */
    private int status = 1;
    /**
     * Set to 1 by the toolbar back action or the back key. onDestroy then skips writing the draft
     * and drops pending handler work.
     */
    private int isClickBack;
    /**
     * Handler on the creating thread's looper. Draft reads and writes are posted here, so they run
     * after the current callback finishes rather than inline.
     */
    private Handler handler = new Handler(Looper.myLooper());

    // 分组控件
    private int pickId;
    /**
     * Last custom control clicked. Its tag_second holds the item adapter that is refreshed after a
     * picker returns.
     */
    private View clickView;
    /**
     * The adapter list and item position captured when a picker opens. The result is written into
     * choseList.get(chosePosition).
     */
    private List<AcceptanceStandardEntity> choseList = new ArrayList<>();
    private int chosePosition;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout holding the date row, draft and submit buttons, signature view, item list and
        // visibility switches.
        setContentView(R.layout.home_project_dynamic_acceptance_standard_add_acceptance_activity);
    }

    @Override
    protected String setTitleString() {
        return "新增验收";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list.
        SysApplication.getInstance().addActivity(this);
        type = getIntent().getIntExtra("type", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        templateId = getIntent().getIntExtra("templateId", 0);
        isMustUploadFile = getIntent().getIntExtra("isMustUploadFile", 0);
        // The draft read is posted, so it runs after onCreate returns. Each stored entity is
        // indexed by id; duplicate ids keep the last one. A null result (read failure) leaves the
        // map empty.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //读取草稿数据供恢复给用户
                ArrayList<AcceptanceStandardEntity> list = loadData(StandardAddAcceptanceActivity.this);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        draftInfoList.put(list.get(i).id, list.get(i));
                    }
                }
            }
        });
        initViews();
        try {
            // Marks the project module in preferences for other code to read. onDestroy resets
            // this key to 0.
            SharePreferencesUtils.setBasePreferencesInteger(this, "ProjectModule", 8904);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading dialog is closed by the 357 reply, by the 732/20872 branch, or by onFailure.
        // The 5682 branch does not touch it.
        setLoadingDiaLog(true);
        // Asks for the batch of standard items. The reply with code 732 rebuilds
        // followDetailInfoList.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/acceptancebatchlist", 732, mapParameter(
                put("cspId", cspId)
                , put("type", type)
                , put("projectId", projectId)
                , put("templateId", templateId)
        ), this);

        //权限
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/yhpermission", 357, mapParameter(
                put("cspId", cspId)
                , put("type", type)
                , put("projectId", projectId)
                , put("templateId", templateId)
        ), this);
        // 节点名称
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=getFullNodeName&cspId="
                        + cspId + "&projectid=" + projectId
                , 5682, this);
    }

    /**
     * Binds the views, pre-fills today's date, builds the item adapter and wires the two switches.
     */
    private void initViews() {
        dateTv = findViewById(R.id.date_follow_up);
        dateRl = findViewById(R.id.date_follow_up_rl);
        dateRl.setOnClickListener(this);
        saveLocalTx = findViewById(R.id.save_local_tx);
        saveLocalTx.setOnClickListener(this);
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1, so March (index 2) prints as 3. No zero
        // padding is added, so the fifth day prints as 5. This text is sent as acceptanceDate.
        dateTv.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        mSignViewLinear = (SignViewNewLinearLayout) findViewById(R.id.signview_linear);
        recyv = (RecyclerView) findViewById(R.id.recyv);
        // The adapter receives the live list plus projectId and cspId. The approval listener's
        // onMoneyCheck copies money inputs back into the model.
        addFollowAdapter = new StandardAddAcceptanceItemAdapter(this, followDetailInfoList, projectId, cspId, recyv).setApprovalListener(new ApprovalGroupIn() {
            @Override
            public void onMoneyCheck() {
                // Walks the list's child views and maps child c to list entry c.
                for (int c = 0; c < recyv.getChildCount(); c++) {
                    // The index mapping only holds when every item has a laid-out child. If counts
                    // differ, nothing is read.
                    if (followDetailInfoList.size() != recyv.getChildCount()) {
                        break;
                    }
                    LinearLayout linearRec = (LinearLayout) recyv.getChildAt(c);
                    LinearLayout process_lienar = (LinearLayout) linearRec.findViewById(R.id.process_lienar);
                    AcceptanceStandardEntity acceptanceStandardEntity = followDetailInfoList.get(c);
                    for (int i = 0; i < acceptanceStandardEntity.mProcess.size(); i++) {
                        Process process = acceptanceStandardEntity.mProcess.get(i);
                        // Type 9 is the money control. Its row is found by labelId and the input
                        // inside it by controlId.
                        if (process.type == 9) {
                            RelativeLayout relayout = process_lienar.findViewById(process.labelId);
                            if (relayout != null) {
                                EditText editText = relayout.findViewById(process.controlId);
                                if (editText != null) {
                                    try {
                                        // The text is parsed as a double and added to 0.0, and the
                                        // result's string replaces contentStr. Empty or
                                        // non-numeric text throws, is caught, and leaves
                                        // contentStr as it was.
                                        process.contentStr = "" + DoubleArithUtil.add(0.0, Double.valueOf(editText.getText().toString()));
                                        acceptanceStandardEntity.mProcess.set(i, process);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void delete(int position) {
            }
        });
        // Layout manager that refuses vertical scrolling, defined at the end of this class.
        recyv.setLayoutManager(new MyLayouManager(this, RecyclerView.VERTICAL, false));
        recyv.setAdapter(addFollowAdapter);


        mOpenVisibleSw = findViewById(R.id.open_user_visible_sw);
        Switch openUserParticipateIn = findViewById(R.id.open_user_participate_in_sw);
        // Frame holding the participate switch. It is shown only while the visible switch is on.
        user_participate_fl = findViewById(R.id.user_participate_fl);
        //可见用户
        mCustomerUserVisibleLinear = findViewById(R.id.customer_user_visible_linear);
        // Keeps mVisible and the participate frame in step with the visible switch.
        mOpenVisibleSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mVisible = 1;
                    user_participate_fl.setVisibility(View.VISIBLE);
                } else {
                    user_participate_fl.setVisibility(View.GONE);
                    mVisible = 0;
                }
            }
        });
        // Checking after the listener is attached fires it, so the screen starts with mVisible=1
        // and the frame shown. The 357 reply may then change this.
        mOpenVisibleSw.setChecked(true);

        // Only records the participate choice as 0/1 for submit.
        openUserParticipateIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mConfirm = 1;
                } else {
                    mConfirm = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Custom controls carry their Process in tag_first, their adapter in tag_second and their
        // item position in tag_tenth. A click is acted on only when the view's id equals the
        // Process's labelId, i.e. the row container itself was clicked.
        if (view.getTag(R.id.tag_first) != null) {
            clickView = view;
            Process process = (Process) view.getTag(R.id.tag_first);
            if (process != null && view.getId() == process.labelId) {
                clickGroupView(process.type, process, (StandardAddAcceptanceItemAdapter) view.getTag(R.id.tag_second),
                        (Integer) view.getTag(R.id.tag_tenth));
            }
        } else {
            switch (view.getId()) {
                case R.id.save_local_tx:
                    //作为一个草稿先缓存
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FileOutputStream file = openFileOutput("cloud_cubic_" + projectId + "" + cspId + ".txt", Context.MODE_PRIVATE);
                                // 创建对象流，给对象流设置源文件流对象
                                ObjectOutputStream objectOutputStream = new ObjectOutputStream(file);
                                // 开始写对象流到文件流中，用writeObject方法写出来
                                objectOutputStream.writeObject(followDetailInfoList);
                                objectOutputStream.close();
                                file.close();
                                ToastUtils.showShortCenterToast(StandardAddAcceptanceActivity.this, "保存成功");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                                DialogBox.alert(StandardAddAcceptanceActivity.this, "没有可用数据存储");
                            }
                        }
                    });
                    break;
                case R.id.submit_btn://提交
                    getSubmit();
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        if (requestCode == 20840) {//如果上传图片
            // When submitUpload stored 0 and UploadPicsUtils reports the offline value 2, the
            // picture chain stops and submission goes ahead without uploaded paths.
            if (isUploadValue == 0 && UploadPicsUtils.getIsUploadValue() == 2) {//则修改标识,离线上传
                setLoadingDiaLog(false);
                postPicItem = 0;
                submit();
            } else {
                Log.e(TAG, "onSuccess: " + json);
                // Stores the upload reply as the item's stringsPath, which submit sends as
                // imagePath, then moves to the next index. With three items and a start at 0,
                // replies advance the index 0→1→2→3; at 3 it equals the size, so the index resets
                // to 0 and submit runs.
                AcceptanceStandardEntity entity = followDetailInfoList.get(postPicItem);
                entity.stringsPath = json;
                followDetailInfoList.set(postPicItem, entity);
                postPicItem++;
                if (postPicItem < followDetailInfoList.size()) {//如果数组没有结束
                    postPic(postPicItem);
                } else {//则转向提交
                    setLoadingDiaLog(false);
                    postPicItem = 0;
                    submit();
                }
            }
        } else if (requestCode == 357) {//权限
            setLoadingDiaLog(false);
            // Flags: isHide 1 hides visible users, noCustomerVisualEdit 0 locks the switch,
            // defaultCustomerVisual 1 checks it.
            JSONObject res_json = Utils.jsonIsTrue(json);
            if (res_json.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(res_json.getString("data"));
                isHide = data.getIntValue("isHide"); //是否隐藏可见用户：0：否 1：是
                noCustomerVisualEdit = data.getIntValue("noCustomerVisualEdit"); //是否允许编辑：0：否 1：是
                defaultCustomerVisual = data.getIntValue("defaultCustomerVisual");  //默认可见：0：否 1：是
                // setChecked fires the switch listener, so mVisible and the participate frame
                // follow the server default.
                if (defaultCustomerVisual == 1) {
                    mOpenVisibleSw.setChecked(true);
                } else {
                    mOpenVisibleSw.setChecked(false);
                }
                if (noCustomerVisualEdit == 0) {
                    // Only clickability is turned off. The already-set checked state still reaches
                    // submit.
                    mOpenVisibleSw.setClickable(false);
                }
                if (isHide == 1) {
                    mCustomerUserVisibleLinear.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.showShortCenterToast(StandardAddAcceptanceActivity.this, res_json.getString("msg"));
            }
        } else if (requestCode == 5682) { // 节点名称
            // No status check here. The data object's nodeName is stored as a preference for other
            // screens.
            JSONObject res_json = Utils.jsonIsTrue(json);
            JSONObject data = JSON.parseObject(res_json.getString("data"));
            SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_nodename", data.getString("nodeName"));
        } else {//其他
            setLoadingDiaLog(false);
            JSONObject jobj = Utils.jsonIsTrue(json);
            if (jobj.getIntValue("status") == 200) {
                // Collects acceptanceTemplateRemark values of failed rows (state 0),
                // comma-separated. Rows failing with values 7 and then 9 give "7,9". The value is
                // sent in the refresh broadcast.
                String acceptanceTemplateRemarkIDByRemould = "";
                if (requestCode == 732) {
                    // The list is rebuilt in the reply's order. Each item starts from its draft
                    // copy when one with the same id exists, otherwise from a new entity.
                    followDetailInfoList.clear();
                    JSONArray jsonArray = jobj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                        AcceptanceStandardEntity acceptanceInfoEntity = draftInfoList.get(obj.getIntValue("id"));
                        if (acceptanceInfoEntity == null) {
                            acceptanceInfoEntity = new AcceptanceStandardEntity();
                        }
                        acceptanceInfoEntity.id = obj.getIntValue("id");
                        acceptanceInfoEntity.name = obj.getString("name");
                        acceptanceInfoEntity.standard = "验收标准";
                        acceptanceInfoEntity.content = obj.getString("remark");
                        // A negative checkStatus (-1 marks "no result chosen" elsewhere here)
                        // takes the server default. A result already chosen in the draft is kept.
                        if (acceptanceInfoEntity.checkStatus < 0) {
                            acceptanceInfoEntity.checkStatus = obj.getIntValue("defaultStateAZ");
                        }
                        // Tracking lines are joined with newlines after removing all spaces inside
                        // each. Each line ends with one space. ["a b", "c"] becomes "ab \nc ".
                        acceptanceInfoEntity.tracking = "";
                        JSONArray trackArray = JSON.parseArray(obj.getString("trackArray"));
                        for (int j = 0; j < trackArray.size(); j++) {
                            if (j == 0) {
                                acceptanceInfoEntity.tracking += "" + trackArray.getString(j).replace(" ", "") + " ";
                            } else {
                                acceptanceInfoEntity.tracking += "\n" + trackArray.getString(j).replace(" ", "") + " ";
                            }
                        }
                        JSONArray templateImage = JSON.parseArray(obj.getString("templateImage"));
                        if (templateImage != null) {
                            for (int j = 0; j < templateImage.size(); j++) {
                                JSONObject imgObj = templateImage.getJSONObject(j);
                                PicsItems picEntity = new PicsItems();
                                // An item counts as a panorama when its isVR string is non-empty.
                                // That string is kept as panoramaStr, and the path is turned into
                                // a full image URL.
                                picEntity.isPanorama = TextUtils.isEmpty(imgObj.getString("isVR")) ? 0 : 1;
                                picEntity.panoramaStr = imgObj.getString("isVR");
                                picEntity.shareTitle = imgObj.getString("title");
                                picEntity.setImg_url(Utils.getImageFileUrl(imgObj.getString("path").trim()));
                                acceptanceInfoEntity.examplePics.add(picEntity);
                            }
                        }
                        // Each custom label row becomes a Process the adapter renders as an input
                        // control. Choice and text values start empty.
                        JSONArray customArray = JSON.parseArray(obj.getString("customLableRows"));
                        if (customArray != null) {
                            for (int k = 0; k < customArray.size(); k++) {
                                JSONObject customObj = JSON.parseObject(customArray.get(k).toString());
                                Process process = new Process();
                                process.id = customObj.getIntValue("id");
                                process.name = customObj.getString("name");
                                process.type = customObj.getIntValue("type");
                                process.checkNull = customObj.getIntValue("checkNull");
                                process.typeStr = customObj.getString("typeStr");
                                process.choiseId = "";
                                process.contentStr = "";
                                // Each control gets a freshly generated view id, so it is
                                // distinct across every item. clickGroupView and
                                // onActivityResult find a control only by matching this
                                // controlId across every item.
                                process.controlId = View.generateViewId();
                                // The row container's view id is the server labelId plus a fixed
                                // offset. onClick, onMoneyCheck and _GetViewContent look rows up
                                // by this id.
                                process.labelId = customObj.getIntValue("labelId") + 30032;

                                // Options of choice-type controls. leaveUnit is stored as the
                                // option's type; dateConvert and calcType are kept as strings.
                                ArrayList<Process.Children> childrenList = new ArrayList<>();
                                JSONArray subChildArray = JSON.parseArray(customObj.getString("children"));
                                if (subChildArray != null) {
                                    for (int l = 0; l < subChildArray.size(); l++) {
                                        JSONObject subObj = JSON.parseObject(subChildArray.get(l).toString());
                                        Process.Children children = new Process.Children();
                                        children.chilId = subObj.getIntValue("chilId");
                                        children.type = subObj.getIntValue("leaveUnit");
                                        children.dayconvert = subObj.getString("dateConvert");
                                        children.calctype = subObj.getString("calcType");
                                        children.chilName = subObj.getString("chilName");
                                        childrenList.add(children);
                                    }
                                }
                                process.children = childrenList;
                                acceptanceInfoEntity.mProcess.add(process);
                            }
                        }
                        followDetailInfoList.add(acceptanceInfoEntity);
                    }
                    // Full refresh, because items can change count and content on every 732 reply.
                    addFollowAdapter.notifyDataSetChanged();
                } else if (requestCode == 20872) {//提交成功
                    // Result of the first setImageTerm call for an item with pictures. Later calls
                    // do not change it. A value of 2 offers the jump to the offline upload screen.
                    int hasJumpPic = 0;
                    JSONObject data = JSON.parseObject(jobj.getString("data"));
                    if (jobj.getIntValue("status") == 200) {
                        JSONArray dataArray = null;
                        try {
                            // Each returned row is matched by id to the local items. A matching
                            // item with pictures is queued with the row's upload URL and form
                            // field name. Exceptions in this block are caught, so the broadcasts
                            // below still go out.
                            dataArray = data.getJSONArray("rows");
                            for (int i = 0; i < dataArray.size(); i++) {
                                JSONObject obj = dataArray.getJSONObject(i);
                                if (obj.getIntValue("state") == 0) {//验收不通过
                                    if (TextUtils.isEmpty(acceptanceTemplateRemarkIDByRemould)) {
                                        acceptanceTemplateRemarkIDByRemould += obj.getIntValue("acceptanceTemplateRemark");
                                    } else {
                                        acceptanceTemplateRemarkIDByRemould += "," + obj.getIntValue("acceptanceTemplateRemark");
                                    }
                                }
                                //提交图片
                                for (int ii = 0; ii < followDetailInfoList.size(); ii++) {
                                    if (obj.getIntValue("id") == followDetailInfoList.get(ii).id) {//判断id对了再传完善
                                        ArrayList<String> addPicItems = new ArrayList<>();
                                        List<String> addPicList = followDetailInfoList.get(ii).addPicList;
                                        for (int j = 0; j < addPicList.size(); j++) {
                                            addPicItems.add(addPicList.get(j));
                                        }

                                        if (addPicItems.size() > 0) {
                                            if (hasJumpPic <= 0) {
                                                hasJumpPic = UploadPicsUtils.setImageTerm(this, addPicItems
                                                        , obj.getString("addUrl") //POST请求地址
                                                        , "标准验收：" + followDetailInfoList.get(ii).name
                                                        , obj.getString("name") //提交文件需要的字段名称
                                                );
                                            } else {
                                                UploadPicsUtils.setImageTerm(this, addPicItems
                                                        , obj.getString("addUrl") //POST请求地址
                                                        , "标准验收：" + followDetailInfoList.get(ii).name
                                                        , obj.getString("name") //提交文件需要的字段名称
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Tells the acceptance page which record was created and which remarks failed.
                    // If data is null, the exception is caught and only this broadcast is skipped.
                    try {//发送广播刷新界面数据
                        Intent int_broadcast = new Intent();
                        int_broadcast.setAction("project_acceptance_standard_page");
                        int_broadcast.putExtra("id", data.getIntValue("id"));//id
                        int_broadcast.putExtra("acceptanceTemplateRemarkIDByRemould", acceptanceTemplateRemarkIDByRemould);//收集验收不通过的id
                        sendBroadcast(int_broadcast);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Refreshes the standard-acceptance tabs, rectification and acceptance
                    // screens. The two EventBus strings notify any subscribers of the same event.
                    BRConstants.sendBroadcastActivity(this, new String[]{
                            "project_acceptance_standard_not"
                            , "project_acceptance_standard_non"
                            , "project_acceptance_standard_all"}); //标准验收
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication"}, true); //整改发送广播
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_acceptance"}, true); //验收
                    EventBus.getDefault().post("acceptanceSubmit1");
                    EventBus.getDefault().post("acceptanceSubmit2");
                    // With queued pictures the screen stays open behind a dialog leading to
                    // UploadPicsActivity. Otherwise it shows the message and closes.
                    if (hasJumpPic == 2) {//提交成功后，有需要上传的图片
                        DialogBox.alertCloseIntent(this, jobj.getString("msg") + "，是否需要跳转到离线上传界面立即上传图片", new Intent(this, UploadPicsActivity.class));
                    } else {
                        ToastUtils.showShortToast(this, jobj.getString("msg"));
                        finish();
                    }
                }
            } else {
                // Both branches show the server message the same way.
                if (requestCode == 732) {
                    DialogBox.alert(this, jobj.getString("msg"));
                } else {
                    DialogBox.alert(this, jobj.getString("msg"));
                }
            }
        }
    }

    /**
     * Index of the item whose pictures are being uploaded in the 20840 chain.
     */
    private int postPicItem = 0;

    /**
     * Builds and sends the final submission. Callers must already have run the required-field and
     * picture checks, and the upload chain if any.
     */
    private void submit() {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("type", "" + type);
        parameterMap.put("state", "" + status);
        parameterMap.put("noCustomerVisual", "" + mVisible);
        parameterMap.put("isJoin", "" + mConfirm);
        parameterMap.put("writestr", mSignViewLinear.getSignStr());
        parameterMap.put("acceptanceDate", "" + dateTv.getText().toString().trim());
        // A template id marks a batch acceptance.
        if (templateId > 0) { //批量验收标识
            parameterMap.put("isBatch", "1");
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < followDetailInfoList.size(); i++) {
            AcceptanceStandardEntity entity = followDetailInfoList.get(i);
            // Items with no result (-1) are left out entirely, including their pictures and custom
            // fields.
            if (entity.checkStatus != -1) {
                JSONObject obj = new JSONObject();
                obj.put("template", entity.id);
                obj.put("state", entity.checkStatus);
                obj.put("remark", entity.remark);
                obj.put("imagePath", entity.stringsPath);
                JSONArray vrenccode = new JSONArray();
                try {
                    for (int j = 0; j < entity.addPicList.size(); j++) {
                        // Only entries that Utils.mIncluteDomainUrl accepts are examined as
                        // panoramas here.
                        if (Utils.mIncluteDomainUrl(entity.addPicList.get(j))) {
                            // The regex matches the literal separator |p|a|n|o|r|a| used when a
                            // panorama is added in onActivityResult. For example,
                            // "isPanorama|p|a|n|o|r|a|x_thum.jpg|p|a|n|o|r|a|v|p|a|n|o|r|a|Room"
                            // splits into marker, thumbnail, VR path and title. ImgPath is then
                            // built from "x.jpg", VrPath is "v" in Base64, and Title is "Room".
                            String[] vr = entity.addPicList.get(j).split("[|]p[|]a[|]n[|]o[|]r[|]a[|]");
                            if (vr.length == 4) {
                                JSONObject vrObj = new JSONObject();
                                vrObj.put("ImgPath", Utils.getImageFileUrl(vr[1].replace("_thum", "")));
                                vrObj.put("VrPath", Base64.encodeToString(vr[2].getBytes(), Base64.DEFAULT));
                                vrObj.put("Title", vr[3]);
                                vrenccode.add(vrObj);
                            }
                        }
                    }
                    obj.put("vrenccode", vrenccode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //添加自定义控件
                JSONArray customArray = new JSONArray();
                try {
                    for (int j = 0; j < followDetailInfoList.get(i).mProcess.size(); j++) {
                        Process item = followDetailInfoList.get(i).mProcess.get(j);

                        JSONObject subObj = new JSONObject();
                        // Every custom entry carries the constant number 14 and the label id.
                        subObj.put("number", 14);
                        subObj.put("customLableInfo", item.id);

                        // Types 3, 5 and 11 send the chosen id as customLableItemInfo, or 0 when
                        // nothing is chosen. Other types send 0.
                        if (item.type == 3 || item.type == 5 || item.type == 11) {//单选
                            subObj.put("customLableItemInfo", TextUtils.isEmpty(item.choiseId) ? 0 : item.choiseId);
                        } else {//其他
                            subObj.put("customLableItemInfo", 0);
                        }
                        subObj.put("type", item.type);
                        subObj.put("title", item.name);
                        // Multi-choice (4) and person (6) controls send their id list as remark.
                        // Other types send the text read into contentStr.
                        if (item.type == 4 || item.type == 6) {//多选或选人
                            subObj.put("remark", item.choiseId);
                        } else {//其他
                            subObj.put("remark", item.contentStr);
                        }
                        customArray.add(subObj);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                obj.put("custom", customArray);

                array.add(obj);
            }
        }
        // Happens when every item is still -1, e.g. a single unchosen item that passed getSubmit.
        if (array.size() == 0) {
            setLoadingDiaLog(false);
            ToastUtils.showShortCenterToast(this, "请选择验收结果");
            return;
        }
        // The item array goes as one JSON string, with the ids as plain values.
        parameterMap.put("templatelist", array.toString());
        parameterMap.put("templateId", templateId);
        parameterMap.put("projectId", projectId);
        parameterMap.put("cspId", cspId);
        parameterMap.put("version", 1);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/bzcreate", 20872, parameterMap, this);
    }

    @Override
    public void onFailure(Object obj, int requestCode) {
        // Any failed request, including an upload in the chain, closes the dialog and lets Config
        // report the error. The chain does not continue.
        setLoadingDiaLog(false);
        Config.setRequestFailure(StandardAddAcceptanceActivity.this, obj);
    }

    @Override
    protected void onBackClick(View v) {
        // Leaving by the toolbar back action discards the in-memory list instead of saving a
        // draft.
        isClickBack = 1;
        finish();
    }

    /**
     * Runs the checks in order and stops at the first one that fails.
     */
    private void getSubmit() {
        for (int i = 0; i < followDetailInfoList.size(); i++) {
            // A result of 0 requires a remark.
            if (followDetailInfoList.get(i).checkStatus == 0 && TextUtils.isEmpty(followDetailInfoList.get(i).remark)) {
                ToastUtils.showShortCenterToast(this, "请输入验收意见");
                return;
            }
        }

        // The picture rule applies only to items with a chosen result, and only when the intent
        // set isMustUploadFile to 1.
        for (int i = 0; i < followDetailInfoList.size(); i++) {
            if (followDetailInfoList.get(i).checkStatus != -1
                    && followDetailInfoList.get(i).addPicList.size() == 0
                    && isMustUploadFile == 1) {
                ToastUtils.showShortCenterToast(this,"验收必须上传附件图片");
                return;
            }
        }

        // With more than one item, any unchosen item triggers a confirm dialog. Continuing runs
        // the same required-field check and then uploads. A single-item list skips the dialog, and
        // submit rejects it if it is unchosen.
        if (followDetailInfoList.size() > 1) {//不是一条
            for (int i = 0; i < followDetailInfoList.size(); i++) {
                if (followDetailInfoList.get(i).checkStatus == -1) {//一条没选
                    new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("本次验收存在未选择验收结果将不会被提交，请选择操作").setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("继续提交", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (_GetViewContent()) {
                                ToastUtils.showShortCenterToast(StandardAddAcceptanceActivity.this, "必填项不能为空");
                                return;
                            }
                            submitUpload();
                        }
                    }).show();
                    // Returns after the first unchosen item, so only one dialog appears and the
                    // code below waits for the user's answer.
                    return;
                }
            }
        }

        // Reads every control's current value into the model and stops when a required one is
        // empty.
        if (_GetViewContent()) {
            ToastUtils.showShortCenterToast(this, "必填项不能为空");
            return;
        }
        submitUpload();
    }

    /**
     * Starts picture handling for the whole list. It either begins the per-item upload chain or
     * goes straight to submit.
     */
    private void submitUpload() {
        // Uses the adapter's list, so edits made through the adapter are what gets uploaded.
        followDetailInfoList = addFollowAdapter.getList();
        setLoadingDiaLog(true);
        setLoadingContent("上传图片中");
        // Counts all pictures to choose the upload mode. Items with 0, 2 and 3 pictures give 5.
        int postPicNumber = 0;
        ArrayList<String> addPicItems = new ArrayList<>();
        for (int i = 0; i < followDetailInfoList.size(); i++) {
            List<String> addPicList = followDetailInfoList.get(i).addPicList;
            postPicNumber += addPicList.size();
        }
        // Finds the first item that has any picture and starts the chain there. In the 0/2/3
        // example that is index 1. With no pictures at all, postPicItem keeps its last value,
        // which the chain resets to 0.
        for (int i = 0; i < followDetailInfoList.size(); i++) {
            List<String> addPicList = followDetailInfoList.get(i).addPicList;
            for (int j = 0; j < addPicList.size(); j++) {
                addPicItems.add(addPicList.get(j));
            }
            if (addPicItems.size() > 0) {
                postPicItem = i;
                break;
            }
        }
        // Above Config.fileLimitSize, UploadPicsUtils.getOffLine decides the mode. Otherwise
        // getIsWifi decides from the pictures found.
        if (postPicNumber > Config.fileLimitSize) {
            isUploadValue = UploadPicsUtils.getOffLine(this, postPicNumber);
        } else {
            isUploadValue = UploadPicsUtils.getIsWifi(this, addPicItems);
        }

        // 1 uploads now through the chain. 2 skips uploading and submits, leaving pictures for the
        // later queue in the 20872 reply. Other values start nothing here.
        if (isUploadValue == 1) {//wifi上传
            postPic(postPicItem);
        } else if (isUploadValue == 2) {//离线上传
            setLoadingDiaLog(false);
            submit();
        }
    }

    /**
     * Uploads one item's whole picture list as a single request with code 20840. The parameter
     * shadows the field of the same name.
     */
    private void postPic(int postPicItem) {
        ArrayList<String> addPicItems = new ArrayList<>();
        if (followDetailInfoList.size() > 0) {
            List<String> addPicList = followDetailInfoList.get(postPicItem).addPicList;
            for (int j = 0; j < addPicList.size(); j++) {
                addPicItems.add(addPicList.get(j));
            }
        }
        _Volley().volleyUpload(addPicItems, 20840, this);
    }


    private int isUploadValue;
    private FrameLayout user_participate_fl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 returns chosen files as a set of FileInfo. Their paths are appended to the
        // current item's pictures instead of replacing them.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            HashSet<FileInfo> listData = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator<FileInfo> iterator = listData.iterator();
            int position = addFollowAdapter.getCurrentPosition();
            followDetailInfoList = addFollowAdapter.getList();
            AcceptanceStandardEntity acceptanceStandardEntity = followDetailInfoList.get(position);
            ArrayList<String> picList = new ArrayList<>();
            for (int i = 0; i < acceptanceStandardEntity.addPicList.size(); i++) {//图片
                picList.add(acceptanceStandardEntity.addPicList.get(i));
            }
            while (iterator.hasNext()) {
                FileInfo fileInfo = iterator.next();
                Uri uri = Uri.parse("file://" + fileInfo.getFilePath());
                // From KitKat on, the file URI is resolved through AboutUsActivity.getPath. Older
                // systems use the URI path as is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上系统使用这个方法处理图片
                    picList.add(AboutUsActivity.getPath(this, uri));
                } else {//4.4以下系统使用这个方法处理图片
                    picList.add(uri.getPath());
                }
            }
            acceptanceStandardEntity.addPicList = picList;
            followDetailInfoList.set(position, acceptanceStandardEntity);
            // Payload 100 asks the adapter for a partial refresh of that item.
            addFollowAdapter.notifyItemChanged(position, 100);
        } else if (resultCode == RESULT_OK) {//选择图片
            ArrayList<String> select_results = data.getStringArrayListExtra("selector_results");
            int position = addFollowAdapter.getCurrentPosition();
            followDetailInfoList = addFollowAdapter.getList();
            AcceptanceStandardEntity acceptanceStandardEntity = followDetailInfoList.get(position);
            acceptanceStandardEntity.addPicList = select_results;
            followDetailInfoList.set(position, acceptanceStandardEntity);
            addFollowAdapter.notifyItemChanged(position, 100);
        } else if (resultCode == 5411) {//刷新图片
            ArrayList<ArrayList<String>> select_results = (ArrayList<ArrayList<String>>) data.getSerializableExtra("selector_results");
            followDetailInfoList = addFollowAdapter.getList();
            for (int i = 0; i < followDetailInfoList.size(); i++) {
                AcceptanceStandardEntity acceptanceStandardEntity = followDetailInfoList.get(i);
                acceptanceStandardEntity.addPicList = select_results.get(i);
                followDetailInfoList.set(i, acceptanceStandardEntity);
                addFollowAdapter.notifyItemChanged(i, 100);
            }
        } else if (requestCode == 5478 && resultCode == 4662) {
            String signImgUrl = data.getStringExtra("signImgUrl");
            // Signature result. The URL becomes writestr in submit.
            mSignViewLinear.setSignStr(signImgUrl);
        } else if (requestCode == 4691 && resultCode == 5682) {//VR 全景
            int postion = addFollowAdapter.getCurrentPosition();
            followDetailInfoList = addFollowAdapter.getList();
            AcceptanceStandardEntity entity = followDetailInfoList.get(postion);
            ArrayList<String> mList = new ArrayList<>();
            for (int i = 0; i < entity.addPicList.size(); i++) {
                mList.add(entity.addPicList.get(i));
            }
            // A panorama is inserted first in the item's pictures as four parts joined by the
            // separator that submit splits on.
            mList.add(0, "isPanorama|p|a|n|o|r|a|" + data.getStringExtra("_thumPath") + "|p|a|n|o|r|a|" + data.getStringExtra("_VRPath") + "|p|a|n|o|r|a|" + data.getStringExtra("panoramaName"));
            entity.addPicList = mList;
            followDetailInfoList.set(postion, entity);
            addFollowAdapter.notifyItemChanged(postion, 100);
        } else if (requestCode == 1000 && resultCode == 10001) {
            // Finds the person control by pickId in the captured list and stores the chosen ids
            // and names. The adapter from clickView is then refreshed at the captured position.
            for (int i = 0; i < choseList.get(chosePosition).mProcess.size(); i++) {
                if (pickId == choseList.get(chosePosition).mProcess.get(i).controlId) {
                    Process personItem = choseList.get(chosePosition).mProcess.get(i);
                    personItem.choiseId = data.getStringExtra("addId");
                    personItem.contentStr = data.getStringExtra("addName");
                    choseList.get(chosePosition).mProcess.set(i, personItem);
                    try {
                        if (clickView != null) {
                            ((StandardAddAcceptanceItemAdapter) clickView.getTag(R.id.tag_second)).notifyItemChanged(chosePosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } else if (requestCode == 14424 && resultCode == 5414) {//标段
            // The local shadows the field. Only the chosen task's id, as a string, and its name go
            // into the control.
            int projectId = data.getIntExtra("projectId", 0);
            for (int i = 0; i < choseList.get(chosePosition).mProcess.size(); i++) {
                if (pickId == choseList.get(chosePosition).mProcess.get(i).controlId) {
                    Process personItem = choseList.get(chosePosition).mProcess.get(i);
                    personItem.choiseId = projectId + "";
                    personItem.contentStr = data.getStringExtra("projectName");
                    choseList.get(chosePosition).mProcess.set(i, personItem);

                    try {
                        if (clickView != null) {
                            ((StandardAddAcceptanceItemAdapter) clickView.getTag(R.id.tag_second)).notifyItemChanged(chosePosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } else if (requestCode == 291 && resultCode == 293) {
            int position = addFollowAdapter.getCurrentPosition();
            followDetailInfoList = addFollowAdapter.getList();
            AcceptanceStandardEntity acceptanceStandardEntity = followDetailInfoList.get(position);
            // The returned text is appended to the existing remark without a separator.
            acceptanceStandardEntity.remark += data.getStringExtra("name");
            followDetailInfoList.set(position, acceptanceStandardEntity);
            addFollowAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Opens the picker matching a control's type. Dialogs get the item, the Process, its index and
     * the adapter, so they can write back and refresh.
     */
    private void clickGroupView(int type, Process itemEntity, StandardAddAcceptanceItemAdapter messageListAdapter,
                                int currentPosition) {
        // Saves typed values into the model first, so input in other controls survives the refresh
        // after a dialog.
        _GetViewContent();
        // Types 3, 4, 5 and 8 look up the control in every item by controlId and stop at the first
        // match.
        if (type == 3) {//单选
            for (int i = 0; i < followDetailInfoList.size(); i++) {
                for (int j = 0; j < followDetailInfoList.get(i).mProcess.size(); j++) {
                    if (itemEntity.controlId == followDetailInfoList.get(i).mProcess.get(j).controlId) {
                        String[] strings = new String[followDetailInfoList.get(i).mProcess.get(j).children.size()];
                        int[] ints = new int[followDetailInfoList.get(i).mProcess.get(j).children.size()];
                        boolean[] isCheck = new boolean[followDetailInfoList.get(i).mProcess.get(j).children.size()];

                        for (int c = 0; c < followDetailInfoList.get(i).mProcess.get(j).children.size(); c++) {
                            strings[c] = followDetailInfoList.get(i).mProcess.get(j).children.get(c).chilName;
                            ints[c] = followDetailInfoList.get(i).mProcess.get(j).children.get(c).chilId;
                            isCheck[c] = false;
                        }
                        StandardAddNewControlGroupUtils.showSingleChoiceDialog(this, strings, ints,
                                followDetailInfoList.get(i), followDetailInfoList.get(i).mProcess.get(j),
                                j, messageListAdapter, currentPosition);
                        return;
                    }
                }
            }
        } else if (type == 4) {//多选
            for (int i = 0; i < followDetailInfoList.size(); i++) {
                for (int j = 0; j < followDetailInfoList.get(i).mProcess.size(); j++) {
                    if (itemEntity.controlId == followDetailInfoList.get(i).mProcess.get(j).controlId) {
                        String[] strings = new String[followDetailInfoList.get(i).mProcess.get(j).children.size()];
                        int[] ints = new int[followDetailInfoList.get(i).mProcess.get(j).children.size()];
                        boolean[] isCheck = new boolean[followDetailInfoList.get(i).mProcess.get(j).children.size()];

                        for (int c = 0; c < followDetailInfoList.get(i).mProcess.get(j).children.size(); c++) {
                            strings[c] = followDetailInfoList.get(i).mProcess.get(j).children.get(c).chilName;
                            ints[c] = followDetailInfoList.get(i).mProcess.get(j).children.get(c).chilId;
                            // The stored ids are split on runs of non-digits, so "3,7" gives 3 and
                            // 7 and the options with those ids start checked.
                            if (Arrays.asList(itemEntity.choiseId.split("\\D+")).contains(ints[c] + "")) {
                                isCheck[c] = true;
                            } else {
                                isCheck[c] = false;
                            }
                        }
                        StandardAddNewControlGroupUtils.showMultiselectDialog(this, strings, isCheck, ints,
                                followDetailInfoList.get(i), followDetailInfoList.get(i).mProcess.get(j),
                                j, messageListAdapter, currentPosition);
                        return;
                    }
                }
            }
        } else if (type == 5) {//下拉-单选
            for (int i = 0; i < followDetailInfoList.size(); i++) {
                for (int j = 0; j < followDetailInfoList.get(i).mProcess.size(); j++) {
                    if (itemEntity.controlId == followDetailInfoList.get(i).mProcess.get(j).controlId) {
                        String[] strings = new String[followDetailInfoList.get(i).mProcess.get(j).children.size()];
                        int[] ints = new int[followDetailInfoList.get(i).mProcess.get(j).children.size()];
                        boolean[] isCheck = new boolean[followDetailInfoList.get(i).mProcess.get(j).children.size()];
                        for (int k = 0; k < followDetailInfoList.get(i).mProcess.get(j).children.size(); k++) {
                            strings[k] = followDetailInfoList.get(i).mProcess.get(j).children.get(k).chilName;
                            ints[k] = followDetailInfoList.get(i).mProcess.get(j).children.get(k).chilId;
                            isCheck[k] = false;
                        }
                        StandardAddNewControlGroupUtils.showSingleChoiceDialog(this, strings, ints,
                                followDetailInfoList.get(i), followDetailInfoList.get(i).mProcess.get(j),
                                j, messageListAdapter, currentPosition);
                        return;
                    }
                }
            }
        } else if (type == 6) {//选人
            // The person picker keeps pickId, position and adapter list for onActivityResult.
            pickId = itemEntity.controlId;
            chosePosition = currentPosition;
            choseList = messageListAdapter.getList();
            Intent startIntent = new Intent(this, AddCopyActivity.class);
            Bundle bundle = new Bundle();
            // Starts the picker in mode 1 when nothing is chosen yet, otherwise mode 3 with the
            // current ids.
            if (TextUtils.isEmpty(itemEntity.choiseId)) {
                bundle.putInt("num", 1);//单选/多选
            } else {
                bundle.putInt("num", 3);//单选/多选
            }
            bundle.putString("addAvtar", "");
            bundle.putString("addId", itemEntity.choiseId == null ? "" : itemEntity.choiseId);
            // Searches the whole activity for the control's view to pre-fill names. A missing view
            // gives an empty name.
            TextView nameTx = findViewById(pickId);
            bundle.putString("addName", nameTx != null ? nameTx.getText().toString() : "");
            startIntent.putExtra("data", bundle);
            startIntent.putExtra("istitle", 1);
            startActivityForResult(startIntent, 1000);
        } else if (type == 8) {//选择时间
            for (int i = 0; i < followDetailInfoList.size(); i++) {
                for (int j = 0; j < followDetailInfoList.get(i).mProcess.size(); j++) {
                    if (itemEntity.controlId == followDetailInfoList.get(i).mProcess.get(j).controlId) {
                        StandardAddNewControlGroupUtils.showDataTimeDialog(this, followDetailInfoList.get(i),
                                followDetailInfoList.get(i).mProcess.get(j), j, messageListAdapter, currentPosition);
                        return;
                    }
                }
            }
        } else if (type == 11) {//任务关联
            // Task linking opens the project chooser. Its 14424/5414 result fills the control.
            pickId = itemEntity.controlId;
            chosePosition = currentPosition;
            choseList = messageListAdapter.getList();
            Intent intent = new Intent(this, ChoseProjectActivity.class);
            intent.putExtra("isSign", 1);
            startActivityForResult(intent, 14424);
        }
    }

    /**
     * Copies each visible control's value into its Process and returns true once a required
     * (checkNull 1) control is empty.
     */
    private boolean _GetViewContent() {
        boolean isEmpty = false;
        // The empty check sits in the outer loop, so the item holding the first empty required
        // field is read to its end and later items are not read. If item 0 is complete and item 1
        // has an empty required text, item 2 is skipped.
        for (int c = 0; c < recyv.getChildCount() && !isEmpty; c++) {
            // Like onMoneyCheck, this relies on child c matching list entry c. When counts differ
            // nothing is read and the result is false.
            if (followDetailInfoList.size() != recyv.getChildCount()) {
                break;
            }
            LinearLayout linearRec = (LinearLayout) recyv.getChildAt(c);
            LinearLayout process_lienar = (LinearLayout) linearRec.findViewById(R.id.process_lienar);
            AcceptanceStandardEntity acceptanceStandardEntity = followDetailInfoList.get(c);
            for (int i = 0; i < acceptanceStandardEntity.mProcess.size(); i++) {
                Process process = acceptanceStandardEntity.mProcess.get(i);
                switch (process.type) {
                    // Integer and money inputs sit in a RelativeLayout row.
                    case 1://整数
                    case 9://金额
                        RelativeLayout relayout = (RelativeLayout) process_lienar.findViewById(process.labelId);
                        if (relayout != null) {
                            EditText editText = (EditText) relayout.findViewById(process.controlId);
                            if (editText != null) {
                                process.contentStr = editText.getText().toString();
                                if (process.checkNull == 1 && TextUtils.isEmpty(process.contentStr)) {
                                    isEmpty = true;
                                }
                            }
                        }
                        break;
                    // Text input sits in a LinearLayout row instead, so a different cast is used.
                    case 2://文字
                        LinearLayout linerly = (LinearLayout) process_lienar.findViewById(process.labelId);
                        if (linerly != null) {
                            EditText editText = (EditText) linerly.findViewById(process.controlId);
                            if (editText != null) {
                                process.contentStr = editText.getText().toString();
                                if (process.checkNull == 1 && TextUtils.isEmpty(process.contentStr)) {
                                    isEmpty = true;
                                }
                            }
                        }
                        break;
                    case 3://单选
                    case 4://多选
                    case 5://下拉
                        // An empty required choice is reported and its display text is not read.
                        if (process.checkNull == 1 && TextUtils.isEmpty(process.choiseId)) {
                            isEmpty = true;
                            break;
                        }
                        // 已选择时继续读取显示内容
                    case 6://选人
                    // Person, photo and time controls show their value in a TextView, copied as
                    // contentStr. Their required flag is not checked here.
                    case 7://拍照
                    case 8://选择时间
                        RelativeLayout relayout2 = (RelativeLayout) process_lienar.findViewById(process.labelId);
                        if (relayout2 != null) {
                            TextView textView = (TextView) relayout2.findViewById(process.controlId);
                            if (textView != null) {
                                process.contentStr = textView.getText().toString();
                            }
                        }
                        break;
                }
                // Writes the same object back at the same index.
                acceptanceStandardEntity.mProcess.set(i, process);
            }
        }
        return isEmpty;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also marks the exit as intentional, so no draft is written.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isClickBack = 1;
            // 这里重写返回键
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // When leaving some other way than back, a draft write is posted to run after destruction.
        // When leaving by back, pending posted work, such as a queued read or save, is removed.
        // Both preference keys set for this screen are reset afterwards.
        super.onDestroy();
        try {
            if (isClickBack == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileOutputStream file = openFileOutput("cloud_cubic_" + projectId + "" + cspId + ".txt", Context.MODE_PRIVATE);
                            // 创建对象流，给对象流设置源文件流对象
                            ObjectOutputStream objectOutputStream = new ObjectOutputStream(file);
                            // 开始写对象流到文件流中，用writeObject方法写出来
                            objectOutputStream.writeObject(followDetailInfoList);
                            objectOutputStream.close();
                            file.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                handler.removeCallbacksAndMessages(null);
            }
            SharePreferencesUtils.setBasePreferencesInteger(this, "ProjectModule", 0);
            SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_nodename", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the draft list for this project and csp pair. A null context or a missing file gives
     * an empty list, while any read failure gives null.
     */
    private ArrayList<AcceptanceStandardEntity> loadData(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        try {
            // The existence check uses the app's files directory. A missing file gives an empty
            // list, while an exception gives null; the caller accepts both.
            if (!Utils.fileIsExists(context.getFilesDir().getPath() + "/cloud_cubic_" + projectId + cspId + ".txt")) {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            return null;
        }
        try {
            // The file holds one serialized ArrayList, as written by the save paths. The unchecked
            // cast assumes the same class layout as when it was written.
            FileInputStream file1 = context.openFileInput("cloud_cubic_" + projectId + cspId + ".txt");
            // 创建对象流，给对象流设置源文件流对象
            ObjectInputStream objectInputStream = new ObjectInputStream(file1);
            ArrayList<AcceptanceStandardEntity> studentAttendanceEntities = (ArrayList<AcceptanceStandardEntity>) objectInputStream.readObject();
            file1.close();
            objectInputStream.close();
            return studentAttendanceEntities;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Linear layout manager whose only change is to refuse vertical scrolling.
     */
    private class MyLayouManager extends LinearLayoutManager {// RecyclerView 解决嵌套滑动冲突

        public MyLayouManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            // Returning false keeps the RecyclerView from consuming vertical drags, leaving them
            // to a scrolling parent.
            return false;
        }
    }

}
