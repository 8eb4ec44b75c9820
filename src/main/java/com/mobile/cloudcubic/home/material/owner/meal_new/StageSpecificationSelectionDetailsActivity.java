/*
 * Shows a multi-spec product, lets the user pick one option per spec group, and forwards the
 * product and the chosen spec and apolegamy ids to MaterialDetailsActivity. onCreate reads the
 * intent extras and calls getData, whose GET response (request code 357) reaches onSuccess and
 * then Bind. Bind either forwards at once for a single-spec product or fills the header, the
 * apolegamy list and the images, and calls mScreenTypeBind to build the spec groups. Option taps
 * arrive through click, which swaps the shown image and image list; the confirm button joins the
 * selections from selectId into comma-separated strings.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.material.owner.MaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal_new.adapter.OptionalMaterialsListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StageSpecificationSelectionDetailsActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2,
        OptionalMaterialsListAdapter.AuxiliaryLis, AdapterView.OnItemClickListener, AllCustomerScreenAdapter.onClick {
    /**
     * Values read from the launching intent in onCreate. Except id, all of them are forwarded
     * unchanged to MaterialDetailsActivity, and projectId and id are also sent to the server by
     * getData.
     */
    private int projectId, id, typeNumber, ChoiceType, productId, productType, isCode, chonseRegionId;
    /**
     * Kept as a String because it may arrive as an int or a String extra. Bind replaces it with
     * the server's goodsid, so later requests and the forwarded intent use the server's value.
     */
    private String goodsid;
    private TextView mNameTv, mSizeTv, mSpecTv, brandTv, categoryTv, optional_tx;
    //选择图片
    private RelativeLayout mImgCountRela;
    /**
     * Wraps the image-count badge and is hidden whenever the current image list is empty.
     */
    private LinearLayout mImgCountLinear;
    private TextView mImgCountTv;
    // 当前图片地址
    private String goodsImg;
    /**
     * Images shown right now and opened by the image-count click; click refills it from the
     * selected option or from mAllFileList.
     */
    private List<ProjectFile> mFileList = new ArrayList<>();
    /**
     * Product-level images from the last response, kept so click can restore them when an option
     * has no images of its own or a selection is removed.
     */
    private List<ProjectFile> mAllFileList = new ArrayList<>();

    private ListViewScroll materialsList, mTypeChildList;
    private ImageActi mIv;
    private TextView checkTv;

    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * One entry per spec group from specRows, each holding its options; the confirm check needs
     * one selection per entry here.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    // 已经选择了的Id
    private HashMap<String, String> selectId = new HashMap<>();

    private PullToRefreshScrollView mScrollView;

    /**
     * Read from the intent but not used further here; the forwarded intent always sends true.
     */
    private boolean isAdd;

    @Override
    protected void onCreateView(Bundle paramBundle) {
        setContentView(R.layout.home_material_owner_meal_new_standard_spec_select_details_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        ChoiceType = getIntent().getIntExtra("ChoiceType", 0);
        productId = getIntent().getIntExtra("productId", 0);
        productType = getIntent().getIntExtra("productType", 0);
        isCode = getIntent().getIntExtra("isCode", 0);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        chonseRegionId = getIntent().getIntExtra("chonseRegionId", 0);
        // If the extra was stored as a String, getIntExtra gives the default 0, so "0" triggers a
        // second read as a String.
        goodsid = "" + getIntent().getIntExtra("goodsId", 0);
        if (goodsid.equals("0")) {
            goodsid = getIntent().getStringExtra("goodsId");
        }
        // Field initializers run before onCreate, so type is already "" here and only becomes
        // "ercode" when isCode is 1; getData sends it as the type parameter.
        if (isCode == 1) {
            type = "ercode";
        }

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        // initView must run before getData so the adapters and views exist when the response is
        // bound.
        initView();
        getData();
    }

    /**
     * Shows the loading dialog and sends the request with code 357; onSuccess or onFailure hides
     * the dialog and ends any pull-to-refresh.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getmultispec&id=" + id + "&projectId=" + projectId + "&type=" + type + "&goodsId=" + goodsid, 357, this);
    }

    //初始加载组件
    private void initView() {
        mIv = (ImageActi) findViewById(R.id.iv_now);
        mNameTv = (TextView) findViewById(R.id.tv_now_name);
        mSizeTv = (TextView) findViewById(R.id.serial_number_material_details);
        mSpecTv = (TextView) findViewById(R.id.spec_material_details);
        brandTv = (TextView) findViewById(R.id.name_material_details);
        categoryTv = (TextView)findViewById(R.id.category_material_details);
        optional_tx = (TextView) findViewById(R.id.optional_tx);
        optional_tx.setVisibility(View.GONE);

        mImgCountRela = (RelativeLayout) findViewById(R.id.now_img_count_rela);
        mImgCountRela.setOnClickListener(this);
        mImgCountLinear = (LinearLayout) findViewById(R.id.now_img_count_linear);
        mImgCountTv = (TextView) findViewById(R.id.tv_now_img_count);
        materialsList = (ListViewScroll) findViewById(R.id.materials_list);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list); // 分类

        // Both adapters keep references to the lists and map held by this class, so refilling
        // those and notifying the adapter updates the screen.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeAdapter.setOnClick(this);
        mTypeChildList.setAdapter(mTypeAdapter);

        recordAdapter = new OptionalMaterialsListAdapter(this, mList);
        recordAdapter.setAuxiliaryLis(this);
        materialsList.setAdapter(recordAdapter);

        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
    }

    /**
     * Empty unless isCode is 1, in which case onCreate sets it to "ercode".
     */
    private String type = "";

    /**
     * Callback from the spec adapter. When isAdd is 1 it finds the group by typeName, then the
     * option whose id as a string equals typeId. Otherwise it restores the product image and the
     * full image list.
     */
    @Override
    public void click(int multiple, int isAdd, String typeName, String typeId) {
        if (isAdd == 1) {
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                // The break below leaves only the option loop, so the remaining groups are still
                // checked by name.
                if (mScreenTypeEntity.get(i).name.equals(typeName)) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(typeId)) {
                            // An option with its own images shows its goodsImg and file list; one
                            // without them falls back to the product image and mAllFileList.
                            if (mScreenTypeEntity.get(i).mScreenList.get(j).mFileList.size() > 0) {
                                ImagerLoaderUtil.getInstance(StageSpecificationSelectionDetailsActivity.this).displayMyImage(mScreenTypeEntity.get(i).mScreenList.get(j).goodsImg, mIv, R.mipmap.icon_material_img);
                                mFileList.clear();
                                mFileList.addAll(mScreenTypeEntity.get(i).mScreenList.get(j).mFileList);
                                mImgCountTv.setText(mFileList.size() + "");
                                if (mFileList.size() == 0) {
                                    mImgCountLinear.setVisibility(View.GONE);
                                } else {
                                    mImgCountLinear.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ImagerLoaderUtil.getInstance(StageSpecificationSelectionDetailsActivity.this).displayMyImage(goodsImg, mIv, R.mipmap.icon_material_img);
                                mFileList.clear();
                                mFileList.addAll(mAllFileList);
                                mImgCountTv.setText(mFileList.size() + "");
                                if (mFileList.size() == 0) {
                                    mImgCountLinear.setVisibility(View.GONE);
                                } else {
                                    mImgCountLinear.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // Any other isAdd value resets the image and the image list to the product-level data.
            ImagerLoaderUtil.getInstance(StageSpecificationSelectionDetailsActivity.this).displayMyImage(goodsImg, mIv, R.mipmap.icon_material_img);
            mFileList.clear();
            mFileList.addAll(mAllFileList);
            mImgCountTv.setText(mFileList.size() + "");
            if (mFileList.size() == 0) {
                mImgCountLinear.setVisibility(View.GONE);
            } else {
                mImgCountLinear.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccess(String paramString, int paramInt) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only code 357 is handled; the loading dialog and the refresh state are cleared for every
        // response.
        if (paramInt == 357) {
            JSONObject jsond = Utils.jsonIsTrue(paramString);
            // A status of 200 hands the raw string to Bind, which parses it again; other statuses
            // show the server's msg.
            if (jsond.getIntValue("status") == 200) {
                Bind(paramString);
            } else {
                DialogBox.alert(this, jsond.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object paramObject, int paramInt) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, paramObject);
    }

    @Override
    protected String setTitleString() {
        return "规格选择";
    }

    @Override
    protected void onBackClick(View paramView) {
        finish();
    }

    @Override
    protected void onIntentClick(View paramView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // selectId is keyed by group name, so its size equals the group count only when
                // every group has a selection. Example: with groups for colour and size and only
                // colour chosen, 1 != 2 and the toast is shown.
                if (selectId.size() != mScreenTypeEntity.size()) {
                    ToastUtils.showShortCenterToast(this, "每项规格必须选取");
                    return;
                }

                String specId = "", apolegamyStr = "", specStr = "";
                // specId and specStr are built in the same pass over the keys, so the ids and
                // names stay in the same order even though HashMap order is unspecified. Example:
                // colour -> 12 (Red) and size -> 7 (Large) give "12,7" and "Red,Large", or both
                // reversed.
                for (String key : selectId.keySet()) {
                    if (TextUtils.isEmpty(specId)) {
                        specId = selectId.get(key);
                    } else {
                        specId = specId + "," + selectId.get(key);
                    }

                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(key)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                // The option is matched by comparing its int id as a string to the
                                // stored value, the same way click matches typeId.
                                if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(selectId.get(key))) {
                                    if (TextUtils.isEmpty(specStr)) {
                                        specStr = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                    } else {
                                        specStr = specStr + "," + mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                // Joins the adapter's current list into a comma-separated string; an empty list
                // leaves apolegamyStr as "".
                for (int i = 0; i < recordAdapter.getList().size(); i++) {
                    if (TextUtils.isEmpty(apolegamyStr)) {
                        apolegamyStr = recordAdapter.getList().get(i);
                    } else {
                        apolegamyStr = apolegamyStr + "," + recordAdapter.getList().get(i);
                    }
                }
                // CLEAR_TOP brings an existing MaterialDetailsActivity back to the top and closes
                // the activities above it instead of stacking a new copy.
                Intent checkIntent = new Intent(StageSpecificationSelectionDetailsActivity.this, MaterialDetailsActivity.class);
                checkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                checkIntent.putExtra("status", 0);
                checkIntent.putExtra("projectId", projectId);
                checkIntent.putExtra("goodsId", goodsid); //主产品
                checkIntent.putExtra("isCode", isCode);
                checkIntent.putExtra("chonseRegionId", chonseRegionId);
                checkIntent.putExtra("typeNumber", typeNumber);
                checkIntent.putExtra("ChoiceType", ChoiceType);
                checkIntent.putExtra("productId", productId);
                checkIntent.putExtra("productType", productType);
                checkIntent.putExtra("specStr", specStr); //标准属性名字组合
                checkIntent.putExtra("specId", specId); //标准属性id组合
                checkIntent.putExtra("apolegamyStr", apolegamyStr); //配套属性id组合
                checkIntent.putExtra("isAdd", true);
                startActivity(checkIntent);
                break;
            case R.id.now_img_count_rela:
                // A tap does nothing when there are no images; otherwise each stored path becomes
                // a full URL and the preview opens at the first image.
                if (mFileList.size() > 0) {
                    ArrayList<FileProjectDynamic> fileList = new ArrayList<>();
                    for (int i = 0; i < mFileList.size(); i++) {
                        FileProjectDynamic file = new FileProjectDynamic();
                        file.url = Utils.getImageFileUrl(mFileList.get(i).filePath);
                        fileList.add(file);
                    }
                    FileLoaderUtil.getInstance(this).mFindFile(fileList, 0, "预览");
                }
                break;
        }
    }

    /**
     * Adapter for the apolegamy list; onClick reads its getList() when building apolegamyStr.
     */
    private OptionalMaterialsListAdapter recordAdapter;
    /**
     * Filled by Bind from apolegamyRows and shared with recordAdapter.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mList = new ArrayList<>();

    /**
     * Parses the response body. A product without multiple specs skips selection, and any other
     * product fills the header, spec groups, apolegamy list and images.
     */
    public void Bind(String paramString) {
        JSONObject json = JSON.parseObject(paramString);
        JSONObject obj = JSON.parseObject(json.getString("data"));
        // For a product where isMultiSpec is 0, nothing can be chosen, so it forwards with empty
        // spec and apolegamy strings and finishes this screen so going back skips it.
        if (obj.getIntValue("isMultiSpec") == 0) {
            Intent checkIntent = new Intent(StageSpecificationSelectionDetailsActivity.this, MaterialDetailsActivity.class);
            checkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            checkIntent.putExtra("status", 0);
            checkIntent.putExtra("projectId", projectId);
            checkIntent.putExtra("goodsId", goodsid); //主产品
            checkIntent.putExtra("isCode", isCode);
            checkIntent.putExtra("chonseRegionId", chonseRegionId);
            checkIntent.putExtra("typeNumber", typeNumber);
            checkIntent.putExtra("ChoiceType", ChoiceType);
            checkIntent.putExtra("productId", productId);
            checkIntent.putExtra("productType", productType);
            checkIntent.putExtra("specStr", ""); //标准属性名字组合
            checkIntent.putExtra("specId", ""); //标准属性id组合
            checkIntent.putExtra("apolegamyStr", ""); //配套属性id组合
            checkIntent.putExtra("isAdd", true);
            startActivity(checkIntent);
            finish();
            return;
        }

        // Stored so click can restore the product image after an option image has been shown.
        goodsImg = obj.getString("goodsimg");
        ImagerLoaderUtil.getInstance(this).displayMyImage(obj.getString("goodsimg"), mIv, R.mipmap.icon_material_img);
        goodsid = obj.getIntValue("goodsid") + "";
        mNameTv.setText(obj.getString("name"));
        mSizeTv.setText(obj.getString("j_number"));
        brandTv.setText(obj.getString("brandname"));
        mSpecTv.setText(obj.getString("spec"));
        // The category view is filled with the barCode field.
        categoryTv.setText(obj.getString("barCode"));

        // Passes the outer json; mScreenTypeBind reads data from it again itself.
        mScreenTypeBind(json);

        mList.clear();
        // A missing apolegamyRows gives a null array and leaves mList empty, which hides
        // optional_tx below.
        JSONArray jsonArray = JSON.parseArray(obj.getString("apolegamyRows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    Material.AuxiliaryPurchaseMaterialList entity = new Material.AuxiliaryPurchaseMaterialList();
                    entity.id = object.getIntValue("id");
                    entity.goodsId = object.getIntValue("goodsid");
                    entity.name = object.getString("j_name");
                    entity.j_number = object.getString("j_number");
                    entity.spec = object.getString("j_spec");
                    entity.barCode = object.getString("j_barCode");
                    entity.brandName = object.getString("brandname");
                    entity.imgPath = object.getString("image");
                    mList.add(entity);
                }
            }
        }
        if (mList.size() == 0) {
            optional_tx.setVisibility(View.GONE);
        } else {
            optional_tx.setVisibility(View.VISIBLE);
        }

        // Both image lists start from the same product images and share the same ProjectFile
        // objects, so a refresh resets any option image shown before.
        mFileList.clear();
        mAllFileList.clear();
        //获取图片文件列表
        JSONArray imgArray = obj.getJSONArray("imageRow");
        if (imgArray != null) {
            for (int i = 0; i < imgArray.size(); i++) {
                JSONObject object = imgArray.getJSONObject(i);
                if (object != null) {
                    ProjectFile fileEntity = new ProjectFile();
                    fileEntity.id = object.getIntValue("id");
                    fileEntity.filePath = object.getString("path");
                    fileEntity.fileName = object.getString("title");
                    fileEntity.uploadTime = object.getString("createTime");
                    fileEntity.fileSize = object.getString("size");
                    fileEntity.uploadName = "";

                    mFileList.add(fileEntity);
                    mAllFileList.add(fileEntity);
                }
            }
        }
        mImgCountTv.setText(mFileList.size() + "");
        if (mFileList.size() == 0) {
            mImgCountLinear.setVisibility(View.GONE);
        } else {
            mImgCountLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the spec groups from data.specRows. Each group takes its name and rows, and each
     * row becomes an option with an id, name, image and its own imageRow files.
     */
    private void mScreenTypeBind(JSONObject json) {
        mScreenTypeEntity.clear();
        // Clearing selectId means a refresh drops all choices, so the user has to pick every group
        // again before confirming.
        selectId.clear();
        JSONObject object = JSON.parseObject(json.getString("data"));
        JSONArray array = JSON.parseArray(object.getString("specRows"));
        // A missing specRows leaves no groups, and with an empty selectId the size check in
        // onClick then passes.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject childObj = JSON.parseObject(array.get(i).toString());
                if (childObj != null) {
                    AllCustomerEntity typeEntity = new AllCustomerEntity();
                    typeEntity.name = childObj.getString("name");
                    typeEntity.number = 3;
                    typeEntity.mScreenList = new ArrayList<ChangeScreen>();

                    JSONArray childArray = JSON.parseArray(childObj.getString("rows"));
                    if (childArray != null) {
                        for (int j = 0; j < childArray.size(); j++) {
                            JSONObject obj = JSON.parseObject(childArray.get(j).toString());
                            if (obj != null) {
                                ChangeScreen entity = new ChangeScreen();
                                entity.id = obj.getIntValue("id");
                                entity.name = obj.getString("name");
                                // Every option starts with state 0 when the groups are rebuilt.
                                entity.state = 0;
                                entity.goodsImg = obj.getString("goodsimg");
                                JSONArray imgArray = obj.getJSONArray("imageRow");
                                if (imgArray != null) {
                                    for (int k = 0; k < imgArray.size(); k++) {
                                        JSONObject object2 = imgArray.getJSONObject(k);
                                        if (object2 != null) {
                                            ProjectFile fileEntity = new ProjectFile();
                                            fileEntity.id = object2.getIntValue("id");
                                            fileEntity.filePath = object2.getString("path");
                                            fileEntity.fileName = object2.getString("title");
                                            fileEntity.uploadTime = object2.getString("createTime");
                                            fileEntity.fileSize = object2.getString("size");
                                            fileEntity.uploadName = "";

                                            entity.mFileList.add(fileEntity);
                                        }
                                    }
                                }
                                typeEntity.mScreenList.add(entity);
                            }
                        }
                    }
                    mScreenTypeEntity.add(typeEntity);
                }
            }
        }
        // The adapter holds mScreenTypeEntity itself, so one notify redraws all rebuilt groups.
        mTypeAdapter.notifyDataSetChanged();
    }

    // 刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling down repeats the full request, and Bind then rebuilds every section and clears
        // the selections.
        getData();
    }

    // 加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no further page to load, so pull-up only ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    /**
     * Apolegamy additions are not tracked here; onClick reads the adapter's list at confirm time.
     */
    @Override
    public void setAdd(String name) {
    }

    @Override
    public void setRemove(String name) {
    }

    /**
     * The lists here use their adapters' callbacks, and this handler takes no action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
