/*
 * Lists people who are not yet friends and lets the user search them by name, shown in an
 * alphabetic list with a letter side bar. onCreate sends the first request, and each search sends
 * another to the same initData. Every reply goes onSuccess → Bind → initSort → filledData. That
 * path builds PeopleModel objects, then converts them into SortModel objects carrying a first
 * letter. It sorts those with PinyinComparator and installs a new SortAdapter. Tapping a row sends
 * that SortModel in a Bundle to AddFriendActivity.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.im.sort.PinyinComparator;
import com.mobile.cloudcubic.im.sort.SideBar;
import com.mobile.cloudcubic.im.sort.SortAdapter;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendSearchActivity extends BaseActivity {

    private ListView openy_list;// 好友列表
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    /**
     * The sorted list behind the current adapter; item clicks index into it, so it must be the
     * same list the adapter shows.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    private final int LIST_CODE = 291;
    /**
     * Bundle key under which the tapped SortModel is sent; public static so other classes can use
     * the same string.
     */
    public static String key = "cloud";

    private SearchView searchView;
    /**
     * Rebuilt from scratch in every Bind, so results from an earlier search never mix into a new
     * one.
     */
    private List<PeopleModel> PeopleModellist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入好友名称");
        searchView.setHintImage(R.drawable.serach1);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        openy_list = (ListView) findViewById(R.id.openy_list);

        SharedPreferences sp=getSharedPreferences("cloudiomain",MODE_PRIVATE);
        boolean isdio = sp.getBoolean("isdio", false);
        // The loading dialog is only shown for this first load; searches send their request
        // without it, and onSuccess hides it either way.
        setLoadingDiaLog(true);
        if (isdio)
        {
            initData(Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx?action=showstrangerlistnew");
        }
        else
        {
            initData(Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx?action=showstrangerlistnew");
        }

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Literal "&keyword=" text is removed from the input before it is URI-encoded, so
                // typing "&keyword=li" searches for "li".
                initData(Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx?action=searchstranger&&param=" + Uri.encode(editcon.replace("&keyword=", "")));
            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.im_search_main);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String str, int requestCode) {
        setLoadingDiaLog(false);
        Bind(str);
    }

    @Override
    public void onFailure(Object str, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,str);
    }

    @Override
    protected String setTitleString() {
        return "查找好友";
    }

    /**
     * Runs on every reply that has a rows array. It re-registers both listeners and replaces the
     * adapter each time, instead of updating the old one.
     */
    private void initSort(List<PeopleModel> dates) {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Looks up the first row whose section matches the touched letter; -1 means no row
                // has it, so the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    openy_list.setSelection(position);
                }
            }
        });

        openy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid only because the adapter was built from this exact sorted list in the same
                // order.
                SortModel model = SourceDateList.get(position);

                Bundle bundle = new Bundle();
                // Sent as Serializable, so the receiver gets a copy of the model through the
                // Intent.
                bundle.putSerializable(key, model);
                Intent intent = new Intent(FriendSearchActivity.this, AddFriendActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);//跳转

            }
        });

        SourceDateList = filledData(dates);
        // The list is sorted once filledData has set each letter, so rows follow
        // PinyinComparator's order.
        Collections.sort(SourceDateList, pinyinComparator);
        Collections.sort(SourceDateList, pinyinComparator);

        adapter = new SortAdapter(this, SourceDateList);
        openy_list.setAdapter(adapter);
    }

    /**
     * Copies each PeopleModel field by field; name and realname both take realname, and peopleid
     * comes from getid.
     */
    private List<SortModel> filledData(List<PeopleModel> date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setname(date.get(i).getrealname());
            sortModel.setrealname(date.get(i).getrealname());
            sortModel.setavatars(date.get(i).getavatars());
            sortModel.setpeopleid(date.get(i).getid());
            sortModel.setMessage(date.get(i).getMessage());
            sortModel.setsecusername(date.get(i).getsecusername());
            sortModel.setsignature(date.get(i).getsignature());
            sortModel.settype(date.get(i).gettype());
            sortModel.setusername(date.get(i).getusername());
            // The name's spelling comes from CharacterParser, and only its first character is kept
            // and upper-cased; "zhang" gives "Z".
            String pinyin = characterParser.getSelling(date.get(i).getrealname());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // Any first character outside A–Z, such as "1", files the person under "#".
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    private void initData(String url) {
        // Only sends the GET; the result comes back through onSuccess or onFailure with LIST_CODE.
        _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
    }

    //绑定list
    public void Bind(String json) {
        // The result must be non-null here; obj is dereferenced without a check.
        JSONObject obj = Utils.jsonIsTrue(json);
        PeopleModellist = new ArrayList<PeopleModel>();
        Log.d("bingjson",json+"bingjson");
        if (obj.getIntValue("status") == 200) {
            JSONArray rows = obj.getJSONArray("rows");
            Log.d("rows",rows+"rows");

            // A null rows leaves the previous adapter and list on screen, while an empty array
            // runs initSort and shows an empty list.
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject row = JSON.parseObject(rows.get(i).toString());
                    Log.d("obj.getIntValue()",row.getIntValue("id")+"rows");
                    PeopleModel item = new PeopleModel();
                    item.setid(row.getIntValue("id"));
                    item.settype(row.getString("type"));
                    item.setMessage(row.getString("Message"));
                    item.setrealname(row.getString("realname"));
                    item.setavatars(row.getString("avatars"));
                    item.setusername(row.getString("username"));
                    item.setsecusername(row.getString("secusername"));
                    PeopleModellist.add(item);
                }
                initSort(PeopleModellist);
            }
            // The side bar appears only for 20 or more people; 19 results hide it, 20 show it. A
            // null rows counts as zero.
            if (PeopleModellist.size()<20){
                sideBar.setVisibility(View.GONE);
            } else {
                sideBar.setVisibility(View.VISIBLE);
            }
        } else {
            // A non-200 status keeps whatever list was shown and only alerts the server's "msg".
            DialogBox.alert(this, obj.getString("msg"));
        }

    }
}
