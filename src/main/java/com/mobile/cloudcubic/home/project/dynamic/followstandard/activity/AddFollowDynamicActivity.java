/*
 * Adds a follow-up to a project schedule node in one of two modes. Ordinary mode (status 0) posts
 * a remark, @ mentions and a picture grid. Standard mode (status 1) posts a server-supplied
 * checklist, where each item has a pass state, an actual value, an explanation, pictures and
 * custom fields. Picking a project and then a node requests the template types, and that reply
 * decides which mode is shown and may load the checklist. Every network reply comes back through
 * onSuccess and every picker through onActivityResult, both keyed by code, so shared fields carry
 * state between the calls.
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
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectOrderBaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.common_words.MoreCommonWordsPagerActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.AddFollowAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.AddFollowItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetails;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.utils.FollowNewControlGroupUtils;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.mine.panorama.Make720PanoramaActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DraftLocalFile;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.MessageEditText;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 新增标准跟进
 */
public class AddFollowDynamicActivity extends BaseActivity implements View.OnClickListener {
    public final String TAG = "AddFollowActivity";
    private RecyclerView recyv;
    private AddFollowAdapter addFollowAdapter;
    /**
     * Checklist rows built from the template reply; each FollowDetails holds the FollowDetailInfo
     * items shown under it. It is handed to the adapter at creation, and it is reassigned from
     * addFollowAdapter.getList() before validation and before picker results are applied.
     */
    private List<FollowDetails> followDetailList = new ArrayList<>();
    /**
     * Item list of the row whose person or project field was tapped last, taken from that row's
     * AddFollowItemAdapter. The 1000 and 14424 results write into choseList.get(chosePosition).
     */
    private List<FollowDetailInfo> choseList = new ArrayList<>();
    /**
     * Template types from the 5717 reply. A single entry is used directly; two or more are offered
     * in an action sheet.
     */
    private List<com.mobile.cloudcubic.home.entity.AllTitleBar> typeRows = new ArrayList<>();
    private MessageEditText remarkTv;
    /**
     * projectId and cspid come from the project and node pickers. isconfirm is a 0/1 toggle sent
     * with each submit. status is 0 for ordinary and 1 for standard follow-up, and it picks both
     * the submit path and where picture results go. typeid is the chosen template type, sent with
     * the template and submit requests.
     */
    private int projectId, cspid, isconfirm, status, typeid;
    /**
     * Above 0 when the reply lets the user choose between ordinary and standard follow-up.
     * Otherwise the chooser is hidden and ordinary mode is forced.
     */
    private int templateTypeIdTwo;
    /**
     * chosePosition is the row position and pickId the controlId of the custom field that is
     * waiting for a person or project result.
     */
    private int chosePosition, pickId;
    /**
     * Last tapped custom-field view. Its tag_second adapter is notified after a person or project
     * result is stored.
     */
    private View clickView;
    /**
     * Appended to the broadcast action refreshProjectDynamic sent after a successful submit.
     */
    private int index;
    /**
     * Blocks a second ordinary submit. submitFollowUpload sets it to false, and every onSuccess
     * and onFailure sets it back to true.
     */
    private boolean sumbittype = true;
    /**
     * 1 allows standard follow-up only and hides the chooser.
     */
    private int disableNormalMark;
    private LinearLayout line_standard_view;
    /**
     * Copy recipients from the person picker (request 10001), passed back to that picker as its
     * preselection. joinusers holds their ids, which are sent as shairuser in submit.
     */
    private ArrayList<Plan> isPlans = new ArrayList<>();
    private String joinusers = "";
    /**
     * Cursor of the chained standard-mode upload: the row index and the item index whose pictures
     * are being sent.
     */
    private int postPic = 0;
    private int postPicItem = 0;
    /**
     * Result of UploadPicsUtils.getIsWifi for the standard submit. It is read again when each
     * 20840 upload reply arrives.
     */
    private int isUploadValue;
    private LinearLayout mNoCustomerconfirmUp;
    private LinearLayout mNoCustomerVisibleUp;
    private View mNoCustomerconfirmView;
    private View mNoCustomerVisibleView;
    /**
     * 0/1 flag sent as nocustomervisual or noCustomerVisual. It is preset to 1 when the
     * template-type reply has isOnlyNbSee 1.
     */
    private int noCustomerVisual;
    /**
     * Picture grid of ordinary follow-up. Its results are uploaded by submitFollowUpload and
     * searched for panorama entries in uploadData.
     */
    private ImageSelectView720Panorama mSelectView;
    private int isOnlyNbSee;
    /**
     * Set by the node picker. When it is 1, both submit paths first ask whether the node should
     * also be started.
     */
    private int isNodeStart;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_add_flollows_dynamic_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // index only feeds the refresh broadcast name.
        index = getIntent().getIntExtra("index", 0);
        initViews();
        //记录当前正在上传的模块id
        try {
            SharePreferencesUtils.setBasePreferencesInteger(this, "ProjectModule", 9273);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds click handlers, restores the remark draft, configures the picture grid and the mention
     * callback, and attaches the checklist adapter. It runs before any project or node is chosen,
     * so projectId and cspid are still 0 here.
     */
    private void initViews() {
        findViewById(R.id.chose_project_name_linear).setOnClickListener(this);
        findViewById(R.id.chose_node_name_linear).setOnClickListener(this);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        mNoCustomerconfirmUp = (LinearLayout) findViewById(R.id.no_customer_confirm_up);
        mNoCustomerconfirmUp.setOnClickListener(this);
        mNoCustomerVisibleUp = (LinearLayout) findViewById(R.id.no_customer_visible_up);
        mNoCustomerVisibleUp.setOnClickListener(this);


        // Without an isConfirm extra, or with 0, the customer-confirm toggle stays hidden, so
        // isconfirm keeps its default 0.
        if (getIntent().getIntExtra("isConfirm", 0) == 0) {
            mNoCustomerconfirmUp.setVisibility(View.GONE);
        }
        mNoCustomerconfirmView = findViewById(R.id.no_customer_confirm_view);
        mNoCustomerVisibleView = findViewById(R.id.no_customer_visible_view);
        findViewById(R.id.complement_added_follow_up).setOnClickListener(this);
        remarkTv = (MessageEditText) findViewById(R.id.remark_added_follow_up);
        // Every @ is removed from the restored text. The persons mentioned earlier are not
        // restored into remarkTv, so the draft starts with no mentions attached.
        if (!TextUtils.isEmpty(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mProgressFollow))) {
            remarkTv.setText(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mProgressFollow).replace("@", ""));
            Utils.setEditCursorLast(remarkTv);
        }

        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.id_photo_view);
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.clearMargin();
        mSelectView.setWaterMark(1);
        mSelectView.setPanoramaStr("制作720°全景");
        mSelectView.clearStyle(R.color.transparent);
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // Opens the watermark image selector with the grid's current results preselected.
                // The reply reaches onActivityResult as request 732, which with status 0 is passed
                // back to mSelectView.
                Intent intent = new Intent(AddFollowDynamicActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {
                // The panorama maker gets the current cspid and projectId. Its reply arrives as
                // request 4691 and goes to mSelectView while status is 0; otherwise it is added to
                // the current checklist item.
                startActivityForResult(new Intent(AddFollowDynamicActivity.this, Make720PanoramaActivity.class).putExtra("cspId", cspid).putExtra("projectId", projectId).putExtra("makeType", 3), 4691);
            }
        });
        ((TextView) findViewById(R.id.copy_tx)).setText("@");
        findViewById(R.id.copy_personnel_linear).setOnClickListener(this);
        findViewById(R.id.ai_te_personnel_linear).setOnClickListener(this);
        findViewById(R.id.quick_reply_linear).setOnClickListener(this);

        remarkTv.onMessageAiTe(new MessageEditText.MessageAiTe() {
            @Override
            public void change(List<Map<String, Object>> personList) {
                // The label is rebuilt from scratch on each change. The value of every mentioned
                // person is concatenated with no separator added here.
                String getAite = "";
                for (int i = 0; i < personList.size(); i++) {
                    getAite += (String) personList.get(i).get("value");
                }
                getTextView(R.id.ai_te_personnel).setText(getAite);
            }
        });

        line_standard_view = (LinearLayout) findViewById(R.id.line_standard_view);
        recyv = (RecyclerView) findViewById(R.id.recyv);
        // projectId is still 0 at this point, because it is assigned only in onActivityResult
        // after the project picker. The adapter is given the value as it is now.
        addFollowAdapter = new AddFollowAdapter(this, followDetailList, projectId);
        // Uses the non-scrolling layout manager defined at the end of this class.
        recyv.setLayoutManager(new MyLayouManager(this, LinearLayoutManager.VERTICAL, false));
        recyv.setAdapter(addFollowAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除当前正在上传的模块id
        try {
            SharePreferencesUtils.setBasePreferencesInteger(this, "ProjectModule", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        sumbittype = true;
        if (code == 20963) {
            // result holds the uploaded picture paths, which uploadData posts as photoList.
            uploadData(result);
        } else if (code == 20840) {
            // This check runs before the reply is stored. When it holds, the path from this reply
            // is not recorded, the cursor is reset and the checklist is submitted as it stands.
            if (isUploadValue == 0 && UploadPicsUtils.getIsUploadValue() == 2) {
                setLoadingDiaLog(false);
                postPic = 0;
                postPicItem = 0;
                submit();
            } else {
                Log.e(TAG, "onSuccess: " + result);
                // Stores the server paths on the item at the cursor, then advances the cursor to
                // the next item in the same row, or else to the next row that has items.
                FollowDetailInfo detailInfo = followDetailList.get(postPic).followDetailInfoList.get(postPicItem);
                detailInfo.stringsPath = result;
                followDetailList.get(postPic).followDetailInfoList.set(postPicItem, detailInfo);
                postPicItem = postPicItem + 1;
                if (postPicItem < followDetailList.get(postPic).followDetailInfoList.size()) {
                    // Items without pictures still get an upload call, with an empty list.
                    postPic(postPic, postPicItem);
                } else {
                    // Example with rows A(2 items), B(0 items) and C(1 item): after A's second
                    // item the cursor is (0,2). nextPic is 1, which is skipped because B is empty,
                    // then 2, so C's first item is uploaded next. After C, nextPic runs past the
                    // end and submit() is called.
                    int nextPic = postPic + 1;
                    while (nextPic < followDetailList.size() && followDetailList.get(nextPic).followDetailInfoList.size() == 0) {
                        nextPic++;
                    }
                    if (nextPic < followDetailList.size()) {
                        postPic = nextPic;
                        postPicItem = 0;
                        postPic(postPic, postPicItem);
                    } else {
                        // The upload dialog is closed here; submit() opens the loading dialog
                        // again for the post.
                        setLoadingDiaLog(false);
                        postPic = 0;
                        postPicItem = 0;
                        setLoadingContent("数据提交中");
                        submit();
                    }
                }
            }

        } else {
            setLoadingDiaLog(false);
            // Every other code is a JSON reply. A non-200 status only shows its msg in a dialog.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                if (code == 732) {
                    // Template load (request 732 to the server, which is separate from the image
                    // selector's 732 in onActivityResult). The checklist is rebuilt from
                    // data.rows, and each row's chilRows become its items.
                    followDetailList.clear();
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject1.getJSONArray("rows");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonData = jsonArray.getJSONObject(i);
                            FollowDetails followDetails = new FollowDetails();
                            followDetails.id = jsonData.getIntValue("id");
                            followDetails.title = jsonData.getString("title");
                            followDetails.followDetailInfoList = new ArrayList<>();
                            JSONArray jsonArray1 = jsonData.getJSONArray("chilRows");
                            if (jsonArray1 != null) {
                                for (int j = 0; j < jsonArray1.size(); j++) {
                                    JSONObject jsonData1 = jsonArray1.getJSONObject(j);
                                    // imageRows is read for every item without a null test. It
                                    // feeds picList with URLs only, and pics with titles and
                                    // panorama flags.
                                    JSONArray jsonArray2 = jsonData1.getJSONArray("imageRows");
                                    ArrayList<String> picLists = new ArrayList<>();
                                    for (int k = 0; k < jsonArray2.size(); k++) {
                                        picLists.add(Utils.getImageFileUrl(jsonArray2.getJSONObject(k).getString("path")));
                                    }
                                    FollowDetailInfo followDetailInfo = new FollowDetailInfo();
                                    for (int k = 0; k < jsonArray2.size(); k++) {
                                        JSONObject topicsObject1 = jsonArray2.getJSONObject(k);
                                        PicsItems picsItem = new PicsItems();
                                        // A non-empty isVR marks the picture as a panorama, and
                                        // the isVR string itself is kept as its panorama link.
                                        picsItem.isPanorama = !TextUtils.isEmpty(topicsObject1.getString("isVR")) ? 1 : 0;
                                        picsItem.panoramaStr = topicsObject1.getString("isVR");
                                        picsItem.shareTitle = topicsObject1.getString("title");
                                        picsItem.setImg_url(Utils.getImageFileUrl(topicsObject1.getString("path")));
                                        picsItem.setTitle(topicsObject1.getString("title"));
                                        followDetailInfo.pics.add(picsItem);
                                    }
                                    followDetailInfo.id = jsonData1.getIntValue("id");
                                    followDetailInfo.cspId = cspid;
                                    followDetailInfo.projectId = projectId;
                                    // actureIsNull, remarkIsNull and both placeholders are read
                                    // from data, not from the row, so every item gets the same
                                    // values.
                                    followDetailInfo.actureIsNull = jsonObject1.getIntValue("actureIsNull");
                                    followDetailInfo.remarkIsNull = jsonObject1.getIntValue("remarkIsNull");
                                    followDetailInfo.title = jsonData1.getString("title");
                                    followDetailInfo.remark = jsonData1.getString("remark");
                                    followDetailInfo.actualValueHint = jsonObject1.getString("acturePlaceholder");
                                    followDetailInfo.remarkHint = jsonObject1.getString("remarkPlaceholder");
                                    // tracking joins the trackArray entries with line breaks;
                                    // spaces inside each entry are removed and one trailing space
                                    // is added. Example: ["a b","c"] gives "ab ", a newline, then
                                    // "c ".
                                    followDetailInfo.tracking = "";
                                    JSONArray trackArray = JSON.parseArray(jsonData1.getString("trackArray"));
                                    for (int k = 0; k < trackArray.size(); k++) {
                                        if (k == 0)
                                            followDetailInfo.tracking += trackArray.getString(k).replace(" ", "") + " ";
                                        else
                                            followDetailInfo.tracking += "\n" + trackArray.getString(k).replace(" ", "") + " ";
                                    }
                                    // Pass state from the template. Validation and submit treat -1
                                    // as not chosen yet and refuse to continue.
                                    followDetailInfo.checkStatus = jsonData1.getIntValue("result");
                                    // A missing actureValue becomes "", so reality is never null
                                    // and the later equals("") checks cannot fail.
                                    followDetailInfo.reality = Utils.setEmpty(jsonData1.getString("actureValue"));
                                    followDetailInfo.picList = picLists;
                                    followDetailInfo.mProcess = new ArrayList<>();
                                    //自定义配置
                                    JSONArray process = JSON.parseArray(jsonData1.getString("customLableRows"));
                                    if (process != null) {
                                        for (int k = 0; k < process.size(); k++) {
                                            JSONObject jsonData2 = JSON.parseObject(process.get(k).toString());
                                            com.mobile.cloudcubic.home.coordination.process.entity.Process filters = new com.mobile.cloudcubic.home.coordination.process.entity.Process();
                                            filters.id = jsonData2.getIntValue("id");
                                            filters.name = jsonData2.getString("name");
                                            filters.type = jsonData2.getIntValue("type");
                                            //0-非必填 1-必填
                                            filters.checkNull = jsonData2.getIntValue("checkNull");
                                            filters.typeStr = jsonData2.getString("typeStr");
                                            filters.choiseId = "";
                                            filters.contentStr = "";
                                            // Each field gets a freshly generated view id, so the
                                            // same template field in different rows gets a
                                            // different view id. onActivityResult and the dialog
                                            // lookups find a field by this id, never by the raw
                                            // server id.
                                            filters.controlId = View.generateViewId();
                                            // The server labelId plus the row index i and a fixed
                                            // offset. onClick reacts only when the tapped view's
                                            // id equals this value, and _GetViewContent finds the
                                            // field's container by it.
                                            filters.labelId = jsonData2.getIntValue("labelId") + i + 30032;
                                            ArrayList<com.mobile.cloudcubic.home.coordination.process.entity.Process.Children> childrens = new ArrayList<>();
                                            JSONArray jsonArray3 = JSON.parseArray(jsonData2.getString("children"));
                                            if (jsonArray3 != null) {
                                                for (int l = 0; l < jsonArray3.size(); l++) {
                                                    JSONObject jsonData3 = JSON.parseObject(jsonArray3.get(l).toString());
                                                    com.mobile.cloudcubic.home.coordination.process.entity.Process.Children saleItem = new com.mobile.cloudcubic.home.coordination.process.entity.Process.Children();
                                                    saleItem.chilId = jsonData3.getIntValue("chilId");
                                                    // leaveUnit, dateConvert and calcType are kept on
                                                    // each option; this class reads only chilId and
                                                    // chilName.
                                                    saleItem.type = jsonData3.getIntValue("leaveUnit");
                                                    saleItem.dayconvert = jsonData3.getString("dateConvert");
                                                    saleItem.calctype = jsonData3.getString("calcType");
                                                    saleItem.chilName = jsonData3.getString("chilName");
                                                    childrens.add(saleItem);
                                                }
                                            }
                                            filters.children = childrens;
                                            followDetailInfo.mProcess.add(filters);
                                        }

                                    }
                                    followDetails.followDetailInfoList.add(followDetailInfo);
                                }
                            }
                            followDetailList.add(followDetails);
                        }
                    }
                    addFollowAdapter.notifyDataSetChanged();
                } else if (code == 20872) {
                    if (jsonObject.getIntValue("status") == 200) {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("rows");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    for (int j = 0; j < followDetailList.size(); j++) {
                                        for (int k = 0; k < followDetailList.get(j).followDetailInfoList.size(); k++) {
                                            if (object.getIntValue("tempId") == followDetailList.get(j).followDetailInfoList.get(k).id) {
                                                ArrayList<String> addPicList = new ArrayList<>();
                                                // A fresh list is built from the item's addPicList
                                                // and handed over, so the item's own list object is
                                                // not passed out.
                                                List<String> list = followDetailList.get(j).followDetailInfoList.get(k).addPicList;
                                                for (int l = 0; l < list.size(); l++) {
                                                    addPicList.add(list.get(l));
                                                }
                                                if (addPicList.size() > 0) {
                                                    UploadPicsUtils.setImageTerm(this, addPicList, object.getString("addUrl"), "标准跟进", object.getString("name"));
                                                }
                                                // break leaves only the item loop of this row, so
                                                // the remaining rows are still searched for the same
                                                // tempId.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                    // Broadcast action is refreshProjectDynamic followed by index; the screen then
                    // closes whatever the picture queue did.
                    BRConstants.sendBroadcastActivity(this, new String[]{"refreshProjectDynamic" + index}, true);
                    finish();
                } else if (code == 357) {
                    // Parsed from the whole reply, so msg, addUrl and projectName are read as
                    // top-level fields here.
                    JSONObject data = JSON.parseObject(result);
                    BRConstants.sendBroadcastActivity(this, new String[]{"refreshProjectDynamic" + index}, true);
                    remarkTv.setText("");
                    DraftLocalFile.setDraftSave(this, DraftLocalFile.Constants.mProgressFollow, remarkTv.getText().toString());
                    int status = UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), data.getString("addUrl"), data.getString("projectName"), getTitleContent());
                    // When setImageTerm returns 2, a prompt offers UploadPicsActivity. Otherwise
                    // the msg is toasted and the screen finishes.
                    if (status == 2) {
                        DialogBox.alertCloseIntent(this, data.getString("msg") + "，是否需要跳转到离线上传界面立即上传图片", new Intent(this, UploadPicsActivity.class));
                    } else {
                        ToastUtils.showShortToast(this, data.getString("msg"));
                        finish();
                    }
                } else if (code == 5717) {
                    JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                    JSONArray jsonArray = JSON.parseArray(data.getString("typeRows"));
                    typeRows.clear();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonData = JSON.parseObject(jsonArray.get(i).toString());
                            if (jsonData != null) {
                                AllTitleBar filters = new AllTitleBar();
                                filters.id = jsonData.getIntValue("id");
                                filters.name = jsonData.getString("name");
                                typeRows.add(filters);
                            }
                        }
                    }

                    templateTypeIdTwo = data.getIntValue("templateTypeIdTwo");
                    // When templateTypeIdTwo is above 0, the pass/no-pass chooser is shown and the
                    // current mode is kept. Otherwise only ordinary follow-up remains: the
                    // checklist and copy row are hidden, @ is shown and status becomes 0.
                    if (templateTypeIdTwo > 0) {
                        findViewById(R.id.acceptance_rl).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.acceptance_rl).setVisibility(View.GONE);
                        line_standard_view.setVisibility(View.GONE);
                        findViewById(R.id.ordinary_follow_linear).setVisibility(View.VISIBLE);
                        findViewById(R.id.copy_personnel_linear).setVisibility(View.GONE);
                        findViewById(R.id.ai_te_personnel_linear).setVisibility(View.VISIBLE);
                        status = 0;
                    }

                    disableNormalMark = data.getIntValue("disableNormalMark");
                    //disableNormalMark=1 只能使用标准跟进
                    if (disableNormalMark == 1) {
                        findViewById(R.id.acceptance_rl).setVisibility(View.GONE);
                        line_standard_view.setVisibility(View.VISIBLE);
                        findViewById(R.id.ordinary_follow_linear).setVisibility(View.GONE);
                        findViewById(R.id.copy_personnel_linear).setVisibility(View.VISIBLE);
                        findViewById(R.id.ai_te_personnel_linear).setVisibility(View.GONE);
                        status = 1;
                        // Same type choice as the no-pass toggle in onClick, but this sheet cannot
                        // be cancelled, so a type must be picked before the screen can be used.
                        if (typeRows.size() == 1) {
                            typeid = typeRows.get(0).id;
//                            只有一种类型时直接选中
                            setLoadingDiaLog(true);
                            // Request 732 loads the template for this cspid and typeid into the
                            // checklist.
                            _Volley().volleyRequest_GET("/mobilehandle/myproject/newconstructionschedule.ashx?action=gettrackingtemplatev2&cspid=" + cspid + "&typeid=" + typeid, 732, this);
                        } else {
                            ActionSheetDialog mSheetDialog = new ActionSheetDialog(this);
                            mSheetDialog.builder();
                            mSheetDialog.setTitle("请选择标准跟进");
                            mSheetDialog.setCancelable(false);
                            mSheetDialog.setCanceledOnTouchOutside(false);
                            for (int i = 0; i < typeRows.size(); i++) {
                                // finalI captures the index for the listener; the which argument
                                // from the sheet is not used.
                                int finalI = i;
                                mSheetDialog.addSheetItem(typeRows.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                typeid = typeRows.get(finalI).id;
                                                setLoadingDiaLog(true);
                                                _Volley().volleyRequest_GET("/mobilehandle/myproject/newconstructionschedule.ashx?action=gettrackingtemplatev2&cspid=" + cspid + "&typeid=" + typeid, 732, AddFollowDynamicActivity.this);
                                            }
                                        });
                            }
                            mSheetDialog.show();
                        }
                    }
                    // isOnlyNbSee 1 turns the not-visible-to-customer flag on; 0 leaves the flag
                    // as it was.
                    isOnlyNbSee = data.getIntValue("isOnlyNbSee");
                    if (isOnlyNbSee == 1) {
                        noCustomerVisual = 1;
                        mNoCustomerVisibleView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    }
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    /**
     * Posts an ordinary follow-up with the trimmed remark, both flags, the uploaded photo paths in
     * result, the mention keys and the panorama entries. result is empty when the pictures are
     * left for the offline queue.
     */
    private void uploadData(String result) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        String mark = remarkTv.getText().toString().trim();

        JSONArray array = new JSONArray();
        try {
            // Only entries that Utils.mIncluteDomainUrl accepts are searched, and those splitting
            // into other than four parts are skipped. Example:
            // marker|p|a|n|o|r|a|x_thum.jpg|p|a|n|o|r|a|vr1|p|a|n|o|r|a|Hall gives ImgPath built
            // from x.jpg, VrPath as Base64 of vr1 and Title Hall. Base64.DEFAULT wraps the encoded
            // text and ends it with a line break.
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                //以下地址为全景{isPanorama|p|a|n|o|r|a|Path|p|a|n|o|r|a|VR地址|p|a|n|o|r|a|全景图名称}
                if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    String path = mSelectView.getResults().get(i);
                    String[] strings = path.split("[|]p[|]a[|]n[|]o[|]r[|]a[|]");
                    if (strings.length == 4) {
                        JSONObject object = new JSONObject();
                        object.put("ImgPath", Utils.getImageFileUrl(strings[1].replace("_thum", "")));
                        object.put("VrPath", Base64.encodeToString(strings[2].getBytes(), Base64.DEFAULT));
                        object.put("Title", strings[3]);
                        array.add(object);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userids = "";
        Map<String, String> maps = new HashMap<>();
        maps.put("mark", mark);
        maps.put("nocustomervisual", "" + noCustomerVisual);
        maps.put("isconfirm", "" + isconfirm);
        maps.put("photoList", "" + result);
        List<Map<String, Object>> getPersonList = remarkTv.getPersons();
        // Mention keys are joined with commas, and each key is type|addId as added in
        // onActivityResult. Example: keys t|12 and t|30 give t|12,t|30. Any "null" text in the
        // joined string is then replaced by N.
        for (int i = 0; i < getPersonList.size(); i++) {
            String aite = (String) getPersonList.get(i).get("key");
            if (i < getPersonList.size() - 1)
                userids += aite + ",";
            else {
                userids += aite;
            }
        }
        maps.put("personstr", userids.replace("null", "N"));
        maps.put("vrenccode", array.toString());
        // The reply comes back as code 357.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addmark&projectId=" + projectId + "&id=" + cspid, 357, maps, this);
    }

    /**
     * Builds the standard-mode post from followDetailList as both a mark string and a datajson
     * array describing the same items. Each item carries its pass state, actual value,
     * explanation, uploaded picture paths, panorama entries and custom-field values. An item with
     * checkStatus -1 shows a prompt and returns before anything is sent.
     */
    private void submit() {
        // Pack type 13 selects a different endpoint; both endpoints carry cspid and typeid.
        String url = ProjectDisUtils.getAppPackType() == 13 ? "/haier/work_site.ashx?action=addcspremarknew&cspid=" + cspid + "&typeid=" + typeid : "/mobilehandle/myproject/newconstructionschedule.ashx?action=addmarknewv3&cspid=" + cspid + "&typeid=" + typeid;
        HashMap<String, String> map = new HashMap<>();
        String mark = "";
        for (int i = 0; i < followDetailList.size(); i++) {
            for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                FollowDetailInfo followDetailInfo = followDetailList.get(i).followDetailInfoList.get(j);
                if (followDetailInfo.checkStatus == -1) {
                    DialogBox.alert(this, "请选择是否合格");
                    return;
                }
                // Items are joined with ^ and their parts with |, and an empty reality is sent as
                // 0. Example: items (5, pass 1, explain ok, paths p1, reality 2.5) and (6, 0, x,
                // p2, empty) give 5|1|ok|p1|2.5^6|0|x|p2|0.
                if (mark.equals(""))
                    mark = followDetailInfo.id + "|" + followDetailInfo.checkStatus + "|" + followDetailInfo.explainStr + "|" + followDetailInfo.stringsPath + "|" + (followDetailInfo.reality.equals("") ? 0 : followDetailInfo.reality);
                else
                    mark = mark + "^" + followDetailInfo.id + "|" + followDetailInfo.checkStatus + "|" + followDetailInfo.explainStr + "|" + followDetailInfo.stringsPath + "|" + (followDetailInfo.reality.equals("") ? 0 : followDetailInfo.reality);
            }
        }
        Log.e(TAG, "onIntentClick: " + mark);
        map.put("mark", mark);
        map.put("isconfirm", "" + isconfirm);
        map.put("noCustomerVisual", "" + noCustomerVisual);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < followDetailList.size(); i++) {
            for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                FollowDetailInfo followDetailInfo = followDetailList.get(i).followDetailInfoList.get(j);
                // The same check as in the mark loop, repeated before each item is added to the
                // array.
                if (followDetailInfo.checkStatus == -1) {
                    DialogBox.alert(this, "请选择是否合格");
                    return;
                }
                JSONObject object = new JSONObject();
                object.put("id", followDetailInfo.id);
                object.put("isHG", followDetailInfo.checkStatus);
                object.put("actureValue", followDetailInfo.reality.equals("") ? 0 : followDetailInfo.reality);
                object.put("remark", followDetailInfo.explainStr);
                object.put("imagepath", followDetailInfo.stringsPath);
                JSONArray array = new JSONArray();
                try {
                    // Same panorama parsing as uploadData, applied to the item's own picture list.
                    // If parsing throws, the item is sent without vrenccode.
                    for (int k = 0; k < followDetailInfo.addPicList.size(); k++) {
                        //以下地址为全景{isPanorama|p|a|n|o|r|a|Path|p|a|n|o|r|a|VR地址|p|a|n|o|r|a|全景图名称}
                        if (Utils.mIncluteDomainUrl(followDetailInfo.addPicList.get(k))) {
                            String path = followDetailInfo.addPicList.get(k);
                            String[] strings = path.split("[|]p[|]a[|]n[|]o[|]r[|]a[|]");
                            if (strings.length == 4) {
                                JSONObject object1 = new JSONObject();
                                object1.put("ImgPath", Utils.getImageFileUrl(strings[1].replace("_thum", "")));
                                object1.put("VrPath", Base64.encodeToString(strings[2].getBytes(), Base64.DEFAULT));
                                object1.put("Title", strings[3]);
                                array.add(object1);
                            }
                        }
                    }
                    object.put("vrenccode", array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONArray customArray = new JSONArray();
                try {
                    for (int l = 0; l < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); l++) {
                        com.mobile.cloudcubic.home.coordination.process.entity.Process mProcess = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(l);
                        JSONObject customObject = new JSONObject();
                        // Each custom field is sent with number 14, its field id, its type and its
                        // name, plus an option id or text depending on the type.
                        customObject.put("number", 14);
                        customObject.put("customLableInfo", mProcess.id);
                        if (mProcess.type == 3 || mProcess.type == 5 || mProcess.type == 11) {//3 单选 5下拉 11项目
                            // A choice field with nothing picked sends 0 as the option id.
                            customObject.put("customLableItemInfo", TextUtils.isEmpty(mProcess.choiseId) ? 0 : mProcess.choiseId);//选择之后的id
                        } else {
                            customObject.put("customLableItemInfo", 0);
                        }
                        customObject.put("type", mProcess.type);
                        customObject.put("title", mProcess.name);
                        // Multi-choice and person fields send their id list as remark. The rest
                        // send contentStr, which _GetViewContent filled from the screen during
                        // validation.
                        if (mProcess.type == 4 || mProcess.type == 6) {//4 复选 6 人员
                            customObject.put("remark", mProcess.choiseId);//选择之后的id
                        } else {
                            customObject.put("remark", mProcess.contentStr);//选择之后的值
                        }
                        customArray.add(customObject);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                object.put("custom", customArray);
                jsonArray.add(object);
            }
        }
        map.put("datajson", jsonArray.toJSONString());
        // joinusers holds the copy recipients' ids from the 10001 result; it stays empty when none
        // were chosen.
        map.put("shairuser", joinusers);
        setLoadingDiaLog(true);
        // The reply comes back as 20872.
        _Volley().volleyStringRequest_POST(url, 20872, map, this);
    }

    @Override
    public void onFailure(Object error, int code) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(final View v) {
        if (v.getTag(R.id.tag_first) != null) {
            clickView = v;
            final com.mobile.cloudcubic.home.coordination.process.entity.Process mProcess = (com.mobile.cloudcubic.home.coordination.process.entity.Process) v.getTag(R.id.tag_first);
            // Only the field's own container, whose id equals labelId, opens a dialog or picker.
            // clickView is stored before that check so the later result can notify its adapter.
            if (mProcess != null && v.getId() == mProcess.labelId) {
                clickGroupView(mProcess.type, mProcess, (AddFollowItemAdapter) v.getTag(R.id.tag_second), (Integer) v.getTag(R.id.tag_tenth));
            }
            return;
        }
        // Copy picker allows multiple selection and is preselected with isPlans. Its result
        // returns as request 10001.
        if (v.getId() == R.id.copy_personnel_linear) {
            if (projectId == 0) {
                ToastUtils.showShortCenterToast(this, "请先选择项目");
                return;
            }
            startActivityForResult(new Intent(this, PersonSelectorActivity.class).putExtra("projectId", projectId).putExtra("type", 7).putExtra("noCheckTab", 1).putExtra("isCopy", 2).putExtra("fromType", 4).putExtra("isMultiple", true).putExtra("noCheckGYS", 0).putExtra("isCopyUser", 0).putExtra("isCopy", 1).putExtra("mSelectedList", isPlans), 10001);
        } else if (v.getId() == R.id.ai_te_personnel_linear) {
            if (projectId == 0) {
                ToastUtils.showShortCenterToast(this, "请先选择项目");
                return;
            }
            startActivityForResult(new Intent(this, PersonSelectorActivity.class).putExtra("projectId", projectId).putExtra("type", 6).putExtra("noCheckTab", 0).putExtra("isCopy", 2).putExtra("fromType", 4).putExtra("isMultiple", false).putExtra("noCheckGYS", 1).putExtra("isCopyUser", 0).putExtra("isCopy", 1).putExtra("mSelectedList", new ArrayList<Plan>()), 100012);
        } else {
            switch (v.getId()) {
                case R.id.chose_project_name_linear:
                    startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type", 7), 360);
                    break;
                case R.id.chose_node_name_linear:
                    if (projectId == 0) {
                        ToastUtils.showShortCenterToast(this, "请先选择项目");
                        return;
                    }
                    // Node picker. Its reply (361) stores cspid and isNodeStart and requests the
                    // template types.
                    startActivityForResult(new Intent(this, SelectProjectProgressNodeActivity.class).putExtra("projectId", projectId), 361);
                    break;
                // Switches to ordinary follow-up (status 0): the checklist and copy row are
                // hidden, and the remark and @ row are shown.
                case R.id.pass_added_follow_up:
                    findViewById(R.id.copy_personnel_linear).setVisibility(View.GONE);
                    findViewById(R.id.ai_te_personnel_linear).setVisibility(View.VISIBLE);
                    line_standard_view.setVisibility(View.GONE);
                    findViewById(R.id.ordinary_follow_linear).setVisibility(View.VISIBLE);
                    findViewById(R.id.pass_view).setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                    findViewById(R.id.no_pass_view).setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                    status = 0;
                    break;
                // Switches to standard follow-up (status 1) and loads a template, taking the type
                // directly when there is exactly one. This sheet can be cancelled, leaving the
                // checklist as it was. With no types, the sheet opens with no entries.
                case R.id.no_pass_added_follow_up:
                    findViewById(R.id.copy_personnel_linear).setVisibility(View.VISIBLE);
                    findViewById(R.id.ai_te_personnel_linear).setVisibility(View.GONE);
                    line_standard_view.setVisibility(View.VISIBLE);
                    findViewById(R.id.ordinary_follow_linear).setVisibility(View.GONE);
                    findViewById(R.id.pass_view).setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                    findViewById(R.id.no_pass_view).setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                    status = 1;
                    if (typeRows.size() == 1) {
                        typeid = typeRows.get(0).id;
//                            只有一种类型时直接选中
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobilehandle/myproject/newconstructionschedule.ashx?action=gettrackingtemplatev2&cspid=" + cspid + "&typeid=" + typeid, 732, this);
                    } else {
                        ActionSheetDialog mSheetDialog = new ActionSheetDialog(this);
                        mSheetDialog.builder();
                        mSheetDialog.setTitle("请选择标准跟进");
                        mSheetDialog.setCancelable(true);
                        mSheetDialog.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < typeRows.size(); i++) {
                            int finalI = i;
                            mSheetDialog.addSheetItem(typeRows.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            typeid = typeRows.get(finalI).id;
                                            setLoadingDiaLog(true);
                                            _Volley().volleyRequest_GET("/mobilehandle/myproject/newconstructionschedule.ashx?action=gettrackingtemplatev2&cspid=" + cspid + "&typeid=" + typeid, 732, AddFollowDynamicActivity.this);
                                        }
                                    });
                        }
                        mSheetDialog.show();
                    }
                    break;
                case R.id.complement_added_follow_up:
                    // Ordinary submit requires a non-empty remark.
                    if (status == 0) {
                        if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
                            ToastUtils.showShortToast(this, "请输入跟进信息");
                            return;
                        }
                        // With isNodeStart 1, a dialog asks first. Yes sends the node start
                        // request (code 20) and submits at once, without waiting for that reply.
                        if (isNodeStart == 1) {
                            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("是否同时将进度启动为开工？").setCancelable(false)
                                    .setPositiveButton("是", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id=" + cspid + "&type=" + 0, 20, AddFollowDynamicActivity.this);
                                            submitFollowUpload();
                                        }
                                    }).setNegativeButton("否", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitFollowUpload();
                                }
                            }).show();
                        } else {
                            submitFollowUpload();
                        }
                    } else {
                        // Standard submit: every item needs a pass state, an actual value where
                        // actureIsNull is 1, and an explanation when checkStatus is 0. The first
                        // item that fails shows a dialog and stops the submit.
                        followDetailList = addFollowAdapter.getList();
                        for (int i = 0; i < followDetailList.size(); i++) {
                            for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                                FollowDetailInfo followDetailInfo = followDetailList.get(i).followDetailInfoList.get(j);
                                if (followDetailInfo.checkStatus == -1) {
                                    DialogBox.alert(this, "请选择是否合格");
                                    return;
                                }
                                if (followDetailInfo.actureIsNull == 1 && TextUtils.isEmpty(followDetailInfo.reality)) {
                                    DialogBox.alert(this, "请输入" + followDetailInfo.actualValueHint);
                                    return;
                                }
                                if (followDetailInfo.checkStatus == 0 && TextUtils.isEmpty(followDetailInfo.explainStr)) {
                                    DialogBox.alert(this, "请输入" + followDetailInfo.remarkHint.replace("请输入", ""));
                                    return;
                                }
                            }
                        }
                        // _GetViewContent also copies on-screen custom values into the model,
                        // which is what submit() sends later.
                        if (_GetViewContent()) {
                            ToastUtils.showShortCenterToast(this, "必填项不能为空");
                            return;
                        }
                        if (isNodeStart == 1) {
                            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("是否同时将进度启动为开工？").setCancelable(false)
                                    .setPositiveButton("是", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id=" + cspid + "&type=" + 0, 20, AddFollowDynamicActivity.this);
                                            submitUpload();
                                        }
                                    }).setNegativeButton("否", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitUpload();
                                }
                            }).show();
                        } else {
                            submitUpload();
                        }
                    }
                    break;
                case R.id.quick_reply_linear:
                    // Common phrases screen. The chosen phrase comes back as 291 and is inserted
                    // into the remark.
                    startActivityForResult(new Intent(this, MoreCommonWordsPagerActivity.class).putExtra("module", 2).putExtra("projectId", projectId), 291);
                    break;
                case R.id.no_customer_confirm_up:
                    // Toggles isconfirm between 0 and 1 and swaps its check icon.
                    if (isconfirm == 0) {
                        isconfirm = 1;
                        mNoCustomerconfirmView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    } else {
                        isconfirm = 0;
                        mNoCustomerconfirmView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                    }
                    break;
                case R.id.no_customer_visible_up:
                    if (noCustomerVisual == 0) {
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

    /**
     * Starts the ordinary submit once; sumbittype blocks repeats until a reply arrives. With more
     * than Config.fileLimitSize pictures the offline check is used, otherwise the Wi-Fi check. A
     * result of 1 uploads now (reply 20963, then uploadData). A result of 2 posts without photo
     * paths and queues the pictures after reply 357. Any other value sends nothing.
     */
    private void submitFollowUpload() {
        if (sumbittype) {
            sumbittype = false;
            int status = 0;
            if (mSelectView.getResults().size() > Config.fileLimitSize) {
                status = UploadPicsUtils.getOffLine(this, mSelectView.getResults().size());
            } else {
                status = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
            }
            if (status == 1) {
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20963, this);
            } else if (status == 2) {
                uploadData("");
            }
        }
    }

    /**
     * Finds the first item with pictures and starts the chained upload there, so earlier items
     * without pictures are skipped. The network check uses only that item's pictures. A result of
     * 2 submits without uploading, and the pictures are queued in the 20872 reply. When no item
     * has pictures, the cursor keeps its current values and getIsWifi gets an empty list.
     */
    private void submitUpload() {
        setLoadingDiaLog(true);
        setLoadingContent("上传图片中");
        //找到第一条有图片的跟进项
        ArrayList<String> addPicList = new ArrayList<>();
        outer:
        for (int i = 0; i < followDetailList.size(); i++) {
            for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                List<String> list = followDetailList.get(i).followDetailInfoList.get(j).addPicList;
                for (int k = 0; k < list.size(); k++) {
                    addPicList.add(list.get(k));
                }
                if (addPicList.size() > 0) {
                    postPic = i;
                    postPicItem = j;
                    break outer;
                }
            }
        }
        int status = UploadPicsUtils.getIsWifi(this, addPicList);
        isUploadValue = status;
        if (status == 1) {
            postPic(postPic, postPicItem);
        } else if (status == 2) {
            setLoadingDiaLog(false);
            submit();
        }
    }

    /**
     * Uploads a copy of the pictures of item postPicItem in row postPic; the parameters shadow the
     * fields of the same names. The reply returns as 20840, where the cursor is advanced. An empty
     * list is uploaded when the list or the row is empty.
     */
    private void postPic(int postPic, int postPicItem) {
        ArrayList<String> list = new ArrayList<>();
        if (followDetailList.size() > 0) {
            if (followDetailList.get(postPic).followDetailInfoList.size() > 0) {
                List<String> list1 = followDetailList.get(postPic).followDetailInfoList.get(postPicItem).addPicList;
                for (int i = 0; i < list1.size(); i++) {
                    list.add(list1.get(i));
                }
            }
        }
        _Volley().volleyUpload(list, 20840, this);
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes picker results by request and result code to the grid, the current checklist
        // item, a custom field or the screen's own fields. The current item is the adapter's
        // getPosition row and getCurrentPosition item.
        super.onActivityResult(requestCode, resultCode, data);
        if (status == 0 && (requestCode == 1 || requestCode == 732 || requestCode == 4691)) {
            // 普通跟进: 相册、文件和全景的结果交给普通跟进的图片控件(标准跟进时交给当前跟进项)
            mSelectView.onActivityResult(this, requestCode, resultCode, data);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // File picker result for the current item: the pictures it already has are kept, and
            // the chosen files are appended.
            int position = addFollowAdapter.getPosition();
            int currentPosition = addFollowAdapter.getCurrentPosition();

            followDetailList = addFollowAdapter.getList();
            FollowDetailInfo followDetailInfo = followDetailList.get(position).followDetailInfoList.get(currentPosition);

            HashSet<FileInfo> selectList = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator<FileInfo> iterator = selectList.iterator();
            ArrayList<String> selectFiles = new ArrayList<>();
            for (int i = 0; i < followDetailInfo.addPicList.size(); i++) {
                selectFiles.add(followDetailInfo.addPicList.get(i));
            }
            while (iterator.hasNext()) {
                // Each file is turned into a file URI; on KitKat and later AboutUsActivity.getPath
                // resolves it to a path.
                Uri uri = Uri.parse("file://" + iterator.next().getFilePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    selectFiles.add(AboutUsActivity.getPath(this, uri));
                } else {
                    selectFiles.add(uri.getPath());
                }
            }
            followDetailInfo.addPicList = selectFiles;
            followDetailList.get(position).followDetailInfoList.set(currentPosition, followDetailInfo);
            addFollowAdapter.notifyItemChanged(position, 100);
        } else {
            // Any request ending with RESULT_OK is read here as an image-selector result that
            // replaces the current item's pictures. The other pickers below therefore answer with
            // their own result codes.
            if (resultCode == RESULT_OK) {
                ArrayList<String> stringList = data.getStringArrayListExtra("selector_results");
                int position = addFollowAdapter.getPosition();
                int currentPosition = addFollowAdapter.getCurrentPosition();
                followDetailList = addFollowAdapter.getList();
                FollowDetailInfo followDetailInfo = followDetailList.get(position).followDetailInfoList.get(currentPosition);
                followDetailInfo.addPicList = stringList;
                followDetailList.get(position).followDetailInfoList.set(currentPosition, followDetailInfo);
                addFollowAdapter.notifyItemChanged(position, 100);
            } else if (resultCode == 5411) {
                // Batch result for several items. Ids not found in the checklist are ignored, and
                // each match stops the item loop of its row only.
                ArrayList<Integer> idList = data.getIntegerArrayListExtra("resultIdList");
                ArrayList<ArrayList<String>> picOneList = (ArrayList<ArrayList<String>>) data.getSerializableExtra("selector_results");
                followDetailList = addFollowAdapter.getList();
                for (int i = 0; i < idList.size(); i++) {
                    for (int j = 0; j < followDetailList.size(); j++) {
                        for (int k = 0; k < followDetailList.get(j).followDetailInfoList.size(); k++) {
                            if (idList.get(i) == followDetailList.get(j).followDetailInfoList.get(k).id) {
                                FollowDetailInfo followDetailInfo = followDetailList.get(j).followDetailInfoList.get(k);
                                // The picture lists are indexed by i, like the id list.
                                followDetailInfo.addPicList = picOneList.get(i);
                                followDetailList.get(j).followDetailInfoList.set(k, followDetailInfo);
                                break;
                            }
                        }
                    }
                }
                addFollowAdapter.notifyDataSetChanged();
            } else if (requestCode == 4691 && resultCode == 5682) {
                // Item panorama: the new entry is put first in the item's list, in the four-part
                // format that submit parses.
                int position = addFollowAdapter.getPosition();
                int currentPosition = addFollowAdapter.getCurrentPosition();
                followDetailList = addFollowAdapter.getList();
                FollowDetailInfo followDetailInfo = followDetailList.get(position).followDetailInfoList.get(currentPosition);
                ArrayList<String> selectFiles = new ArrayList<>();
                for (int i = 0; i < followDetailInfo.addPicList.size(); i++) {
                    selectFiles.add(followDetailInfo.addPicList.get(i));
                }
                //  添加全景功能
                String addImg = "isPanorama|p|a|n|o|r|a|"
                        + data.getStringExtra("_thumPath") + "|p|a|n|o|r|a|"
                        + data.getStringExtra("_VRPath") + "|p|a|n|o|r|a|" + data.getStringExtra("panoramaName");
                selectFiles.add(0, addImg);
                followDetailInfo.addPicList = selectFiles;
                followDetailList.get(position).followDetailInfoList.set(currentPosition, followDetailInfo);
                addFollowAdapter.notifyItemChanged(position, 100);
            } else if (requestCode == 10001 && resultCode == 256) {
                // Replaces the copy recipients. partyId becomes shairuser in submit, and partyName
                // is shown.
                ArrayList<Plan> addList = (ArrayList<Plan>) data.getSerializableExtra("plans");
                isPlans.clear();
                isPlans.addAll(addList);
                joinusers = data.getStringExtra("partyId");
                try {
                    TextView mTextView = (TextView) findViewById(R.id.copy_personnel);
                    mTextView.setText(data.getStringExtra("partyName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1000 && resultCode == 10001) {
                // choseList and chosePosition were set when the person field was clicked (type 6).
                // The field is found again by its controlId.
                for (int i = 0; i < choseList.get(chosePosition).mProcess.size(); i++) {
                    if (pickId == choseList.get(chosePosition).mProcess.get(i).controlId) {
                        com.mobile.cloudcubic.home.coordination.process.entity.Process mProcess = choseList.get(chosePosition).mProcess.get(i);
                        mProcess.choiseId = data.getStringExtra("addId");
                        mProcess.contentStr = data.getStringExtra("addName");
                        choseList.get(chosePosition).mProcess.set(i, mProcess);
                        try {
                            if (clickView != null) {
                                ((AddFollowItemAdapter) clickView.getTag(R.id.tag_second)).notifyItemChanged(chosePosition);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    }
                }
            } else if (requestCode == 14424 && resultCode == 5414) {
                // This local projectId shadows the field, so the screen's project stays unchanged.
                // The chosen id is stored as the field's choiseId and its name as contentStr.
                int projectId = data.getIntExtra("projectId", 0);
                for (int i = 0; i < choseList.get(chosePosition).mProcess.size(); i++) {
                    if (pickId == choseList.get(chosePosition).mProcess.get(i).controlId) {
                        com.mobile.cloudcubic.home.coordination.process.entity.Process mProcess = choseList.get(chosePosition).mProcess.get(i);
                        mProcess.choiseId = "" + projectId;
                        mProcess.contentStr = data.getStringExtra("projectName");
                        choseList.get(chosePosition).mProcess.set(i, mProcess);
                        try {
                            if (clickView != null) {
                                ((AddFollowItemAdapter) clickView.getTag(R.id.tag_second)).notifyItemChanged(chosePosition);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    }
                }
            } else if (requestCode == 360 && resultCode == 293) {
                // The picked project. The node, copy and @ pickers refuse to open while it is 0.
                projectId = data.getIntExtra("projectId", 0);
                ((TextView) findViewById(R.id.chose_project_name_tx)).setText(data.getStringExtra("projectName"));
            } else if (requestCode == 361 && resultCode == 293) {
                // A node result also starts the template-type request (5717) that sets up the
                // mode.
                cspid = data.getIntExtra("cspId", 0);
                isNodeStart=data.getIntExtra("isNodeStart", 0);
                ((TextView) findViewById(R.id.chose_node_name_tx)).setText(data.getStringExtra("nodeName"));
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/ConstructionSchedule/GetTemplateType", 5717, mapParameter(put("cspId", cspid)), this);
            } else if (requestCode == 291 && resultCode == 293) {
                // Inserts the chosen phrase into the remark.
                remarkTv.setSelection(data.getStringExtra("name"));
            } else if (requestCode == 100012 && resultCode == 256) {
                // The mention key is type|addId and the shown text is @name followed by a space.
                // uploadData later sends the keys as personstr.
                long startTime = System.currentTimeMillis();
                String addName = data.getStringExtra("addName");
                String type = data.getStringExtra("type");
                String addId = data.getStringExtra("addId");
                long endTime = System.currentTimeMillis();
                long threadTime = endTime - startTime;//添加@成员后补足500ms的等待
                if (threadTime < 500) {
                    try {
                        remarkTv.addPersion(type + "|" + addId, "@" + addName + " ");
                        Thread.sleep(500 - threadTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens the editor for one custom field by type: 3 and 5 share the single-choice dialog, 4 a
     * multi-select dialog with current choices checked, 6 a person picker, 8 a date-time dialog
     * and 11 a project picker. Dialog types are found in followDetailList by controlId, which
     * differs per field. The field's item, its index k, the adapter and the row position then go
     * to FollowNewControlGroupUtils.
     */
    private void clickGroupView(int type, com.mobile.cloudcubic.home.coordination.process.entity.Process item, AddFollowItemAdapter adapter, int position) {
        // Copies values typed into text fields into the model before a dialog opens; the returned
        // required-field flag is ignored here.
        _GetViewContent();
        if (type == 3) {//单选
            for (int i = 0; i < followDetailList.size(); i++) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                    for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); k++) {
                        if (item.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).controlId) {
                            String[] items = new String[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            int[] ids = new int[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            boolean[] selected = new boolean[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            for (int l = 0; l < followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size(); l++) {
                                items[l] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(l).chilName;
                                ids[l] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(l).chilId;
                                // Single choice starts with nothing checked.
                                selected[l] = false;
                            }
                            FollowNewControlGroupUtils.showSingleChoiceDialog(this, items, ids, followDetailList.get(i).followDetailInfoList.get(j), followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k), k, adapter, position);
                            return;
                        }
                    }
                }
            }
        } else if (type == 4) {//复选
            for (int i = 0; i < followDetailList.size(); i++) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                    for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); k++) {
                        if (item.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).controlId) {
                            String[] items = new String[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            int[] ids = new int[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            boolean[] selected = new boolean[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            for (int l = 0; l < followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size(); l++) {
                                items[l] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(l).chilName;
                                ids[l] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(l).chilId;
                                // An option is preselected when its id appears as a whole number in
                                // the stored choiseId.
                                if (("," + item.choiseId.replaceAll("[^0-9]+", ",") + ",").contains("," + ids[l] + ","))
                                    selected[l] = true;
                                else {
                                    selected[l] = false;
                                }
                            }
                            FollowNewControlGroupUtils.showMultiselectDialog(this, items, selected, ids, followDetailList.get(i).followDetailInfoList.get(j), followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k), k, adapter, position);
                            return;
                        }
                    }
                }
            }
        } else if (type == 5) {
            for (int i = 0; i < followDetailList.size(); i++) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                    for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); k++) {
                        if (item.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).controlId) {
                            String[] items = new String[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            int[] ids = new int[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            boolean[] selected = new boolean[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            for (int l = 0; l < followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size(); l++) {
                                items[l] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(l).chilName;
                                ids[l] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(l).chilId;
                                selected[l] = false;
                            }
                            FollowNewControlGroupUtils.showSingleChoiceDialog(this, items, ids, followDetailList.get(i).followDetailInfoList.get(j), followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k), k, adapter, position);
                            return;
                        }
                    }
                }
            }
        } else if (type == 6) {//选择人员
            // Person and project results arrive later in onActivityResult, so the field id, row
            // position and row list are stored in fields first.
            pickId = item.controlId;
            chosePosition = position;
            choseList = adapter.getList();
            Intent intents = new Intent(this, AddCopyActivity.class);
            Bundle bundle = new Bundle();
            // num is 1 when nothing is selected yet and 3 otherwise. The current ids and the name
            // now shown in the field's view, found by pickId, go along as the preselection.
            if (TextUtils.isEmpty(item.choiseId)) {
                bundle.putInt("num", 1);
            } else {
                bundle.putInt("num", 3);
            }
            bundle.putString("addAvtar", "");
            bundle.putString("addId", item.choiseId == null ? "" : item.choiseId);
            TextView textView = (TextView) findViewById(pickId);
            bundle.putString("addName", textView != null ? textView.getText().toString() : "");
            intents.putExtra("data", bundle);
            intents.putExtra("istitle", 1);
            startActivityForResult(intents, 1000);
        } else if (type == 8) {
            for (int i = 0; i < followDetailList.size(); i++) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); j++) {
                    for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); k++) {
                        if (item.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).controlId) {
                            FollowNewControlGroupUtils.showDataTimeDialog(this, followDetailList.get(i).followDetailInfoList.get(j), followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k), k, adapter, position);
                            return;
                        }
                    }
                }
            }
        } else if (type == 11) {
            // choseList is refreshed here, so the 14424 result uses this row's list.
            pickId = item.controlId;
            chosePosition = position;
            choseList = adapter.getList();
            Intent intent = new Intent(this, ChoseProjectActivity.class);
            intent.putExtra("isSign", 1);
            startActivityForResult(intent, 14424);
        }

    }

    /**
     * Walks the on-screen rows and copies each custom field's visible text into
     * mProcess.contentStr. It returns true when a required field is empty, and skips the required
     * checks for items whose checkStatus is 2. A row is read only when its inner list shows
     * exactly as many children as the row has items.
     */
    private boolean _GetViewContent() {
        boolean status = false;
        for (int i = 0; i < followDetailList.size(); i++) {
            // Once a required field is found empty, later rows are not read; the current row is
            // still finished.
            if (status) {
                break;
            }
            // Reaches the row's inner RecyclerView through the row layout: its first child
            // LinearLayout, then that view's second child RelativeLayout. These casts must match
            // the row layout.
            RecyclerView childContainer = (RecyclerView) ((RelativeLayout) ((LinearLayout) ((LinearLayout) recyv.getChildAt(i)).getChildAt(0)).getChildAt(1)).findViewById(R.id.recyv);

            for (int j = 0; j < childContainer.getChildCount(); j++) {
                if (followDetailList.get(i).followDetailInfoList.size() == childContainer.getChildCount()) {
                    LinearLayout process_lienar = (LinearLayout) ((LinearLayout) childContainer.getChildAt(j)).findViewById(R.id.process_lienar);
                    FollowDetailInfo filters = followDetailList.get(i).followDetailInfoList.get(j);
                    for (int k = 0; k < filters.mProcess.size(); k++) {
                        com.mobile.cloudcubic.home.coordination.process.entity.Process mProcess = filters.mProcess.get(k);
                        switch (mProcess.type) {
                            //自定义配置:1、9 单行文本 2 多行文本 3单选 4复选 5下拉 6、7、8 文本显示
                            case 5:
                            case 4:
                            case 3:
                                // Choice fields count as filled when choiseId is non-empty. The
                                // break leaves the switch without reading the shown text.
                                if (filters.checkStatus != 2) {
                                    if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.choiseId)) {
                                        status = true;
                                        break;
                                    }
                                }
                                //未触发必填校验时继续读取显示的文本
                            case 7:
                            case 8:
                            case 6:
                                // Text-display fields sit in a RelativeLayout with id labelId,
                                // which holds a TextView with id controlId.
                                RelativeLayout labelText = (RelativeLayout) process_lienar.findViewById(mProcess.labelId);
                                if (labelText != null) {
                                    TextView value = (TextView) labelText.findViewById(mProcess.controlId);
                                    if (value != null) {
                                        mProcess.contentStr = value.getText().toString();
                                    }
                                }
                                break;
                            case 1:
                            case 9:
                                // Single-line fields are read from the EditText inside the labelId
                                // container and then checked when required.
                                RelativeLayout labelEdit = (RelativeLayout) process_lienar.findViewById(mProcess.labelId);
                                if (labelEdit != null) {
                                    EditText value = (EditText) labelEdit.findViewById(mProcess.controlId);
                                    if (value != null) {
                                        mProcess.contentStr = value.getText().toString();
                                        if (filters.checkStatus != 2) {
                                            if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.contentStr)) {
                                                status = true;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 2:
                                // Multi-line fields use a LinearLayout container, unlike the
                                // single-line ones.
                                LinearLayout layout = (LinearLayout) process_lienar.findViewById(mProcess.labelId);
                                if (layout != null) {
                                    EditText value = (EditText) layout.findViewById(mProcess.controlId);
                                    if (value != null) {
                                        mProcess.contentStr = value.getText().toString();
                                        if (filters.checkStatus != 2) {
                                            if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.contentStr)) {
                                                status = true;
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                        // Writes the same object back; the list already holds it.
                        filters.mProcess.set(k, mProcess);
                    }
                }
            }
        }
        return status;

    }

    @Override
    protected String setTitleString() {
        return "新增跟进";
    }

    /**
     * 禁止纵向滚动的LinearLayoutManager
     */
    private class MyLayouManager extends LinearLayoutManager {

        public MyLayouManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }


        /**
         * RecyclerView asks this before handling a vertical drag, so false leaves such drags to
         * the parent views.
         */
        @Override
        public boolean canScrollVertically() {
            return false;
        }

    }
}
