/*
 * Builds a searchable list of cities for the user to pick from. onCreate fills allCities from the
 * saved located city, if any, and from a string-array resource of "pinyin|name" items, then copies
 * everything into shown, which CityAdapter renders. Typing in the search box rebuilds shown
 * through afterTextChanged. Tapping a row saves that city's name, posts a "city" event on EventBus
 * and closes. Each entry is a two-element array with the pinyin key first and the display name
 * second, and the first letter of the key drives the group headers.
 */
package com.mobile.cloudcubic.home.city;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 城市选择：定位城市、热门城市与按拼音首字母分组的城市；选中的城市存入 cloudcity/citys，
 * 并发出 "city" 事件，首页 (FragmentHome.onEventBackgroundThread) 据此显示
 */
public class CityPickerActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {

    /** 每行：拼音(0 开头为定位城市, 1 开头为热门)、城市名 */
    private final List<String[]> allCities = new ArrayList<>();
    /**
     * Rows currently displayed; adapter positions and onItemClick index this list, not allCities.
     */
    private final List<String[]> shown = new ArrayList<>();
    private CityAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_city_citypicker_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The located city from base preferences goes first under key "0" with 市 removed, e.g. a
        // stored 广州市 becomes 广州.
        String located = SharePreferencesUtils.getBasePreferencesStr(this, "city");
        if (!TextUtils.isEmpty(located)) {
            allCities.add(new String[]{"0", located.replace("市", "")});
        }
        for (String item : getResources().getStringArray(R.array.city_picker_cities)) {
            // The literal pipe is escaped because split takes a regex, so "a|b" becomes {"a",
            // "b"}. Every item must contain a pipe, because the filter and adapter read index 1
            // for the name.
            allCities.add(item.split("\\|"));
        }
        // Nothing is filtered at first, so shown mirrors allCities.
        shown.addAll(allCities);
        ListView list = (ListView) findViewById(R.id.listview_all_city);
        adapter = new CityAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        ((EditText) findViewById(R.id.city_ed)).addTextChangedListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice goes to the "cloudcity" preferences file under "citys", which is separate
        // from the base preferences the located city is read from. commit writes synchronously, so
        // the value is stored before the event is posted.
        SharedPreferences.Editor editor = getSharedPreferences("cloudcity", MODE_PRIVATE).edit();
        editor.putString("citys", shown.get(position)[1]);
        editor.commit();
        EventBus.getDefault().post("city");
        finish();
    }

    /** 按城市名或拼音筛选；筛选时不列定位与热门 */
    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed and lowercased so that typed capitals still match lowercase pinyin
        // keys; Chinese names are unaffected.
        String key = s.toString().trim().toLowerCase();
        shown.clear();
        for (String[] city : allCities) {
            // Keys beginning with 0 (located) or 1 (hot) mark grouped entries, which are listed
            // only while the box is empty.
            boolean grouped = city[0].startsWith("0") || city[0].startsWith("1");
            // && binds tighter than ||, so this reads: empty key, or an ungrouped city whose name
            // contains the key or whose pinyin starts with it. For example, key "gu" keeps an
            // entry keyed "guangzhou" but not one keyed "1guangzhou".
            if (key.length() == 0 || !grouped && (city[1].contains(key) || city[0].startsWith(key))) {
                shown.add(city);
            }
        }
        // Without this the ListView keeps drawing the old rows, and its positions would no longer
        // match shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Reads the outer shown list directly, so it holds no copy of the data.
     */
    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CityPickerActivity.this).inflate(R.layout.home_city_citypicker_item, parent, false);
            }
            TextView letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            TextView name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
            // 与上一行首字母不同时显示分组标题
            String current = PinyinUtils.getFirstLetter(shown.get(position)[0]);
            String previous = position > 0 ? PinyinUtils.getFirstLetter(shown.get(position - 1)[0]) : "";
            // Visibility is set on every bind because a recycled row keeps its previous state. The
            // first row compares against an empty string.
            letter.setVisibility(current.equals(previous) ? View.GONE : View.VISIBLE);
            letter.setText(current);
            name.setText(shown.get(position)[1]);
            return convertView;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "选择城市";
    }
}
