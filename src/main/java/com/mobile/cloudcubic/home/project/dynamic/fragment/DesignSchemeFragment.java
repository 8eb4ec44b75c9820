/*
 * Shows one project's design images in a three-column grid inside a pull-to-refresh scroll view.
 * The project id comes from the arguments that newInstance sets, and getData sends it as pId to
 * the programme-list endpoint. getData runs on executeLoad, on pull-down and whenever a broadcast
 * with the action project_DesignScheme arrives. The response returns through onSuccess with tag
 * 357, and setContent rebuilds the Sketch list, switches between the grid and the empty-state
 * image, and installs a fresh adapter. Tapping an item opens a panorama web page when its row
 * carried an isVR value; otherwise it hands every image path to the file viewer, starting at the
 * tapped one.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.design.GeneralGalleryAdapter;
import com.mobile.cloudcubic.home.project.design.Sketch;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerOnItemListener;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DesignSchemeFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Read from the "id" argument in onCreate; it stays 0 if the fragment was created without
     * arguments.
     */
    private int id;
    /**
     * The same list object is given to GeneralGalleryAdapter and read by the click listener, so
     * clearing or refilling it changes what both see.
     */
    private List<Sketch> setimage=new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private RecyclerView sketch_grid;
    private ImageView nocontentImg;
    /**
     * Captured in onCreate and used later by FileLoaderUtil when a non-panorama item is tapped.
     */
    private Context mContext;
    // 收到广播后重新加载数据
    private BroadReceiver broad;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.home_project_dynamic_project_disign_scheme_fragment,container,false);
        Bundle bundle=getArguments();
        if(bundle!=null){
            id=bundle.getInt("id");
        }
        mContext=getActivity();
        initView(view);
        broad = new BroadReceiver();
        IntentFilter filter = new IntentFilter("project_DesignScheme");
        // The receiver is registered on the hosting activity, so onDestroy unregisters it from
        // that activity to balance this call.
        getActivity().registerReceiver(broad, filter);
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    //获取实时数据
    private void getData(){
        setLoadingDiaLog(true);
        // Tag 357 is the value onSuccess checks before handing the body to setContent.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/MyConstructionSite/GetProgrammeList", 357, mapParameter(put("pId",id)), this);
    }

    //初始化监听view
    private void initView(View view){
        sketch_grid=(RecyclerView)view.findViewById(R.id.sketch_grid);
        nocontentImg=(ImageView)view.findViewById(R.id.nocontent_img);
        // Only pack type 13 replaces the heading text; every other value keeps the text from the
        // layout.
        if(ProjectDisUtils.getAppPackType()==13){
            TextView sketch_tx=(TextView) view.findViewById(R.id.sketch_tx);
            sketch_tx.setText("三套图");
        }
        // The empty-state image gets full width and a height from Utils.getUISize with factor
        // 0.54.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(),0.54));
        nocontentImg.setLayoutParams(layoutParams);

        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(), 3);
        sketch_grid.setLayoutManager(gridLayoutManager);
        // With nested scrolling off and a wrap_content height, the grid lays out all its rows and
        // the outer pull-to-refresh scroll view does the scrolling.
        sketch_grid.setNestedScrollingEnabled(false);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(10);
        sketch_grid.addItemDecoration(spacesItemDecoration);
        //父布局
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) sketch_grid.getLayoutParams();
        layoutParams1.width = Utils.getUISize(getActivity(), 0.955);
        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sketch_grid.setLayoutParams(layoutParams1);

        mScrollView=(PullToRefreshScrollView)view.findViewById(R.id.pullScrollview);
        ScrollConstants.setAppBarScroll(getActivity(),mScrollView);
        // Both pull directions are enabled, but the pull-up handler only ends the refresh
        // indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The list is emptied and the adapter notified before the request, because the adapter
        // holds this same list and would otherwise show stale cells.
        setimage.clear();
        if(sketch_grid.getAdapter()!=null){
            sketch_grid.getAdapter().notifyDataSetChanged();
        }
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The endpoint is not paged here, so pulling up just closes the refresh indicator at once.
        mScrollView.onRefreshComplete();
    }

    //解析数据
    private void setContent(String json){
        // Any status other than 200 skips parsing and shows the server's msg in a dialog.
        JSONObject object =Utils.jsonIsTrue(json);
        if (object.getIntValue("status") == 200) {
            setimage.clear();
            JSONObject data=JSON.parseObject(object.getString("data"));
            JSONArray array=JSON.parseArray(data.getString("rows"));
            if(array!=null){
                for (int i=0;i<array.size();i++){
                    JSONObject object1=JSON.parseObject(array.get(i).toString());
                    if(object1!=null){
                        Sketch sketch=new Sketch();
                        sketch.id=object1.getIntValue("id");
                        sketch.path=object1.getString("path");
                        sketch.title=object1.getString("title");
                        // A row counts as a panorama whenever isVR is non-empty; for example isVR
                        // "" or a missing key gives 0, any text gives 1 and is kept as
                        // panoramaStr.
                        sketch.isPanorama=TextUtils.isEmpty(object1.getString("isVR"))?0:1;
                        sketch.panoramaStr=object1.getString("isVR");
                        sketch.shareTitle=object1.getString("title");
                        setimage.add(sketch);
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
            // The visibility changes above still apply, but no adapter is built once the fragment
            // has no activity.
            if(getActivity()==null){
                return;
            }
            final GeneralGalleryAdapter adapter=new GeneralGalleryAdapter(getActivity(),setimage);
            sketch_grid.setAdapter(adapter);
            adapter.setOnItemClickListener(new RefreshRecyclerOnItemListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes setimage as it stands at tap time, which matches the
                    // adapter because both share the list.
                    if (setimage.get(position).isPanorama==1){
                        startActivity(new Intent(getActivity(), Make720FindWebViewNewActivity.class)
                                .putExtra("path",setimage.get(position).panoramaStr)
                                .putExtra("title",setimage.get(position).shareTitle)
                        );
                    } else {
                        // One entry per sketch in list order, so the tapped position is also the
                        // right start index in fileProjects.
                        ArrayList<FileProjectDynamic> fileProjects=new ArrayList<>();
                        for(int i=0;i<setimage.size();i++){
                            FileProjectDynamic projectDynamic=new FileProjectDynamic();
                            projectDynamic.url=setimage.get(i).path;
                            fileProjects.add(projectDynamic);
                        }
                        FileLoaderUtil.getInstance(mContext).mFindFile(fileProjects,position,"效果图存图");
                    }
                }
            });
        }else{
            DialogBox.alert(getActivity(), object.getString("msg"));
        }
    }

    public static DesignSchemeFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id",id);
        DesignSchemeFragment fragment = new DesignSchemeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSuccess(String json, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(tag==357){
            setContent(json);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // Ends the refresh indicator on failure too, so a pull-down does not stay stuck spinning.
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    // 销毁时注销广播接收者
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity that the receiver was registered on in onCreate.
        getActivity().unregisterReceiver(broad);
    }

    /**
     * Reloads on the project_DesignScheme action; the list is not cleared here, and setContent
     * replaces it only when the reload succeeds.
     */
    private class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("project_DesignScheme")){
                getData();
            }
        }
    }
}
