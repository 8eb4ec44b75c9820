/*
 * Loads the company's organisation structure from the server and shows it as an expandable tree. A
 * load runs at creation, on pull-down, and whenever the EventBus posts the string "FrameWork".
 * Each load sends request code 355, and `onSuccess` routes that code to `initDatas`. `initDatas`
 * rebuilds `mDatas` from the response rows and wraps them in a new `SimpleTreeAdapter`. Tapping
 * the add button or a tree node opens `AddFrameWorkActivity` with the company context. The company
 * name and branch-office value sent with it come only from the last successful response.
 */
package com.mobile.cloudcubic.free.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**组织架构
 * @ClassName:FrameWorkActivity
 */
public class FrameWorkActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2 {
    private Button mAddFrameBtn;
    private ListViewScroll mTree;
    private PullToRefreshScrollView mScrollView;
	private TextView mCompanyNameTx;
    private TreeListViewAdapter mAdapter;
    /**
     * Reused across loads: `initDatas` clears it on each successful response before refilling it,
     * and the adapter receives this same list.
     */
    private List<FrameWork> mDatas = new ArrayList<FrameWork>();
    /**
     * Taken from the launching intent (0 when absent) and only forwarded to
     * `AddFrameWorkActivity`; it is never sent with the list request.
     */
    private int mCompanyId;
    /**
     * Stays null until the first successful response, so a tap on the add button before then
     * forwards a null company name.
     */
    private String mCompanyName;
    private int branchOfficeInfo;//分公司信息
    /**
     * Read from the launching intent (0 when absent) and passed on unchanged in both intents to
     * `AddFrameWorkActivity`.
     */
    private int typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeId = getIntent().getIntExtra("typeId", 0);
        mCompanyId = getIntent().getIntExtra("companyId", 0);
        // Registration is needed for `onEventMainThread` to receive posts; `onDestroy` unregisters
        // it to match.
        EventBus.getDefault().register(this);
        mCompanyNameTx=(TextView)findViewById(R.id.company_name_tx);
        mTree = (ListViewScroll) findViewById(R.id.framework_view);
        mAddFrameBtn = (Button) findViewById(R.id.add_frame_btn);
        mAddFrameBtn.setOnClickListener(this);
        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but pull-up loads nothing more; it only ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(mTree, this);
        setLoadingDiaLog(true);
        // Request code 355 is the only code `onSuccess` acts on, and it sends the body to
        // `initDatas`.
        _Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=list", 355, this);
    }

    /**
     * The EventBus calls this on the main thread for every posted String. Only "FrameWork"
     * triggers a reload; any other string is ignored.
     */
    public void onEventMainThread(String str) {
        if (str.equals("FrameWork")) {
        	setLoadingDiaLog(true);
        	_Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=list", 355, this);
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    	setLoadingDiaLog(true);
    	_Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=list", 355, this);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    	// Nothing is paged here, so the pull-up gesture is closed at once to keep the footer from
    	// spinning.
    	mScrollView.onRefreshComplete();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected String setTitleString() {
        return "组织架构";
    }
    @Override
    protected void onIntentClick(View view) {

    }
    @Override
    public void onClick(View v) {
       // The add button is the only view given this listener, so every call here means a new
       // entry. This intent carries no "isAdd" or "id" extras, which is how it differs from a node
       // tap.
       Intent intent=new Intent(FrameWorkActivity.this,AddFrameWorkActivity.class);
		intent.putExtra("typeId", typeId);
		intent.putExtra("companyId", mCompanyId);
		intent.putExtra("companyName", mCompanyName);
		intent.putExtra("branchOfficeInfo", branchOfficeInfo);
		startActivity(intent);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_framework_framework_activity);
    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }
	@Override
	public void onSuccess(String str, int what) {
		setLoadingDiaLog(false);
		// The refresh is completed on success and on failure alike, so a pull-down never leaves
		// the indicator stuck.
		mScrollView.onRefreshComplete();
		if(what==355){
			initDatas(str);
		}
	}
	@Override
	public void onFailure(Object error, int what) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(FrameWorkActivity.this, error);
	}
	//解析组织结构
	private void initDatas(String as) {
        JSONObject dataJson=Utils.jsonIsTrue(as);
        if(dataJson.getIntValue("status")==200){
			// Clearing first makes each reload replace the tree instead of appending duplicate
			// departments.
			mDatas.clear();
			JSONObject data = JSON.parseObject(dataJson.getString("data"));
			String companyName = data.getString("companyName");//公司名称
			mCompanyName=companyName;
			mCompanyNameTx.setText(companyName);
			// Stored so both the add button and node taps can forward it; `getIntValue` yields 0
			// when the key is missing.
			branchOfficeInfo=data.getIntValue("branchOfficeInfo");
			JSONArray jsonArray=JSON.parseArray(data.getString("rows"));
			// A missing or empty "rows" array leaves `mDatas` empty, but an adapter is still
			// built, so the tree is shown as empty.
			if (jsonArray!=null&&jsonArray.size()>0) {
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject job = JSON.parseObject(jsonArray.get(i).toString());
					if(job!=null){
						FrameWork framework = new FrameWork();
						// Each row's own id and its "pid" parent id are the only links between
						// rows; the tree's nesting rests on them.
						framework.setId(job.getIntValue("id"));
						framework.setpId(job.getIntValue("pid"));
						MemberInfo tu = new MemberInfo();
						tu.name = job.getString("name");//部门名称
						tu.userName = job.getString("userName");//用户姓名
						tu.avatars=job.getString("avatars");//用户头像
						tu.departmentName = job.getString("departmentName");//所在部门
						framework.setInfo(tu);
						mDatas.add(framework);
					}
				}
			}
			//设置数据适配器
			try {
                mAdapter = new SimpleTreeAdapter<>(mTree, FrameWorkActivity.this, mDatas, 3);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        Intent intent=new Intent(FrameWorkActivity.this,AddFrameWorkActivity.class);
						// A node tap sends isAdd=1 together with the node's id, which separates it
						// from the add button's intent.
						intent.putExtra("isAdd", 1);
                        intent.putExtra("typeId", typeId);
                        intent.putExtra("companyId", mCompanyId);
                        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
                        intent.putExtra("id",node.getId());
						startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
			mTree.setAdapter(mAdapter);
		}else{
			DialogBox.alertFins(FrameWorkActivity.this, dataJson.getString("msg"));
		}
	}
}
