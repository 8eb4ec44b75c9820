/*
 * Shows a fixed, numbered list of feature notes for one release. onCreate fills the list, adds a
 * "1."-style prefix to each entry in place, and gives it to an inner adapter. The adapter inflates
 * one row layout per item and reuses rows through a ViewHolder. The HTTP callbacks are empty
 * because the screen makes no requests.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b> 版本功能介绍<br>
 */
public class VersionUpdateIntroduceActivity extends BaseActivity {

    private ListViewScroll gencenter_list;
    /**
     * After onCreate each entry already carries its number prefix.
     */
    private List<String> funCtion = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListViewScroll) this.findViewById(R.id.gencenter_list);

        funCtion.add("优化审批签到上传图片。");
        funCtion.add("客户详情分配人员添加辅助业务员设计师分配。");
        funCtion.add("上下班打卡添加统计模块。");
        funCtion.add("修复已知BUG。");

        // Replaces each entry with its 1-based number, e.g. index 0 "优化审批签到上传图片。" becomes
        // "1.优化审批签到上传图片。".
        for (int i = 0; i < funCtion.size(); i++) {
            funCtion.set(i, (i + 1) + "." + funCtion.get(i));
        }
        gencenter_list.setAdapter(new VersionUpdateIntroduceAdapter(this, funCtion,
                R.layout.mine_function_text_item));

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_versionupdateintroduce_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 重写基类方法
     */
    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 重写基类方法
     */
    @Override
    protected String setTitleString() {
        return "3.9.9版本功能介绍";
    }

    @Override
    public void onSuccess(String content, int requestCode) {

    }

    @Override
    public void onFailure(Object lintener, int setTag) {

    }

    /**
     * 功能介绍列表适配器
     */
    private class VersionUpdateIntroduceAdapter extends BaseAdapter {

        /**
         * Keeps the caller's list itself, not a copy.
         */
        private List<String> cohe;
        private int resourceId;
        private LayoutInflater inflater;

        public VersionUpdateIntroduceAdapter(Context context, List<String> list, int layout) {
            cohe = list;
            resourceId = layout;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return cohe.size();
        }

        @Override
        public Object getItem(int position) {
            return cohe.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because the rows have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder vh;
            TextView cohetitle_tx;
            // A new row is inflated without a parent and its TextView is cached in a ViewHolder
            // tag; recycled rows read it back to skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                cohetitle_tx = (TextView) convertView.findViewById(R.id.func_tx);
                ViewHolder viewHolder = new ViewHolder(cohetitle_tx);
                convertView.setTag(viewHolder); // 绑定ViewHolder对象
            } else {
                vh = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
                cohetitle_tx = vh.cohetitle_tx;
            }
            // Concatenating with "" turns the Object item into text.
            cohetitle_tx.setText("" + getItem(position));
            return convertView;
        }

        class ViewHolder {
            TextView cohetitle_tx;

            public ViewHolder(TextView cohetitle_tx) {
                this.cohetitle_tx = cohetitle_tx;
            }
        }

    }
}
