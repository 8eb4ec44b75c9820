/*
 * Shows one designer's profile and case list. onCreate wires an ArrayAdapter over caseTitles and
 * requests the designer detail by the id in the "data" bundle. onSuccess fills the text views and
 * avatar, then rebuilds caseTitles and caseIds in step. A tap maps the list position through
 * caseIds to open CaseDetailsActivity.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 设计师信息: 设计师 (data 的 id) 的资料与其设计案例, 点案例打开案例详情
 */
public class DesignerInformationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Parallel to caseIds: index i of both lists is the same case, which onItemClick relies on.
     */
    private ArrayList<String> caseTitles = new ArrayList<>();
    private ArrayList<Integer> caseIds = new ArrayList<>();
    private ArrayAdapter<String> caseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListViewScroll caseList = (ListViewScroll) findViewById(R.id.case_list);
        // The adapter reads caseTitles directly, so onSuccess edits that list in place and then
        // notifies.
        caseAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, caseTitles);
        caseList.setAdapter(caseAdapter);
        caseList.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // The "data" bundle extra must be present; the reply comes back under Config.GETDATA_CODE.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=designerDetail&id="
                + getIntent().getBundleExtra("data").getInt("id"), Config.GETDATA_CODE, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Same index into caseIds as the tapped title, e.g. position 2 opens caseIds.get(2).
        bundle.putInt("id", caseIds.get(position));
        startActivity(new Intent(this, CaseDetailsActivity.class).putExtra("data", bundle));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // On a non-200 reply only the message is shown, and views and cases keep their previous
        // contents.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // "data" is read without a null check.
        JSONObject data = obj.getJSONObject("data");
        ((TextView) findViewById(R.id.designer_name_tx)).setText(data.getString("name"));
        ((TextView) findViewById(R.id.designer_position_tx)).setText(data.getString("position"));
        ((TextView) findViewById(R.id.designer_years_tx)).setText("从业年限：" + data.getString("workyears"));
        ((TextView) findViewById(R.id.designer_style_tx)).setText("擅长风格：" + data.getString("style"));
        ((TextView) findViewById(R.id.designer_intro_tx)).setText(data.getString("intro"));
        // The avatar path is resolved to a full URL; userhead_portrait is the placeholder shown
        // until the image loads or if it fails.
        ImagerLoaderUtil.getInstance(this).displayMyImage(Utils.getImageFileUrl(data.getString("avatars")),
                (CircleImageView) findViewById(R.id.designer_avatar_img), R.drawable.userhead_portrait);
        // Both lists are cleared together so their indices stay aligned.
        caseTitles.clear();
        caseIds.clear();
        JSONArray cases = data.getJSONArray("caseRows");
        // A missing caseRows array leaves the case list empty.
        for (int i = 0; cases != null && i < cases.size(); i++) {
            caseIds.add(cases.getJSONObject(i).getIntValue("id"));
            caseTitles.add(cases.getJSONObject(i).getString("title"));
        }
        // Refreshes the list from the rebuilt titles.
        caseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // The failure is handed to Config.setRequestFailure; the page keeps whatever it last
        // showed.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_designerinformation_activity);
    }

    @Override
    protected String setTitleString() {
        return "设计师信息";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
