/*
 * Shows one project's list of changes and lets the user start a new change of a chosen type. A
 * list request (tag 357) goes to one of two endpoints, chosen by app pack type, and its success
 * handler fills changeLists and then requests the change types (tag 732) that make up the add
 * sheet. changeLists is the same list object the adapter renders, so binding only clears, refills
 * and notifies. A pull-down, or a broadcast with action "ChangeFragment", runs the list request
 * again. Tapping a row opens a detail screen, again chosen by pack type, and passes it the row id
 * and the project id.
 */
package com.mobile.cloudcubic.home.project.change;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.customer_haier.user.change.ReduceChangeAddActivity;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class HaierProjectChangeFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Registered in init and unregistered in onDestroy, so these two calls must stay paired.
     */
    private MyBroadCast broadCast; ////////////添加刷新功能广播
    private View v, addView;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private ProjectChangeAdapter mAdapter;
    /**
     * Holds the entries of the add sheet; it stays empty until the first tag 732 response has been
     * bound.
     */
    private List<ChangeType> changeTypes;
    /**
     * Shared by reference with mAdapter, so it must be changed in place and never reassigned, or
     * the list view stops showing updates.
     */
    private List<ChangeList> changeLists;
    /**
     * Read from the "projectId" argument, which newInstance sets; it defaults to 0 when the key is
     * absent.
     */
    private int projectId;
    /**
     * Taken from the list response and passed on to ProjectChangeListActivity when a row is
     * tapped.
     */
    private int isFree;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // init reads every child view from v, so the inflation must happen before it.
        v = inflater.inflate(R.layout.home_project_change_projectchange_fragment, container, false);
        init();
        return v;
    }

    private void init() {
        changeTypes = new ArrayList<>();
        changeLists = new ArrayList<>();
        // The adapter gets the changeLists instance itself, so later binds reach it through
        // notifyDataSetChanged.
        mAdapter = new ProjectChangeAdapter(getActivity(), changeLists);
        addView = v.findViewById(R.id.added_change_project);
        gencenter_list = v.findViewById(R.id.gencenter_list);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        gencenter_list.setOnItemClickListener(this);

        mScrollView = v.findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-up, but pull-up only closes the indicator because this list has
        // no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The loading dialog and the refresh indicator are both closed in onSuccess or
                // onFailure.
                setLoadingDiaLog(true);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing is loaded on pull-up, and the indicator would stay visible without this
                // call.
                mScrollView.onRefreshComplete();
            }
        });
        /////////////////////////////添加广播刷新
        broadCast = new MyBroadCast();
        // Any broadcast sent with this exact action string causes MyBroadCast to reload the list.
        IntentFilter filter = new IntentFilter("ChangeFragment");
        getContext().registerReceiver(broadCast, filter);
        // getArguments() must not be null here, so the fragment has to be created with arguments,
        // for example through newInstance.
        projectId = getArguments().getInt("projectId", 0);
        addView.setOnClickListener(this);
    }

    @Override
    protected void executeLoad() {
        // Starts the first load; the response reaches onSuccess with tag 357.
        setLoadingDiaLog(true);
        getData();
    }

    protected void getData() {
        // Both endpoints use tag 357, so one handler binds whichever response comes back.
        if (ProjectDisUtils.getAppPackType() == 13) {
            _Volley().volleyRequest_GET("/haier/work_site.ashx?action=changelist&projectId=" + projectId, 357, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changelist&projectId=" + projectId, 357, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.added_change_project:
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.builder();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // Adds one sheet item for each loaded type, in response order; if the types have
                // not loaded yet, the sheet opens with no items.
                for (int i = 0; i < changeTypes.size(); i++) {
                    // Each listener captures its own bill, so every item launches with that type's
                    // id and name.
                    ChangeType bill = changeTypes.get(i);
                    dialog.addSheetItem(bill.name, ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            // Pack type 13 opens ReduceChangeAddActivity and other pack types open
                            // AddReduceChangeProjectActivity, each with the same three extras.
                            if (ProjectDisUtils.getAppPackType() == 13) {
                                Intent intent = new Intent(getContext(), ReduceChangeAddActivity.class);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("typeId", bill.id);
                                intent.putExtra("title", bill.name);
                                getContext().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), AddReduceChangeProjectActivity.class);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("typeId", bill.id);
                                intent.putExtra("title", bill.name);
                                getContext().startActivity(intent);
                            }
                        }
                    });
                }
                dialog.show();
                break;
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Both indicators are closed before the tag and status are checked, so an error response
        // does not leave them showing.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and binds nothing, and for tag 357 the
        // type request is then never sent.
        if (json.getIntValue("status") == 200) {
            switch (tag) {
                case 357:///变更管理列表
                    ChangeListBind(result);
                    // The add sheet's change types are fetched once the list has loaded.
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changetypelist&projectId=" + projectId, 732, this);
                    break;
                case 732:
                    ChangeTypeBind(result);
                    break;
            }
        } else {
            DialogBox.alert(getContext(), json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures of both tags arrive here and are reported the same way.
        Config.setRequestFailure(getContext(), obj);
    }


    /**
     * Clears the list first, so each load replaces the earlier rows instead of adding to them. The
     * "data" field is a JSON string that is parsed a second time to read isFree and the "row"
     * array. A missing or empty row leaves the list empty, and null elements are skipped.
     */
    public void ChangeListBind(String result) {
        changeLists.clear();
        JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
        isFree = data.getIntValue("isFree");
        JSONArray array = JSON.parseArray(data.getString("row"));
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is turned back into a string and parsed again as a JSONObject.
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    ChangeList change = new ChangeList();
                    change.id = object.getIntValue("id");
                    change.status = object.getIntValue("status");
                    change.name = object.getString("name");
                    change.createTime = object.getString("createTime");
                    change.statusStr = object.getString("statusStr");
                    changeLists.add(change);
                }
            }
        }
        // The adapter is notified once, after the whole batch has been added.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each response replaces changeTypes, since every list load fetches the types again.
     */
    public void ChangeTypeBind(String result) {
        changeTypes.clear();
        // The sheet is rebuilt on every click, so no adapter has to be notified after these types
        // are bound.
        JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONArray row = JSON.parseArray(data.getString("row"));
        if (row != null && row.size() > 0) {
            for (int i = 0; i < row.size(); i++) {
                JSONObject json = JSON.parseObject(row.get(i).toString());
                if (json != null) {
                    ChangeType change = new ChangeType();
                    change.id = json.getIntValue("id");
                    change.name = json.getString("name");
                    changeTypes.add(change);
                }
            }
        }
    }

    /**
     * Stores projectId under the same "projectId" key that init reads.
     */
    public static HaierProjectChangeFragment newInstance(int projectId) {
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        HaierProjectChangeFragment fragment = new HaierProjectChangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Renders the shared changeLists; getItemId returns the row position, not the change id.
     */
    private class ProjectChangeAdapter extends BaseAdapter {

        private List<ChangeList> general;
        private Activity mContext;

        public ProjectChangeAdapter(Activity mContext, List<ChangeList> general) {
            this.mContext = mContext;
            this.general = general;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ChangeList list = general.get(position);
            // A new row view and its ViewHolder are built only when there is no recycled view;
            // recycled views already carry a holder in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_fragment_haier_item, null);
                ViewHolder holder = new ViewHolder();
                holder.addProjectname = convertView.findViewById(R.id.add_projectname);
                holder.acceptance_state = convertView.findViewById(R.id.acceptance_state);
                holder.addMoneyTx = convertView.findViewById(R.id.add_money_tx);
                convertView.setTag(holder);
            }
            final ViewHolder tag = (ViewHolder) convertView.getTag();
            // createTime goes into the add_projectname view and name goes into the add_money_tx
            // view.
            tag.addProjectname.setText(list.createTime);
            tag.addMoneyTx.setText(list.name);
            // The spaces pad the status text inside its background shape.
            tag.acceptance_state.setText(" " + list.statusStr + " ");
            // Statuses 0 to 4 each set a text colour and a background; any other value sets
            // neither, so a recycled view keeps the style of the row it showed before.
            if (list.status == 0) {
                tag.acceptance_state.setTextColor(mContext.getResources().getColor(R.color.white));
                tag.acceptance_state.setBackgroundResource(R.drawable.munifameblue);
            } else if (list.status == 1) {
                tag.acceptance_state.setTextColor(mContext.getResources().getColor(R.color.white));
                tag.acceptance_state.setBackgroundResource(R.drawable.munifamered);
            } else if (list.status == 2) {
                tag.acceptance_state.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                tag.acceptance_state.setBackgroundResource(R.drawable.munifamegray_linght);
            } else if (list.status == 3) {
                tag.acceptance_state.setTextColor(mContext.getResources().getColor(R.color.white));
                tag.acceptance_state.setBackgroundResource(R.drawable.munifamegreen);
            } else if (list.status == 4) {
                tag.acceptance_state.setTextColor(mContext.getResources().getColor(R.color.wuse33));
                tag.acceptance_state.setBackgroundResource(R.drawable.munifamegray_linght);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView addProjectname, addMoneyTx, acceptance_state;
        }

    }

    @Override
    public void onDestroy() {//页面销毁，回调销毁广播
        super.onDestroy();
        // Undoes the registration made in init.
        getContext().unregisterReceiver(broadCast);//添加广播销毁
    }

    ///////////////////添加广播
    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the rows at once so old entries disappear while the reload runs; unlike
            // pull-down, no loading dialog is shown here.
            changeLists.clear();
            mAdapter.notifyDataSetChanged();
            getData();
            //////////////////收到后进行刷新即可
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With pack type 13 the row id is sent as "id" and the project id as the string extra
        // "projectIdStr".
        if (ProjectDisUtils.getAppPackType() == 13) {
            Intent intent = new Intent(getActivity(), OwnerChangeConfirmDetailsActivity.class);
            intent.putExtra("id", changeLists.get(position).id);
            intent.putExtra("projectIdStr", projectId + "");
            startActivity(intent);
        } else {
            // Sends projectId, isFree and the row id inside a bundle under "data", which is where
            // ProjectChangeListActivity reads them.
            Intent intent = new Intent(getActivity(), ProjectChangeListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("projectId", projectId);
            bundle.putInt("isFree", isFree);
            // The row's id goes in as "typeid", and the next screen uses it as typeId in its
            // request URL.
            bundle.putInt("typeid", changeLists.get(position).id);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }
    }
}
