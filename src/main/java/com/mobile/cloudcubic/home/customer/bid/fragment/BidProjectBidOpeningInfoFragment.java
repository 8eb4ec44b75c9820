/*
 * Shows one tab of a tender project's detail screen: it requests the tab's content by project id
 * and tab index and rebuilds a vertical list from it. That list has two headed groups of
 * title/value rows, a block of titles with their values on separate rows, and six grids of file
 * images taken from one imageRows object. onCreate registers the broadcast receiver, binds the
 * views and sends the first request. Pull-down, pull-up and a "BidProjectOpeningInfo" broadcast
 * all go back through getData. Replies tagged 355 reach setContent, which clears detailsLinear
 * before refilling it, so only the latest accepted reply is shown.
 */
package com.mobile.cloudcubic.home.customer.bid.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.news.adapter.PicItemDecoration;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the two-way pull listener so both pull directions re-request data; onClick has an
 * empty body.
 */
public class BidProjectBidOpeningInfoFragment extends SingleBaseFragment
        implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    //tab下标
    private int index;
    //项目id
    private int id;
    /**
     * Pull container set to Mode.BOTH in initView; its refresh state is closed in both onSuccess
     * and onFailure.
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * Container that setContent empties and refills; every heading, row, divider and file grid is
     * added here in the order setContent calls them.
     */
    private LinearLayout detailsLinear;

    /**
     * Set by regFilter once mReceiver is registered; onDestroy only unregisters when this is true.
     */
    private boolean isRegrise;
    /**
     * Page number sent as pageindex, starting at 1; pull-down and the broadcast reset it to 1,
     * pull-up increments it.
     */
    private int pageIndex = 1;

    @Override
    protected View onCreate(LayoutInflater savedInstanceState, ViewGroup container, Bundle bundle) {
        // The layout must supply details_linear and pullScrollview, which initView looks up.
        View view = savedInstanceState.inflate(R.layout.home_customer_bid_bidprojectdetailsinfo_fragment, container, false);
        // Arguments come from newInstance; without them id and index stay 0 and the request goes
        // out with projectId=0 and tabIndex=0.
        Bundle args = getArguments();
        if (args != null) {
            id = args.getInt("id");
            index = args.getInt("index");
        }
        // regFilter uses getActivity(), so it needs the fragment to be attached at this point.
        regFilter();
        initView(view);
        // Loading starts here because executeLoad is left empty in this fragment.
        getData();
        return view;
    }

    private void initView(View view) {
        detailsLinear = view.findViewById(R.id.details_linear);
        mScrollView = view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
    }

    @Override
    protected void executeLoad() {
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Shows the loading dialog; onSuccess and onFailure both hide it again.
        setLoadingDiaLog(true);
        // 355 tags the reply for onSuccess; for example id 7, index 2 and page 1 give
        // projectId=7&tabIndex=2&pageindex=1 followed by the Config.pageSize value.
        HttpClientManager.getInstance().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=detail&" + "projectId=" + id + "&tabIndex=" + index + "&pageindex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts from the first page.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page, e.g. 1 becomes 2; setContent still rebuilds the list
        // from that reply alone.
        pageIndex++;
        getData();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(String content, int leve) {
        setLoadingDiaLog(false);
        // The refresh indicator is closed before the code check, so it stops for any reply.
        mScrollView.onRefreshComplete();
        // Only replies to the request tagged 355 in getData are rendered.
        if (leve == 355) {
            setContent(content);
        }
    }

    @Override
    public void onFailure(Object msg, int leve) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // On failure the views from the last accepted load stay in place and only a short toast
        // appears.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    private void setContent(String content) {
        // A status other than 200 shows the server's msg in an alert and returns before
        // detailsLinear is cleared, so the previous content stays on screen.
        JSONObject jsonObject = Utils.jsonIsTrue(content);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        // The reply nests: data holds tabContent, which holds kbRows, rows, otherRows and
        // imageRows.
        JSONObject json = JSON.parseObject(jsonObject.getString("data"));
        JSONObject tabContentobj = JSON.parseObject(json.getString("tabContent"));

        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        detailsLinear.removeAllViews();

        inputTitle("竞标结果",tabContentobj.getString("kbRows"));

        // Divider between the first and second headed groups.
        detailsLinear.addView(ViewUtils.getLeftLinesView(getActivity(), 0,10));
        inputTitle("其他信息",tabContentobj.getString("rows"));

        // Each otherRows entry adds two groups: the title with a full-width colon and an empty
        // value, then an empty title with the value, so the value sits on its own row under its
        // title.
        JSONArray otherRows = JSON.parseArray(tabContentobj.getString("otherRows"));
        if (otherRows != null) {
            for (int i = 0; i < otherRows.size(); i++) {
                JSONObject timeobj = otherRows.getJSONObject(i);
                detailsLinear.addView(ContractConfigView.getDetailsGroup(getActivity(), timeobj.getString("title") + "：", ""));
                detailsLinear.addView(ContractConfigView.getDetailsGroup(getActivity(), "", timeobj.getString("value")));
            }
        }
        // All six calls read the same imageRows text, each picking a different key and adding its
        // own heading and grid in this order.
        inputFile(tabContentobj.getString("imageRows"), "中标通知书", "noticefiles");
        inputFile(tabContentobj.getString("imageRows"), "询标函", "letterfiles");
        inputFile(tabContentobj.getString("imageRows"), "合同清单", "contractfiles");
        inputFile(tabContentobj.getString("imageRows"), "项目图纸", "projectfiles");
        inputFile(tabContentobj.getString("imageRows"), "答疑文件", "anwserfiles");
        inputFile(tabContentobj.getString("imageRows"), "其他文件", "otherfiles");
    }

    /**
     * Adds a heading TextView (16sp, 10dp padding on every side), then one title/value group per
     * element of the JSON array text, each followed by a divider; if the array parses to null,
     * only the heading is added.
     */
    private void inputTitle(String title,String array) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.purpose_important_color_212121));
        textView.setTextSize(16);
        textView.setText(title);
        textView.setPadding(ViewUtils.dip2px(getContext(), 10), ViewUtils.dip2px(getContext(), 10),
                ViewUtils.dip2px(getContext(), 10), ViewUtils.dip2px(getContext(), 10));
        detailsLinear.addView(textView);

        JSONArray kbRows = JSON.parseArray(array);
        if (kbRows != null) {
            for (int i = 0; i < kbRows.size(); i++) {
                JSONObject timeobj = kbRows.getJSONObject(i);
                detailsLinear.addView(ContractConfigView.getDetailsGroup(getActivity(), timeobj.getString("title") + "：", timeobj.getString("value")));
                // Divider whose left offset comes from Utils.getUISize with factor .03.
                detailsLinear.addView(ViewUtils.getLeftLinesView(getActivity(), Utils.getUISize(getActivity(), .03)));
            }
        }

    }

    /**
     * Builds one file section. imageRows is parsed again on every call, and the array under the
     * key files supplies the image paths. The grid view is added even when that key yields no
     * array, with an empty path list.
     */
    private void inputFile(String imageRows, String titleFiles, String files) {
        JSONObject filesobj = JSON.parseObject(imageRows);
        LayoutInflater inflaterDl = (LayoutInflater) getActivity().getApplicationContext().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View filesview = inflaterDl.inflate(R.layout.home_customer_bid_bidprojectdetailsbidopeninginfo_item, null);
        List<String> filesArray = new ArrayList<>();
        RecyclerView recyvPicture = filesview.findViewById(R.id.recyv_picture);
        // Three columns, so for example 7 files fill rows of 3, 3 and 1.
        recyvPicture.setLayoutManager(new GridLayoutManager(getContext(), 3));//设置竖向展示
        recyvPicture.addItemDecoration(new PicItemDecoration(0));
        JSONArray filesList = JSON.parseArray(filesobj.getString(files));
        if (filesList != null) {
            // The heading is added only when the key yields an array; its count is the array size,
            // e.g. 3 entries give titleFiles followed by (3份).
            detailsLinear.addView(ContractConfigView.getDetailsGroup(getActivity(), titleFiles + "(" + filesList.size() + "份)", ""));
            for (int j = 0; j < filesList.size(); j++) {
                JSONObject filesstrobj = filesList.getJSONObject(j);
                // Null entries are skipped and add no path to the grid.
                if (filesstrobj != null) {
                    filesArray.add(filesstrobj.getString("path"));
                }
            }
        }
        recyvPicture.setAdapter(new PictureAdapter(getContext(), filesArray, true));
        // Section is appended after any heading added above, so heading and grid stay together.
        detailsLinear.addView(filesview);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so unregistering is attempted only for a receiver that regFilter registered.
        if (isRegrise)
            getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter dynamicFilter = new IntentFilter();
        dynamicFilter.addAction("BidProjectOpeningInfo");
        // Registered on the host activity, so it lives until onDestroy unregisters it.
        getActivity().registerReceiver(mReceiver, dynamicFilter);
        isRegrise = true;
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the single action added in regFilter and reloads from page 1.
            if (intent.getAction().equals("BidProjectOpeningInfo")) {
                pageIndex = 1;
                getData();
            }
        }
    };

    /**
     * Stores the project id and tab position under the keys onCreate reads back as id and index.
     */
    public static BidProjectBidOpeningInfoFragment newInstance(int id, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("index", position);
        BidProjectBidOpeningInfoFragment fragment = new BidProjectBidOpeningInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
