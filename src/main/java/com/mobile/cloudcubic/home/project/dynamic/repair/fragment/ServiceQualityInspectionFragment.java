/*
 * Shows the service quality inspection tab of a repair task, building its rows by hand from one
 * POST request with tag 355. The request runs in init when index is 0, in executeLoad when index
 * is above 0, on pull-down, and when a "ServiceQualityInspection" broadcast carries isRefresh
 * true. On success it first broadcasts "TaskNodeDetailsButton" with this tab's index and button
 * flags. It then clears detailsLinear and adds rows for the inspectors, the result and the remark,
 * with spacers between them. The receiver registered in init is the one unregistered in onDestroy.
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
 * @Description 服务质检
 */
public class ServiceQualityInspectionFragment extends SingleBaseFragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView mScrollView;
    private LinearLayout detailsLinear;
    /**
     * Sent to the server as "id", together with taskId, in every request.
     */
    private int repairDataId;
    private int taskId;
    /**
     * Position of this tab; it decides which path triggers the first load and tags the button
     * broadcast.
     */
    private int index;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_repair_service_quality_inspection_fragment, container, false);
        Bundle arg = getArguments();
        // Without arguments all three values stay 0, so the fragment takes the index 0 path and
        // loads at once.
        if (arg != null) {
            repairDataId = arg.getInt("repairDataId", 0);
            taskId = arg.getInt("taskId", 0);
            index = arg.getInt("index", 0);
        }
        init(view);
        return view;
    }

    private void init(View view) {
        // One receiver per fragment; the same instance must reach unregisterReceiver in onDestroy.
        broadCast = new MyBroadCast();
        IntentFilter filter = new IntentFilter("ServiceQualityInspection");
        getContext().registerReceiver(broadCast, filter);
        //下拉刷新
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_words);
        // Mode.BOTH enables both pull directions, but pull-up only ends the refresh animation,
        // because this tab has no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        detailsLinear = view.findViewById(R.id.details_linear);
        // The tests index == 0 and index > 0 in executeLoad exclude each other, so init and
        // executeLoad never both request the same tab; a negative index loads by neither path.
        if (index == 0) {
            getData();
        }
    }

    private MyBroadCast broadCast;

    //监听广播
    class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ServiceQualityInspection")) {
                Bundle extras = intent.getExtras();
                // Missing extras or a missing flag count as false, so a bare
                // "ServiceQualityInspection" broadcast does not reload.
                boolean isRefresh = extras != null && extras.getBoolean("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }

    /**
     * @Description 获取数据
     */
    private void getData() {
        // The dialog shown here is dismissed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // Tag 355 is what routes the response to the inspection branch of onSuccess.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/ServiceInspectionTab", 355,
                mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 0)), this);
    }

    @Override
    protected void executeLoad() {
        if (index > 0) {
            getData();
        }
    }

    private ArrayList<PicsItems> mRows = new ArrayList<>();
    private ArrayList<PicsItems> imageRows = new ArrayList<>();

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * Wraps each imageRows URL in a FileProjectDynamic in the same order, so the clicked position
     * indexes the matching file in the preview.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<FileProjectDynamic> list = new ArrayList<>();
        FileProjectDynamic file;
        for (int i = 0; i < imageRows.size(); i++) {
            file = new FileProjectDynamic();
            file.url = imageRows.get(i).getImg_url();
            list.add(file);
        }
        FileLoaderUtil.getInstance(getActivity()).mFindFile(list, position, "附件预览");
    }

    @Override
    public void onSuccess(String result, int tag) {
        /**
         * 服务质检
         * */
        setLoadingDiaLog(false);
        // Ends the pull animation before the status is checked, so it stops on error responses
        // too.
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            if (tag == 355) {
                // The "data" field is read as a string and parsed again into its own object before
                // the fields are read.
                object = JSON.parseObject(object.getString("data"));
                // Carries this tab's index so the receiver can tell which tab the button flags and
                // next node belong to.
                getActivity().sendBroadcast(new Intent("TaskNodeDetailsButton").putExtra("index", index)
                        .putExtra("isShowBtn", object.getIntValue("isShowBtn"))
                        .putExtra("isShowEditBtn", object.getIntValue("isShowEditBtn"))
                        .putExtra("nextTaskNodeCode", object.getString("nextTaskNodeCode"))
                        .putExtra("nextTaskNodeName", object.getString("nextTaskNodeName")));
                // Clearing first keeps repeated refreshes from stacking duplicate rows.
                detailsLinear.removeAllViews();
                String userName = "";
                // Joins the names with "、": ["A","B","C"] gives "A、B、C"; if the first name is
                // empty, the next one starts the string, so ["","B"] gives "B".
                JSONArray userArray = JSON.parseArray(object.getString("userInfo"));
                if (userArray != null) {
                    for (int i = 0; i < userArray.size(); i++) {
                        JSONObject info = userArray.getJSONObject(i);
                        if (TextUtils.isEmpty(userName)) {
                            userName = info.getString("userName");
                        } else {
                            userName += "、" + info.getString("userName");
                        }
                    }
                }
                detailsLinear.addView(getDetailsGroup(getActivity(), "质检人员：", userName));
                detailsLinear.addView(getLinesView(getActivity(), 8));
                // A negative isPass hides the result row; 1 shows 合格 and any other non-negative
                // value shows 不合格.
                if (object.getIntValue("isPass") >= 0) {
                    detailsLinear.addView(getDetailsGroup(getActivity(), "质检结果：", object.getIntValue("isPass") == 1 ? "合格" : "不合格"));
                    detailsLinear.addView(getLinesView(getActivity(), 8));
                }
                // The label is empty and the grey "备注：" prefix is written as a font tag inside the
                // content string instead.
                detailsLinear.addView(getDetailsGroup(getActivity(), "", "<font color='#9E9E9E'>备注：</font>" + object.getString("remark")));
            } else if (tag == 20872) {
                // This branch re-parses the whole response to read "msg" from the top level.
                object = JSON.parseObject(result);
                ToastUtils.showShortToast(getActivity(), object.getString("msg"));
                EventBus.getDefault().post("Follow");
                getData();
            }
        } else {
            DialogBox.alert(getActivity(), object.getString("msg"));
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failure reporting is left to Config.setRequestFailure with the raw error.
        Config.setRequestFailure(getActivity(), error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver that init registered on the same context.
        getContext().unregisterReceiver(broadCast);//注销
    }


    /**
     * @Description 详情组件信息
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String neirong, String content) {
        // Builds a row with a grey 14sp label on the left and the content placed right of it
        // through the shared id 100000003, vertically centred.
        RelativeLayout relLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams rela = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //名称
        TextView mTextView = ViewUtils.getHintTextView(mContext, 100000003,
                mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, neirong);
        relLayout.addView(mTextView, rela);
        //内容
        rela = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rela.addRule(RelativeLayout.RIGHT_OF, 100000003);
        rela.addRule(RelativeLayout.CENTER_VERTICAL);
        mTextView = ViewUtils.getTextView(mContext, 10000005,
                mContext.getResources().getColor(R.color.purpose_important_color_212121), 14,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, content);
        // Replaces the text set by getTextView with Utils.isContentHtml(content), so the remark
        // row's markup passes through it; getDetailsGroupIntent sets content unchanged.
        mTextView.setText(Utils.isContentHtml(content));
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        relLayout.addView(mTextView, rela);
        // The hosting activity must implement View.OnClickListener, otherwise this cast throws
        // ClassCastException.
        relLayout.setOnClickListener((View.OnClickListener) mContext);
        return relLayout;
    }

    /**
     * @Description 详情组件信息 跳转组件
     */
    private RelativeLayout getDetailsGroupIntent(final Activity mContext, String neirong, String content, final int myWorkFlowId) {
        // Same row layout as getDetailsGroup, but with plain content text and an optional
        // highlight for a linked workflow.
        RelativeLayout relLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams rela = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //名称
        TextView mTextView = ViewUtils.getHintTextView(mContext, 100000003,
                mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, neirong);
        // Labels without "关联任务" are made transparent rather than removed, so they keep their width
        // and the content column stays aligned.
        if (!neirong.contains("关联任务"))
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.transparent));
        relLayout.addView(mTextView, rela);
        //内容
        rela = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rela.addRule(RelativeLayout.RIGHT_OF, 100000003);
        rela.addRule(RelativeLayout.CENTER_VERTICAL);
        mTextView = ViewUtils.getTextView(mContext, 10000005,
                mContext.getResources().getColor(R.color.purpose_important_color_212121), 14,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, content);
        mTextView.setText(content);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // A positive myWorkFlowId marks the content blue; zero or negative keeps the default dark
        // colour.
        if (myWorkFlowId > 0) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_important_blue_color_1f79ff));
        }
        relLayout.addView(mTextView, rela);
        mTextView.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                         }
                                     }
        );
        return relLayout;
    }

    /**
     * @param height   高
     * @Description 线条
     */
    private View getLinesView(Activity mContext, int height) {
        View mView = new View(mContext);
        // The height is in dp and is converted to pixels, so getLinesView(activity, 8) gives an
        // 8dp full-width spacer with no background set here.
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height)));
        return mView;
    }

    /**
     * Packs the three ints that onCreate reads back, under the same keys.
     */
    public static ServiceQualityInspectionFragment newInstance(int repairDataId, int taskId, int index) {
        Bundle args = new Bundle();
        args.putInt("repairDataId", repairDataId);
        args.putInt("taskId", taskId);
        args.putInt("index", index);
        ServiceQualityInspectionFragment serviceQualityInspectionFragment = new ServiceQualityInspectionFragment();
        serviceQualityInspectionFragment.setArguments(args);
        return serviceQualityInspectionFragment;
    }
}
