/*
 * Shows a contract's receivables plan in the design stage. It loads the plan detail for the
 * projectId, id and type passed in as arguments, parses the reply into two lists that back two
 * adapters, and switches between the content view and an empty view. Delete, edit and create are
 * allowed only while the last loaded contractStatus is 0. Tapping a row's code in the proportion
 * list asks for an amount, posts it to get QR content back, and shows that content as a
 * ZXing-drawn QR bitmap in a dialog. Every request sends its reply to onSuccess or onFailure with
 * an integer tag. A "design_contract_plan" broadcast with isRefresh set reloads the plan; the
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.design.details.contract.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.CostStructureAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProportionInfoAdapter;
import com.mobile.cloudcubic.home.design.details.contract.CreatedReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.contract.EditReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 设计阶段 合同详情 收款计划
 */
public class ReceivablesPlanFragment extends SingleBaseFragment implements
        PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    /**
     * Host activity, captured in onCreate. It is used for registering the receiver, for toasts,
     * alerts and intents, and again in onDestroy to unregister, so it must be set before the
     * fragment is destroyed.
     */
    private Activity mContext;
    private BroadCast mBroadReceiver;
    private PullToRefreshScrollView mScrollView;
    private RelativeLayout mNocontentRela;
    /**
     * The plan panel and the bottom bar holding delete and edit are shown only when the last load
     * returned at least one cost row.
     */
    private LinearLayout mReceivablesPlanLinear,
            mBottomLinear, mDeleteLinear, mEditLinear;
    private TextView mNocontentTx, mContractSumPrice, mHirePurchase,
            mReceivablesPlan, mInstallmentPaymentTx, mFixedCollectionTx,
            mAggregateCollectionTx;
    private View mBottomLineView;
    private Button mNocontentBtn;

    private ListViewScroll mCostList, mProportionList;
    private CostStructureAdapter mCostAdapter;
    private ProportionInfoAdapter mProportionAdapter;
    /**
     * These are the same list objects handed to the adapters. They are cleared and refilled in
     * place and never reassigned, so the adapters keep seeing the current data.
     */
    private List<CostStructure> costList = new ArrayList<CostStructure>();
    private List<ProportionInfo> proportionList = new ArrayList<ProportionInfo>();

    /**
     * projectId, id and typeId come from the arguments and identify the plan in every detail and
     * delete request, and are forwarded to the create and edit screens. isShowButton holds
     * contractStatus from the last load; it starts at 0, so actions are allowed before the first
     * reply.
     */
    private int projectId, id, typeId, isShowButton;
    /**
     * Only forwarded to the create and edit screens; the totals shown on screen come from the
     * server reply instead.
     */
    private String totalAmount;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.home_design_details_fragment_contract_fragment_receivablesplan_fragment,
                container, false);
        // Keys must match those written by newInstance. Without arguments the ints stay 0 and
        // totalAmount stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            id = bundle.getInt("id");
            typeId = bundle.getInt("type");
            totalAmount = bundle.getString("totalAmount");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        // Filters on the one action that BroadCast checks; the registration is paired with
        // unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("design_contract_plan");
        mContext.registerReceiver(mBroadReceiver, filter);
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // Tag 357 routes the reply to getDateList. The same detail URL is built here, on
        // pull-down, after a delete and in the broadcast handler, so all four must change
        // together.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetailv1&projectId="
                + projectId + "&id=" + id + "&type=" + typeId, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; leaving it registered would keep calling back
        // into a destroyed fragment.
        mContext.unregisterReceiver(mBroadReceiver);
    }

    /**
     * 初始化布局
     */
    private void initView(View v) {
        mReceivablesPlanLinear = (LinearLayout) v
                .findViewById(R.id.receivablesplan_linear);
        mNocontentRela = (RelativeLayout) v.findViewById(R.id.nocontent_linear);
        mNocontentTx = (TextView) v.findViewById(R.id.nocontent_tx);
        mNocontentBtn = (Button) v.findViewById(R.id.nocontent_btn);
        mNocontentBtn.setOnClickListener(this);
        // The empty view is visible from the start, so the create button can be reached before any
        // data arrives.
        mNocontentTx.setText("暂无收款计划\n请创建");
        mNocontentRela.setVisibility(View.VISIBLE);

        mContractSumPrice = (TextView) v.findViewById(R.id.contract_sumprice);
        mHirePurchase = (TextView) v.findViewById(R.id.hire_purchase);
        mReceivablesPlan = (TextView) v.findViewById(R.id.receivables_plan);
        mInstallmentPaymentTx = (TextView) v
                .findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) v.findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = (TextView) v
                .findViewById(R.id.aggregate_collection_tx);

        mBottomLineView = v.findViewById(R.id.bottom_line);
        mBottomLinear = v.findViewById(R.id.bottom_linear);
        mDeleteLinear = v.findViewById(R.id.measure_delete_linear);
        mEditLinear = v.findViewById(R.id.measure_edit_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);

        mCostList = v.findViewById(R.id.cost_info_list);
        mProportionList = v.findViewById(R.id.proportion_info_list);

        mScrollView = v.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but a pull-up only ends the animation because the
        // detail is a single page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,
                false);
        mScrollView.setOnRefreshListener(this);

        mCostAdapter = new CostStructureAdapter(mContext, costList);
        mCostList.setAdapter(mCostAdapter);

        mProportionAdapter = new ProportionInfoAdapter(mContext, proportionList);
        // position indexes proportionList. The row's payName becomes the dialog title and the
        // row's id becomes the dataId of the QR request.
        mProportionAdapter.setCodeClick(new ProportionInfoAdapter.onCodeClick() {
            @Override
            public void click(int position) {
                showEditSignDialog(requireActivity(), proportionList.get(position).Proportion, proportionList.get(position).id);
            }
        });
        mProportionList.setAdapter(mProportionAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down repeats the detail request; onSuccess or onFailure ends the refresh indicator.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetailv1&projectId="
                + projectId + "&id=" + id + "&type=" + typeId, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The spinner and the refresh indicator are cleared for every tag before the reply is
        // dispatched.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 357) {
            getDateList(result);
        } else if (tag == 732) {
            JSONObject statusObject = Utils.jsonIsTrue(result);
            if (statusObject.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetailv1&projectId="
                        + projectId + "&id=" + id + "&type=" + typeId, 357, this);

                ToastUtils.showShortCenterToast(mContext,
                        statusObject.getString("msg"));
            } else {
                DialogBox.alert(mContext, statusObject.getString("msg"));
            }
        } else if (tag == 5717) {
            JSONObject statusObject = Utils.jsonIsTrue(result);
            if (statusObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(statusObject.getString("data"));
                mPromptBuilder(object.getString("content"));
            } else {
                DialogBox.alert(requireActivity(), statusObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Any failed request, whatever its tag, ends the spinner and the refresh indicator and
        // shows one generic toast; nothing is retried.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * 解析收款计划详情并刷新界面
     */
    private void getDateList(String result) {
        // On a status other than 200 the message is shown and the method returns before clearing
        // anything, so the previous lists and views stay as they were.
        JSONObject statusObject = Utils.jsonIsTrue(result);
        if (statusObject.getIntValue("status") != 200) {
            DialogBox.alert(mContext, statusObject.getString("msg"));
            return;
        }
        // data is parsed again from the raw result. If it is missing, the method returns and the
        // old content is kept.
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString(
                "data"));
        if (object == null) {
            return;
        }
        mContractSumPrice.setText("" + object.getString("totalAmount"));
        // A missing payNumber reads as 0; a payNumber of 3 gives "分3期付款".
        mHirePurchase.setText("分" + object.getIntValue("payNumber") + "期付款");
        mReceivablesPlan.setText(object.getString("proposedItemName"));
        mInstallmentPaymentTx.setText(object.getString("totalFQ"));
        mFixedCollectionTx.setText(object.getString("totalGD"));
        mAggregateCollectionTx.setText(object.getString("totalAmount"));
        // Any nonzero contractStatus makes onClick refuse delete, edit and create.
        isShowButton = object.getIntValue("contractStatus");
        JSONArray costInfoArray = JSON.parseArray(object
                .getString("gatheringRows"));
        // The list is cleared before it is refilled so that reloads do not duplicate rows; if
        // gatheringRows is missing, the list stays empty.
        costList.clear();
        if (costInfoArray != null) {
            for (int i = 0; i < costInfoArray.size(); i++) {
                JSONObject costObject = costInfoArray.getJSONObject(i);
                CostStructure mCost = new CostStructure();
                mCost.id = costObject.getIntValue("id");
                mCost.name = costObject.getString("name");
                mCost.money = costObject.getString("amount");
                mCost.remark = costObject.getString("remark");
                // The row label is "str" followed by four spaces and a fixed amount caption, so
                // the adapter can show it in front of the money value.
                mCost.hirePurchase = costObject.getString("str") + "    费用金额：";
                costList.add(mCost);
            }
        }
        JSONArray proportionArray = JSON.parseArray(object
                .getString("detailrows"));
        // The list is cleared the same way; a missing detailrows leaves the proportion list empty.
        proportionList.clear();
        if (proportionArray != null) {
            for (int i = 0; i < proportionArray.size(); i++) {
                JSONObject proportionObject = proportionArray.getJSONObject(i);
                ProportionInfo mProportion = new ProportionInfo();
                mProportion.id = proportionObject.getIntValue("id");
                mProportion.isShowFuKuanBtn = proportionObject.getIntValue("isShowFuKuanBtn");
                mProportion.Proportion = proportionObject.getString("payName");
                mProportion.remark = proportionObject.getString("remark");
                mProportion.hirePurchase = proportionObject.getString("primeCostScale");
                mProportion.installmentPayment = proportionObject
                        .getString("totalPrimeCost");
                mProportion.fixedCollection = proportionObject
                        .getString("totalIndirectCost");
                mProportion.aggregateCollection = proportionObject
                        .getString("totalAmount");
                proportionList.add(mProportion);
            }
        }

        // Only the cost rows decide which view is shown. With 0 cost rows and 2 proportion rows,
        // the empty view with its create button appears and the bottom bar is hidden.
        if (costList.size() > 0) {
            mReceivablesPlanLinear.setVisibility(View.VISIBLE);
            mNocontentRela.setVisibility(View.GONE);
            mBottomLineView.setVisibility(View.VISIBLE);
            mBottomLinear.setVisibility(View.VISIBLE);
        } else {
            mReceivablesPlanLinear.setVisibility(View.GONE);
            mNocontentRela.setVisibility(View.VISIBLE);
            mBottomLineView.setVisibility(View.GONE);
            mBottomLinear.setVisibility(View.GONE);
        }
        // Both adapters are notified only after both lists have been rebuilt.
        mCostAdapter.notifyDataSetChanged();
        mProportionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.measure_delete_linear) {
            // All three actions check the same flag and toast that the contract's approval process
            // is in progress when it is nonzero.
            if (isShowButton != 0) {
                ToastUtils.showShortCenterToast(mContext,
                        "该合同的流程正在审批中，不允许进行此操作。");
                return;
            }
            // The confirmation cannot be cancelled by back or an outside tap. Confirming sends
            // deletepayplanv1 with tag 732; cancelling does nothing.
            new AlertDialog(mContext).builder()
                    .setMsg("确定删除该收款计划？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            _Volley()
                                    .volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=deletepayplanv1&projectId="
                                                    + projectId + "&id=" + id
                                                    + "&type=" + typeId, 732,
                                            ReceivablesPlanFragment.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else if (viewId == R.id.measure_edit_linear) {
            if (isShowButton != 0) {
                ToastUtils.showShortCenterToast(mContext,
                        "该合同的流程正在审批中，不允许进行此操作。");
                return;
            }
            // Edit and create pass the same four extras, including the totalAmount taken from the
            // arguments.
            Intent editIntent = new Intent(mContext,
                    EditReceivablesPlanActivity.class);
            editIntent.putExtra("projectId", projectId);
            editIntent.putExtra("id", id);
            editIntent.putExtra("type", typeId);
            editIntent.putExtra("totalAmount", totalAmount);
            startActivity(editIntent);
        } else if (viewId == R.id.nocontent_btn) {
            if (isShowButton != 0) {
                ToastUtils.showShortCenterToast(mContext,
                        "该合同的流程正在审批中，不允许进行此操作。");
                return;
            }
            Intent createIntent = new Intent(mContext, CreatedReceivablesPlanActivity.class);
            createIntent.putExtra("projectId", projectId);
            createIntent.putExtra("id", id);
            createIntent.putExtra("type", typeId);
            createIntent.putExtra("totalAmount", totalAmount);
            startActivity(createIntent);
        }
    }


    /**
     * Inside this method the parameters mContext and id hide the fields of the same names; id here
     * is the proportion row's id, not the plan id.
     */
    private void showEditSignDialog(Context mContext, String title, int id) {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext, R.style.DialogStyle).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_collection_input_dialog, null);
        TextView tvtitle = (TextView) view.findViewById(R.id.lable_title_tx);
        TextView iv_close = (TextView) view.findViewById(R.id.iv_close);
        tvtitle.setText(title + "收款金额");
        // This listener is replaced further down by one that dismisses the dialog, because a view
        // keeps only its last click listener.
        iv_close.setOnClickListener(this);
        final EditText mLabelNameEdit = (EditText) view.findViewById(R.id.et_sign_name);
        mLabelNameEdit.setHint("请输入收款金额");
        view.findViewById(R.id.setting_relative).setVisibility(View.GONE);
        // The amount is sent exactly as typed, with fromModule 1, the row id as dataId and
        // dataType 0. The reply arrives as tag 5717, and the dialog closes as soon as the request
        // is sent rather than when the reply comes back.
        view.findViewById(R.id.tv_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingDiaLog(true);
                Map<String, Object> params = new HashMap<>();

                params.put("money", mLabelNameEdit.getText().toString());
                params.put("fromModule", 1);
                params.put("dataId", id);
                params.put("dataType", 0);
                HttpClientManager.getInstance()
                        .ok_http_netCodeRequest_POST_JSON("/api/CommanManage/GetShouKuanQRCode", 5717, params, ReceivablesPlanFragment.this);
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);

        view.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the amount field and leaves the dialog open.
                mLabelNameEdit.setText("");
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The content view is set after show. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft
        // keyboard open for the EditText inside the AlertDialog.
        alertDialog.show();
        alertDialog.setContentView(view);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Builds and shows the QR dialog for the given content. If inflation fails or returns null,
     * nothing is shown.
     */
    private void mPromptBuilder(String msg) {
        View mPromptLayout;
        try {
            mPromptLayout = LayoutInflater.from(requireActivity()).inflate(
                    R.layout.dialog_collection_pos_qr_code_activity,
                    null);
            if (mPromptLayout == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        LinearLayout lLayout_prompt_diabg = (LinearLayout) mPromptLayout
                .findViewById(R.id.lLayout_prompt_diabg);
        ImageView imageView = (ImageView) mPromptLayout.findViewById(R.id.code_img);
        LinearLayout code_linear = (LinearLayout) mPromptLayout.findViewById(R.id.code_linear);

        // The container is sized with factor 0.45 in both directions, while the bitmap below is
        // requested with factor 0.5.
        DynamicView.dynamicSizeRela(Utils.getUISize(requireActivity(), 0.45),
                Utils.getUISize(requireActivity(),0.45), code_linear);
        try {
            // If encoding fails, the stack trace is logged and the ImageView stays empty, but the
            // dialog is still shown.
            imageView.setImageBitmap(qr_code(msg, BarcodeFormat.QR_CODE,
                    Utils.getUISize(requireActivity(),0.5), Utils.getUISize(requireActivity(),0.5)));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        View mPrompt_View = mPromptLayout
                .findViewById(R.id.myclient_prompt_dimss_view);
        Dialog mPrompt_Editor_Dialog;
        mPrompt_Editor_Dialog = new Dialog(requireActivity(),
                R.style.AlertDialogStyle);
        mPrompt_Editor_Dialog.setContentView(mPromptLayout);
        mPrompt_Editor_Dialog.setCancelable(true);
        mPrompt_Editor_Dialog.setCanceledOnTouchOutside(true);
        // The panel is 0.88 times as wide and 1.25 times as tall as dynamicWidth; if that returns
        // 1080, the panel is 950 by 1350 after the int casts.
        lLayout_prompt_diabg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (DynamicView.dynamicWidth(requireActivity()) * 0.88),
                (int) (DynamicView.dynamicWidth(requireActivity()) * 1.25)));
        // Tapping this surrounding view closes the dialog, and so does back or a tap outside.
        mPrompt_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrompt_Editor_Dialog.dismiss();
            }
        });

        try {
            // Any exception thrown by show is swallowed, so the dialog may silently fail to
            // appear.
            mPrompt_Editor_Dialog.show();
        } catch (Exception e) {
        }
    }

    private Bitmap qr_code(String content, BarcodeFormat barcodeFormat,
                           int width, int height) throws WriterException {
        // UTF-8 is set as the character set so that content that is not ASCII is encoded
        // correctly.
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Map hints = new Hashtable();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置字符编码
        BitMatrix bitMatrix = multiFormatWriter.encode(content, barcodeFormat,
                width, height, hints);
        // The pixel buffer is sized from the matrix's own dimensions rather than the requested
        // width and height.
        int _width = bitMatrix.getWidth();
        int _height = bitMatrix.getHeight();
        // The buffer is row-major, one ARGB int per module. With width 500, position (3,2) lands
        // at index 2*500+3 = 1003. Set modules become opaque black and unset ones opaque white.
        int[] pixels = new int[_width * _height];
        for (int y = 0; y < _height; y++) {
            for (int x = 0; x < _width; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * _width + x] = 0xff000000;
                } else {
                    pixels[y * _width + x] = 0xffffffff;
                }

            }
        }
        // ARGB_8888 matches the packed int colours, and a stride of _width copies whole rows.
        Bitmap bitmap = Bitmap.createBitmap(_width, _height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, _width, 0, 0, _width, _height);
        return bitmap;
    }

    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the isRefresh extra is true; a missing extra reads as false.
            if (intent.getAction().equals("design_contract_plan")) {
                boolean flag = intent.getBooleanExtra("isRefresh", false);//判断是否需要刷新
                if (flag) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetailv1&projectId="
                            + projectId + "&id=" + id + "&type=" + typeId, 357, ReceivablesPlanFragment.this);
                }
            }
        }
    }

    /**
     * Writes the same argument keys that onCreate reads; the key "type" is read into typeId.
     */
    public static ReceivablesPlanFragment newInstance(int projectId, int id, int type, String totalAmount) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        bundle.putString("totalAmount", totalAmount);
        ReceivablesPlanFragment fragment = new ReceivablesPlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
