/*
 * Shows one contract's subcontract payment plan. A GET request with code 357 fills the summary
 * text views and two lists, cost rows and proportion rows, and switches between the plan panel and
 * an empty-state panel. Create, edit and delete are allowed only while the stored contract status
 * is zero. Delete sends request 732 and then reloads; create and edit open other activities, and a
 * "design_contract_plan" broadcast with isRefresh true triggers a reload. Tapping a proportion row
 * asks for an amount, posts it with code 5717 and shows the returned content as a QR code in a
 * dialog.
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
import android.widget.ScrollView;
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
import com.mobile.cloudcubic.home.design.details.adapter.SubPackageProportionInfoAdapter;
import com.mobile.cloudcubic.home.design.details.contract.subpackage.CreatedSubPackagePaymentPlanNewActivity;
import com.mobile.cloudcubic.home.design.details.contract.subpackage.EditSubPackagePaymentPlanNewActivity;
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
 * Implements both the pull-to-refresh and click listeners, and passes itself as the callback to
 * every request, so onSuccess and onFailure receive all results and tell them apart only by the
 * integer request code (357, 732 or 5717).
 */
public class SubPackagePlanFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {

    /**
     * The activity captured in onCreate; the receiver is registered and unregistered on this same
     * instance, so it must not be reassigned in between.
     */
    private Activity mContext;
    private PullToRefreshScrollView mScrollView;
    private LinearLayout mReceivablesPlanLinear, mBottomLinear, mDeleteLinear, mEditLinear;
    private RelativeLayout mNocontentRela;
    private TextView mNocontentTx, mContractSumPrice, mHirePurchase, mReceivablesPlan, mInstallmentPaymentTx, mFixedCollectionTx, mAggregateCollectionTx;
    private Button mNocontentBtn;
    private ListViewScroll mCostList, mProportionList;
    private View mBottomLineView;

    private CostStructureAdapter mCostAdapter;
    private List<CostStructure> costList = new ArrayList<>();
    private SubPackageProportionInfoAdapter mProportionAdapter;
    private List<ProportionInfo> proportionList = new ArrayList<>();
    /**
     * isShowButton holds contractStatus from the last successful load. Before any load it keeps
     * the int default 0, so the three actions are allowed until the server reports otherwise.
     */
    private int projectId, id, isShowButton, typeId;
    private BroadCast mBroadReceiver;
    /**
     * Taken from the fragment arguments and forwarded unchanged to the create and edit activities;
     * the amounts shown on screen come from the server response instead.
     */
    private String totalAmount;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If no arguments were set, projectId, id and typeId stay 0 and totalAmount stays null,
        // and those values go straight into the request URLs.
        View view = inflater.inflate(R.layout.home_design_details_fragment_contract_fragment_subpackageplan_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            id = bundle.getInt("id");
            typeId = bundle.getInt("type");
            totalAmount = bundle.getString("totalAmount");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("design_contract_plan");
        // Registered before the view exists; a broadcast that arrives here only issues a request,
        // and the views it fills are created in initView on the next line.
        mContext.registerReceiver(mBroadReceiver, filter);
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getfukuandetail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; it relies on mContext still being the activity
        // that registered the receiver.
        mContext.unregisterReceiver(mBroadReceiver);
    }

    private void initView(View view) {
        mReceivablesPlanLinear = view.findViewById(R.id.receivablesplan_linear);
        mNocontentRela = view.findViewById(R.id.nocontent_linear);
        mNocontentTx = view.findViewById(R.id.nocontent_tx);
        mNocontentBtn = view.findViewById(R.id.nocontent_btn);
        mNocontentBtn.setOnClickListener(this);
        // The empty state is visible from the start and stays until getDateList finds at least one
        // cost row.
        mNocontentTx.setText("暂无付款计划\n请创建");
        mNocontentRela.setVisibility(View.VISIBLE);
        mContractSumPrice = view.findViewById(R.id.contract_sumprice);
        mHirePurchase = view.findViewById(R.id.hire_purchase);
        mReceivablesPlan = view.findViewById(R.id.receivables_plan);
        mInstallmentPaymentTx = view.findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = view.findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = view.findViewById(R.id.aggregate_collection_tx);
        mBottomLineView = view.findViewById(R.id.bottom_line);
        mBottomLinear = view.findViewById(R.id.bottom_linear);
        mDeleteLinear = view.findViewById(R.id.measure_delete_linear);
        mEditLinear = view.findViewById(R.id.measure_edit_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mCostList = view.findViewById(R.id.cost_info_list);
        mProportionList = view.findViewById(R.id.proportion_info_list);

        mScrollView = view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down loads; pull-up just ends the
        // refresh indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);// 上拉 下拉刷新
        mScrollView.setOnRefreshListener(this);
        mCostAdapter = new CostStructureAdapter(mContext, costList);
        mCostList.setAdapter(mCostAdapter);
        mProportionAdapter = new SubPackageProportionInfoAdapter(mContext, proportionList);
        mProportionAdapter.setCodeClick(new SubPackageProportionInfoAdapter.onCodeClick() {
            @Override
            public void click(int position) {
                // Passes the row's payName as the dialog title and the row's own id, not the plan
                // id, as the data id for the QR request.
                showEditSignDialog(requireActivity(),proportionList.get(position).Proportion,proportionList.get(position).id);
            }
        });
        mProportionList.setAdapter(mProportionAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getfukuandetail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // There is no further page to load, so the pull-up gesture is closed at once.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int paramInt) {
        // Hides the loading dialog and ends the refresh for every request code, including the QR
        // request that no pull gesture started.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (paramInt == 357) {//获取付款计划详情
            getDateList(result);
        } else if (paramInt == 732) {// 删除付款计划
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // After a successful delete the plan is loaded again, so if no cost rows remain,
                // getDateList switches the screen back to the empty state; the toast is shown
                // while that reload is running.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getfukuandetail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, this);
                ToastUtils.showShortCenterToast(mContext, object.getString("msg"));
            } else {
                DialogBox.alert(mContext, object.getString("msg"));
            }
        }else if (paramInt == 5717) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {//获取二维码
                // The response's data field is itself parsed as a JSON object, and its content
                // string is what gets encoded into the QR code.
                mPromptBuilder(JSON.parseObject(object.getString("data")).getString("content"));
            } else {
                DialogBox.alert(requireActivity(), object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object paramObject, int paramInt) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    //解析付款计划数据
    private void getDateList(String result) {
        // Checks status on the result as processed by Utils.jsonIsTrue, but the data field is read
        // by parsing the raw result again.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONObject objectData = JSON.parseObject(JSON.parseObject(result).getString("data"));
            // When data parses to null, the method returns before touching any view or list, so
            // the previous texts and rows stay on screen.
            if (objectData == null) return;
            //基本信息
            mContractSumPrice.setText(objectData.getString("totalAmount") + "");
            mHirePurchase.setText("分" + objectData.getIntValue("payNumber") + "期付款");
            mReceivablesPlan.setText(objectData.getString("proposedItemName"));
            mInstallmentPaymentTx.setText(objectData.getString("totalFQ"));
            mFixedCollectionTx.setText(objectData.getString("totalGD"));
            mAggregateCollectionTx.setText(objectData.getString("totalAmount"));
            // Any nonzero contractStatus blocks create, edit and delete in onClick.
            isShowButton = objectData.getIntValue("contractStatus");//合同的流程状态

            JSONArray array = JSON.parseArray(objectData.getString("gatheringRows"));
            // The list is cleared in place rather than replaced, because the adapter holds this
            // same instance; a reload therefore replaces the rows instead of appending to them.
            costList.clear();
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    CostStructure cost = new CostStructure();
                    cost.id = obj.getIntValue("id");
                    cost.name = obj.getString("name");
                    cost.money = obj.getString("amount");
                    cost.remark = obj.getString("remark");
                    // The label is built from the row's str value followed by a fixed amount
                    // caption, so the adapter receives it already joined.
                    cost.hirePurchase = obj.getString("str") + "    费用金额：";
                    costList.add(cost);
                }
            }

            JSONArray arrays = JSON.parseArray(objectData.getString("detailrows"));
            proportionList.clear();
            if (arrays != null) {
                for (int i = 0; i < arrays.size(); i++) {
                    JSONObject obj = arrays.getJSONObject(i);
                    ProportionInfo info = new ProportionInfo();
                    info.id = obj.getIntValue("id");
                    info.isShowFuKuanBtn = obj.getIntValue("isShowFuKuanBtn");
                    info.Proportion = obj.getString("payName");
                    info.remark = obj.getString("remark");
                    info.hirePurchase = obj.getString("primeCostScale");
                    info.installmentPayment = obj.getString("totalPrimeCost");
                    info.fixedCollection = obj.getString("totalIndirectCost");
                    info.aggregateCollection = obj.getString("totalAmount");
                    proportionList.add(info);
                }
            }
            // Only the cost rows decide which panel shows. For example, with gatheringRows empty
            // and detailrows holding three entries, the empty state is shown and the proportion
            // rows stay hidden inside the plan panel.
            if (costList.size() > 0) {//有付款计划详情
                mReceivablesPlanLinear.setVisibility(View.VISIBLE);
                mNocontentRela.setVisibility(View.GONE);
                mBottomLineView.setVisibility(View.VISIBLE);
                mBottomLinear.setVisibility(View.VISIBLE);
            } else {//无付款计划详情
                mReceivablesPlanLinear.setVisibility(View.GONE);
                mNocontentRela.setVisibility(View.VISIBLE);
                mBottomLineView.setVisibility(View.GONE);
                mBottomLinear.setVisibility(View.GONE);
            }
            // Both adapters are notified only after both lists are refilled, so the two lists
            // refresh together.
            mCostAdapter.notifyDataSetChanged();
            mProportionAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(mContext, object.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        // All three actions check the stored contract status first and stop with a toast when it
        // is nonzero.
        switch (v.getId()) {
            case R.id.measure_delete_linear://删除
                if (isShowButton != 0) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }
                // The confirmation cannot be cancelled by the back key or an outside tap; the
                // negative button's listener is empty, so only the positive button sends the
                // delete.
                new AlertDialog(mContext).builder().setMsg("确定删除该付款计划？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        // The delete uses request code 732, which onSuccess answers with a reload
                        // or an alert.
                        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=deletefukuanplan&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 732, SubPackagePlanFragment.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.measure_edit_linear://编辑
                if (isShowButton != 0) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }
                // Passes the same four values as the create branch; this screen refreshes
                // afterwards only on a pull-down or on a "design_contract_plan" broadcast with
                // isRefresh true.
                Intent intent = new Intent(mContext, EditSubPackagePaymentPlanNewActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("id", id);
                intent.putExtra("type", typeId);
                intent.putExtra("totalAmount", totalAmount);
                startActivity(intent);
                break;
            case R.id.nocontent_btn://创建
                if (isShowButton != 0) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }
                Intent intents = new Intent(mContext, CreatedSubPackagePaymentPlanNewActivity.class);
                intents.putExtra("projectId", projectId);
                intents.putExtra("id", id);
                intents.putExtra("type", typeId);
                intents.putExtra("totalAmount", totalAmount);
                startActivity(intents);
                break;
        }
    }

    /**
     * The parameters mContext and id hide the fields with the same names, so the id posted below
     * is the tapped proportion row's id.
     */
    private void showEditSignDialog(Context mContext,String title,int id) {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext, R.style.DialogStyle).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_collection_input_dialog, null);
        TextView mLableTitleTx = view.findViewById(R.id.lable_title_tx);
        // The title is the row's payName followed by a fixed amount caption.
        mLableTitleTx.setText(title+"付款金额");
        TextView mClose = view.findViewById(R.id.iv_close);
        mClose.setOnClickListener(this);
        EditText mLabelNameEdit = view.findViewById(R.id.et_sign_name);
        mLabelNameEdit.setHint("请输入付款金额");
        view.findViewById(R.id.setting_relative).setVisibility(View.GONE);
        TextView mOtherTx = view.findViewById(R.id.tv_off);
        mOtherTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingDiaLog(true);
                Map<String, Object> params = new HashMap<>();
                // The amount is sent exactly as typed, as a string; fromModule and dataType are
                // fixed values, and the response comes back to onSuccess under code 5717.
                params.put("money", mLabelNameEdit.getText().toString());
                params.put("fromModule", 1);
                params.put("dataId", id);
                params.put("dataType", 0);
                HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON("/api/CommanManage/GetShouKuanQRCode", 5717, params, SubPackagePlanFragment.this);
                // The input dialog closes right after the request is sent, before any response, so
                // a failed request leaves nothing to retry from.
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        //清空输入
        View mDeleteView = view.findViewById(R.id.delete_btn);
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLabelNameEdit.setText("");
            }
        });
        // This listener replaces the one set on the same view earlier, so tapping close dismisses
        // the dialog.
        View closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // For a platform AlertDialog, the custom content is set after show, and
        // FLAG_ALT_FOCUSABLE_IM is then cleared so the soft keyboard can open for the amount
        // field.
        alertDialog.show();
        alertDialog.setContentView(view);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }

    /**
     * Shows the QR code for the returned content. If inflating the layout fails, the method
     * returns without showing anything.
     */
    private void mPromptBuilder(String content) {
        View contentView;
        try {
            contentView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_collection_pos_qr_code_activity, null);
            if (contentView == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        LinearLayout promptLayout = contentView.findViewById(R.id.lLayout_prompt_diabg);
        ImageView codeImage = contentView.findViewById(R.id.code_img);
        LinearLayout codeLayout = contentView.findViewById(R.id.code_linear);
        //设置成1：1的比例
        DynamicView.dynamicSizeRela(Utils.getUISize(requireActivity(), 0.45), Utils.getUISize(requireActivity(), 0.45), codeLayout);
        try {
            Bitmap qRcode_Bitmap = qr_code(content, BarcodeFormat.QR_CODE, Utils.getUISize(requireActivity(), 0.5),
                    Utils.getUISize(requireActivity(), 0.5));
            codeImage.setImageBitmap(qRcode_Bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        View myclient_prompt_dimss_view = contentView.findViewById(R.id.myclient_prompt_dimss_view);
        final Dialog dailog = new Dialog(requireActivity(), R.style.AlertDialogStyle);
        dailog.setContentView(contentView);
        dailog.setCancelable(true);
        dailog.setCanceledOnTouchOutside(true);
        // The panel width is 0.88 of the dynamic width and its height is 1.25 of it; for a width
        // of 1000 this gives 880 by 1250.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(requireActivity()) * 0.88), (int) (DynamicView.dynamicWidth(requireActivity()) * 1.25));
        promptLayout.setLayoutParams(params);
        myclient_prompt_dimss_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailog.dismiss();
            }
        });
        try {
            // Any exception thrown by show is swallowed, so the dialog simply does not appear.
            dailog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Encodes the text with ZXing and draws the resulting matrix as an opaque black-and-white ARGB
     * bitmap.
     */
    private Bitmap qr_code(String url, BarcodeFormat format, int
            w, int h) throws WriterException {
        MultiFormatWriter write = new MultiFormatWriter();
        Hashtable hst = new Hashtable();
        // The UTF-8 character-set hint lets non-ASCII content be encoded.
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = write.encode(url, format, w, h, hst);
        // The bitmap takes the matrix's own width and height rather than w and h, since the
        // encoder can return a larger matrix than requested.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Pixels are stored row by row, so with a width of 400 the module at x=3, y=2
                    // goes to index 2*400+3 = 803; set modules are opaque black and all others
                    // opaque white.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /**
     * The bundle keys must match those read in onCreate; the "type" key is read there into typeId.
     */
    public static SubPackagePlanFragment newInstance(int projectId, int id, int type, String totalAmount) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        bundle.putString("totalAmount", totalAmount);
        SubPackagePlanFragment fragment = new SubPackagePlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An inner, non-static class, so it can start requests on the fragment and have their results
     * delivered to it.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check; a matching intent without isRefresh true is
            // ignored.
            if (intent.getAction().equals("design_contract_plan")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getfukuandetail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, SubPackagePlanFragment.this);
                }
            }
        }
    }

}
