/*
 * Shows a grid of 45 form icons named "icon01" to "icon45". Each name is resolved to a drawable of
 * the same name in this app's package, and the launcher icon is used when no drawable matches.
 * Tapping an icon returns its name, not a resource id, under "iconStr" with result code 1848.
 */
package com.mobile.cloudcubic.free.process;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单图标
 */
public class CheckFormIconActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Icon names in display order. The grid position indexes this list in onItemClick.
     */
    private ArrayList<String> mIconList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        GridView gridView = (GridView) findViewById(R.id.formicon_list);
        if (mIconList == null) {
            mIconList = new ArrayList<>();
        }
        // Zero-pads single digits. Example: i = 8 gives "icon09" and i = 9 gives "icon10", so the
        // last entry, at i = 44, is "icon45".
        for (int i = 0; i < 45; i++) {
            if (i < 9) {
                mIconList.add("icon0" + (i + 1));
            } else {
                mIconList.add("icon" + (i + 1));
            }
        }
        FormIconAdapter adapter = new FormIconAdapter(this, mIconList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the name list when the screen is destroyed.
        mIconList.clear();
        mIconList = null;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkformicon_activity);
    }

    @Override
    protected String setTitleString() {
        return "表单图标";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Left empty, because selection is returned from onItemClick.
     */
    @Override
    protected void onIntentClick(View view) {
    }

    /**
     * Grid adapter over the shared name list. Item ids are just positions.
     */
    private class FormIconAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public FormIconAdapter(Activity context, List<String> general) {
            this.mContext = context;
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
            ViewHolder holder = null;
            // Sizing is applied only when a cell is first inflated: the cell is set to getUISize
            // 0.2 on both sides and the image to 0.15. Recycled views reuse the ViewHolder.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.free_process_checkformicon_item, null);
                holder = new ViewHolder();
                holder.iconRela = (RelativeLayout) view.findViewById(R.id.icon_rela);
                holder.icon = (ImageView) view.findViewById(R.id.form_icon_img);

                DynamicView.dynamicSizeLinear(Utils.getUISize(mContext, 0.2), Utils.getUISize(mContext, 0.2), holder.iconRela);
                DynamicView.dynamicSizeRela(Utils.getUISize(mContext, 0.15), Utils.getUISize(mContext, 0.15), holder.icon);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Drawable iconDrabale;
            try {
                // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
                // Resources.NotFoundException, which the catch turns into the launcher icon.
                int res_one = mContext.getResources().getIdentifier(general.get(i), "drawable", ProjectDisUtils.getPackName());
                iconDrabale = mContext.getResources().getDrawable(res_one);
            } catch (Exception e) {
                int res_one = mContext.getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName());
                iconDrabale = mContext.getResources().getDrawable(res_one);
            }
            holder.icon.setImageDrawable(iconDrabale);
            return view;
        }

        class ViewHolder {
            public RelativeLayout iconRela;
            public ImageView icon;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
    }

    /**
     * 当请求失败时调用
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Returns the icon's name string, not a drawable id, so the caller must resolve it again
        // by name.
        intent.putExtra("iconStr", mIconList.get(position));
        setResult(1848, intent);
        finish();
    }
}
