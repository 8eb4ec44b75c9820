/*
 * Loads a report from a path passed in the Intent and lays it out as a table with a frozen first
 * column, using three RecyclerViews. One horizontal list shows the column names (lineList), one
 * vertical list shows the first column (titleList), and one horizontal list holds the remaining
 * columns, with one inner list per column (contentList). onSuccess with code 355 checks the status
 * and passes the raw JSON to ReportAsync, whose onPostExecute runs Bind on the main thread to fill
 * the three lists and refresh their adapters. The header and content lists mirror each other's
 * horizontal scrolling. A "request_customer" broadcast carrying a projectInfo id starts a check
 * with code 732; on success it opens the customer detail screen.
 */
package com.mobile.cloudcubic.home.custom_report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;
import com.mobile.cloudcubic.home.custom_report.adapter.ReportContentAdapter;
import com.mobile.cloudcubic.home.custom_report.adapter.ReportLineAdapter;
import com.mobile.cloudcubic.home.custom_report.adapter.ReportTitleAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 报表横版展示
 */
public class ReportLandscapeActivity extends BaseActivity{
    private RecyclerView lineRecyv,titleRecyv,contentRecyv;
    private ReportLineAdapter lineAdapter;
    private ReportTitleAdapter titleAdapter;
    private ReportContentAdapter contentAdapter;
    private BroadCast mBroadReceiver;
    private ArrayList<CollectInfo> lineList = new ArrayList<>();
    private ArrayList<CollectInfo> titleList = new ArrayList<>();
    /**
     * Column-major storage: contentList.get(i) holds the cells of column i, one per row. Index 0
     * is an empty list, because column 0 goes to titleList, which keeps positions aligned with
     * lineList.
     */
    private ArrayList<ArrayList<CollectInfo>> contentList = new ArrayList<>();
    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        setTitleContent(getIntent().getStringExtra("title"));
        // Hides the shared title bar; report_back_view takes over the back action.
        findViewById(R.id.all_operationtitle_linear).setVisibility(View.GONE);
        findViewById(R.id.report_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("request_customer");
        // Registered for the activity's lifetime and unregistered in onDestroy.
        registerReceiver(mBroadReceiver, filter);

        lineRecyv = (RecyclerView) findViewById(R.id.recyv_line);
        lineRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        titleRecyv = (RecyclerView) findViewById(R.id.recyv_title);
        titleRecyv.setLayoutManager(new LinearLayoutManager(this));
        contentRecyv = (RecyclerView) findViewById(R.id.recyv_content);
        contentRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        lineAdapter = new ReportLineAdapter(this, lineList, true);
        lineRecyv.setAdapter(lineAdapter);

        titleAdapter = new ReportTitleAdapter(this, titleList, false);
        titleRecyv.setAdapter(titleAdapter);
        contentAdapter = new ReportContentAdapter(this, contentList);
        contentRecyv.setAdapter(contentAdapter);

        lineRecyv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards only while this list is being dragged or flung. The other list's
                // scrollBy fires its own onScrolled while its state is idle, so the mirrored
                // movement is not sent back and the two lists do not drive each other in a loop.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    contentRecyv.scrollBy(dx, dy);//表头滑动带动下面的recyclerView一起滑动
                }
            }
        });
        contentRecyv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    lineRecyv.scrollBy(dx, dy);//内容滑动带动表头一起滑动
                }
            }
        });

        setLoadingDiaLog(true);
        // Appends "&rowNum=200", so the passed path must already contain a query string. The reply
        // returns under code 355, and the dialog stays up until Bind has finished.
        _Volley().volleyStringRequest_GET(getIntent().getStringExtra("path")+"&rowNum=200", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_custom_report_report_landscape_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(final String json, int requestCode) {
        // On status 200 the dialog is not hidden here; ReportAsync hides it after Bind has filled
        // the table.
        if (requestCode == 355){
            JSONObject object = Utils.jsonIsTrue(json);
            if (object.getIntValue("status") == 200){
                new ReportAsync().execute(json);
            }else
                DialogBox.alertFins(this, object.getString("msg"));
        }else if (requestCode == 732){
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(json);
            if (object.getIntValue("status") == 200){
                JSONObject object1 = JSON.parseObject(object.getString("data"));

                Intent detail = new Intent(ReportLandscapeActivity.this, CustomerDefineDetailsNewActivity.class);
                detail.putExtra("id", object1.getIntValue("id")); //项目Id
                // projectType 2 or 6 maps to custType 1 and every other type maps to 3. For
                // example, projectType 6 sends custType 1 and number "6"; projectType 4 sends
                // custType 3 and number "4".
                if (object1.getIntValue("projectType") == 2 || object1.getIntValue("projectType") == 6)
                    detail.putExtra("custType", 1);
                else
                    detail.putExtra("custType", 3);
                detail.putExtra("number", object1.getIntValue("projectType")+"");
                detail.putExtra("custlistType", "8");
                startActivity(detail);
            }else
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
        }
    }
    @Override
    public void onFailure(Object json, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, json);
    }

    /**
     * Works in two passes. First, "items" supplies the column names in order. "projectInfo" and
     * "id" are skipped, and the first remaining name is also written to tv_name1 while that view
     * is empty. Second, for each column it walks every row: column 0 values become titleList
     * entries, and later columns become cells that carry the value, the column name and the row's
     * projectInfo. Example: items ["id","Name","Amount","projectInfo"] and rows
     * [{Name:"A",Amount:"5",projectInfo:"9"}] give lineList [Name, Amount], titleList [A/9] and
     * contentList [[], [5/Amount/9]].
     */
    public void Bind(String json){
        JSONObject object = Utils.jsonIsTrue(json);
        JSONObject object1 = JSON.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(object1.getString("items"));
        if (array!=null){
            for (int i = 0;i<array.size();i++){
                if (!"projectInfo".equals(array.get(i).toString())) {
                    if (!array.get(i).toString().equals("id")) {
                        CollectInfo temp = new CollectInfo();
                        temp.name = array.get(i).toString();
                        if (TextUtils.isEmpty(getTextView(R.id.tv_name1).getText().toString()))
                            getTextView(R.id.tv_name1).setText(array.get(i).toString());
                        lineList.add(temp);
                    }
                }
            }
        }
        JSONArray array1 = JSON.parseArray(object1.getString("rows"));
        if (array1!=null){
            // Outer loop runs over columns and inner loop over rows, so each pass of the outer
            // loop builds one whole column list.
            for (int i = 0;i<lineList.size()+0;i++){
                ArrayList<CollectInfo> temp = new ArrayList<>();
                for (int j = 0;j<array1.size();j++){
                    JSONObject object2 = array1.getJSONObject(j);
                    if (object2!=null){
                        if (i == 0){
                            CollectInfo titleCollect = new CollectInfo();
                            titleCollect.projectInfo = object2.getString("projectInfo");
                            titleCollect.name = object2.getString(lineList.get(i).name);
                            titleList.add(titleCollect);
                        }else{
                            CollectInfo temp1 = new CollectInfo(object2.getString(lineList.get(i).name));
                            temp1.lineName = lineList.get(i).name;
                            temp1.projectInfo = object2.getString("projectInfo");
                            temp.add(temp1);
                        }
                    }
                }
                contentList.add(temp);
            }
        }
        // All three adapters are refreshed together so the header, first column and body show the
        // same data.
        lineAdapter.notifyDataSetChanged();
        titleAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * doInBackground returns its input unchanged. The real work happens in onPostExecute on the
     * main thread, where Bind can touch views and adapters and the dialog is closed only after the
     * table is filled.
     */
    class ReportAsync extends AsyncTask<String,Integer,String> {
        @Override
        protected String doInBackground(String... strings) {
            return strings[0];
        }

        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);
            Bind(s);
            setLoadingDiaLog(false);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mBroadReceiver);
    }

    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts without a projectInfo id. Otherwise it shows the dialog and
            // requests the permission check for that project with the stored company code; the
            // reply arrives under code 732.
            if (intent.getAction().equals("request_customer")) {
                if (TextUtils.isEmpty(intent.getStringExtra("projectInfo")))
                    return;
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/CommanManage/GetCheckPower?action=checkistoclientdetail&projectId="+intent.getStringExtra("projectInfo")
                        +"&isAppProjectId=0&CompanyCode="+ SharePreferencesUtils.getBasePreferencesStr(ReportLandscapeActivity.this, "permission_params_companycode"),732, ReportLandscapeActivity.this);
            }
        }
    }

    /**
     * Starts at 1, so the first paged request made by the handler below asks for page 2.
     */
    private int pageIndex = 1;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On message 1, advances pageIndex and requests the path again with code 355, so the
            // reply goes through Bind once more.
            if(msg.what == 1){
                pageIndex++;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET(getIntent().getStringExtra("path")+"&rowNum=50&rowNum="+pageIndex, 355, ReportLandscapeActivity.this);
            }
        }
    };
}
