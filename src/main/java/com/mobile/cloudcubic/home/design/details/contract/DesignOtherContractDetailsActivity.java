/*
 * Shows one contract of the other, labour or subcontract kind, chosen by the "type" extra, as
 * loaded from the ContractManagement handler. From this screen the user can attach images, submit
 * the contract into an approval flow, review, reject, revoke, send, delete it or start an
 * e-signature PDF. Every server call carries a numeric tag, and onSuccess routes each reply by
 * that tag. The detail reply (357) goes to getDateList, which rebuilds the screen and refreshes
 * the shared state fields; most action replies (20872) broadcast a change and reload. The click
 * handlers, the top-right action sheet and the flow dialog all read that state (mContractStatus,
 * isShowButton, isChonseFlow, processId, esignStatus), so their choices follow the last detail
 * load.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.adapter.ContactUpLoadImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.e_sign_treasure.ESignPDFWebViewActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.ToExamineDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合同-其它/劳务/分包合同详情
 */
public class DesignOtherContractDetailsActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, AdapterView.OnItemClickListener, ContactUpLoadImgItemAdapter.ClickUpload {
    /**
     * 合同类型
     */
    private TextView mContractType;
    /**
     * 创建时间
     */
    private TextView mCreatedTime;
    /**
     * 合同金额
     */
    private TextView mInstallmentPaymentHint, mInstallmentPaymentTx;
    /**
     * 已付金额
     */
    private TextView mAggregateCollectionHint, mAggregateCollectionTx;

    /**
     * 流程
     */
    private RelativeLayout procedureRela;
    /**
     * Shows the detail's nodeName; the row that holds it is hidden whenever the detail reports
     * myWorkFlowId as 0, and tapping it opens the approval details for that workflow.
     */
    private TextView procedureNameTx;

    /**
     * 详情
     */
    private LinearLayout detailsLinear;

    /**
     * 上传的图片
     */
    private LinearLayout pics_img_linear;
    /**
     * Grid of attached files plus one trailing add tile, laid out in three columns with vertical
     * scrolling turned off so it grows inside the pull-to-refresh scroll view instead of scrolling
     * on its own.
     */
    private RecyclerView mRecyclerGird;
    /**
     * Recreated on every detail load over imageRows, with this activity as its upload and preview
     * callback through click(position).
     */
    private ContactUpLoadImgItemAdapter mGridAdapter;

    /**
     * 审批意见
     */
    private RelativeLayout mMeasureAntiAuditOpinionRela;
    /**
     * Expand arrow for the opinion list: it is rotated to 180 when the list opens and back to 0
     * when it closes.
     */
    private View mMeasureAntiIcon;
    /**
     * Kept hidden until the opinion header is tapped; getDateList also hides it when the detail
     * has no log entries.
     */
    private ListViewScroll mOpinionList;
    /**
     * Bound once in initView to opinionsList, so it only sees new data after notifyDataSetChanged
     * is called.
     */
    private MeasureOpinionAdapter mOpinionAdapter;
    /**
     * Shared with mOpinionAdapter; getDateList clears and refills this same list object rather
     * than replacing it, which keeps the adapter pointing at current data.
     */
    private List<MeasureOpinion> opinionsList = new ArrayList<>();

    /**
     * 上传图片的数组
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    /**
     * Set up in both pull modes: pulling down reloads the detail, pulling up only ends the refresh
     * animation; every reply and failure also ends it.
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * 编辑/删除/审核布局
     */
    private LinearLayout mDeleteLinear, mEditLinear, mExamineLinear;
    /**
     * 编辑/审核
     */
    private TextView mEditTx, mExamineTx, mSubmitTx, mSendTx;
    /**
     * 编辑/(删除/审核)线
     */
    private View mViewLine, mEditView, mExamineView;
    /**
     * 撤销审批
     */
    private TextView mRevokeApproveTx;

    /**
     * 项目id
     */
    private int projectId;
    /**
     * id--详情编号
     */
    private int id;
    /**
     * 状态
     */
    private int mContractStatus;

    /**
     * 合同来源
     */
    private int typeId;
    /**
     * 合同类型
     */
    private int contractType;

    /**
     * Listens for the "design_contract_other" action so other screens can ask for a reload;
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadCast mBroadReceiver;
    /**
     * 流程
     */
    private int processId, processOldId, myWorkFlowId, isOldRangePerson, isRangePerson, isChonseFlow, isShowButton, isShowSend;
    /**
     * Root of the flow-choice dialog, sized in mProcessBuilder to 85% of the dynamic screen width.
     */
    private LinearLayout mProcessDiabg;
    /**
     * Built once, by mProcessBuilder, when the first non-empty flow list arrives; after that,
     * submit taps only show it again and do not refetch the list.
     */
    private Dialog mProcessDialog;
    private ListView companyList;
    private GroupEditionAdapter editionAdapter;
    /**
     * Flow choices for the dialog; ischeck marks the row picked in onItemClick, and the adapter
     * reads that flag for its display.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    /**
     * Its id, determine_btn, is handled in onClick, which submits the contract into the flow held
     * in processId.
     */
    private Button mChoiseProcessBtn;

    /**
     * 电子签章
     */
    private LinearLayout mESignLinear;
    /**
     * The name text's tag holds the detail's htmlPath and the seal text's tag holds pdfPath; an
     * empty seal tag makes a template pick generate a new PDF instead of showing the existing one.
     */
    private TextView mESignNameTx, mESignSealTx;
    private View mESignSealView;
    private TextView mInitiatingSignatureTx;
    /**
     * 签章账户状态
     */
    private int AccountStatus;
    /**
     * Both account fields come from the detail reply and are only passed on to the PDF viewer.
     */
    private String AccountMsg;
    /**
     * 电子签章状态
     */
    private int esignStatus;

    /**
     * 选择合同类型的模板id
     */
    private int templateId;

    /**
     * Money summary block, hidden when the detail reports isShowMoney as 0.
     */
    private LinearLayout top_total_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this screen with the application's activity list.
        SysApplication.getInstance().addActivity(this);
        // All three extras default to 0 when missing, and every request URL below is built from
        // them.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("type", 0);

        // Shows the top-right button; a tap on it goes to onIntentClick, which builds the action
        // sheet from the current status.
        setOperationImage(R.mipmap.icon_design_progress_edit_nor);
        initView();

        // The receiver must exist before getData so a refresh broadcast sent while the first load
        // is running still triggers a reload.
        mBroadReceiver = new BroadCast();
        IntentFilter intentFilter = new IntentFilter("design_contract_other");
        registerReceiver(mBroadReceiver, intentFilter);

        setLoadingDiaLog(true);
        // First detail load; its reply fills every field the buttons and action sheet rely on.
        getData();
    }

    /**
     * Binds the layout's views to fields and makes this activity the click listener for the e-sign
     * row, signature button, procedure row, opinion header and bottom buttons.
     */
    private void initView() {
        top_total_linear = (LinearLayout) findViewById(R.id.top_total_linear);
        mESignLinear = (LinearLayout) findViewById(R.id.e_sign_linear);
        mESignLinear.setOnClickListener(this);
        mESignNameTx = (TextView) findViewById(R.id.e_sign_name_tx);
        mESignSealTx = (TextView) findViewById(R.id.e_sign_seal_tx);
        mESignSealView = findViewById(R.id.e_sign_seal_view);
        mInitiatingSignatureTx = (TextView) findViewById(R.id.initiating_signature_tx);
        mInitiatingSignatureTx.setOnClickListener(this);

        // The send button is bound here, but its click listener is attached further down together
        // with the submit button.
        mSendTx = findViewById(R.id.measure_send_tx);

        mContractType = (TextView) findViewById(R.id.contract_type);
        mCreatedTime = (TextView) findViewById(R.id.created_time);

        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mInstallmentPaymentHint = (TextView) findViewById(R.id.installment_payment_hint);
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mAggregateCollectionHint = (TextView) findViewById(R.id.aggregate_collection_hint);
        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
        procedureRela.setOnClickListener(this);

        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);

        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);

        mMeasureAntiAuditOpinionRela = (RelativeLayout) findViewById(R.id.contract_anti_audit_opinion_rela);
        mMeasureAntiIcon = findViewById(R.id.contract_anti_icon);
        mOpinionList = (ListViewScroll) findViewById(R.id.contract_anti_list);
        mMeasureAntiAuditOpinionRela.setOnClickListener(this);
        // The adapter is tied to the opinionsList instance once; getDateList later mutates that
        // same list.
        mOpinionAdapter = new MeasureOpinionAdapter(this, opinionsList);
        mOpinionList.setAdapter(mOpinionAdapter);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled; onPullUpToRefresh only closes the indicator because
        // there is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        mViewLine = findViewById(R.id.view1);
        mEditView = findViewById(R.id.measure_edit_view);
        mExamineView = findViewById(R.id.measure_examine_view);

        mDeleteLinear = (LinearLayout) findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.measure_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.measure_examine_linear);

        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);

        mEditTx = (TextView) findViewById(R.id.measure_edit_tx);
        mExamineTx = (TextView) findViewById(R.id.measure_examine_tx);
        mSubmitTx = (TextView) findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);
        mSendTx.setOnClickListener(this);

        mRevokeApproveTx = (TextView) findViewById(R.id.revoke_approve_tx);
        mRevokeApproveTx.setOnClickListener(this);
    }

    /**
     * Requests the detail with tag 357; the reply reaches onSuccess and then getDateList, and a
     * failure with this tag closes the screen in onFailure.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detailv1&version=1&projectId=" + projectId +
                "&id=" + id + "&type=" + typeId, 357, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down runs a full reload, so the e-sign state, file grid and opinions are all
        // rebuilt.
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is loaded on pull-up; the call just ends the pull state.
        mScrollView.onRefreshComplete();
    }

    /**
     * Routes every reply by its request tag. The loading dialog and the refresh indicator are
     * cleared first, for every tag, so a branch that starts a follow-up request must turn the
     * loading dialog on again itself.
     */
    @Override
    public void onSuccess(String result, int mark) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        // Tag 20840 is the image upload reply: its raw result is posted as "pathstr" to uploadv1
        // for this contract, and that reply comes back as 20872, which reloads the detail.
        if (mark == 20840) {// 图片上传完成
            Map map = new HashMap<>();
            map.put("pathstr", result);
            _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=uploadv1&id=" + id +
                    "&type=2&projectId=" + projectId, 20872, map, this);
        } else if (mark == 357) {// 详情
            // Each branch parses the reply with Utils.jsonIsTrue and treats status 200 as success;
            // any other status shows the server's msg.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // getDateList parses the raw reply again and repeats the status check before
                // reading "data".
                getDateList(result);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }

        } else if (mark == 732) {// 删除
            // On a successful delete, list screens listening for "design_contract" are told to
            // refresh, and this screen closes because its contract is gone.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (mark == 20872) {// 提交
            // Tag 20872 is shared by upload attach, direct submit, flow submit, send and revoke,
            // so each of them ends the same way: a list refresh broadcast, a toast and a detail
            // reload.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (mark == 5682) {// 选择流程
            // Tag 5682 carries the flow list for submission; setProcessData fills the choice
            // dialog from it.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (mark == 355) {// 刷新
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getData();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (mark == 4707) {
            // Tag 4707 answers the upload permission check made in click(); only on status 200 is
            // the source sheet offered.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                new ActionSheetDialog(this).builder().setTitle("选择照片来源").setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Both sources ask for at most 9 images of at least 100000
                                        // in size with an empty initial selection, and both use
                                        // request code 732 so onActivityResult handles them the
                                        // same way.
                                        Intent intent = new Intent(DesignOtherContractDetailsActivity.this, ContinuityCameraNewActivity.class);
                                        // 最大图片数
                                        intent.putExtra("selector_max_image_number", 9);
                                        // 最小图片尺寸
                                        intent.putExtra("selector_min_image_size",
                                                100000);
                                        // 显示拍照
                                        intent.putExtra("selector_show_camera", true);
                                        ArrayList<String> selectedImages = new ArrayList<String>();
                                        intent.putStringArrayListExtra("selector_initial_selected_list", selectedImages);
                                        // Only the continuous camera is given isWaterMark, set to
                                        // 0.
                                        intent.putExtra("isWaterMark", 0);
                                        startActivityForResult(intent, 732);
                                    }
                                }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // 进入图库选择器
                                Intent intent = new Intent(DesignOtherContractDetailsActivity.this, ImagesSelectorActivity.class);
                                // 最大图片数
                                intent.putExtra("selector_max_image_number", 9);
                                // 最小图片尺寸
                                intent.putExtra("selector_min_image_size",
                                        100000);
                                // 显示拍照
                                intent.putExtra("selector_show_camera", true);

                                ArrayList<String> selectedImages = new ArrayList<String>();
                                intent.putStringArrayListExtra("selector_initial_selected_list", selectedImages);
                                startActivityForResult(intent, 732);
                            }
                        }).show();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }

        } else if (mark == 6450) {
            // Tag 6450 is the PDF generation reply: the viewer opens with the returned name and
            // paths plus the current account state and templateId.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                startActivity(new Intent(DesignOtherContractDetailsActivity.this, ESignPDFWebViewActivity.class)
                        .putExtra("title", object.getString("pdfName"))
                        .putExtra("downPath", object.getString("pdfPath"))
                        .putExtra("path", object.getString("htmlPath"))
                        .putExtra("typeId", typeId)
                        .putExtra("module", 1)
                        .putExtra("AccountStatus", AccountStatus)
                        .putExtra("AccountMsg", AccountMsg)
                        .putExtra("id", id)
                        .putExtra("projectId", projectId)
                        .putExtra("templateId", templateId));
                // The reload picks up the new pdfPath in the seal tag, so the next template pick
                // shows the existing PDF instead of generating another.
                getData();

            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (mark == 5411) {
            // Tag 5411 is the template list: each row becomes one sheet item, and the sheet cannot
            // be cancelled by touching outside it.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONArray rowsList = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
                if (rowsList != null) {
                    ActionSheetDialog dialog = new ActionSheetDialog(this)
                            .builder().setCancelable(false)
                            .setCanceledOnTouchOutside(false);
                    for (int i = 0; i < rowsList.size(); i++) {
                        // obj is captured by the item's listener, so each item uses its own row's
                        // contractIndex when tapped.
                        JSONObject obj = JSON.parseObject(rowsList.get(i).toString());
                        if (obj != null) {
                            dialog.addSheetItem(obj.getString("name"), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // The seal tag was set from pdfPath in getDateList; a
                                            // null or empty path means no PDF exists yet, so the
                                            // chosen template is remembered in templateId and
                                            // generation is requested with tag 6450.
                                            if (TextUtils.isEmpty((CharSequence) mESignSealTx.getTag())) {
                                                setLoadingDiaLog(true);
                                                templateId = obj.getIntValue("contractIndex");
                                                _Volley().volleyRequest_GET(
                                                        "/newmobilehandle/ContractManagement.ashx?action=createpdf&module=1" +
                                                        "&type=" + typeId + "&projectId=" + projectId +
                                                        "&templateId=" + obj.getIntValue("contractIndex") + "&id=" + id, 6450, DesignOtherContractDetailsActivity.this);

                                            } else {
                                                // A PDF already exists, so the user is offered its
                                                // current name and paths; the template id passed
                                                // along is the one just tapped, not the stored
                                                // templateId.
                                                new AlertDialog(DesignOtherContractDetailsActivity.this).builder()
                                                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                                        .setMsg("生成合同文档成功，为【PDF】格式，现在去看看。")
                                                        .setCancelable(false)
                                                        .setPositiveButton("去看看", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                startActivity(new Intent(DesignOtherContractDetailsActivity.this, ESignPDFWebViewActivity.class)
                                                                        .putExtra("title", mESignNameTx.getText().toString())
                                                                        .putExtra("downPath", (String) mESignSealTx.getTag())
                                                                        .putExtra("path", (String) mESignNameTx.getTag())
                                                                        .putExtra("typeId", typeId)
                                                                        .putExtra("module", 1)
                                                                        .putExtra("AccountStatus", AccountStatus)
                                                                        .putExtra("AccountMsg", AccountMsg)
                                                                        .putExtra("id", id)
                                                                        .putExtra("projectId", projectId)
                                                                        .putExtra("templateId", obj.getIntValue("contractIndex")));
                                                            }
                                                        }).setNegativeButton("稍后再看", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                }).show();
                                            }
                                        }
                                    });
                        }
                    }
                    dialog.show();
                }
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if(mark == 5717) {
            // Tag 5717 answers whether the flow just picked in the dialog needs a reviewer choice;
            // the node id goes to shared preferences and isRangePerson is read later by the
            // determine button.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                SharePreferencesUtils.setBasePreferencesInteger(this,"rangePersonnodeId",jsonObject1.getIntValue("rangePersonnodeId"));
                isRangePerson = jsonObject1.getIntValue("isRangePerson");
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    /**
     * A failed detail load closes the screen, since nothing could be shown; failures of other
     * requests only end the loading state and report the error.
     */
    @Override
    public void onFailure(Object arg0, int mark) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (mark == 357) {
            finish();
        }
        Config.setRequestFailure(this, arg0);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout; the findViewById calls in initView depend on this layout's ids.
        setContentView(R.layout.home_design_details_contract_designothercontractdetails_activity);
    }

    @Override
    protected void onBackClick(View backBtn) {
        finish();
    }

    /**
     * Turns the last loaded status into the flags (edit, delete, submit, examine, reject, reverse
     * review) for the action sheet. For example, status 1 or 3 gives examine and reject, status 0
     * or 4 gives edit, delete and submit, status 2 gives reverse review only, and any other value
     * shows nothing.
     */
    @Override
    protected void onIntentClick(View intentBtn) {
        if (mContractStatus == 0) {
            setOperationDialog(1, 1, 1, 0, 0, 0);
        } else if (mContractStatus == 1) {
            setOperationDialog(0, 0, 0, 1, 1, 0);
        } else if (mContractStatus == 2) {
            setOperationDialog(0, 0, 0, 0, 0, 1);
        } else if (mContractStatus == 3) {
            setOperationDialog(0, 0, 0, 1, 1, 0);
        } else if (mContractStatus == 4) {
            setOperationDialog(1, 1, 1, 0, 0, 0);
        }
    }

    @Override
    protected String setTitleString() {
        return "合同详情";
    }

    /**
     * Rebuilds the whole screen from one detail reply and refreshes the state fields that the
     * buttons, action sheet and flow dialog read.
     */
    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
            return;
        }
        // "data" is parsed from the raw result a second time; a missing object stops here and
        // leaves the previous screen and state unchanged.
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (object == null) {
            return;
        }
        // The reviewer node id is kept in shared preferences, where other code can read it;
        // onDestroy resets it to 0.
        SharePreferencesUtils.setBasePreferencesInteger(this,"rangePersonnodeId",object.getIntValue("rangePersonnodeId"));
        // processId and processOldId both start as the current flow, so the determine button can
        // tell whether a different flow was picked. Example: workFlow 12, user taps flow 15, then
        // processId 15 differs from 12 and the fresh isRangePerson is used instead of
        // isOldRangePerson.
        processId = object.getIntValue("workFlow");
        processOldId = object.getIntValue("workFlow");
        myWorkFlowId = object.getIntValue("myWorkFlowId");
        isOldRangePerson = object.getIntValue("isRangePerson");

        if (object.getIntValue("isShowMoney") == 0) {
            top_total_linear.setVisibility(View.GONE);
        }
        // The button that starts a signature and the e-sign row are switched separately, so either
        // one can appear without the other.
        if (object.getIntValue("isShowesignbutton") == 1) {
            mInitiatingSignatureTx.setVisibility(View.VISIBLE);
        } else {
            mInitiatingSignatureTx.setVisibility(View.GONE);
        }
        if (object.getIntValue("isShowesign") == 1) {
            mESignLinear.setVisibility(View.VISIBLE);
            mESignSealView.setVisibility(View.VISIBLE);
        } else {
            mESignLinear.setVisibility(View.GONE);
            mESignSealView.setVisibility(View.GONE);
        }
        // The paths are stored as view tags so the click handlers can open the PDF viewer without
        // keeping extra fields.
        mESignNameTx.setText(object.getString("pdfName"));
        mESignNameTx.setTag(object.getString("htmlPath"));
        mESignSealTx.setText(object.getString("esignStatusStr"));
        mESignSealTx.setTag(object.getString("pdfPath"));
        AccountMsg = object.getString("AccountMsg");
        AccountStatus = object.getIntValue("AccountStatus");
        esignStatus = object.getIntValue("esignStatus");
        /**按签章状态设置图标*/
        if (esignStatus == 0) {
            mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status1);
        } else if (esignStatus == 1) {
            mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status2);
        } else if (esignStatus == 2) {
            mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status3);
        }

        // Rows are built by appending, so clearing first stops a reload from duplicating them.
        detailsLinear.removeAllViews();
        isShowSend = object.getIntValue("isShowSend");
        contractType = object.getIntValue("contractType");
        mContractType.setText(object.getString("contractTypeStr"));
        mCreatedTime.setText("创建日期:" + object.getString("createTime"));
        mInstallmentPaymentHint.setText("合同金额");
        mAggregateCollectionHint.setText("已付金额");
        mInstallmentPaymentTx.setText(object.getString("totalAmount"));
        mAggregateCollectionTx.setText(object.getString("paidPrice"));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(DesignOtherContractDetailsActivity.this,
                ContractConfigView.getDetailsGroup(DesignOtherContractDetailsActivity.this, "合同编号：", object.getString("clientContractCode")),
                ContractConfigView.getDetailsGroup(DesignOtherContractDetailsActivity.this, "合同类型：", object.getString("contractTypeStr"))));
        // Type 3 adds the category row here and the measure, install and delivery dates further
        // down.
        if(typeId ==3){
            detailsLinear.addView(ContractConfigView.getDetailsGroup(DesignOtherContractDetailsActivity.this, "合同类别：",object.getString("qtTypeName")));
        }
        detailsLinear.addView(ContractConfigView.getDetailsGroup(DesignOtherContractDetailsActivity.this, "合同名称：", object.getString("contractName")));
        // Types 4 and 5 label the counterparty "合同方"; every other type uses "商家".
        String str = "商家";
        if(typeId == 4 || typeId == 5) {
            str = "合同方";
        }
        detailsLinear.addView(ContractConfigView.getDetailsGroup(DesignOtherContractDetailsActivity.this, str + "：",
                object.getString("supplierName")));
        detailsLinear.addView(ViewUtils.getLeftLinesView(DesignOtherContractDetailsActivity.this, Utils.getUISize(DesignOtherContractDetailsActivity.this, 0.03)));
        if(typeId ==3){
            detailsLinear.addView(ContractConfigView.getDetailsLinear(DesignOtherContractDetailsActivity.this,
                    ContractConfigView.getDetailsGroup(DesignOtherContractDetailsActivity.this, "测量日期：", object.getString("measureDate")),
                    ContractConfigView.getDetailsGroup(DesignOtherContractDetailsActivity.this, "安装日期：", object.getString("setupDate"))));
            detailsLinear.addView(ContractConfigView.getDetailsGroup(DesignOtherContractDetailsActivity.this, "发货日期：",
                    object.getString("deliveyDate")));
            detailsLinear.addView(ViewUtils.getLeftLinesView(DesignOtherContractDetailsActivity.this, Utils.getUISize(DesignOtherContractDetailsActivity.this, 0.03)));
        }
        detailsLinear.addView(ContractConfigView.getDetailsGroup(DesignOtherContractDetailsActivity.this, "合同说明：", object.getString("memo")));
        // Each server-defined label gets a divider and then a row titled with its title plus "："
        // and showing its remark.
        JSONArray labelsList = JSON.parseArray(object.getString("labels"));
        if (labelsList != null) {
            for (int i = 0; i < labelsList.size(); i++) {
                JSONObject obj = JSON.parseObject(labelsList.get(i).toString());
                if (obj != null) {
                    detailsLinear.addView(ViewUtils.getLeftLinesView(DesignOtherContractDetailsActivity.this, Utils.getUISize(DesignOtherContractDetailsActivity.this, 0.03)));
                    detailsLinear.addView(ContractConfigView.getDetailsGroup(DesignOtherContractDetailsActivity.this,
                            obj.getString("title")+"：", obj.getString("remark")));
                }
            }
        }
        // The procedure row only makes sense with a workflow, so it is hidden when myWorkFlowId is
        // 0.
        if (object.getIntValue("myWorkFlowId") == 0) {
            procedureRela.setVisibility(View.GONE);
        } else {
            procedureRela.setVisibility(View.VISIBLE);
        }
        procedureNameTx.setText(object.getString("nodeName"));
        // Three columns, and vertical scrolling is turned off so the pull-to-refresh parent does
        // all the scrolling.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(mLinearLayoutManager);
        imageRows.clear();
        // Each server row becomes a file entry with its path and title; the list was cleared above
        // so a reload replaces the files instead of adding to them.
        JSONArray imgList = JSON.parseArray(object.getString("rows"));
        if (imgList != null) {
            imageRows.clear();
            for (int i = 0; i < imgList.size(); i++) {
                JSONObject obj = imgList.getJSONObject(i);
                FileProjectDynamic dynamic = new FileProjectDynamic();
                dynamic.url = obj.getString("path");
                dynamic.fileName = obj.getString("title");
                imageRows.add(dynamic);
            }
        }
        // The trailing entry with fileType 1 is the add tile: click() treats fileType 1 as "start
        // upload", and preview drops it, so it must stay last.
        FileProjectDynamic dynamic = new FileProjectDynamic();
        dynamic.fileType = 1;
        dynamic.url = Utils.getHost();
        imageRows.add(dynamic);
        mGridAdapter = new ContactUpLoadImgItemAdapter(this, imageRows);
        mGridAdapter.setClickUpload(this);
        mRecyclerGird.setAdapter(mGridAdapter);
        if (imageRows.size() == 0) {
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }
        // Each log row becomes one opinion with the acting user's name, avatar, time and
        // description.
        JSONArray dataLogRows = JSON.parseArray(object.getString("dataLogRows"));
        if (dataLogRows != null) {
            opinionsList.clear();
            for (int i = 0; i < dataLogRows.size(); i++) {
                JSONObject obj = dataLogRows.getJSONObject(i);
                if (obj != null) {
                    MeasureOpinion opinion = new MeasureOpinion();
                    opinion.name = obj.getString("actionUserName");
                    opinion.headImg = obj.getString("actionUserAvatars");
                    opinion.time = obj.getString("actionUserTime");
                    opinion.opinion = obj.getString("description");
                    opinionsList.add(opinion);
                }
            }
        }
        mOpinionAdapter.notifyDataSetChanged();
        // With no opinions both the header and the list are hidden, so the expand state does not
        // linger from an earlier load.
        if (opinionsList.size() > 0) {
            mMeasureAntiAuditOpinionRela.setVisibility(View.VISIBLE);
        } else {
            mMeasureAntiAuditOpinionRela.setVisibility(View.GONE);
            mOpinionList.setVisibility(View.GONE);
        }
        // isShowButton 1 blocks edit, delete, submit, review and reject, both on the bottom
        // buttons and in the action sheet.
        isShowButton = object.getIntValue("isShowButton");
        isChonseFlow = object.getIntValue("isChonseFlow");
        // isChonseFlow 1 means submitting goes through the flow-choice dialog; otherwise submit
        // posts straight to submitv1.
        if (isChonseFlow == 1) {
            mSubmitTx.setText("提交审批");
        } else {
            mSubmitTx.setText("立即提交");
        }
        if (object.getIntValue("isShowRevokeBth") == 1) {
            mRevokeApproveTx.setVisibility(View.VISIBLE);
        } else {
            mRevokeApproveTx.setVisibility(View.GONE);
        }
        // Status is stored last and read by onIntentClick and the click handlers, so until a
        // detail load succeeds it stays at its default of 0.
        mContractStatus = object.getIntValue("status");
    }

    private void setBottomButton(int edit, int delete, int submit, int examine, int reject, int iSExamine) {
        if (edit == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        if (delete == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (submit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }

        if (examine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }

        if (reject == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        if (iSExamine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Handles taps on this screen's views and on the flow dialog's confirm button, since all of
     * them register this activity as their listener.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Toggles the opinion list and turns the arrow to match.
            case R.id.contract_anti_audit_opinion_rela:
                if (mOpinionList.getVisibility() == View.VISIBLE) {
                    mMeasureAntiIcon.setRotation(0);
                    mOpinionList.setVisibility(View.GONE);
                } else {
                    mMeasureAntiIcon.setRotation(180);
                    mOpinionList.setVisibility(View.VISIBLE);
                }
                break;
            // The delete request uses tag 732, which onSuccess handles; this is a network tag and
            // is unrelated to request code 732 in onActivityResult.
            case R.id.measure_delete_linear:/**删除*/
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(this, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }

                new AlertDialog(this).builder().setMsg("确定删除该合同？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=deletev1&projectId=" + projectId +
                                "&id=" + id + "&type=" + typeId, 732, DesignOtherContractDetailsActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.measure_edit_linear:/**编辑*/
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(this, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }
                // Status 0 or 4 opens the edit form, titled "其它合同" for type 3, "劳务合同" for type 4,
                // and "分包合同" for every other type; any other status opens the reject or examine
                // screen with typeId 1.
                if(mContractStatus ==0 || mContractStatus ==4 ) {
                    intent = new Intent(this, EditOtherContractActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", id);
                    intent.putExtra("type", typeId);
                    String title = "分包合同";
                    if(typeId == 3) {
                        title = "其它合同";
                    }else if(typeId == 4){
                        title = "劳务合同";
                    }
                    intent.putExtra("title", title);
                    startActivity(intent);
                }else {
                    intent = new Intent(this, AddContractRejectOrExamineActivity.class);
                    intent.putExtra("typeId", 1);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", id);
                    intent.putExtra("contractType", typeId);
                    startActivity(intent);
                }
                break;
            case R.id.measure_examine_linear:/**审核*/
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(this, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }
                // Status 2 opens reverse review (typeId 3) unless the contract is already signed
                // and sealed (esignStatus 2); every other status opens review (typeId 2).
                intent = new Intent(this, AddContractRejectOrExamineActivity.class);
                if (mContractStatus == 2) {
                    if(esignStatus == 2) {
                        ToastUtils.showShortCenterToast(this, "该项目合同已签署盖章，无法反审核。");
                        return;
                    }
                    intent.putExtra("typeId", 3);
                } else {
                    intent.putExtra("typeId", 2);
                }
                intent.putExtra("contractType", typeId);
                intent.putExtra("projectId", projectId);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.measure_submit_tx:/**提交*/
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(this, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }
                // With flow choice on, the dialog from an earlier list is reused; otherwise a list
                // is fetched, but only for a saved contract (id > 0). The flow type is 33 for type
                // 4, 34 for type 5 and 7 for the rest.
                if (isChonseFlow == 1) {
                    if (mProcessDialog != null) {
                        mProcessDialog.show();
                    } else {
                        if (id > 0) {
                            setLoadingDiaLog(true);
                            int flowType = 7;
                            if (typeId == 4) {
                                flowType = 33;
                            } else if(typeId ==5 ) {
                                flowType = 34;
                            }
                            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId
                                    + "&type=" + flowType, 5682, this);
                        }
                    }
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submitv1&projectId=" + projectId +
                            "&id=" + id + "&type=" + typeId + "&actiontype=1", 20872, DesignOtherContractDetailsActivity.this);
                }
                break;
            // Submits into the flow in processId. If the user picked no row, processId still
            // equals processOldId and the reviewer flag from the detail load decides.
            case R.id.determine_btn:
                boolean isRangeP = false;
                if (processId == processOldId) {
                    isRangeP = isOldRangePerson == 1;
                } else {
                    isRangeP = isRangePerson == 1;
                }
                if (isRangeP) {
                    // When a reviewer must be chosen, the submitflow URL and tag 20872 are handed
                    // to SelectNodeReviewerManager, which makes the request after the choice.
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 1).getView
                            ("/newmobilehandle/ContractManagement.ashx?action=submitflow&type=" + typeId + "&id=" + id + "&flowid=" + processId + "&contracttype=" + contractType + "&projectId=" + projectId, new HashMap<>(), 20872);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submitflow&type=" + typeId + "&id=" + id + "&flowid=" + processId + "&contracttype=" + contractType + "&projectId=" + projectId, 20872, DesignOtherContractDetailsActivity.this);
                }

                // The dialog is dismissed on both paths; it cannot be closed any other way because
                // mProcessBuilder makes it non-cancellable.
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
            case R.id.procedure_rela:

                // Opens the approval details for this contract's workflow, with intentType 1.
                startActivity(new Intent(this, ApprovalDetailsNewActivity.class).putExtra("id", myWorkFlowId).putExtra("intentType", 1));
                break;
            case R.id.e_sign_linear:
                // Opens the PDF viewer with only the title, paths and type, unlike the generation
                // path, which also passes account state and ids.
                startActivity(new Intent(DesignOtherContractDetailsActivity.this, ESignPDFWebViewActivity.class)
                        .putExtra("title", mESignNameTx.getText().toString())
                        .putExtra("path", (String) mESignNameTx.getTag())
                        .putExtra("downPath", (String) mESignSealTx.getTag())
                        .putExtra("typeId", typeId));
                break;
            case R.id.initiating_signature_tx:
                // Fetches the templates (tag 5411); picking one either generates a PDF or shows
                // the existing one.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(
                        "/newmobilehandle/ContractManagement.ashx?action=templatelist&type=" + typeId +
                        "&projectId=" + projectId, 5411, DesignOtherContractDetailsActivity.this);
                break;
            case R.id.measure_send_tx:
                // Send shares tag 20872, so success refreshes lists and reloads the detail.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=sendothecon&type=" + typeId
                        + "&id=" + id + "&contracttype=" + contractType + "&projectId=" + projectId, 20872, DesignOtherContractDetailsActivity.this);
                break;
            case R.id.revoke_approve_tx:
                setLoadingDiaLog(true);
                // Revoke posts id, type and myWorkFlowId as JSON, and its reply is also handled
                // under tag 20872.
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/CommanManage/ContractManagementRevokeFlow",
                        20872, mapParameter(put("id", id), put("type", typeId), put("myWorkFlowId", myWorkFlowId)), this);
                break;
        }
    }

    /**
     * Builds the flow-choice dialog from its layout: the list gets a height from Utils.getUISize
     * with 0.5, and the panel is 85% of the dynamic screen width. The dialog is not cancellable by
     * back or outside touch, and row taps go to onItemClick.
     */
    private void mProcessBuilder() {
        LayoutInflater inflater = LayoutInflater.from(DesignOtherContractDetailsActivity.this);
        View view = inflater.inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) view.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) view.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(DesignOtherContractDetailsActivity.this, 0.5)));
        editionAdapter = new GroupEditionAdapter(DesignOtherContractDetailsActivity.this, R.layout.home_groupedition_dialog_item, editionlist);
        mProcessDialog = new Dialog(DesignOtherContractDetailsActivity.this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(DesignOtherContractDetailsActivity.this) * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(DesignOtherContractDetailsActivity.this);
        companyList.setOnItemClickListener(DesignOtherContractDetailsActivity.this);
    }

    /**
     * Fills editionlist from data.row with every row unchecked, then builds and shows the dialog.
     * If the list is empty, only a toast appears and no dialog is built, so the next submit tap
     * fetches the list again.
     */
    private void setProcessData(String result) {
        editionlist.clear();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        JSONObject obj1 = JSON.parseObject(jsonObject.getString("data"));
        JSONArray row = JSON.parseArray(obj1.getString("row"));
        if (row != null) {
            for (int m = 0; m < row.size(); m++) {
                JSONObject obj2 = JSON.parseObject(row.get(m).toString());
                GroupEdition edition = new GroupEdition();
                edition.ischeck = false;
                edition.id = obj2.getIntValue("id");
                edition.isRangePerson = obj2.getIntValue("isRangePerson");
                edition.company = obj2.getString("name");
                editionlist.add(edition);
            }
        }
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(DesignOtherContractDetailsActivity.this, "暂无相关流程");
        } else {
            mProcessBuilder();
            editionAdapter.notifyDataSetChanged();
            mProcessDialog.show();
        }
    }

    /**
     * Records the tapped flow in processId at once, asks the server (tag 5717) whether that flow
     * needs a reviewer choice, and marks only the tapped row as checked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        processId = editionlist.get(position).id;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId=" + projectId
                + "&flowId=" + processId + "&contractType=" + contractType + "&id=" + id, 5717, this);
        // Clearing every row first keeps exactly one row checked.
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition groupEdition = editionlist.get(i);
            groupEdition.ischeck = false;
            editionlist.set(i, groupEdition);
        }
        GroupEdition groupEdition = editionlist.get(position);
        groupEdition.ischeck = true;
        editionlist.set(position, groupEdition);
        editionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the stored reviewer node id so a later screen does not read this contract's
        // value.
        SharePreferencesUtils.setBasePreferencesInteger(this,"rangePersonnodeId",0);
        // Pairs with the registration in onCreate; without it the receiver would outlive this
        // activity.
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * Reloads the detail only when the broadcast carries isRefresh set to true; other extras on
     * the same action are ignored.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_contract_other")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }

    /**
     * Handles taps on the file grid: the add tile (fileType 1) starts the upload permission check
     * with tag 4707, and any other tile opens a preview of the files.
     */
    @Override
    public void click(int position) {
        if (imageRows.get(position).fileType == 1) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/checkPower.ashx?action=checkisocupload&projectId=" + projectId,
                    4707, this);
        } else {
            // The add tile is dropped before preview; because it is always last, real file
            // positions stay the same. Example: three files and the tile at index 3, so tapping
            // index 1 previews imgSize[1], the same file.
            List<FileProjectDynamic> imgSize = new ArrayList<>();
            for(int i = 0; i < imageRows.size(); ++i) {
                if(imageRows.get(i).fileType != 1) {
                    imgSize.add(imageRows.get(i));
                }
            }

            FileLoaderUtil.getInstance(DesignOtherContractDetailsActivity.this).mFindFile(imgSize, position, "附件预览");
        }
    }

    /**选择图片后上传*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 732 that came back with RESULT_OK are uploaded; the chosen
        // paths are read from "selector_results".
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> pathList = data.getStringArrayListExtra("selector_results");
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            // The upload reply comes back as tag 20840, which onSuccess then attaches to this
            // contract.
            _Volley().volleyUpload(pathList, 20840, this);
        }
    }

    /**
     * Builds the top-right action sheet from the flags passed by onIntentClick. Each item checks
     * isShowButton again when it is tapped, because a reload may have changed it after the sheet
     * opened. The send item does not depend on the flags: it appears whenever isShowSend is 1 and
     * the status is 2.
     */
    private void setOperationDialog(int edit, int delete, int submit, int examine, int reject, int iSExamine) {
        ActionSheetDialog dialog = new ActionSheetDialog(DesignOtherContractDetailsActivity.this)
                .builder().setCancelable(false)
                .setCanceledOnTouchOutside(false);
        if (edit == 1) {
            dialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (isShowButton == 1) {
                                ToastUtils.showShortCenterToast(DesignOtherContractDetailsActivity.this, "该合同的流程正在审批中，不允许进行此操作。");
                                return;
                            }
                            Intent intent = new Intent(DesignOtherContractDetailsActivity.this, EditOtherContractActivity.class);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("id", id);
                            intent.putExtra("type", typeId);
                            String title = "分包合同";
                            if(typeId ==3) {
                                title = "其它合同";
                            }else if(typeId == 4){
                                title = "劳务合同";
                            }
                            intent.putExtra("title", title);
                            startActivity(intent);
                        }
                    });
        }

        if (submit == 1) {
            // The label follows isChonseFlow, matching the bottom submit button, and the tap runs
            // the same flow-list or direct-submit logic.
            dialog.addSheetItem(isChonseFlow == 1 ? "提交审批" : "立即提交", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (isShowButton == 1) {
                                ToastUtils.showShortCenterToast(DesignOtherContractDetailsActivity.this, "该合同的流程正在审批中，不允许进行此操作。");
                                return;
                            }
                            if (isChonseFlow == 1) {
                                if (mProcessDialog != null) {
                                    mProcessDialog.show();
                                } else {
                                    if (id > 0) {
                                        setLoadingDiaLog(true);
                                        int flowType = 7;
                                        if (typeId == 4) {
                                            flowType = 33;
                                        } else if(typeId ==5 ) {
                                            flowType = 34;
                                        }
                                        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId
                                                + "&type=" + flowType, 5682, DesignOtherContractDetailsActivity.this);
                                    }
                                }
                            } else {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submitv1&projectId=" + projectId +
                                        "&id=" + id + "&type=" + typeId + "&actiontype=1", 20872, DesignOtherContractDetailsActivity.this);
                            }
                        }
                    });
        }

        if (delete == 1) {
            dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (isShowButton == 1) {
                        ToastUtils.showShortCenterToast(DesignOtherContractDetailsActivity.this, "该合同的流程正在审批中，不允许进行此操作。");
                        return;
                    }

                    new AlertDialog(DesignOtherContractDetailsActivity.this).builder().setMsg("确定删除该合同？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=deletev1&projectId=" + projectId +
                                    "&id=" + id + "&type=" + typeId, 732, DesignOtherContractDetailsActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            });
        }

        if (reject == 1) {
            dialog.addSheetItem("驳回", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (isShowButton == 1) {
                                ToastUtils.showShortCenterToast(DesignOtherContractDetailsActivity.this, "该合同的流程正在审批中，不允许进行此操作。");
                                return;
                            }
                            // Reject and review both open ToExamineDialog with the submitv1 URLs
                            // for actiontype 2 and 4; only setToExamine differs, 1 here and 2 for
                            // review.
                            new ToExamineDialog(DesignOtherContractDetailsActivity.this).builder().setChannel(1).setToExamine(1)
                                    .setUrl("/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" + id + "&projectid=" + projectId +
                                                    "&type=" + typeId +"&actiontype=2",
                                            "/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" + id + "&projectid=" + projectId +
                                                    "&type=" + typeId + "&actiontype=4")
                                    .setCanceledOnTouchOutside(false).show();
                        }
                    });
        }

        if (examine == 1) {
            dialog.addSheetItem("审核", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (isShowButton == 1) {
                                ToastUtils.showShortCenterToast(DesignOtherContractDetailsActivity.this, "该合同的流程正在审批中，不允许进行此操作。");
                                return;
                            }
                            // A contract with status 2 that is already signed and sealed
                            // (esignStatus 2) cannot be reverse reviewed, so the dialog is not
                            // opened.
                            if (mContractStatus == 2 && esignStatus == 2) {
                                ToastUtils.showShortCenterToast(DesignOtherContractDetailsActivity.this, "该项目合同已签署盖章，无法反审核。");
                                return;
                            }
                            new ToExamineDialog(DesignOtherContractDetailsActivity.this).builder().setChannel(1).setToExamine(2)
                                    .setUrl("/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" + id + "&projectid=" + projectId +
                                                    "&type=" + typeId +"&actiontype=2",
                                            "/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" + id + "&projectid=" + projectId +
                                                    "&type=" + typeId + "&actiontype=4")
                                    .setCanceledOnTouchOutside(false).show();
                        }
                    });
        }

        // Shown only for status 2 and when the detail allows sending; a successful send reloads
        // through tag 20872.
        if (isShowSend == 1 && mContractStatus == 2) {
            dialog.addSheetItem("发送", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=sendothecon&type=" + typeId
                                    + "&id=" + id + "&contracttype=" + contractType + "&projectId=" + projectId, 20872, DesignOtherContractDetailsActivity.this);
                        }
                    });
        }

        if (iSExamine == 1) {
            dialog.addSheetItem("反审核", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (isShowButton == 1) {
                                ToastUtils.showShortCenterToast(DesignOtherContractDetailsActivity.this, "该合同的流程正在审批中，不允许进行此操作。");
                                return;
                            }
                            if (mContractStatus == 2 && esignStatus == 2) {
                                ToastUtils.showShortCenterToast(DesignOtherContractDetailsActivity.this, "该项目合同已签署盖章，无法反审核。");
                                return;
                            }
                            // Reverse review passes a single submitv1 URL with actiontype 3, and
                            // setToExamine is 3.
                            new ToExamineDialog(DesignOtherContractDetailsActivity.this).builder().setChannel(1).setToExamine(3)
                                    .setUrl("/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" + id + "&projectid=" + projectId +
                                            "&type=" + typeId + "&actiontype=3")
                                    .setCanceledOnTouchOutside(false).show();
                        }
                    });
        }
        // Shown only after every item has been added; the sheet cannot be dismissed by touching
        // outside it.
        dialog.show();
    }
}
