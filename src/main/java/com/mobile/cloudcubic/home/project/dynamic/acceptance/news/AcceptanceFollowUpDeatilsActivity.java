/*
 * Shows the acceptance records of one construction item in a project, lets staff request another
 * acceptance, and sets owner visibility and owner confirmation per record. On startup, init sends
 * a node-name request (code 5682). Its success stores the name in preferences and calls getData
 * (code 357), which rebuilds datas and refreshes the adapter. Adapter callbacks open a share flow
 * (6501), a settings popup that posts code 5942, or the rectification-notice screen. Every
 * response comes back to onSuccess or onFailure keyed by request code. EventBus events reload the
 * list, and a flag set by them makes the next onResume show the acceptance-success panel.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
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
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter.AcceptanceDetailsNewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedFollowUpActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.EventData;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/*
 * 验收详情
 * */
public class AcceptanceFollowUpDeatilsActivity extends BaseActivity implements View.OnClickListener, AcceptanceDetailsNewAdapter.FollowListens {
	/**
	 * Alias of the activity, used wherever an inner class or intent needs a Context.
	 */
	private Context context = this;
	private TextView stageNameTv, confirmdetailsTx,created_acceptance_tx;
	private RecyclerView mListView;
	private ImageView nocontent_img;
	private PullToRefreshScrollView mScrollView;
	private View circleView;
	private TextView followUpTimeTv, followUpName;// 单次的多次时间；
	/**
	 * id comes from the launching intent and is sent to the server as cspId, while cspId is read
	 * back from the 357 response; confirmState, remouldIsEnd and isOpen are refreshed by each 357
	 * response and gate the re-acceptance button.
	 */
	private int id, projectId, confirmState, remouldIsEnd, cspId, mAcceptanceSuccessId;
	private AcceptanceDetailsNewAdapter mAdapter;
	private ArrayList<RemarkBean> datas;
	private String cspName;
	/**
	 * Written by the switches in the onClickVisible popup and posted as isJoin in the 5942
	 * request.
	 */
	private int mConfirm; //用户业主确认；
	/**
	 * Posted as noCustomerVisual in the 5942 request; starts at 1 and is reset whenever the popup
	 * opens.
	 */
	private int mVisible = 1; //用户业主可见
	/**
	 * When the 357 response gives a non-empty value, re-acceptance is refused and this text is
	 * shown as the toast.
	 */
	private String ysNoFinishWorkTipMsg;
	private int isOpen;
	private int isMustUploadFile;
	private String shareTitle, shareContent, shareIco;
	/**
	 * 0 when sharing from the toolbar icon, or a record's id when sharing from a list row; it
	 * becomes the iii query value of the shared page URL.
	 */
	private int shareId;
	/**
	 * Runs on the main thread and receives message 0x1212 from the image-download thread started
	 * in the 6501 branch of onSuccess.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0x1212) {
				try {
					setLoadingContent("数据加载中");
					setLoadingDiaLog(false);
					try {
						// Builds the share dialog with the downloaded bitmap first; any exception
						// while building or showing it falls back to the launcher icon resource.
						ShareUtils dialog = new ShareUtils(AcceptanceFollowUpDeatilsActivity.this).builder().getShareDialog("" + shareTitle, "" + shareContent, "http://m.app.example/aspx/acceptAndFlowUpShare/html/commonAcceptance.html?ii=" + cspId + "&i=" + projectId + "&iii=" + shareId, shareIco,
								(Bitmap) msg.obj, 150);
						dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
						ShareUtils dialog = new ShareUtils(AcceptanceFollowUpDeatilsActivity.this).builder().getShareDialog("" + shareTitle, "" + shareContent, "http://m.app.example/aspx/acceptAndFlowUpShare/html/commonAcceptance.html?ii=" + cspId + "&i=" + projectId + "&iii=" + shareId, R.mipmap.ic_launcher_cloudcubic);
						dialog.show();
					}
					((Bitmap) msg.obj).recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Set to 1 by a refresh event and cleared in onResume, so the success panel shows once per
	 * event.
	 */
	private int isShowSuccess = 0;

	/**
	 * EventBus main-thread callback. A refresh event records the new acceptance id, empties the
	 * list and raises the success flag; any other event only reloads.
	 */
	public void onEventMainThread(EventData data){
		if(data.isRefresh){
			mAcceptanceSuccessId = data.id;
			if(datas != null){
				datas.clear();
			}else{
				datas = new ArrayList<>();
			}
			//验收成功
			isShowSuccess = 1;
			getData();
		}else{
			getData();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Balanced by the unregister in onDestroy; without it onEventMainThread is never called.
		EventBus.getDefault().register(this);
		// The toolbar operation icon set here is the one whose click reaches onIntentClick.
		setOperationImage(R.mipmap.icon_all_share);
		init();

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_follow_up_details_activity);
	}

	private void init() {
		findViewById(R.id.share_tx).setOnClickListener(this);
		findViewById(R.id.find_nodedetails_tx).setOnClickListener(this);// 查看节点详情
		confirmdetailsTx = (TextView) findViewById(R.id.confirmdetails_tx);
		confirmdetailsTx.setOnClickListener(this);// 业主确认
		created_acceptance_tx = (TextView) findViewById(R.id.created_acceptance_tx);
		created_acceptance_tx.setOnClickListener(this);// 再次验收
		mListView = (RecyclerView) findViewById(R.id.recycler_refresh);
		nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
		// Vertical scrolling is turned off so the list inside the pull-to-refresh scroll view lays
		// out every row and only the outer view scrolls.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		mListView.setLayoutManager(linearLayoutManager);
		mListView.setFocusable(false);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_follow_up_details);
		circleView = findViewById(R.id.circle_follow_up);
		followUpTimeTv = (TextView) findViewById(R.id.follow_up_time);
		followUpName = (TextView) findViewById(R.id.follow_up_name);
		stageNameTv = (TextView) findViewById(R.id.left_tv);
		followUpName.setText("验收次数 ：");
		circleView.setBackgroundResource(R.drawable.circle_green_bg);
		//设置刷新
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

		// Both extras default to 0 when absent, and that 0 then goes into every request.
		projectId = getIntent().getIntExtra("projectId", 0);
		id = getIntent().getIntExtra("id", 0);
		datas = new ArrayList<RemarkBean>();
		mAdapter = new AcceptanceDetailsNewAdapter(context, datas);
		// Gives the adapter the project id and the intent id (the item id).
		mAdapter.setProjectId(projectId, id);
		mAdapter.setFollowListens(this);
		mListView.setAdapter(mAdapter);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up only ends the refresh animation, because all records come in one
				// response.
				mScrollView.onRefreshComplete();
			}
		});
		setLoadingDiaLog(true);
		// The list is not loaded here: getData runs only after this node-name request succeeds, so
		// a failure here leaves the list empty until pull-down.
		_Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=getFullNodeName&cspId=" + id + "&projectid=" + projectId, 5682, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the success panel only after a refresh event, using cspId and isMustUploadFile
		// from the last 357 response.
		if(isShowSuccess == 1){
			try {
				// Cleared before building the panel, so an exception inside it does not make it
				// show again on the next resume.
				isShowSuccess = 0; //验收成功页面进入后就显示0；
				AcceptanceSuccess acceptanceSuccess = new AcceptanceSuccess(this);
				acceptanceSuccess.init(mScrollView).getData(cspId,mAcceptanceSuccessId,projectId,isMustUploadFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * 按钮点击事件的统一处理
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirmdetails_tx:// 业主确认按钮
				// Uses the first record as the acceptance to rectify; with no records the click
				// does nothing.
				if (datas.size() > 0) {
					Intent intent = new Intent(this, AddNoticeOfRectificationActivity.class);
					intent.putExtra("acceptanceId", datas.get(0).id);
					intent.putExtra("remark", datas.get(0).memo);
					intent.putExtra("projectId", projectId);
					intent.putExtra("cspId", cspId);
					intent.putExtra("cspName", cspName);
					intent.putExtra("mRectificationType",1);
					startActivity(intent);

				}
				break;
			case R.id.created_acceptance_tx:// 再次验收按钮
				// When this project display condition returns 1, the button is silently ignored.
				if(ProjectDisUtils.getHaierCondition() == 1){
					return;
				}
				// The checks run in a fixed order and the first one that fails shows its toast and
				// stops, e.g. with confirmState 1 and remouldIsEnd 0 the user sees the
				// rectification-unfinished message. AddedFollowUpActivity opens only when all of
				// them pass.
				if (confirmState == 0) {//验收整改业主确认“否”；
					ToastUtils.showShortToast(this, "业主未确认无法再次验收。");
					return;
				}
				if (remouldIsEnd == 0) {
					ToastUtils.showShortToast(this, "验收整改未完成，不得再次进行验收，整改完成后方可验收。");
					return;
				}

				if (isOpen == 0) {
					ToastUtils.showShortToast(this, "该施工进度项还未开工，不能进行验收");
					return;
				}
				if(!TextUtils.isEmpty(ysNoFinishWorkTipMsg)){
					ToastUtils.showShortToast(this, ysNoFinishWorkTipMsg);
					return;
				}
				Intent intent = new Intent(context, AddedFollowUpActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("projectId", projectId);
				intent.putExtra("type", 1);//标识再次验收
				intent.putExtra("isMustUploadFile",isMustUploadFile);
				// Passes the intent id, not the cspId from the response.
				intent.putExtra("id", id);// cspId
				startActivity(intent);
				break;
			case R.id.find_nodedetails_tx:// 查看节点详情
				Intent intent1 = new Intent();
				intent1.setClass(context, SinglePlanOrNodeProgressDetailsActivity.class);
				intent1.putExtra("projectId", projectId);
				intent1.putExtra("cspId", id);
				intent1.putExtra("type", 1);
				overridePendingTransition(R.anim.window_enter, R.anim.window_exit);
				context.startActivity(intent1);
				break;
			case R.id.share_tx:// 分享
				// The shared page path uses cspId and projectId from the last loaded response.
				new ShareUtils(context).builder().getShareAppletsDialog("恭喜，有施工项完工并完成验收，请查看确认", "", "pages/house/acceptancedetails/acceptancedetails?share=1&id=" + cspId + "&type=0&projectid=" + projectId);
				break;
			default:
				break;
		}
	}

	@Override
	protected String setTitleString() {
		return "验收详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Reset to 0 so a toolbar share is not tied to a row chosen earlier through onClickShare.
		shareId = 0;
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getshareinfo&type=accepedetail&projectid="+ projectId + "&cspId=" + cspId + "&isBZ=0", 6501, this);
	}

	private void getData() {//获取数据集合
		setLoadingDiaLog(true);
		// Posts id and projectId; the reply is handled in the 357 branch of onSuccess, which
		// replaces the whole list.
		_Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/ptdetail", 357, mapParameter(put("id", id), put("projectId", projectId)), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clears the node name that the 5682 response stored, so it does not carry over to later
		// screens.
		SharePreferencesUtils.setBasePreferencesStr(this,"permission_params_nodename","");
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		final JSONObject __jsonObject = Utils.jsonIsTrue(result);
		if (__jsonObject.getIntValue("status") == 200) {
			if (code == 5682) {
				JSONObject jsonObject = JSON.parseObject(__jsonObject.getString("data"));
				// Stores the node name for other screens to read, then loads the records.
				SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_nodename", jsonObject.getString("nodeName"));
				getData();
			} else if (code == 5942){
				if (__jsonObject.getIntValue("status") == 200) {
					// After the settings are saved, reloads this list and broadcasts refresh
					// actions so the rectification, acceptance, plan and dynamic screens update
					// too.
					getData();
					BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication"}, true);
					BRConstants.sendBroadcastActivity(this, new String[]{"project_acceptance", "refreshProgressPlan", "SinglePlanOrNodeDetailsActivity",
							"refreshProjectDynamic", "refreshDynamic"}, true);
				} else {
					DialogBox.alert(this, __jsonObject.getString("msg"));
				}
			}else if (code == 6501) {
				JSONObject __jsonParse = Utils.jsonIsTrue(result);
				if (__jsonParse.getIntValue("status") == 200) {
					JSONObject jsonObject = JSON.parseObject(__jsonParse.getString("data"));
					shareTitle = jsonObject.getString("shareTitle");
					shareContent = jsonObject.getString("shareContent");
					shareIco = jsonObject.getString("shareImage");
					setLoadingContent("分享启动中");
					setLoadingDiaLog(true);
					// The image is downloaded off the main thread. A message with what 0x1212 is
					// always posted, carrying no bitmap if the download throws, so the loading
					// dialog is always closed by the handler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Bitmap imgeBitmap = Utils.getbitmap(Utils.getImageFileUrl("" + shareIco));
								Message msg = new Message();
								msg.obj = imgeBitmap;
								msg.what = 0x1212;
								mHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.what = 0x1212;
								mHandler.sendMessage(msg);
							}
						}
					}).start();
				} else {
					ToastUtils.showShortCenterToast(this, __jsonParse.getString("msg"));
				}
			} else if (code == 357) {
				// Reads data from the raw result again and takes the item-level fields before the
				// rows.
				JSONObject responseData = JSON.parseObject(JSON.parseObject(result).getString("data"));
				ysNoFinishWorkTipMsg = responseData.getString("ysNoFinishWorkTipMsg");
				isMustUploadFile = responseData.getIntValue("isMustUploadFile");
				// The share button is shown only when isShowShareClientIcon is 1; any other value,
				// including a missing field read as 0, hides it.
				if(responseData.getIntValue("isShowShareClientIcon") == 1){
					findViewById(R.id.share_tx).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.share_tx).setVisibility(View.GONE);
				}

				// remouldBtn 1 shows the owner-confirm button, which then acts on the first
				// record.
				if(responseData.getIntValue("remouldBtn") == 1){
					confirmdetailsTx.setVisibility(View.VISIBLE);
				}else{
					confirmdetailsTx.setVisibility(View.GONE);
				}
				String totalRecord = responseData.getString("totalRecord");
				String projectName = responseData.getString("projectName");
				confirmState = responseData.getIntValue("confirmState");
				remouldIsEnd = responseData.getIntValue("remouldIsEnd");// 代表验收整改的状态，如果是1，代表验收整改状态没有任务可以进行再次验收
				cspId = responseData.getIntValue("cspId");//返回施工项id
				cspName = responseData.getString("cspName");
				isOpen = responseData.getIntValue("isOpen");//返回施工项目是否关闭或开启；1开启其他情况关闭
				// The old rows are cleared before parsing, so a missing rows array leaves an empty
				// list and shows the no-content image.
				datas.clear();
				JSONArray jsonArray = JSON.parseArray(responseData.getString("rows"));
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						RemarkBean remarkBean = new RemarkBean();
						remarkBean.id = json.getIntValue("id");
						remarkBean.isConfirm = json.getIntValue("isConfirm");//业主确认；
						remarkBean.isHide = json.getIntValue("isHide");
						remarkBean.isJoin = json.getIntValue("isJoin");//参与确认；
						remarkBean.remouldid = json.getIntValue("remouldid");
						remarkBean.noCustomerVisual = json.getIntValue("noCustomerVisual");//验收对业主可见;
						remarkBean.noCustomerVisualEdit = json.getIntValue("noCustomerVisualEdit");
						remarkBean.confirmState = json.getIntValue("confirmState");
						remarkBean.memo = json.getString("memo");
						remarkBean.realName = json.getString("name");// 姓名
						remarkBean.avatars = json.getString("avatar");
						remarkBean.status = json.getIntValue("status");
						remarkBean.state = json.getString("state");
						remarkBean.time = json.getString("time");
						remarkBean.imgUrl = json.getString("writestr");// 签字板图片
						remarkBean.remouldRemark = json.getString("remouldRemark");// 待整改
						remarkBean.createTime = json.getString("createTime");
						remarkBean.pics = new ArrayList<PicsItems>();
						JSONArray picArray = JSON.parseArray(json.getString("attachments"));
						// The null check in the loop condition makes a missing attachments field
						// give an empty picture list instead of an exception.
						for (int j = 0; picArray != null && j < picArray.size(); j++) {
							JSONObject pjson = picArray.getJSONObject(j);
							PicsItems picsItems = new PicsItems();
							// Any non-empty isVR marks the picture as a panorama and keeps that
							// string; for example an empty or missing isVR gives isPanorama 0.
							picsItems.isPanorama = TextUtils.isEmpty(pjson.getString("isVR"))?0:1;
							picsItems.panoramaStr = pjson.getString("isVR");
							picsItems.shareTitle = pjson.getString("title");
							picsItems.setImg_url(Utils.getImageFileUrl(pjson.getString("path").trim()));
							remarkBean.pics.add(picsItems);
						}

						remarkBean.lables = new ArrayList<FlowLayoutEntity>();
						JSONArray jsonArray1 = JSON.parseArray(json.getString("labelRows"));
						if (jsonArray1 != null) {
							for (int j = 0; j < jsonArray1.size(); j++) {
								// Each label element is parsed again from its string form, and
								// null entries are skipped.
								JSONObject json1 = JSON.parseObject(jsonArray1.get(j).toString());
								if (json1 != null) {
									FlowLayoutEntity lableEntity = new FlowLayoutEntity();
									lableEntity.lable = json1.getString("name");
									// Colors are stored without the leading hash, e.g. "#FF0000"
									// becomes "FF0000".
									lableEntity.backColor = json1.getString("bgcolor").replace("#", "");
									lableEntity.textColor = json1.getString("color").replace("#", "");
									remarkBean.lables.add(lableEntity);
								}
							}
						}
						datas.add(remarkBean);
					}

				}
				// Missing fields fall back to an empty title and a count of "0".
				stageNameTv.setText(projectName == null ? "" : projectName);
				followUpTimeTv.setText(totalRecord == null ? "0" : totalRecord);
				mAdapter.notifyDataSetChanged();
				mScrollView.onRefreshComplete();
				// Switches between the list and the no-content image by the number of parsed rows.
				if (datas.size() == 0) {
					mListView.setVisibility(View.GONE);
					nocontent_img.setVisibility(View.VISIBLE);
				} else {
					mListView.setVisibility(View.VISIBLE);
					nocontent_img.setVisibility(View.GONE);
				}
			}

		} else {
			DialogBox.alertFins(context, __jsonObject.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int code) {
		// Ends the loading dialog and the pull animation so the screen does not stay blocked, then
		// hands the failure to Config.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, result);
	}

	@Override
	public void onClickShare(int position) {
		// Row-level share: the record id becomes shareId, and the request and handling are
		// otherwise the same as the toolbar share.
		shareId = datas.get(position).id;
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getshareinfo&type=accepedetail&projectid=" + projectId + "&cspId=" + cspId + "&isBZ=0", 6501, this);
	}

	@Override
	public void onClickMore(final int position) {//点击更多
		// Builds an action sheet that only closes through its items or cancel. Items are added
		// only when the record allows them, and the sheet is shown only if at least one was added.
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
		actionSheetDialog = actionSheetDialog.setCancelable(false).setCanceledOnTouchOutside(false);
		boolean isShowMore = false;
		// A record with confirmState 1 gets an item that opens its confirmation details.
		if (datas.get(position).confirmState == 1) {
			isShowMore = true;
			actionSheetDialog.addSheetItem("查看确认", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					startActivity(new Intent(context, AcceptanceConfirmDeatilsActivity.class).
							putExtra("id", datas.get(position).id).
							putExtra("cspId",cspId)
							.putExtra("projectId",projectId));
				}
			});
		}

		// A record with isConfirm 1 gets an item that shares the owner mini-program page.
		if (datas.get(position).isConfirm == 1) {
			isShowMore = true;
			actionSheetDialog.addSheetItem("业主微信", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					new ShareUtils(context).builder().getShareAppletsDialog("恭喜，有施工项完工并完成验收，请查看确认", "", "pages/house/acceptancedetails/acceptancedetails?share=1&id=" + cspId + "&type=0&projectid=" + projectId);
				}
			});
		}
		if(isShowMore){
			actionSheetDialog.show();
		}else{
			// Neither condition held, so a toast is shown instead of an empty sheet.
			ToastUtils.showShortToast(this,"暂无更多操作");
		}

	}

	@Override
	public void onClickConfirm(int position) {
		// Row-level rectification notice; unlike the header button, it passes the intent id as
		// cspId and also passes the record's picture URLs.
		Intent intent = new Intent(this, AddNoticeOfRectificationActivity.class);
		intent.putExtra("acceptanceId", datas.get(position).id);
		intent.putExtra("projectId", projectId);
		intent.putExtra("cspId", id);
		intent.putExtra("cspName",cspName);
		intent.putExtra("remark", datas.get(position).memo);
		ArrayList<String> images = new ArrayList<>();
		// Copies only the image URLs, because the intent takes the list as plain strings.
		for (int i = 0; i < datas.get(position).pics.size(); i++) {
			images.add(datas.get(position).pics.get(i).getImg_url());
		}
		intent.putExtra("imagePath", images);
		intent.putExtra("mRectificationType",1);
		startActivity(intent);
	}

	@Override
	public void onClickVisible(final int position) {//业主可见点击事件,以及业主确认；
		// Opens a bottom popup to set owner visibility and owner confirmation for one record, and
		// posts the choice when submit is pressed.
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View mVisibleView = mInflater.inflate(R.layout.home_project_dynamic_activity_acceptance_viisible_dialog, null);
		TextView title_tx = (TextView) mVisibleView.findViewById(R.id.design_project_title);
		title_tx.setText("验收确认设置");
		Switch visible_sw = (Switch) mVisibleView.findViewById(R.id.open_user_visible_sw);//业主可见
		final LinearLayout confirm_linear = (LinearLayout) mVisibleView.findViewById(R.id.confirm_linear);
		Switch confirm_sw = (Switch) mVisibleView.findViewById(R.id.open_user_confirm_sw);//业主确认；
		final TextView submit_tx = (TextView) mVisibleView.findViewById(R.id.submit_tx);

		// The listeners are attached before the initial setChecked calls, so setChecked(true)
		// below also updates mVisible, mConfirm and the confirm row. setChecked(false) on a fresh,
		// unchecked switch fires nothing, so those branches set the fields directly.
		visible_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//业主可见的选中；
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){// 业主可见 样式处理；
					mVisible = 1;
					confirm_linear.setVisibility(View.VISIBLE);

				}else{
					mVisible = 0;
					confirm_linear.setVisibility(View.GONE);
				}
			}
		});
		confirm_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//业主确认的选中；
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mConfirm = 1;
				}else{
					mConfirm = 0;
				}
			}
		});
		// A record whose visibility is not editable gets a visibility switch that cannot be
		// tapped.
		if(datas.get(position).noCustomerVisualEdit == 0) {//不可编辑；
			visible_sw.setClickable(false);
		}
		// A record that is already owner-visible keeps its switch on and locked, so visibility can
		// only be turned on, never off, here.
		if(datas.get(position).noCustomerVisual == 1){//业主可见是
			visible_sw.setChecked(true);
			visible_sw.setClickable(false);
		}else{
			visible_sw.setChecked(false);//业主可见否
			mVisible = 0;
		}
		// When the owner already joins and sees the record, both switches are locked and the
		// button reads "关闭", so pressing it only closes the popup.
		if(datas.get(position).isJoin == 1 && datas.get(position).noCustomerVisual == 1){
			confirm_sw.setChecked(true);
			confirm_sw.setClickable(false);
			submit_tx.setText("关闭");
		}else{
			confirm_sw.setChecked(false);
			mConfirm = 0;
		}
		// A dim full-screen overlay is shown below the dialog and closed through the dialog's
		// dismiss listener, so both disappear together.
		final View vBackColor = new View(this);
		vBackColor.setBackgroundColor(Color.parseColor("#AA000000"));
		final PopupWindow backColorPopWindow = new PopupWindow(vBackColor, Utils.getUISize(this, 1.0), DynamicView.dynamicHeight(this));
		backColorPopWindow.showAsDropDown(mScrollView);
		final PopupWindow mPopupWindow = new PopupWindow(mVisibleView, Utils.getUISize(this, 1.0), Utils.getUISize(this, 1.0));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable, so a tap outside the popup
		// dismisses it and also removes the overlay.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backColorPopWindow.dismiss();
			}
		});
		//设置弹框在父窗口的位置
		mPopupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
		submit_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

				// In the locked, close-only state nothing is sent.
				if(submit_tx.getText().toString().equals("关闭")){
					return;
				}

				// type is the inverse of the confirm switch: switch off gives type 1 with isJoin
				// 0, and switch on gives type 0 with isJoin 1.
				int operating_type = 0;
				if(mConfirm == 0){
					operating_type = 1;
				}else{
					operating_type = 0;
				}

				setLoadingDiaLog(true);
				// Sent as request 5942; on success onSuccess reloads the list and broadcasts
				// refresh actions to the other screens.
				_Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/confirmsetting", 5942, mapParameter(
						put("type",operating_type), put("projectId",projectId),put("id",datas.get(position).id), put("noCustomerVisual",mVisible),put("isJoin",mConfirm)),
						AcceptanceFollowUpDeatilsActivity.this);
			}
		});

	}

	@Override
	public void onClickFollow(int position) {//验收列表内容的点击事件；

	}
}
