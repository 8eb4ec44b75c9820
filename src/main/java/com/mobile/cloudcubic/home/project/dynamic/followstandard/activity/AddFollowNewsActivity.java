/*
 * Builds a screen where the user fills in a tracking checklist for one schedule entry and submits
 * it. On start it fetches a template of groups, each holding check items with pictures, tracking
 * text and custom labels, into followDetailList, which AddFollowAdapter shows and edits.
 * Submitting validates every item, copies label inputs from the views into the model, can also
 * start the node, uploads each item's pictures one request at a time, and then posts the combined
 * marks and JSON. Picker screens report back through onActivityResult, which updates either the
 * item the adapter reports as current or the label recorded in pickId and chosePosition. Every
 * network reply arrives in onSuccess and is routed by its request code.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.AddFollowAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.AddFollowItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetails;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.utils.FollowNewControlGroupUtils;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 新建跟踪标准
 */
public class AddFollowNewsActivity extends BaseActivity implements View.OnClickListener {
    public final String TAG = "AddFollowActivity";
    /**
     * Schedule entry id from the intent. It goes into the template, submit and start URLs, and is
     * stamped on every parsed item as cspId.
     */
    private int cspid;
    /**
     * Both are read from the intent and default to 0. An isOnlyNbSee of 1 pre-ticks the
     * customer-invisible toggle. An isNodeStart of 1 makes submit first ask whether to also start
     * the node.
     */
    private int isOnlyNbSee, isNodeStart;
    /**
     * projectId is handed to the adapter, to each parsed item and to the person selector. typeid
     * is appended to the template and submit URLs.
     */
    private int projectId, typeid;
    private AddFollowAdapter addFollowAdapter;
    private RecyclerView recyv;

    /**
     * onIntentClick and onActivityResult reassign this from addFollowAdapter.getList(), so the
     * edits made through the adapter are what gets validated, uploaded and sent.
     */
    private List<FollowDetails> followDetailList = new ArrayList<>();//整体数据
    /**
     * The two toggles: each *Up row takes the click and its *View child shows the check icon.
     */
    private View mNoCustomerVisibleView, mNoCustomerconfirmView;
    private LinearLayout mNoCustomerVisibleUp, mNoCustomerconfirmUp;
    /**
     * Both flags are sent with submit as 0 or 1. onClick flips each one and swaps its icon to
     * match.
     */
    private int isconfirm, noCustomerVisual;
    private LinearLayout line_standard_view;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_add_flollows);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the activity list that SysApplication keeps.
        SysApplication.getInstance().addActivity(this);
        // Missing extras read as 0, which leaves the optional start dialog and the pre-ticked
        // toggle off.
        projectId = getIntent().getIntExtra("projectId", 0);
        cspid = getIntent().getIntExtra("cspid", 0);
        typeid = getIntent().getIntExtra("typeid", 0);
        isOnlyNbSee = getIntent().getIntExtra("isOnlyNbSee", 0);
        isNodeStart = getIntent().getIntExtra("isNodeStart", 0);

        // The views and adapter must exist before the template request goes out, because its reply
        // refills followDetailList and notifies addFollowAdapter.
        initViews();

        try {
            // Sets the ProjectModule preference to a fixed value while this screen is alive;
            // onDestroy puts it back to 0. A failure here is only printed.
            SharePreferencesUtils.setBasePreferencesInteger(this, "ProjectModule", 9273);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loads the template for this entry. The reply reaches onSuccess under request code 732
        // and rebuilds followDetailList.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/myproject/newconstructionschedule.ashx?action=gettrackingtemplatev2&cspid=" + cspid + "&typeid=" + typeid, 732, this);
    }

    private void initViews() {
        // The title bar action is labelled 提交; its click is handled by onIntentClick.
        setOperationContent("提交");
        mNoCustomerconfirmUp = (LinearLayout) findViewById(R.id.no_customer_confirm_up);
        mNoCustomerconfirmUp.setOnClickListener(this);
        mNoCustomerVisibleUp = (LinearLayout) findViewById(R.id.no_customer_visible_up);
        mNoCustomerVisibleUp.setOnClickListener(this);
        // The confirm toggle is hidden unless the intent's isConfirm extra is non-zero. The
        // isconfirm field still starts at 0 either way.
        if (getIntent().getIntExtra("isConfirm", 0) == 0) {// 1，是进度已确认；0，进度未确认
            mNoCustomerconfirmUp.setVisibility(View.GONE);
        }
        mNoCustomerconfirmView = findViewById(R.id.no_customer_confirm_view);
        mNoCustomerVisibleView = findViewById(R.id.no_customer_visible_view);
        // Pre-ticks the customer-invisible toggle, so submit sends noCustomerVisual=1 unless the
        // user unticks it.
        if (isOnlyNbSee == 1) {//仅内部好成员可见
            noCustomerVisual = 1;
            mNoCustomerVisibleView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
        }
        line_standard_view = (LinearLayout) findViewById(R.id.line_standard_view);

        // The copy-personnel row is handled in onClick. It opens PersonSelectorActivity, and that
        // result sets joinusers.
        findViewById(R.id.copy_personnel_linear).setOnClickListener(this);

        recyv = (RecyclerView) findViewById(R.id.recyv);
        // The adapter gets this same list instance, so the template reply can clear and refill
        // followDetailList in place and then just notify. MyLayouManager turns off the list's own
        // vertical scrolling.
        addFollowAdapter = new AddFollowAdapter(this, followDetailList, projectId);
        recyv.setLayoutManager(new MyLayouManager(this, LinearLayoutManager.VERTICAL, false));
        recyv.setAdapter(addFollowAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the preference value set in onCreate.
            SharePreferencesUtils.setBasePreferencesInteger(this, "ProjectModule", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Reply to one picture upload started by postPic. Uploads are chained one item at a time:
        // each reply stores its result on the item at postPic/postPicItem and then starts the next
        // item. The two cursors therefore always point at the item whose upload is in flight.
        if (requestCode == 20840) {//进度上传图片成功后，返回数据
            // When isUploadValue is 0 and UploadPicsUtils reports 2, the reply is not stored. The
            // cursors are reset and the form is submitted at once.
            if (isUploadValue == 0 && UploadPicsUtils.getIsUploadValue() == 2) {
                setLoadingDiaLog(false);

                postPic = 0;
                postPicItem = 0;
                submit();
            } else {
                Log.e(TAG, "onSuccess: " + result);
                // The raw response text becomes the item's stringsPath. submit sends it inside
                // mark and as imagepath in datajson.
                FollowDetailInfo info = followDetailList.get(postPic).followDetailInfoList.get(postPicItem);
                info.stringsPath = result;
                followDetailList.get(postPic).followDetailInfoList.set(postPicItem, info);
                postPicItem++;
                // Moves to the next item in the same group. That item is uploaded even if it has
                // no added pictures, because postPic sends whatever addPicList holds.
                if (postPicItem < followDetailList.get(postPic).followDetailInfoList.size()) {
                    postPic(postPic, postPicItem);
                } else {
                    // Skips groups that have no items. Example: at group 0, with groups 1 and 2
                    // empty and group 3 holding items, nextPic ends at 3. If every later group is
                    // empty, nextPic reaches followDetailList.size() and the form is submitted.
                    int nextPic = postPic + 1;
                    while (nextPic < followDetailList.size() && followDetailList.get(nextPic).followDetailInfoList.size() == 0) {
                        nextPic++;
                    }
                    if (nextPic < followDetailList.size()) {
                        postPic = nextPic;
                        postPicItem = 0;
                        postPic(postPic, postPicItem);
                    } else {
                        // Every item from the starting one onward has now been uploaded. The
                        // cursors are reset for any later submit, and the dialog text switches to
                        // the submitting message.
                        setLoadingDiaLog(false);
                        postPic = 0;
                        postPicItem = 0;

                        setLoadingContent("数据提交中");
                        submit();
                    }
                }
            }
        } else {
            // Every reply except an upload is parsed with Utils.jsonIsTrue and must have status
            // 200. Otherwise its msg is shown through DialogBox.alertFins.
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                if (requestCode == 732) {// 标准跟踪模版数据
                    // Clearing first keeps a repeated template reply from appending a second copy
                    // of every group.
                    followDetailList.clear();
                    JSONObject obj = object.getJSONObject("data");
                    // Each row is a group and its chilRows are the check items. A missing rows
                    // array leaves the list empty; a missing chilRows leaves that group with no
                    // items.
                    JSONArray jsonArray = obj.getJSONArray("rows");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject itemObj = jsonArray.getJSONObject(i);
                            FollowDetails followDetails = new FollowDetails();
                            followDetails.id = itemObj.getIntValue("id");
                            followDetails.title = itemObj.getString("title");
                            followDetails.followDetailInfoList = new ArrayList<>();

                            JSONArray childRows = itemObj.getJSONArray("chilRows");
                            if (childRows != null) {
                                for (int c = 0; c < childRows.size(); c++) {
                                    JSONObject childObj = childRows.getJSONObject(c);
                                    // imageRows is read twice: once into plain URLs for picList,
                                    // and once into PicsItems that also carry panorama and title
                                    // data for pics.
                                    JSONArray imgArray = childObj.getJSONArray("imageRows");
                                    ArrayList<String> urls = new ArrayList<>();
                                    for (int m = 0; m < imgArray.size(); m++) {
                                        JSONObject imgObj = imgArray.getJSONObject(m);
                                        urls.add(Utils.getImageFileUrl(imgObj.getString("path")));
                                    }

                                    FollowDetailInfo followDetailInfo = new FollowDetailInfo();
                                    for (int m = 0; m < imgArray.size(); m++) {
                                        JSONObject imgObj = imgArray.getJSONObject(m);
                                        PicsItems items = new PicsItems();
                                        // An empty or absent isVR marks the picture as not
                                        // panoramic. Any text marks it as panoramic, and that text
                                        // is kept as panoramaStr.
                                        items.isPanorama = TextUtils.isEmpty(imgObj.getString("isVR")) ? 0 : 1;
                                        items.panoramaStr = imgObj.getString("isVR");
                                        items.shareTitle = imgObj.getString("title");
                                        items.setImg_url(Utils.getImageFileUrl(imgObj.getString("path")));
                                        items.setTitle(imgObj.getString("title"));
                                        followDetailInfo.pics.add(items);
                                    }

                                    followDetailInfo.id = childObj.getIntValue("id");
                                    followDetailInfo.cspId = cspid;
                                    followDetailInfo.projectId = projectId;
                                    // The required-value flags and the placeholder hints are read
                                    // from the top-level data object, not from the row, so every
                                    // item in the template shares them.
                                    followDetailInfo.actureIsNull = obj.getIntValue("actureIsNull");
                                    followDetailInfo.remarkIsNull = obj.getIntValue("remarkIsNull");
                                    followDetailInfo.title = childObj.getString("title");
                                    followDetailInfo.remark = childObj.getString("remark");
                                    followDetailInfo.actualValueHint = obj.getString("acturePlaceholder");
                                    followDetailInfo.remarkHint = obj.getString("remarkPlaceholder");

                                    // Builds the tracking text. Each entry loses all of its spaces
                                    // and gets one trailing space, and every entry after the first
                                    // starts on a new line. Example: entries "a b" and "c" give
                                    // "ab ", a line break, then "c ".
                                    followDetailInfo.tracking = "";
                                    JSONArray trackArray = JSON.parseArray(childObj.getString("trackArray"));
                                    for (int k = 0; k < trackArray.size(); k++) {
                                        if (k == 0) {
                                            followDetailInfo.tracking += trackArray.getString(k).replace(" ", "") + " ";
                                        } else {
                                            followDetailInfo.tracking += "\n" + trackArray.getString(k).replace(" ", "") + " ";
                                        }
                                    }

                                    // A checkStatus of -1 blocks both onIntentClick and submit
                                    // until the user picks a result for the item.
                                    followDetailInfo.checkStatus = childObj.getIntValue("result");
                                    // A missing value becomes "", which keeps reality non-null; the later
                                    // equals("") and isEmpty checks read it directly.
                                    followDetailInfo.reality = Utils.setEmpty(childObj.getString("actureValue"));

                                    // picList holds the template's existing picture URLs.
                                    // addPicList, which the pickers fill, is what gets uploaded
                                    // and sent.
                                    followDetailInfo.picList = urls;
                                    followDetailInfo.mProcess = new ArrayList<>();
                                    // When customLableRows is absent, the item has no labels, and
                                    // the loops in _GetViewContent, clickGroupView and submit find
                                    // nothing for it.
                                    JSONArray customLableRows = JSON.parseArray(childObj.getString("customLableRows"));
                                    if (customLableRows != null) {
                                        for (int h = 0; h < customLableRows.size(); h++) {
                                            JSONObject processObj = JSON.parseObject(customLableRows.get(h).toString());
                                            Process process = new Process();
                                            process.id = processObj.getIntValue("id");
                                            process.name = processObj.getString("name");
                                            process.type = processObj.getIntValue("type");
                                            process.checkNull = processObj.getIntValue("checkNull");
                                            process.typeStr = processObj.getString("typeStr");
                                            // choiseId and contentStr start empty, so a required
                                            // label counts as unanswered until a dialog, a picker
                                            // or typed input fills it.
                                            process.choiseId = "";
                                            process.contentStr = "";
                                            // Each label's input gets a freshly generated view id,
                                            // so it is distinct across every group and item even
                                            // when the template repeats a label. clickGroupView,
                                            // onActivityResult and _GetViewContent find a label
                                            // by this id, which the adapter assigns to its view.
                                            process.controlId = View.generateViewId();
                                            // labelId is offset by the group index plus a
                                            // constant. Example: template labelId 5 in group 2
                                            // gives 5 + 2 + 30032 = 30039. onClick only acts when
                                            // the clicked view's id equals this value, and
                                            // _GetViewContent finds the label's container by it.
                                            process.labelId = processObj.getIntValue("labelId") + i + 30032;
                                            ArrayList<Process.Children> children = new ArrayList<>();
                                            // children are the options shown by the choice
                                            // dialogs, in order. The multi-select dialog matches
                                            // each chilId against choiseId to decide which options
                                            // start checked.
                                            JSONArray childArray = JSON.parseArray(processObj.getString("children"));
                                            if (childArray != null) {
                                                for (int n = 0; n < childArray.size(); n++) {
                                                    JSONObject chilObj = JSON.parseObject(childArray.get(n).toString());
                                                    Process.Children chil = new Process.Children();
                                                    chil.chilId = chilObj.getIntValue("chilId");
                                                    chil.type = chilObj.getIntValue("leaveUnit");
                                                    chil.dayconvert = chilObj.getString("dateConvert");
                                                    chil.calctype = chilObj.getString("calcType");
                                                    chil.chilName = chilObj.getString("chilName");
                                                    children.add(chil);
                                                }
                                            }
                                            process.children = children;
                                            followDetailInfo.mProcess.add(process);
                                        }
                                    }
                                    followDetails.followDetailInfoList.add(followDetailInfo);
                                }
                            }
                            followDetailList.add(followDetails);
                        }
                    }
                    // Redraws the whole list once, after all groups are built.
                    addFollowAdapter.notifyDataSetChanged();
                } else if (requestCode == 20872) {//提交数据
                    if (object.getIntValue("status") == 200) {
                        try {
                            // Each row pairs a submitted item with an addUrl; the match is tempId
                            // equal to the item id. That item's added pictures are copied and
                            // passed to UploadPicsUtils.setImageTerm with the row's addUrl and
                            // name. The break stops at the first match in a group, and items with
                            // no added pictures are skipped.
                            JSONArray rows = object.getJSONArray("rows");
                            if (rows != null) {
                                for (int w = 0; w < rows.size(); w++) {
                                    JSONObject subObj = rows.getJSONObject(w);
                                    for (int k = 0; k < followDetailList.size(); k++) {
                                        for (int p = 0; p < followDetailList.get(k).followDetailInfoList.size(); p++) {
                                            if (subObj.getIntValue("tempId") == followDetailList.get(k).followDetailInfoList.get(p).id) {
                                                ArrayList<String> array = new ArrayList<>();
                                                List<String> submitPicList = followDetailList.get(k).followDetailInfoList.get(p).addPicList;
                                                for (int c = 0; c < submitPicList.size(); c++) {
                                                    array.add(submitPicList.get(c));
                                                }
                                                if (array.size() > 0) {
                                                    UploadPicsUtils.setImageTerm(this, array, subObj.getString("addUrl"), "标准跟进", subObj.getString("name"));
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failure while queuing pictures is only printed, so the toast,
                            // refresh broadcast and finish below still run.
                            e.printStackTrace();
                        }
                    }

                    // Shows the server's message, asks the detail screen to refresh, and closes
                    // this screen.
                    ToastUtils.showShortToast(this, object.getString("msg"));
                    //刷新任务详情
                    BRConstants.sendBroadcastActivity(this, new String[]{
                            "SinglePlanOrNodeDetailsActivity", "project_node_follow_refresh"}, true);
                    finish();
                }
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Chooses the endpoint: the addmarknewv3 action by default, or a different handler when
        // ProjectDisUtils.getAppPackType() returns 13. Both get the same cspid and typeid.
        String url = "/mobilehandle/myproject/newconstructionschedule.ashx?action=addmarknewv3&cspid=" + cspid + "&typeid=" + typeid;
        if (ProjectDisUtils.getAppPackType() == 13) {//海尔版本
            url = "/haier/work_site.ashx?action=addcspremarknew&cspid=" + cspid + "&typeid=" + typeid;
        }
        HashMap<String, String> params = new HashMap<>();
        String mark = "";
        // mark lists every item as id|status|remark|upload result|actual value, with items joined
        // by ^. Example: item 7 (status 1, remark ok, path p, no value) and item 8 (status 0,
        // remark x, path q, value 12) give 7|1|ok|p|0^8|0|x|q|12.
        for (int k = 0; k < followDetailList.size(); k++) {
            for (int p = 0; p < followDetailList.get(k).followDetailInfoList.size(); p++) {
                FollowDetailInfo info = followDetailList.get(k).followDetailInfoList.get(p);
                // Repeats the -1 check from onIntentClick. On a hit it alerts and sends nothing.
                if (info.checkStatus == -1) {//1合格、0不合格、2不涉及3不施工
                    DialogBox.alert(this, "请选择是否合格");
                    return;
                }
                if (mark.equals("")) {
                    // An empty actual value is sent as 0, not as an empty string. This relies on
                    // reality being non-null, which the template parsing ensures.
                    mark += info.id + "|" + info.checkStatus + "|" + info.explainStr + "|" + info.stringsPath + "|" + (info.reality.equals("") ? 0 : info.reality);
                } else {
                    mark += "^" + info.id + "|" + info.checkStatus + "|" + info.explainStr + "|" + info.stringsPath + "|" + (info.reality.equals("") ? 0 : info.reality);
                }
            }
        }
        Log.e(TAG, "onIntentClick: " + mark);
        params.put("mark", mark);
        params.put("isconfirm", isconfirm + "");//1，是进度已确认；0，进度未确认
        // noCustomerVisual is 1 when the customer-invisible toggle is ticked, and 0 otherwise.
        params.put("noCustomerVisual", noCustomerVisual + "");

        // datajson holds the same items as mark, one JSON object each, and adds the panorama
        // pictures and the custom label answers to each one.
        JSONArray mainArray = new JSONArray();
        for (int k = 0; k < followDetailList.size(); k++) {
            for (int p = 0; p < followDetailList.get(k).followDetailInfoList.size(); p++) {
                FollowDetailInfo info = followDetailList.get(k).followDetailInfoList.get(p);
                if (info.checkStatus == -1) {//1合格、0不合格、2不涉及3不施工
                    DialogBox.alert(this, "请选择是否合格");
                    return;
                }

                JSONObject object = new JSONObject();
                object.put("id", info.id);
                object.put("isHG", info.checkStatus);
                object.put("actureValue", info.reality.equals("") ? 0 : info.reality);
                object.put("remark", info.explainStr);
                object.put("imagepath", info.stringsPath);

                //图片
                JSONArray photoArray = new JSONArray();
                // Only entries that Utils.mIncluteDomainUrl accepts are checked, and of those only
                // the ones that split on the |p|a|n|o|r|a| marker into exactly four parts, as the
                // 4691 result builds them. Example: isPanorama, t_thum.jpg, v and Room joined by
                // the marker split into those four parts.
                try {
                    List<String> picsList = info.addPicList;
                    for (int i = 0; i < picsList.size(); i++) {
                        if (Utils.mIncluteDomainUrl(picsList.get(i))) {//为网络图片
                            String[] split = picsList.get(i).split("[|]p[|]a[|]n[|]o[|]r[|]a[|]");
                            if (split.length == 4) {
                                JSONObject photoO = new JSONObject();
                                // The thumbnail path loses _thum so that it points at the full
                                // image. The VR path is sent Base64 encoded, and the name becomes
                                // the title.
                                photoO.put("ImgPath", Utils.getImageFileUrl(split[1].replace("_thum", "")));
                                photoO.put("VrPath", Base64.encodeToString(split[2].getBytes(), Base64.DEFAULT));//VR地址
                                photoO.put("Title", split[3]);//"标题"
                                photoArray.add(photoO);
                            }
                        }
                    }
                    // vrenccode is attached only if the loop finishes. An exception while reading
                    // pictures leaves it off this item, but the item is still sent.
                    object.put("vrenccode", photoArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Adds one entry per label. customLableItemInfo carries choiseId only for types 3,
                // 5 and 11, and only when it is non-empty; otherwise it is 0. remark carries
                // choiseId for types 4 and 6 and contentStr for all other types. number is always
                // 14.
                JSONArray customArrays = new JSONArray();
                try {
                    for (int h = 0; h < followDetailList.get(k).followDetailInfoList.get(p).mProcess.size(); h++) {
                        Process process = followDetailList.get(k).followDetailInfoList.get(p).mProcess.get(h);
                        JSONObject obj = new JSONObject();
                        obj.put("number", 14);
                        obj.put("customLableInfo", process.id);
                        obj.put("customLableItemInfo",
                                (process.type == 3 || process.type == 5 || process.type == 11)
                                        ? (TextUtils.isEmpty(process.choiseId) ? 0 : process.choiseId) : 0);
                        obj.put("type", process.type);
                        obj.put("title", process.name);
                        obj.put("remark", (process.type == 4 || process.type == 6) ? process.choiseId : process.contentStr);
                        customArrays.add(obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                object.put("custom", customArrays);
                mainArray.add(object);
            }
        }
        // shairuser is the id string returned by the person selector, or empty when nobody was
        // picked.
        params.put("datajson", mainArray.toJSONString());
        params.put("shairuser", joinusers);
        setLoadingDiaLog(true);
        // The reply comes back to onSuccess under request 20872, which queues the item pictures
        // and closes the screen.
        _Volley().volleyStringRequest_POST(url, 20872, params, this);
    }

    @Override
    public void onFailure(Object error, int requestId) {
        // Any failed request, including a single picture upload, only hides the loading dialog.
        // The upload chain stops there, because the next upload is started only from onSuccess.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * 标题返回点击事件
     *
     * @param view
     */
    @Override
    protected void onBackClick(View view) {
        // Back closes the screen without saving or sending anything.
        finish();
    }

    /**
     * 标题提交点击事件
     *
     * @param view
     */
    @Override
    protected void onIntentClick(View view) {

        // Validates in order and stops at the first failure with an alert: first an unset result,
        // then a required actual value left empty, then a failed item (status 0) with no remark.
        followDetailList = addFollowAdapter.getList();
        for (int k = 0; k < followDetailList.size(); k++) {
            for (int p = 0; p < followDetailList.get(k).followDetailInfoList.size(); p++) {
                FollowDetailInfo info = followDetailList.get(k).followDetailInfoList.get(p);
                if (info.checkStatus == -1) {//1合格、0不合格、2不涉及3不施工
                    DialogBox.alert(this, "请选择是否合格");
                    return;
                }

                if (info.actureIsNull == 1 && TextUtils.isEmpty(info.reality)) {
                    DialogBox.alert(this, "请输入" + info.actualValueHint);
                    return;
                }
                if (info.checkStatus == 0 && TextUtils.isEmpty(info.explainStr)) {
                    // The hint already begins with 请输入, so that prefix is removed before the alert
                    // adds it again.
                    DialogBox.alert(this, "请输入" + info.remarkHint.replace("请输入", ""));
                    return;
                }
            }
        }

        // _GetViewContent also copies typed label text into the model, so it must run before
        // submit builds the request.
        if (_GetViewContent()) {
            ToastUtils.showShortCenterToast(this, "必填项不能为空");
            return;
        }

        // With isNodeStart set, the user chooses whether to also start the node. Yes sends the
        // start request as code 20 and begins the upload at once without waiting for that reply;
        // onSuccess only checks the reply's status. No just uploads.
        if (isNodeStart == 1) {
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("是否同时将进度启动为开工？").setCancelable(false)
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id="
                                    + cspid + "&type=0", 20, AddFollowNewsActivity.this);
                            submitUpload();
                        }
                    })
                    .setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            submitUpload();
                        }
                    }).show();
        } else {
            submitUpload();
        }

    }

    /**
     * isUploadValue holds the answer from UploadPicsUtils.getIsWifi. postPic and postPicItem are
     * the group and item indexes of the upload in flight.
     */
    private int isUploadValue;
    private int postPic = 0;
    private int postPicItem = 0;

    /**
     * 判断是否需要上传图片
     */
    private void submitUpload() {
        setLoadingDiaLog(true);
        setLoadingContent("上传图片中");
        // Finds the first item that has added pictures and records it as the starting point. Items
        // before it have empty lists, so list ends up holding only that item's pictures, and
        // getIsWifi is asked about those. If no item has pictures, list stays empty and the
        // cursors keep their current values.
        ArrayList<String> list = new ArrayList<>();
        Loop:
        for (int k = 0; k < followDetailList.size(); k++) {
            for (int p = 0; p < followDetailList.get(k).followDetailInfoList.size(); p++) {
                List<String> picsList = followDetailList.get(k).followDetailInfoList.get(p).addPicList;
                for (int i = 0; i < picsList.size(); i++) {
                    list.add(picsList.get(i));
                }
                if (list.size() > 0) {
                    postPic = k;
                    postPicItem = p;
                    break Loop;
                }
            }
        }
        isUploadValue = UploadPicsUtils.getIsWifi(this, list);
        // Only 1 and 2 are acted on here. 1 starts the upload chain from the recorded item; 2
        // hides the dialog and submits without uploading.
        if (isUploadValue == 1) {//上传图片
            postPic(postPic, postPicItem);
        } else if (isUploadValue == 2) {//取消上传
            setLoadingDiaLog(false);
            submit();
        }
    }

    /**
     * Uploads the added pictures of item p in group k under request 20840. If the list or group k
     * has no items, an empty list is uploaded instead.
     */
    private void postPic(int k, int p) {//进度图片上传
        ArrayList<String> list = new ArrayList<>();
        if (followDetailList.size() > 0 && followDetailList.get(k).followDetailInfoList.size() > 0) {
            List<String> picsList = followDetailList.get(k).followDetailInfoList.get(p).addPicList;
            for (int i = 0; i < picsList.size(); i++) {
                list.add(picsList.get(i));
            }
        }
        _Volley().volleyUpload(list, 20840, this);
    }

    /**
     * chosePosition, pickId and choseList record which label of which item opened the person or
     * project picker (types 6 and 11), so the 1000 and 14424 results can find that label again.
     * clickView is the label view clicked last, and its tag_second holds the item adapter to
     * refresh.
     */
    private int chosePosition, pickId;
    /**
     * isPlans is passed back to the person selector as mSelectedList. joinusers is the selected id
     * string that submit sends.
     */
    private ArrayList<Plan> isPlans = new ArrayList<>();
    private String joinusers = "";
    private View clickView;
    private List<FollowDetailInfo> choseList = new ArrayList<>();

    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1: files chosen in a file picker are turned into local paths and appended to the
        // current item's added pictures. The current item is the one addFollowAdapter reports
        // through getPosition and getCurrentPosition.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int position = addFollowAdapter.getPosition();
            int currentPosition = addFollowAdapter.getCurrentPosition();
            followDetailList = addFollowAdapter.getList();
            FollowDetailInfo info = followDetailList.get(position).followDetailInfoList.get(currentPosition);
            HashSet<FileInfo> selectedFileItems = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator iter = selectedFileItems.iterator();
            // A new list is built from the old entries plus the new paths, and it then replaces
            // addPicList.
            ArrayList<String> picList = new ArrayList<>();
            for (int i = 0; i < info.addPicList.size(); i++) {
                picList.add(info.addPicList.get(i));
            }
            while (iter.hasNext()) {
                FileInfo fileInfo = (FileInfo) iter.next();
                Uri mUri = Uri.parse("file://" + fileInfo.getFilePath());
                String path;
                // 判断当前系统
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path = AboutUsActivity.getPath(this, mUri);
                } else {
                    path = mUri.getPath();
                }
                picList.add(path);
            }
            info.addPicList = picList;
            followDetailList.get(position).followDetailInfoList.set(currentPosition, info);
            // Redraws only that group, passing 100 as the change payload.
            addFollowAdapter.notifyItemChanged(position, 100);
        } else if (resultCode == RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("selector_results");
            int position = addFollowAdapter.getPosition();
            int currentPosition = addFollowAdapter.getCurrentPosition();
            followDetailList = addFollowAdapter.getList();
            FollowDetailInfo info = followDetailList.get(position).followDetailInfoList.get(currentPosition);
            info.addPicList = list;
            followDetailList.get(position).followDetailInfoList.set(currentPosition, info);
            addFollowAdapter.notifyItemChanged(position, 100);
        } else if (resultCode == 5411) {
            ArrayList<Integer> mList = data.getIntegerArrayListExtra("resultIdList");
            ArrayList<ArrayList<String>> resultList = (ArrayList<ArrayList<String>>) data.getSerializableExtra("selector_results");
            followDetailList = addFollowAdapter.getList();
            for (int k = 0; k < mList.size(); k++) {
                for (int i = 0; i < followDetailList.size(); i++) {
                    for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                        if (mList.get(k) == followDetailList.get(i).followDetailInfoList.get(j).id) {
                            FollowDetailInfo info = followDetailList.get(i).followDetailInfoList.get(j);
                            info.addPicList = resultList.get(k);
                            followDetailList.get(i).followDetailInfoList.set(j, info);
                            break;
                        }
                    }
                }
            }
            addFollowAdapter.notifyDataSetChanged();
        } else if (requestCode == 4691 && resultCode == 5682) {//全景图片选择
            int position = addFollowAdapter.getPosition();
            int currentPosition = addFollowAdapter.getCurrentPosition();
            followDetailList = addFollowAdapter.getList();
            FollowDetailInfo info = followDetailList.get(position).followDetailInfoList.get(currentPosition);
            // A panorama is stored as one string: the marker, thumbnail, VR path and name joined
            // by |p|a|n|o|r|a|. It is inserted at the front of the list, and submit splits it back
            // into those four parts.
            ArrayList<String> picList = new ArrayList<>();
            for (int i = 0; i < info.addPicList.size(); i++) {
                picList.add(info.addPicList.get(i));
            }
            // 全景照片
            picList.add(0, "isPanorama" + "|p|a|n|o|r|a|" + data.getStringExtra("_thumPath")
                    + "|p|a|n|o|r|a|" + data.getStringExtra("_VRPath")
                    + "|p|a|n|o|r|a|" + data.getStringExtra("panoramaName"));
            info.addPicList = picList;
            followDetailList.get(position).followDetailInfoList.set(currentPosition, info);
            addFollowAdapter.notifyItemChanged(position, 100);
        } else if (requestCode == 10001 && resultCode == 256) {
            ArrayList<Plan> isPlan = (ArrayList<Plan>) data.getSerializableExtra("plans");
            isPlans.clear();
            isPlans.addAll(isPlan);
            joinusers = data.getStringExtra("partyId");
            try {
                ((TextView) findViewById(R.id.copy_personnel)).setText(data.getStringExtra("partyName"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This check is separate from the chain above. Request 1000 returns the person chosen for
        // a type 6 label. The label is found in choseList[chosePosition] by pickId, gets addId and
        // addName, and its row in the item adapter is redrawn.
        if (requestCode == 1000 && resultCode == 10001) {//配置
            for (int i = 0; i < choseList.get(chosePosition).mProcess.size(); i++) {
                if (pickId == choseList.get(chosePosition).mProcess.get(i).controlId) {
                    Process process = choseList.get(chosePosition).mProcess.get(i);
                    process.choiseId = data.getStringExtra("addId");
                    process.contentStr = data.getStringExtra("addName");
                    choseList.get(chosePosition).mProcess.set(i, process);
                    try {
                        if (clickView != null) {
                            AddFollowItemAdapter itemAdapter = (AddFollowItemAdapter) clickView.getTag(R.id.tag_second);
                            itemAdapter.notifyItemChanged(chosePosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stops at the first label whose controlId matches. Because controlIds are
                    // generated per label, only one label can match.
                    return;
                }
            }
        } else if (requestCode == 14424 && resultCode == 5414) {//选择项目回调
            int id = data.getIntExtra("projectId", 0);
            for (int i = 0; i < choseList.get(chosePosition).mProcess.size(); i++) {
                if (pickId == choseList.get(chosePosition).mProcess.get(i).controlId) {
                    Process process = choseList.get(chosePosition).mProcess.get(i);
                    process.choiseId = "" + id;
                    process.contentStr = data.getStringExtra("projectName");
                    choseList.get(chosePosition).mProcess.set(i, process);
                    try {
                        if (clickView != null) {
                            AddFollowItemAdapter itemAdapter = (AddFollowItemAdapter) clickView.getTag(R.id.tag_second);
                            itemAdapter.notifyItemChanged(chosePosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        } else if (resultCode == 293 && requestCode == 291) {// 标签操作日志的选择人员
            int position = addFollowAdapter.getPosition();
            int currentPosition = addFollowAdapter.getCurrentPosition();
            followDetailList = addFollowAdapter.getList();
            FollowDetailInfo info = followDetailList.get(position).followDetailInfoList.get(currentPosition);
            info.explainStr += data.getStringExtra("name");
            followDetailList.get(position).followDetailInfoList.set(currentPosition, info);
            addFollowAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Label views carry their Process in tag_first, their item adapter in tag_second and their
        // position in tag_tenth. A click acts only when the view's id equals the label's labelId.
        if (v.getTag(R.id.tag_first) != null) {
            clickView = v;
            Process process = (Process) v.getTag(R.id.tag_first);
            if (process != null && v.getId() == process.labelId) {
                clickGroupView(process.type, process, (AddFollowItemAdapter) v.getTag(R.id.tag_second), (Integer) v.getTag(R.id.tag_tenth));
            }
        } else {// 标识回复人人员选择
            // Opens the person selector with the current selection. The result comes back under
            // request 10001 with result code 256.
            if (v.getId() == R.id.copy_personnel_linear) {//接受回复人
                Intent intent = new Intent(AddFollowNewsActivity.this, PersonSelectorActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 7);
                intent.putExtra("noCheckTab", 1);
                // isCopy is put twice. The later put replaces the earlier one, so the value 1 is
                // sent.
                intent.putExtra("isCopy", 2);
                intent.putExtra("fromType", 4);
                intent.putExtra("isMultiple", true);
                intent.putExtra("noCheckGYS", 0);// 周知人员 配置
                intent.putExtra("isCopyUser", 0);// 发布人员  配置
                intent.putExtra("isCopy", 1);//过滤用
                intent.putExtra("mSelectedList", isPlans);
                startActivityForResult(intent, 10001);
            } else {
                switch (v.getId()) {
                    // Each toggle flips its flag between 0 and 1 and shows the matching icon.
                    case R.id.no_customer_confirm_up://1，是进度已确认；0，进度未确认
                        if (isconfirm == 0) {
                            isconfirm = 1;
                            mNoCustomerconfirmView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                        } else {
                            isconfirm = 0;
                            mNoCustomerconfirmView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                        }
                        break;
                    case R.id.no_customer_visible_up:
                        if (noCustomerVisual == 0) {//0可见 1不可见 (操作）
                            noCustomerVisual = 1;
                            mNoCustomerVisibleView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                        } else {
                            noCustomerVisual = 0;
                            mNoCustomerVisibleView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 第一层列表 标签类型判断类
     */
    private void clickGroupView(int type, Process process, AddFollowItemAdapter adapter, int position) {
        // Copies typed label text into the model first, so that it is not lost when a dialog or a
        // picker result redraws the item.
        _GetViewContent();
        // For types 3, 4, 5 and 8, followDetailList is searched for the label with the same
        // controlId, and a FollowNewControlGroupUtils dialog opens for it. Types 3 and 5 use
        // single choice with nothing preselected; type 8 opens a date and time dialog.
        if (type == 3) {
            Loop:
            for (int i = 0; i < followDetailList.size(); i++) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                    for (int m = 0; m < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); m++) {
                        if (process.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).controlId) {
                            // Option names and ids are both taken from the label's children in the
                            // same order, so index k in the dialog maps to children[k].
                            String[] vaLue = new String[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size()];
                            int[] vaId = new int[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size()];
                            boolean[] mChoseArray = new boolean[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size()];
                            for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size(); k++) {
                                vaLue[k] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.get(k).chilName;
                                vaId[k] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.get(k).chilId;
                                mChoseArray[k] = false;
                            }
                            FollowNewControlGroupUtils.showSingleChoiceDialog(this, vaLue, vaId, followDetailList.get(i).followDetailInfoList.get(j), followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m), m, adapter, position);
                            break Loop;
                        }
                    }
                }
            }
        } else if (type == 4) {
            // Multi-select: options whose id appears as a whole number in choiseId start checked.
            Loop:
            for (int i = 0; i < followDetailList.size(); i++) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                    for (int m = 0; m < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); m++) {
                        if (process.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).controlId) {
                            String[] vaLue = new String[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size()];
                            int[] vaId = new int[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size()];
                            boolean[] mChoseArray = new boolean[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size()];
                            for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size(); k++) {
                                vaLue[k] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.get(k).chilName;
                                vaId[k] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.get(k).chilId;
                                // Example: choiseId "3,12" becomes ",3,12,", so option 12 starts
                                // checked and option 1 does not; the surrounding commas stop a
                                // partial match. Any run of non-digits counts as a separator.
                                if (("," + process.choiseId.replaceAll("[^0-9]+", ",") + ",").contains("," + vaId[k] + ",")) {
                                    mChoseArray[k] = true;
                                } else {
                                    mChoseArray[k] = false;
                                }
                            }
                            FollowNewControlGroupUtils.showMultiselectDialog(this, vaLue, mChoseArray, vaId, followDetailList.get(i).followDetailInfoList.get(j), followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m), m, adapter, position);
                            break Loop;
                        }
                    }
                }
            }
        } else if (type == 6) {
            // Type 6 records which label asked and opens AddCopyActivity under request 1000. num
            // is 1 when nothing is chosen yet and 3 when a choice exists; the current id and the
            // text shown in the label are passed along.
            pickId = process.controlId;
            chosePosition = position;
            choseList = adapter.getList();
            Intent intent = new Intent(this, AddCopyActivity.class);
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(process.choiseId)) {
                bundle.putInt("num", 1);
            } else {
                bundle.putInt("num", 3);
            }
            bundle.putString("addAvtar", "");
            bundle.putString("addId", process.choiseId == null ? "" : process.choiseId);
            // The label's text view carries controlId as its id, so findViewById(pickId) finds it.
            // If the view is missing, an empty name is sent.
            TextView textView = (TextView) findViewById(pickId);
            bundle.putString("addName", textView != null ? textView.getText().toString() : "");
            intent.putExtra("data", bundle);
            intent.putExtra("istitle", 1);
            startActivityForResult(intent, 1000);
        } else if (type == 5) {
            Loop:
            for (int i = 0; i < followDetailList.size(); i++) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                    for (int m = 0; m < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); m++) {
                        if (process.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).controlId) {
                            String[] vaLue = new String[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size()];
                            int[] vaId = new int[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size()];
                            boolean[] mChoseArray = new boolean[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size()];
                            for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.size(); k++) {
                                vaLue[k] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.get(k).chilName;
                                vaId[k] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).children.get(k).chilId;
                                mChoseArray[k] = false;
                            }
                            FollowNewControlGroupUtils.showSingleChoiceDialog(this, vaLue, vaId, followDetailList.get(i).followDetailInfoList.get(j), followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m), m, adapter, position);
                            break Loop;
                        }
                    }
                }
            }
        } else if (type == 8) {
            Loop:
            for (int i = 0; i < followDetailList.size(); i++) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                    for (int m = 0; m < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); m++) {
                        if (process.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m).controlId) {
                            FollowNewControlGroupUtils.showDataTimeDialog(this, followDetailList.get(i).followDetailInfoList.get(j),
                                    followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(m), m, adapter, position);
                            break Loop;
                        }
                    }
                }
            }
        } else if (type == 11) {//选择项目
            // choseList is refreshed here, so the 14424 result uses this row's list.
            pickId = process.controlId;
            chosePosition = position;
            choseList = adapter.getList();
            Intent intent = new Intent(this, ChoseProjectActivity.class);
            intent.putExtra("isSign", 1);
            startActivityForResult(intent, 14424);
        }
    }

    /**
     * 获取模版列表各个标签信息
     *
     * @return
     */
    private boolean _GetViewContent() {
        // Works on the laid-out views. For group k it takes child k of recyv and finds the inner
        // item list at a fixed position inside it. Items are read only when the inner list has one
        // child per item, so child i matches item i.
        boolean isNUll = false;
        for (int k = 0; k < followDetailList.size(); k++) {
            // Once a required label is found empty, the rest of the current group is still read,
            // but later groups are not.
            if (isNUll) {
                break;
            }
            RecyclerView childAt = (RecyclerView) ((RelativeLayout) ((LinearLayout) ((LinearLayout) recyv.getChildAt(k)).getChildAt(0)).getChildAt(1)).findViewById(R.id.recyv);
            for (int i = 0; i < childAt.getChildCount(); i++) {
                if (followDetailList.get(k).followDetailInfoList.size() == childAt.getChildCount()) {
                    LinearLayout linear_model = (LinearLayout) ((LinearLayout) childAt.getChildAt(i)).findViewById(R.id.process_lienar);
                    FollowDetailInfo info = followDetailList.get(k).followDetailInfoList.get(i);
                    for (int p = 0; p < info.mProcess.size(); p++) {
                        Process process = info.mProcess.get(p);
                        switch (process.type) {
                            case 1://1：文字输入型（快捷输入或自由编辑）
                            case 9://9: 只显示的标签内容(如无数据显示请输入或配置；)
                                // Types 1 and 9 sit in a RelativeLayout container and type 2 in a
                                // LinearLayout. In both cases the container is found by labelId
                                // and then the EditText by controlId. A missing view skips that
                                // label without storing anything.
                                RelativeLayout containDo = (RelativeLayout) linear_model.findViewById(process.labelId);
                                if (containDo == null) {
                                    continue;
                                }
                                EditText editText = (EditText) containDo.findViewById(process.controlId);
                                if (editText == null) {
                                    continue;
                                }
                                process.contentStr = editText.getText().toString();
                                // Required labels are not enforced on items whose status is 2.
                                if (info.checkStatus != 2) {
                                    if (process.checkNull == 1 && TextUtils.isEmpty(process.contentStr)) {
                                        isNUll = true;
                                    }
                                }
                                break;
                            case 2://2: 仅文字输入（快捷输入结合文本）
                                LinearLayout linear = (LinearLayout) linear_model.findViewById(process.labelId);
                                if (linear == null) {
                                    continue;
                                }
                                EditText editText1 = (EditText) linear.findViewById(process.controlId);
                                if (editText1 == null) {
                                    continue;
                                }
                                process.contentStr = editText1.getText().toString();
                                if (info.checkStatus != 2) {
                                    if (process.checkNull == 1 && TextUtils.isEmpty(process.contentStr)) {
                                        isNUll = true;
                                    }
                                }
                                break;
                            case 3://3,单选型班组、4,多选型班组
                            case 4:
                            case 5:
                                // A choice label is judged by choiseId, not by its displayed text.
                                // An empty required choice ends the switch before the text is
                                // read.
                                if (info.checkStatus != 2) {
                                    if (process.checkNull == 1 && TextUtils.isEmpty(process.choiseId)) {
                                        isNUll = true;
                                        break;
                                    }
                                }
                                RelativeLayout containDo1 = (RelativeLayout) linear_model.findViewById(process.labelId);
                                if (containDo1 == null) {
                                    continue;
                                }
                                TextView textView1 = (TextView) containDo1.findViewById(process.controlId);
                                if (textView1 == null) {
                                    continue;
                                }
                                process.contentStr = textView1.getText().toString();
                                break;
                            // Types 6, 7 and 8 only copy their displayed text here and are never
                            // counted as missing.
                            case 6://6,选人,7,手机号,8,时间
                            case 7:
                            case 8:
                                RelativeLayout containDo2 = (RelativeLayout) linear_model.findViewById(process.labelId);
                                if (containDo2 == null) {
                                    continue;
                                }
                                TextView textView2 = (TextView) containDo2.findViewById(process.controlId);
                                if (textView2 == null) {
                                    continue;
                                }
                                process.contentStr = textView2.getText().toString();
                                break;
                        }
                        info.mProcess.set(p, process);
                    }
                }
            }
        }
        // true means at least one required label is empty, and onIntentClick then refuses to
        // submit.
        return isNUll;
    }

    @Override
    protected String setTitleString() {
        return "新增跟进";
    }

    /**
     * Layout manager for the outer list that reports it cannot scroll vertically, so the
     * RecyclerView never scrolls its groups itself.
     */
    private class MyLayouManager extends LinearLayoutManager {

        public MyLayouManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
