/*
 * Shows the quote books of one project, given by the "id" argument, in a list inside a
 * pull-to-refresh scroll view. getData posts projectId to GetProposedBookInfoItemList with flag
 * 357. onSuccess passes the result to setContent, which replaces setStrat with QuoteBook objects
 * holding image and PDF attachments and toggles the empty-state image. Loads start from
 * executeLoad, a pull-down or a "project_quoteBook" broadcast. A pull-up only ends the refresh,
 * because the whole list arrives in one response.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.quotebook.Attach;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBook;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目动态报价单
 */
public class QuoteBookFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2{

    private RecyclerView gencenter_list;
    /**
     * List shared with the adapter; each successful load clears and refills it in place.
     */
    private List<QuoteBook> setStrat=new ArrayList<>();
    private QuoteBookAdapter adapter;
    /**
     * Project id sent with every request; it stays 0 when the fragment has no arguments.
     */
    private int id;
    private BroadReceiver broad;
    private PullToRefreshScrollView mScrollView;
    private ImageView nocontentImg;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_quote_book_fragment, container, false);
        // id is read before initView and before any load, so every request carries it.
        Bundle args = getArguments();
        if (args != null) {
            id = args.getInt("id");
        }
        initView(view);
        broad = new BroadReceiver();
        IntentFilter intent = new IntentFilter("project_quoteBook");
        // The receiver is registered on the activity and unregistered from it in onDestroy.
        getActivity().registerReceiver(broad, intent);
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/MyConstructionSite/GetProposedBookInfoItemList", 357, mapParameter(put("projectId",id)), QuoteBookFragment.this);
    }
    private void initView(View view) {
        gencenter_list = (RecyclerView) view.findViewById(R.id.gencenter_list);
        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54)));
        mScrollView = view.findViewById(R.id.pullScrollview);
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
        // Mode.BOTH turns on both gestures, although only a pull-down actually reloads.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        adapter = new QuoteBookAdapter(getActivity(), setStrat);
        adapter.setIsLayoutType(false);
        LinearLayoutManager layoutmanage0 = new LinearLayoutManager(getActivity());
        gencenter_list.setLayoutManager(layoutmanage0);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setNestedScrollingEnabled(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No further pages exist to fetch, so a pull-up just ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    private void setContent(String result) {
        JSONObject jsonObject= Utils.jsonIsTrue(result);
        // On a non-200 status the message is shown and the old rows stay, because the clear comes
        // after this check.
        if(jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(),jsonObject.getString("msg"));
            return;
        }
        // Clearing first makes each load replace the rows; a missing or empty rows array leaves
        // the list empty and shows the empty-state image.
        setStrat.clear();
        JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
        JSONArray rowsArray = JSON.parseArray(obj.getString("rows"));
        if(rowsArray!=null && rowsArray.size()>0){
            for (int i=0;i<rowsArray.size();i++){
                // Each row is parsed again from its string form, and null entries are skipped.
                JSONObject objItem = JSON.parseObject(rowsArray.get(i).toString());
                if(objItem!=null){
                    // This local id is the quote book's own id and shadows the project id field
                    // inside the loop.
                    int id = objItem.getIntValue("id");
                    String name=objItem.getString("name");
                    // The quote book count comes from the "count" key.
                    int billableCount=objItem.getIntValue("count");
                    int status=objItem.getIntValue("status");
                    String statusStr=objItem.getString("statusStr");
                    String createTime=objItem.getString("createTime");
                    // imagesRows and pdfList each become lists of Attach(imagePath, houzhui); a
                    // missing array gives an empty list.
                    List<Attach> image=new ArrayList<>();
                    JSONArray jsonArray = JSON.parseArray(objItem.getString("imagesRows"));
                    if(jsonArray!=null && jsonArray.size()>0) {
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JSONObject jsonObject1 = JSON.parseObject(jsonArray.get(j).toString());
                            String imagePath = jsonObject1.getString("imagePath");
                            String houzhui = jsonObject1.getString("houzhui");
                            image.add(new Attach(imagePath, houzhui));
                        }
                    }
                    List<Attach> pdfs=new ArrayList<>();
                    JSONArray jsonArrays = JSON.parseArray(objItem.getString("pdfList"));
                    if(jsonArrays!=null && jsonArrays.size()>0) {
                        for (int k = 0; k < jsonArrays.size(); k++) {
                            JSONObject jsonObject2 = JSON.parseObject(jsonArrays.get(k).toString());
                            String imagePath2 = jsonObject2.getString("imagePath");
                            String houzhui2 = jsonObject2.getString("houzhui");
                            pdfs.add(new Attach(imagePath2, houzhui2));
                        }
                    }
                    QuoteBook quotebook=new QuoteBook(id,name,billableCount,status,statusStr,createTime,image,pdfs);
                    setStrat.add(quotebook);
                }
            }
        }
        if (setStrat.size()== 0) {
            nocontentImg.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontentImg.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    //获取Fragment实例
    public static QuoteBookFragment newInstance(int i) {
        // Puts the project id into the new fragment's arguments, where onCreate reads it.
        Bundle bundle = new Bundle();
        bundle.putInt("id", i);
        QuoteBookFragment nf = new QuoteBookFragment();
        nf.setArguments(bundle);
        return nf;
    }
    @Override
    public void onSuccess(String result, int flag) {
        // Both indicators are cleared before parsing, and only flag 357 responses are handed to
        // setContent.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 357){
            setContent(result);
        }
    }
    @Override
    public void onFailure(Object error, int flag) {
        // A failed request leaves the current rows as they were and shows the request-failure
        // toast.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        //网络错误处理
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Reloads the whole list each time a "project_quoteBook" broadcast arrives.
     */
    private class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("project_quoteBook")){
                getData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        gencenter_list.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that registered the receiver in onCreate.
        getActivity().unregisterReceiver(broad);
    }
}
