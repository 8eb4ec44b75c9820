/*
 * Screen for choosing which continuous-shooting watermark fields are shown and for editing their
 * titles and contents. onCreate fills checklist from CameraSave's stored data and shows it through
 * ConfigureAdapter in a list whose rows can be dragged by a handle. Flipping a row's switch writes
 * that row's on/off flag to shared preferences under a key ending in the entity id. Tapping an
 * editable row opens WaterMarkConfigureInputUtils, and an "updateWaterMark" broadcast carrying a
 * position and an entity replaces that row and stores its title and content. The activity, the
 * adapter and the receiver all work on the same checklist instance, updating it in place.
 */
package com.mobile.cloudcubic.continuitycamera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.continuitycamera.utils.CameraSave;
import com.mobile.cloudcubic.continuitycamera.utils.WaterMarkConfigureInputUtils;
import com.mobile.cloudcubic.continuitycamera.utils.WaterMarkEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.ArrayList;
import java.util.List;

/**
 * @作用：连续拍照水印设置
 */
public class WaterMarkConfigureActivity extends BaseActivity {
    /**
     * Kept so onDestroy can unregister the same receiver instance.
     */
    private BroadReceiver broad;
    /**
     * Shared by reference with ConfigureAdapter as its lists field and changed by Bind,
     * onCheckedChanged and BroadReceiver; a row's index in the list is its adapter position.
     */
    private List<WaterMarkEntity> checklist = new ArrayList<>();
    private ConfigureAdapter mAdapter;
    private RecyclerViewRelease mListView;
    /**
     * Bound to the looper of the thread that creates the activity and used only to delay hiding
     * the keyboard.
     */
    private Handler handler = new Handler(Looper.myLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // 注册广播
        broad = new BroadReceiver();
        // The receiver is registered not exported on all versions, so other apps cannot deliver
        // "updateWaterMark" to it.
        ContextCompat.registerReceiver(this, broad, new IntentFilter("updateWaterMark"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // 适配器
        mListView = findViewById(R.id.recycler_refresh);
        mListView.setNestedScrollingEnabled(false);
        mListView.setLinearLayoutManager(this);
        // A loading error is only logged, so the screen still opens with whatever entries were
        // added before the failure, possibly none.
        try {
            //获取水印数据
            new CameraSave().getWaterMarkDataBase(this, checklist, 0);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Created after loading, so the first layout already shows the stored entries.
        mAdapter = new ConfigureAdapter(this, checklist);
        mListView.setAdapter(mAdapter);
    }

    //请求水印标题
    private void getData() {
        setLoadingDiaLog(true);
        String request_URL = "https://" + SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode") + ".service-host.example/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=app&controller=smodule&userInfo="
                + SharePreferencesUtils.getBasePreferencesInteger(this, "innerUserId");
        // 355 is the request code that onSuccess matches to send the reply to Bind.
        _Volley().volleyStringRequest_GET(request_URL, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.continuitycamera_continutitycamera_watermarkconfigure_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Replies are routed by request code: 355 fills the list, and 20872 confirms a save,
        // returns result 355 and closes the screen; any status other than 200 shows the server's
        // msg instead.
        if (355 == code) {
            JSONObject json = Utils.jsonIsTrue(result);
            int status = json.getIntValue("status");
            if (status == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (20872 == code) {
            JSONObject json = Utils.jsonIsTrue(result);
            int status = json.getIntValue("status");
            if (status == 200) {
                ToastUtils.showShortCenterToast(this, "保存成功");
                // Result code 355 with an empty Intent tells the caller only that the save
                // succeeded.
                setResult(355, new Intent());
                finish();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, final int code) {
        setLoadingDiaLog(false);
        // The loading dialog is closed before the failure is handed off, so it never stays on
        // screen.
        Config.setRequestFailure(this, obj);
    }

    private void Bind(String result) {
        // Expects an object whose "data" holds a "rows" array of {id, name} items; a missing array
        // adds nothing, null items are skipped, and new entries are appended after those already
        // in checklist.
        JSONObject json = JSON.parseObject(result);
        JSONObject jsonData = JSON.parseObject(json.getString("data"));
        JSONArray jsonArray = JSON.parseArray(jsonData.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject json_item = jsonArray.getJSONObject(i);
                if (json_item != null) {
                    WaterMarkEntity entity = new WaterMarkEntity();
                    entity.id = json_item.getIntValue("id");
                    entity.name = json_item.getString("name");
                    checklist.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String setTitleString() {
        return "水印设置";
    }

    /**
     * Acts as the click listener for each row's tap area and the checked-change listener for each
     * switch, taking the row index from the view's tag in both cases.
     */
    private class ConfigureAdapter extends RecycleAdapter implements CompoundButton.OnCheckedChangeListener {
        private List<WaterMarkEntity> lists;
        private Activity mContext;

        public ConfigureAdapter(Activity context, List<WaterMarkEntity> general) {
            super(context, general);
            this.mContext = context;
            this.lists = general;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new ViewHolder(inflate(R.layout.continuitycamera_continutitycamera_watermarkconfigure_item, parent));
        }

        @Override
        protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, int viewType) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // With recycling off, a holder stays tied to the row it was first bound to, which the
            // switch tag check below depends on.
            holder.setIsRecyclable(false);// 禁止重用
            holder.name.setText(lists.get(position).name);
            holder.content.setText(lists.get(position).content);
            // Pressing the handle starts a drag through the list's ItemTouchHelper and vibrates
            // for 70 ms, with any error only logged; returning false lets the touch reach other
            // handlers.
            holder.editorSortView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        try {
                            mListView.getItemTouchHelper().startDrag(holder);
                            Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vib.vibrate(70);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });
            // On first bind the tag is null, giving -1, so row 0 sets up its switch and stores tag
            // 0; a later bind of row 0 on the same holder skips this block and leaves the switch
            // as the user set it.
            int tag = holder.hideSw.getTag() == null ? -1 : (int) holder.hideSw.getTag();
            if (position != tag) {
                // The listener is removed first so that restoring the switch from isCheck does not
                // run onCheckedChanged and flip the stored flag.
                holder.hideSw.setOnCheckedChangeListener(null);
                holder.editorSortView.setVisibility(View.VISIBLE);
                holder.hideSw.setBackgroundResource(R.drawable.ios8_btn);
                holder.hideSw.setClickable(true);
                holder.hideSw.setEnabled(true);
                // isCheck 1 means on, 2 means fixed on, with the switch greyed out and the sort
                // handle hidden, and any other value means off.
                if (lists.get(position).isCheck == 1) {
                    holder.hideSw.setChecked(true);
                } else if (lists.get(position).isCheck == 2) {//固定已启用的水印
                    holder.hideSw.setClickable(false);
                    holder.hideSw.setEnabled(false);
                    holder.hideSw.setChecked(true);
                    holder.hideSw.setBackgroundResource(R.mipmap.icon_swtich_disable);
                    holder.editorSortView.setVisibility(View.INVISIBLE);
                } else {
                    holder.hideSw.setChecked(false);
                }
                holder.hideSw.setOnCheckedChangeListener(this);// 注册监听
                // The tag is the row index that onCheckedChanged reads back.
                holder.hideSw.setTag(position);
            }
            // The logo row reads the preference whose key ends in 4, and a value of 0 shows its
            // switch off; since the listener is already attached here, turning the switch off runs
            // onCheckedChanged.
            if (lists.get(position).name.equals("logo")) {//固定logo
                if (SharePreferencesUtils.getBasePreferencesInteger(mContext, "permission_params_isShow_ContinuityCameraWaterMarkTitleContent4") == 0) {
                    holder.hideSw.setChecked(false);
                    holder.hideSw.setBackgroundResource(R.drawable.ios8_btn);
                }
                holder.editorSortView.setVisibility(View.INVISIBLE);
            }

            // The row index is stored for onClick, which cannot get the position any other way.
            holder.view_click.setTag(position);
            holder.view_click.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (lists.get((int) view.getTag()).isCheck != 2 && !lists.get((int) view.getTag()).name.equals("logo")) {//固定已启用的水印,灰色状态是不可编辑的,logo不可编辑
                // Gives the input dialog the entity from checklist together with its row index.
                WaterMarkConfigureInputUtils input = new WaterMarkConfigureInputUtils(mContext).builder().getShareDialog(checklist.get((int) view.getTag()), (int) view.getTag());
                input.show();
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int tag = (int) buttonView.getTag();
            // Toggles the stored flag instead of using isChecked: 1 becomes 0 and any other value
            // becomes 1, and the entity is changed in place. For example, id 3 writes its flag
            // under the key ending "TitleContent3".
            if (lists.get(tag).isCheck == 1) {
                WaterMarkEntity enity = lists.get(tag);
                enity.isCheck = 0;
                lists.set(tag, enity);
                try {
                    SharePreferencesUtils.setBasePreferencesInteger(mContext, "permission_params_isShow_ContinuityCameraWaterMarkTitleContent" + enity.id, enity.isCheck);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                WaterMarkEntity enity = lists.get(tag);
                enity.isCheck = 1;
                lists.set(tag, enity);
                try {
                    SharePreferencesUtils.setBasePreferencesInteger(mContext, "permission_params_isShow_ContinuityCameraWaterMarkTitleContent" + enity.id, enity.isCheck);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            View editorSortView;
            TextView content;
            public ToggleButton hideSw;
            View view_click;

            public ViewHolder(View convertView) {
                super(convertView);
                // 控件绑定
                name = convertView.findViewById(R.id.title_tx);
                content = convertView.findViewById(R.id.content_tx);
                editorSortView = convertView.findViewById(R.id.editor_sort_view);
                view_click = convertView.findViewById(R.id.view_click);
                hideSw = convertView.findViewById(R.id.open_hide_sw);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; skipping it would leave the receiver registered
        // after the activity is gone.
        unregisterReceiver(broad);
    }

    private class BroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("updateWaterMark".equals(intent.getAction())) {
                // A missing position defaults to 0, and the bounds and type checks drop a
                // broadcast with a bad index or a wrong entity before checklist is touched.
                int position = intent.getIntExtra("position", 0);
                Object entity = intent.getSerializableExtra("entity");
                if (position < 0 || position >= checklist.size() || !(entity instanceof WaterMarkEntity)) {
                    return;
                }
                checklist.set(position, (WaterMarkEntity) entity);
                // Only ids above 0 are stored: id 5 writes its name and content under the title
                // and content keys ending in 5, while rows with id 0 or less change only in
                // memory.
                if (checklist.get(intent.getIntExtra("position", 0)).id > 0) {
                    SharePreferencesUtils.setBasePreferencesStrGroup(
                            WaterMarkConfigureActivity.this,
                            new String[]{
                                    "permission_params_ContinuityCameraWaterMarkTitle"
                                            + checklist.get(intent.getIntExtra("position", 0)).id,
                                    "permission_params_ContinuityCameraWaterMarkContent"
                                            + checklist.get(intent.getIntExtra("position", 0)).id},
                            new String[]{
                                    checklist.get(intent.getIntExtra("position", 0)).name,
                                    checklist.get(intent.getIntExtra("position", 0)).content});
                }
                // Rows are refreshed, but a holder that has already set up its switch keeps that
                // switch state, because of the tag check in onBindViewHolder.
                mAdapter.notifyDataSetChanged();
                // 延时隐藏键盘
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // The 100 ms delay lets the editing dialog's input close first;
                        // peekDecorView returns null when the window has no decor yet, so the hide
                        // call is skipped in that case.
                        if (imm.isActive()) {
                            View p = getWindow().peekDecorView();
                            if (null != p) {
                                imm.hideSoftInputFromWindow(p.getWindowToken(), 0);
                            }
                        }
                    }
                }, 100);
            }
        }

    }

}
