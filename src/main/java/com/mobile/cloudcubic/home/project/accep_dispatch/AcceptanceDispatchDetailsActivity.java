/*
 * Shows one acceptance dispatch record and drives the actions on it. onCreate reads the record id
 * and requests its detail. onSuccess with tag 357 fills the header and picks which action buttons
 * show from the record's status. On the first load only, it also builds two tabs and a ViewPager
 * holding a node-details fragment and an additional-patrol fragment. Save, audit and flow
 * submission all answer under tag 20872, whose success reloads the detail and broadcasts a
 * refresh. The tab strip, the sliding underline and the pager stay in step through onPageScrolled,
 * onPageSelected and the tab click handler, which share currentIndex, offset and screenWidth.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.project.accep_dispatch.entity.AdditionalPatrolProject;
import com.mobile.cloudcubic.home.project.accep_dispatch.fragment.AdditionalPatrolFragment;
import com.mobile.cloudcubic.home.project.accep_dispatch.fragment.NodeAcceptanceDetailsFragment;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.AcceptanceFollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAcceptanceListActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目验收派单详情
 */
public class AcceptanceDispatchDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    private TextView node_name_tx;
    private TextView project_address_tx;
    private TextView find_amap_tx;
    private TextView acceptance_time_tx;
    private LinearLayout acceptanceTimeLinear;
    private View acceptanceTimeView;
    private View mViewLine;
    private TextView mSubmitTx;
    private LinearLayout bottomLinear;
    private TextView mCreateWorkersTx;
    private LinearLayout mDeleteLinear;
    private LinearLayout mEditLinear;
    private LinearLayout mExamineLinear;
    private TextView mEditTx;
    private TextView mExamineTx;
    private TextView goToAcceptanceTx;

    private ViewPager mPager;//页卡内容
    private AppFragmentAdapter mFragmentAdapter;
    /**
     * Tab titles; setMobileContent appends both entries, and initTabLineWidth reads title j for
     * tab j.
     */
    private List<EntityType> entityList = new ArrayList<EntityType>();
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Divisor for every tab and underline width: each tab is screenWidth / index wide, so 1080 px
     * gives 540 px per tab.
     */
    private int index = 2;//Tab数量

    private NodeAcceptanceDetailsFragment nodeFragment;
    private AdditionalPatrolFragment additionalFragment;

    private int id;//id值
    /**
     * Set to 1 by the first successful detail load so that tabs and fragments are built once;
     * later loads only retitle the second tab.
     */
    private int isInit;//是否以初始化
    private int cspId;
    private int projectId;
    private int templateTypeId;//是否存在分类，有值则跳转标准验收清单
    private int isChonseFlow;
    private int processId;//流程id
    /**
     * Keeps the flow id from the detail response, so the confirm button can tell whether the user
     * picked a different flow in the dialog.
     */
    private int processOldId;//流程id
    private int myWorkFlowId;//流程id
    /**
     * isOldRangePerson comes from the detail response and isRangePerson from the chosen row of the
     * flow list; the confirm button uses one or the other.
     */
    private int isRangePerson, isOldRangePerson;//是否在流程范围内

    /**
     * Sent as the type parameter of the save request: 0 when reached through the edit row,
     * otherwise 1.
     */
    private int submitType = 1;//提交类型
    private int mContractStatus;//状态
    /**
     * The whole raw detail response, handed to both fragments when they are created.
     */
    private String goResult;

    private Dialog mProcessDialog;
    private LinearLayout mProcessDiabg;
    private ListView companyList;
    private Button mChoiseProcessBtn;
    private GroupEditionAdapter editionAdapter;
    /**
     * Backing list for the flow-choice dialog, refilled by setProcessData and shared with
     * editionAdapter.
     */
    private List<GroupEdition> editionlist= new ArrayList<GroupEdition>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The "projectId" extra is used as the record id in every request here; it defaults to 0
        // when absent.
        id = getIntent().getIntExtra("projectId", 0);
        initView();
        setLoadingDiaLog(true);
        // Tag 357 routes the reply to the detail branch of onSuccess, which also builds the tabs
        // on the first call.
        _Volley().volleyRequest_GET("/newmobilehandle/applyAccept.ashx?action=detail&v=1.0&id=" + id, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_accep_dispatch_acceptancedisoatchdetails_activity);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);

        node_name_tx = findViewById(R.id.node_name_tx);
        project_address_tx = findViewById(R.id.project_address_tx);
        find_amap_tx = findViewById(R.id.find_amap_tx);
        find_amap_tx.setOnClickListener(this);
        acceptance_time_tx = findViewById(R.id.acceptance_time_tx);
        mViewLine = findViewById(R.id.view1);
        acceptanceTimeLinear = findViewById(R.id.acceptance_time_linear);
        acceptanceTimeLinear.setOnClickListener(this);
        acceptanceTimeView=findViewById(R.id.acceptance_time_view);

        bottomLinear = findViewById(R.id.bottom_linear);
        mCreateWorkersTx = findViewById(R.id.create_workers_tx);
        mCreateWorkersTx.setOnClickListener(this);
        mDeleteLinear = findViewById(R.id.measure_delete_linear);
        mEditLinear = findViewById(R.id.measure_edit_linear);
        mExamineLinear = findViewById(R.id.measure_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = findViewById(R.id.measure_edit_tx);
        mExamineTx = findViewById(R.id.measure_examine_tx);
        mSubmitTx = findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);
        goToAcceptanceTx = findViewById(R.id.go_to_acceptance_tx);
        goToAcceptanceTx.setOnClickListener(this);
    }

    /**
     * 初始化Fragement
     */
    private void initFragement(int size) {
        // With size 2, index 0 becomes the node fragment and index 1 the additional-patrol
        // fragment; any further index would overwrite additionalFragment with a new instance.
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                // goResult must already hold the detail response at this point, since the fragment
                // receives it at construction.
                nodeFragment = new NodeAcceptanceDetailsFragment().newInstance(id, goResult);
                mFragmentList.add(nodeFragment);
            } else {
                additionalFragment = new AdditionalPatrolFragment().newInstance(id, goResult);
                mFragmentList.add(additionalFragment);
            }

        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // Keeps every page alive, so nodeFragment and additionalFragment stay usable when
        // submitting from either tab.
        mPager.setOffscreenPageLimit(size);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if (tag == 357) {//获取详情
            JSONObject resultObject = Utils.jsonIsTrue(result);
            if (resultObject.getIntValue("status") == 200) {
                // The data object is parsed again from the raw string rather than from
                // resultObject.
                JSONObject dataObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
                if (dataObject != null) {
                    // Stored before setMobileContent runs below, because initFragement passes it
                    // to the fragments.
                    goResult = result;
                    cspId = dataObject.getIntValue("cspId");
                    projectId = dataObject.getIntValue("projectId");
                    templateTypeId = dataObject.getIntValue("templateTypeId");
                    node_name_tx.setText(dataObject.getString("cspName"));
                    project_address_tx.setText(dataObject.getString("projectAddress"));
                    acceptance_time_tx.setText(dataObject.getString("acceptanceDate"));
                    //项目id+选流程
                    isChonseFlow = dataObject.getIntValue("isChonseFlow");
                    processId = dataObject.getIntValue("workFlow");
                    // processId may later be replaced by a choice in the flow dialog, while
                    // processOldId keeps this server value.
                    processOldId = dataObject.getIntValue("workFlow");
                    myWorkFlowId = dataObject.getIntValue("myWorkFlowId");
                    isOldRangePerson = dataObject.getIntValue("isRangePerson");
                    mContractStatus = dataObject.getIntValue("status");

                    // All three are hidden first, and the status switch shows only the ones that
                    // status needs.
                    mCreateWorkersTx.setVisibility(View.GONE);
                    goToAcceptanceTx.setVisibility(View.GONE);
                    acceptanceTimeView.setVisibility(View.GONE);
                    // Status 0 or 3 allows dispatching workers, picking a date, and editing or
                    // submitting; status 1 shows the examine and delete rows; status 2 shows only
                    // the go-to-acceptance link. Any other status leaves the bottom rows as they
                    // were before.
                    switch (mContractStatus) {
                        case 0:
                        case 3:
                            mCreateWorkersTx.setVisibility(View.VISIBLE);
                            acceptanceTimeView.setVisibility(View.VISIBLE);
                            setBottomButton(1, 0, 1, 0, 0);
                            break;
                        case 1:
                            setBottomButton(0, 0, 0, 1, 1);
                            break;
                        case 2:
                            goToAcceptanceTx.setVisibility(View.VISIBLE);
                            setBottomButton(0, 0, 0, 0, 0);
                            break;
                    }
                    // Example: on the first load, a rows array of 3 gives the titles "节点验收详情" and
                    // "增派巡检(3)".
                    if (isInit == 0) {
                        isInit = 1;
                        JSONArray resultArray = JSON.parseArray(dataObject.getString("rows"));
                        if (resultArray != null) {
                            setMobileContent(resultArray.size());
                        } else {
                            setMobileContent(0);
                        }
                    } else {
                        JSONArray resultArray = JSON.parseArray(dataObject.getString("rows"));
                        if (resultArray != null && resultArray.size() > 0) {
                            // The second tab's TextView was given id textId + 1 in
                            // initTabLineWidth. It is retitled only when rows is non-empty, so an
                            // empty result keeps the old count.
                            TextView textView = findViewById(textId + 1);
                            textView.setText("增派巡检(" + resultArray.size() + ")");
                        }
                    }
                }
            } else {
                DialogBox.alertFins(this, resultObject.getString("msg"));
            }
        } else if (tag == 5682) {//获取流程列表
            JSONObject resultObject = Utils.jsonIsTrue(result);
            if (resultObject.getIntValue("status") == 200) {
                // The flow list opens the choice dialog, or shows a toast when there are no flows.
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(this, resultObject.getString("msg"));
            }
        } else if (tag == 20872) {//提交结果
            JSONObject resultObject = Utils.jsonIsTrue(result);
            if (resultObject.getIntValue("status") == 200) {
                //获取数据
                setLoadingDiaLog(true);
                // The reload runs with isInit already 1, so it refreshes the header and buttons
                // and leaves the fragments in place.
                _Volley().volleyRequest_GET("/newmobilehandle/applyAccept.ashx?action=detail&v=1.0&id=" + id, 357, this);
                // Notifies other screens registered for "project_acceptance_details" that the
                // record changed.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_acceptance_details"}, true);
                ToastUtils.showShortToast(this, resultObject.getString("msg"));
            } else {
                ToastUtils.showShortToast(this, resultObject.getString("msg"));
            }
        }
    }

    private void setBottomButton(int isEdit, int isDelete, int isSubmit, int inExamine, int isReject) {
        // Each flag shows its row when it equals 1 and hides it otherwise; the separator line
        // follows the edit row.
        if (isEdit == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (isDelete == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (isSubmit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if (inExamine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if (isReject == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "验收派单详情";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // These ids are textId + 0 and textId + 1, the two generated tab TextViews, whose tag
            // holds the page index.
            case 100000004:
            case 100000003:
                // The tag was set to the loop index j in initTabLineWidth, so it maps straight to
                // a pager position.
                int tag = (Integer) view.getTag();
                mPager.setCurrentItem(tag);
                break;
            case R.id.find_amap_tx:
                startActivity(new Intent(this, ApplyAcceptanceMapActivity.class).putExtra("id", id));
                break;
            case R.id.acceptance_time_linear:
                // The date can only be changed while status is 0 or 3. The picked value goes only
                // into the text view, which the save request reads as acceptanceDate.
                if (mContractStatus == 0 || mContractStatus == 3) {
                    new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                        @Override
                        public void getDateTime(String mDateTime) {
                            acceptance_time_tx.setText(mDateTime);
                        }
                    }).show();
                }
                break;
            case R.id.create_workers_tx:
                // Request code 5475; the result comes back through onActivityResult, which passes
                // it on to both fragments.
                startActivityForResult(new Intent(this, InspectionDispatchProjectActivity.class), 5475);
                break;
            case R.id.go_to_acceptance_tx:
                // A positive templateTypeId opens the standard acceptance list with typeId;
                // otherwise the follow-up details screen opens with cspId as id and type 1.
                if(templateTypeId>0){
                    Intent intent1 = new Intent(this,StandardAcceptanceListActivity.class);
                    intent1.putExtra("projectId", projectId);
                    intent1.putExtra("cspId", cspId);
                    intent1.putExtra("typeId",templateTypeId);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }else {
                    Intent intent2 = new Intent(this,AcceptanceFollowUpDeatilsActivity.class);
                    intent2.putExtra("projectId",projectId);
                    intent2.putExtra("id",cspId);
                    intent2.putExtra("type",1);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                }
                break;
            case R.id.measure_delete_linear://删除
                setLoadingDiaLog(true);
                // Sends an audit request with type=1; the reply is handled under tag 20872 like
                // every other action.
                _Volley().volleyRequest_GET("/newmobilehandle/applyAccept.ashx?action=audit&v=1.0&id=" + id + "&type=1", 20872, this);
                break;
            case R.id.measure_edit_linear://编辑
                // There is no break here, so edit falls through into the submit branch and saves
                // with type 0. Submit alone sends type 1 (submitType is set back after each save).
                submitType = 0;
            case R.id.measure_submit_tx://提交发布
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                // Needs both fragments, which exist only after the first successful detail load
                // has run initFragement.
                List<AdditionalPatrolProject> list = additionalFragment.getList();
                String childrenPro = "";
                // Joins the patrol item ids with commas: ids 12 and 15 give "12,15", and an empty
                // list sends an empty string.
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.isEmpty(childrenPro)) {
                        childrenPro = list.get(i).id + "";
                    } else {
                        childrenPro += ("," + list.get(i).id);
                    }
                }
                map.put("projectIds", childrenPro);
                map.put("gcSupervision", nodeFragment.getSupervisionId() + "");
                map.put("acceptanceDate", acceptance_time_tx.getText().toString());
                map.put("remark", nodeFragment.getRemark());
                // The POST body carries the joined ids, the supervision id, the date text and the
                // remark taken from the node fragment.
                _Volley().volleyStringRequest_POST("/newmobilehandle/applyAccept.ashx?action=save&v=1.0&id=" + id + "&type=" + submitType, 20872, map,this);
                // Reset right after the request is queued, not in the reply, so the next plain
                // submit uses type 1 whatever the outcome.
                submitType = 1;
                break;
            case R.id.measure_examine_linear://提交审批
                setLoadingDiaLog(true);
                // Same audit endpoint as the delete row, but with type=0.
                _Volley().volleyRequest_GET("/newmobilehandle/applyAccept.ashx?action=audit&v=1.0&id=" + id + "&type=0", 20872, this);
                break;

            case R.id.determine_btn://确定，提交所选流程
                boolean isRange;
                // If the user kept the server's flow, its range flag from the detail response
                // applies; otherwise the flag of the row picked in the dialog applies.
                if (processId == processOldId) {
                    isRange = isOldRangePerson == 1;
                } else {
                    isRange = isRangePerson == 1;
                }
                if (isRange) {
                    // When in range, node reviewers are chosen through SelectNodeReviewerManager
                    // with the submitflow URL and tag 20872. Otherwise the flow is submitted
                    // directly below, and both paths send this record's id as the projectId
                    // parameter.
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(),
                            projectId, processId, myWorkFlowId, 6)
                            .getView("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submitflow&flowid=" + processId
                            +"&projectId="+ id, new HashMap<String,String>(), 20872);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submitflow&flowid=" + processId
                            +"&projectId="+ id, 20872, this);
                }
                // The dialog may never have been built if no flow list was loaded, hence the null
                // check.
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both fragments, and each fragment decides whether the request code
        // is its own.
        if (nodeFragment != null) {
            nodeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (additionalFragment != null) {
            additionalFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    //流程选择弹框
    private void mProcessBuilder() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);

        mProcessDiabg = (LinearLayout) layout.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) layout.findViewById(R.id.company_list);
        mChoiseProcessBtn = layout.findViewById(R.id.determine_btn);

        // The list height comes from Utils.getUISize with 0.5, and the dialog width is 85% of
        // DynamicView.dynamicWidth.
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5)));
        List<GroupEdition> editions = editionlist;
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editions);
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(layout);
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);

        // 设置弹框宽度
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The confirm button reuses this activity's onClick (the determine_btn case), and row taps
        // go to onItemClick.
        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * 流程数据加载
     */
    private void setProcessData(String result) {
        // Cleared first so repeated loads do not append duplicate flows.
        editionlist.clear();
        JSONObject resultObject = Utils.jsonIsTrue(result);
        JSONObject dataObject = JSON.parseObject(resultObject.getString("data"));
        JSONArray gearSZArray = JSON.parseArray(dataObject.getString("row"));
        if (gearSZArray != null) {
            for (int i = 0; i < gearSZArray.size(); i++) {
                JSONObject object = JSON.parseObject(gearSZArray.get(i).toString());
                GroupEdition edition = new GroupEdition();
                // The first row starts selected, and processId and isRangePerson take its values,
                // so confirming without a tap submits that flow.
                if (i == 0) {//选中第一个
                    processId = object.getIntValue("id");
                    isRangePerson = object.getIntValue("isRangePerson");
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = object.getIntValue("id");
                edition.isRangePerson = object.getIntValue("isRangePerson");
                edition.company = object.getString("name");
                editionlist.add(edition);
            }
        }
        // With no rows (or a null "row" array) only a toast is shown, and the dialog is neither
        // built nor shown.
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
        } else {
            mProcessBuilder();
            editionAdapter.notifyDataSetChanged();
            mProcessDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The long parameter named id hides the field id inside this method; only list positions
        // are used here.
        processId = editionlist.get(position).id;
        isRangePerson = editionlist.get(position).isRangePerson;
        // Clears every check mark, then marks the tapped row, so exactly one row stays selected.
        for (int i = 0; i < editionlist.size(); i++) {//先全部设置没选中
            GroupEdition edition = editionlist.get(i);
            edition.ischeck = false;
            editionlist.set(i, edition);
        }
        GroupEdition edition = editionlist.get(position);//点击哪个就设置哪个选中
        edition.ischeck = true;
        editionlist.set(position, edition);
        editionAdapter.notifyDataSetChanged();
    }

    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    private int offset = 0;// 标签栏已滚动的偏移量
    private ImageView mTabLineIv;// 动画图片

    private int currentIndex;// 当前页卡编号
    private int scrollViewWidth = 0;//ScrollView的宽度
    /**
     * Base view id for the generated tab TextViews; tab j gets textId + j, and onClick and
     * onSuccess rely on these values.
     */
    int textId = 100000003;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the underline by changing its leftMargin while the pager is dragged.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Example with screenWidth 1080 and index 2: moving right from page 0 at offset 0.5 gives
        // 0.5 * 540 + 0 = 270. Moving left from page 1 (position 0, offset 0.5) gives -0.5 * 540 +
        // 540 = 270.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            // 移动的范围
            if (currentIndex == i && position == i) {
                // 向右移动
                mParams.leftMargin =
                        (int) (positionOffset * (screenWidth * 1.0 / index)
                                + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                // 向左移动
                mParams.leftMargin =
                        (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index)
                                + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(mParams);
    }

    @Override
    public void onPageSelected(int position) {
        // offset tracks how far the tab strip has been scrolled, so the selected tab can be
        // scrolled fully into view.
        scrollViewWidth = horizonScroll.getWidth();
        TextView mInTextView = (TextView) horizonLinear.getChildAt(position);
        // If the tab's right edge is past the visible end, scroll by the overshoot. For example,
        // width 1080, offset 0 and right 1200 scroll by 120, and offset becomes 120.
        if (scrollViewWidth + offset < mInTextView.getRight()) {
            horizonScroll.smoothScrollBy(mInTextView.getRight() - (scrollViewWidth + offset), 0);
            offset += mInTextView.getRight() - (scrollViewWidth + offset);
        }
        // If the tab starts left of the visible area, scroll back so its left edge aligns, and
        // offset becomes that left value.
        if (offset > mInTextView.getLeft()) {
            horizonScroll.smoothScrollBy(mInTextView.getLeft() - offset, 0);
            offset += mInTextView.getLeft() - offset;
        }
        // All tabs are greyed first, then only the selected one is highlighted.
        resetTextView();
        TextView tv = (TextView) horizonLinear.getChildAt(position);
        tv.setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    private int screenWidth;//屏幕宽度

    /**
     * 初始化动画，这个就是页卡滑动时，那条线
     */
    private void initTabLineWidth(int i) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // screenWidth is 0 until this runs, so the underline math in onPageScrolled depends on
        // this method running first.
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The underline is one tab wide, matching the width given to each TextView below.
        mParams.width = screenWidth / index;
        mTabLineIv.setLayoutParams(mParams);

        for (int j = 0; j < i; j++) {
            TextView textView = new TextView(this);
            // Ids and tags set here are what onClick and the retitle in onSuccess look up.
            textView.setId(textId + j);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (j == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }
            textView.setText(entityList.get(j).title);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            // Every tab gets the same width of screenWidth / index and a height of 40 dp.
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40)));
            textView.setTag(j);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * 重置颜色
     */
    private void resetTextView() {
        // Sets every tab in the strip to the grey prompt color.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView tv = (TextView) horizonLinear.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    /**
     * 设置页卡内容
     */
    private void setMobileContent(int listSize) {
        // Always builds exactly two entries, so the tab count equals index.
        EntityType type = new EntityType();
        type.id = 0;
        type.title = "节点验收详情";
        entityList.add(type);
        EntityType type1 = new EntityType();
        type1.id = 1;
        // A count of 0 gives the plain title, and a positive count adds it in parentheses.
        if (listSize > 0) {
            type1.title = "增派巡检(" + listSize + ")";
        } else {
            type1.title = "增派巡检";
        }
        entityList.add(type1);
        // Tabs are added before the fragments so that the tab views exist when the pager starts
        // reporting page changes.
        initTabLineWidth(entityList.size());
        initFragement(entityList.size());
    }

    /**
     * 内容表
     */
    public class EntityType {
        /**
         * title is the text shown on the tab, and id is its position.
         */
        public String title;
        public int id;
        public int sortId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is nulled only after clearing, and the guard keeps a second call from failing
        // on null.
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        // Detaches the activity from the pager's page-change callbacks.
        mPager.removeOnPageChangeListener(this);
    }
}
