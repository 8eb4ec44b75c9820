/*
 * Read-only screen listing customer or project fields that the caller passes in as two JSON array
 * strings in the intent. onCreate turns the system fields and then the custom fields into
 * CustomAttrs rows in one list, so system fields come first, and hands that list to
 * DefinedAddAdapter for the recycler view. The type extra picks the section heading, and an
 * optional title extra is applied to the screen. onSuccess only reacts to request code 355,
 * raising an alert when the status is not 200.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户资料
 */
public class CustomerDatumActivity extends BaseActivity {
    private int type;
    private TextView mInfoTitleTx;

    private RecyclerViewRelease mCustomerInfo;
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private DefinedAddAdapter mInfoAdapter;

    private String jsonResultSys;
    private String jsonResultDefine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // type defaults to 0 when absent, which gives the project heading; only 1 gives the
        // customer heading.
        type = getIntent().getIntExtra("type", 0);
        jsonResultSys =  getIntent().getStringExtra("jsonResultsys");
        jsonResultDefine =  getIntent().getStringExtra("jsonResultdefine");

        mInfoTitleTx = (TextView) findViewById(R.id.info_title_tx);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);

        if (type == 1) {
            mInfoTitleTx.setText("客户信息");
        } else {
            mInfoTitleTx.setText("项目详情");
        }

        // A non-empty title extra is passed to setTitleContent; a missing or empty one leaves the
        // title alone.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }

        // The guard skips this block when parsing gives null or an empty array, so the list may
        // hold only custom fields.
        JSONArray customerJsonDefauit = JSON.parseArray(jsonResultSys);
        if (customerJsonDefauit != null && customerJsonDefauit.size() >0){
            for (int i = 0; i < customerJsonDefauit.size(); i++) {
                // Each element is turned to text and parsed again as an object; elements that
                // parse to null are skipped.
                JSONObject jsonDefInfo = JSON.parseObject(customerJsonDefauit.get(i).toString());
                if (jsonDefInfo != null) {
                    CustomAttrs proDefInfo = new CustomAttrs();
                    // System entries use the key ID in capitals and also carry keyId, keyName,
                    // type, guid and category, which the custom entries below do not set.
                    proDefInfo.id= jsonDefInfo.getIntValue("ID");
                    proDefInfo.keyId= jsonDefInfo.getIntValue("keyId");
                    proDefInfo.name = jsonDefInfo.getString("title");
                    proDefInfo.keyName = jsonDefInfo.getString("keyName");
                    proDefInfo.inputHint = "";
                    proDefInfo.custType = jsonDefInfo.getIntValue("type");
                    // Every row from either array gets the same fixed settings: type 3, isinput 0,
                    // isRequired 0, a transparent icon, and empty hint and label text.
                    proDefInfo.type = 3;
                    proDefInfo.isinput = 0;
                    proDefInfo.auIcon = R.drawable.transparent;
                    proDefInfo.auStr = "";
                    proDefInfo.choiseId = jsonDefInfo.getIntValue("valueid");
                    // The current value comes from value here, with valueid as the chosen id.
                    proDefInfo.inputStr = jsonDefInfo.getString("value");
                    proDefInfo.isRequired = 0;
                    proDefInfo.ishide = jsonDefInfo.getIntValue("status");
                    proDefInfo.guid = jsonDefInfo.getIntValue("guid");
                    proDefInfo.number = jsonDefInfo.getIntValue("number");
                    proDefInfo.category = jsonDefInfo.getIntValue("category");
                    mInfoList.add(proDefInfo);
                }
            }
        }

        JSONArray customerJsonDefine = JSON.parseArray(jsonResultDefine);
        if (customerJsonDefine != null && customerJsonDefine.size() >0){
            for (int i = 0; i < customerJsonDefine.size(); i++) {
                JSONObject jsonDefInfo = JSON.parseObject(customerJsonDefine.get(i).toString());
                if (jsonDefInfo != null) {
                    CustomAttrs proDefInfo = new CustomAttrs();
                    // Custom entries use a lower-case id key instead.
                    proDefInfo.id = jsonDefInfo.getIntValue("id");
                    proDefInfo.name = jsonDefInfo.getString("title");
                    proDefInfo.inputHint = "";
                    proDefInfo.type = 3;
                    proDefInfo.isinput = 0;
                    proDefInfo.auIcon = R.drawable.transparent;
                    proDefInfo.auStr = "";
                    // This empty value is replaced a few lines down by remark, so the shown text
                    // for a custom field is its remark.
                    proDefInfo.inputStr = "";
                    proDefInfo.isRequired = 0;
                    proDefInfo.ishide = jsonDefInfo.getIntValue("status");
                    proDefInfo.number = jsonDefInfo.getIntValue("number");
                    proDefInfo.customLabelDataID = jsonDefInfo.getIntValue("customLabelDataID"); //客户自定义字段数据Id
                    proDefInfo.choiseId = jsonDefInfo.getIntValue("customLableItemInfo");        //客户自定义字段Id
                    proDefInfo.choiseIdStr = jsonDefInfo.getString("muliteItemID");              //客户自定义字段list的实体ID
                    proDefInfo.inputStr = jsonDefInfo.getString("remark");                       //备注信息

                    // childList is always created, so it is empty rather than null when childRows
                    // is missing or empty.
                    proDefInfo.childList = new ArrayList<>();
                    JSONArray childArray = jsonDefInfo.getJSONArray("childRows");
                    if (childArray != null && childArray.size() >0) {
                        for (int index = 0; index < childArray.size(); index ++) {
                            JSONObject childObj = childArray.getJSONObject(index);
                            // Each child row keeps its id, its isCheck flag as checkStatus,
                            // remark, code and selected label data.
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = childObj.getIntValue("id");
                            bean.checkStatus = childObj.getIntValue("isCheck");
                            bean.remark = childObj.getString("remark");
                            bean.code = childObj.getString("code");
                            bean.labelData = childObj.getString("selectCustomLabelData");
                            proDefInfo.childList.add(bean);
                        }
                    }
                    mInfoList.add(proDefInfo);
                }
            }
        }

        // The adapter gets the list after both arrays are read; the list is not changed again in
        // this class.
        mInfoAdapter = new DefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mCustomerInfo.setAdapter(mInfoAdapter);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_datum_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);

        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Status 200 needs no action; any other status shows the server message through
            // alertFins.
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "客户资料";
    }
}
