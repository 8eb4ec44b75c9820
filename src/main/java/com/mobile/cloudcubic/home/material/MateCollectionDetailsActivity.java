/*
 * Loads one material record from the server, shows its fields, stock per warehouse, spec groups
 * and images, and lets the user add images. onCreate wires the image grid and spec list, then
 * sends a detail GET tagged 355, using the record id when one was passed and the material id
 * otherwise. onSuccess routes every response by its request tag. An upload runs as a chain: the
 * grid adapter opens the picker (732), onActivityResult uploads the files (20840), the returned
 * path is POSTed (20872), and the detail is fetched again (355) so matelistBind redraws
 * everything. The field id is shared along this chain: each detail response overwrites it, and the
 * path POST and the reload both use it.
 */
package com.mobile.cloudcubic.home.material;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 材料-------》材料详情
 */
public class MateCollectionDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 规格类型列表
     **/
    private ListViewScroll mTypeChildList;
    /**
     * Given an empty map as its third argument, so the adapter starts with no saved selections.
     */
    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * Spec groups rebuilt by mScreenTypeBind; the same list object is handed to mTypeAdapter, so
     * changes need only notifyDataSetChanged.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * 图片网格展示
     **/
    private RecyclerView mRecyclerGird;
    private MateCollectionDetailsImgItemAdapter mGridAdapter;
    /**
     * Shared by reference with mGridAdapter; matelistBind refills it and always ends it with one
     * upload tile.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    /**
     * 编号
     **/
    private TextView matecode_tx;
    /**
     * 名称
     **/
    private TextView matename_tx;
    /**
     * 类型
     **/
    private TextView matetype_tx;
    /**
     * 规格
     **/
    private TextView matespec_tx;
    /**
     * 条形码
     **/
    private TextView matenumber_tx;
    /**
     * 当前库存
     **/
    private TextView matecurrent_tx;
    /**
     * 单位
     **/
    private TextView matecompany_tx;
    /**
     * 品牌
     **/
    private TextView matebrand_tx;
    /**
     * 产地
     **/
    private TextView mateplace_tx;
    /**
     * 默认仓
     **/
    private TextView matestorage_tx;
    /**
     * 销售价
     **/
    private TextView mateselling_tx;
    private TextView matemarket_tx;
    /**
     * 材料图标
     **/
    private ImageActi mImgView;
    /**
     * 备注
     **/
    private TextView remark_tx;

    private LinearLayout detailsLinear;

    /**
     * Used for the first request only when id is 0.
     */
    private String materialId;//材料ID
    /**
     * Starts as the value passed in the intent bundle, then is replaced by the id in each detail
     * response, so later upload-path POSTs and reloads target the server's record id.
     */
    private int id;//记录ID
    /**
     * 0 means the upload tile only shows isUploadStr as a toast instead of opening the picker.
     */
    private int isUpload;
    private String isUploadStr;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_matecollectdetails_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        materialId = getIntent().getStringExtra("materialId");
        Intent intent = getIntent();
        Bundle data = intent.getBundleExtra("data");
        // A nonzero id here takes priority over materialId when building the first request.
        id = data.getInt("id");

        mImgView = (ImageActi) findViewById(R.id.img_material_details);
        matecode_tx = (TextView) findViewById(R.id.matecode_tx);
        matename_tx = (TextView) findViewById(R.id.matename_tx);
        matetype_tx = (TextView) findViewById(R.id.matetype_tx);
        matespec_tx = (TextView) findViewById(R.id.matespec_tx);
        matenumber_tx = (TextView) findViewById(R.id.matenumber_tx);
        matecurrent_tx = (TextView) findViewById(R.id.matecurrent_tx);
        matecompany_tx = (TextView) findViewById(R.id.matecompany_tx);
        matebrand_tx = (TextView) findViewById(R.id.matebrand_tx);
        mateplace_tx = (TextView) findViewById(R.id.mateplace_tx);
        matestorage_tx = (TextView) findViewById(R.id.matestorage_tx);
        mateselling_tx = (TextView) findViewById(R.id.mateselling_tx);
        matemarket_tx = (TextView) findViewById(R.id.matemarket_tx);
        remark_tx = (TextView) findViewById(R.id.remark_tx);
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);

        /**图片控件**/
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_progress_rl);
        // Three columns; vertical scrolling is turned off so the grid grows to full height inside
        // the page instead of scrolling on its own.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        mGridAdapter = new MateCollectionDetailsImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);

        /**选择类型**/
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, new HashMap<>());
        mTypeChildList.setAdapter(mTypeAdapter);

        setLoadingDiaLog(true);
        String url;
        // id 0 means no record id came in, so the material id is sent in the same id query
        // parameter.
        if (id == 0) {
            url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=detailv1&id=" + materialId;
        } else {
            url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=detailv1&id=" + id;
        }
        // Tag 355 marks a detail response in onSuccess; the 20872 branch reuses it to reload.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onSuccess(String value, int id) {
        // The dialog is hidden for every tag; the 20872 success branch turns it back on for its
        // reload.
        setLoadingDiaLog(false);
        if (id == 20840) {
            // The upload result (tag 20840) is sent on unparsed as the path form value, linked to
            // the current record id.
            Map<String, String> map = new HashMap<>();
            map.put("path", value);
            String url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=uploadpath&id=" + this.id;
            _Volley().volleyStringRequest_POST(url, 20872, map, this);
        } else if (id == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(value);
            // Only status 200 binds the data; any other status shows the server's msg in a dialog
            // and leaves the screen as it was.
            if (jsonObject.getIntValue("status") == 200) {
                matelistBind(value);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (id == 20872) {
            JSONObject json = Utils.jsonIsTrue(value);
            // On success the detail is fetched again so the grid shows the new image along with a
            // fresh upload tile.
            if (json.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                String url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=detailv1&id=" + this.id;
                _Volley().volleyRequest_GET(url, 355, this);
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 is the request code the grid adapter uses to start the image picker; a cancelled
        // picker returns no RESULT_OK, and nothing is uploaded.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                // Tag 20840 sends the upload response to the path-saving branch of onSuccess.
                _Volley().volleyUpload(images, 20840, this);
            }
        }
    }


    /**
     * 绑定材料详情
     */
    public void matelistBind(String content) {
        // The full response is kept in json1 because mScreenTypeBind reads its data field again on
        // its own.
        JSONObject json1 = JSON.parseObject(content);
        JSONObject json = JSON.parseObject(json1.getString("data"));
        // Overwrites the record id so later uploads attach to the record the server returned.
        id = json.getIntValue("id");
        isUpload = json.getIntValue("isUpload");
        isUploadStr = json.getString("isUploadStr");
        matecode_tx.setText(json.getString("j_number"));
        matename_tx.setText(json.getString("goodsName"));
        matetype_tx.setText(json.getString("categoryName"));
        matespec_tx.setText(json.getString("j_spec"));
        matenumber_tx.setText(json.getString("j_barCode"));
        matecurrent_tx.setText(json.getString("currentInventory"));
        matecompany_tx.setText(json.getString("unitName"));
        matebrand_tx.setText(json.getString("brandname"));
        mateplace_tx.setText(json.getString("locality"));
        matestorage_tx.setText(json.getString("storeHouseName"));
        mateselling_tx.setText(json.getString("j_salePrice"));
        matemarket_tx.setText(json.getString("marketPrice"));
        // The label is grey HTML markup placed before the remark text and rendered by
        // Utils.isContentHtml.
        remark_tx.setText(Utils.isContentHtml("<font color='#9E9E9E'>备注：</font>" + json.getString("j_remark")));

        // Cleared first so a reload after upload replaces the stock rows instead of adding to
        // them.
        detailsLinear.removeAllViews();
        JSONArray inventoryRows = JSON.parseArray(json.getString("inventoryRows"));
        if (inventoryRows != null) {
            for (int i = 0; i < inventoryRows.size(); i++) {
                JSONObject jb = inventoryRows.getJSONObject(i);
                // Each stock row becomes one line holding a warehouse pair and a balance pair,
                // each built by getDetailsGroup with 14 size text.
                LinearLayout linearLayout = ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "仓库：", jb.getString("storeHouseName"), 14), getDetailsGroup(this, "库存：", jb.getString("blance"), 14));
                detailsLinear.addView(linearLayout);
            }
        }

        //规格type
        mScreenTypeBind(json1);

        //图片
        String img = "";
        JSONArray imagesRows = JSON.parseArray(json.getString("imagesRows"));
        if (imagesRows != null) {
            imageRows.clear();
            for (int i = 0; i < imagesRows.size(); i++) {
                JSONObject object = imagesRows.getJSONObject(i);
                FileProjectDynamic item = new FileProjectDynamic();
                item.id = object.getIntValue("id");
                item.url = object.getString("path");

                // The first path containing .jpg or .png becomes the header picture; for paths
                // a.pdf, b.png, c.jpg it picks b.png.
                if (TextUtils.isEmpty(img) && (item.url.contains(".jpg") || item.url.contains(".png"))) {
                    img = item.url;
                }

                imageRows.add(item);
            }
        }

        // The tile with fileType 1 is always added last, after the server images; the adapter
        // draws it as the add-image button and checks isUpload on click. Its url is set to the
        // host so it is not null and the adapter takes its non-null branch.
        FileProjectDynamic item = new FileProjectDynamic();
        item.fileType = 1;
        item.isUpload = isUpload;
        item.isUploadStr = isUploadStr;
        item.url = Utils.getHost();
        imageRows.add(item);

        mGridAdapter.notifyDataSetChanged();

        // With no jpg or png path found, the header falls back to the add-image icon.
        if (img.length() != 0) {
            ImagerLoaderUtil.getInstance(this).displayMyImage(img, mImgView, R.mipmap.icon_material_img);
        } else {
            mImgView.setImageResource(R.mipmap.icon_adjunction_nor);
        }
    }

    private void mScreenTypeBind(JSONObject json) {
        mScreenTypeEntity.clear();
        // Parses the data field of the whole response again to get multiSpecRows; a missing array
        // leaves the list empty.
        JSONArray mScreenType = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("multiSpecRows"));
        if (mScreenType != null) {
            for (int i = 0; i < mScreenType.size(); i++) {
                JSONObject mScreenTypes = JSON.parseObject(mScreenType.get(i).toString());
                if (mScreenTypes != null) {
                    AllCustomerEntity item = new AllCustomerEntity();
                    item.name = mScreenTypes.getString("name");
                    // Every group gets number 3 and isClick 1, and each child starts with state 0,
                    // i.e. unselected.
                    item.number = 3;
                    item.isClick = 1;
                    item.mScreenList = new ArrayList<>();
                    JSONArray mScreenList = JSON.parseArray(mScreenTypes.getString("children"));
                    if (mScreenList != null) {
                        for (int j = 0; j < mScreenList.size(); j++) {
                            JSONObject mScreenLists = JSON.parseObject(mScreenList.get(j).toString());
                            if (mScreenLists != null) {
                                ChangeScreen list = new ChangeScreen();
                                list.id = mScreenLists.getIntValue("id");
                                list.name = mScreenLists.getString("name");
                                list.state = 0;
                                item.mScreenList.add(list);
                            }
                        }
                    }
                    mScreenTypeEntity.add(item);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
        // The whole spec section is hidden when no groups were parsed, so an empty header never
        // shows.
        if (mScreenTypeEntity.size() == 0) {
            findViewById(R.id.spec_linear).setVisibility(View.GONE);
        } else {
            findViewById(R.id.spec_linear).setVisibility(View.VISIBLE);
        }
    }


    /**
     * 动态分组栏布局设定
     *
     * @param mContext
     * @param val1
     * @param val2
     * @return
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String val1, String val2, int text_size) {
        // Builds one label-value row: a grey title on the left and the value placed to its right.
        RelativeLayout rela = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        rela.setBackgroundResource(R.drawable.all_bg_tran);

        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 100000003 is the title's view id; param2 below refers to it with RIGHT_OF to place the
        // value, so the two numbers must match.
        TextView tv1 = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt),
                text_size, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, val1);
        rela.addView(tv1, param1);// --title

        //内容
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        param2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView tv2 = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse4),
                text_size, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, val2);
        tv2.setText(val2);
        rela.addView(tv2, param2);
        rela.setPadding(ViewUtils.dip2px(mContext, 0), ViewUtils.dip2px(mContext, 5), ViewUtils.dip2px(mContext, 0), ViewUtils.dip2px(mContext, 5));
        // The context is cast to OnClickListener, so any Activity passed here must implement it;
        // this activity does, with an empty onClick.
        rela.setOnClickListener((View.OnClickListener) mContext);
        return rela;
    }
}
