/*
 * Loads a patrol-inspection checklist for one project and template, lets the user fill it in, and
 * posts the result. onCreate reads projectId and templateTypeId from the Intent and requests the
 * template; onSuccess parses the response into followDetailList, the same list the adapter shows
 * and edits. The submit button validates every item, copies custom-field text from the on-screen
 * views into the model, and then does one of two things: it uploads each item's pictures in turn
 * and then posts the JSON, or it posts first and leaves the pictures to UploadPicsUtils. Pickers
 * and dialogs opened from custom-label controls return through onActivityResult. It writes their
 * results back into the list, using either the adapter's current positions or the pickId,
 * chosePosition and choseList fields set when the picker opened.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol;

import android.app.Activity;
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
import com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.adapter.PatrolInspectionStandardAddAdapter;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.adapter.PatrolInspectionStandardAddItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetails;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.utils.FollowNewControlGroupUtils;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 添加巡查标准
 */
public class PatrolInspectionStandardAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used for the log lines written while uploading and submitting.
     */
    public final String TAG = "AddFollowActivity";
    /**
     * Both come from Intent extras and default to 0 when absent. They go into the template
     * request, into every parsed item (templateTypeId as cspId), and into the final POST body.
     */
    private int projectId, templateTypeId;
    private RecyclerView recyv;
    private PatrolInspectionStandardAddAdapter addFollowAdapter;
    /**
     * Holds the template as groups (FollowDetails), each with items (FollowDetailInfo). The
     * adapter receives this instance in initViews. onClick and the result handlers reassign it
     * from addFollowAdapter.getList(), so edits made through the adapter are what gets validated
     * and submitted.
     */
    private List<FollowDetails> followDetailList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The layout must contain the views recyv and complement_added_follow_up, which are looked
        // up later in onCreate.
        setContentView(R.layout.home_project_dynamic_acceptance_patrol_add_standard_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application-wide activity list kept by SysApplication.
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        templateTypeId = getIntent().getIntExtra("templateTypeId", 0);
        this.setTitleContent(getIntent().getStringExtra("title"));
        initViews();
        findViewById(R.id.complement_added_follow_up).setOnClickListener(this);
        try {
            // Sets the shared "ProjectModule" preference while this screen is open; onDestroy
            // writes 0 back, so the two calls must stay paired.
            SharePreferencesUtils.setBasePreferencesInteger(PatrolInspectionStandardAddActivity.this, "ProjectModule", 9325);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading dialog stays up until the response arrives, because every non-upload branch
        // of onSuccess and onFailure hides it.
        setLoadingDiaLog(true);
        // Request code 732 routes the response to the template-parsing branch of onSuccess.
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/ConstructionAccept/GetTemplateItem?templateTypeId=" + templateTypeId + "&projectId=" + projectId, 732, PatrolInspectionStandardAddActivity.this);
    }

    /**
     * initViews runs before the request is sent, so the adapter already exists when onSuccess
     * calls notifyDataSetChanged.
     */
    private void initViews() {
        recyv = findViewById(R.id.recyv);
        addFollowAdapter = new PatrolInspectionStandardAddAdapter(this, followDetailList, projectId);
        recyv.setLayoutManager(new MyLayouManager(this, LinearLayoutManager.VERTICAL, false));
        recyv.setAdapter(addFollowAdapter);
    }

    /**
     * Linear layout manager whose only change is refusing vertical scrolling, so the outer list
     * never scrolls itself. _GetViewContent reaches rows through getChildAt, and that only finds
     * rows that are attached as children.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Undoes the "ProjectModule" value written in onCreate.
            SharePreferencesUtils.setBasePreferencesInteger(PatrolInspectionStandardAddActivity.this, "ProjectModule", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBackClick(View v) {
        // Back simply finishes; nothing entered on the screen is kept or submitted.
        finish();
    }

    @Override
    protected String setTitleString() {
        // Empty on purpose here; the visible title comes from the "title" extra set in onCreate.
        return "";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Code 20840 marks a picture-upload response from postPic. It is handled before the status
        // check because the result is stored as-is in stringsPath instead of being parsed as
        // status JSON.
        if (requestCode == 20840) {
            // Applies while isUploadValue is still 0, meaning submitUpload never chose a mode, and
            // UploadPicsUtils reports mode 2. In that case the cursor is reset and the form is
            // submitted directly.
            if (isUploadValue == 0 && UploadPicsUtils.getIsUploadValue() == 2) {
                setLoadingDiaLog(false);
                postPic = 0;
                postPicItem = 0;
                submit();
                return;
            } else {
                Log.e(TAG, "onSuccess: " + result);
                // Stores the result only while postPicItem still indexes an item of group postPic.
                if (postPicItem < followDetailList.get(postPic).followDetailInfoList.size()) {
                    FollowDetailInfo info = followDetailList.get(postPic).followDetailInfoList.get(postPicItem);
                    info.stringsPath = result;
                    followDetailList.get(postPic).followDetailInfoList.set(postPicItem, info);
                }
                // Moves to the next item in the same group, then to item 0 of the next group, and
                // submits after the last item of the last group. Example: with groups of 2 and 1
                // items the order is (0,0), (0,1), (1,0), submit. postPic runs for each step,
                // including items with no pictures.
                postPicItem++;
                if (postPicItem < followDetailList.get(postPic).followDetailInfoList.size()) {
                    postPic(postPic, postPicItem);
                } else {
                    if (postPic < followDetailList.size() - 1) {
                        postPic++;
                        postPicItem = 0;
                        postPic(postPic, postPicItem);
                    } else {
                        setLoadingDiaLog(false);
                        // The cursor is reset so that a later upload run starts from the first
                        // item.
                        postPic = 0;
                        postPicItem = 0;
                        setLoadingContent("数据提交中");
                        submit();
                    }
                }
            }
        } else {
            // Every other request code hides the dialog first and acts only on status 200. Any
            // other status shows the server's msg through alertFins.
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                if (requestCode == 732) {
                    // Clearing first means a repeated template response replaces the list instead
                    // of appending to it.
                    followDetailList.clear();
                    JSONObject object = jsonObject.getJSONObject("data");
                    // The template nests as data.rows, one row per group, and rows[i].chilRows,
                    // one entry per checklist item.
                    JSONArray jsonArray = object.getJSONArray("rows");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            FollowDetails followDetails = new FollowDetails();
                            followDetails.id = jsonObject1.getIntValue("id");
                            followDetails.title = jsonObject1.getString("title");
                            followDetails.followDetailInfoList = new ArrayList<>();
                            JSONArray chilJsonArray = jsonObject1.getJSONArray("chilRows");
                            if (chilJsonArray != null) {
                                for (int j = 0; j < chilJsonArray.size(); j++) {
                                    JSONObject jsonObject2 = chilJsonArray.getJSONObject(j);
                                    // imageRows is read without a null check, so each child row
                                    // must carry it. Its paths are stored twice: as full URLs in
                                    // picList and as PicsItems in pics.
                                    JSONArray imageArray = jsonObject2.getJSONArray("imageRows");
                                    ArrayList<String> paths = new ArrayList<>();
                                    for (int k = 0; k < imageArray.size(); k++) {
                                        String path = imageArray.getJSONObject(k).getString("path");
                                        paths.add(Utils.getImageFileUrl(path));
                                    }
                                    FollowDetailInfo followDetailInfo = new FollowDetailInfo();
                                    for (int k = 0; k < imageArray.size(); k++) {
                                        JSONObject imageObject = imageArray.getJSONObject(k);
                                        PicsItems picsItems = new PicsItems();
                                        // isPanorama is 1 whenever isVR is non-empty; panoramaStr
                                        // keeps the raw isVR value.
                                        picsItems.isPanorama = !TextUtils.isEmpty(imageObject.getString("isVR")) ? 1 : 0;
                                        picsItems.panoramaStr = imageObject.getString("isVR");
                                        picsItems.shareTitle = imageObject.getString("title");
                                        picsItems.setImg_url(Utils.getImageFileUrl(imageObject.getString("path")));
                                        picsItems.setTitle(imageObject.getString("title"));
                                        followDetailInfo.pics.add(picsItems);
                                    }
                                    followDetailInfo.id = jsonObject2.getIntValue("id");
                                    followDetailInfo.cspId = templateTypeId;
                                    followDetailInfo.projectId = projectId;
                                    // actureIsNull, remarkIsNull and both placeholders come from
                                    // the top-level data object, not the row, so every item shares
                                    // them. onClick uses them for its required checks and prompt
                                    // texts.
                                    followDetailInfo.actureIsNull = object.getIntValue("actureIsNull");
                                    followDetailInfo.remarkIsNull = object.getIntValue("remarkIsNull");
                                    followDetailInfo.title = jsonObject2.getString("title");
                                    followDetailInfo.remark = jsonObject2.getString("remark");
                                    followDetailInfo.actualValueHint = object.getString("acturePlaceholder");
                                    followDetailInfo.remarkHint = object.getString("remarkPlaceholder");
                                    // tracking starts empty, and trackArray must be present. Each
                                    // entry loses all its spaces and gains one trailing space, and
                                    // entries after the first are preceded by a newline. Example:
                                    // ["a b", "c"] becomes "ab \nc ".
                                    followDetailInfo.tracking = "";
                                    JSONArray array = JSON.parseArray(jsonObject2.getString("trackArray"));
                                    for (int k = 0; k < array.size(); k++) {
                                        if (k == 0) {
                                            followDetailInfo.tracking = followDetailInfo.tracking + array.getString(k).replace(" ", "") + " ";
                                        } else {
                                            followDetailInfo.tracking = followDetailInfo.tracking + "\n" + array.getString(k).replace(" ", "") + " ";
                                        }
                                    }
                                    // checkStatus comes from "result". onClick and submit treat -1
                                    // as not yet chosen and refuse to continue.
                                    followDetailInfo.checkStatus = jsonObject2.getIntValue("result");
                                    // Concatenating with "" makes reality a non-null String, which
                                    // submit relies on when it calls equals on it.
                                    followDetailInfo.reality = "" + jsonObject2.getString("actureValue");
                                    followDetailInfo.picList = paths;
                                    followDetailInfo.mProcess = new ArrayList<>();

                                    // customLableRows may be absent. Each entry becomes a Process
                                    // whose choiseId and contentStr start empty and are filled
                                    // later by pickers or by _GetViewContent.
                                    JSONArray orderJsonArray = JSON.parseArray(jsonObject2.getString("customLableRows"));
                                    if (orderJsonArray != null) {
                                        for (int k = 0; k < orderJsonArray.size(); k++) {
                                            JSONObject mObject = JSON.parseObject(orderJsonArray.get(k).toString());
                                            Process process = new Process();
                                            process.id = mObject.getIntValue("id");
                                            process.name = mObject.getString("name");
                                            process.type = mObject.getIntValue("type");
                                            process.checkNull = mObject.getIntValue("checkNull");
                                            process.typeStr = mObject.getString("typeStr");

                                            process.choiseId = "";
                                            process.contentStr = "";
                                            // Each custom-label control gets a freshly generated
                                            // view id, so the same template label has a distinct
                                            // id in every item. clickGroupView and _GetViewContent
                                            // find controls and match labels by this value, so
                                            // it must not be recomputed differently elsewhere.
                                            process.controlId = View.generateViewId();
                                            // labelId is the server labelId plus the group index i
                                            // plus a fixed constant. onClick compares it with the
                                            // clicked view's id, and _GetViewContent finds the
                                            // label container by it. Items in the same group get
                                            // the same labelId, which is why _GetViewContent
                                            // searches only inside each item's own process_lienar.
                                            process.labelId = mObject.getIntValue("labelId") + i + 30032;

                                            ArrayList<Process.Children> mChildren = new ArrayList<>();
                                            // children are the selectable options; chilId and
                                            // chilName feed the choice dialogs, and leaveUnit is
                                            // stored in type.
                                            JSONArray mJSONArray = JSON.parseArray(mObject.getString("children"));
                                            if (mJSONArray != null) {
                                                for (int p = 0; p < mJSONArray.size(); p++) {
                                                    JSONObject hObject = JSON.parseObject(mJSONArray.get(p).toString());
                                                    Process.Children children = new Process.Children();
                                                    children.chilId = hObject.getIntValue("chilId");
                                                    children.type = hObject.getIntValue("leaveUnit");
                                                    children.dayconvert = hObject.getString("dateConvert");
                                                    children.calctype = hObject.getString("calcType");
                                                    children.chilName = hObject.getString("chilName");
                                                    mChildren.add(children);
                                                }
                                            }
                                            process.children = mChildren;
                                            followDetailInfo.mProcess.add(process);
                                        }
                                    }
                                    followDetails.followDetailInfoList.add(followDetailInfo);
                                }
                            }
                            followDetailList.add(followDetails);
                        }
                    }
                    // The whole list changed, so a full refresh is used instead of item
                    // notifications.
                    addFollowAdapter.notifyDataSetChanged();
                } else if (requestCode == 20872) {
                    if (jsonObject.getIntValue("status") == 200) {
                        try {
                            // Each row returned by the add call names a tempId. The item with that
                            // id has its local pictures handed to UploadPicsUtils.setImageTerm
                            // along with the row's addUrl and name. The break leaves only the
                            // innermost loop, so later groups are still scanned.
                            JSONArray jsonArray = jsonObject.getJSONArray("rows");
                            if (jsonArray != null) {
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                    for (int i = 0; i < followDetailList.size(); ++i) {
                                        for (int k = 0; k < followDetailList.get(i).followDetailInfoList.size(); ++k) {
                                            if (jsonObject1.getIntValue("tempId") == followDetailList.get(i).followDetailInfoList.get(k).id) {
                                                ArrayList<String> arrayList = new ArrayList<>();
                                                List<String> addPicList = followDetailList.get(i).followDetailInfoList.get(k).addPicList;
                                                for (int m = 0; m < addPicList.size(); m++) {
                                                    arrayList.add(addPicList.get(m));
                                                }
                                                // Items without local pictures are skipped, so no
                                                // upload term is queued for them.
                                                if (arrayList.size() > 0) {
                                                    UploadPicsUtils.setImageTerm(this, arrayList, jsonObject1.getString("addUrl"), getTitleContent(), jsonObject1.getString("name"));
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse error here is only logged; the toast, broadcast and finish
                            // below still run.
                            e.printStackTrace();
                        }
                    }
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                    // After a successful add, this shows the server message, broadcasts
                    // "project_acceptance", returns result code 293 to the caller and closes.
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_acceptance"}, true);
                    Intent it = new Intent();
                    setResult(293, it);
                    finish();
                }
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Covers every request, including picture uploads. It only hides the dialog and reports
        // the error; the upload cursor is left as it was.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Mode returned by UploadPicsUtils.getIsWifi: 1 uploads the pictures here before submitting,
     * and 2 submits first. It stays 0 until submitUpload runs, and the 20840 branch of onSuccess
     * checks for that.
     */
    private int isUploadValue;

    private void submitUpload() {
        setLoadingDiaLog(true);
        setLoadingContent("上传图片中");

        // Gathers only the pictures of the first item, in group and item order, that has any, and
        // points postPic and postPicItem at that item; later items are reached through the 20840
        // chain. If no item has pictures, the list stays empty and the cursor keeps its current
        // values.
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < followDetailList.size(); ++i) {
            for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); ++j) {
                List<String> addPicList = followDetailList.get(i).followDetailInfoList.get(j).addPicList;
                for (int k = 0; k < addPicList.size(); k++) {
                    arrayList.add(addPicList.get(k));
                }
                if (arrayList.size() > 0) {
                    postPic = i;
                    postPicItem = j;
                    break;
                }
            }
            if (arrayList.size() > 0) {
                break;
            }
        }

        // Only modes 1 and 2 act here; with any other value nothing is sent and the loading dialog
        // stays up.
        isUploadValue = UploadPicsUtils.getIsWifi(this, arrayList);
        if (isUploadValue == 1) {//自动上传
            postPic(postPic, postPicItem);
        } else if (isUploadValue == 2) {//先提交，图片稍后上传
            setLoadingDiaLog(false);
            submit();
        }
    }

    /**
     * Cursor for the upload chain, holding the group index and the item index of the item being
     * uploaded. submitUpload, postPic and the 20840 branch of onSuccess all share it.
     */
    private int postPic = 0, postPicItem = 0;

    /**
     * Uploads every local picture of item posItem in group pos under request code 20840. If the
     * list or that group is empty, an empty list is uploaded.
     */
    private void postPic(int pos, int posItem) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (followDetailList.size() > 0 && followDetailList.get(pos).followDetailInfoList.size() > 0) {
            List<String> addPicList = followDetailList.get(pos).followDetailInfoList.get(posItem).addPicList;
            for (int k = 0; k < addPicList.size(); k++) {
                arrayList.add(addPicList.get(k));
            }
        }
        _Volley().volleyUpload(arrayList, 20840, PatrolInspectionStandardAddActivity.this);
    }

    private void submit() {
        JSONObject json = new JSONObject();
        // str is only written to the log. Its format is
        // id|checkStatus|explainStr|stringsPath|reality with one record per item, an empty reality
        // written as 0, and records joined by ^. Example: "5|1|ok|a.jpg|0^6|0|bad|b.jpg|3".
        String str = "";
        for (int i = 0; i < followDetailList.size(); ++i) {
            for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); ++j) {
                FollowDetailInfo fdi = followDetailList.get(i).followDetailInfoList.get(j);
                // Stops without sending if any item is still undecided; onClick has already
                // checked this on the normal path.
                if (fdi.checkStatus == -1) {
                    DialogBox.alert(this, "请选择是否合格");
                    return;
                }
                if (str.equals("")) {
                    str = fdi.id + "|" + fdi.checkStatus + "|" + fdi.explainStr + "|" + fdi.stringsPath + "|" + (fdi.reality.equals("") ? 0 : fdi.reality);
                } else {
                    str = str + "^" + fdi.id + "|" + fdi.checkStatus + "|" + fdi.explainStr + "|" + fdi.stringsPath + "|" + (fdi.reality.equals("") ? 0 : fdi.reality);
                }
            }
        }
        Log.e(TAG, "onIntentClick: " + str);

        // The request body holds one object per item, in group then item order.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < followDetailList.size(); ++i) {
            for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); ++j) {
                FollowDetailInfo fdi = followDetailList.get(i).followDetailInfoList.get(j);
                if (fdi.checkStatus == -1) {
                    DialogBox.alert(this, "请选择是否合格");
                    return;
                }
                JSONObject object = new JSONObject();
                object.put("id", fdi.id);
                object.put("isHG", fdi.checkStatus);
                object.put("remark", fdi.explainStr);
                object.put("imagepath", fdi.stringsPath);

                JSONArray materialList = new JSONArray();
                try {
                    // Only entries accepted by mIncluteDomainUrl are examined. A panorama entry
                    // from onActivityResult looks like
                    // "isPanorama|p|a|n|o|r|a|thumb|p|a|n|o|r|a|vr|p|a|n|o|r|a|name". The regex
                    // splits on that literal separator and gives [isPanorama, thumb, vr, name];
                    // any entry that doesn't yield exactly four parts is left out.
                    for (int k = 0; k < fdi.addPicList.size(); k++) {
                        if (Utils.mIncluteDomainUrl(fdi.addPicList.get(k))) {
                            String[] resultsPath = fdi.addPicList.get(k).split("[|]p[|]a[|]n[|]o[|]r[|]a[|]");
                            if (resultsPath.length == 4) {
                                JSONObject jsonObject = new JSONObject();
                                // imgPath is the thumbnail part with every "_thum" removed,
                                // expanded to a full URL; vrPath is the VR part encoded as Base64.
                                jsonObject.put("imgPath", Utils.getImageFileUrl(resultsPath[1].replace("_thum", "")));
                                jsonObject.put("vrPath", Base64.encodeToString(resultsPath[2].getBytes(), Base64.DEFAULT));
                                jsonObject.put("title", resultsPath[3]);
                                materialList.add(jsonObject);
                            }
                        }
                    }
                    // vrencode is set only if the loop completes; an exception is logged and the
                    // item is sent without it.
                    object.put("vrencode", materialList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONArray process = new JSONArray();
                try {
                    for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); ++k) {
                        Process pro = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k);
                        JSONObject obgJson = new JSONObject();
                        obgJson.put("number", 14);//自定义标签常量
                        obgJson.put("customLableInfo", pro.id);//字段ID
                        // Single-choice (3), dropdown (5) and project (11) labels send the picked
                        // id in customLableItemInfo, or 0 when nothing is picked. Multi-select (4)
                        // and contact (6) labels put choiseId into remark instead. Every other
                        // type sends contentStr, the typed or displayed text.
                        if (pro.type == 3 || pro.type == 5 || pro.type == 11) {
                            obgJson.put("customLableItemInfo", TextUtils.isEmpty(pro.choiseId) ? 0 : pro.choiseId);
                        } else {
                            obgJson.put("customLableItemInfo", 0);
                        }
                        obgJson.put("type", pro.type);
                        obgJson.put("title", pro.name);
                        if (pro.type == 4 || pro.type == 6) {
                            obgJson.put("remark", pro.choiseId);
                        } else {
                            obgJson.put("remark", pro.contentStr);
                        }
                        process.add(obgJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                object.put("custom", process);

                jsonArray.add(object);
            }
        }
        // The whole body is serialized to a string and sent as the single With_array parameter.
        json.put("itemList", jsonArray);
        json.put("projectId", projectId);
        json.put("templateTypeId", templateTypeId);
        setLoadingDiaLog(true);
        // Request code 20872 routes the reply to the branch that queues picture uploads and closes
        // the screen.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/ConstructionAccept/Add", 20872,
                mapParameter(put("With_array", json.toString())), PatrolInspectionStandardAddActivity.this);
    }

    @Override
    public void onClick(View view) {
        // Custom-label controls carry their Process in tag_first, their item adapter in tag_second
        // and their item position in tag_tenth. A view without tag_first, such as
        // complement_added_follow_up registered in onCreate, runs validation and submission
        // instead.
        if (view.getTag(R.id.tag_first) != null) {
            clickView = view;
            Process mProcess = (Process) view.getTag(R.id.tag_first);
            if (mProcess == null) {
                return;
            }
            // Only a view whose id equals the Process labelId opens a picker; other tagged views
            // do nothing.
            if (view.getId() == mProcess.labelId) {
                clickGroupView(mProcess.type, mProcess, (PatrolInspectionStandardAddItemAdapter) view.getTag(R.id.tag_second), (int) view.getTag(R.id.tag_tenth));
            }
        } else {
            // Re-reads the list from the adapter so the checks see the user's latest choices.
            followDetailList = addFollowAdapter.getList();
            for (int i = 0; i < followDetailList.size(); ++i) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); ++j) {
                    FollowDetailInfo fdi = followDetailList.get(i).followDetailInfoList.get(j);
                    // Each item needs a pass/fail choice, a reality value when actureIsNull is 1,
                    // and an explanation when checkStatus is 0. The first failure stops with a
                    // prompt.
                    if (fdi.checkStatus == -1) {
                        DialogBox.alert(this, "请选择是否合格");
                        return;
                    }
                    if (fdi.actureIsNull == 1) {
                        if (TextUtils.isEmpty(fdi.reality)) {
                            DialogBox.alert(this, "请输入" + fdi.actualValueHint);
                            return;
                        }
                    }
                    if (fdi.checkStatus == 0 && TextUtils.isEmpty(fdi.explainStr)) {
                        // The prompt adds "请输入" itself, so the hint has it stripped first and it
                        // appears only once. Example: the hint "请输入说明" becomes "请输入说明", not a
                        // doubled prefix.
                        DialogBox.alert(this, "请输入" + fdi.remarkHint.replace("请输入", ""));
                        return;
                    }
                }
            }

            // Runs after the per-item rules. Besides finding empty required custom fields, it
            // copies the on-screen text into the Process objects that submit reads.
            if (_GetViewContent()) {
                ToastUtils.showShortCenterToast(this, "必填项不能为空");
                return;
            }
            submitUpload();
        }
    }

    /**
     * Returns true once a required custom field is empty. It reaches each group's inner
     * RecyclerView through a fixed path (row, then child 0, then child 1, then view recyv), so it
     * depends on the row layout keeping that shape. The inner loop runs only when the inner list
     * has exactly as many children as the group has items, which keeps child j lined up with item
     * j. The outer loop stops after the group where a gap was found.
     */
    private boolean _GetViewContent() {
        boolean isNull = false;
        for (int i = 0; i < followDetailList.size() && !isNull; ++i) {
            RecyclerView recyc = ((RelativeLayout) ((LinearLayout) ((LinearLayout) recyv.getChildAt(i)).getChildAt(0)).getChildAt(1)).findViewById(R.id.recyv);
            for (int j = 0; j < recyc.getChildCount() && followDetailList.get(i).followDetailInfoList.size() == recyc.getChildCount(); ++j) {
                LinearLayout process_lienar = ((LinearLayout) recyc.getChildAt(j)).findViewById(R.id.process_lienar);
                FollowDetailInfo fdi = followDetailList.get(i).followDetailInfoList.get(j);

                for (int k = 0; k < fdi.mProcess.size(); ++k) {
                    Process mProcess = fdi.mProcess.get(k);
                    // Required checks are skipped for any item whose checkStatus is 2; the text is
                    // still copied.
                    switch (mProcess.type) {
                        case 1:
                        case 9:
                            RelativeLayout viewLabel = process_lienar.findViewById(mProcess.labelId);
                            // A missing container or control moves on to the next label without
                            // reading anything.
                            if (viewLabel == null) {
                                continue;
                            }
                            View viewS = viewLabel.findViewById(mProcess.controlId);
                            if (viewS == null) {
                                continue;
                            }
                            // Types 1 and 9 hold an EditText inside a RelativeLayout label; type 2
                            // below uses a LinearLayout label instead.
                            mProcess.contentStr = ((EditText) viewS).getText().toString();
                            if (fdi.checkStatus != 2) {
                                if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.contentStr)) {
                                    isNull = true;
                                }
                            }
                            break;
                        case 2:
                            LinearLayout viewaLabel = process_lienar.findViewById(mProcess.labelId);
                            if (viewaLabel == null) {
                                continue;
                            }
                            View vieweS = viewaLabel.findViewById(mProcess.controlId);
                            if (vieweS == null) {
                                continue;
                            }
                            mProcess.contentStr = ((EditText) vieweS).getText().toString();
                            if (fdi.checkStatus != 2) {
                                if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.contentStr)) {
                                    isNull = true;
                                }
                            }
                            break;
                        case 3:   //单选
                        case 4:   //多选
                        case 5:   //下拉
                            // For types 3 to 5, a missing required choice sets isNull and breaks
                            // out of the switch. Otherwise control falls through into the 6 to 8
                            // case and reads the label's TextView text into contentStr.
                            if (fdi.checkStatus != 2) {
                                if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.choiseId)) {
                                    isNull = true;
                                    break;
                                }
                            }
                        case 6:   //联系人
                        case 7:
                        case 8:   //日期
                            RelativeLayout viewpLabel = process_lienar.findViewById(mProcess.labelId);
                            if (viewpLabel == null) {
                                continue;
                            }
                            View viewpS = viewpLabel.findViewById(mProcess.controlId);
                            if (viewpS == null) {
                                continue;
                            }
                            mProcess.contentStr = ((TextView) viewpS).getText().toString();
                            break;
                    }
                    // Stores the same object back; its fields were already changed in place.
                    fdi.mProcess.set(k, mProcess);
                }
            }
        }
        return isNull;
    }

    /**
     * The last label control the user clicked; its tag_second item adapter is refreshed after
     * contact or project results.
     */
    private View clickView;
    /**
     * pickId is the controlId of the label waiting for a contact or project result. chosePosition
     * is that item's index in choseList, the item adapter's list. onActivityResult needs all three
     * to find the Process.
     */
    private int pickId, chosePosition;
    private List<FollowDetailInfo> choseList = new ArrayList<>();

    /**
     * Opens the editor that matches the label type: a single-choice dialog for 3 and 5, a
     * multi-select for 4, a date-time dialog for 8, the contact screen for 6 (request 1000) and
     * the project screen for 11 (request 14424). Other types do nothing. It calls _GetViewContent
     * first so text typed into other labels is stored before anything refreshes; the return value
     * is ignored.
     */
    private void clickGroupView(int type, Process mProcess, PatrolInspectionStandardAddItemAdapter addFollowItemAdapter, int position) {
        _GetViewContent();
        if (type == 3) {//单选
            // Finds the model Process with the clicked label's controlId. The dialog receives that
            // Process, its item, its index k, the item adapter and the position, so it can write
            // the choice back and refresh.
            for (int i = 0; i < followDetailList.size(); ++i) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); ++j) {
                    for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); ++k) {
                        // Because each label gets its own controlId, matching on controlId finds
                        // this exact label in this exact item.
                        if (mProcess.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).controlId) {
                            String[] strData = new String[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            int[] dataS = new int[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            boolean[] checkedItems = new boolean[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            for (int p = 0; p < followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size(); ++p) {
                                strData[p] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(p).chilName;
                                dataS[p] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(p).chilId;
                                checkedItems[p] = false;
                            }
                            FollowNewControlGroupUtils.showSingleChoiceDialog(PatrolInspectionStandardAddActivity.this, strData, dataS, followDetailList.get(i).followDetailInfoList.get(j), followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k), k, addFollowItemAdapter, position);
                            return;
                        }
                    }
                }
            }
        } else if (type == 4) {//多选
            for (int i = 0; i < followDetailList.size(); ++i) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); ++j) {
                    for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); ++k) {
                        if (mProcess.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).controlId) {
                            String[] strData = new String[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            int[] dataS = new int[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            boolean[] checkedItems = new boolean[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            for (int p = 0; p < followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size(); ++p) {
                                strData[p] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(p).chilName;
                                dataS[p] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(p).chilId;
                                // The clicked label's choiseId is split on runs of non-digits to
                                // mark current picks. Example: "12,15" gives ["12","15"], so the
                                // options with chilId 12 and 15 start checked.
                                if (Arrays.asList(mProcess.choiseId.split("\\D+")).contains(dataS[p] + "")) {
                                    checkedItems[p] = true;
                                } else {
                                    checkedItems[p] = false;
                                }
                            }
                            //多选
                            FollowNewControlGroupUtils.showMultiselectDialog(PatrolInspectionStandardAddActivity.this, strData, checkedItems, dataS, followDetailList.get(i).followDetailInfoList.get(j), followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k), k, addFollowItemAdapter, position);
                            return;
                        }
                    }
                }
            }
        } else if (type == 5) {//下拉框
            for (int i = 0; i < followDetailList.size(); ++i) {
                for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); ++j) {
                    for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); ++k) {
                        if (mProcess.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).controlId) {
                            String[] strData = new String[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            int[] dataS = new int[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            boolean[] checkedItems = new boolean[followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size()];
                            for (int p = 0; p < followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.size(); ++p) {
                                strData[p] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(p).chilName;
                                dataS[p] = followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).children.get(p).chilId;
                                checkedItems[p] = false;
                            }
                            //单选
                            FollowNewControlGroupUtils.showSingleChoiceDialog(PatrolInspectionStandardAddActivity.this, strData, dataS, followDetailList.get(i).followDetailInfoList.get(j), followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k), k, addFollowItemAdapter, position);
                            return;
                        }
                    }
                }
            }
        } else {
            String addName = "";
            if (type == 6) {
                pickId = mProcess.controlId;
                chosePosition = position;
                choseList = addFollowItemAdapter.getList();
                Intent mIntent = new Intent(PatrolInspectionStandardAddActivity.this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                // num is 1 when no contact is picked yet and 3 otherwise. addId passes the current
                // ids, with null sent as "".
                if (TextUtils.isEmpty(mProcess.choiseId)) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", mProcess.choiseId == null ? "" : mProcess.choiseId);
                // Looks up the label's control by controlId anywhere on the screen; if none is
                // found, addName stays "".
                TextView textView = findViewById(pickId);
                bundle.putString("addName", textView != null ? textView.getText().toString() : addName);
                mIntent.putExtra("data", bundle);
                mIntent.putExtra("istitle", 1);
                startActivityForResult(mIntent, 1000);
            } else if (type == 8) {//时间
                for (int i = 0; i < followDetailList.size(); ++i) {
                    for (int j = 0; j < followDetailList.get(i).followDetailInfoList.size(); ++j) {
                        for (int k = 0; k < followDetailList.get(i).followDetailInfoList.get(j).mProcess.size(); ++k) {
                            // Locates the model Process the same way as the choice types before
                            // opening the date-time dialog.
                            if (mProcess.controlId == followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k).controlId) {
                                FollowNewControlGroupUtils.showDataTimeDialog(PatrolInspectionStandardAddActivity.this, followDetailList.get(i).followDetailInfoList.get(j), followDetailList.get(i).followDetailInfoList.get(j).mProcess.get(k), k, addFollowItemAdapter, position);
                                return;
                            }
                        }
                    }
                }
            } else if (type == 11) {//项目
                // The project result 14424/5414 uses pickId, chosePosition and choseList set here.
                pickId = mProcess.controlId;
                chosePosition = position;
                choseList = addFollowItemAdapter.getList();
                Intent choiceIntent = new Intent(this, ChoseProjectActivity.class);
                choiceIntent.putExtra("isSign", 1);
                startActivityForResult(choiceIntent, 14424);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK carries a set of FileInfo under "sendSelectedFiles". Their
        // paths are appended after the item's existing pictures. The target item is taken from the
        // adapter's getPosition and getCurrentPosition.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            int pos = addFollowAdapter.getPosition();
            int posChild = addFollowAdapter.getCurrentPosition();
            followDetailList = addFollowAdapter.getList();
            FollowDetailInfo fdi = followDetailList.get(pos).followDetailInfoList.get(posChild);
            Set sSelect = (HashSet) data.getSerializableExtra("sendSelectedFiles");
            Iterator it = sSelect.iterator();
            ArrayList<String> arrayList = new ArrayList<>();
            for (int k = 0; k < fdi.addPicList.size(); k++) {
                arrayList.add(fdi.addPicList.get(k));
            }
            while (it.hasNext()) {
                FileInfo info = (FileInfo) it.next();
                Uri imgUri = Uri.parse("file://" + info.getFilePath());
                // On 4.4 and later the path is resolved through AboutUsActivity.getPath; older
                // versions use the file Uri's path directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 安卓4.4及以上
                    String mPathUri = AboutUsActivity.getPath(this, imgUri);
                    arrayList.add(mPathUri);
                } else {
                    String mPathUri = imgUri.getPath();
                    arrayList.add(mPathUri);
                }
            }
            fdi.addPicList = arrayList;
            followDetailList.get(pos).followDetailInfoList.set(posChild, fdi);
            // Payload 100 asks the adapter for a partial rebind of that group row.
            addFollowAdapter.notifyItemChanged(pos, 100);
        } else if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("selector_results");
            int pos = addFollowAdapter.getPosition();
            int posChild = addFollowAdapter.getCurrentPosition();
            followDetailList = addFollowAdapter.getList();
            FollowDetailInfo fdi = followDetailList.get(pos).followDetailInfoList.get(posChild);
            fdi.addPicList = list;
            followDetailList.get(pos).followDetailInfoList.set(posChild, fdi);
            addFollowAdapter.notifyItemChanged(pos, 100);
        } else if (resultCode == 5411) {
            ArrayList<Integer> mIds = data.getIntegerArrayListExtra("resultIdList");
            ArrayList<ArrayList<String>> mPaths = (ArrayList<ArrayList<String>>) data.getSerializableExtra("selector_results");
            followDetailList = addFollowAdapter.getList();
            for (int i = 0; i < mIds.size(); ++i) {
                for (int j = 0; j < followDetailList.size(); ++j) {
                    for (int k = 0; k < followDetailList.get(j).followDetailInfoList.size(); ++k) {
                        if (mIds.get(i) == followDetailList.get(j).followDetailInfoList.get(k).id) {
                            FollowDetailInfo fdicurrent = followDetailList.get(j).followDetailInfoList.get(k);
                            fdicurrent.addPicList = mPaths.get(i);
                            followDetailList.get(j).followDetailInfoList.set(k, fdicurrent);
                            break;
                        }
                    }
                }
            }
            addFollowAdapter.notifyDataSetChanged();
        } else if (requestCode == 4691 && resultCode == 5682) {
            int pos = addFollowAdapter.getPosition();
            int posChild = addFollowAdapter.getCurrentPosition();
            followDetailList = addFollowAdapter.getList();
            FollowDetailInfo fdi = followDetailList.get(pos).followDetailInfoList.get(posChild);
            ArrayList<String> arrayList = new ArrayList();
            for (int k = 0; k < fdi.addPicList.size(); k++) {
                arrayList.add(fdi.addPicList.get(k));
            }
            // The panorama entry is put first, in the separator format that submit splits back
            // into four parts.
            arrayList.add(0, "isPanorama|p|a|n|o|r|a|" + data.getStringExtra("_thumPath") + "|p|a|n|o|r|a|" + data.getStringExtra("_VRPath") + "|p|a|n|o|r|a|" + data.getStringExtra("panoramaName"));
            fdi.addPicList = arrayList;
            followDetailList.get(pos).followDetailInfoList.set(posChild, fdi);
            addFollowAdapter.notifyItemChanged(pos, 100);
        }
        // A second, separate chain, so it runs after the one above. A contact result stores addId
        // and addName in the Process found by pickId inside choseList[chosePosition], then
        // refreshes that position through clickView's item adapter.
        if (requestCode == 1000 && resultCode == 10001) {//多人员
            for (int j = 0; j < choseList.get(chosePosition).mProcess.size(); ++j) {
                if (pickId == choseList.get(chosePosition).mProcess.get(j).controlId) {
                    Process process = choseList.get(chosePosition).mProcess.get(j);
                    process.choiseId = data.getStringExtra("addId");
                    process.contentStr = data.getStringExtra("addName");
                    choseList.get(chosePosition).mProcess.set(j, process);
                    try {
                        if (clickView != null) {
                            PatrolInspectionStandardAddItemAdapter itemAdapter = (PatrolInspectionStandardAddItemAdapter) clickView.getTag(R.id.tag_second);
                            itemAdapter.notifyItemChanged(chosePosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        } else if (requestCode == 14424 && resultCode == 5414) {//工程
            // The picked project id is stored as text in choiseId (0 if the extra is missing) and
            // its name in contentStr.
            int chooseId = data.getIntExtra("projectId", 0);
            for (int j = 0; j < choseList.get(chosePosition).mProcess.size(); ++j) {
                if (pickId == choseList.get(chosePosition).mProcess.get(j).controlId) {
                    Process process = choseList.get(chosePosition).mProcess.get(j);
                    process.choiseId = chooseId + "";
                    process.contentStr = data.getStringExtra("projectName");
                    choseList.get(chosePosition).mProcess.set(j, process);
                    try {
                        if (clickView != null) {
                            PatrolInspectionStandardAddItemAdapter itemAdapter = (PatrolInspectionStandardAddItemAdapter) clickView.getTag(R.id.tag_second);
                            itemAdapter.notifyItemChanged(chosePosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        } else if (requestCode == 291 && resultCode == 293) {
            int pos = addFollowAdapter.getPosition();
            int posChild = addFollowAdapter.getCurrentPosition();
            followDetailList = addFollowAdapter.getList();
            FollowDetailInfo fdi = followDetailList.get(pos).followDetailInfoList.get(posChild);
            fdi.explainStr = fdi.explainStr + data.getStringExtra("name");
            followDetailList.get(pos).followDetailInfoList.set(posChild, fdi);
            addFollowAdapter.notifyItemChanged(pos);
        }
    }
}
