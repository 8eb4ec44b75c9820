/*
 * Shows the filled-in receipt for one after-sale repair task by loading it from the server and
 * rebuilding a vertical list of rows from the reply. getData posts the repair id and task id.
 * onSuccess then broadcasts the reply's button flags to the host as "TaskNodeDetailsButton" and
 * fills detailsLinear with the handling message, the before-service and after-service photo grids,
 * the reminded users and the custom fields. A load starts in init when index is 0, otherwise in
 * executeLoad, and again on pull-down or when a "FillInTheReceipt" broadcast arrives with
 * isRefresh set. The receiver registered in init is unregistered in onDestroy, so the two calls
 * must stay paired.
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
import com.mobile.cloudcubic.widget.view.AttachedPictorialView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FillInTheReceiptFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    /**
     * index is this tab's position: 0 loads as soon as the view is built, and any other value
     * leaves loading to executeLoad.
     */
    private int repairDataId, taskId, index;
    private LinearLayout detailsLinear;
    /**
     * mRows holds the before-service photos and imageRows the after-service photos; both are
     * cleared and refilled on each successful load, and onItemClick reads imageRows.
     */
    private ArrayList<PicsItems> mRows = new ArrayList<PicsItems>();
    private ArrayList<PicsItems> imageRows = new ArrayList<PicsItems>();
    private MyBroadCast broadCast;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_repair_receipt_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key falls back to 0, so missing arguments leave all three ids at 0 and the
            // request is still sent with them.
            repairDataId = bundle.getInt("repairDataId", 0);
            taskId = bundle.getInt("taskId", 0);
            index = bundle.getInt("index", 0);
        }
        init(view);
        return view;
    }

    private void init(View view) {
        // The receiver is registered on the fragment's Context, and onDestroy unregisters it on
        // that same Context.
        broadCast = new MyBroadCast();
        IntentFilter intentFilter = new IntentFilter("FillInTheReceipt");
        getContext().registerReceiver(broadCast, intentFilter);
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_words);
        // Mode.BOTH enables pull-up as well, but onPullUpToRefresh only closes the indicator
        // because nothing is paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        detailsLinear = view.findViewById(R.id.details_linear);
        // Tab 0 loads immediately. Later tabs wait for executeLoad, so both paths are needed for
        // every tab to get its data.
        if (index == 0) {
            getData();
        }
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 routes the reply to the matching branch in onSuccess, and operType is
        // always sent as 0.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/FillReceiptTab", 355, mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 0)), this);
    }

    @Override
    protected void executeLoad() {
        if (index > 0) getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int netCodeNum) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 status shows the server's msg in a dialog and returns before any view is
        // touched, so the previous content stays on screen.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), object.getString("msg"));
            mScrollView.onRefreshComplete();
            return;
        }
        if (netCodeNum == 355) {
            JSONObject obj = JSON.parseObject(object.getString("data"));
            // Any exception raised while building or sending the button broadcast is printed, and
            // rendering continues with the same data.
            try {
                getActivity().sendBroadcast(new Intent("TaskNodeDetailsButton").putExtra("index", index).
                        putExtra("isShowBtn", obj.getIntValue("isShowBtn"))
                        .putExtra("isShowEditBtn", obj.getIntValue("isShowEditBtn"))
                        .putExtra("nextTaskNodeCode", obj.getString("nextTaskNodeCode"))
                        .putExtra("nextTaskNodeName", obj.getString("nextTaskNodeName")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing first makes a reload replace every row instead of appending a second copy.
            detailsLinear.removeAllViews();
            // The title is empty, and the grey label is embedded as an HTML font tag in the
            // content, which getDetailsGroup renders through Utils.isContentHtml.
            detailsLinear.addView(getDetailsGroup(getActivity(), "", "<font color='#9E9E9E'>处理信息：</font>" + obj.getString("dealMsg")));
            detailsLinear.addView(getLinesView(getActivity(), 8));
            detailsLinear.addView(getDetailsGroup(getActivity(), "服务前照片：", ""));//服务前照片
            mRows.clear();
            JSONArray imageArray = JSON.parseArray(obj.getString("beforePhotoImageList"));
            if (imageArray != null) {
                for (int j = 0; j < imageArray.size(); j++) {
                    JSONObject object1 = imageArray.getJSONObject(j);
                    PicsItems wxItem = new PicsItems();
                    // Each stored path is trimmed and turned into a full image URL before it is
                    // handed to the grid.
                    wxItem.setImg_url(Utils.getImageFileUrl(object1.getString("path").trim()));
                    mRows.add(wxItem);
                }
            }
            // The spacer goes before the grid when there are photos and after it when there are
            // none, so exactly one 8dp gap follows the heading either way. For example, 2 photos
            // give heading, gap, grid, and 0 photos give heading, empty grid, gap.
            if (mRows.size() > 0) {
                detailsLinear.addView(getLinesView(getActivity(), 8));
            }
            AttachedPictorialView beforeView = new AttachedPictorialView(getActivity());
            beforeView.setPadding();
            beforeView.setData(mRows);
            detailsLinear.addView(beforeView);
            if (mRows.size() == 0) {
                detailsLinear.addView(getLinesView(getActivity(), 8));
            }
            detailsLinear.addView(getDetailsGroup(getActivity(), "服务后照片：", ""));//服务后照片
            imageRows.clear();
            JSONArray array = JSON.parseArray(obj.getString("afterPhotoImageList"));
            if (array != null) {
                for (int j = 0; j < array.size(); j++) {
                    JSONObject object1 = array.getJSONObject(j);
                    PicsItems wxItem = new PicsItems();
                    wxItem.setImg_url(Utils.getImageFileUrl(object1.getString("path").trim()));
                    imageRows.add(wxItem);
                }
            }
            // This uses the same spacer placement as the before-service grid, based on imageRows.
            if (imageRows.size() > 0) {
                detailsLinear.addView(getLinesView(getActivity(), 8));
            }
            AttachedPictorialView afterView = new AttachedPictorialView(getActivity());
            afterView.setPadding();
            afterView.setData(imageRows);
            detailsLinear.addView(afterView);
            if (imageRows.size() == 0) {
                detailsLinear.addView(getLinesView(getActivity(), 8));
            }
            //被提醒人
            String remindNanes = "";
            JSONArray mRemindPeoples = JSON.parseArray(obj.getString("remindPeoplesRows"));
            if (mRemindPeoples != null) {
                // Names are joined with "、", so the users A, B and C become "A、B、C". An absent or
                // empty list leaves the text empty, but the row is still added.
                for (int i = 0; i < mRemindPeoples.size(); i++) {
                    JSONObject object1 = mRemindPeoples.getJSONObject(i);
                    if (TextUtils.isEmpty(remindNanes)) {
                        remindNanes = object1.getString("userName");
                    } else {
                        remindNanes += "、" + object1.getString("userName");
                    }
                }
            }
            detailsLinear.addView(getDetailsGroup(getActivity(), "被提醒人：", remindNanes));
            //自定义信息
            JSONArray customs = JSON.parseArray(obj.getString("customList"));
            if (customs != null) {
                for (int i = 0; i < customs.size(); i ++) {
                    // Each element is parsed again from its string form. Null results are skipped,
                    // and every custom row that is kept gets its own 8dp gap above it.
                    JSONObject object1 = JSON.parseObject(customs.get(i).toString());
                    if(object1!=null) {
                        detailsLinear.addView(getLinesView(getActivity(), 8));
                        detailsLinear.addView(getDetailsGroup(getActivity(), object1.getString("title") + "：", object1.getString("remark")));
                    }
                }
            }
        } else if (netCodeNum == 20872) {
            // This branch parses the raw reply again, shows its msg as a toast, posts "Follow" on
            // the EventBus and then reloads the receipt.
            JSONObject object1 = JSON.parseObject(result);
            ToastUtils.showShortToast(getActivity(), object1.getString("msg"));
            EventBus.getDefault().post("Follow");
            getData();
        }
    }

    @Override
    public void onFailure(Object error, int netCodeNum) {
        setLoadingDiaLog(false);
        // Ending the refresh and the loading dialog here keeps the spinner from staying up after a
        // failed request.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The preview list is built only from the after-service photos, so position is taken as an
        // index into imageRows.
        List<FileProjectDynamic> fileProjectDynamics = new ArrayList<FileProjectDynamic>();
        for (int k = 0; k < imageRows.size(); k++) {
            FileProjectDynamic dynamic = new FileProjectDynamic();
            dynamic.url = imageRows.get(k).getImg_url();
            fileProjectDynamics.add(dynamic);
        }
        FileLoaderUtil.getInstance(getActivity()).mFindFile(fileProjectDynamics, position, "附件预览");
    }

    /**
     * Builds one row with the grey title on the left and the content placed to its right through
     * the shared view id 100000003. The content is passed through Utils.isContentHtml and cut off
     * with an ellipsis at the end. Clicks on the row go to the host activity, which must implement
     * View.OnClickListener or the cast throws ClassCastException.
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String titles, String contents) {
        RelativeLayout mViewRela = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        mViewRela.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView mTitleText = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, titles);
        mViewRela.addView(mTitleText, relativeParams);

        //内容
        RelativeLayout.LayoutParams itemkey = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemkey.addRule(RelativeLayout.RIGHT_OF, 100000003);
        itemkey.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView mContentText = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, contents);
        mContentText.setText(Utils.isContentHtml(contents));
        mContentText.setEllipsize(TextUtils.TruncateAt.END);
        mViewRela.addView(mContentText, itemkey);
        mViewRela.setOnClickListener((View.OnClickListener) mContext);
        return mViewRela;
    }

    /**
     * Builds a similar row, but the title is painted transparent unless it contains the given
     * marker text, and the content turns blue when id is positive.
     */
    private RelativeLayout getDetailsGroupIntent(final Activity mContext, String titles, String hintContent, final int id) {
        RelativeLayout mViewRela = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        mViewRela.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView mTitleText = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, titles);
        if (!titles.contains("关联任务")) {
            mTitleText.setTextColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
        mViewRela.addView(mTitleText, relativeParams);
        RelativeLayout.LayoutParams itemkey = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemkey.addRule(RelativeLayout.RIGHT_OF, 100000003);
        itemkey.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView mContentText = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, hintContent);
        mContentText.setText(hintContent);
        mContentText.setEllipsize(TextUtils.TruncateAt.END);
        if (id > 0) {
            mContentText.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_important_blue_color_1f79ff));
        }
        mViewRela.addView(mContentText, itemkey);
        mContentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return mViewRela;
    }

    /**
     * 间隔线
     */
    private View getLinesView(Activity mContext, int margin) {
        View linesView = new View(mContext);
        // margin is in dp and is converted to pixels, so 8 gives an 8dp-high blank strip spanning
        // the full width.
        linesView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, margin)));
        return linesView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the receiver that init registered, which keeps it from outliving the
        // fragment.
        getContext().unregisterReceiver(broadCast);
    }


    /**
     * The three ints are stored under the same keys that onCreate reads back.
     */
    public static FillInTheReceiptFragment newInstance(int repairDataId, int taskId, int index) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("repairDataId", repairDataId);
        mBundle.putInt("taskId", taskId);
        mBundle.putInt("index", index);
        FillInTheReceiptFragment mFillInTheReceiptFragment = new FillInTheReceiptFragment();
        mFillInTheReceiptFragment.setArguments(mBundle);
        return mFillInTheReceiptFragment;
    }

    /**
     * 监听刷新广播，需要刷新时重新获取数据
     */
    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an intent with this action and isRefresh true triggers a reload; a missing
            // extra counts as false.
            if (intent.getAction().equals("FillInTheReceipt")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }
}
