/*
 * Loads paged follow-up records for one rectification item and shows them in a RecyclerView that
 * does not scroll by itself. The id and type come from the arguments set by newInstance. Type 0
 * loads at creation, while other types load from executeLoad when both values are positive. Later
 * loads come from a broadcast whose action ends with the type: an isDown of 1 reloads page 1, and
 * anything else fetches the next page. Each response row and its images are mapped into
 * FollowBenas objects in the shared datas list. Taps on items are forwarded as "&"-joined strings
 * on EventBus, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.project.rectification.news;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.project.rectification.news.adapter.FollowUpRectificationDetailsAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RectificationNewDetailsFragment extends SingleBaseFragment implements FollowUpRectificationDetailsAdapter.FollowListens {

    private RecyclerView mListView;
    private FollowUpRectificationDetailsAdapter mAdapter;
    private List<FollowBenas> datas = new ArrayList<FollowBenas>();
    private int pageIndex = 1;
    /**
     * Read from the arguments; type also picks which broadcast action this instance listens to and
     * is sent with each request.
     */
    private int id, type;
    private ImageView nocontent_img;
    private MyAcceptanceBroad broad;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_rectification_new_details_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
        }
        // The filter is built after type is read, so fragments of different types receive only
        // their own follow-up broadcasts.
        broad = new MyAcceptanceBroad();
        IntentFilter filter = new IntentFilter("project_rectification_follow" + type);
        getActivity().registerReceiver(broad, filter);
        initView(view);
        // Type 0 loads here; executeLoad skips it because it requires type > 0.
        if (type == 0) {
            setLoadingDiaLog(true);
            getData();
        }
        return view;
    }

    @Override
    protected void executeLoad() {
        // Loads only when both id and type are positive.
        if (id > 0 && type > 0){
            setLoadingDiaLog(true);
            getData();
        }
    }

    private void initView(View v) {
        mListView = (RecyclerView) v.findViewById(R.id.recycler_refresh);
        nocontent_img = (ImageView) v.findViewById(R.id.nocontent_img);
        // Vertical scrolling is disabled in the list itself, so all rows are laid out without the
        // list scrolling them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to datas; onSuccess changes that list in place and then
        // notifies the adapter.
        mAdapter = new FollowUpRectificationDetailsAdapter(getActivity(), datas);
        mListView.setAdapter(mAdapter);
        mAdapter.setFollowListens(this);
    }

    private void getData() {
        // Code 357 routes the response to onSuccess; the page number comes from pageIndex, which
        // the broadcast receiver sets.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ProjectRemould/detailtrack", pageIndex, Config.pageSize, 357,
                mapParameter(put("id", id), put("type", type)), this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                if (datas == null) {
                    datas = new ArrayList<FollowBenas>();
                }
                // Page 1 replaces the records; later pages append to them.
                if (pageIndex == 1) {
                    datas.clear();
                }
                // When the response has no data object, the method notifies the adapter and returns
                // before the empty-state views are updated.
                JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
                if (data == null) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                JSONArray rows = JSON.parseArray(data.getString("rows"));
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject jsonObject1 = rows.getJSONObject(i);
                        FollowBenas followBenas = new FollowBenas();
                        followBenas.id = jsonObject1.getIntValue("id");
                        // projectId is this fragment's id, not a value taken from the row.
                        followBenas.projectId = id;
                        followBenas.replyCount = jsonObject1.getIntValue("replyCount");
                        followBenas.state = jsonObject1.getIntValue("state");
                        followBenas.type = jsonObject1.getIntValue("type");
                        followBenas.confirmStr = jsonObject1.getString("typeStr");
                        // Both colours are fixed greys; "#149E9E9E" is ARGB with alpha 0x14, about
                        // 8% opacity, used as the label background.
                        followBenas.confirmStrcolor = "#9E9E9E";
                        followBenas.confirmStrbgcolor = "#149E9E9E";
                        followBenas.headUrl = jsonObject1.getString("avatar");
                        followBenas.name = jsonObject1.getString("userName");
                        followBenas.date = jsonObject1.getString("createTime");
                        followBenas.content = jsonObject1.getString("remark");
                        followBenas.pics = new ArrayList<PicsItems>();
                        JSONArray mImageRows = JSON.parseArray(jsonObject1.getString("imageRows"));
                        if (mImageRows != null) {
                            for (int m = 0; m < mImageRows.size(); m++) {
                                JSONObject imageRows = mImageRows.getJSONObject(m);
                                PicsItems photoModal = new PicsItems();
                                // A non-empty isVR value marks the image as a panorama (1),
                                // otherwise 0; the raw value is also kept in panoramaStr.
                                photoModal.isPanorama = (!TextUtils.isEmpty(imageRows.getString("isVR")) ? 1 : 0);  // 是否是全景图
                                photoModal.panoramaStr = imageRows.getString("isVR");
                                photoModal.shareTitle = imageRows.getString("title");
                                // The stored path becomes a full URL through
                                // Utils.getImageFileUrl; title fills both the share title and the
                                // display title.
                                photoModal.setImg_url(Utils.getImageFileUrl(imageRows.getString("path")));
                                photoModal.setTitle(imageRows.getString("title"));
                                followBenas.pics.add(photoModal);
                            }
                        }
                        datas.add(followBenas);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The empty image replaces the list when no records are held after this page.
                if (datas.size() == 0){
                    mListView.setVisibility(View.GONE);
                    nocontent_img.setVisibility(View.VISIBLE);
                }else{
                    mListView.setVisibility(View.VISIBLE);
                    nocontent_img.setVisibility(View.GONE);
                }
            } else {
                // A non-200 status shows the server's msg and leaves the list unchanged.
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClickFollow(int position) {
        // Example: name "A", id 12 and type 3 give "FollowDetailsMoreReply&A&12&3".
        EventBus.getDefault().post("FollowDetailsMoreReply&"+datas.get(position).name+"&"+datas.get(position).id+"&"+datas.get(position).type);
    }

    @Override
    public void onClickMoreFollow(int position) {
        // Same format as onClickFollow, with the "FollowDetailsMoreFind" prefix.
        EventBus.getDefault().post("FollowDetailsMoreFind&"+datas.get(position).name+"&"+datas.get(position).id+"&"+datas.get(position).type);
    }

    /**
     * The bundle filled here is what onCreate reads to get id and type.
     */
    public static RectificationNewDetailsFragment newInstance(int id, int type) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("type", type);
        RectificationNewDetailsFragment fragment = new RectificationNewDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 收到跟进广播后刷新或加载下一页
     */
    class MyAcceptanceBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_rectification_follow" + type)) {
                // isDown 1 reloads page 1 without turning on the loading dialog; any other value
                // fetches the next page and shows the dialog.
                if (intent.getIntExtra("isDown", 0) == 1){
                    pageIndex = 1;
                }else{
                    pageIndex++;
                    setLoadingDiaLog(true);
                }
                getData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, which made this instance's receiver
        // active for the fragment's lifetime.
        getActivity().unregisterReceiver(broad);
    }
}
