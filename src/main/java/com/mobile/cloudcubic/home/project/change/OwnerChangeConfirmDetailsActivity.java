/*
 * Shows the details of one project change record and runs the actions on it: review, reject,
 * reverse review, edit, delete, submit, follow-up, sharing and e-signing. getData sends the detail
 * request (code 355), and on success Bind fills the change card, custom fields, follow-ups,
 * remarks, reject log and e-sign row, and stores the status and permission flags that onClick
 * reads later. Every request reports back through onSuccess or onFailure, keyed by its request
 * code. When a workflow is enabled, submitting is a chain: checkischonse (5682) → setProcessData →
 * flowlist (5475) → setProcessList → picker dialog → determine_btn → submitflow (20872). Whenever
 * the String event "project_Change" arrives, the page reloads.
 */
package com.mobile.cloudcubic.home.project.change;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.e_sign_treasure.ESignPDFWebViewActivity;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeDetailsMoreFollowUpUtils;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeFollowUpRecordRecyclerAdapter;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeListRecyclerAdapter;
import com.mobile.cloudcubic.home.project.change.entity.ChangeListEntity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.ToExamineDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.zxing.OwnerCodeActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener for its buttons, for the flow picker's list rows and for
 * the follow-up adapter's row callbacks. onClick and onItemClick therefore switch on view IDs and
 * positions rather than using separate listener objects.
 */
public class OwnerChangeConfirmDetailsActivity  extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ChangeFollowUpRecordRecyclerAdapter.FollowListens {
    private PullToRefreshScrollView mScrollView;
    private ChangeListRecyclerAdapter adapter;
    /**
     * Backs the change card at the top. Bind clears it when page_index is 1, then appends the
     * single entity it builds from the detail response.
     */
    private List<ChangeListEntity> changeListEntities = new ArrayList<ChangeListEntity>();
    private LinearLayout detailsLinear;
    /**
     * id comes from the intent extra "id" (default 0) and goes into every change URL. page_index
     * is appended as "pageindex" to the detail request, and a pull-down resets it to 1.
     */
    private int id, page_index = 1;
    private TextView confirm_code_tx, confirm_reject_tx, confirm_submit_tx, examine_tx, share_tx;
    /**
     * Set from the response field "status" in Bind. Value 0 offers submit, edit and delete. Value
     * 1 shows review and reject outright. Value 2 allows reverse review. Value 3 shows review and
     * reject only with their flags. Value 4 shows submit only with its flag.
     */
    private int mChangeStatus;
    /**
     * An empty or null value hides the share button in Bind.
     */
    private String shareUrl;
    /**
     * Integer project ID taken from the detail response. It stays 0 until the first Bind, while
     * projectIdStr comes from the intent; the two feed different URLs.
     */
    private int projectId;
    /**
     * The isShow* flags are 0/1 permissions read from the detail response in Bind. onClick checks
     * them again before adding sheet items.
     */
    private int isShowDeleteBtn;
    private int isShowEditBtn;

    private int isShowSubmitBtn;
    private int isShowUnAuditBtn;
    private int isShowAuditBtn;
    private int isShowRejectBtn;
    private ImageView nocontent_img;
    private String url;
    private CommentMessageAdapter mAdapter;
    private ArrayList<RemarkBean> datas = new ArrayList<>();
    private String projectIdStr = "";
    private int isShowNKBtn;// 是否显示内控
    /********** 流程 ***************/
    private GroupEditionAdapter editionAdapter;
    /**
     * Set from "workFlow" in Bind, then overwritten by setProcessData, by the first row in
     * setProcessList and by onItemClick. It is sent as flowId in submitflow.
     */
    private int processId;//流程审批
    /**
     * Holds the flow from the last detail response. When processId still equals it, the approver
     * check uses isOldRangePerson instead of isRangePerson.
     */
    private int processOldId;
    /**
     * Read from "isEnable" in both Bind and setProcessData. A value of 1 sends submission through
     * the workflow path (submitflow); otherwise the plain submit action is used.
     */
    private int isChonseFlow;
    /**
     * Stays null until setProcessList receives at least one flow, so every use below checks for
     * null first.
     */
    private Dialog  mProcessDialog;
    private LinearLayout mProcessDiabg;
    private ListView companyList;
    private Button mChoiseProcessBtn;
    private List<GroupEdition> editionlist = new ArrayList<GroupEdition>();
    /**
     * isRangePerson comes from checkischonse, flowlist or the chosen picker row. isOldRangePerson
     * comes from the detail response. A value of 1 sends submission through the reviewer picker.
     */
    private int isRangePerson = 0;//审批人
    private int isOldRangePerson = 0;//审批人
    private LinearLayout mESignLinear;
    private TextView mESignNameTx, mESignSealTx;
    private View mESignSealView;
    private TextView mInitiatingSignatureTx;
    /**
     * 0 means the user may not start signing; the initiating_signature_tx click then only shows a
     * toast.
     */
    private int isShowesignbutton;
    private int isShowConfirm;
    /**
     * AccountMsg and AccountStatus are copied from the last detail response and passed unchanged
     * to the e-sign PDF screen after createpdf succeeds.
     */
    private String AccountMsg;
    private int AccountStatus;
    /**
     * Only setProcessData sets this, so it stays 0 until the first checkischonse reply. A value
     * above 1 means the user must pick a flow.
     */
    private int workFlowCount;// 流程数量
    private int myWorkFlowId;// 流程表id
    /**
     * 0, 1 and 2 each choose a seal icon in Bind. A value of 2 also blocks the reverse-review
     * entry in the more sheet.
     */
    private int esignStatus;
    // 反审核
    private View mMeasureRejectIcon;
    private RelativeLayout mMeasureRejectRela;
    private ListViewScroll mRejectList;
    private MeasureOpinionAdapter mRejectAdapter;
    /**
     * Rows of the operation log from "dataLogRows", shown in the collapsible reject section.
     */
    private List<MeasureOpinion> rejectList = new ArrayList<>();
    // 跟未跟进
    private TextView mFeedbackTx;
    // 跟进记录
    private RecyclerView mFollowListView;
    private ChangeFollowUpRecordRecyclerAdapter mFollowAdapter;
    /**
     * Built lazily on the first more-follow-up tap and reused afterwards. onEventMainThread
     * refreshes it only if it exists.
     */
    private ChangeDetailsMoreFollowUpUtils changeDetailsMoreFollowUpUtils;
    /**
     * Follow-up records shared with mFollowAdapter. Callback positions index into this list, so it
     * must match what the adapter shows.
     */
    private ArrayList<FollowBenas> mFollowData = new ArrayList<>();
    private ListViewScroll mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application's activity list.
        SysApplication.getInstance().addActivity(this);
        // Needed for onEventMainThread to receive the reload event. onDestroy unregisters it, so
        // the two calls must stay paired.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        projectIdStr = intent.getStringExtra("projectIdStr");
        id = intent.getIntExtra("id", 0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_change);
        // Turning off vertical scrolling keeps the RecyclerView from scrolling inside the
        // pull-to-refresh ScrollView, so the outer view does all the scrolling.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(mLinearLayoutManager);
        adapter = new ChangeListRecyclerAdapter(OwnerChangeConfirmDetailsActivity.this, changeListEntities, 1);
        recyclerView.setAdapter(adapter);

        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);

        mFeedbackTx = (TextView) findViewById(R.id.feedback_tx);
        mFollowListView = (RecyclerView) findViewById(R.id.recycler_refresh);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mFollowListView.setLayoutManager(layoutManager);
        mFollowAdapter = new ChangeFollowUpRecordRecyclerAdapter(this, mFollowData);
        mFollowListView.setAdapter(mFollowAdapter);
        mFollowListView.setFocusable(false);
        // Routes row taps from the follow-up list to onClickFollow and onClickMoreFollow.
        mFollowAdapter.setFollowListens(this);
        mESignLinear = findViewById(R.id.e_sign_linear);
        // A tap opens the PDF screen using the text and tags that Bind stored on mESignNameTx and
        // mESignSealTx.
        mESignLinear.setOnClickListener(this);
        mESignNameTx = findViewById(R.id.e_sign_name_tx);
        mESignSealTx = findViewById(R.id.e_sign_seal_tx);
        mESignSealView = findViewById(R.id.e_sign_seal_view);
        mInitiatingSignatureTx = findViewById(R.id.initiating_signature_tx);
        mInitiatingSignatureTx.setOnClickListener(this);
        // 反审核
        mMeasureRejectIcon = findViewById(R.id.measure_reject_icon);
        mMeasureRejectRela = findViewById(R.id.measure_reject_rela);
        mMeasureRejectRela.setOnClickListener(this);
        mRejectList = findViewById(R.id.measure_reject_list);
        mRejectAdapter = new MeasureOpinionAdapter(this, rejectList);
        mRejectList.setAdapter(mRejectAdapter);
        mListView = findViewById(R.id.list_follow_up_details);
        mAdapter = new CommentMessageAdapter(this, datas);
        mListView.setAdapter(mAdapter);
        confirm_code_tx = (TextView) findViewById(R.id.confirm_code_tx);
        share_tx = (TextView) findViewById(R.id.share_tx);
        confirm_reject_tx = (TextView) findViewById(R.id.confirm_reject_tx);
        confirm_reject_tx.setOnClickListener(this);
        examine_tx = (TextView) findViewById(R.id.confirm_examine_tx);
        examine_tx.setOnClickListener(this);
        confirm_submit_tx = (TextView) findViewById(R.id.confirm_submit_tx);
        confirm_submit_tx.setOnClickListener(this);
        confirm_code_tx.setOnClickListener(this);
        share_tx.setOnClickListener(this);
        findViewById(R.id.more_linear).setOnClickListener(this);
        findViewById(R.id.confirm_followup_linear).setOnClickListener(this);
        findViewById(R.id.confirm_followup_tx).setOnClickListener(this);
        // Built once, because id and projectIdStr never change on this screen; getData appends the
        // paging parameters. Example: id 42 and projectIdStr "7" give
        // ".../projectChange.ashx?action=detailv1&id=42&projectid=7".
        url = "/newmobilehandle/projectChange.ashx?action=detailv1&id=" + id + "&projectid=" + projectIdStr;
        // With pack type 13 the detail comes from another endpoint. It uses the same request code
        // 355, so Bind must be able to parse that response as well.
        if (ProjectDisUtils.getAppPackType() == 13) {
            url = "/haier/work_site.ashx?action=changedetail&id=" + id + "&projectid=" + projectIdStr;
        }
        // 刷新加载数据
        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled. A pull-down reloads the first page, while a pull-up
        // only ends the refresh animation and loads nothing.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page_index = 1;
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        // Hides the follow-up row when the condition is 1; Bind applies the same rule again after
        // every load.
        if (ProjectDisUtils.getHaierCondition() == 1) {
            findViewById(R.id.confirm_followup_linear).setVisibility(View.GONE);
        }

        // First load. Until its reply reaches Bind, projectId, the flags and the status are all 0.
        getData(url);
    }

    /**
     * 加载数据
     **/
    private void getData(String url) {
        // The loading dialog stays up until onSuccess or onFailure turns it off. Both handlers
        // also end any pull-to-refresh animation.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + "&pageSize=" + Config.pageSize + "&pageindex=" + page_index, 355, this);
    }

    /**
     * Receives String events from the EventBus registered in onCreate. Only "project_Change"
     * triggers a reload of the detail and a refresh of the open follow-up dialog.
     */
    public void onEventMainThread(String str) {
        if (str.equals("project_Change")) {
            getData(url);
            if (changeDetailsMoreFollowUpUtils != null) {
                changeDetailsMoreFollowUpUtils.setRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the rangePersonnodeId that a 801 reply to submitflow writes, so the value does
        // not remain stored after this screen closes.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the follow-up editor as a reply to the record at position. replyId is that record's
     * id, while commentId carries the integer projectId from the detail.
     */
    @Override
    public void onClickFollow(int position) {
        Intent intent = new Intent(this, AddFollowUpActivity.class);
        intent.putExtra("commentId", projectId);
        intent.putExtra("id", id);
        intent.putExtra("replyId", mFollowData.get(position).id);
        intent.putExtra("name", mFollowData.get(position).name);
        startActivity(intent);
    }

    /**
     * The dialog helper is created once and reused. Each call passes the tapped record's name and
     * id along with the change id and project id.
     */
    @Override
    public void onClickMoreFollow(int position) {
        if (changeDetailsMoreFollowUpUtils == null) {
            changeDetailsMoreFollowUpUtils = new ChangeDetailsMoreFollowUpUtils(this).builder();

        }
        changeDetailsMoreFollowUpUtils.getShareDialog(mFollowData.get(position).name, id, mFollowData.get(position).id, projectId).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Builds the action sheet from scratch on each tap, adding only the items that the
            // current status and flags allow.
            case R.id.more_linear:
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false)
                        .setCanceledOnTouchOutside(false);
                if (isShowNKBtn == 1) {
                    actionSheetDialog.addSheetItem("内控设置", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            startActivity(new Intent(OwnerChangeConfirmDetailsActivity.this, EditReduceChangeProjectActivity.class).putExtra("id", id).putExtra("projectId", projectId + "").putExtra("isShowNKBtn", 1).putExtra("title", "内控设置"));
                        }
                    });
                }
                // Reverse review requires status 2, the unaudit flag, and the pack/condition gate.
                // The gate passes when the pack type is not 13 and the condition is not 1, or when
                // the pack type is 13 and the condition is 2.
                if (mChangeStatus == 2 && isShowUnAuditBtn == 1
                        && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1)
                        || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
                    // This return leaves onClick before actionSheetDialog.show(), so once signing
                    // and sealing are done no sheet opens at all, not even the internal control
                    // item.
                    if (esignStatus == 2) {
                        ToastUtils.showShortCenterToast(OwnerChangeConfirmDetailsActivity.this, "该项目延期已签署盖章，无法反审核。");
                        return;
                    }
                    actionSheetDialog.addSheetItem("反审核", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // First asks the server whether the operation is allowed (request
                            // 5717). Only a 200 reply opens the reverse-review dialog in
                            // onSuccess.
                            _Volley().volleyRequest_GET("/mobilehandle/publicHandler.ashx?action=checkOperate&moduletype=1&operatetype=3&id=" + id, 5717,
                                    OwnerChangeConfirmDetailsActivity.this);
                        }
                    });
                }
                // Editing is offered only for status 0 with the edit flag and the same
                // pack/condition gate.
                if (mChangeStatus == 0 && isShowEditBtn == 1
                        && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1)
                        || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
                    actionSheetDialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            startActivity(new Intent(OwnerChangeConfirmDetailsActivity.this, EditReduceChangeProjectActivity.class).putExtra("id", id).putExtra("projectId", projectId + "").putExtra("title", "编辑变更"));
                        }
                    });
                }
                // Deletion needs a confirmation first. Its request 732 closes this screen in
                // onSuccess when the server replies 200.
                if (mChangeStatus == 0 && isShowDeleteBtn == 1
                        && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1)
                        || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
                    actionSheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            new AlertDialog(OwnerChangeConfirmDetailsActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("确定删除该变更？").setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setLoadingDiaLog(true);
                                            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=delete&id=" + id + "&projectid=" + projectId, 732, OwnerChangeConfirmDetailsActivity.this);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    });
                }
                actionSheetDialog.show();
                break;
            case R.id.confirm_code_tx:
                Intent intent1 = new Intent(this, OwnerCodeActivity.class);
                // Passes a query string with module 3, the change id and the intent's projectIdStr
                // to the code screen.
                intent1.putExtra("mGroupId", "module=" + 3 + "&id=" + id + "&projectid=" + projectIdStr);
                intent1.putExtra("portrait", "");
                Bundle bundle1 = new Bundle();
                bundle1.putInt("num", 2);
                intent1.putExtra("data", bundle1);
                startActivity(intent1);
                break;
            case R.id.confirm_examine_tx:
                // Opens the review dialog with both the audit and the reject URLs. It differs from
                // the confirm_reject_tx case only in setToExamine(2) versus setToExamine(1).
                new ToExamineDialog(this).builder().setChannel(8).setToExamine(2).setUrl("/newmobilehandle/projectChange.ashx?action=audit&id=" + id + "&projectid=" + projectIdStr, "/newmobilehandle/projectChange.ashx?action=reject&id=" + id + "&projectid=" + projectIdStr).setCanceledOnTouchOutside(false).show();
                break;
            case R.id.confirm_followup_linear:
            case R.id.confirm_followup_tx:
                Intent intent = new Intent(this, AddFollowUpActivity.class);
                intent.putExtra("commentId", projectId);
                intent.putExtra("id", id);
                // replyId 0 marks an entry that replies to no existing record, unlike
                // onClickFollow, which passes a record id.
                intent.putExtra("replyId", 0);
                startActivity(intent);
                break;
            case R.id.confirm_reject_tx:
                new ToExamineDialog(this).builder().setChannel(8).setToExamine(1).setUrl("/newmobilehandle/projectChange.ashx?action=audit&id=" + id + "&projectid=" + projectIdStr, "/newmobilehandle/projectChange.ashx?action=reject&id=" + id + "&projectid=" + projectIdStr).setCanceledOnTouchOutside(false).show();
                break;
            case R.id.share_tx:
                // Only reachable when Bind found a non-empty shareUrl, since the button is
                // otherwise hidden.
                new ShareUtils(this).builder().getShareDialog("变更确认", "", shareUrl, R.mipmap.ic_launcher_cloudcubic).show();
                break;
            case R.id.e_sign_linear:
                // The path and downPath extras are the htmlPath and pdfPath tags set in Bind.
                // Before the first Bind these tags are null.
                startActivity(new Intent(OwnerChangeConfirmDetailsActivity.this, ESignPDFWebViewActivity.class).putExtra("title", mESignNameTx.getText().toString()).putExtra("path", (String) mESignNameTx.getTag()).putExtra("downPath", (String) mESignSealTx.getTag()));
                break;
            case R.id.initiating_signature_tx:
                // The button is already hidden when the flag is 0, but this check also stops the
                // createpdf request in that case.
                if (isShowesignbutton == 0) {// 无权限发起签字
                    ToastUtils.showShortCenterToast(OwnerChangeConfirmDetailsActivity.this, "暂无权限");
                    return;
                }
                setLoadingDiaLog(true);
                // Generates the PDF (request 5411). onSuccess then opens the viewer with the
                // returned paths.
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=createpdf&module=3&projectId=" + projectId + "&id=" + id, 5411, this);
                break;
            case R.id.measure_reject_rela:
                // Toggles the log list. The arrow icon is rotated 180 degrees while the list is
                // expanded.
                if (mRejectList.getVisibility() == View.VISIBLE) {
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                } else {
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.confirm_submit_tx:
                // With a workflow enabled but no flow known yet, the server is asked first. If it
                // reports a single flow, setProcessData only stores processId, so the user's next
                // tap takes the branch below.
                if (processId == 0 && isChonseFlow == 1) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=0&projectid=" + projectId, 5682, this);
                    return;
                }
                if (isChonseFlow == 1) {
                    // 是否需要选择流程
                    if (workFlowCount > 1) {
                        if (editionlist.size() == 0) {
                            ToastUtils.showShortCenterToast(this, "暂无相关流程");
                            return;
                        }
                        if (mProcessDialog != null) {
                            mProcessDialog.show();
                        }
                    } else {
                        // 判断自己是否为审批人
                        boolean isExamine = false;
                        // If the flow is still the one from the detail, the approver flag from the
                        // detail applies. Otherwise the flag that came with the newer flow choice
                        // applies.
                        if (processId == processOldId) {
                            if (isOldRangePerson == 1) {
                                isExamine = true;
                            }
                        } else if (isRangePerson == 1) {
                            isExamine = true;
                        }

                        // 判断自己是否为审批人
                        if (isExamine) {
                            // Approvers go through the reviewer picker, which sends submitflow
                            // itself under request code 20872. Everyone else sends submitflow
                            // directly.
                            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 9)
                                    .getView("/newmobilehandle/projectChange.ashx?action=submitflow&id=" + id + "&projectId=" + projectId + "&flowId=" + processId, new HashMap<>(), 20872);

                        } else {
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=submitflow&id=" + id + "&projectId=" + projectId + "&flowId=" + processId, 20872, this);
                        }
                    }
                } else {
                    // Without a workflow the plain submit action is sent, and its reply goes
                    // through the same 20872 handling.
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=submit&id=" + id + "&projectid=" + projectId, 20872, this);
                }
                break;
            case R.id.determine_btn:
                // The picker's confirm button repeats the single-flow approver check for whichever
                // flow onItemClick or setProcessList selected last.
                boolean isExamine = false;
                if (processId == processOldId) {
                    if (isOldRangePerson == 1) {
                        isExamine = true;
                    }
                } else {
                    if (isRangePerson == 1) {
                        isExamine = true;
                    }
                }
                if (isExamine) {
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 9)
                            .getView("/newmobilehandle/projectChange.ashx?action=submitflow&id=" + id + "&projectId=" + projectId + "&flowId=" + processId, new HashMap<>(), 20872);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=submitflow&id=" + id + "&projectId=" + projectId + "&flowId=" + processId, 20872, OwnerChangeConfirmDetailsActivity.this);
                }
                // This is the only place that dismisses the picker, since mProcessBuilder makes it
                // non-cancelable.
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }

                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "变更详情";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Sets the layout that supplies every view ID onCreate looks up.
        setContentView(R.layout.home_project_change_ownerchangeconfirmdetails_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int resultCode) {
        // Runs before the dispatch, so every request code, successful or not, closes the loading
        // dialog and any refresh animation.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (resultCode) {
            case 355:
                // A 200 status rebuilds the whole screen from the reply. Any other status shows
                // the server's msg in a dialog.
                JSONObject jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    Bind(result);
                } else {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
                break;
            case 732:
                JSONObject jsonObject732 = Utils.jsonIsTrue(result);
                // A successful delete closes this screen after showing the server message.
                if (jsonObject732.getIntValue("status") == 200) {
                    ToastUtils.showShortCenterToast(this, jsonObject732.getString("msg"));
                    finish();
                } else {
                    DialogBox.alert(this, jsonObject732.getString("msg"));
                }
                break;
            case 20872:// 提交审核
                JSONObject jsonObject872 = Utils.jsonIsTrue(result);
                // A 200 reply reloads the detail, so the new status and buttons appear.
                if (jsonObject872.getIntValue("status") == 200) {
                    ToastUtils.showShortCenterToast(this, jsonObject872.getString("msg"));
                    getData(url);
                } else if (jsonObject872.getIntValue("status") == 801) {
                    int rangePersonnodeId = JSON.parseObject(jsonObject872.getString("data")).getIntValue("rangePersonnodeId");
                    SharePreferencesUtils.setBasePreferencesInteger(OwnerChangeConfirmDetailsActivity.this, "rangePersonnodeId", rangePersonnodeId);
                    // 获取人员信息
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 9)
                            .getView("/newmobilehandle/projectChange.ashx?action=submitflow&id=" + id + "&projectId=" + projectId + "&flowId=" + processId, new HashMap<>(), 20872);

                } else {
                    DialogBox.alert(this, jsonObject872.getString("msg"));
                }
                break;
            case 5717:
                JSONObject jsonObject2 = Utils.jsonIsTrue(result);
                // The server allowed reverse review, so the unaudit dialog opens in mode 3.
                if (jsonObject2.getIntValue("status") == 200) {
                    new ToExamineDialog(this).builder().setChannel(8).setToExamine(3).setUrl("/newmobilehandle/projectChange.ashx?action=unaudit&id=" + id + "&projectid=" + projectIdStr).setCanceledOnTouchOutside(false).show();
                } else {
                    DialogBox.alert(this, jsonObject2.getString("msg"));
                }
                break;
            case 5682:
                JSONObject jsonObject3 = Utils.jsonIsTrue(result);
                if (jsonObject3.getIntValue("status") == 200) {
                    // The flow check succeeded, and setProcessData may now start the flowlist
                    // request.
                    setProcessData(result);
                } else {
                    ToastUtils.showShortToast(this, jsonObject3.getString("msg"));
                }
                break;
            case 5475:
                JSONObject jsonObject5 = Utils.jsonIsTrue(result);
                if (jsonObject5.getIntValue("status") == 200) {
                    // The flow list arrived; setProcessList fills the picker and shows it if any
                    // rows exist.
                    setProcessList(result);
                } else {
                    ToastUtils.showShortToast(this, jsonObject5.getString("msg"));
                }
                break;
            case 5411:
                JSONObject jsonObject5411 = Utils.jsonIsTrue(result);
                if (jsonObject5411.getIntValue("status") == 200) {
                    // Opens the signing viewer with the newly generated PDF. It also forwards
                    // module 3 and the account fields stored by the last Bind.
                    JSONObject data5411 = JSON.parseObject(jsonObject5411.getString("data"));
                    startActivity(new Intent(OwnerChangeConfirmDetailsActivity.this, ESignPDFWebViewActivity.class)
                            .putExtra("title", data5411.getString("pdfName"))
                            .putExtra("downPath", data5411.getString("pdfPath"))
                            .putExtra("path", data5411.getString("htmlPath"))
                            .putExtra("module", 3)
                            .putExtra("AccountStatus", AccountStatus)
                            .putExtra("AccountMsg", AccountMsg)
                            .putExtra("id", id)
                            .putExtra("projectId", projectId));
                } else {
                    ToastUtils.showShortCenterToast(this, jsonObject5411.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int resultCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Hides the loading dialog and ends the refresh just as onSuccess does, then leaves the
        // error report to Config.
        Config.setRequestFailure(this, error);
    }

    /**
     * Rebuilds all detail state from a 355 reply. The order matters: the permission flags are
     * stored before mChangeStatus, and both are set before the button rules below and before
     * onClick reads them. Each call also resets processId and processOldId to the detail's flow,
     * so any flow picked earlier is forgotten and the detail's approver flag applies again.
     */
    public void Bind(String result) {
        JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
        isShowNKBtn = data.getIntValue("isShowNKBtn");
        isShowesignbutton = data.getIntValue("isShowesignbutton");
        // The button follows the same flag that is stored in isShowesignbutton on the line above.
        if (data.getIntValue("isShowesignbutton") == 1) {
            mInitiatingSignatureTx.setVisibility(View.VISIBLE);
        } else {
            mInitiatingSignatureTx.setVisibility(View.GONE);
        }
        if (data.getIntValue("isShowesign") == 1) {
            mESignLinear.setVisibility(View.VISIBLE);
            mESignSealView.setVisibility(View.VISIBLE);
        } else {
            mESignLinear.setVisibility(View.GONE);
            mESignSealView.setVisibility(View.GONE);
        }
        // The tags keep the HTML and PDF paths for the e_sign_linear click, so the viewer needs no
        // extra request.
        mESignNameTx.setText(data.getString("pdfName"));
        mESignNameTx.setTag(data.getString("htmlPath"));
        mESignSealTx.setText(data.getString("esignStatusStr"));
        mESignSealTx.setTag(data.getString("pdfPath"));
        AccountMsg = data.getString("AccountMsg");
        AccountStatus = data.getIntValue("AccountStatus");
        esignStatus = data.getIntValue("esignStatus");
        // Any value other than 0, 1 or 2 leaves the icon from the previous load in place.
        if (esignStatus == 0) {
            mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status1);
        } else if (esignStatus == 1) {
            mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status2);
        } else if (esignStatus == 2) {
            mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status3);
        }
        // Every later action URL that uses the integer project id depends on this assignment.
        projectId = data.getIntValue("projectId");
        // 跟进记录
        mFeedbackTx.setText("跟进(" + data.getIntValue("totalTrackCount") + ")");
        // On page 1 the follow-up list is replaced rather than appended to.
        if (page_index == 1) {
            mFollowData.clear();
        }
        // A missing trackRows field gives a null array, which leaves the follow-up list empty.
        JSONArray array = JSON.parseArray(data.getString("trackRows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                FollowBenas item = new FollowBenas();
                item.id = obj.getIntValue("id");
                item.projectId = projectId;
                item.replyCount = obj.getIntValue("replyCount");
                item.headUrl = obj.getString("avatars");
                item.name = obj.getString("userName");
                item.date = obj.getString("createTime");
                item.content = obj.getString("remark");
                //图片
                item.pics = new ArrayList<>();
                JSONArray jsonArray = JSON.parseArray(obj.getString("imageRows"));
                if (jsonArray != null) {
                    for (int n = 0; n < jsonArray.size(); n++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(n);
                        PicsItems item1 = new PicsItems();
                        // Any non-empty isVR value marks the image as a panorama and is also kept
                        // as panoramaStr.
                        item1.isPanorama = TextUtils.isEmpty(jsonObject.getString("isVR")) ? 0 : 1;
                        item1.panoramaStr = jsonObject.getString("isVR");
                        item1.shareTitle = jsonObject.getString("title");
                        item1.setImg_url(Utils.getImageFileUrl(jsonObject.getString("path")));
                        item1.setTitle(jsonObject.getString("title"));
                        item.pics.add(item1);
                    }
                }
                mFollowData.add(item);
            }
        }
        mFollowAdapter.notifyDataSetChanged();

        // The placeholder image appears exactly when no follow-up records exist.
        if (mFollowData.size() > 0) {
            mFollowListView.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        } else {
            mFollowListView.setVisibility(View.GONE);
            nocontent_img.setVisibility(View.VISIBLE);
        }
        shareUrl = data.getString("shareUrl");
        isShowConfirm = data.getIntValue("isShowConfirm");
        if (isShowConfirm == 0) {
            confirm_code_tx.setVisibility(View.GONE);
        } else {
            confirm_code_tx.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            share_tx.setVisibility(View.GONE);
        } else {
            share_tx.setVisibility(View.VISIBLE);
        }
        // The owner-confirm block is hidden when both the code and share buttons are hidden.
        // Condition 1 hides it again further down regardless.
        if (confirm_code_tx.getVisibility() == View.GONE && share_tx.getVisibility() == View.GONE) {
            findViewById(R.id.owner_confirm_details).setVisibility(View.GONE);
        } else {
            findViewById(R.id.owner_confirm_details).setVisibility(View.VISIBLE);
        }

        JSONArray dataLogRows = JSON.parseArray(data.getString("dataLogRows"));
        if (dataLogRows != null) {
            // The log is cleared only when dataLogRows is present, so a reply without that field
            // keeps the previous entries.
            rejectList.clear();
            for (int i = 0; i < dataLogRows.size(); i++) {
                JSONObject objects = dataLogRows.getJSONObject(i);
                if (objects != null) {
                    MeasureOpinion item = new MeasureOpinion();
                    item.name = objects.getString("actionUserName");
                    item.headImg = objects.getString("actionUserAvatars");
                    item.time = objects.getString("actionUserTime");
                    item.opinion = objects.getString("description");
                    rejectList.add(item);
                }
            }
        }
        mRejectAdapter.notifyDataSetChanged();
        // The section header and the list appear together and expanded whenever the log has
        // entries.
        if (rejectList.size() > 0) {
            mMeasureRejectRela.setVisibility(View.VISIBLE);
            mRejectList.setVisibility(View.VISIBLE);
        } else {
            mMeasureRejectRela.setVisibility(View.GONE);
            mRejectList.setVisibility(View.GONE);
        }

        // These flags must be stored before the visibility rules below read them.
        this.isShowAuditBtn = data.getIntValue("isShowAuditBtn");
        this.isShowUnAuditBtn = data.getIntValue("isShowUnAuditBtn");
        this.isShowRejectBtn = data.getIntValue("isShowRejectBtn");
        this.isShowSubmitBtn = data.getIntValue("isShowSubmitBtn");
        this.isShowDeleteBtn = data.getIntValue("isShowDeleteBtn");
        this.isShowEditBtn = data.getIntValue("isShowEditBtn");
        setOperationContent("");
        this.mChangeStatus = data.getIntValue("status");
        // Example: status 3, isShowAuditBtn 1, pack type not 13 and condition 0 shows the review
        // button; with condition 1 it stays hidden. Status 1 always shows it.
        if ((mChangeStatus == 1) || (mChangeStatus == 3 && isShowAuditBtn == 1
                && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1)
                || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)))) {
            examine_tx.setVisibility(View.VISIBLE);
        } else {
            examine_tx.setVisibility(View.GONE);
        }
        // Same rule as the review button, but driven by the reject flag.
        if ((mChangeStatus == 1) || (mChangeStatus == 3 && isShowRejectBtn == 1
                && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1)
                || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)))) {
            confirm_reject_tx.setVisibility(View.VISIBLE);
        } else {
            confirm_reject_tx.setVisibility(View.GONE);
        }
        // Submit is shown for status 0, or for status 4 when the submit flag and the
        // pack/condition gate allow it.
        if ((mChangeStatus == 0) || (mChangeStatus == 4 && isShowSubmitBtn == 1
                && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1)
                || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)))) {
            confirm_submit_tx.setVisibility(View.VISIBLE);
        } else {
            confirm_submit_tx.setVisibility(View.GONE);
        }
        // For status 2 without e-sign rights, only the plain follow-up text is shown. In every
        // other case the follow-up row is shown, except under condition 1 (hidden as in onCreate).
        if (mChangeStatus == 2 && isShowesignbutton == 0) {
            findViewById(R.id.confirm_followup_linear).setVisibility(View.GONE);
            findViewById(R.id.confirm_followup_tx).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.confirm_followup_linear).setVisibility(ProjectDisUtils.getHaierCondition() == 1 ? View.GONE : View.VISIBLE);
            findViewById(R.id.confirm_followup_tx).setVisibility(View.GONE);
        }
        // The more button is hidden only when internal control is off and the status is neither 0
        // nor 2. Example: status 1 with isShowNKBtn 0 hides it.
        if (isShowNKBtn == 0 && mChangeStatus != 0 && mChangeStatus != 2) {
            findViewById(R.id.more_linear).setVisibility(View.GONE);
        } else {
            findViewById(R.id.more_linear).setVisibility(View.VISIBLE);
        }
        JSONArray personRows = JSON.parseArray(data.getString("personRows"));
        // The remark list is always rebuilt in full from personRows.
        datas.clear();
        for (int i = 0; i < personRows.size(); i++) {
            RemarkBean bean = new RemarkBean();

            JSONObject objectData = personRows.getJSONObject(i);
            bean.id = objectData.getIntValue("id");
            bean.avatars = objectData.getString("Avatars");
            bean.realName = objectData.getString("realName");
            // time reads "writeTime" and createTime reads "writetime". Keys are case-sensitive, so
            // these are two separate response fields.
            bean.time = objectData.getString("writeTime");
            bean.createTime = objectData.getString("writetime");
            bean.memo = objectData.getString("remark");
            bean.pics = new ArrayList<>();
            // A non-empty writestr becomes the remark's only picture, resolved through
            // Utils.getImageFileUrl.
            if (!TextUtils.isEmpty(objectData.getString("writestr"))) {
                PicsItems items = new PicsItems();
                items.setImg_url(Utils.getImageFileUrl(objectData.getString("writestr")));
                bean.pics.add(items);
            }

            datas.add(bean);
        }
        mAdapter.notifyDataSetChanged();

        // Together with the single add below, this leaves one change entity after a first-page
        // load.
        if (page_index == 1)
            changeListEntities.clear();
        ChangeListEntity changeListEntity = new ChangeListEntity();
        changeListEntity.id = data.getIntValue("id");
        changeListEntity.name = data.getString("name");
        changeListEntity.statu = data.getIntValue("status");
        changeListEntity.statuStr = data.getString("showStatusStr");
        changeListEntity.amount = data.getString("amount");
        changeListEntity.costPrice = data.getString("costPrice");
        changeListEntity.costRate = data.getString("costRate");
        changeListEntity.changePayNumber = data.getString("changePayNumber");
        changeListEntity.remark = data.getString("remark");
        changeListEntity.avatar = data.getString("avatar");
        changeListEntity.userName = data.getString("userName");
        changeListEntity.contractAssociation = data.getString("contractName");
        changeListEntity.createTime = data.getString("createTime");
        changeListEntity.nodeName = data.getString("nodeName");
        changeListEntity.myWorkFlowId = data.getIntValue("myWorkFlowId");
        // processId and processOldId both start from the detail's workFlow, so the submit checks
        // first use isOldRangePerson.
        processId = data.getIntValue("workFlow");
        processOldId = data.getIntValue("workFlow");
        isOldRangePerson = data.getIntValue("isRangePerson");
        myWorkFlowId = data.getIntValue("myWorkFlowId");
        isChonseFlow = data.getIntValue("isEnable");
        changeListEntity.statusfontcolor = data.getString("showFontColor");
        changeListEntity.statusbackcolor = data.getString("backGroundColor");

        // When imageRows is missing, pics stays unassigned on the new entity.
        JSONArray jsonArray = JSON.parseArray(data.getString("imageRows"));
        if (jsonArray != null) {
            changeListEntity.pics = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element goes through a toString round trip and is parsed again as a
                // JSONObject; null elements are skipped.
                JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonObject != null) {
                    PicsItems item = new PicsItems();
                    item.isPanorama = TextUtils.isEmpty(jsonObject.getString("isVR")) ? 0 : 1;
                    item.panoramaStr = jsonObject.getString("isVR");
                    item.shareTitle = jsonObject.getString("title");
                    item.setImg_url(Utils.getImageFileUrl(jsonObject.getString("path")));
                    item.setTitle(jsonObject.getString("title"));
                    changeListEntity.pics.add(item);
                }
            }
        }
        changeListEntities.add(changeListEntity);
        adapter.notifyDataSetChanged();
        // The card adapter receives the integer projectId that Bind just parsed.
        adapter.setProjectId(projectId);

        // Condition 1 overrides the earlier visibility choices and hides both owner-confirm
        // buttons and their container.
        if (ProjectDisUtils.getHaierCondition() == 1) {
            confirm_code_tx.setVisibility(View.GONE);
            share_tx.setVisibility(View.GONE);
            findViewById(R.id.owner_confirm_details).setVisibility(View.GONE);
        }
        // Custom fields are rebuilt on every load, so repeated reloads do not duplicate rows.
        detailsLinear.removeAllViews();
        JSONArray customList = JSON.parseArray(data.getString("customList"));
        if (customList != null) {
            for (int i = 0; i < customList.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(customList.get(i).toString());
                if (jsonObject != null) {
                    // Each custom field becomes a title/value row with a full-width colon,
                    // followed by an 8 dp spacer.
                    detailsLinear.addView(getDetailsGroup(this, jsonObject.getString("title") + "：", jsonObject.getString("remark")));
                    detailsLinear.addView(getLinesView(this, 8));
                }
            }
        }
    }

    //变更分割线
    private View getLinesView(Activity mActivity, int mHeight) {
        View linesView = new View(mActivity);
        // mHeight is in dp and converted to pixels. For example, 8 gives the 8 dp spacer used
        // between custom fields.
        linesView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mActivity, mHeight)));
        return linesView;
    }

    //变更详情
    private RelativeLayout getDetailsGroup(Activity mActivity, String titleStr, String detailsStr) {
        // Builds a white row holding a grey title and a dark value placed to its right.
        RelativeLayout itemRel = ViewUtils.getRelaLayout(mActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                mActivity.getResources().getColor(R.color.white));
        itemRel.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ID given to the title view is the one the value's RIGHT_OF rule points to, so the
        // two numbers must stay the same.
        itemRel.addView(ViewUtils.getHintTextView(mActivity, 100000003, mActivity.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, titleStr), lp1);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView changeTx = ViewUtils.getTextView(mActivity, 10000005, mActivity.getResources().getColor(R.color.purpose_important_color_212121), 14, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, detailsStr);
        // Replaces the plain text set in getTextView with the result of Utils.isContentHtml, and
        // long values are cut off with an ellipsis.
        changeTx.setText(Utils.isContentHtml(detailsStr));
        changeTx.setEllipsize(TextUtils.TruncateAt.END);
        itemRel.addView(changeTx, lp2);
        // The cast requires mActivity to implement View.OnClickListener, which this activity does.
        itemRel.setOnClickListener((View.OnClickListener) mActivity);
        return itemRel;
    }

    /**
     * A new picker dialog is built on every successful flowlist reply, reusing editionlist as the
     * adapter's data.
     */
    private void mProcessBuilder() {
        View processView = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) processView.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) processView.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) processView.findViewById(R.id.determine_btn);
        // The list height is Utils.getUISize(this, 0.5), and the dialog body width is 85% of
        // DynamicView.dynamicWidth.
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5)));
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(processView);
        // The dialog cannot be cancelled, so determine_btn is the way out of it.
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * Handles the checkischonse reply. It updates the submit label, takes the server's single flow
     * and approver flag, and decides whether a list fetch is needed.
     */
    private void setProcessData(String data) {
        editionlist.clear();
        JSONObject dataJSON = JSON.parseObject(Utils.jsonIsTrue(data).getString("data"));
        workFlowCount = dataJSON.getIntValue("workFlowCount");
        isChonseFlow = dataJSON.getIntValue("isEnable");
        if (isChonseFlow == 1) {
            confirm_submit_tx.setText("提交审批");
        } else {
            confirm_submit_tx.setText("提交");
        }
        // 只有一个流程
        processId = dataJSON.getIntValue("workFlowId");
        isRangePerson = dataJSON.getIntValue("isRangePerson");
        // Example: workFlowCount 0 with isEnable 1 shows msgStr and stops here.
        if (workFlowCount == 0 && isChonseFlow == 1) {
            DialogBox.alert(this, dataJSON.getString("msgStr"));
            return;
        }
        // 是否需要选择流程
        if (workFlowCount > 1) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=0", 5475, this);
        }
    }

    /**
     * Fills the picker from the flowlist reply and preselects the first row, so confirming without
     * a tap submits that flow.
     */
    private void setProcessList(String data) {
        editionlist.clear();
        JSONArray flowListRows = JSON.parseArray(JSON.parseObject(Utils.jsonIsTrue(data).getString("data")).getString("row"));
        if (flowListRows != null) {
            for (int i = 0; i < flowListRows.size(); i++) {
                JSONObject dataJSON = JSON.parseObject(flowListRows.get(i).toString());
                GroupEdition item = new GroupEdition();
                if (i == 0) {
                    // Copying the first row into processId and isRangePerson makes the state match
                    // the preselected row.
                    processId = dataJSON.getIntValue("id");
                    isRangePerson = dataJSON.getIntValue("isRangePerson");
                    item.ischeck = true;
                } else {
                    item.ischeck = false;
                }
                item.id = dataJSON.getIntValue("id");
                item.isRangePerson = dataJSON.getIntValue("isRangePerson");
                item.company = dataJSON.getString("name");
                editionlist.add(item);
            }
        }
        // With no rows no dialog is built. A later submit tap with workFlowCount above 1 then
        // shows the no-flow toast.
        if (editionlist.size() == 0) return;
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();

    }

    /**
     * The parameter id hides the field id inside this method, and the method does not use either.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row becomes the flow and approver flag that determine_btn will use.
        processId = editionlist.get(position).id;
        isRangePerson = editionlist.get(position).isRangePerson;
        GroupEdition item1;
        // All rows are unchecked before the tapped row is checked, so only one row is ever
        // selected.
        for (int i = 0; i < editionlist.size(); i++) {
            item1 = editionlist.get(i);
            item1.ischeck = (false);
            editionlist.set(i, item1);
        }
        item1 = editionlist.get(position);
        item1.ischeck = (true);
        editionlist.set(position, item1);
        editionAdapter.notifyDataSetChanged();

    }
}
