/*
 * Shows a project's acceptance and patrol-inspection lists on one scrollable screen, with summary
 * counts above and a bottom bar of workflow actions. The project id arrives in the fragment
 * arguments. getData posts a paged request chosen by type, and onSuccess routes each reply by its
 * request tag, rebuilding datas and the buttons from the list reply. Button taps send action
 * requests; when one succeeds, pageIndex goes back to 1 and the list reloads, so the bar follows
 * the server's latest showBtnType. Submitting for approval chains a flow check, a range-member
 * check and a flow-list request before the flow dialog's confirm button posts the chosen flow.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.e_sign_treasure.ESignPDFWebViewActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.AcceptanceDispatchDetailsActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.ApplyAcceptanceActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.AcceptanceFollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAcceptanceListActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.ImportPatrolTemplateActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.PatrolInspectionStandardDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.AcceptanceNewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.InspectionStandardAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.home.project.rectification.news.adapter.RectificationFilterSetListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for pull-to-refresh, both list taps, the bottom-bar and dialog clicks, and
 * the category strip. It is also passed to every network call, so onSuccess and onFailure receive
 * every reply and tell them apart by the integer tag.
 */
public class AcceptanceFragment extends SingleBaseFragment implements OnRefreshListener2<ScrollView>, OnItemClickListener, OnClickListener, RectificationFilterSetListAdapter.onFilterSetClick {
	/**
	 * Every request sends this id, and it also goes into the share link. It stays 0 when the
	 * fragment is created without arguments.
	 */
	private int id;//项目ID
	/**
	 * Receives the refresh and share actions; it is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private MyAcceptanceBroad broad;
	/**
	 * The root view is kept so that onSuccess and onItemClick can look up views that have no field
	 * of their own.
	 */
	private View getView;
	/**
	 * Both adapters read this one list, so switching type swaps the adapter but keeps the list.
	 * onDestroy sets it to null.
	 */
	private List<ProjectAcceptanceBean> datas = new ArrayList<ProjectAcceptanceBean>();//列表数据

	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	private AcceptanceNewAdapter mAdapter;

	/**
	 * Also decides which endpoint getData calls and which detail screen a tapped row opens.
	 */
	private int type;// 0：验收；1：巡检
	private LinearLayout importPatrolTemplateLinear;//导入巡检标准
	private View mBottomView, mRejectView, mESignSealView;// 底部分割线、驳回/反审核图标、E签宝签署状态图标
	private LinearLayout mBottomLinear;//底部父布局
	private TextView mRejectTx;//驳回/反审核说明
	private LinearLayout mESignLinear, mRejectLinear, mExamineLinear;//E签宝、驳回/反审核、审核父布局
	private TextView mToBeFinishedTx, mGeneratePresentationTx, mESignNameTx, mESignSealTx;//完工、生成报告、E签宝名称、E签宝状态

	private TextView acceptance_progress_tx;
	private TextView accepted_count_tx;
	private TextView to_be_accepted_tx;
	private TextView owner_confirmed_tx;

	private String shareIco,shareTitle,shareContent;//分享数据

	private InspectionStandardAdapter adapter;//巡检Adapter
	private String AllStatus, AccountMsg;//验收状态、E签宝帐户状态说明
	private String AllTemplate = "0";//判断是否有数据 0没有 1有
	/**
	 * showBtnType comes from the acceptance list reply. It decides which buttons the bottom bar
	 * shows and which request onClick sends. pageIndex counts from 1 and steps back by one when a
	 * request fails.
	 */
	private int status,showBtnType, showCompleteBtn, AccountStatus, pageIndex = 1;
	/**
	 * processId starts equal to processOldId, both taken from the list reply. It changes when the
	 * approval check or a tap in the flow dialog picks another flow.
	 */
	private int myWorkFlowId, processId, processOldId, isChonse, workFlowCount, isOldRangePerson, isRangePerson;// 我的流程ID、当前选取流程ID、原流程ID、是否能更换流程（0:不是；1：是）、流程数量、原流程/选取流程是否是流程节点范围成员（0:不是；1：是）
	/**
	 * Overwritten by each acceptance list reply and by a successful report build.
	 */
	private String urlPath;//报告路径

	private RecyclerView mFilterSetRCView;
	private RectificationFilterSetListAdapter mFilterSetAdapter;
	private List<FilterSet> mFilterList = new ArrayList<>();

	@Override
	protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_project_dynamic_project_acceptance_fragment, container, false);
		Bundle bundle = getArguments();
		// Without arguments id stays 0; newInstance always puts it in the bundle under the same
		// key.
		if (bundle != null) {
			id = bundle.getInt("id");
		}
		//注册广播
		broad = new MyAcceptanceBroad();
		// A project_acceptance broadcast reloads the list only when it carries isRefresh true;
		// shareAcceptance starts sharing instead.
		IntentFilter intentFilter = new IntentFilter("project_acceptance");
		intentFilter.addAction("shareAcceptance");
		getActivity().registerReceiver(broad, intentFilter);//注册
		getView = view;
		initView(view);

		// With pack type 13 the list loads here at creation; for any other pack type executeLoad
		// loads it. The two checks are complementary, so the first load comes from only one of
		// them.
		if (ProjectDisUtils.getAppPackType() == 13) {
			getData();
		}

		return view;
	}

	/**
	 * 获取验收数据
	 **/
	private void getData() {
		setLoadingDiaLog(true);
		// Acceptance (type 0) posts projectId in the body under tag 357. Patrol (type 1) puts
		// projectId in the query string and uses tag 5717. Both send pageIndex and Config.pageSize
		// for paging.
		if (type == 0) {
			_Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Acceptance/list", pageIndex, Config.pageSize, 357, mapParameter(put("projectId", id)), this);
		} else {
			_Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ConstructionAccept/GetList?projectId=" + id, pageIndex, Config.pageSize, 5717, mapParameter(), this);
		}
	}

	@Override
	protected void executeLoad() {
		// Lazy-load hook of the base fragment; it is skipped for pack type 13 because onCreate has
		// already loaded the list.
		if (ProjectDisUtils.getAppPackType() != 13) {
			getData();
		}
	}

	private void initView(View view) {
		//验收分类设置筛选
		mFilterSetRCView = view.findViewById(R.id.filter_set_rcview);
		// A horizontal strip holding the two category tabs.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
		mFilterSetRCView.setLayoutManager(linearLayoutManager);
		String[] titles = {"验收", "巡检"};
		// 默认选中验收
		FilterSet filterSetShow;// 处理筛选显示
		// Builds one FilterSet per title with ids 0 and 1, matching the type values. Entry 0
		// (acceptance) is marked selected so the strip agrees with type's default of 0.
		for (int i = 0; i < titles.length; i++) {
			filterSetShow = new FilterSet();
			filterSetShow.id = i;
			if (i == 0) {
				filterSetShow.state = 1;
			}
			filterSetShow.value = titles[i];
			mFilterList.add(filterSetShow);
		}
		// A tap on a strip entry comes back through onItemClick(int), which takes the reported
		// value as the new type.
		mFilterSetAdapter = new RectificationFilterSetListAdapter(getActivity(), mFilterList, true);
		mFilterSetAdapter.setOnSetClick(this);
		mFilterSetRCView.setAdapter(mFilterSetAdapter);//分类设置

		//导入巡检标准
		importPatrolTemplateLinear = view.findViewById(R.id.import_patrol_template_linear);
		view.findViewById(R.id.import_patrol_template_tx).setOnClickListener(this);

		mBottomLinear = view.findViewById(R.id.bottom_linear);// 底部父布局
		mBottomView = view.findViewById(R.id.bottom_view);
		mRejectView = view.findViewById(R.id.topayfor_reject_view);
		mESignLinear = view.findViewById(R.id.e_sign_linear);
		mESignLinear.setOnClickListener(this);
		mESignNameTx = view.findViewById(R.id.e_sign_name_tx);
		mESignSealTx = view.findViewById(R.id.e_sign_seal_tx);//E签宝状态
		mESignSealView = view.findViewById(R.id.e_sign_seal_view);
		mRejectLinear = view.findViewById(R.id.topayfor_reject_linear);
		mExamineLinear = view.findViewById(R.id.topayfor_examine_linear);
		mRejectLinear.setOnClickListener(this);
		mExamineLinear.setOnClickListener(this);

		mRejectTx = view.findViewById(R.id.topayfor_edit_tx);
		view.findViewById(R.id.submit_tx).setOnClickListener(this);
		view.findViewById(R.id.findreport_linear).setOnClickListener(this);
		view.findViewById(R.id.examine_approve_linear).setOnClickListener(this);

		acceptance_progress_tx = view.findViewById(R.id.acceptance_progress_tx);
		accepted_count_tx = view.findViewById(R.id.accepted_count_tx);
		to_be_accepted_tx = view.findViewById(R.id.to_be_accepted_tx);
		owner_confirmed_tx = view.findViewById(R.id.owner_confirmed_tx);

		mToBeFinishedTx = view.findViewById(R.id.to_be_finished_tx);
		mGeneratePresentationTx = view.findViewById(R.id.generate_presentation_tx);// 生成报告
		view.findViewById(R.id.to_be_finished_linear).setOnClickListener(this);
		view.findViewById(R.id.generate_presentation_linear).setOnClickListener(this);

		gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
		// The empty view is attached to the list before its adapter is set.
		ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		//设置滚动到顶部和停留在顶部
		ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
		// Mode.BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
		// page.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);//设置加载事件
		// Acceptance is the starting category, so the acceptance adapter is installed first over
		// the shared datas.
		mAdapter = new AcceptanceNewAdapter(getActivity(), datas);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
	}

	// 切换验收/巡检分类
	@Override
	public void onItemClick(int state) {
		// Each switch builds a fresh adapter over the same datas list and reloads from page 1, so
		// the first reply for the new type replaces the old type's rows.
		type = state;
		if (type == 0) {
			mAdapter = new AcceptanceNewAdapter(getActivity(), datas);
			gencenter_list.setAdapter(mAdapter);
			importPatrolTemplateLinear.setVisibility(View.GONE);
			getView.findViewById(R.id.owner_confirmed_linear).setVisibility(View.VISIBLE);
			((TextView) getView.findViewById(R.id.acceptance_progress_hint)).setText("验收满意度");
			((TextView) getView.findViewById(R.id.accepted_count_hint)).setText("已验收");
			((TextView) getView.findViewById(R.id.to_be_accepted_hint)).setText("待验收");
		} else {
			// Patrol mode hides the bottom bar. Switching back to acceptance does not show it
			// again here; the acceptance list reply makes it visible.
			adapter = new InspectionStandardAdapter(getActivity(), datas);
			gencenter_list.setAdapter(adapter);
			importPatrolTemplateLinear.setVisibility(View.VISIBLE);
			mBottomLinear.setVisibility(View.GONE);
			getView.findViewById(R.id.owner_confirmed_linear).setVisibility(View.GONE);
			((TextView) getView.findViewById(R.id.acceptance_progress_hint)).setText("巡检合格率");
			((TextView) getView.findViewById(R.id.accepted_count_hint)).setText("合格");
			((TextView) getView.findViewById(R.id.to_be_accepted_hint)).setText("不合格");
		}
		// Resetting the page makes the reply clear datas before filling it, instead of appending
		// to rows of the other type.
		pageIndex = 1;
		getData();
	}

	@Override
	public void onClick(View v) {
		// Each action posts to the server. The success replies of most actions come back under tag
		// 355 or 732 and trigger a reload from page 1.
		switch (v.getId()) {
			case R.id.e_sign_linear://E签宝
				// Reads the title, html path and pdf path that the last list reply stored on the
				// e-sign views as text and tags.
				startActivity(new Intent(getActivity(), ESignPDFWebViewActivity.class).putExtra("title", mESignNameTx.getText().toString()).putExtra("path", (String) mESignNameTx.getTag()).putExtra("downPath", (String) mESignSealTx.getTag()));
				break;
			case R.id.import_patrol_template_tx:
				startActivity(new Intent(getContext(), ImportPatrolTemplateActivity.class).putExtra("projectId", id));
				break;
			case R.id.submit_tx:// 提交
				// Only showBtnType 1 shows the submit button; the check keeps a stale tap from
				// posting once the state has changed.
				if (showBtnType == 1) {
					setLoadingDiaLog(true);
					_Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/submit", 355, mapParameter(put("projectId", id), put("status", 1)), this);
				}
				break;
			case R.id.topayfor_reject_linear:// 驳回、反审核
				// The same view sends reject (status 2) when showBtnType is 2 or 3, and unaudit
				// (status 4) when it is 4 or 6. Any other value sends nothing.
				if (showBtnType == 2 || showBtnType == 3) {//驳回
					setLoadingDiaLog(true);
					_Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/reject", 355, mapParameter(put("projectId", id), put("status", 2)), this);
				} else if (showBtnType == 4 || showBtnType == 6) {//反审核
					setLoadingDiaLog(true);
					_Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/unaudit", 355, mapParameter(put("projectId", id), put("status", 4)), this);
				}
				break;
			case R.id.findreport_linear://查看报告
				setLoadingDiaLog(true);
				_Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/createpdf", 5411, mapParameter(put("projectId", id)), this);
				break;
			case R.id.topayfor_examine_linear:// 审核
				// Audit is sent only after confirmation; its reply returns under tag 355 like the
				// other approval actions.
				new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要审核?").setCancelable(false).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						setLoadingDiaLog(true);
						_Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/audit", 355, mapParameter(put("projectId", id), put("status", 3)), AcceptanceFragment.this);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
				break;
			case R.id.to_be_finished_linear:// 完工、撤销完工
				// showBtnType 4 and 6 label this button as finish. Every other value that shows it
				// (7, 8, 9, 11) labels it as revoke finish, so the else branch revokes completion.
				if (showBtnType == 4 || showBtnType == 6) {//完工：反审核 、流程节点发起人/流程节点成员
					new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要完工?").setCancelable(false).setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							setLoadingDiaLog(true);
							_Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/finish", 732, mapParameter(put("projectid", id)), AcceptanceFragment.this);
						}
					}).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				} else {
					new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要撤销完工?").setCancelable(false).setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							setLoadingDiaLog(true);
							_Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/revocationfinish", 732, mapParameter(put("projectId", id)), AcceptanceFragment.this);
						}
					}).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
				break;
			case R.id.generate_presentation_linear://生成报告
				// The build-report reply returns under tag 20872, which updates urlPath and
				// reloads the list.
				new AlertDialog(getActivity()).builder().setTitle("生成报告提醒").setMsg("报告生成后为HTML格式，将同步于ERP").setCancelable(false).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						setLoadingDiaLog(true);
						setLoadingContent("正在生成中");
						_Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/buildreport", 20872, mapParameter(put("projectId", id)), AcceptanceFragment.this);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
				break;
			case R.id.determine_btn://选择流程
				// While the chosen flow is still the original one from the list reply, membership
				// comes from isOldRangePerson; otherwise it comes from isRangePerson, set by the
				// last tag-38450 reply. Example: workFlow 5 and the user picks flow 8, so
				// processId 8 differs from processOldId 5 and isRangePerson decides.
				boolean isRange = (processId == processOldId ? isOldRangePerson == 1 : isRangePerson == 1);
				if (isRange) {
					// Range members go through SelectNodeReviewerJsonManager, which receives the
					// submitflow path, its parameters and tag 355 to post. Other users post
					// submitflow directly, with the same tag.
					SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(getActivity(), getLoadingDialog(), id, processId, myWorkFlowId, 31, AcceptanceFragment.this).getView("/api/Acceptance/submitflow", mapParameter(put("projectId", id), put("status", 3), put("flowId", processId)), 355);
				} else {
					setLoadingDiaLog(true);
					_Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/submitflow", 355, mapParameter(put("projectId", id), put("status", 3), put("flowId", processId)), AcceptanceFragment.this);
				}
				// The dialog closes on either path; it is null if no flow list has been shown yet.
				if (mProcessDialog != null)
					mProcessDialog.dismiss();
				break;
			case R.id.examine_approve_linear://提交审批、查看审批
				// showBtnType 3 starts the approval chain: the tag-5682 reply goes to
				// setProcessData.
				if (showBtnType == 3) {//提交审批
					setLoadingDiaLog(true);
					_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=40&projectid=" + id, 5682, this);
				} else if (showBtnType == 5 || showBtnType == 6) {//查看审批 、 流程节点发起人/流程节点成员
					// Opens the existing approval using myWorkFlowId from the last list reply.
					startActivity(new Intent(getContext(), ApprovalDetailsNewActivity.class).putExtra("id", myWorkFlowId).putExtra("intentType", 1));
				}
				break;
		}
	}

	/**
	 * 下拉刷新
	 **/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Back to the first page, so the reply clears datas before refilling it.
		pageIndex = 1;
		getData();
	}

	/**
	 * 上拉加载
	 **/
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The page advances before the request. onFailure steps it back: from 2 a failed request
		// moves it to 3 and back to 2, so the next pull-up asks for page 3 again.
		pageIndex++;
		getData();
	}

	@Override
	public void onSuccess(String result, int mothead) {
		// The loading dialog and the refresh indicator stop on every reply, whatever its tag.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (mothead == 357) {
			/**---------------------------验收列表----------------------------------------**/
			JSONObject jsData = Utils.jsonIsTrue(result);
			if (jsData.getIntValue("status") == 200) {
				// datas is null only after onDestroy; it is recreated so that a late reply still
				// has a list to fill.
				if (datas == null) {
					datas = new ArrayList<ProjectAcceptanceBean>();
				}
				// Page 1 replaces the list and later pages append to it. A pull-down after two
				// loaded pages clears both before adding the new first page.
				if (pageIndex == 1) {
					datas.clear();
				}
				JSONObject jObject;
				JSONArray jsonArray;
				jObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
				// With no data object the method returns with the dialog already hidden, leaving
				// the list and the buttons as they were.
				if (jObject == null) {
					return;
				}

				AllStatus = jObject.getString("AllStatus");
				status = jObject.getIntValue("status");
				showBtnType = jObject.getIntValue("showBtnType");
				urlPath = jObject.getString("path");
				/** 默认隐藏按钮 **/
				mBottomView.setVisibility(View.VISIBLE);
				mBottomLinear.setVisibility(View.VISIBLE);
				getView.findViewById(R.id.submit_tx).setVisibility(View.GONE);
				getView.findViewById(R.id.generate_presentation_linear).setVisibility(View.GONE);
				mRejectLinear.setVisibility(View.GONE);
				mExamineLinear.setVisibility(View.GONE);
				getView.findViewById(R.id.to_be_finished_linear).setVisibility(View.GONE);

				if (status == -1) {// 不显示底部
					mBottomView.setVisibility(View.GONE);
					mBottomLinear.setVisibility(View.GONE);
				} else if (status == 0) {// 提交
					getView.findViewById(R.id.submit_tx).setVisibility(View.VISIBLE);
				} else if (status == 1) {// 驳回、审核
					mRejectTx.setText("驳回");
					mRejectView.setBackgroundResource(R.mipmap.icon_delay_reject);
					mRejectLinear.setVisibility(View.VISIBLE);
					mExamineLinear.setVisibility(View.VISIBLE);
				} else if (status == 2) {// 反审核
					mRejectLinear.setVisibility(View.VISIBLE);
					mRejectTx.setText("反审核");
					mRejectView.setBackgroundResource(R.mipmap.icon_rectification_de_approval);
				} else if (status == 4) {// 生成报告
					getView.findViewById(R.id.generate_presentation_linear).setVisibility(View.VISIBLE);
					if (jObject.getIntValue("isViewReport") == 1) {
						mGeneratePresentationTx.setText("重新生成竣工报告");// 是否有查看报告、生成报告权限
					}
				}
				// The report and e-sign rows set here are hidden again by the showBtnType pass;
				// only showBtnType 8 shows the report button again.
				if (jObject.getIntValue("isShowesignbutton") == 1) {// 是否有查看报告权限
					getView.findViewById(R.id.findreport_linear).setVisibility(View.VISIBLE);
				} else {
					getView.findViewById(R.id.findreport_linear).setVisibility(View.GONE);
				}
				if (jObject.getIntValue("isShowesign") == 1) {// 是否有E签宝权限
					mESignLinear.setVisibility(View.VISIBLE);
					mESignSealView.setVisibility(View.VISIBLE);
				} else {
					mESignLinear.setVisibility(View.GONE);
					mESignSealView.setVisibility(View.GONE);
				}
				// The finish button shown here is also hidden again below unless showBtnType turns
				// it back on.
				showCompleteBtn = jObject.getIntValue("showCompleteBtn");
				if (showCompleteBtn == 1) {// 完工
					mToBeFinishedTx.setText("完工");
					getView.findViewById(R.id.to_be_finished_view).setBackgroundResource(R.mipmap.icon_acceptance_finished);
					getView.findViewById(R.id.to_be_finished_linear).setVisibility(View.VISIBLE);
				}
				// Both ids start from workFlow, so determine_btn relies on isOldRangePerson until
				// another flow is chosen.
				processId = jObject.getIntValue("workFlow");// 当前选取流程ID
				processOldId = jObject.getIntValue("workFlow");// 原流程ID
				myWorkFlowId = jObject.getIntValue("myWorkFlowId");// 我的流程ID
				isOldRangePerson = jObject.getIntValue("isRangePerson");// 是否是流程节点范围成员（0:不是；1：是）
				/**
				 * ---------------展示流程节点状态----------------
				 **/
				getView.findViewById(R.id.submit_tx).setVisibility(View.GONE);
				// Hides every action and resets the report text size to 14 before showBtnType
				// turns on its own set; otherwise buttons from the previous reply would stay
				// visible.
				getView.findViewById(R.id.generate_presentation_linear).setVisibility(View.GONE);
				mGeneratePresentationTx.setTextSize(14);
				mRejectLinear.setVisibility(View.GONE);
				mExamineLinear.setVisibility(View.GONE);
				getView.findViewById(R.id.to_be_finished_linear).setVisibility(View.GONE);
				getView.findViewById(R.id.findreport_linear).setVisibility(View.GONE);
				getView.findViewById(R.id.examine_approve_linear).setVisibility(View.GONE);
				mESignLinear.setVisibility(View.GONE);
				mESignSealView.setVisibility(View.GONE);
				// Each value from 1 to 11 maps to one set of buttons; any other value leaves all
				// actions hidden.
				if (showBtnType == 1) {// 提交
					getView.findViewById(R.id.submit_tx).setVisibility(View.VISIBLE);
				} else if (showBtnType == 2) {//  驳回、审核
					mRejectTx.setText("驳回");
					mRejectView.setBackgroundResource(R.mipmap.icon_delay_reject);
					mRejectLinear.setVisibility(View.VISIBLE);
					mExamineLinear.setVisibility(View.VISIBLE);
				} else if (showBtnType == 3) {//  驳回、提交审批
					mRejectTx.setText("驳回");
					mRejectView.setBackgroundResource(R.mipmap.icon_delay_reject);
					mRejectLinear.setVisibility(View.VISIBLE);
					((TextView) getView.findViewById(R.id.examine_approve_tx)).setText("提交审批");
					getView.findViewById(R.id.examine_approve_linear).setVisibility(View.VISIBLE);
				} else if (showBtnType == 4) {//  完工、反审核
					mRejectLinear.setVisibility(View.VISIBLE);
					mRejectTx.setText("反审核");
					mRejectView.setBackgroundResource(R.mipmap.icon_rectification_de_approval);
					mToBeFinishedTx.setText("完工");
					getView.findViewById(R.id.to_be_finished_view).setBackgroundResource(R.mipmap.icon_acceptance_finished);
					getView.findViewById(R.id.to_be_finished_linear).setVisibility(View.VISIBLE);
				} else if (showBtnType == 5) {//  查看审批
					((TextView) getView.findViewById(R.id.examine_approve_tx)).setText("查看审批");
					getView.findViewById(R.id.examine_approve_linear).setVisibility(View.VISIBLE);
				} else if (showBtnType == 6) {//  查看审批、反审核、完工
					((TextView) getView.findViewById(R.id.examine_approve_tx)).setText("查看审批");
					getView.findViewById(R.id.examine_approve_linear).setVisibility(View.VISIBLE);
					mRejectTx.setText("反审核");
					mRejectView.setBackgroundResource(R.mipmap.icon_rectification_de_approval);
					mRejectLinear.setVisibility(View.VISIBLE);
					mToBeFinishedTx.setText("完工");
					getView.findViewById(R.id.to_be_finished_view).setBackgroundResource(R.mipmap.icon_acceptance_finished);
					getView.findViewById(R.id.to_be_finished_linear).setVisibility(View.VISIBLE);
				} else if (showBtnType == 7) {//  撤销完工、生成报告
					mToBeFinishedTx.setText("撤销完工");
					getView.findViewById(R.id.to_be_finished_view).setBackgroundResource(R.mipmap.icon_acceptance_finished);
					getView.findViewById(R.id.to_be_finished_linear).setVisibility(View.VISIBLE);
					mGeneratePresentationTx.setText("生成竣工报告");
					getView.findViewById(R.id.generate_presentation_linear).setVisibility(View.VISIBLE);
				} else if (showBtnType == 8) {//  撤销完工、查看报告、重新生成竣工报告
					mToBeFinishedTx.setText("撤销完工");
					getView.findViewById(R.id.to_be_finished_view).setBackgroundResource(R.mipmap.icon_acceptance_finished);
					getView.findViewById(R.id.to_be_finished_linear).setVisibility(View.VISIBLE);
					getView.findViewById(R.id.findreport_linear).setVisibility(View.VISIBLE);
					mGeneratePresentationTx.setText("重新生成竣工报告");
					// Only this case shrinks the report label for its longer text; the reset above
					// brings it back to 14 on the next reply.
					mGeneratePresentationTx.setTextSize(12);
					getView.findViewById(R.id.generate_presentation_linear).setVisibility(View.VISIBLE);
				} else if (showBtnType == 9) {//  撤销完工、重新生成竣工报告
					mToBeFinishedTx.setText("撤销完工");
					getView.findViewById(R.id.to_be_finished_view).setBackgroundResource(R.mipmap.icon_acceptance_finished);
					getView.findViewById(R.id.to_be_finished_linear).setVisibility(View.VISIBLE);
					mGeneratePresentationTx.setText("重新生成竣工报告");
					getView.findViewById(R.id.generate_presentation_linear).setVisibility(View.VISIBLE);
				} else if (showBtnType == 10) {//  重新生成竣工报告
					mGeneratePresentationTx.setText("重新生成竣工报告");
					getView.findViewById(R.id.generate_presentation_linear).setVisibility(View.VISIBLE);
				} else if (showBtnType == 11) {//  撤销完工
					mToBeFinishedTx.setText("撤销完工");
					getView.findViewById(R.id.to_be_finished_view).setBackgroundResource(R.mipmap.icon_acceptance_finished);
					getView.findViewById(R.id.to_be_finished_linear).setVisibility(View.VISIBLE);
				}
				// Summary counters: the counts get a unit suffix, and degree is shown as sent.
				acceptance_progress_tx.setText(jObject.getString("degree"));
				accepted_count_tx.setText(jObject.getIntValue("yhCount") + "个");
				to_be_accepted_tx.setText(jObject.getIntValue("unYhCount") + "个");
				owner_confirmed_tx.setText(jObject.getIntValue("confirmCount") + "次");
				mESignNameTx.setText(jObject.getString("pdfName"));
				// The tags hold paths for the e-sign click handler: the html path on the name view
				// and the pdf path on the status view.
				mESignNameTx.setTag(jObject.getString("htmlPath"));
				mESignSealTx.setText(jObject.getString("esignStatusStr"));
				mESignSealTx.setTag(jObject.getString("pdfPath"));
				AccountMsg = jObject.getString("AccountMsg");
				AccountStatus = jObject.getIntValue("AccountStatus");
				int esignStatus = jObject.getIntValue("esignStatus");// E签宝签署状态
				// Status values 0, 1 and 2 each pick an icon; any other value keeps the previous
				// background.
				if (esignStatus == 0) {
					mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status1);
				} else if (esignStatus == 1) {
					mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status2);
				} else if (esignStatus == 2) {
					mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status3);
				}

				jsonArray = JSON.parseArray(jObject.getString("row"));
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.size(); i++) {
						jObject = jsonArray.getJSONObject(i);
						ProjectAcceptanceBean bean = new ProjectAcceptanceBean();
						bean.id = jObject.getIntValue("id");
						bean.name = jObject.getString("name");
						bean.markDate = jObject.getString("markDate");
						bean.newYhCountStr = jObject.getString("newYhCountStr");
						bean.yhCount = jObject.getIntValue("yhCount");
						bean.state = jObject.getIntValue("state");
						bean.stateStr = jObject.getString("stateStr");
						bean.newyhCount = jObject.getIntValue("newYhCount");
						bean.newstate = jObject.getIntValue("newState");
						bean.newstateStr = jObject.getString("newStateStr");
						// onItemClick uses templateTypeId, isApply and applyInfo to decide which
						// screen a tapped row opens.
						bean.templateTypeId = jObject.getIntValue("templateTypeId");// 大于0：模版类型ID
						bean.isApply = jObject.getIntValue("isApply");// 大于0：可以申请验收；0：非申请验收
						bean.applyInfo = jObject.getIntValue("applyInfo");// 申请验收的ID
						/** -----------------流式布局------------- **/
						bean.lables = new ArrayList<FlowLayoutEntity>();
						// Each labelRows entry is parsed again from its string form. Null entries
						// are skipped, and a missing array leaves lables empty.
						JSONArray labelArray = JSON.parseArray(jObject.getString("labelRows"));
						if (labelArray != null) {
							for (int j = 0; j < labelArray.size(); j++) {
								JSONObject jobject = JSON.parseObject(labelArray.get(j).toString());
								if (jobject != null) {
									FlowLayoutEntity entity = new FlowLayoutEntity();
									entity.lable = jobject.getString("name");
									entity.backColor = jobject.getString("bgcolor");
									entity.textColor = jobject.getString("color");
									bean.lables.add(entity);
								}
							}
						}
						// Marks that at least one row has arrived; only onDestroy sets it back to
						// 0.
						AllTemplate = "1";// 有数据
						datas.add(bean);
					}
				}
				mAdapter.notifyDataSetChanged();
				mScrollView.onRefreshComplete();
				// When this ProjectDisUtils condition returns 1, the bottom bar stays hidden
				// whatever showBtnType says.
				if (ProjectDisUtils.getHaierCondition() == 1) {
					mBottomLinear.setVisibility(View.GONE);// 不显示底部按钮
				}
			} else {
				DialogBox.alert(getActivity(), jsData.getString("msg"));
			}
		} else if (mothead == 5717) {
			/**---------------------------巡检标准列表----------------------------------------**/
			JSONObject jsData = Utils.jsonIsTrue(result);
			if (jsData.getIntValue("status") == 200) {
				if (datas == null) {
					datas = new ArrayList<ProjectAcceptanceBean>();
				}
				if (pageIndex == 1) {
					datas.clear();
				}
				JSONObject jObject;
				JSONArray jsonArray;
				// The patrol reply reads data from jsData and its rows from the rows key. The
				// owner-confirmed counter is hidden in this mode, so it is not filled.
				jObject = JSON.parseObject(jsData.getString("data"));
				if (jObject == null) {
					return;
				}

				acceptance_progress_tx.setText(jObject.getString("passRate"));
				accepted_count_tx.setText(jObject.getIntValue("passCount") + "个");
				to_be_accepted_tx.setText(jObject.getIntValue("unpassCount") + "个");

				jsonArray = JSON.parseArray(jObject.getString("rows"));
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.size(); i++) {
						jObject = jsonArray.getJSONObject(i);
						ProjectAcceptanceBean bean = new ProjectAcceptanceBean();
						bean.id = jObject.getIntValue("id");
						bean.name = jObject.getString("name");
						bean.title = jObject.getString("title");
						// Reuses the acceptance bean fields: createTime goes into markDate and num
						// into yhCount.
						bean.markDate = jObject.getString("createTime");
						bean.yhCount = jObject.getIntValue("num");
						bean.state = jObject.getIntValue("state");
						bean.stateStr = jObject.getString("stateStr");
						/** -----------------流式布局------------- **/
						bean.lables = new ArrayList<FlowLayoutEntity>();
						JSONArray labelArray = JSON.parseArray(jObject.getString("labelRows"));
						if (labelArray != null) {
							for (int j = 0; j < labelArray.size(); j++) {
								JSONObject jobject = JSON.parseObject(labelArray.get(j).toString());
								if (jobject != null) {
									FlowLayoutEntity entity = new FlowLayoutEntity();
									entity.lable = jobject.getString("name");
									entity.backColor = jobject.getString("bgcolor");
									entity.textColor = jobject.getString("color");
									bean.lables.add(entity);
								}
							}
						}
						datas.add(bean);
					}
				}
				// adapter exists here because type becomes 1 only through onItemClick(int), which
				// creates it before requesting.
				adapter.notifyDataSetChanged();
			} else {
				DialogBox.alert(getActivity(), jsData.getString("msg"));
			}

		} else if (mothead == 732) {
			// Reply to finish or revoke finish; on success the list reloads from page 1 so the
			// buttons follow the new state.
			JSONObject jsData = Utils.jsonIsTrue(result);
			if (jsData.getIntValue("status") == 200) {
				pageIndex = 1;
				getData();
				ToastUtils.showShortCenterToast(getActivity(), jsData.getString("msg"));
			} else {
				DialogBox.alert(getActivity(), jsData.getString("msg"));
			}
		} else if (mothead == 20872) {
			JSONObject jsData = Utils.jsonIsTrue(result);
			if (jsData.getIntValue("status") == 200) {

				//竣工报告生成成功，更新报告路径
				try {
					JSONObject obj = JSON.parseObject(jsData.getString("data"));
					urlPath = obj.getString("path");
				} catch (Exception e) {
					e.printStackTrace();
				}

				pageIndex = 1;
				getData();
				DialogBox.alert(getActivity(), jsData.getString("msg"));
			} else {
				DialogBox.alert(getActivity(), jsData.getString("msg"));
			}
		} else if (mothead == 355) {
			// Tag 355 is shared by submit, reject, unaudit, audit and submitflow; each success
			// reloads page 1.
			JSONObject jsData = Utils.jsonIsTrue(result);
			if (jsData.getIntValue("status") == 200) {
				pageIndex = 1;
				getData();
				ToastUtils.showShortCenterToast(getActivity(), jsData.getString("msg"));
			} else {
				DialogBox.alert(getActivity(), jsData.getString("msg"));
			}
		} else if (mothead == 5411) {
			JSONObject jsData = Utils.jsonIsTrue(result);
			if (jsData.getIntValue("status") == 200) {
				JSONObject jObject = JSON.parseObject(jsData.getString("data"));
				// Opens the viewer with the paths from this reply, plus the account status and
				// message saved from the last list reply.
				startActivity(new Intent(getActivity(), ESignPDFWebViewActivity.class).putExtra("title", jObject.getString("pdfName")).putExtra("downPath", jObject.getString("pdfPath")).putExtra("path", jObject.getString("htmlPath")).putExtra("module", 2).putExtra("AccountStatus", AccountStatus).putExtra("AccountMsg", AccountMsg).putExtra("id", id).putExtra("projectId", id));
			} else {
				ToastUtils.showShortCenterToast(getActivity(), jsData.getString("msg"));
			}
		} else if (mothead == 6501) {// 分享
			JSONObject jsData = Utils.jsonIsTrue(result);
			if (jsData.getIntValue("status") == 200) {
				JSONObject jsonData = JSON.parseObject(jsData.getString("data"));
				shareTitle = jsonData.getString("shareTitle");
				shareContent = jsonData.getString("shareContent");
				shareIco = jsonData.getString("shareImage");
				// An empty title means there is nothing to share, so it stops before starting the
				// image download.
				if (TextUtils.isEmpty(shareTitle)) {
					ToastUtils.showShortCenterToast(getContext(), "该项目暂无验收可分享");
					return;
				}
				setLoadingContent("分享启动中");
				setLoadingDiaLog(true);
				/** 子线程加载分享图片 **/
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Bitmap bmp = Utils.getbitmap(Utils.getImageFileUrl("" + shareIco));
							Message msg = new Message();
							msg.obj = bmp;
							msg.what = 4626;
							mHandler.sendMessage(msg);

						} catch (Exception e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = 4626;
							mHandler.sendMessage(msg);
						}
					}
				}).start();
			} else {
				ToastUtils.showShortCenterToast(getContext(), jsData.getString("msg"));
			}
		} else if (mothead == 5682) {// 提交审批
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				// Goes on to the flow check and, when flows exist, to the flow list.
				setProcessData(result);
			} else {
				ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
			}
		} else if (mothead == 5475) {// 选取审批
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				setProcessList(result);
			} else {
				ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
			}
		} else if (mothead == 38450) {// 节点范围人员
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
				// Saved to preferences under rangePersonnodeId; onDestroy resets it to 0.
				SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "rangePersonnodeId", jsonData.getIntValue("rangePersonnodeId"));
				// Read by determine_btn when the chosen flow differs from processOldId.
				isRangePerson = jsonData.getIntValue("isRangePerson");// 0：不是；1：是
			} else {
				DialogBox.alert(getActivity(), jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int mothead) {
		// A failed page load steps back so a retry asks for the same page; page 1 is never
		// lowered.
		if (pageIndex > 1) {
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// The same generic toast is shown for every failed tag.
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	/**
	 * This handler is created with the fragment and bound to the looper of that thread. The
	 * download thread posts here instead of touching views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 4626) {
				try {
					setLoadingContent("数据加载中");
					setLoadingDiaLog(false);
					try {
						// Builds the share dialog with the downloaded bitmap; if that throws, it
						// falls back to the launcher icon resource.
						ShareUtils share = new ShareUtils(getActivity()).builder().getShareDialog("" + shareTitle, "" + shareContent, "http://m.share-host.example/aspx/acceptAndFlowUpShare/html/ysnodeList.html?i=" + id, shareIco, (Bitmap) msg.obj, 150);
						share.show();
					} catch (Exception e) {
						e.printStackTrace();
						ShareUtils share = new ShareUtils(getActivity()).builder().getShareDialog("" + shareTitle, "" + shareContent, "http://m.share-host.example/aspx/acceptAndFlowUpShare/html/ysnodeList.html?i=" + id, R.mipmap.ic_launcher_cloudcubic);
						share.show();
					}
					((Bitmap) msg.obj).recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/*** ----------------------选取流程--------------------- **/
	private Dialog mProcessDialog;//选取提交审批dialog

	/** 数据Adapter**/
	private GroupEditionAdapter editionAdapter;
	/**
	 * Flow options for the approval dialog: setProcessList fills them, and taps in the dialog
	 * change their checked state.
	 */
	private List<GroupEdition> editionlist = new ArrayList<GroupEdition>();

	/** 选取项目流程**/
	private void mProcessBuilder() {
		// A new dialog and adapter are built each time setProcessList finds flows, so
		// mProcessDialog always refers to the latest one.
		View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
		LinearLayout lLayout_diabg = (LinearLayout) outerView.findViewById(R.id.lLayout_diabg);
		ListView datalist = (ListView) outerView.findViewById(R.id.company_list);
		// The list height is fixed to the size Utils.getUISize returns for 0.5.
		int size = Utils.getUISize(getActivity(), 0.5);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size);
		datalist.setLayoutParams(params);
		// The confirm button goes to onClick's determine_btn case through this fragment.
		outerView.findViewById(R.id.determine_btn).setOnClickListener(this);// 确定
		editionAdapter = new GroupEditionAdapter(getActivity(), R.layout.home_groupedition_dialog_item, editionlist);
		mProcessDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
		mProcessDialog.setContentView(outerView);
		mProcessDialog.setCancelable(false);
		mProcessDialog.setCanceledOnTouchOutside(false);
		// The dialog is 85% of the width reported by DynamicView.
		double width = DynamicView.dynamicWidth(getActivity()) * 0.85;
		lLayout_diabg.setLayoutParams(new FrameLayout.LayoutParams((int) width, FrameLayout.LayoutParams.WRAP_CONTENT));
		datalist.setAdapter(editionAdapter);
		// Taps on this list reach onItemClick(AdapterView) and are told apart from main-list taps
		// by view id.
		datalist.setOnItemClickListener(this);
	}

	/** 设置审批流程数据**/
	private void setProcessData(String result) {
		editionlist.clear();
		JSONObject jsData = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
		workFlowCount = jsData.getIntValue("workFlowCount");
		isChonse = jsData.getIntValue("isEnable");//是否可以修改流程
		processId = jsData.getIntValue("workFlowId");
		setLoadingDiaLog(true);
		// Checks range membership for the default flow first, so isRangePerson matches processId
		// if the user confirms without picking another flow.
		_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId=" + id + "&flowId=" + processId + "&type=40", 38450, this);
		// With no flows but change enabled, only a message is shown. With one or more flows the
		// list is fetched for the dialog. A count of 0 with isChonse 0 does nothing further.
		if (workFlowCount == 0 && isChonse == 1) {
			DialogBox.alert(getActivity(), jsData.getString("msgStr"));//流程变更提示
			return;
		} else if (workFlowCount >= 1) {
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + id + "&type=40", 5475, this);
		}
	}

	/** 选取审批流程**/
	private void setProcessList(String result) {
		// Each call replaces the options with the reply's rows, all starting unchecked.
		editionlist.clear();
		JSONArray jsonArray = JSON.parseArray(JSON.parseObject(Utils.jsonIsTrue(result).getString("data")).getString("row"));
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
				GroupEdition edition = new GroupEdition();
				edition.ischeck = false;// 选取状态
				edition.id = jsonObject.getIntValue("id");// id
				edition.isRangePerson = jsonObject.getIntValue("isRangePerson");// 节点范围成员",1:是，0：否
				edition.company = jsonObject.getString("name");// 名称
				editionlist.add(edition);
			}
		}
		// An empty list shows no dialog.
		if (editionlist.size() == 0)
			return;
		mProcessBuilder();
		editionAdapter.notifyDataSetChanged();
		mProcessDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog list and the main list share this listener and are told apart by view id. The
		// id parameter shadows the project-id field, hence this.id below.
		if (parent.getId() == R.id.company_list) {//修改审批流程
			// Picking a flow sets processId and asks whether the user is a range member of that
			// flow; the reply sets isRangePerson for determine_btn.
			processId = editionlist.get(position).id;
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId=" + this.id + "&flowId=" + processId + "&type=40", 38450, this);
			// Unchecks every option before checking the tapped one, so at most one flow is marked.
			for (int i = 0; i < editionlist.size(); i++) {
				GroupEdition edition = editionlist.get(i);
				edition.ischeck = false;
				editionlist.set(i, edition);
			}
			GroupEdition edition = editionlist.get(position);
			edition.ischeck = true;
			editionlist.set(position, edition);
			editionAdapter.notifyDataSetChanged();
		} else {
			if (type == 0) {
				// Rows that allow an application open the apply screen if none exists yet,
				// otherwise its details. Rows with a template type open the standard list; all
				// others open follow-up details.
				if (datas.get(position).isApply > 0) {// 可以申请验收
					if (datas.get(position).applyInfo == 0) {//未申请,去申请
						startActivity(new Intent(getContext(), ApplyAcceptanceActivity.class).putExtra("cspId", datas.get(position).id));
					} else {//已申请，去详情
						// applyInfo holds the application id and is passed under the projectId
						// key.
						startActivity(new Intent(getContext(), AcceptanceDispatchDetailsActivity.class).putExtra("projectId", datas.get(position).applyInfo));
					}
				} else if (datas.get(position).templateTypeId > 0) {
					Intent intent = new Intent(getActivity(), StandardAcceptanceListActivity.class);
					intent.putExtra("projectId", this.id);
					intent.putExtra("cspId", datas.get(position).id);// cspId
					intent.putExtra("typeId", datas.get(position).templateTypeId);// typeId
					// CLEAR_TOP brings an existing instance of the target to the front instead of
					// stacking a duplicate.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), AcceptanceFollowUpDeatilsActivity.class);
					intent.putExtra("projectId", this.id);
					intent.putExtra("id", datas.get(position).id);// cspId
					intent.putExtra("type", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			} else {
				// Patrol rows open their details and pass the title parsed from the patrol reply.
				Intent intent = new Intent(getActivity(), PatrolInspectionStandardDetailsActivity.class);
				intent.putExtra("projectId", this.id);
				intent.putExtra("id", datas.get(position).id);
				intent.putExtra("title", datas.get(position).title);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the saved node id so that later screens don't read this fragment's value.
		SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "rangePersonnodeId", 0);
		datas.clear();
		// Clears and drops the shared list; onSuccess recreates it if a reply still arrives.
		datas = null;
		// Pairs with the registration in onCreate.
		getActivity().unregisterReceiver(broad);// 销毁广播
		AllStatus = "0";
		AllTemplate = "0";
		gencenter_list.destroyDrawingCache();
		gencenter_list = null;
	}

	/**
	 * 分享、刷新广播
	 **/
	class MyAcceptanceBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// shareAcceptance fetches the share info under tag 6501, whose reply opens the share
			// flow.
			if (intent.getAction().equals("shareAcceptance")) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getshareinfo&type=acceptancelist&projectid=" + id, 6501, AcceptanceFragment.this);
			} else if (intent.getBooleanExtra("isRefresh", false)) {
				pageIndex = 1;
				getData();
			}
		}
	}

	/**
	 * 创建实例并传入项目ID
	 **/
	public static AcceptanceFragment newInstance(int id) {
		// The key id matches what onCreate reads back from the arguments.
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		AcceptanceFragment fragment = new AcceptanceFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

}
