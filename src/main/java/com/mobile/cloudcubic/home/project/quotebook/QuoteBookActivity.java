/*
 * Loads every quote book of one project in a single request and shows them as cards in a
 * RecyclerView inside a pull-to-refresh scroll view. The project id comes from the "data" bundle
 * of the launching intent. getData posts it, and onSuccess passes a status-200 reply to Bind. Bind
 * rebuilds setStrat from scratch, attaching each book's image and PDF files, switches between the
 * list and the empty-state image, and notifies QuoteBookAdapter, which reads the same list. There
 * is no paging: pull-down reloads everything, and pull-up only ends the gesture.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

public class QuoteBookActivity extends BaseActivity {
    /**
     * Read once in onCreate. The launching intent must carry a "data" bundle, because
     * getBundleExtra returns null otherwise and onCreate fails.
     */
    private int ProjectId;
    private PullToRefreshScrollView mScrollView;
    private RecyclerView gencenter_list;
    private QuoteBookAdapter qutAdapter;
    /**
     * Shared by reference with qutAdapter, so Bind only clears and refills it and never replaces
     * it.
     */
    private List<QuoteBook> setStrat = new ArrayList<>();
    private ImageView nocontentImg;

    /**
     * Scratch lists used while parsing. Bind gives each book new instances, so after a load these
     * fields point at the last book's lists.
     */
    private List<Attach> setatt=new ArrayList<>();

    private List<Attach> setpdf=new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_quotebook_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = this.getIntent().getBundleExtra("data");
        ProjectId = bundle.getInt("id");

        gencenter_list = (RecyclerView) findViewById(R.id.gencenter_list);
        nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
        // The empty-state image fills the width, and its height is worked out from the 0.54
        // factor.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                Utils.getUISize(this, 0.54));
        nocontentImg.setLayoutParams(params);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The whole list arrives in one response, so pull-up has nothing more to load and
                // just ends the refresh.
                mScrollView.onRefreshComplete();
            }
        });
        qutAdapter = new QuoteBookAdapter(this,setStrat);
        qutAdapter.setIsLayoutType(false);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        gencenter_list.setLayoutManager(layoutManager);
        gencenter_list.setAdapter(qutAdapter);
        // Leaves scrolling to the outer pull-to-refresh scroll view instead of the RecyclerView
        // scrolling on its own.
        gencenter_list.setNestedScrollingEnabled(false);
        getData();
    }


    private void getData() {
        setLoadingDiaLog(true);
        // Posts projectId as JSON. Tag 355 routes the reply to the branch in onSuccess.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/MyConstructionSite/GetProposedBookInfoItemList", 355,
                mapParameter(put("projectId", ProjectId)), this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull indicator for every reply, including errors.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject bean = Utils.jsonIsTrue(result);
            if (bean.getIntValue("status")==200)
            {
                // Bind parses the full response text again to reach data.rows.
                Bind(result);
            }else DialogBox.alert(this,bean.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object volleyError, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, volleyError);
    }


    /**导航点击响应*/
    @Override
    protected void onIntentClick(View v) {
    }

    /**返回效果*/
    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected String setTitleString() {
        return "报价图";
    }
    public void Bind(String json) {
        // Clears everything first so that a reload replaces the cards instead of duplicating them.
        setStrat.clear();
        setatt.clear();
        setpdf.clear();
        // The array sits under "rows" inside the "data" object. A missing or empty array leaves
        // setStrat empty, which shows the empty-state image.
        JSONArray array = JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("rows"));
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsObject = JSON.parseObject(array.get(i).toString());

                if (jsObject != null) {
                    int Id = jsObject.getIntValue("id");
                    String Name = jsObject.getString("name");
                    int count = jsObject.getIntValue("count");
                    int status = jsObject.getIntValue("status");
                    String statusStr=jsObject.getString("statusStr");
                    String createTime = jsObject.getString("createTime");

                    // each quote book keeps its own attachment lists
                    setatt = new ArrayList<>();
                    setpdf = new ArrayList<>();

                    // Each entry in "imagesRows" gives a file path ("imagePath") and a "houzhui"
                    // value for an Attach.
                    JSONArray attachnent = JSON.parseArray(jsObject.getString("imagesRows"));
                    if (attachnent != null && attachnent.size() > 0) {
                        for (int j = 0; j < attachnent.size(); j++) {
                            JSONObject attachobject = JSON.parseObject(attachnent.get(j).toString());
                            String imgpath = attachobject.getString("imagePath");
                            String imgname = attachobject.getString("houzhui");
                            Attach _at = new Attach(imgpath,imgname);
                            setatt.add(_at);
                        }
                    }

                    // "pdfList" entries have the same fields and fill the book's second list.
                    JSONArray pdfarray = JSON.parseArray(jsObject.getString("pdfList"));
                    if (pdfarray != null && pdfarray.size() > 0) {
                        for (int j = 0; j < pdfarray.size(); j++) {
                            JSONObject attachobject = JSON.parseObject(pdfarray.get(j).toString());
                            String imgpath = attachobject.getString("imagePath");
                            String imgname = attachobject.getString("houzhui");
                            Attach _at = new Attach(imgpath,imgname);
                            setpdf.add(_at);
                        }
                    }

                    // The book keeps references to the two lists just built. The adapter reads
                    // them to fill its image and PDF grids.
                    QuoteBook qutebook = new QuoteBook(Id,Name,count,status,statusStr,createTime,setatt,setpdf);
                    setStrat.add(qutebook);
                }
            }
        }
        // Shows the placeholder image instead of the list when nothing was parsed.
        if (setStrat.size()==0){
            nocontentImg.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        }else {
            nocontentImg.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        qutAdapter.notifyDataSetChanged();
    }
}
