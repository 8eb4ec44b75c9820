/*
 * Shows one round of whole-project acceptance results as two lists: a single header card and a
 * paged list of acceptance-standard rows. Each return to the screen posts a page-1 request with
 * code 357, and onSuccess rebuilds the header entry in mList and fills or appends rows in datas.
 * Row taps open the add-acceptance or rectification-notice screens. Header taps open confirm
 * details, share a mini-program page, or show a popup whose settings request (code 5942) reloads
 * page 1 and broadcasts refreshes on success. pageIndex, cspName and isMustUploadFile are shared
 * between the loader and the click handlers, so those handlers only see server values after a load
 * has succeeded.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.utils.MoneyUtil;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter.AllStandardAcceptanceNewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter.StandardAllAcceptanceDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerListener;

import java.util.ArrayList;
import java.util.List;

public class StandardAllAcceptanceDetailsActivity extends BaseActivity
		implements AllStandardAcceptanceNewAdapter.AcceptanceStatusListens,
		StandardAllAcceptanceDetailsAdapter.AcceptanceStatusListens, View.OnClickListener {
	/**
	 * Row list with pull-to-refresh and load-more, backed by datas through mAdapter.
	 */
	private RecyclerViewLayout mStandardView ;

    private StandardAllAcceptanceDetailsAdapter mAdapter ;

    /**
     * Header list for the header adapter; every successful load clears it and adds one entry.
     * getDialog and onClickConfirm index into it.
     */
    private List<AcceptanceStandardEntity> mList = new ArrayList<>();
    /**
     * Rows gathered across pages; onSuccess clears it only when the loaded page is 1, so later
     * pages append.
     */
    private ArrayList<AcceptanceStandardEntity>datas = new ArrayList<>();
    /**
     * Taken from intent extras (0 when absent) and sent with every list request; id is the
     * acceptance record the page shows.
     */
    private int id, cspId, projectId;
	/**
	 * Passed through unchanged into the header entry.
	 */
	private String count;
	/**
	 * 1-based page sent by getData; onSuccess reads it to decide between clearing and appending.
	 */
	private int pageIndex = 1 ;
    /**
     * Both come from the latest successful list response and stay null/0 until then, so a row tap
     * before the first response forwards those defaults.
     */
    private String cspName;
    private int isMustUploadFile;
	/**
	 * Holds the header list and also serves as the anchor for both popups in getDialog.
	 */
	private RecyclerViewRelease swipeRefreshLayout ;
    private AllStandardAcceptanceNewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		id = getIntent().getIntExtra("id", 0);
		cspId = getIntent().getIntExtra("cspId", 0);
		projectId = getIntent().getIntExtra("projectId", 0);
		count = getIntent().getStringExtra("count");
		// The round number comes from the "num" extra, default 1, e.g. num=3 gives "第3次全部验收详情".
		setTitleContent("第" + getIntent().getIntExtra("num", 1) + "次全部验收详情");
        init();
	}

	private void init(){
		swipeRefreshLayout = (RecyclerViewRelease) findViewById(R.id.recycler_refresh);
		swipeRefreshLayout.setLinearLayoutManager(this, 1);  //垂直方向
		swipeRefreshLayout.setNestedScrollingEnabled(false);
		// The activity itself is the header adapter's listener, so header callbacks land on the
		// overrides at the bottom of this class.
		adapter = new AllStandardAcceptanceNewAdapter(StandardAllAcceptanceDetailsActivity.this,mList);
		adapter.setFollowListens(this);
		swipeRefreshLayout.setAdapter(adapter);
        mStandardView = (RecyclerViewLayout) findViewById(R.id.id_list_acceptance_standard_child);
        mStandardView.setLinearLayoutManager(StandardAllAcceptanceDetailsActivity.this);  //必须设置显示方式
        mStandardView.setItemTouchHelper();  //启用拖拽

        mAdapter = new StandardAllAcceptanceDetailsAdapter(StandardAllAcceptanceDetailsActivity.this, datas);
        // The row adapter gets its own anonymous listener, so row taps are handled here rather
        // than by the activity's overrides of the same names.
        mAdapter.setFollowListens(new StandardAllAcceptanceDetailsAdapter.AcceptanceStatusListens() {
            @Override
            public void onClickAcceptance(int position) {
                Intent intent = new Intent(StandardAllAcceptanceDetailsActivity.this, StandardAddAcceptanceActivity.class);
                // position indexes datas, so it must come from the row adapter built on that same
                // list.
                intent.putExtra("templateId", datas.get(position).templateId);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", cspId);
                intent.putExtra("isMustUploadFile", isMustUploadFile);
     			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onClickConfirm(int position) {
                // Opens a rectification notice prefilled with the row's remark and photos.
                Intent intent = new Intent(StandardAllAcceptanceDetailsActivity.this, AddNoticeOfRectificationActivity.class);
                // The "templateid" extra carries the record id, not the row's templateId.
                intent.putExtra("templateid", id);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", cspId);
                intent.putExtra("cspName", cspName);
                intent.putExtra("remark", datas.get(position).remark);
                intent.putExtra("acceptanceTemplateRemarkIDByRemould", datas.get(position).id+"");
                ArrayList<String> imagePath = new ArrayList<>();
                // Only the row's pics (filled from rImageRows) are forwarded, not its examplePics.
                for (int i = 0; i <datas.get(position).pics.size() ; i++) {
                    imagePath.add(datas.get(position).pics.get(i).getImg_url());
                }
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("mRectificationType", 1);
                startActivity(intent);
            }
        });
        mStandardView.setAdapter(mAdapter);
        mStandardView.setRefreshRecyclerListener(new RefreshRecyclerListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onMore() {
                // datas.size() counts every loaded page. With 20 or more rows the next page is
                // requested and appended; with fewer, page 1 is requested again and onSuccess
                // rebuilds the list. For example, 15 rows triggers a page-1 reload.
                if(datas.size()>=20){
                    pageIndex++;
                }else{
                    pageIndex = 1;
                }
                getData();
            }
        });
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_acceptance_standardallacceptancedetails_activity);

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

	}

	/**
	 * Request code 357 is not 5942, so onSuccess routes the response to the list-parsing branch;
	 * the current pageIndex and Config.pageSize go with it.
	 */
	private void getData(){
		setLoadingDiaLog(true);
		_Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Acceptance/attanceyhdetail", pageIndex, Config.pageSize, 357,
				mapParameter(put("cspId", cspId), put("projectId", projectId), put("id", id)), this);
	}

    @Override
    protected void onResume() {
        // onCreate sends no request itself, so this is also the first load. Every return to the
        // screen reloads from page 1, so rows of a later page are not appended twice.
        super.onResume();
        pageIndex = 1;
        getData();
    }

    @Override
	public void onClickItem(int position) {

	}
	/**
	 * One callback serves both requests: code 5942 is the confirm-settings reply, and any other
	 * code is parsed as a list page.
	 */
	@Override
	public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code ==  5942) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Reloading page 1 lets the header pick up the new isConfirm/isJoin values that
                // getDialog reads.
                pageIndex = 1;
                getData();
                // Tells the other open screens listening on these actions to refresh their
                // acceptance, rectification and plan data.
                BRConstants.sendBroadcastActivity(StandardAllAcceptanceDetailsActivity.this, new String[]{"project_rectication"},true);
                BRConstants.sendBroadcastActivity(StandardAllAcceptanceDetailsActivity.this, new String[]{"project_acceptance", "refreshProgressPlan",
                        "SinglePlanOrNodeDetailsActivity", "refreshProjectDynamic","refreshDynamic"},true);
            } else {
                DialogBox.alert(StandardAllAcceptanceDetailsActivity.this, object.getString("msg"));
            }
            // Stops here so the settings reply is never parsed as a list page.
            return;
        }
        try {
            // Wrapped in try/catch so a failure in the refresh widget cannot stop the response
            // from being parsed.
            mStandardView.onStaggRefreshFinish();

        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alertFins(StandardAllAcceptanceDetailsActivity.this, object.getString("msg"));
            return;
        }
        // The "data" object is parsed again from the raw result string rather than taken from the
        // checked object.
        JSONObject obj = JSON.parseObject(JSON.parseObject(result).getString("data"));
        cspName = obj.getString("cspName");
        isMustUploadFile = obj.getIntValue("isMustUploadFile");
        // Page 1 replaces the rows and any later page appends; an absent "rows" array adds
        // nothing, but the header is still rebuilt.
        if (pageIndex == 1) {
            datas.clear();
        }

        JSONArray rowsArr = JSON.parseArray(obj.getString("rows"));
        if (null != rowsArr) {
            for (int j = 0; j < rowsArr.size(); j++) {
                JSONObject item = JSON.parseObject(rowsArr.get(j).toString());
                AcceptanceStandardEntity bean = new AcceptanceStandardEntity();
                bean.id = item.getIntValue("id");
                bean.remouldid = item.getIntValue("remouldid");
                bean.remarkId = item.getIntValue("remarkId");
                bean.acceptId = item.getIntValue("acceptId");
                bean.projectId = projectId;
                bean.templateId = item.getIntValue("templateId");
                bean.name = item.getString("name");
                // Rows get a fixed heading, while the header's standard holds the server's
                // stateStr.
                bean.standard = "验收标准";
                bean.content = item.getString("tRemark");
                bean.remark = item.getString("remark");
                bean.lable = item.getString("stateStr");
                bean.textColor = item.getString("color");
                bean.backColor = item.getString("bgcolor");
                // The againYhBtn flag is stored in isnonConformity for the row adapter to read.
                bean.isnonConformity = item.getIntValue("againYhBtn");
                // tImageRows become the example pictures and rImageRows below become the row's own
                // pics; both are built the same way.
                JSONArray prevPicsArr = JSON.parseArray(item.getString("tImageRows"));
                if (null != prevPicsArr) {
                    for (int i = 0; i < prevPicsArr.size(); i++) {
                        JSONObject picsItem = prevPicsArr.getJSONObject(i);
                        PicsItems picsItems = new PicsItems();
                        // A picture counts as panoramic (1) whenever isVR is non-empty, and the
                        // raw isVR string is kept as well.
                        picsItems.isPanorama = TextUtils.isEmpty(picsItem.getString("isVR"))?0:1;
                        picsItems.panoramaStr = picsItem.getString("isVR");
                        picsItems.shareTitle = picsItem.getString("title");
                        picsItems.setImg_url(Utils.getImageFileUrl(picsItem.getString("path").trim()));
                        bean.examplePics.add(picsItems);
                    }
                }
                JSONArray picsArr = JSON.parseArray(item.getString("rImageRows"));
                if (null != picsArr) {
                    for (int i = 0; i < picsArr.size(); i++) {
                        JSONObject picsItem = picsArr.getJSONObject(i);
                        PicsItems picsItems = new PicsItems();
                        picsItems.isPanorama = TextUtils.isEmpty(picsItem.getString("isVR"))?0:1;
                        picsItems.panoramaStr = picsItem.getString("isVR");
                        picsItems.shareTitle = picsItem.getString("title");
                        picsItems.setImg_url(Utils.getImageFileUrl(picsItem.getString("path").trim()));
                        bean.pics.add(picsItems);
                    }
                }
	            // Custom label fields become Process entries attached to the row.
	            JSONArray customLableDataRows = JSON.parseArray(item.getString("customLableDataRows"));
	            if (null != customLableDataRows) {
		            for (int i = 0; i < customLableDataRows.size(); i++) {
			            JSONObject items = JSON.parseObject(customLableDataRows.get(i).toString());
			            Process projectItem = new Process();
			            projectItem.id = items.getIntValue("id");
			            projectItem.name = items.getString("name");
			            projectItem.type = 0;
			            projectItem.typeStr = items.getString("typeStr");
			            projectItem.choiseId = "";
			            // For type 9 a non-empty value is followed by MoneyUtil's Chinese form in
			            // parentheses. An empty value is kept as is, and if conversion throws, the
			            // plain value is used.
			            if (items.getIntValue("type") == 9) {
				            try {
					            if(TextUtils.isEmpty(items.getString("value"))){
						            projectItem.contentStr =items.getString("value") ;
					            }else {
						            projectItem.contentStr =items.getString("value") + "(" + MoneyUtil.toChinese(items.getString("value")) + ")";
					            }
				            } catch (Exception e) {
					            projectItem.contentStr = items.getString("value");
				            }
			            } else {
				            projectItem.contentStr = items.getString("value");
			            }
			            // Both ids are offset by the entry index, so entries with equal server ids
			            // differ. For example, two labelId 5 entries give 30037 and 30038.
			            projectItem.controlId = items.getIntValue("controlId") + i;
			            projectItem.labelId = items.getIntValue("labelId") + i+30032;
			            ArrayList<Process.Children> childList = new ArrayList<>();
			            // Child options from chilRows, with an empty list when absent.
			            JSONArray userArray = JSON.parseArray(items.getString("chilRows"));
			            if (null != userArray) {
				            for (int n = 0; n < userArray.size(); n++) {
					            JSONObject dataItems = JSON.parseObject(userArray.get(n).toString());
					            Process.Children detailsItems = new Process.Children();
					            detailsItems.chilId = dataItems.getIntValue("chilId");
					            detailsItems.chilName = dataItems.getString("chilName");
					            childList.add(detailsItems);
				            }
			            }
			            projectItem.children = childList;
			            bean.mProcess.add(projectItem);
		            }
	            }
                datas.add(bean);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The header is rebuilt from the top-level fields on every successful page, so mList ends
        // up with exactly one entry.
        mList.clear();
        AcceptanceStandardEntity firstBean = new AcceptanceStandardEntity();
        firstBean.id = obj.getIntValue("id");
        firstBean.remarkId = obj.getIntValue("remarkId");
        firstBean.standard = obj.getString("stateStr");
        firstBean.createTime = obj.getString("time");
        firstBean.realName = obj.getString("userName");
        firstBean.avatars = obj.getString("avatar");
        firstBean.projectId = projectId;
        firstBean.imgUrl = obj.getString("writestr");
        firstBean.count = count;
        // isConfirm and isJoin decide the initial switch states and locking in getDialog.
        firstBean.isConfirm = obj.getIntValue("isConfirm");
        firstBean.isJoin = obj.getIntValue("isJoin");
        firstBean.confirmState = obj.getIntValue("confirmState");
        firstBean.mList = new ArrayList<>();
        JSONArray arr = JSON.parseArray(obj.getString("labelRow"));
        if (null != arr) {
            for (int i = 0; i < arr.size(); i++) {
                JSONObject item = JSON.parseObject(arr.get(i).toString());
                if (null != item) {
                    FlowLayoutEntity entity = new FlowLayoutEntity();
                    entity.lable = item.getString("name");
                    // The leading '#' is stripped from both colours before they are stored.
                    entity.backColor = item.getString("bgcolor").replace("#", "");
                    entity.textColor = item.getString("color").replace("#","");
                    firstBean.lables.add(entity);
                }
            }
        }
        mList.add(firstBean);
        adapter.notifyDataSetChanged();

	}

	@Override
	public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        try {
            mStandardView.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Config.setRequestFailure(StandardAllAcceptanceDetailsActivity.this, result);
	}

    /**
     * Sent as isConfirm by the settings request and kept in step with the first switch.
     */
    private int mVisible = 1;
    /**
     * Sent as isJoin and kept in step with the second switch; it also decides the request's type.
     */
    private int mConfirm;

    /**
     * Builds a bottom popup with two switches over a grey overlay, and posts the settings request
     * when the button is pressed.
     */
    private void getDialog(final int position){
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取系统服务
        View layout = inflater.inflate(R.layout.home_project_dynamic_activity_acceptance_viisible_dialog, null);
        TextView title = (TextView) layout.findViewById(R.id.design_project_title);
        title.setText("验收确认设置");
        Switch mSwitch = (Switch)layout.findViewById(R.id.open_user_visible_sw);
        final LinearLayout linear = (LinearLayout)layout.findViewById(R.id.confirm_linear);
        Switch confirmSwitch = (Switch)layout.findViewById(R.id.open_user_confirm_sw);
        final TextView tx = (TextView)layout.findViewById(R.id.submit_tx);

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mVisible = 1;
                    linear.setVisibility(View.VISIBLE);
                }else{
                    mVisible = 0;
                    linear.setVisibility(View.GONE);
                }
            }
        });
        confirmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mConfirm = 1;
                }else{
                    mConfirm = 0;
                }
            }
        });

        // Listeners are attached first so setChecked(true) runs them and updates the fields. The
        // else branches still set the fields directly, because setChecked does not notify when the
        // state is unchanged, so values left over from an earlier dialog would otherwise be sent.
        if(mList.get(position).isConfirm==1){
            mSwitch.setChecked(true);
            mSwitch.setClickable(false);
        }else{
            mSwitch.setChecked(false);
            mVisible = 0;
        }
        // When both flags are already 1, both switches are locked on and the button reads "关闭".
        if(mList.get(position).isJoin==1&&mList.get(position).isConfirm==1){
            confirmSwitch.setChecked(true);
            confirmSwitch.setClickable(false);
            tx.setText("关闭");
        }else{
            confirmSwitch.setChecked(false);
            mConfirm = 0;
        }

        // A translucent full-height window is shown below the header list to grey the screen, and
        // the dismiss listener below closes it together with the popup.
        View grey = new View(this);
        grey.setBackgroundColor(Color.parseColor("#AA000000"));
        final PopupWindow mGreyBottomWindow = new PopupWindow(grey, Utils.getUISize(this, 1.0), DynamicView.dynamicHeight(this));
        mGreyBottomWindow.showAsDropDown(swipeRefreshLayout);

        final PopupWindow mPopupWindow = new PopupWindow(layout,Utils.getUISize(this, 1.0), Utils.getUISize(this, 1.0));
        // Focus, outside touch and a background drawable together let a tap outside or Back
        // dismiss the popup.
        mPopupWindow.setFocusable(true);

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mGreyBottomWindow.dismiss();
            }
        });
        mPopupWindow.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM, 0, 0);
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // "关闭" means the settings are already fixed, nothing to submit
                if(tx.getText().toString().equals("关闭")){
                    return;
                }
                // type is the inverse of isJoin, e.g. mConfirm 0 sends type 1.
                int type = mConfirm==0?1:0;
                setLoadingDiaLog(true);
                // Request code 5942 sends the reply to the settings branch of onSuccess.
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/confirmsetting", 5942,mapParameter(put("type", type), put("projectId", projectId), put("id",mList.get(position).id),
                        put("templateTypeId", 1),put("isConfirm", mVisible),put("isJoin", mConfirm)), StandardAllAcceptanceDetailsActivity.this);
            }
        });
    }

    /**
     * Same navigation as the row listener, also indexing datas.
     */
    @Override
    public void onClickAcceptance(int position) {
        Intent intent = new Intent(StandardAllAcceptanceDetailsActivity.this, StandardAddAcceptanceActivity.class);
        intent.putExtra("templateId", datas.get(position).templateId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("cspId", cspId);
        intent.putExtra("isMustUploadFile", isMustUploadFile);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

	@Override
	public void onClickShare(int id) {
		// The id argument is unused; the shared path is built from cspId and projectId, e.g. cspId
		// 12 and projectId 34 give "...?share=1&id=12&type=1&projectid=34".
		new ShareUtils(StandardAllAcceptanceDetailsActivity.this).builder().getShareAppletsDialog("恭喜，有施工项完工并完成验收，请查看确认", "", "pages/house/acceptancedetails/acceptancedetails?share=1&id=" + cspId + "&type=1&projectid=" + projectId);
	}

    @Override
    public void onClickConfirm(int position) {
        // Uses the header entry's id, which comes from the top-level "id" of the last successful
        // response.
        startActivity(new Intent(StandardAllAcceptanceDetailsActivity.this, StandardAcceptanceConfirmDeatilsActivity.class)
                .putExtra("id", mList.get(position).id).putExtra("cspId", cspId).putExtra("projectId", projectId));
    }

    @Override
    public void onClickVisible(int position) {
        getDialog(position);
    }

    @Override
    public void onClick(View v) {

    }

}
