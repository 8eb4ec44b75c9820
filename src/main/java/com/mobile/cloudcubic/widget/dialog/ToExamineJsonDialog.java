/*
 * Shows a bottom-anchored approval sheet where the user enters an opinion and, when the radio
 * group is visible, chooses approve or reject, then posts a JSON body built from a caller-supplied
 * map plus that opinion. Callers call builder() first, then chain setChannel, setToExamine, setUrl
 * and setMap, then a show overload. Submitting picks the URL from the current state, shows a
 * loading overlay and sends the request; the reply arrives in onSuccess or onFailure through
 * HttpManagerIn. A 200 status triggers channel-specific broadcasts or EventBus posts, a
 * state-specific toast and closing the sheet, while any other status keeps the sheet open with the
 * server message.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ToExamineJsonDialog implements RadioGroup.OnCheckedChangeListener, HttpManagerIn {

    /**
     * Cast to Activity in onSuccess for every broadcasting channel, so those channels need an
     * Activity context here.
     */
    private Context context;
    private Display display;
    private TextView txt_cancel;
    private TextView txt_submit;
    private Dialog dialog;
    private EditText input_examine_edit;  /*审核输入*/
    private RadioGroup adopt_rg;
    private RadioButton adopt_rb;  //同意
    private RadioButton reject_rb;  //拒绝

    /*区别审核状态值*/
    private int isToExamine;
    /*走网络请求url 参数列表*/
    private String adoptUrlStr = "", rejectUrlStr;
    /**
     * Only posted directly when the state is neither 1 nor 2; for those two states submit first
     * copies the reject or approve URL into it.
     */
    private String mUrlStr = ""; //公共请求url
    /*走网络请求频道参数值*/
    private int isChannel;  //1合同 2测量 3请款  4 开工项目

    /**
     * Created in builder, shown on each submit, and dismissed and set to null by either response
     * callback.
     */
    private LoadingDialog mDialog;//过渡动画对象

    /**
     * Supplied by setMap and written to on every submit; the reference is stored, so the caller's
     * own map gains the description key, and setMap must be called before the first submit.
     */
    private HashMap<String, Object> map;  //json参数

    public ToExamineJsonDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Creates the views, listeners and Dialog that setToExamine, the cancel setters and every show
     * overload rely on, so it has to come first in the chain; returns this for chaining.
     */
    public ToExamineJsonDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.all_toexaminelayout_view, null);
        // A minimum width of the full screen, combined with the bottom-left gravity and zero
        // offsets below, spreads the sheet across the bottom of the screen.
        view.setMinimumWidth(display.getWidth());
        /*过渡动画对象*/
        mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);    //自定义样式
        /*实例化操作*/
        input_examine_edit = (EditText) view.findViewById(R.id.input_examine_edit);
        adopt_rg = view.findViewById(R.id.adopt_rg);
        adopt_rg.setOnCheckedChangeListener(this);
        adopt_rb = view.findViewById(R.id.adopt_rb);
        reject_rb = view.findViewById(R.id.reject_rb);
        /*自定义dialog相关控件*/
        txt_cancel = (TextView) view.findViewById(R.id.cancel_tx);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txt_submit = (TextView) view.findViewById(R.id.submit_tx);
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is set to null once any response arrives, so a later submit from the
                // same instance creates a new loading overlay.
                if (mDialog == null) {
                    mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
                }
                mDialog.show();

                String description = input_examine_edit.getText().toString();   /*审核意见*/
                // Replaces any description the caller already put in the map, and a repeated
                // submit overwrites the earlier value instead of adding another.
                map.put("description", description);

                // State 1 takes the reject URL and state 2 the approve URL; any other state, for
                // example 3, posts whatever mUrlStr holds.
                if (isToExamine == 1) {
                    mUrlStr = rejectUrlStr;
                } else if (isToExamine == 2) {
                    mUrlStr = adoptUrlStr;
                }
                // Sends the map as a JSON body; request code 20872 is the only code onSuccess
                // handles.
                HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON(mUrlStr, 20872, map, ToExamineJsonDialog.this);
            }
        });
        /*处理控件大小*/
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /*区分调用来源渠道*/
    public ToExamineJsonDialog setChannel(int ischannel) {
        this.isChannel = ischannel;
        return this;
    }

    /*区分审核状态参数*/
    public ToExamineJsonDialog setToExamine(int isToExamine) {
        this.isToExamine = isToExamine;
        if (isToExamine == 3) {
            input_examine_edit.setHint("填写反审核意见");
            adopt_rg.setVisibility(View.GONE);
        } else if (isToExamine == 2 || isToExamine == 2403) {
            this.isToExamine = 2;
            input_examine_edit.setHint("填写审核意见");
            adopt_rg.setVisibility(View.GONE);
        } else if (isToExamine == 1) {  //驳回时 不显示 审核操作按钮
            this.isToExamine = 1;
            input_examine_edit.setHint("填写驳回意见");
            adopt_rg.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Sets the approve and reject URLs as well, so every state, whether 1, 2, 3 or another, posts
     * to this one address.
     */
    public ToExamineJsonDialog setUrl(String url) {
        this.mUrlStr = url;
        this.adoptUrlStr = url;
        this.rejectUrlStr = url;
        return this;
    }

    /**
     * Used by submit as reject URL for state 1 and approve URL for state 2, however that state was
     * set.
     */
    public ToExamineJsonDialog setUrl(String adopt, String reject) {
        this.adoptUrlStr = adopt;
        this.rejectUrlStr = reject;
        return this;
    }

    public ToExamineJsonDialog setMap(HashMap<String, Object> map) {
        this.map = map;
        return this;
    }

    public ToExamineJsonDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ToExamineJsonDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.adopt_rb:
                isToExamine = 2;
                adopt_rb.setBackgroundResource(R.drawable.munifameblue_oval_side);
                adopt_rb.setTextColor(-1);
                reject_rb.setBackgroundResource(R.drawable.munifamewhite_oval_side);
                reject_rb.setTextColor(ContextCompat.getColor(context, R.color.Gray_Auxiliary_Label_Prompt));
                input_examine_edit.setHint("填写审核意见");
                break;
            case R.id.reject_rb:
                isToExamine = 1;
                adopt_rb.setBackgroundResource(R.drawable.munifamewhite_oval_side);
                adopt_rb.setTextColor(ContextCompat.getColor(context, R.color.Gray_Auxiliary_Label_Prompt));
                reject_rb.setBackgroundResource(R.drawable.munifamered_oval_side);
                reject_rb.setTextColor(-1);
                input_examine_edit.setHint("填写驳回意见");
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        switch (requestCode) {
            case 20872:   /*对应公共审核接口*/
                JSONObject json = Utils.jsonIsTrue(result);
                if (json.getIntValue("status") == 200) {
                    /*发送广播*/
                    if (isChannel == 1) { //合同频道
                        BRConstants.sendBroadcastActivity((Activity) context, new String[]{
                                "design_contract", "design_contract_details", "design_contract_other"
                        }, true);
                    } else if (isChannel == 2) {  //测量频道
                        BRConstants.sendBroadcastActivity((Activity) context, new String[]{"design_measure"}, true);
                    } else if (isChannel == 3) { //请款频道
                        BRConstants.sendBroadcastActivity((Activity) context, new String[]{"project_topayfor"}, true);
                    } else if (isChannel == 4) { //进度频道
                        BRConstants.sendBroadcastActivity((Activity) context, new String[]{"ProgressFragmentReceiver"}, true);
                    } else if (isChannel == 5) { //进度延误申报频道
                        // Channel 5 posts to EventBus and also broadcasts, whereas channels 8 and
                        // 11 only post to EventBus.
                        EventBus.getDefault().post("ProgressDelayDeclaration");
                        BRConstants.sendBroadcastActivity((Activity) context, new String[]{"project_delay"}, true);
                    } else if (isChannel == 6) { //巡检频道
                        BRConstants.sendBroadcastActivity((Activity) context, new String[]{"project_Inspection"}, true);
                    } else if (isChannel == 7) { //进度延误频道
                        // This broadcast alone uses the two-argument form, without the true flag.
                        BRConstants.sendBroadcastActivity((Activity) context, new String[]{"project_delay", "project_delay_details"});
                    } else if (isChannel == 8) {
                        EventBus.getDefault().post("project_Change");
                    } else if (isChannel == 9) {
                        BRConstants.sendBroadcastActivity((Activity) context, new String[]{"project_workers_details"}, true);
                    } else if (isChannel == 10) { //项目预算审批
                        BRConstants.sendBroadcastActivity((Activity) context, new String[]{"project_budget"}, true);
                    } else if (isChannel == 11) { //跟进详情
                        EventBus.getDefault().post("FollowDetails");
                    } else if (isChannel == 12) {
                        BRConstants.sendBroadcastActivity((Activity) context, new String[]{"project_Disclose_details"}, true);
                    }

                    /*展示审核成功与否弹框*/
                    if (isToExamine == 1) {
                        ToastUtils.showShortCenterToast(context, R.mipmap.icon_prompt_three_nor, "驳回成功");
                    } else if (isToExamine == 2) {
                        ToastUtils.showShortCenterToast(context, R.mipmap.icon_prompt_two_nor, "审核通过");
                    } else if (isToExamine == 3) {
                        ToastUtils.showShortCenterToast(context, R.mipmap.icon_prompt_one_nor, "反审核成功");
                    }
                    dialog.dismiss();
                } else {
                    DialogBox.alert(context, json.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Closing the sheet too means a failed request discards the typed opinion from view;
        // Config.setRequestFailure reports the error.
        dialog.dismiss();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        Config.setRequestFailure(context, error);
    }

    /**
     * Skipped entirely when context is null. After showing, a Timer fires once after 100 ms and
     * requests the soft keyboard for the opinion field.
     */
    public void show() {
        if (context != null) {
            dialog.show();
            /*弹出软键盘*/
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling first does not stop the running task; it only ends the timer's
                    // thread once this run returns.
                    timer.cancel();
                    InputMethodManager inputManager =
                            (InputMethodManager) input_examine_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(input_examine_edit, 0);
                }
            }, 100);
        }
    }

    /**
     * Sets the state without the 2403 mapping or hint update of setToExamine and shows the radio
     * group for every state except 3; no keyboard is requested.
     */
    public void show(int isToExamine) {
        this.isToExamine = isToExamine;
        if (isToExamine == 3) {  //3反审核
            adopt_rg.setVisibility(View.GONE);
        } else {
            adopt_rg.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    /**
     * 外部调用时的显示
     */
    public void show(Context context) {
        // Takes colours from the passed context instead of the stored one, recolouring the cancel
        // text before showing.
        Resources resources = context.getResources();
        txt_cancel.setTextColor(resources.getColor(R.color.wuse4));
        dialog.show();
    }
}
