/*
 * Shows a project's change list in a pull-to-refresh scroll view and lets the user open a change
 * or start a new one of a chosen type. Loading is a chain: executeLoad or a pull-down calls
 * getData, and its successful reply (code 357) fills changeLists and then sends a second request
 * (code 732) for the change types that feed the add dialog. A broadcast with action
 * "ChangeFragment" clears the list and reloads it. App pack type 13 switches the list endpoint,
 * the add screen and the detail screen. The receiver is registered in init and unregistered in
 * onDestroy, so the two calls stay paired.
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

/**
 * Description:旧项目变更
 */
public class ProjectChangeOldFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Root of the inflated layout; init looks up every child view from it, so init must run after
     * the inflate.
     */
    private View v;
    private ProjectChangeAdapter mAdapter;
    private ListViewScroll gencenter_list;
    /**
     * projectId comes from the arguments in init and defaults to 0 if absent; isFree is copied
     * from each list response and forwarded to ProjectChangeListActivity.
     */
    private int projectId, isFree;
    private View addView;
    private MyBroadCast broadCast;
    /**
     * Filled only after a successful list response triggers the type request; until then the add
     * sheet has no items to show.
     */
    private List<ChangeType> changeTypes;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and
     * notifyDataSetChanged is enough; reassigning it would detach the adapter.
     */
    private List<ChangeList> changeLists;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.home_project_change_projectchange_fragment, container, false);
        init();
        return v;
    }

    private void init() {
        changeTypes = new ArrayList<>();
        changeLists = new ArrayList<>();
        // Adapter and fragment share changeLists; the adapter keeps no copy of its own.
        mAdapter = new ProjectChangeAdapter(getActivity(), changeLists);
        addView = v.findViewById(R.id.added_change_project);
        v.findViewById(R.id.project_add_tx).setOnClickListener(this);
        gencenter_list = v.findViewById(R.id.gencenter_list);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        gencenter_list.setOnItemClickListener(this);

        mScrollView = v.findViewById(R.id.pullScrollview);
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
        // Mode.BOTH enables both pull directions, but only pull-down reloads; pull-up just ends
        // its own refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The dialog and the refresh indicator shown here are cleared in onSuccess or
                // onFailure.
                setLoadingDiaLog(true);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list has no paging, so a pull-up finishes at once instead of requesting more
                // rows.
                mScrollView.onRefreshComplete();
            }
        });

        broadCast = new MyBroadCast();
        IntentFilter filter = new IntentFilter("ChangeFragment");
        // Registered on the context rather than the fragment, so the unregister in onDestroy must
        // use the same context.
        getContext().registerReceiver(broadCast, filter);

        // getArguments returns null when none were set, so the fragment must be created through
        // newInstance or this line throws.
        projectId = this.getArguments().getInt("projectId", 0);
        addView.setOnClickListener(this);
    }

    @Override
    protected void executeLoad() {
        // The initial load shows the loading dialog and starts the chain that also fetches the
        // change types.
        setLoadingDiaLog(true);
        getData();
    }

    protected void getData() {
        // Pack type 13 uses a separate work-site endpoint; both branches use request code 357, so
        // onSuccess binds either reply the same way.
        if (ProjectDisUtils.getAppPackType() == 13) {//客户专用
            _Volley().volleyRequest_GET("/haier/work_site.ashx?action=changelist&projectId=" + projectId, 357, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changelist&projectId=" + projectId, 357, this);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add view and the add text open the same sheet.
        if (id == R.id.added_change_project || id == R.id.project_add_tx) {//新增变更
            ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
            dialog.builder();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // One sheet item per loaded type; if the list or type request failed, the sheet opens
            // empty.
            for (int i = 0; i < changeTypes.size(); i++) {
                // Captured as final so each item's listener sends that type's own id and name.
                final ChangeType bill = changeTypes.get(i);
                dialog.addSheetItem(bill.name, ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Pack type 13 opens ReduceChangeAddActivity, others open
                                // AddReduceChangeProjectActivity; both receive the same three
                                // extras.
                                if (ProjectDisUtils.getAppPackType() == 13) {//客户专用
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
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Both the dialog and the refresh indicator are stopped before the status check, so they
        // end even when the server reports an error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server's msg and stops; for code 357 this also means
        // the type list is not requested.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(getContext(), json.getString("msg"));
            return;
        }
        if (requestCode == 357) {//数据
            ChangeListBind(result);
            // Types are fetched after the list is bound, so they refresh every time the list does;
            // this request always uses the newmobilehandle endpoint whatever the pack type.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changetypelist&projectId=" + projectId, 732, this);
        } else if (requestCode == 732) {//类表
            ChangeTypeBind(result);
        }
    }

    /**
     * Replaces changeLists with the entries of data.row; a missing or empty row leaves the list
     * empty. fastjson's getIntValue gives 0 for missing keys, so an absent isFree or id becomes 0.
     */
    public void ChangeListBind(String data_json) {
        changeLists.clear();
        JSONObject json = JSON.parseObject(data_json);
        JSONObject datajson = JSON.parseObject(json.getString("data"));
        isFree = datajson.getIntValue("isFree");
        JSONArray datajsonarr = JSON.parseArray(datajson.getString("row"));
        if (datajsonarr != null && datajsonarr.size() > 0) {
            for (int i = 0; i < datajsonarr.size(); i++) {
                // Each entry is serialised back to text and parsed again as an object; entries
                // that parse to null are skipped.
                JSONObject objer = JSON.parseObject(datajsonarr.get(i).toString());
                if (objer != null) {
                    ChangeList item = new ChangeList();
                    item.id = objer.getIntValue("id");
                    item.name = objer.getString("name");
                    item.amount = objer.getString("amount");
                    item.typeName = objer.getString("typeName");
                    changeLists.add(item);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same data.row shape as the list but only id and name are kept; no adapter is notified
     * because the types are read only when the add sheet opens.
     */
    public void ChangeTypeBind(String data_json) {
        changeTypes.clear();
        JSONObject json = JSON.parseObject(data_json);
        JSONObject datajson = JSON.parseObject(json.getString("data"));
        JSONArray datajsonarr = JSON.parseArray(datajson.getString("row"));
        if (datajsonarr != null && datajsonarr.size() > 0) {
            for (int i = 0; i < datajsonarr.size(); i++) {
                JSONObject objer = JSON.parseObject(datajsonarr.get(i).toString());
                if (objer != null) {
                    ChangeType item = new ChangeType();
                    item.id = objer.getIntValue("id");
                    item.name = objer.getString("name");
                    changeTypes.add(item);
                }
            }
        }
    }

    /**
     * Stores projectId in the arguments Bundle that init later reads.
     */
    public static ProjectChangeOldFragment newInstance(int projectId) {
        Bundle b = new Bundle();
        b.putInt("projectId", projectId);
        ProjectChangeOldFragment newFragment = new ProjectChangeOldFragment();
        newFragment.setArguments(b);
        return newFragment;
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // On failure the previous changeLists and changeTypes stay as they were.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getContext(), error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(broadCast);
    }

    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLists.clear();
            mAdapter.notifyDataSetChanged();
            getData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Index i maps straight into changeLists, which matches the adapter order; pack type 13
        // passes projectId as a string under "projectIdStr", other types pass a Bundle under
        // "data" with the item id as "typeid".
        if (ProjectDisUtils.getAppPackType() == 13) {//客户专用
            Intent it = new Intent(getActivity(), OwnerChangeConfirmDetailsActivity.class);//客户专用详情
            it.putExtra("id", changeLists.get(i).id);
            it.putExtra("projectIdStr", projectId + "");
            startActivity(it);
        } else {
            Intent intent = new Intent(getActivity(), ProjectChangeListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("projectId", projectId);
            bundle.putInt("isFree", isFree);
            bundle.putInt("typeid", changeLists.get(i).id);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }
    }

    /**
     * Reads rows from the fragment's shared changeLists; mContext is used only for colour lookups.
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
        public Object getItem(int i) {
            return general.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // Item is read before the view is recycled or inflated, since both paths bind from it.
            ChangeList item = general.get(i);
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_project_change_projectchange_fragment_item, null);
                vh = new ViewHolder();
                vh.addProjectname = (TextView) view.findViewById(R.id.add_projectname);
                vh.changeFullTx = view.findViewById(R.id.change_full_tx);
                vh.addMoneyTx = view.findViewById(R.id.add_money_tx);
                vh.changeAddprojectCountTx = (TextView) view.findViewById(R.id.change_addprojectcount_tx);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            vh.addProjectname.setText(item.name);
            vh.addMoneyTx.setText(item.amount);
            /****************************按行交替文字颜色**************************************/
            if (i % 2 == 0) {
                vh.changeFullTx.setTextColor(mContext.getResources().getColor(R.color.wuse37));
                vh.addMoneyTx.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            } else {
                vh.changeFullTx.setTextColor(mContext.getResources().getColor(R.color.wuse49));
                vh.addMoneyTx.setTextColor(mContext.getResources().getColor(R.color.wuse49));
            }
            vh.changeAddprojectCountTx.setText(item.typeName);
            return view;
        }

        class ViewHolder {
            //加项目名称
            public TextView addProjectname;
            //加项目单位、数量、单价、金额
            public TextView changeFullTx;
            //增加的金额
            public TextView addMoneyTx;
            //变更类型
            public TextView changeAddprojectCountTx;

        }
    }
}
