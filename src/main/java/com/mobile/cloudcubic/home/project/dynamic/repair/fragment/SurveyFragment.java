/*
 * Shows the survey tab of a repair record. It posts the record id and task id to the survey
 * endpoint, then rebuilds a vertical stack of label/value rows, spacers, a picture strip and
 * custom rows from the JSON reply. A load starts at view creation when index is 0, in executeLoad
 * when index is above 0, on pull-down, and when a "Survey" broadcast arrives with isRefresh set.
 * Each successful reply also broadcasts "TaskNodeDetailsButton" with index, the button flags and
 * the next node code and name. The receiver registered in init is unregistered in onDestroy.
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
import android.widget.GridView;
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
import com.mobile.cloudcubic.widget.view.AttachedPictorialView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 勘察
 * 项目动态
 */
public class SurveyFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private View view;
    /**
     * Sent as "id" and "taskId" in every request; both stay 0 when the arguments lack them.
     */
    private int repairDataId, taskId;
    private PullToRefreshScrollView mScrollView;
    private TextView annex_size_tx;
    private GridView mGridView;
    /**
     * Decides when the first load happens (0 at creation, otherwise in executeLoad) and is echoed
     * back in the TaskNodeDetailsButton broadcast.
     */
    private int index;
    private LinearLayout detailsLinear;
    /**
     * Rebuilt from imageList on each successful survey reply and handed to the picture view;
     * onItemClick reads the same list to build file entries.
     */
    private ArrayList<PicsItems> imageRows = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_project_dynamic_repair_survey_fragment, container, false);
        Bundle bundle = getArguments();
        // With no arguments the ids and index stay 0, so the index 0 path loads at creation.
        if (bundle != null) {
            repairDataId = bundle.getInt("repairDataId", 0);
            taskId = bundle.getInt("taskId", 0);
            index = bundle.getInt("index", 0);
        }
        init(view);
        return view;
    }

    private void init(View view) {
        broadCast = new MyBroadCast();
        IntentFilter filter = new IntentFilter("Survey");
        // Registered each time the view is built; onDestroy unregisters this same instance through
        // getContext().
        getContext().registerReceiver(broadCast, filter);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefreshscrollview_words);
        // Mode.BOTH also enables pull-up, but onPullUpToRefresh only ends the refresh and loads
        // nothing.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        detailsLinear = view.findViewById(R.id.details_linear);
        annex_size_tx = (TextView) view.findViewById(R.id.annex_size_tx);
        mGridView = (GridView) view.findViewById(R.id.annex_grid);
        // Only the index 0 tab loads here; any other index waits for executeLoad, so one creation
        // never sends two requests.
        if (index == 0)
            getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 is what routes the reply to the survey branch of onSuccess; operType is
        // always 0 here.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/InvestigationTab", 355,
                mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 0)), this);
    }

    @Override
    protected void executeLoad() {
        // Complements init: index 0 has already loaded at creation, so only a positive index loads
        // here.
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
        // Nothing to page in, so the pull-up is just closed at once.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String t, int requestCode) {
        // Dialog and refresh header are cleared first so they close on every reply, including a
        // rejected one.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(t);
        // A status other than 200 shows the server msg in a dialog and returns, leaving the rows
        // from the last good reply on screen.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            mScrollView.onRefreshComplete();
            return;
        }
        if (requestCode == 355) {
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            // The button state comes from this reply, so it is rebroadcast after every load,
            // pull-down or "Survey" refresh.
            getActivity().sendBroadcast(new Intent("TaskNodeDetailsButton").putExtra("index", index).putExtra("isShowBtn", object.getIntValue("isShowBtn"))
                    .putExtra("isShowEditBtn", object.getIntValue("isShowEditBtn"))
                    .putExtra("nextTaskNodeCode", object.getString("nextTaskNodeCode"))
                    .putExtra("nextTaskNodeName", object.getString("nextTaskNodeName")));
            // Cleared before rebuilding so repeated refreshes replace the rows instead of stacking
            // them.
            detailsLinear.removeAllViews();
            detailsLinear.addView(getDetailsGroup(getActivity(), "问题类型：", object.getString("questionCategoryName")));
            detailsLinear.addView(getLinesView(getActivity(), 8));
            // An empty label is passed and the grey "备注：" prefix is put inside the content as
            // HTML, which getDetailsGroup renders through Utils.isContentHtml.
            detailsLinear.addView(getDetailsGroup(getActivity(), "", "<font color='#9E9E9E'>备注：</font>" + object.getString("remark")));
            // Cleared before refill so pictures from an earlier reply are not kept; the null check
            // below covers a list that parses to null, leaving imageRows empty.
            imageRows.clear();
            JSONArray camera = JSON.parseArray(object.getString("imageList"));
            if (camera != null) {
                for (int i = 0; i < camera.size(); i++) {
                    JSONObject jobject = camera.getJSONObject(i);
                    PicsItems picsItems = new PicsItems();
                    // Each path is trimmed, then turned into a full image URL by
                    // Utils.getImageFileUrl.
                    picsItems.setImg_url(Utils.getImageFileUrl(jobject.getString("path").trim()));
                    imageRows.add(picsItems);
                }
            }
            // A new picture view is added on every rebuild, even when imageRows is empty.
            AttachedPictorialView attachedPictorialView = new AttachedPictorialView(getActivity());
            attachedPictorialView.setData(imageRows);
            detailsLinear.addView(attachedPictorialView);
            // Each non-null custom entry adds a spacer and a row titled "title：". With two entries
            // the stack ends: pictures, spacer, row, spacer, row.
            JSONArray array = JSON.parseArray(object.getString("customList"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    // Each entry is re-parsed from its string form; entries that give null are
                    // skipped with no spacer.
                    JSONObject jObject = JSON.parseObject(array.get(i).toString());
                    if (jObject != null) {
                        detailsLinear.addView(getLinesView(getActivity(), 8));
                        detailsLinear.addView(getDetailsGroup(getActivity(), jObject.getString("title") + "：", jObject.getString("remark")));
                    }
                }
            }
        } else if (requestCode == 20872) {
            JSONObject object = JSON.parseObject(t);
            ToastUtils.showShortToast(getActivity(), object.getString("msg"));
            EventBus.getDefault().post("Follow");
            getData();
        }
    }

    @Override
    public void onFailure(Object t, int requestCode) {
        // Dialog and refresh header are closed here too, so a failed pull-down does not leave the
        // spinner running.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), t);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<FileProjectDynamic> lstFile = new ArrayList<>();
        for (int i = 0; i < imageRows.size(); i++) {
            FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
            fileProjectDynamic.url = imageRows.get(i).getImg_url();
            lstFile.add(fileProjectDynamic);
        }
        FileLoaderUtil.getInstance(getActivity()).mFindFile(lstFile, position, "附件预览");
    }

    /**
     * Builds one row: a grey hint label with id 100000003 and, to its right and vertically
     * centred, the content text rendered as HTML and ellipsized at the end.
     */
    private RelativeLayout getDetailsGroup(Activity context, String label, String content) {
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(context, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        relativeLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addView(ViewUtils.getHintTextView(context, 100000003,
                context.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                label), relativeParams);
        relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF must name the id given to the label view above; if the two ids differ, the
        // content is no longer placed beside the label.
        relativeParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getTextView(context, 10000005,
                context.getResources().getColor(R.color.purpose_important_color_212121), 14,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                content);
        textView.setText(Utils.isContentHtml(content));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        relativeLayout.addView(textView, relativeParams);
        // The context is cast to View.OnClickListener, so the hosting activity must implement that
        // interface or the cast throws ClassCastException.
        relativeLayout.setOnClickListener((View.OnClickListener) context);
        return relativeLayout;
    }

    private RelativeLayout getDetailsGroupIntent(final Activity context, String label, String content, final int infoId) {
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(context, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        relativeLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = ViewUtils.getHintTextView(context, 100000003,
                context.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, label);
        if (!label.contains("关联任务")) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.transparent));
        }
        relativeLayout.addView(textView, relativeParams);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView = ViewUtils.getTextView(context, 10000005,
                context.getResources().getColor(R.color.purpose_important_color_212121), 14,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, content);
        textView.setText(content);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (infoId > 0) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.purpose_important_blue_color_1f79ff));
        }
        relativeLayout.addView(textView, relativeParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return relativeLayout;
    }

    /**
     * Returns an empty view dpValue dp tall, converted to pixels by Utils.dip2px, used as a spacer
     * between rows; every caller here passes 8.
     */
    private View getLinesView(Activity context, int dpValue) {
        View linearLayout1 = new View(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(context, dpValue));
        linearLayout1.setLayoutParams(linearParams);
        return linearLayout1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init; it uses the same getContext() and receiver
        // instance.
        getContext().unregisterReceiver(broadCast);
    }

    private MyBroadCast broadCast;

    /**
     * Sets repairDataId, taskId and index, the keys onCreate reads.
     */
    public static SurveyFragment newInstance(int repairDataId, int taskId, int index) {
        Bundle args = new Bundle();
        args.putInt("repairDataId", repairDataId);
        args.putInt("taskId", taskId);
        args.putInt("index", index);
        SurveyFragment fragment = new SurveyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 接受广播
     */
    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("Survey")) {
                Bundle bundle = intent.getExtras();
                // isRefresh defaults to false, so a "Survey" broadcast with no extras or without
                // the flag does not reload.
                boolean isRefresh = bundle != null && bundle.getBoolean("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }
}
