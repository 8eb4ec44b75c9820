/*
 * Shows a customer's custom fields as title/value rows taken from a JSON response string. The
 * string arrives through the fragment arguments and is rendered when the view is created. A
 * broadcast receiver, registered once through the host activity, can later replace the string and
 * render again. The receiver is unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.customer.addcustom.news.fragment;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 自定义信息
 */
public class CustomerDetailsCustomInfoFragment extends SingleBaseFragment {
    /**
     * Cleared and rebuilt on each successful render.
     */
    private LinearLayout detailsLinear;

    private int id;
    private View rootView;
    /**
     * Raw response JSON: first from the arguments, later replaced by the broadcast's result extra.
     */
    private String result;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_customer_addcustom_news_definedetails_custom_info_fragment, container, false);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            id = mBundle.getInt("id");
            result = mBundle.getString("result");
        }

        // Registered against the activity, which must outlive the registration until onDestroy
        // unregisters it.
        if (broad == null) {
            broad = new MyAcceptanceBroad();
            IntentFilter intentFilter = new IntentFilter("project_customer_custom_info");
            getActivity().registerReceiver(broad, intentFilter);
        }

        rootView = view;
        initView(view);
        setContent();
        return view;
    }

    private void initView(View view) {
        detailsLinear = (LinearLayout) view.findViewById(R.id.details_linear);
    }

    private void setContent(){
        JSONObject dataJson = Utils.jsonIsTrue(result);
        // A non-200 status changes nothing, so rows from an earlier render stay visible.
        if (dataJson.getIntValue("status") == 200) {
            JSONObject jsonObject = dataJson.getJSONObject("data");

            JSONArray mClientCustomSystemSort = jsonObject.getJSONArray("clientCustomSystemSort");

            // Clearing once before both loops keeps a re-render from duplicating rows.
            detailsLinear.removeAllViews();
            if (mClientCustomSystemSort != null){
                for (int i = 0; i < mClientCustomSystemSort.size(); i++) {
                    JSONObject item = mClientCustomSystemSort.getJSONObject(i);
                    // Null entries are skipped. A title "Area" with value "North" becomes the row
                    // "Area：" followed by "North".
                    if (item != null){
                        detailsLinear.addView(getDetailsGroup(getActivity(), item.getString("title") + "：", item.getString("value")));
                        // An 8dp empty spacer follows each row.
                        detailsLinear.addView(getLinesView(getActivity(), 8));
                    }
                }
            }

            // Project fields are appended after the client fields without clearing in between.
            JSONArray mProjectCustomSystemSort = jsonObject.getJSONArray("projectCustomSystemSort");
            if (mProjectCustomSystemSort != null){
                for (int i = 0; i < mProjectCustomSystemSort.size(); i++) {
                    JSONObject item = mProjectCustomSystemSort.getJSONObject(i);
                    if (item != null){
                        detailsLinear.addView(getDetailsGroup(getActivity(), item.getString("title") + "：", item.getString("value")));
                        detailsLinear.addView(getLinesView(getActivity(), 8));
                    }
                }
            }
        }
    }

    @Override
    protected void executeLoad() {

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);

    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Puts id and result in the arguments bundle read by onCreate, so the values are restored when
     * the system recreates the fragment.
     */
    public static CustomerDetailsCustomInfoFragment newInstance(int id, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("result", result);
        CustomerDetailsCustomInfoFragment contactsSalesmanFragment = new CustomerDetailsCustomInfoFragment();
        contactsSalesmanFragment.setArguments(bundle);
        return contactsSalesmanFragment;
    }

    /**
     * 收到广播，刷新页面
     */
    private MyAcceptanceBroad broad;

    class MyAcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_customer_custom_info")) {
                // Replaces the stored JSON with the broadcast payload and re-renders from it.
                result = intent.getStringExtra("result");
                setContent();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(broad);
    }

    /**
     * The title view gets id 100000003, which the value view uses as its RIGHT_OF anchor; the
     * value is vertically centred and cut off at the end. The click listener is a cast of the host
     * activity, so the activity must implement View.OnClickListener or a ClassCastException is
     * thrown.
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String titleText, String valueText) {
        RelativeLayout details_relative = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        details_relative.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        details_relative.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, titleText), nameParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        final TextView details_content_t = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121),
                14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, valueText);
        details_content_t.setText(valueText);
        details_content_t.setEllipsize(TextUtils.TruncateAt.END);
        details_relative.addView(details_content_t, contentParams);
        details_relative.setOnClickListener((View.OnClickListener) mContext);
        return details_relative;
    }

    private View getLinesView(Activity mContext, int padding) {
        View view = new View(mContext);
        // The spacer height is converted from dp to pixels by Utils.dip2px.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, padding)));
        return view;
    }
}
