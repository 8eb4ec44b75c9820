/*
 * Loads a project's effect-image list from the server and shows it as a three-column image grid
 * inside a pull-to-refresh scroll view, or shows a placeholder image when the list is empty.
 * onCreate sizes the views, wires the refresh gestures and calls getData, which posts the project
 * id with request code 355. The base activity then calls back onSuccess or onFailure, and a
 * successful reply goes to Bind. Bind refills the shared setimage list, swaps grid and placeholder
 * visibility, and attaches a new adapter whose item click opens the tapped image among all loaded
 * paths.
 */
package com.mobile.cloudcubic.home.project.design;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerOnItemListener;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DesignSketchActivity extends BaseActivity {
    private ImageFetcher mImageFetcher;
    private ImageView nocontentImg;
    private RecyclerView sketch_grid;
    /**
     * Bind clears and refills this list in place, and the adapter and the click handler both read
     * it, so they always see the latest result.
     */
    private List<Sketch> setimage=new ArrayList<Sketch>();
    private PullToRefreshScrollView mScrollView;
    private int ProjectId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a Bundle under data; if the id key is missing,
        // Bundle.getInt returns 0, which is then sent as the project id.
        ProjectId=getIntent().getBundleExtra("data").getInt("id");
        sketch_grid=findViewById(R.id.sketch_grid);
        nocontentImg=findViewById(R.id.nocontent_img);
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.54));
        nocontentImg.setLayoutParams(params);
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 3);
        sketch_grid.setLayoutManager(manager);
        SpacesItemDecoration decoration= new SpacesItemDecoration(10);
        sketch_grid.addItemDecoration(decoration);
        // With nested scrolling off, the grid does not take scroll gestures itself and moves
        // together with the surrounding scroll view.
        sketch_grid.setNestedScrollingEnabled(false);
        //按屏幕宽度设置列表宽度，高度自适应
        RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)sketch_grid.getLayoutParams();
        // For example, if dynamicWidth reports 1080, the width becomes (int)(1080 × 0.955) = 1031
        // pixels.
        param.width=(int)(DynamicView.dynamicWidth(DesignSketchActivity.this)*0.955);
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sketch_grid.setLayoutParams(param);
        //获取imagefetcher
        mImageFetcher = new ImageFetcher(this, 240);
        mImageFetcher.setLoadingImage(R.drawable.loadin);
        mImageFetcher.setExitTasksEarly(false);
        mScrollView=findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The whole list comes in one request, so pulling up only ends the refresh
                // indicator.
                mScrollView.onRefreshComplete();
            }
        });
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_design_designsketch_main);
    }

    @Override
    protected String setTitleString() {
        return "效果图";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }
    private void getData(){
        // The loading dialog opened here is closed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // Code 355 tags this request so onSuccess can recognise its reply; pId carries the project
        // id taken from the intent.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/MyConstructionSite/GetProgrammeList",
                355, mapParameter(put("pId", ProjectId)),this);
    }

    @Override
    public void onSuccess(String strResult, int netCode) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped before any checks, so it also ends when the status is
        // not 200.
        mScrollView.onRefreshComplete();
        if (netCode==355){
            JSONObject jsonObj = Utils.jsonIsTrue(strResult);
            // Only status 200 binds data; otherwise the server's msg is shown in an alert and the
            // current grid stays as it was.
            if(jsonObj.getIntValue("status")== 200) {
                Bind(strResult);
            }else{
                DialogBox.alert(this, jsonObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int netCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    public void Bind(String strResult){
        String data=JSON.parseObject(strResult).getString("data");
        JSONObject json=JSON.parseObject(data);
        // Clearing first makes a refresh replace the items instead of appending to them.
        setimage.clear();
        JSONArray json_data =JSON.parseArray(json.getString("rows"));
        // A reply without rows leaves the list empty, which shows the placeholder below.
        if(json_data!=null){
            for(int j=0;j< json_data.size();j++){
                JSONObject info=JSON.parseObject(json_data.get(j).toString());
                if(info!=null){
                    Sketch s=new Sketch();
                    s.id = info.getIntValue("id");
                    s.path = info.getString("path");
                    s.title = info.getString("title");
                    setimage.add(s);
                }
            }
        }
        if(setimage.size()==0){
            nocontentImg.setVisibility(View.VISIBLE);
            sketch_grid.setVisibility(View.GONE);
        }else{
            nocontentImg.setVisibility(View.GONE);
            sketch_grid.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every bind, wrapping the same setimage list.
        final GeneralGalleryAdapter gallery_adapter=new GeneralGalleryAdapter(this, setimage);
        sketch_grid.setAdapter(gallery_adapter);
        //设置监听事件
        gallery_adapter.setOnItemClickListener(new RefreshRecyclerOnItemListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<FileProjectDynamic> items=new ArrayList<FileProjectDynamic>();//效果图集合
                // Paths are copied in list order, so the clicked position is also the index of
                // that image in items; for example, tapping the second of three cells passes
                // position 1 with three urls.
                for(int j=0;j<setimage.size();j++){
                    FileProjectDynamic pan=new FileProjectDynamic();
                    pan.url = setimage.get(j).path;
                    items.add(pan);
                }
                //查看所点击的效果图
                FileLoaderUtil.getInstance(DesignSketchActivity.this).mFindFile(items, position, "效果图存图");
            }
        });
    }
}
