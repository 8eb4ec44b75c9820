/*
 * Shows a paged list of panorama entries from the overallview list endpoint, filtered by the
 * integer "id" argument, which is sent as the option parameter. getData issues a paged GET tagged
 * 357, and onSuccess passes that response to getBind. getBind rebuilds or extends the shared lists
 * that backs mAdapter, then switches between the list and the empty hint. Pull-down resets index
 * to 1 and pull-up increments it; onFailure steps a failed list page back. A response tagged 732
 * downloads a share logo on a worker thread and hands the bitmap to mHandler, which opens a share
 * dialog for the adapter's current position.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class MyPanoramaFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener {

    private View view;
    /**
     * id is the list option read from the arguments. onResume is a one-shot flag: while it equals
     * 1, the next resume (for id 0) or the next visible hint reloads page 1 and clears it.
     */
    private int id, onResume;
    private LinearLayout contentLine;
    private TextView hintTv;
    private ListViewScroll mListView;
    private PullToRefreshScrollView mScrollView;
    /**
     * Backing data shared with mAdapter; getBind changes this same instance in place and then
     * notifies, so the adapter must keep this list object.
     */
    private List<PanoramaEntity> lists = new ArrayList<>();
    private MyPanoramaAdapter mAdapter;
    private Context context;
    /**
     * 1-based page number sent with each list request; page 1 replaces lists and later pages
     * append to it.
     */
    private int index = 1;
    /**
     * Filled from the tag 732 response and read by mHandler when it builds the share dialog.
     */
    private String shareContent, shareLogo;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mine_panorama_mypanorama_fragment, container, false);
        init();
        return view;
    }

    @Override
    protected void executeLoad() {
        // Nonzero ids load here; id 0 has already requested its data in init.
        if (id != 0) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For id 0, a pending reload flag forces page 1 to be fetched again, and the flag is
        // cleared so this happens once.
        if (id == 0 && onResume == 1) {
            index = 1;
            onResume = 0;
            getData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any instance that becomes visible with the flag set reloads from page 1, clearing the
        // flag first so repeated hints do not fire again.
        if (getUserVisibleHint() && onResume == 1) {
            index = 1;
            onResume = 0;
            getData();
        }
    }

    private void init() {
        context = getContext();
        contentLine = view.findViewById(R.id.line_nocontent);
        hintTv = view.findViewById(R.id.tv_hint);
        hintTv.setText("你还未制作过全景");
        mListView = view.findViewById(R.id.list_view);
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_project_dynamic);
        // BOTH enables pull-down and pull-up, so the two callbacks below drive paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                index = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Moves to the next page before requesting; if that request fails, onFailure steps
                // index back so the next pull asks for the same page again.
                index++;
                getData();
            }
        });

        // Must be read before the check below and before any getData, because the request URL
        // embeds it; the fragment needs arguments, as newInstance provides.
        id = getArguments().getInt("id");
        mAdapter = new MyPanoramaAdapter(context, lists, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // id 0 loads immediately, while nonzero ids wait for executeLoad.
        if (id == 0) {
            getData();
        }
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Tag 357 lets onSuccess and onFailure recognise list responses; with id 2 the path ends
        // in option=2, and index and Config.pageSize select the page.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/overallview/overallview.ashx?action=list&option=" + id
                , index, Config.pageSize, 357, this);
    }

    /**
     * Returns a separate new fragment carrying projectId and id; the instance it is called on is
     * not changed.
     */
    public MyPanoramaFragment newInstance(String projectid, int id) {
        Bundle args = new Bundle();
        MyPanoramaFragment fragment = new MyPanoramaFragment();
        args.putString("projectId", projectid);
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSuccess(String result, int tag_id) {
        setLoadingDiaLog(false);
        // Stops the pull-to-refresh spinner for every response, including error statuses, before
        // parsing.
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 status shows the server msg and stops, whatever the tag.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(context, object.getString("msg"));
            return;
        }
        if (tag_id == 357) {
            getBind(result);
        }
        if (tag_id == 732) {
            JSONObject object1 = Utils.jsonIsTrue(result);
            if (object1.getIntValue("status") == 200) {
                JSONObject object2 = JSON.parseObject(object1.getString("data"));
                shareContent = object2.getString("remark");
                shareLogo = object2.getString("logo");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The logo download runs off the main thread; on any exception a 4626
                            // message is still sent, with a null obj, so the handler still runs.
                            Bitmap bitmap = Utils.getbitmap(Utils.getImageFileUrl(shareLogo));
                            Message message = new Message();
                            message.obj = bitmap;
                            message.what = 4626;
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = 4626;
                            mHandler.sendMessage(message);
                        }
                    }
                }).start();
            } else {
                ToastUtils.showShortCenterToast(getContext(), object1.getString("msg"));
            }
        }
    }

    /**
     * Reads data.rows from the response; without a rows array, lists and the views stay as they
     * were. On page 1 lists is cleared first, so a refresh replaces rows instead of appending.
     * Each non-null row becomes a PanoramaEntity, and getIntValue gives 0 for absent numeric
     * fields.
     */
    private void getBind(String result) {
        JSONObject object1 = JSON.parseObject(result);
        JSONObject object2 = JSON.parseObject(object1.getString("data"));
        JSONArray array = JSON.parseArray(object2.getString("rows"));
        if (array == null) return;
        if (index == 1) {
            lists.clear();
        }

        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (object == null) continue;
            PanoramaEntity entity = new PanoramaEntity();
            entity.id = object.getIntValue("ModuleID");
            entity.projectID = object.getIntValue("ProjectID");
            entity.type = object.getIntValue("ProjectType");
            entity.mSort = object.getIntValue("Sort");
            entity.nodeName = object.getString("Title");
            entity.projectName = object.getString("ProjectName");
            entity.remainingTime = object.getString("DateTime");
            entity.iconState = object.getIntValue("DataID");
            entity.ModuleName = object.getString("ModuleName");
            entity.planColor = object.getString("Color");
            // imgPath holds the isVR string; onItemClick treats an empty value as having no
            // panorama to open.
            entity.imgPath = object.getString("isVR");
            lists.add(entity);
        }
        mAdapter.notifyDataSetChanged();

        // Visibility depends on the whole accumulated list, so an empty later page keeps the
        // earlier rows on screen.
        if (lists.size() > 0) {
            contentLine.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            contentLine.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        if (lists.size() > 0) {
            contentLine.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            contentLine.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        // Only list requests step back, and only past page 1: after a failed pull-up to page 3,
        // index returns to 2.
        if (type == 357 && index > 1) {
            index--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Handles the 4626 message by sharing the row at mAdapter.getPosition(), titled with that
     * row's nodeName. If opening the dialog with the downloaded bitmap throws, it tries again with
     * the launcher icon. The outer catch logs any remaining failure, such as a position outside
     * lists.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 4626) {
                try {
                    int position = mAdapter.getPosition();
                    try {
                        new ShareUtils(getActivity()).builder().getShareDialog(lists.get(position).nodeName + "|720°全景", shareContent, lists.get(position).imgPath, (Bitmap) message.obj).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        new ShareUtils(getActivity()).builder().getShareDialog(lists.get(position).nodeName + "|720°全景", shareContent, lists.get(position).imgPath, R.mipmap.ic_launcher_cloudcubic).show();
                    }
                    ((Bitmap) message.obj).recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Rows without a panorama path show a toast instead of opening the viewer.
        if (TextUtils.isEmpty(lists.get(position).imgPath)){
            ToastUtils.showShortCenterToast(getActivity(), "暂无全景图查看");
            return;
        }
        try {
            // Stores the row's project id in shared preferences before launching; a failure here
            // is only logged and does not stop the navigation.
            SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "ProjectId", lists.get(position).projectID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), Make720FindWebViewNewActivity.class);
        intent.putExtra("path", lists.get(position).imgPath);
        intent.putExtra("title", lists.get(position).nodeName);
        startActivity(intent);
    }
}
