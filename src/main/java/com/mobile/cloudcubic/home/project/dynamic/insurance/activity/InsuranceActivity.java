/*
 * Shows an insurance purchase form for one project and submits it. Company, contact and project
 * fields are filled from the server: either at once from a project id passed in the intent
 * (request 357), or after the user picks a project in ChoseProjectActivity and the project list is
 * searched by its name (request 355). The region is chosen through a PCA3LevelLinkageUtils dialog
 * fed by the address list (request 732). Submission checks the required fields and posts to
 * NewBuyInsurance (request 20872), whose returned url opens in InsuranceWebViewActivity. projectId
 * is shared by every step, and isSubmit blocks a second post while one is pending.
 */
package com.mobile.cloudcubic.home.project.dynamic.insurance.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.customer.addcustom.utils.PCA3LevelLinkageUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * explain:立即投保界面
 */
public class InsuranceActivity extends BaseActivity implements View.OnClickListener, PCA3LevelLinkageUtils.SelectPCAI {
    /**
     * Built on the first address-list response and reused afterwards, so later responses only show
     * its existing dialog again.
     */
    private PCA3LevelLinkageUtils mPCA;//投标所在地
    /**
     * Zero means no project is chosen yet; the project row is then clickable and submission is
     * refused.
     */
    private int projectId;//项目id
    /**
     * True while no purchase request is pending; cleared just before posting and set back in the
     * 20872 response branch or in onFailure.
     */
    private boolean isSubmit = true;//是否提交数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        projectId = getIntent().getIntExtra("projectId", 0);
        getTextView(R.id.project_name_text).setText(getIntent().getStringExtra("projectName"));

        // A project passed in by the caller is fixed: the name row gets no click listener and the
        // details are loaded at once; otherwise the user must pick one first.
        if (projectId == 0)
            findViewById(R.id.project_name_linear).setOnClickListener(this);//项目名称选择
        else {
            setLoadingDiaLog(true);
            // The response is handled by the 357 branch of onSuccess.
            _Volley().ok_http_netCodeRequest_GET_JSON("/api/Y_project/GetGongdiProjectTab?isRrefresh=0&isAndroid=1&projectId=" + projectId,
                    357, this);
        }
        findViewById(R.id.province_city_county_text).setOnClickListener(this);//选择地址
        findViewById(R.id.determine_btn).setOnClickListener(this);//确定提交

        ((EditText) findViewById(R.id.project_address_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //地址数据改变
                if (findViewById(R.id.project_address_linear).getVisibility() == View.VISIBLE && s.length() > 0) {
                    findViewById(R.id.project_address_linear).setVisibility(View.GONE);
                    getTextView(R.id.project_address_text).setHint("请输入项目地址");
                    getTextView(R.id.project_address_text).setBackgroundResource(R.drawable.munifame_grayborder_white_radius2);
                }
            }
        });

        ((EditText) findViewById(R.id.project_area_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //建筑面积输入修改
                if (findViewById(R.id.project_area_linear).getVisibility() == View.VISIBLE && s.length() > 0) {
                    findViewById(R.id.project_area_linear).setVisibility(View.GONE);
                    getTextView(R.id.project_area_text).setHint("请输入建筑面积");
                    getTextView(R.id.project_area_text).setBackgroundResource(R.drawable.munifame_grayborder_white_radius2);
                }
            }
        });
    }

    @Override
    protected void onCreateView(Bundle paramBundle) {
        setContentView(R.layout.home_project_dynamic_insurance_insurance_activity);
    }

    @Override
    protected String setTitleString() {
        return "立即投保";
    }

    @Override
    protected void onBackClick(View backImage) {
        finish();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Fills every field from the single project object; the region is always joined with two
        // slashes, whatever the three parts hold.
        if (requestCode == 357) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(obj.getString("data"));
                getTextView(R.id.company_name_text).setText(data.getString("companyWholeName"));
                getTextView(R.id.social_credit_text).setText(data.getString("companyNumber"));
                getTextView(R.id.contacts_text).setText(data.getString("InsureContact"));
                getTextView(R.id.contacts_tell_text).setText(data.getString("InsurePhone"));
                getTextView(R.id.contacts_email_text).setText(data.getString("InsureMail"));
                getTextView(R.id.contacts_address_text).setText(data.getString("InsureAddress"));
                getTextView(R.id.project_text).setText(data.getString("projectName"));
                getTextView(R.id.engineering_cost_text).setText("¥ " + data.getString("sgMoney"));
                getTextView(R.id.province_city_county_text).setText(data.getString("province") + "/" + data.getString("city") + "/" + data.getString("county"));
                getTextView(R.id.project_address_text).setText(data.getString("address"));
                getTextView(R.id.project_area_text).setText(data.getString("area"));
            } else
                DialogBox.alert(this, obj.getString("msg"));
        } else if (requestCode == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // The keyword search can return several projects, so the rows are scanned for the
                // one whose id equals the chosen projectId. Only the first match is used, and if
                // none matches the fields keep their old text. A non-200 status is ignored here
                // without an alert.
                JSONArray mArray = JSON.parseArray(JSON.parseObject(obj.getString("data")).getString("rows"));
                if (mArray != null)
                    for (int i = 0; mArray.size() > i; i++) {
                        JSONObject mData = JSON.parseObject(mArray.get(i).toString());
                        if (mData != null && mData.getIntValue("id") == projectId) {
                            getTextView(R.id.company_name_text).setText(mData.getString("companyWholeName"));
                            getTextView(R.id.social_credit_text).setText(mData.getString("companyNumber"));
                            getTextView(R.id.contacts_text).setText(mData.getString("InsureContact"));
                            getTextView(R.id.contacts_tell_text).setText(mData.getString("InsurePhone"));
                            getTextView(R.id.contacts_email_text).setText(mData.getString("InsureMail"));
                            getTextView(R.id.contacts_address_text).setText(mData.getString("InsureAddress"));
                            getTextView(R.id.project_text).setText(mData.getString("projectName"));
                            getTextView(R.id.engineering_cost_text).setText("¥ " + mData.getString("sgMoney"));
                            // A slash is added only after a non-empty province or city. For
                            // example, "A", "B", "C" gives "A/B/C", and "A", "B", "" gives "A/B/".
                            String vProvince = "", vCity = "";
                            if (!TextUtils.isEmpty(mData.getString("province")))
                                vProvince = "/";
                            if (!TextUtils.isEmpty(mData.getString("city")))
                                vCity = "/";

                            getTextView(R.id.province_city_county_text).setText(mData.getString("province") + vProvince
                                    + mData.getString("city") + vCity + mData.getString("county"));
                            getTextView(R.id.project_address_text).setText(mData.getString("address"));
                            getTextView(R.id.project_area_text).setText(mData.getString("area"));
                            break;
                        }
                    }
            }
        } else if (requestCode == 732) {//地址返回
            // The raw address-list response is handed to PCA3LevelLinkageUtils, which calls
            // selectPCA when a region is picked. Any exception is swallowed, so a bad list just
            // leaves no dialog.
            try {
                if (mPCA == null) {
                    mPCA = new PCA3LevelLinkageUtils().showDayDialog(this, this, result);
                } else {
                    if (mPCA.dialog != null)
                        mPCA.dialog.show();
                }
            } catch (Exception ex) {
            }
        } else if (requestCode == 20872) {//购买保险返回数据
            // Reset first so the button works again after an error or after the user comes back
            // from the web page.
            isSubmit = true;
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(obj.getString("data"));
                // The url travels as the "path" extra; the web activity loads it as a page only
                // when it contains "http".
                startActivity(new Intent(this, InsuranceWebViewActivity.class)
                        .putExtra("path", data.getString("url"))
                        .putExtra("title", "立即投保"));
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object errorMsg, int requestCode) {
        setLoadingDiaLog(false);
        // Runs for any request code, so a failed purchase post also unlocks the submit button.
        isSubmit = true;
        Config.setRequestFailure(this, errorMsg);
    }

    //地址接口回调
    @Override
    public void selectPCA(String province, String city, String area) {
        // Always writes three parts separated by "/", the format the submit step splits.
        getTextView(R.id.province_city_county_text).setText(province + "/" + city + "/" + area);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.project_name_linear://项目名称选择
                // The picked project comes back through onActivityResult under request code 14424.
                startActivityForResult(new Intent(this, ChoseProjectActivity.class).putExtra("isSign", 4), 14424);
                break;
            case R.id.province_city_county_text://投标所在区域
                setLoadingDiaLog(true);
                // Each tap requests the list again, even when mPCA already exists; the 732 branch
                // then reuses the dialog.
                _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=addresslist", 732, this);
                break;
            case R.id.determine_btn:
                //判断获取项目
                if (projectId == 0) {
                    DialogBox.alert(this, "请选择项目");
                    return;
                }
                // The first six fields are shown read-only from server data, so their missing
                // names are collected into one message asking the administrator to complete them.
                // Names are joined with "、": for example, an empty contact and email give
                // "联系人、联系邮箱信息不全，请联系管理员完善信息".
                boolean mStart = true;
                String mErrorStr = "";
                //判断必填字段
                if (TextUtils.isEmpty(getTextView(R.id.company_name_text).getText().toString())) {
                    mErrorStr = "公司名称";
                    mStart = false;
                }
                if (TextUtils.isEmpty(getTextView(R.id.social_credit_text).getText().toString())) {
                    if (TextUtils.isEmpty(mErrorStr))
                        mErrorStr = "统一社会信用代码";
                    else
                        mErrorStr += "、统一社会信用代码";
                    mStart = false;
                }
                if (TextUtils.isEmpty(getTextView(R.id.contacts_text).getText().toString())) {
                    if (TextUtils.isEmpty(mErrorStr))
                        mErrorStr = "联系人";
                    else mErrorStr += "、联系人";
                    mStart = false;
                }
                if (TextUtils.isEmpty(getTextView(R.id.contacts_tell_text).getText().toString())) {
                    if (TextUtils.isEmpty(mErrorStr))
                        mErrorStr = "联系电话";
                    else mErrorStr += "、联系电话";
                    mStart = false;
                }
                if (TextUtils.isEmpty(getTextView(R.id.contacts_email_text).getText().toString())) {
                    if (TextUtils.isEmpty(mErrorStr))
                        mErrorStr = "联系邮箱";
                    else mErrorStr += "、联系邮箱";
                    mStart = false;
                }
                if (TextUtils.isEmpty(getTextView(R.id.contacts_address_text).getText().toString())) {
                    if (TextUtils.isEmpty(mErrorStr))
                        mErrorStr = "联系地址";
                    else mErrorStr += "、联系地址";
                    mStart = false;
                }
                if (TextUtils.isEmpty(getTextView(R.id.province_city_county_text).getText().toString())) {
                    if (TextUtils.isEmpty(mErrorStr))
                        mErrorStr = "所在区域";
                    else mErrorStr += "、所在区域";
                    mStart = false;
                }
                // Address and area are edited by the user, so they are not named in the message
                // but marked inline with the warning row and a red border. If only these two are
                // empty, mErrorStr stays "" and the alert starts directly with "信息不全".
                if (TextUtils.isEmpty(getTextView(R.id.project_address_text).getText().toString())) {
                    findViewById(R.id.project_address_linear).setVisibility(View.VISIBLE);
                    getTextView(R.id.project_address_text).setHint("");
                    getTextView(R.id.project_address_text).setBackgroundResource(R.drawable.munifame_redborder_white_radius2);
                    mStart = false;
                }
                if (TextUtils.isEmpty(getTextView(R.id.project_area_text).getText().toString())) {
                    findViewById(R.id.project_area_linear).setVisibility(View.VISIBLE);
                    getTextView(R.id.project_area_text).setHint("");
                    getTextView(R.id.project_area_text).setBackgroundResource(R.drawable.munifame_redborder_white_radius2);
                    mStart = false;
                }

                if (!mStart) {
                    DialogBox.alert(this, mErrorStr + "信息不全，请联系管理员完善信息");
                    return;
                }
                //提交数据
                if (isSubmit) {
                    isSubmit = false;
                    // 区域可能缺少市或区，缺少的部分按空串提交
                    String[] mArea = getTextView(R.id.province_city_county_text).getText().toString().split("/", -1);
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/Insurance/NewBuyInsurance",
                            20872, mapParameter(
                                    put("address", getTextView(R.id.project_address_text).getText().toString()),
                                    put("projectId", projectId),
                                    put("area", getTextView(R.id.project_area_text).getText().toString()),
                                    put("province", mArea[0]),
                                    put("city", mArea.length > 1 ? mArea[1] : ""),
                                    put("county", mArea.length > 2 ? mArea[2] : "")
                            ), this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code 5414 is handled, and data is read without a null check.
        // The picked name is then used as the search keyword, and the response is matched by id in
        // the 355 branch.
        if (requestCode == 14424 && resultCode == 5414) {
            projectId = data.getIntExtra("projectId", 0);
            getTextView(R.id.project_name_text).setText(data.getStringExtra("projectName"));

            setLoadingDiaLog(true);
            Map<String, String> mMap = new HashMap<>();
            mMap.put("keyWord", data.getStringExtra("projectName"));
            _Volley().volleyStringRequest_POST_PAGE("/newmobilehandle/applyAccept.ashx?action=projectlist&isAll=3",
                    1, 1000, 355, mMap, this);
        }
    }

    @Override
    protected void onIntentClick(View view) {

    }
}
