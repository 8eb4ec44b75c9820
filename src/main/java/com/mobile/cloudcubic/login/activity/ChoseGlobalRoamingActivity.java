/*
 * Shows a selectable list of countries and regions with their dialling codes, and returns the
 * chosen code to the caller. onCreate wires the list view and the side letter bar to one shared
 * list and one shared letter-index map. _getDataBind then fills the list from the
 * GlobalRoamingUtils JSON and derives a pinyin key for each entry. MyAsync sorts a copy by that
 * key on a background thread, records where each letter starts, prepends the common entries from
 * getChina and shifts those start indexes to match. Tapping a row sends its '+'-prefixed code back
 * as the "global" extra with result code 256.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.login.apapter.ChoseGlobalRoamingAdapter;
import com.mobile.cloudcubic.login.utils.GlobalLetterBar;
import com.mobile.cloudcubic.login.utils.GlobalRoaming;
import com.mobile.cloudcubic.login.utils.GlobalRoamingUtils;
import com.mobile.cloudcubic.utils.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//全球通区域选择(国际漫游)
public class ChoseGlobalRoamingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Maps each section letter to the list position of its first row; it is filled after sorting
     * and then shifted past the prepended common rows.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<String, Integer>();//右侧字母导航
    /**
     * The same list object is given to the adapter at construction and is later refilled in place
     * rather than replaced.
     */
    private List<GlobalRoaming> mList = new ArrayList<GlobalRoaming>(); //文件全部数据

    private ListView mListView;
    private ChoseGlobalRoamingAdapter mCopyAdapter;
    private GlobalLetterBar mLetterBar;
    private CharacterParser characterParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        _getDataBind();
    }

    //初始化控件
    private void initView() {
        characterParser = CharacterParser.getInstance();
        mListView = (ListView) findViewById(R.id.listview_all_city);
        TextView tv_letter_overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tv_letter_overlay);
        mLetterBar.setOnLetterChangedListener(new GlobalLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Jumps the list to the row the adapter reports for the touched letter.
                int position = mCopyAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        // The adapter is built while mList and letterIndexes are still empty; they are filled
        // later and announced through notifyDataSetChanged.
        mCopyAdapter = new ChoseGlobalRoamingAdapter(this, mList, letterIndexes);
        mListView.setAdapter(mCopyAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onSuccess(String resultCallback, int requestCode) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object resultCallback, int requestCode) {
        setLoadingDiaLog(false);
        // Both callbacks hide the loading dialog; only a failure also passes its payload to
        // Config.setRequestFailure.
        Config.setRequestFailure(this, resultCallback);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_choseglobalroaming_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "选择国家和地区";
    }

    public void _getDataBind() {
        // If parsing yields null, no entries are added, but MyAsync still runs on the empty list.
        JSONArray jsonList = JSON.parseArray(new GlobalRoamingUtils().getRoaming());
        if (jsonList != null) {
            for (int i = 0; i < jsonList.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(jsonList.get(i).toString());
                if (jsonObject != null) {
                    GlobalRoaming mRoaming = new GlobalRoaming();
                    mRoaming.en = jsonObject.getString("en");
                    mRoaming.zh = jsonObject.getString("zh");
                    // Names containing 斐济 or 瑙鲁 get a fixed pinyin key instead of the parser's
                    // output, which decides where they sort.
                    if (mRoaming.zh.contains("斐济")) {
                        mRoaming.pinyin = "fiji";
                    } else if (mRoaming.zh.contains("瑙鲁")) {
                        mRoaming.pinyin = "nauru";
                    } else {
                        String str = jsonObject.getString("zh");
                        mRoaming.pinyin = characterParser.getSelling(str);//获取汉字的拼音
                    }
                    // The leading '+' is stored here, so this exact string is what the caller
                    // receives.
                    mRoaming.code = "+" + jsonObject.getString("code");
                    mList.add(mRoaming);
                }
            }
        }
        // Sorting starts only after every entry has been added, so MyAsync works on the complete
        // list.
        new MyAsync().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        Intent intent = new Intent();
        // position indexes mList directly, so the row order must match mList, including the common
        // rows at the top.
        intent.putExtra("global", mList.get(position).code);
        setResult(256, intent);
        finish();
    }

    //自定义比较器
    private class PinyinComparator implements Comparator<GlobalRoaming> {
        @Override
        public int compare(GlobalRoaming arg0, GlobalRoaming arg1) {
            // Plain String.compareTo on pinyin, so the order is by character code and is
            // case-sensitive.
            return arg0.pinyin.compareTo(arg1.pinyin);
        }
    }

    // 排序并加载常用国家
    class MyAsync extends AsyncTask<Integer, Void, Object> {
        @Override
        protected Object doInBackground(Integer... params) {
            PinyinComparator pinyinComparator = new PinyinComparator();
            // Sorts a copy so the list held by the adapter is not rearranged off the main thread.
            List<GlobalRoaming> sorted = new ArrayList<GlobalRoaming>(mList);
            Collections.sort(sorted, pinyinComparator);
            return sorted;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            mList.clear();
            mList.addAll((List<GlobalRoaming>) o);
            // Stores the first index of each run of equal letters; if the first three rows yield
            // A, A, B, the map gets A→0 and B→2.
            for (int i = 0; i < mList.size(); i++) {
                String letter = PinyinUtils.getCopyLetter2(mList.get(i).pinyin, mList.get(i).zh);
                String preLetter = (i - 1 >= 0) ? PinyinUtils.getCopyLetter2(mList.get(i - 1).pinyin, mList.get(i).zh) : "";
                if (!TextUtils.equals(letter, preLetter)) {
                    letterIndexes.put(letter, i);//存放
                }
            }
            // Each common entry is inserted at index 0, so the entries end up above the sorted
            // list in the reverse of their JSON order. Their pinyin is 常 rather than a real key.
            JSONArray jsonList = JSON.parseArray(new GlobalRoamingUtils().getChina());
            int common = 0;
            if (jsonList != null) {
                for (int i = 0; i < jsonList.size(); i++) {
                    JSONObject jsonObject = JSON.parseObject(jsonList.get(i).toString());
                    if (jsonObject != null) {
                        GlobalRoaming mRoaming = new GlobalRoaming();
                        mRoaming.en = jsonObject.getString("en");
                        mRoaming.zh = jsonObject.getString("zh");
                        mRoaming.pinyin = "常";
                        mRoaming.code = "+" + jsonObject.getString("code");
                        mList.add(0, mRoaming);
                        common++;
                    }
                }
            }
            // Every stored start index moves down by the number of prepended rows; with 2 common
            // entries, B→2 becomes B→4.
            for (Map.Entry<String, Integer> entry : letterIndexes.entrySet()) {
                entry.setValue(entry.getValue() + common);
            }
            mCopyAdapter.notifyDataSetChanged();
        }

    }

}
