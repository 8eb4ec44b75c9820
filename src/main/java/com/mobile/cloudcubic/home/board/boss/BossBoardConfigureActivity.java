/*
 * Lets the user choose which board modules are shown and in what order, then saves that choice to
 * the server. onCreate sets up a drag-enabled RecyclerView and immediately requests the module
 * rows with tag 355. onSuccess routes that reply to Bind, which fills checklist, the same list
 * instance the adapter displays. Switch toggles flip each entry's show field in that list, and the
 * save button posts getArray, whose sort values come from each entry's index in checklist at save
 * time. A successful save returns result code 355 and closes the screen.
 */
package com.mobile.cloudcubic.home.board.boss;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BossBoardConfigureActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerViewRelease mListView; // 列表
    private ConfigureAdapter mAdapter;

    private Button mCustomerAddBtn;// 保存

    /**
     * Owned by the activity and passed by reference to ConfigureAdapter, so Bind, the switch
     * callback and getArray all read and write the same entries.
     */
    private List<BossBoardConfigureList> checklist = new ArrayList<BossBoardConfigureList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        mListView = findViewById(R.id.recycler_refresh);
        mListView.setNestedScrollingEnabled(false);
        mListView.setLinearLayoutManager(this);
        mListView.setItemTouchHelper();
        mAdapter = new ConfigureAdapter(this, checklist);
        mListView.setAdapter(mAdapter);

        mCustomerAddBtn = findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);

        getData();
    }

    /**
     * The host is the stored company code plus the app server domain, and the user id from
     * preferences goes in the userInfo parameter. Tag 355 tells onSuccess to bind the rows.
     */
    private void getData() {
        setLoadingDiaLog(true);
        String url = "https://" + SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode")
                + ".appserver.example/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=app&controller=smodule&userInfo="
                + SharePreferencesUtils.getBasePreferencesInteger(this, "innerUserId");
        _Volley().volleyStringRequest_GET(url, 355, this);
    }

    /**
     * Sends the whole ordered list as one JSON string under objectproject; tag 20872 routes the
     * reply to the save branch of onSuccess.
     */
    private void _mSubmit() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        String array = getArray().toString();
        map.put("objectproject", TextUtils.isEmpty(array) ? "" : array);
        String url = "https://" + SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode")
                + ".appserver.example/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=app&controller=saveBossConfig&userInfo="
                + SharePreferencesUtils.getBasePreferencesInteger(this, "innerUserId");
        _Volley().volleyRequest_POST(url, 20872, map, this);
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_board_boss_bossboardconfigure_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "页面配置";
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog is dismissed first for both tags, so a non-200 status only shows the
        // server's msg and leaves the screen open.
        setLoadingDiaLog(false);
        if (tag == 355) {
            JSONObject j = Utils.jsonIsTrue(result);
            int status = j.getIntValue("status");
            if (status == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, j.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject j = Utils.jsonIsTrue(result);
            int status = j.getIntValue("status");
            if (status == 200) {
                ToastUtils.showShortCenterToast(this, "保存成功");
                // The activity that started this one receives result code 355 only when the save
                // succeeded.
                setResult(355, new Intent());
                finish();
            } else {
                DialogBox.alert(this, j.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object code, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, code);
    }

    /**
     * Reads data.rows from the reply and appends one entry per non-null object. It never clears
     * checklist, so calling it twice would duplicate the rows. Missing numeric fields become 0
     * through getIntValue.
     */
    private void Bind(String json) {
        JSONObject object = JSON.parseObject(json);
        JSONObject obj = JSON.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(obj.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject t = array.getJSONObject(i);
                if (t != null) {
                    BossBoardConfigureList ent = new BossBoardConfigureList();
                    ent.id = t.getIntValue("id");
                    ent.sort = t.getIntValue("sort");
                    ent.show = t.getIntValue("show");
                    ent.position = t.getIntValue("position");
                    ent.name = t.getString("name");
                    ent.keyName = t.getString("keyName");
                    ent.chartID = t.getString("chartID");
                    checklist.add(ent);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * onBindViewHolder reads show as 1 for on, 2 for on and locked, and any other value for off.
     */
    public class BossBoardConfigureList {
        public int id;// "1",
        public int sort;// : 1,
        public int show;// 1,
        public int position;// 1,
        public String name;// "营销概况",
        public String keyName;// "MarketingSituation",
        public String chartID;// ""
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        View editorSortView;// 拖动
        Switch hideSw;// 开关

        public ViewHolder(View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.name_tx);
            editorSortView = convertView.findViewById(R.id.editor_sort_view);
            hideSw = (Switch) convertView.findViewById(R.id.open_hide_sw);
        }
    }

    /**
     * One instance serves as the change listener of every row's switch and finds the entry through
     * the position stored in that switch's tag.
     */
    private class ConfigureAdapter extends RecycleAdapter implements CompoundButton.OnCheckedChangeListener {
        private Activity mContext;
        private List<BossBoardConfigureList> lists;

        public ConfigureAdapter(Activity activity, List<BossBoardConfigureList> general) {
            super(activity, general);
            mContext = activity;
            this.lists = general;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new ViewHolder(inflate(R.layout.home_board_boss_bossboardconfigure_sort_item, parent));
        }

        @Override
        protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition, int itemViewType) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // Marked non-recyclable, so RecyclerView does not hand this holder, with its switch
            // tag and listener, to another position.
            holder.setIsRecyclable(false);
            holder.name.setText(lists.get(itemPosition).name);

            // 拖动
            holder.editorSortView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the press starts the drag, with a 70 ms vibration as feedback.
                    // Returning false leaves the touch event unconsumed, and any failure is only
                    // printed.
                    if (MotionEvent.ACTION_DOWN == event.getAction()) {
                        try {
                            mListView.getItemTouchHelper().startDrag(holder);
                            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                            vibrator.vibrate(70);// 震动70毫秒
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });

            // Initialises the switch only when its tag does not already hold this position (an
            // untagged switch counts as -1), so a rebind of the same row keeps what the user
            // toggled. The listener and tag are attached after setChecked, so on a holder's first
            // bind the initial state is not reported as a toggle.
            if (itemPosition != (holder.hideSw.getTag() == null ? -1 : (int) holder.hideSw.getTag())) {
                holder.hideSw.setClickable(true);
                holder.hideSw.setEnabled(true);
                if (lists.get(itemPosition).show == 1) {
                    holder.hideSw.setChecked(true);
                } else if (lists.get(itemPosition).show == 2) {
                    //默认不能取消选中
                    holder.hideSw.setClickable(false);
                    holder.hideSw.setEnabled(false);
                    holder.hideSw.setChecked(true);
                } else {
                    holder.hideSw.setChecked(false);
                }
                holder.hideSw.setOnCheckedChangeListener(this);
                holder.hideSw.setTag(itemPosition);
            }
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Flips show between 1 and 0 without looking at isChecked: an entry with show 1
            // becomes 0, and any other value becomes 1. A show 2 row does not reach here from the
            // user, because its switch is disabled.
            int position = (int) buttonView.getTag();
            if (lists.get(position).show == 1) {
                BossBoardConfigureList list = lists.get(position);
                list.show = 0;
                lists.set(position, list);
            } else {
                BossBoardConfigureList list = lists.get(position);
                list.show = 1;
                lists.set(position, list);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.customer_add_btn) {
            _mSubmit();
        }
    }

    // 拖动后的数据组合
    private JSONArray getArray() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < checklist.size(); i++) {
            BossBoardConfigureList list = checklist.get(i);
            JSONObject item = new JSONObject();
            item.put("keyName", list.keyName);
            item.put("show", list.show);
            item.put("sort", "" + (i + 1));
            array.add(item);
        }
        return array;
    }

}
