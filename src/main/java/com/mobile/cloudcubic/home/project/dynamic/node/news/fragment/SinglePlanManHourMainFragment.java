/*
 * Shows, for one plan within a project, the people taking part and the man-hour entries recorded
 * for them, both loaded by one GET request tagged 732 and rendered by two RecyclerView adapters
 * that share this fragment's lists. Removing a participant from the horizontal list, or swiping
 * away an hour entry and confirming, sends a request tagged 20872. However that request ends,
 * onSuccess or onFailure issues the 732 reload, so the screen is rebuilt from the server. A
 * receiver registered in onCreate and unregistered in onDestroy runs the same reload when a
 * "project_worker_info" broadcast arrives.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.news.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.AddOrEditWorkHourActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.CheckWorkPersonActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.WorkerHourDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.AddWorkerInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.WorkerManHourRecyclerAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WrokerHourBeans;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个计划-工时分布
 *
 */
@SuppressLint("HandlerLeak")

public class SinglePlanManHourMainFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,WorkerManHourRecyclerAdapter.WorkManHour {
	private static final String TAG = "ManHourMain";
	/**
	 * position is the adapter index of the most recently swiped row; the dialog's cancel handler
	 * reads it to put the entry back where it was.
	 */
	private int projectId, position;
	/**
	 * Comma-joined ids, names and avatar URLs of the participants, rebuilt from workPersonRows on
	 * each 732 response; an empty copyName makes the picker open with num 1 instead of 3.
	 */
	private String copyId = "", copyName = "", copyAvtars = "";
	private AddWorkerInfoRecyclerAdapter copyAdapter;
	private RecyclerView mListScroll;// 工时明细列表
	private WorkerManHourRecyclerAdapter mWorkerInfoAdapter;
	/**
	 * Entries as shown, in reverse of the order the server returns them.
	 */
	private List<WrokerHourBeans> workerHourBeansList = new ArrayList<>();// 界面显示修改后的数据
	/**
	 * Plan id taken from the arguments; it stays 0 when no arguments were set.
	 */
	private int id = 0;
	private	ImageView mNoContentImg;//缺省图
	private String urlPath = "";
	/**
	 * Set by regFilter so onDestroy unregisters mReceiver only after it was registered.
	 */
	private boolean isRegrise;
	private ArrayList<CopyPeople> copyList = new ArrayList<>();

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_project_dynamic_worker_manhour_new_fragment,container,false);
		Bundle localBundle = getArguments();
		if (localBundle != null) {
			id = localBundle.getInt("id");
			projectId = localBundle.getInt("projectId");
		}
		// Built once from id and projectId; every reload of both lists uses this same URL.
		urlPath = "/mobileHandle/myproject/workPersonHourHandler.ashx?action=workpersonhourlist&id="+ id +"&projectid="+ projectId;

		view.findViewById(R.id.line_add_copy).setOnClickListener(this);
		view.findViewById(R.id.tv_add_work_hour).setOnClickListener(this);
		mNoContentImg=(ImageView)view.findViewById(R.id.nocontent_img);
		// The placeholder image fills the width, and its height comes from Utils.getUISize with
		// the factor 0.54.
		RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,Utils.getUISize(getActivity(), 0.54d));
		mNoContentImg.setLayoutParams(mparams);
		RecyclerView mCopyRecyclerView = (RecyclerView) view.findViewById(R.id.recyv_copy);
		mCopyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
		copyAdapter = new AddWorkerInfoRecyclerAdapter(getActivity(), copyList);
		copyAdapter.setWorkPerson(new AddWorkerInfoRecyclerAdapter.WorkPerson() {
			@Override
			public void onClick(int position) {
				// The participant is dropped locally first, then copyId is rebuilt from those
				// left, e.g. ids 5,7,9 with 7 removed gives "5,9"; copyName and copyAvtars are not
				// rebuilt here and stay stale until the reload resets them.
				copyList.remove(position);
				setLoadingDiaLog(true);
				copyId = "";
				for (int i = 0; i < copyList.size(); i++) {
					if (copyId.equals("")) {
						copyId =copyList.get(i).id+"";
					} else {
						copyId +=","+copyList.get(i).id;
					}
				}
				Map<String, String> param = new HashMap<>();
				param.put("workPersonId",copyId );
				// isdel=1 sends the remaining id list; the response uses tag 20872, which always
				// leads to a 732 reload.
				_Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=addworkperson&isdel=1&id="+ id +"&projectid="+ projectId, 20872,param, SinglePlanManHourMainFragment.this);

			}
		});
		mCopyRecyclerView.setAdapter(copyAdapter);
		RecyvItemDecoration recyvItemDecoration=new RecyvItemDecoration(getActivity(), 14,14, 2);
		mCopyRecyclerView.addItemDecoration(recyvItemDecoration);

		mListScroll = (RecyclerView) view.findViewById(R.id.lv_man_hour);
		mListScroll.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
		mWorkerInfoAdapter = new WorkerManHourRecyclerAdapter(getActivity(), workerHourBeansList);
		mWorkerInfoAdapter.setWorkManHour(this);
		mListScroll.setAdapter(mWorkerInfoAdapter);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
			@Override
			public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				int dragFlags = 0, swipeFlags = 0;
				// A row whose index equals the data size lies past the last entry, e.g. index 3
				// with 3 entries, and gets no drag or swipe flags at all.
				if (viewHolder.getAdapterPosition() == mWorkerInfoAdapter.getListData().size()){
					return 0;
				}
				if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
					dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
				} else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
					// Vertical drag flags are set, but onMove returns false, so rows never change
					// order; only the swipe toward start has an effect.
					dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
					swipeFlags = ItemTouchHelper.START;
				}
				return makeMovementFlags(dragFlags, swipeFlags);
			}

			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				return false;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
				// The entry leaves the list before the user confirms, so the row disappears at
				// once; confirming deletes it on the server, while cancelling reinserts it at the
				// same index.
				position = viewHolder.getAdapterPosition();
				WrokerHourBeans entity = workerHourBeansList.get(position);
				workerHourBeansList.remove(position);
				mWorkerInfoAdapter.notifyItemRemoved(position);
				new AlertDialog(getActivity()).builder()
						.setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]")
						.setMsg("您确定要删除该工时明细吗？").setCancelable(false)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setLoadingDiaLog(true);
								// Deletes by the entry's own id; the 20872 response reloads
								// everything, so the server decides what remains.
								_Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=deleteworkhour&id="+ entity.id +"&projectid="+ projectId, 20872, SinglePlanManHourMainFragment.this);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Puts the held entry back and scrolls to it so the restored row
								// is visible again.
								workerHourBeansList.add(position, entity);
								mWorkerInfoAdapter.notifyItemInserted(position);
								mListScroll.scrollToPosition(position);
							}
						}).show();
			}
		});
		itemTouchHelper.attachToRecyclerView(mListScroll);
		// Registration happens every time the view is created and is paired with the unregister in
		// onDestroy.
		regFilter();
		return view;
	}


	@Override
	protected void executeLoad() {
		// First load of both lists; the response is handled under tag 732 in onSuccess.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(urlPath, 732, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.line_add_copy:// 添加参与人
				Intent intent = new Intent(getActivity(), CheckWorkPersonActivity.class);
				Bundle localBundle = new Bundle();
				// When participants exist, the picker gets mode 3 plus the current joined ids,
				// names and avatars so it can preselect them; otherwise it gets mode 1 with
				// nothing preselected.
				if (!copyName.equals("")) {
					localBundle.putInt("num", 3);
					localBundle.putString("addAvtar", copyAvtars);
					localBundle.putString("addId", copyId);
					localBundle.putString("addName", copyName);
				} else {
					localBundle.putInt("num", 1);
				}
				localBundle.putInt("id",id);
				localBundle.putInt("projectId", projectId);
				localBundle.putInt("type",2);
				intent.putExtra("data", localBundle);
				startActivityForResult(intent, 732);
				break;
			case R.id.tv_add_work_hour:
				Intent intent1=new Intent(getActivity(), AddOrEditWorkHourActivity.class);
				intent1.putExtra("addOrEdit","add");
				intent1.putExtra("id",id);
				intent1.putExtra("projectId",projectId);
				// isAddworker is passed as false only when no participant is loaded; otherwise the
				// extra is left unset.
				if(copyList.size()==0){
					intent1.putExtra("isAddworker",false);
				}
				startActivity(intent1);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		// A status other than 200 shows the server message; for tag 20872 the lists are also
		// reloaded, so a row removed locally comes back if the server kept it.
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") != 200) {
			DialogBox.alert(getActivity(), jsonObject.getString("msg"));
			if (tag == 20872) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(urlPath, 732, this);
			}
		} else if (tag == 732) {
			// Lists and joined strings are cleared before refilling, so repeated reloads never
			// append to old data.
			copyList.clear();
			workerHourBeansList.clear();
			copyId = "";
			copyAvtars = "";
			copyName = "";
			jsonObject=jsonObject.getJSONObject("data");
			JSONArray jsonArray = jsonObject.getJSONArray("workPersonRows");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					CopyPeople entity = new CopyPeople();
					entity.isCompany = false;
					entity.id = object.getIntValue("userId");
					entity.name = object.getString("userName");
					entity.headUrl = object.getString("userAvatar");
					copyList.add(entity);
					// Each field is joined with commas in row order, e.g. userIds 3 then 8 give
					// "3,8".
					if (copyId.equals("")) {
						copyId = object.getString("userId");
					} else {
						copyId +=","+object.getString("userId");
					}
					if (copyAvtars.equals("")) {
						copyAvtars = object.getString("userAvatar");
					} else {
						copyAvtars +=","+object.getString("userAvatar");
					}
					if (copyName.equals("")) {
						copyName = object.getString("userName");
					} else {
						copyName +=","+object.getString("userName");
					}
				}
			}
			copyAdapter.notifyDataSetChanged();
			try {
				// Broadcasts the participant count under "WorkerCount"; any exception while
				// sending is printed and ignored, so the hour list below is still filled.
				getActivity().sendBroadcast(new Intent().setAction("WorkerCount").putExtra("totalCount",copyList.size()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			/*-----------------工时明细-------------------*/
			jsonArray = jsonObject.getJSONArray("workHourRows");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject workHourObject = jsonArray.getJSONObject(i);
					WrokerHourBeans workerHourBean = new WrokerHourBeans();
					workerHourBean.id = workHourObject.getIntValue("id");
					workerHourBean.stockerName = workHourObject.getString("stockerName");
					workerHourBean.userId = workHourObject.getIntValue("userId");
					workerHourBean.userName = workHourObject.getString("userName");
					workerHourBean.dateTime = workHourObject.getString("dateTime");
					workerHourBean.workTime = workHourObject.getString("workTime");
					workerHourBean.workTime = workHourObject.getString("workTime");
					workerHourBean.unitPrice = workHourObject.getString("unitPrice");
					workerHourBean.totalPrice = workHourObject.getString("totalPrice");
					workerHourBeansList.add(workerHourBean);
				}
				// Reversal puts the last row returned by the server first on screen.
				Collections.reverse(workerHourBeansList);
			}
			Log.e(TAG, "onSuccess: "+workerHourBeansList.size() );
			mWorkerInfoAdapter.notifyDataSetChanged();
			// Exactly one of the list and the placeholder image is visible, chosen by whether any
			// entry was loaded.
			if (workerHourBeansList.size()>0) {
				mListScroll.setVisibility(View.VISIBLE);
				mNoContentImg.setVisibility(View.GONE);
			}else {
				mListScroll.setVisibility(View.GONE);
				mNoContentImg.setVisibility(View.VISIBLE);
			}
		} else if (tag == 20872) {
			if (jsonObject.getIntValue("status") == 200) {
				setLoadingDiaLog(true);
				// A successful add or delete triggers a full reload before the server's message is
				// shown as a toast.
				_Volley().volleyRequest_GET(urlPath, 732, this);
				ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
			} else {
				DialogBox.alert(getActivity(), jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		// A network failure shows a generic toast; for tag 20872 the lists are reloaded so locally
		// removed items return if the server still has them.
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(getContext(), Config.RequestFailure);
		if (tag == 20872) {
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(urlPath, 732, this);
		}
	}


	@Override
	public void onClick(int position) {
		// Called by WorkerManHourRecyclerAdapter for a tapped row; the entry's id is passed as
		// targetId, with the plan and project ids beside it.
		Intent intent = new Intent(getActivity(), WorkerHourDetailActivity.class);
		intent.putExtra("targetId",workerHourBeansList.get(position).id);
		intent.putExtra("projectId",projectId);
		intent.putExtra("id",id);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only unregisters when regFilter ran, avoiding an unregister of a receiver that was never
		// added.
		if(isRegrise) {
			getActivity().unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Listens for two actions, but onReceive acts only on "project_worker_info";
	 * "com.mobile.cloudcubic.refresh.all" reaches it and is ignored.
	 */
	public void regFilter(){
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.mobile.cloudcubic.refresh.all");
		intentFilter.addAction("project_worker_info");
		getActivity().registerReceiver(mReceiver,intentFilter);
		isRegrise=true;
	}

	/**
	 * 广播接收者
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context content, Intent intent) {
			// Resets the joined strings and reloads; the 732 handler clears and rebuilds both
			// lists from the response.
			if (intent.getAction().equals("project_worker_info")) {
				copyAvtars = "";
				copyId = "";
				copyName = "";
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(urlPath, 732, SinglePlanManHourMainFragment.this);
			}
		}
	};

	/**
	 * The arguments set here are what onCreate reads back as id and projectId.
	 */
	public static SinglePlanManHourMainFragment newInstance(int id, int projectId) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putInt("projectId", projectId);
		SinglePlanManHourMainFragment fragment = new SinglePlanManHourMainFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
}
