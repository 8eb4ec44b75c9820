/*
 * Loads one measurement record from the server, fills the form with its fields, shows a top-level
 * image and panorama picker and a list of inflated measurement-area blocks, then saves or submits
 * the edited record. Each picker callback records which picker is active (isViewTag, selectTag)
 * and stashes the entries that are already on the server (in gallPics, or in the area's
 * ImageListBean.picList) before opening a camera, gallery, file or panorama screen.
 * onActivityResult then merges the returned items with that stash. Saving runs in a fixed order:
 * postViewsPic uploads each area's local files one area at a time through postPosition, then
 * postPic uploads the top-level local files. The response to that last upload reaches submit,
 * which posts the whole form; the edit response broadcasts a refresh and closes the screen.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.chose_file.CloudFileManagerActivity;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.PeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.ImageListBean;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.mine.panorama.Make720PanoramaActivity;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 编辑测量
 */
public class EditMeasureDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Container for the inflated area blocks. Its children are added and removed together with the
     * entries of views, so a child index matches a views index.
     */
    private LinearLayout contentViewLine;

    private LinearLayout linear_design_classify;

    /**
     * Tapping this view appends an empty area block through onClick.
     */
    private ConstraintLayout addViewCon;
    /**
     * Top-level picker. Its results mix server-hosted URLs, which Utils.mIncluteDomainUrl
     * recognises, with local paths that still have to be uploaded before submit.
     */
    private ImageSelectView720Panorama mSelectView;
    /**
     * Read-only grid of the celiangAttachRows paths. They are shown but never included in the
     * submission.
     */
    private RecyclerView remarkPicRecyv;

    private TextView copyCountTv, saveTv, saveAndSubmitTv;
    private TextView createDateTv, planDateTv, designClassTv, timeTv, typeTv, titleTv;

    private TextView managerNametv, responNameTv;

    private ImageView managerIv, responIv;

    private EditText remarkEt, opinionEt;

    /**
     * Running number for area blocks. It becomes the block's title number and its tag, and it is
     * reset to 0 whenever no areas are left, so the next block becomes number 1.
     */
    private int viewTag;
    /**
     * True while a pending picker result belongs to an area block, false while it belongs to
     * mSelectView. Every picker callback sets it before launching another screen.
     */
    private boolean isViewTag;
    /**
     * Number of the area whose picker was opened last. onActivityResult matches it against
     * tv_title tags, and it is also used as a 1-based index into listBeanArrayList.
     */
    private int selectTag;
    /**
     * Inflated area views in display order. submit and postPosition walk this list, so its order
     * decides the order of the areas in the request.
     */
    private ArrayList<View> views = new ArrayList<>();

    /**
     * projectId, topayforId, type and module come from the intent. typeId comes from the server or
     * the type picker. submitStatus is 0 for save and 1 for save-and-submit, and is sent as
     * submittype.
     */
    private int projectId, topayforId, type, module, typeId, submitStatus;
    /**
     * Copy recipients rebuilt from copyUserRows. They are handed over to PeopleActivity as a
     * sticky EventBus event.
     */
    private ArrayList<CopyPeople> infos = new ArrayList<>();
    /**
     * Index in views and server id of the area awaiting delete confirmation. onClick sets both
     * before it opens showHintDialog, and the dialog's success callback uses them.
     */
    private int deletePosition, deletteId;
    /**
     * Listens for the "design_measure" action. It is registered in initView and unregistered in
     * onDestroy.
     */
    private BroadCast mBroadReceiver;

    /**
     * Server-hosted entries of mSelectView, saved just before the camera or gallery opens. They
     * are put back in front of the returned selection in onActivityResult.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * One ImageListBean per area block added, indexed by area number minus one. Its picList is the
     * area's stash, used the same way gallPics is used for the top-level picker.
     */
    private ArrayList<ImageListBean> listBeanArrayList = new ArrayList<>();

    /**
     * Photo mode from the server. A value of 1 sends the camera button to
     * ContinuityCameraNewActivity; any other value sends it to WaterMarkImagesSelectorActivity.
     */
    private int isphoto;

    @Override
    protected String setTitleString() {
        // Title shown by the base activity ("edit measurement").
        return "编辑测量";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout used by the base activity. All findViewById calls in initView depend on the ids
        // in this layout.
        setContentView(R.layout.home_design_details_edit_measure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras default to 0 when missing. The "id" extra is the record id that goes into every
        // request URL and into the panorama screen as cspId.
        projectId = getIntent().getIntExtra("projectId", 0);
        topayforId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        module = getIntent().getIntExtra("module", 0);
        SysApplication.getInstance().addActivity(this);
        // initView ends by calling getData, so views are bound and the receiver is registered
        // before any request starts.
        initView();
    }

    private void initView() {
        linear_design_classify = findViewById(R.id.linear_design_classify);
        // When ProjectDisUtils reports pack type 13, the design classification row is hidden; any
        // other value leaves it visible.
        if (ProjectDisUtils.getAppPackType() == 13) {
            linear_design_classify.setVisibility(View.GONE);
        }

        addViewCon = findViewById(R.id.const_add_view);
        contentViewLine = findViewById(R.id.line_content_view);
        mSelectView = findViewById(R.id.imgage_select_view);
        // The top-level picker holds up to Config.fileMaxSize entries, with watermark flag 1.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setWaterMark(1);
        mSelectView.setOnContinuityCamerClick(new ImageSelectView720Panorama.onContinuityCamre() {
            @Override
            public void clickContinuityCamre() {
                // Routes the coming result to mSelectView. The loop below sends local paths back
                // to the camera as the preselected list and keeps server URLs in gallPics,
                // counting them in j. For example, with 3 server URLs and 2 local paths, the
                // camera gets a limit of fileMaxSize - 3 and 2 preselected paths.
                isViewTag = false;
                gallPics.clear();
                ArrayList<String> strings = new ArrayList<>();
                int j = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        strings.add(mSelectView.getResults().get(i));
                    } else {
                        j++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditMeasureDetailActivity.this, ContinuityCameraNewActivity.class);
                intent.putExtra("selector_max_image_number", Config.fileMaxSize - j);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", strings);
                intent.putExtra("isWaterMark", 1);
                // Request code 732 is handled in onActivityResult, which rebuilds the list as
                // gallPics followed by the returned selection.
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickContinuityFile() {
                isViewTag = false;
                Intent intent = new Intent(EditMeasureDetailActivity.this, CloudFileManagerActivity.class);
                // The file chooser's quota subtracts every current entry, local or server, because
                // its result is appended to the full current list rather than replacing the local
                // part.
                intent.putExtra("selectSize", Config.fileMaxSize - mSelectView.getResults().size());
                startActivityForResult(intent, 1);
            }
        });
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // Same split as the continuity-camera button: server URLs go to gallPics and
                // reduce the quota, and local paths are passed back as the initial selection.
                isViewTag = false;
                gallPics.clear();
                ArrayList<String> strings = new ArrayList<>();
                int j = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        strings.add(mSelectView.getResults().get(i));
                    } else {
                        j++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                // isphoto decides the screen. Both screens share request code 732, so
                // onActivityResult treats their results the same way.
                if (isphoto == 1) {
                    Intent intent = new Intent(EditMeasureDetailActivity.this, ContinuityCameraNewActivity.class);
                    intent.putExtra("selector_max_image_number", Config.fileMaxSize - j);
                    intent.putExtra("selector_min_image_size", 100000);
                    intent.putExtra("selector_show_camera", true);
                    intent.putStringArrayListExtra("selector_initial_selected_list", strings);
                    intent.putExtra("isWaterMark", 1);
                    startActivityForResult(intent, 732);
                } else {
                    Intent intent = new Intent(EditMeasureDetailActivity.this, WaterMarkImagesSelectorActivity.class);
                    intent.putExtra("selector_max_image_number", Config.fileMaxSize - j);
                    intent.putExtra("selector_min_image_size", 100000);
                    intent.putExtra("selector_show_camera", true);
                    intent.putStringArrayListExtra("selector_initial_selected_list", strings);
                    startActivityForResult(intent, 732);
                }
            }

            @Override
            public void clickPanorama() {
                isViewTag = false;
                // The panorama screen answers on request code 0x1253. Only result code 0x1632 is
                // handled, and it puts the new panorama in front of the current top-level results.
                startActivityForResult(
                        new Intent(EditMeasureDetailActivity.this, Make720PanoramaActivity.class)
                                .putExtra("cspId", topayforId)
                                .putExtra("projectId", projectId)
                                .putExtra("module", module)
                                .putExtra("makeType", 2)
                        , 0x1253);
            }
        });
        // Label for the panorama button ("make 720° panorama").
        mSelectView.setPanoramaStr("制作720°全景");
        remarkPicRecyv = findViewById(R.id.recyv_remark_pic);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        managerIv = findViewById(R.id.iv_head_manager);
        responIv = findViewById(R.id.iv_head_respon);

        copyCountTv = findViewById(R.id.tv_copy_count);
        remarkEt = findViewById(R.id.et_remark);
        opinionEt = findViewById(R.id.et_opinion);
        timeTv = findViewById(R.id.tv_time);
        typeTv = findViewById(R.id.tv_type);
        titleTv = findViewById(R.id.tv_title);
        saveTv = findViewById(R.id.tv_save);

        createDateTv = findViewById(R.id.tv_create_date);
        planDateTv = findViewById(R.id.tv_plan_date);
        designClassTv = findViewById(R.id.tv_design_classify);

        managerNametv = findViewById(R.id.tv_manager_name);
        responNameTv = findViewById(R.id.tv_respon_names);

        saveTv = findViewById(R.id.tv_save);
        saveAndSubmitTv = findViewById(R.id.tv_save_and_submit);
        copyCountTv.setOnClickListener(this);
        addViewCon.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        saveAndSubmitTv.setOnClickListener(this);
        mBroadReceiver = new BroadCast();
        IntentFilter intentFilter = new IntentFilter("design_measure");
        // A "design_measure" broadcast with isRefresh true closes this screen; BroadCast below
        // handles it.
        registerReceiver(mBroadReceiver, intentFilter);
        // Called last because the detail response writes into the views found above.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initView.
        unregisterReceiver(mBroadReceiver);
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Detail request for this record. Its response comes back to onSuccess with request code
        // 357.
        String url = "/mobileHandle/designphase/measurementHandle.ashx?action=detailv1&id=" + topayforId + "&projectId=" + projectId + "&type=" + type;
        _Volley().volleyRequest_GET(url, 357, this);
    }

    @Override
    public void onSuccess(String data, int requestCode) {
        // postPic is the only caller that passes this activity as the listener for code 20840;
        // area uploads use their own listener. So data here is the top-level upload response,
        // which submit appends to the path list.
        if (requestCode == 20840) {
            submit(data);
        } else if (requestCode == 357) {
            setLoadingDiaLog(false);
            // Any status other than 200 skips all filling and shows the server's msg through
            // DialogBox.alertFins.
            JSONObject json = Utils.jsonIsTrue(data);
            if (json.getIntValue("status") == 200) {
                JSONObject jsonObject = json.getJSONObject("data");
                titleTv.setText(jsonObject.getString("name"));
                createDateTv.setText(jsonObject.getString("createTime"));
                planDateTv.setText(jsonObject.getString("projectDate"));
                // typeId is what submit sends as measuretype. The type picker result can replace
                // it later.
                typeId = jsonObject.getIntValue("measuretype");
                typeTv.setText(jsonObject.getString("measuretypeStr"));
                designClassTv.setText(jsonObject.getString("designTypeName"));
                managerNametv.setText(jsonObject.getString("jlUserName"));
                responNameTv.setText(jsonObject.getString("dutyUserName"));
                isphoto = jsonObject.getIntValue("isphoto");
                mSelectView.setChoiseType(isphoto);
                String memo = jsonObject.getString("memo");
                // An empty server memo hides the remark field instead of showing an empty box.
                if (TextUtils.isEmpty(memo)) {
                    remarkEt.setVisibility(View.GONE);
                } else {
                    remarkEt.setVisibility(View.VISIBLE);
                    remarkEt.setText(memo);
                }
                opinionEt.setText(jsonObject.getString("remark"));
                timeTv.setText(jsonObject.getString("readlDate"));
                ImagerLoaderUtil.getInstance(this).displayMyImage(jsonObject.getString("jlAvatars"), managerIv, R.drawable.userhead_portrait);
                ImagerLoaderUtil.getInstance(this).displayMyImage(jsonObject.getString("avatars"), responIv, R.drawable.userhead_portrait);
                JSONArray copyUserRows = jsonObject.getJSONArray("copyUserRows");
                // Without copyUserRows, the count text and infos stay as they were. Otherwise
                // infos is cleared and rebuilt, and the count is shown with the "人" suffix.
                if (copyUserRows != null) {
                    infos.clear();
                    copyCountTv.setText(copyUserRows.size() + "人");
                    for (int i = 0; i < copyUserRows.size(); i++) {
                        JSONObject object = copyUserRows.getJSONObject(i);
                        CopyPeople copyPeople = new CopyPeople();
                        copyPeople.headUrl = object.getString("avatars");
                        copyPeople.name = object.getString("userName");
                        infos.add(copyPeople);
                    }
                }

                JSONArray celiangAttachRows = jsonObject.getJSONArray("celiangAttachRows");
                if (celiangAttachRows != null) {
                    ArrayList<String> results = new ArrayList<>();
                    for (int i = 0; i < celiangAttachRows.size(); i++) {
                        JSONObject object = celiangAttachRows.getJSONObject(i);
                        results.add(object.getString("path"));
                    }
                    // Nested scrolling is turned off so the grid scrolls with the page; the grid
                    // has 3 columns.
                    remarkPicRecyv.setNestedScrollingEnabled(false);
                    remarkPicRecyv.setLayoutManager(new GridLayoutManager(this, 3));
                    remarkPicRecyv.setAdapter(new PictureAdapter(this, results));
                }
                JSONArray pingMianAttachRows = jsonObject.getJSONArray("pingMianAttachRows");
                if (pingMianAttachRows != null) {
                    ArrayList<String> results = new ArrayList<>();
                    for (int i = 0; i < pingMianAttachRows.size(); i++) {
                        JSONObject object = pingMianAttachRows.getJSONObject(i);
                        // A non-empty isVR turns the entry into one string: marker, image URL,
                        // isVR value and title, joined with the "|p|a|n|o|r|a|" separator.
                        // Panoramas are inserted at index 0 so they lead the list. submit splits
                        // the string back into exactly 4 parts: for an image URL u, isVR value v
                        // and title t, the parts are "isPanorama", u, v and t.
                        if (!TextUtils.isEmpty(object.getString("isVR"))) {
                            results.add(0, "isPanorama|p|a|n|o|r|a|" + Utils.getImageFileUrl(object.getString("path")) + "|p|a|n|o|r|a|" + object.getString("isVR") + "|p|a|n|o|r|a|" + object.getString("title"));
                        } else {
                            results.add(Utils.getImageFileUrl(object.getString("path")));
                        }
                    }
                    mSelectView.setResults(results);
                }
                JSONArray regionDataRows = jsonObject.getJSONArray("regionDataRows");
                if (regionDataRows != null) {
                    // Only the container's children are cleared here; views and listBeanArrayList
                    // are left untouched.
                    contentViewLine.removeAllViews();
                    for (int i = 0; i < regionDataRows.size(); i++) {
                        // Numbering restarts at 1 only while views is empty. Each region then
                        // takes the next number, which names the block and becomes its tag.
                        if (views.size() == 0) {
                            viewTag = 0;
                        }
                        viewTag++;
                        JSONObject object = regionDataRows.getJSONObject(i);
                        String tittle = object.getString("name");
                        String rem = object.getString("memo");
                        // The server region id. addArea stores it as the et_name tag, where a
                        // value above 0 means a server-side region and 0 means a block added on
                        // the device.
                        int id = object.getIntValue("id");
                        ArrayList<String> childResult = new ArrayList<>();
                        JSONArray regionAttachRows = object.getJSONArray("regionAttachRows");
                        if (regionAttachRows != null) {
                            for (int k = 0; k < regionAttachRows.size(); k++) {
                                JSONObject jsonObject1 = regionAttachRows.getJSONObject(k);
                                if (!TextUtils.isEmpty(jsonObject1.getString("isVR"))) {
                                    childResult.add(0, "isPanorama|p|a|n|o|r|a|" + Utils.getImageFileUrl(jsonObject1.getString("path")) + "|p|a|n|o|r|a|" + jsonObject1.getString("isVR") + "|p|a|n|o|r|a|" + jsonObject1.getString("title"));
                                } else {
                                    // Plain attachments are appended after any panoramas already
                                    // placed at the front.
                                    childResult.add(Utils.getImageFileUrl(jsonObject1.getString("path")));
                                }
                            }
                        }
                        // addArea reads viewTag as it stands now, so the increment above must
                        // happen before this call.
                        addArea(tittle, rem, childResult, id);
                    }
                }
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (requestCode == 20872) {
            postIndex = 0;
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            BRConstants.sendBroadcastActivity(this, new String[]{"design_measure"}, true);
            ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            finish();
        }
    }

    private void addArea(String name, String remark, ArrayList<String> childResult, int id) {
        // The block is inflated without a parent and added to contentViewLine at the end of this
        // method.
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_add_measure_view, null);
        View deleteView = view.findViewById(R.id.delete_view); //删除
        final TextView tv_title = view.findViewById(R.id.tv_title);
        EditText et_name = view.findViewById(R.id.et_name);
        EditText et_remark = view.findViewById(R.id.et_remark);
        et_name.setText(name);
        et_remark.setText(remark);
        // The region id travels on the name field. submit sends it as "id", and onClick uses it to
        // choose between a server delete and a local removal.
        et_name.setTag(id);
        final ImageSelectView720Panorama selectView = view.findViewById(R.id.imgage_select_view);
        // New blocks pass null and start with an empty picker.
        if (childResult != null) {
            selectView.setResults(childResult);
        }
        // The block's number at creation time. Picker callbacks copy it into selectTag, and
        // onActivityResult compares it to find this block again.
        tv_title.setTag(viewTag);
        // Area pickers are fixed at 9 entries, which is why the launches below pass 9 - j as their
        // quota.
        selectView.setGridNum(9);
        selectView.setWaterMark(1);
        selectView.setOnContinuityCamerClick(new ImageSelectView720Panorama.onContinuityCamre() {
            @Override
            public void clickContinuityCamre() {
                // Marks this block as the target and rebuilds its stash in the bean at selectTag -
                // 1: server URLs go to picList, and local paths go back to the camera. An
                // exception, for example an index outside listBeanArrayList, is caught and
                // ignored, and the camera still opens with whatever was collected up to then.
                selectTag = (Integer) tv_title.getTag();
                isViewTag = true;
                ArrayList<String> strings = new ArrayList<>();
                int j = 0;
                try {
                    listBeanArrayList.get(selectTag - 1).picList.clear();
                    for (int i = 0; i < selectView.getResults().size(); i++) {
                        if (!Utils.mIncluteDomainUrl(selectView.getResults().get(i))) {
                            strings.add(selectView.getResults().get(i));
                        } else {
                            j++;
                            listBeanArrayList.get(selectTag - 1).picList.add(selectView.getResults().get(i));
                        }
                    }
                } catch (Exception e) {
                }
                Intent intent = new Intent(EditMeasureDetailActivity.this, ContinuityCameraNewActivity.class);
                intent.putExtra("selector_max_image_number", 9 - j);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", strings);
                intent.putExtra("isWaterMark", 1);
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickContinuityFile() {
                // Unlike the camera buttons, every entry of this area, local or server, is stashed
                // and counted. For example, 4 entries give the file chooser a quota of 5, and the
                // chosen files are appended after all 4.
                selectTag = (Integer) tv_title.getTag();
                isViewTag = true;
                int j = 0;
                try {
                    listBeanArrayList.get(selectTag - 1).picList.clear();
                    for (int i = 0; i < selectView.getResults().size(); i++) {
                        j++;
                        listBeanArrayList.get(selectTag - 1).picList.add(selectView.getResults().get(i));
                    }
                } catch (Exception e) {
                }
                Intent intent = new Intent(EditMeasureDetailActivity.this, CloudFileManagerActivity.class);
                intent.putExtra("selectSize", 9 - j);
                startActivityForResult(intent, 1);
            }
        });

        selectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // Same stash rule as the continuity-camera button: only server URLs are kept in
                // picList.
                selectTag = (Integer) tv_title.getTag();
                isViewTag = true;
                ArrayList<String> strings = new ArrayList<>();
                int j = 0;
                try {
                    listBeanArrayList.get(selectTag - 1).picList.clear();
                    for (int i = 0; i < selectView.getResults().size(); i++) {
                        if (!Utils.mIncluteDomainUrl(selectView.getResults().get(i))) {
                            strings.add(selectView.getResults().get(i));
                        } else {
                            j++;
                            listBeanArrayList.get(selectTag - 1).picList.add(selectView.getResults().get(i));
                        }
                    }
                } catch (Exception e) {
                }
                // isphoto chooses the screen exactly as in the top-level picker, and both screens
                // return on code 732.
                if (isphoto == 1) {
                    Intent intent = new Intent(EditMeasureDetailActivity.this, ContinuityCameraNewActivity.class);
                    intent.putExtra("selector_max_image_number", 9 - j);
                    intent.putExtra("selector_min_image_size", 100000);
                    intent.putExtra("selector_show_camera", true);
                    intent.putStringArrayListExtra("selector_initial_selected_list", strings);
                    intent.putExtra("isWaterMark", 1);
                    startActivityForResult(intent, 732);
                } else {
                    Intent intent = new Intent(EditMeasureDetailActivity.this, WaterMarkImagesSelectorActivity.class);
                    intent.putExtra("selector_max_image_number", 9 - j);
                    intent.putExtra("selector_min_image_size", 100000);
                    intent.putExtra("selector_show_camera", true);
                    intent.putStringArrayListExtra("selector_initial_selected_list", strings);
                    startActivityForResult(intent, 732);
                }
            }

            @Override
            public void clickPanorama() {
                selectTag = (Integer) tv_title.getTag();
                isViewTag = true;
                // Every current entry is stashed. When the panorama result arrives, the area is
                // rebuilt from the new panorama plus this stash.
                try {
                    listBeanArrayList.get(selectTag - 1).picList.clear();
                    for (int i = 0; i < selectView.getResults().size(); i++) {
                        listBeanArrayList.get(selectTag - 1).picList.add(selectView.getResults().get(i));
                    }
                } catch (Exception e) {
                }
                // Area panoramas are started with module 9016, while the top-level panorama passes
                // the module extra from the intent.
                startActivityForResult(
                        new Intent(EditMeasureDetailActivity.this, Make720PanoramaActivity.class)
                                .putExtra("cspId", topayforId)
                                .putExtra("projectId", projectId)
                                .putExtra("module", 9016)
                                .putExtra("makeType", 2)
                        , 0x1253);
            }
        });

        selectView.setPanoramaStr("制作720°全景");
        selectView.clearMargin();
        selectView.clearStyle(R.color.trans);

        // Title "测量区域(n)" (measurement area n), using the same number as the tags.
        tv_title.setText("测量区域(" + viewTag + ")");
        // Delete taps are handled in onClick, which finds the block by comparing this delete
        // view's tag with the tags of the blocks in views.
        deleteView.setOnClickListener(this);
        view.setTag(viewTag);
        deleteView.setTag(viewTag);
        // The view, its ImageListBean and the container child are appended together, so the new
        // block's bean sits at index viewTag - 1 only while the numbers run without gaps.
        views.add(view);
        listBeanArrayList.add(new ImageListBean());
        contentViewLine.addView(view);
    }

    /**
     * Index of the next area block that postPosition will upload. It must start at 0 and is reset
     * to 0 on any failure and after the edit response.
     */
    private int postIndex;

    @Override
    public void onFailure(Object data, int requestCode) {
        postIndex = 0;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, data);
    }

    @Override
    protected void onBackClick(View v) {
        // Back closes the screen without saving.
        finish();
    }

    /**
     * Closes this screen when a "design_measure" broadcast carries isRefresh true. Other actions
     * and false values are ignored.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_measure")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    finish();
                }
            }
        }
    }

    /**
     * Confirmation dialog for deleting an area that already exists on the server. The delete
     * request is sent only from the confirm button.
     */
    private void showHintDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
        View v = LayoutInflater.from(this).inflate(R.layout.home_edittext_save_dialog, null);
        TextView tv_text1 = v.findViewById(R.id.tv_text1);
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
        TextView tv_check = v.findViewById(R.id.tv_check);
        tv_text1.setText("是否删除测量区域？");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //确定
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                setLoadingDiaLog(true);
                // Deletes region deletteId with its own listener, so request code 0x2dc never
                // reaches this activity's onSuccess.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=deleteregionv1&id=" + deletteId + "&projectId=" + projectId + "&type=" + type, 0x2dc, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String data, int requestCode) {
                        setLoadingDiaLog(false);
                        JSONObject json = Utils.jsonIsTrue(data);
                        ToastUtils.showShortToast(EditMeasureDetailActivity.this, json.getString("msg"));
                        // The block is removed only after the server answers, using the
                        // deletePosition captured in onClick. The removal happens whatever msg the
                        // response carries.
                        contentViewLine.removeViewAt(deletePosition);
                        views.remove(deletePosition);
                    }

                    @Override
                    public void onFailure(Object data, int requestCode) {
                        // On failure the block stays in place and only a toast is shown.
                        setLoadingDiaLog(false);
                        ToastUtils.showShortToast(EditMeasureDetailActivity.this, com.mobile.cloudcubic.utils.Config.RequestFailure);
                    }
                });
            }
        });
        // show is called before setContentView so the custom layout replaces the content the
        // dialog installs when it is first shown.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(v);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.delete_view:
                // Finds the block whose delete view has the tapped tag. A region id above 0 needs
                // server confirmation through showHintDialog; a block created on the device is
                // removed from the container and views immediately.
                int tag = (int) view.getTag();
                for (int i = 0; i < views.size(); i++) {
                    View view1 = views.get(i);
                    View deleteView = view1.findViewById(R.id.delete_view); //删除
                    EditText editText = view1.findViewById(R.id.et_name);
                    int tag1 = (int) editText.getTag();
                    if (tag == (int) deleteView.getTag()) {
                        if (tag1 > 0) {
                            deletePosition = i;
                            deletteId = tag1;
                            showHintDialog();
                        } else {
                            contentViewLine.removeViewAt(i);
                            views.remove(i);
                        }
                    }
                }
                break;
            case R.id.const_add_view:
                // Same numbering rule as the detail load: restart at 1 when no block is left,
                // otherwise take the next number.
                if (views.size() == 0) {
                    viewTag = 0;
                }
                viewTag++;
                addArea("", "", null, 0);
                break;
            case R.id.tv_copy_count:
                // Nothing happens when there are no copy recipients. Otherwise the list is posted
                // as a sticky EventBus event before PeopleActivity starts.
                if (infos.size() > 0) {
                    Intent intent = new Intent(EditMeasureDetailActivity.this, PeopleActivity.class);
                    intent.putExtra("className", "抄送人");
                    EventBus.getDefault().postSticky(infos);
                    startActivity(intent);
                }
                break;
            case R.id.tv_save:
                // Save without submitting. postViewsPic starts the upload chain that ends in
                // submit.
                submitStatus = 0;
                postViewsPic();
                break;
            case R.id.tv_save_and_submit:
                // Submitting requires the actual measurement time; an empty field shows a toast
                // and stops before any upload.
                if (TextUtils.isEmpty(timeTv.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "请先填写实际测量时间");
                    return;
                }
                submitStatus = 1;
                postViewsPic();
                break;
            case R.id.tv_time:
                // The chosen text goes straight into timeTv, and submit sends it as realdate.
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        timeTv.setText(dateTime);
                    }
                }).show();
                break;
            case R.id.tv_type:
                // Type picker on request code 0x165. Only result code 0x125 is taken, and it
                // supplies projectNameId and projectName.
                startActivityForResult(new Intent(EditMeasureDetailActivity.this, SelectPurchaseOrderSupplierActivity.class).putExtra("type", 2), 0x165);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the camera or gallery. It replaces the picker's local entries: the stash of
        // server URLs comes first, followed by the returned list. For example, 2 stashed URLs and
        // 3 returned paths give 5 entries.
        if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                // Only the first block whose title tag equals selectTag is updated, and the method
                // returns straight after it.
                if (isViewTag) {
                    for (int i = 0; i < views.size(); i++) {
                        View view = views.get(i);
                        TextView tv_title = view.findViewById(R.id.tv_title);
                        ImageSelectView720Panorama selectView = view.findViewById(R.id.imgage_select_view);
                        int tag = (int) tv_title.getTag();
                        if (selectTag == tag) {
                            ArrayList<String> strings = new ArrayList<>();
                            for (int j = 0; j < listBeanArrayList.get(selectTag - 1).picList.size(); j++) {
                                strings.add(listBeanArrayList.get(selectTag - 1).picList.get(j));
                            }
                            for (int j = 0; j < results.size(); j++) {
                                strings.add(results.get(j));
                            }
                            selectView.setResults(strings);
                            return;
                        }
                    }
                } else {
                    // Top-level case: gallPics, saved when the camera or gallery was opened,
                    // followed by the returned selection.
                    ArrayList<String> strings = new ArrayList<>();
                    for (int j = 0; j < gallPics.size(); j++) {
                        strings.add(gallPics.get(j));
                    }
                    for (int j = 0; j < results.size(); j++) {
                        strings.add(results.get(j));
                    }
                    mSelectView.setResults(strings);
                }
            }
        } else if (requestCode == 0x1253 && resultCode == 0x1632) {
            if (isViewTag) {
                for (int i = 0; i < views.size(); i++) {
                    View view = views.get(i);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    ImageSelectView720Panorama selectView = view.findViewById(R.id.imgage_select_view);
                    int tag = (int) tv_title.getTag();
                    if (selectTag == tag) {
                        ArrayList<String> strings = new ArrayList<>();
                        // The new panorama goes first, followed by the area's stashed entries.
                        strings.add(0, "isPanorama|p|a|n|o|r|a|" + data.getStringExtra("_thumPath") + "|p|a|n|o|r|a|" + data.getStringExtra("_VRPath") + "|p|a|n|o|r|a|" + data.getStringExtra("panoramaName"));
                        for (int j = 0; j < listBeanArrayList.get(selectTag - 1).picList.size(); j++) {
                            strings.add(listBeanArrayList.get(selectTag - 1).picList.get(j));
                        }
                        selectView.setResults(strings);
                        return;
                    }
                }
            } else {
                // The top-level picker has no panorama stash. The new panorama is put in front of
                // the current results.
                ArrayList<String> strings = new ArrayList<>();
                strings.add(0, "isPanorama|p|a|n|o|r|a|" + data.getStringExtra("_thumPath") + "|p|a|n|o|r|a|" + data.getStringExtra("_VRPath") + "|p|a|n|o|r|a|" + data.getStringExtra("panoramaName"));
                for (int j = 0; j < mSelectView.getResults().size(); j++) {
                    strings.add(mSelectView.getResults().get(j));
                }
                mSelectView.setResults(strings);
            }
        } else if (requestCode == 0x165 && resultCode == 0x125) {
            // The picked id and name replace the type; submit sends the id as measuretype.
            typeId = data.getIntExtra("projectNameId", 0);
            typeTv.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The selection arrives as a HashSet, so the order of the files added below follows
            // the set's iteration order, not the order in which they were picked.
            HashSet<FileInfo> files = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator<FileInfo> iterator = files.iterator();
            if (isViewTag) {
                ArrayList<String> strings = new ArrayList<>();
                while (iterator.hasNext()) {
                    Uri uri = Uri.parse("file://" + iterator.next().getFilePath());
                    String fileUrl;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        fileUrl = AboutUsActivity.getPath(this, uri);
                        strings.add(fileUrl);
                    } else {
                        fileUrl = uri.getPath();
                        strings.add(fileUrl);
                    }
                }
                // The area's stash, which for file picks holds every earlier entry, is followed by
                // the new file paths.
                for (int i = 0; i < views.size(); i++) {
                    View view = views.get(i);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    ImageSelectView720Panorama selectView = view.findViewById(R.id.imgage_select_view);
                    int tag = (int) tv_title.getTag();
                    if (selectTag == tag) {
                        ArrayList<String> strings1 = new ArrayList<>();
                        for (int j = 0; j < listBeanArrayList.get(selectTag - 1).picList.size(); j++) {
                            strings1.add(listBeanArrayList.get(selectTag - 1).picList.get(j));
                        }
                        for (int j = 0; j < strings.size(); j++) {
                            strings1.add(strings.get(j));
                        }
                        selectView.setResults(strings1);
                        return;
                    }
                }
            } else {
                // Top-level case: every current entry is kept and the new file paths are appended.
                ArrayList<String> strings = new ArrayList<>();
                for (int j = 0; j < mSelectView.getResults().size(); j++) {
                    strings.add(mSelectView.getResults().get(j));
                }
                while (iterator.hasNext()) {
                    Uri uri = Uri.parse("file://" + iterator.next().getFilePath());
                    String fileUrl;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        fileUrl = AboutUsActivity.getPath(this, uri);
                        strings.add(fileUrl);
                    } else {
                        fileUrl = uri.getPath();
                        strings.add(fileUrl);
                    }
                }
                mSelectView.setResults(strings);
            }
        }
    }

    /**
     * Runs after every upload has finished; picPath is the top-level upload response. It builds
     * the form map and posts it as an edit, with the response coming back on code 20872.
     */
    private void submit(String picPath) {
        HashMap<String, String> map = new HashMap<>();
        // The submitted remark comes from opinionEt; the memo shown in remarkEt is not sent.
        map.put("remark", opinionEt.getText().toString());
        map.put("realdate", timeTv.getText().toString());
        map.put("measuretype", typeId + "");

        // Collects top-level panoramas that are server-hosted and split into exactly 4 parts.
        // ImgPath drops "_thum" from the image URL, VrPath is Base64-encoded with Base64.DEFAULT,
        // and Title is the last part; entries that split into another number of parts are skipped.
        JSONArray vrArray = new JSONArray();
        try {
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)) && mSelectView.getResults().get(i).contains("isPanorama")) {
                    String[] vrs = mSelectView.getResults().get(i).split("[|]p[|]a[|]n[|]o[|]r[|]a[|]");
                    if (vrs.length == 4) {
                        JSONObject vrObject = new JSONObject();
                        vrObject.put("ImgPath", Utils.getImageFileUrl(vrs[1].replace("_thum", "")));
                        vrObject.put("VrPath", Base64.encodeToString(vrs[2].getBytes(), Base64.DEFAULT));
                        vrObject.put("Title", vrs[3]);
                        vrArray.add(vrObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("vrenccode", vrArray.toString());

        // One JSON object per area block, in views order, with id, name, remark, vrdata and path.
        // Unlike the top-level array, vrdata sends VrPath without Base64.
        JSONArray viewArray = new JSONArray();
        for (int i = 0; i < views.size(); i++) {
            View childView = views.get(i);
            EditText et_remark = childView.findViewById(R.id.et_remark);
            EditText et_name = childView.findViewById(R.id.et_name);
            ImageSelectView720Panorama imgageSelectView720Panorama = childView.findViewById(R.id.imgage_select_view);
            JSONObject object = new JSONObject();
            object.put("id", et_name.getTag() + "");
            object.put("name", et_name.getText().toString());
            object.put("remark", et_remark.getText().toString());
            JSONArray vrchildArray = new JSONArray();
            try {
                for (int j = 0; j < imgageSelectView720Panorama.getResults().size(); j++) {
                    if (Utils.mIncluteDomainUrl(imgageSelectView720Panorama.getResults().get(j)) && imgageSelectView720Panorama.getResults().get(j).contains("isPanorama")) {
                        String[] vrs = imgageSelectView720Panorama.getResults().get(j).split("[|]p[|]a[|]n[|]o[|]r[|]a[|]");
                        if (vrs.length == 4) {
                            JSONObject vrObject = new JSONObject();
                            vrObject.put("ImgPath", Utils.getImageFileUrl(vrs[1].replace("_thum", "")));
                            vrObject.put("VrPath", vrs[2]);
                            vrObject.put("Title", vrs[3]);
                            vrchildArray.add(vrObject);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            object.put("vrdata", vrchildArray);
            // postPosition set this tag to the area's upload response. It is appended, after a
            // comma when other paths precede it.
            String child = (String) imgageSelectView720Panorama.getTag();
            // Area path list: server-hosted, non-panorama entries with Utils.getHost() removed,
            // joined by commas. For example, host H with entries H/a.jpg and H/b.jpg gives
            // "/a.jpg,/b.jpg".
            String pathStr = "";
            for (int j = 0; j < imgageSelectView720Panorama.getResults().size(); j++) {
                if (Utils.mIncluteDomainUrl(imgageSelectView720Panorama.getResults().get(j))) {
                    if (!imgageSelectView720Panorama.getResults().get(j).contains("isPanorama")) {
                        if (pathStr.equals("")) {
                            pathStr += imgageSelectView720Panorama.getResults().get(j).replace(Utils.getHost(), "");
                        } else {
                            pathStr += "," + imgageSelectView720Panorama.getResults().get(j).replace(Utils.getHost(), "");
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(child)) {
                pathStr += (pathStr.equals("") ? "" : ",") + child;
            }
            object.put("path", pathStr);
            viewArray.add(object);
        }
        map.put("json", viewArray.toJSONString());

        // The same path rule for the top-level picker. Panoramas are sent only through vrenccode,
        // not in path.
        String pathStr = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (!mSelectView.getResults().get(i).contains("isPanorama")) {
                    if (pathStr.equals("")) {
                        pathStr += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    } else {
                        pathStr += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    }
                }
            }
        }

        // An empty upload response leaves pathStr unchanged. Otherwise it is appended, with a
        // comma only when pathStr already holds paths: "/a.jpg" and "u1" give "/a.jpg,u1".
        if (picPath.equals("")) {
            map.put("path", pathStr);
        } else {
            pathStr += (pathStr.equals("") ? "" : ",") + picPath;
            map.put("path", pathStr);
        }
        // submittype carries submitStatus (0 save, 1 save and submit). onSuccess handles the
        // response by broadcasting a refresh and finishing.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=editv1&id=" + topayforId + "&submittype="
                + submitStatus + "&type=" + type + "&projectId=" + projectId, 20872, map, this);
    }

    //先循环上传测量区域的文件
    private void postViewsPic() {
        // With no area blocks, the chain goes straight to the top-level upload; otherwise the
        // areas are uploaded first, starting at postIndex.
        setLoadingDiaLog(true);
        if (views.size() == 0) {
            postPic();
        } else {
            setLoadingContent("上传图片中");
            postPosition();
        }
    }

    /**
     * Uploads the local entries of the block at postIndex, even when there are none. Each response
     * is stored as that picker's tag for submit to read, and the chain then moves to the next
     * block or to postPic. With 2 blocks the order is block 0, block 1, then postPic.
     */
    private void postPosition() {
        View childView = views.get(postIndex);
        ImageSelectView720Panorama imgageSelectView720Panorama = childView.findViewById(R.id.imgage_select_view);
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < imgageSelectView720Panorama.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(imgageSelectView720Panorama.getResults().get(i))) {
                strings.add(imgageSelectView720Panorama.getResults().get(i));
            }
        }
        _Volley().volleyUpload(strings, 20840, new HttpManagerIn() {
            @Override
            public void onSuccess(String data, int requestCode) {
                imgageSelectView720Panorama.setTag(data);
                postIndex++;
                if (postIndex < views.size()) {
                    postPosition();
                } else {
                    postPic();
                }

            }

            @Override
            public void onFailure(Object data, int requestCode) {
                postIndex = 0;
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(EditMeasureDetailActivity.this, com.mobile.cloudcubic.utils.Config.RequestFailure);
            }
        });
    }

    /**
     * Uploads the top-level local entries with this activity as the listener. The response arrives
     * in onSuccess with code 20840, which passes it to submit.
     */
    private void postPic() {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                urls.add(mSelectView.getResults().get(i));
            }
        }
        // The upload text is shown only when there are files to send, although the upload call is
        // made even with an empty list.
        if (urls.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(urls, 20840, this);
    }
}
