/*
 * Shows the customer's re-evaluation of a repair service task as a read-only column of label/value
 * rows inside a pull-to-refresh scroll view. The record id, task id and tab index come from the
 * newInstance arguments. executeLoad fetches only when index is above zero, and a pull-down or a
 * "ClientReview" broadcast with isRefresh=true fetches again. getData posts to the ClientReviewTab
 * endpoint with request code 355, and onSuccess rebuilds detailsLinear from the returned fixed and
 * custom fields, then broadcasts TaskNodeDetailsButton with this tab's index and button flags. The
 * receiver registered in init stays registered until onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：工程报修-客户复评
 */
public class ClientReviewFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener {
    /**
     * Tab position: zero suppresses the load in executeLoad, and the value is echoed back in the
     * TaskNodeDetailsButton broadcast.
     */
    private int index;
    /**
     * Sent to the server under the key "id".
     */
    private int repairDataId;//服务详情id
    private int taskId;//服务任务id
    private PullToRefreshScrollView mScrollView;
    private LinearLayout detailsLinear;
    private ArrayList<PicsItems> mRows = new ArrayList<>();
    private ArrayList<PicsItems> imageRows = new ArrayList<>();           //附件图片集合
    /**
     * Created once in init; the null check keeps a repeated init from registering a second
     * receiver, and onDestroy unregisters it.
     */
    private MyBroadCast broadCast;  //广播，用于刷新数据

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_repair_service_quality_inspection_fragment, container, false);
        // Without arguments all three values stay 0, so executeLoad never fetches.
        Bundle bundle = getArguments();
        if (bundle != null) {
            repairDataId = bundle.getInt("repairDataId", 0);
            taskId = bundle.getInt("taskId", 0);
            index = bundle.getInt("index", 0);
        }
        init(view);
        return view;
    }

    private void init(View view) {
        if (broadCast == null) {
            broadCast = new MyBroadCast();
            IntentFilter intentFilter = new IntentFilter("ClientReview");
            getContext().registerReceiver(broadCast, intentFilter);
        }
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_words);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        detailsLinear = view.findViewById(R.id.details_linear);
    }

    private void getData() {
        // The loading dialog is turned off again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // Request code 355 is how onSuccess recognises this response.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/ClientReviewTab",
                355, mapParameter(put("id", repairDataId), put("taskId", taskId),
                        put("operType", 0)), this);
    }


    @Override
    protected void executeLoad() {
        // With index 0 the tab stays empty until a pull-down or a ClientReview broadcast asks for
        // data.
        if (index > 0) {
            getData();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging here, so pulling up only stops the spinner.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Dialog and spinner are stopped before the status check, so they also end on a server
        // error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // On a non-200 status the server message is shown and the current rows are left untouched.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), object.getString("msg"));
            mScrollView.onRefreshComplete();
            return;
        }
        if (code == 355) {
            JSONObject obj = JSON.parseObject(object.getString("data"));
            // Passes this tab's index along with the button flags and the next node code and name,
            // all read from the same data object.
            getActivity().sendBroadcast(new Intent("TaskNodeDetailsButton").putExtra("index", index)
                    .putExtra("isShowBtn", obj.getIntValue("isShowBtn"))
                    .putExtra("isShowEditBtn", obj.getIntValue("isShowEditBtn"))
                    .putExtra("nextTaskNodeCode", obj.getString("nextTaskNodeCode"))
                    .putExtra("nextTaskNodeName", obj.getString("nextTaskNodeName")));
            // Old rows are removed first so each reload replaces the list instead of adding to it.
            detailsLinear.removeAllViews();
            detailsLinear.addView(getDetailsGroup(getActivity(), "问题解决情况：", obj.getString("questionFinishResultStr")));//问题解决情况：questionFinishResultStr
            // An 8 dp blank spacer separates each pair of rows.
            detailsLinear.addView(getLinesView(getActivity(), 8));
            detailsLinear.addView(getDetailsGroup(getActivity(), "费用核对情况：", obj.getString("feeCheckResultStr")));//费用核对情况：feeCheckResultStr
            detailsLinear.addView(getLinesView(getActivity(), 8));
            detailsLinear.addView(getDetailsGroup(getActivity(), "满意度评价：", obj.getString("appraiseRankStr")));//满意度评价：appraiseRankStr
            detailsLinear.addView(getLinesView(getActivity(), 8));
            // The remark row has an empty title; its grey label is written into the hint as HTML,
            // which getDetailsGroup renders through Utils.isContentHtml.
            detailsLinear.addView(getDetailsGroup(getActivity(), "", "<font color='#9E9E9E'>备注：</font>" + Utils.setEmpty(obj.getString("remark"))));//备注：remark

            // Each customList entry adds a spacer and a row titled with its title plus a colon and
            // showing its remark; a missing list or null entries add nothing.
            JSONArray dataCustom = JSON.parseArray(obj.getString("customList"));
            if (dataCustom != null) {

                for (int i = 0; i < dataCustom.size(); i++) {
                    JSONObject object2 = JSON.parseObject(dataCustom.get(i).toString());
                    if (object2 != null) {
                        detailsLinear.addView(getLinesView(getActivity(), 8));
                        detailsLinear.addView(getDetailsGroup(getActivity(), object2.getString("title") + "：", object2.getString("remark")));//自定义字段 及 填写内容
                    }
                }
            }
        } else if (code == 20872) {
            // For code 20872 the whole result is parsed for its message, a "Follow" event is
            // posted on EventBus and the data is loaded again.
            JSONObject obj = JSON.parseObject(result);
            ToastUtils.showShortToast(getActivity(), obj.getString("msg"));
            EventBus.getDefault().post("Follow");//通知状态刷新
            getData();
        }

    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Network errors go to Config.setRequestFailure after the dialog and spinner are cleared.
        Config.setRequestFailure(getActivity(), error);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        List<FileProjectDynamic> fileList = new ArrayList<>();
        for (int j = 0; j < imageRows.size(); j++) {
            FileProjectDynamic dynamic = new FileProjectDynamic();
            dynamic.url = imageRows.get(j).getImg_url();
            fileList.add(dynamic);
        }
        FileLoaderUtil.getInstance(getActivity()).mFindFile(fileList, i, "附件预览");
    }

    /**
     * 返回一个自定义的标签栏Group
     * title:名称    hint:显示内容
     */
    private RelativeLayout getDetailsGroup(final Activity mContext, String title, String hint) {
        // Each call builds a new white row; title and value sit side by side in a RelativeLayout.
        RelativeLayout mRLLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        mRLLayout.setBackgroundResource(R.drawable.all_bg_tran);
        //这里添加的是前面Title的TextView
        RelativeLayout.LayoutParams textViewLAY = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title view gets id 100000003 so the value view can be placed relative to it; the id
        // only needs to be unique inside this one row.
        mRLLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, title), textViewLAY);
        //这里添加的是后面Hint的TextView
        RelativeLayout.LayoutParams textHintLAY = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The value sits right of the title and is centred vertically, so a short title and a
        // longer value stay aligned.
        textHintLAY.addRule(RelativeLayout.RIGHT_OF, 100000003);
        textHintLAY.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView showTextView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint);
        // The value is set again through Utils.isContentHtml so HTML in it, such as the remark's
        // font tag, is rendered.
        showTextView.setText(Utils.isContentHtml(hint));//高亮显示
        showTextView.setEllipsize(TextUtils.TruncateAt.END);
        mRLLayout.addView(showTextView, textHintLAY);
        // The hosting Activity must implement View.OnClickListener, because the cast is unchecked
        // and would throw otherwise.
        mRLLayout.setOnClickListener((View.OnClickListener) mContext);

        return mRLLayout;
    }

    /**
     * 返回一个自定义的标签栏Group
     * title:名称    hint:显示内容    id:大于0时内容以蓝色显示
     */
    private RelativeLayout getDetailsGroupIntent(final Activity mContext, String title, String hint, final int id) {
        RelativeLayout mRLLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        mRLLayout.setBackgroundResource(R.drawable.all_bg_tran);
        //这里添加的是前面Title的TextView
        RelativeLayout.LayoutParams textViewLAY = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView text = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, title);
        if (!title.contains("关联任务")) {
            text.setTextColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
        mRLLayout.addView(text, textViewLAY);
        //这里添加的是后面Hint的TextView
        RelativeLayout.LayoutParams textHintLAY = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textHintLAY.addRule(RelativeLayout.RIGHT_OF, 100000003);
        textHintLAY.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView showTextView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint);
        showTextView.setText(hint);
        showTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (id > 0) {
            showTextView.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_important_blue_color_1f79ff));
        }
        mRLLayout.addView(showTextView, textHintLAY);
        showTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return mRLLayout;
    }


    /**
     * 返回一个自定义的画线View
     */
    private View getLinesView(Activity mContext, int height) {
        View lineView = new View(mContext);
        // The height is given in dp and converted to pixels, e.g. 8 becomes 8 × the screen
        // density.
        LinearLayout.LayoutParams lineLAY = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height));
        lineView.setLayoutParams(lineLAY);
        return lineView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in init, which runs from onCreate.
        getContext().unregisterReceiver(broadCast);
    }

    /**
     * 广播接收器
     */
    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the ClientReview action, the one in the filter, is handled.
            if (intent.getAction().equals("ClientReview")) {
                // isRefresh defaults to false, so a broadcast without this extra does nothing.
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    // Reloads this tab and posts the same "Follow" event that the 20872 response
                    // posts.
                    getData();
                    EventBus.getDefault().post("Follow");
                }
            }
        }
    }


    /**
     * The argument keys must match the ones onCreate reads; an index of 0 turns off the first
     * load.
     */
    public static ClientReviewFragment newInstance(int repairDataId, int taskId, int index) {
        Bundle args = new Bundle();
        args.putInt("repairDataId", repairDataId);
        args.putInt("taskId", taskId);
        args.putInt("index", index);
        ClientReviewFragment fragment = new ClientReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }


}
