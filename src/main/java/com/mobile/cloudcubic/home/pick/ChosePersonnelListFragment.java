/*
 * Shows a project's people as a letter-indexed list from which the user picks one person or
 * several, and reports each pick to the hosting screen by broadcast. The arguments from
 * newInstance build the request URL and decide which adapter is used: the multi-select
 * PersonnelListAdapter or the single-choice XzPersonAdapter. Whichever adapter is created is
 * handed mList, letterIndexes and sections, and these are refilled after each GET answer with flag
 * 355. Picks go out as "mSelected" broadcasts, and an incoming "mSelectedList" broadcast replaces
 * the local selection and checks the matching rows. When isCopyUser is 1, a long press offers to
 * set or cancel a default copy recipient through a POST with flag 732; when that succeeds, the
 * list is requested again.
 */
package com.mobile.cloudcubic.home.pick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.XzPersonAdapter;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the network callback for every request it sends (onSuccess/onFailure, told apart by
 * flag) and as the click listener of whichever list adapter is created.
 */
public class ChosePersonnelListFragment extends SingleBaseFragment implements HttpManagerIn, PersonnelListAdapter.OnCopyClickListener, XzPersonAdapter.OnCopyClickListener {

    private ListView mListView;
    private CopyLetterBar mLetterBar;
    /**
     * Rows shown by the adapter; it is filled in place, so the instance handed to the adapter in
     * initView stays the one being changed.
     */
    private List<Plan> mList = new ArrayList<>();
    /**
     * People already chosen, matched against rows by both id and type; starts from the arguments
     * and is replaced by the receiver.
     */
    private ArrayList<Plan> mSelectedList = new ArrayList<>();
    /**
     * First list position of each index letter, read by the adapters when the letter bar jumps.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    /**
     * Holds the index letter at the first row of each letter group and null at the other rows; it
     * is rebuilt with the list's length after each load.
     */
    private String[] sections;
    private PersonnelListAdapter mCopyAdapter;
    private XzPersonAdapter mCopySingleAdapter;
    private boolean isMultiple;
    /**
     * Checked state per list position, shared with PersonnelListAdapter; positions shift whenever
     * mList is rebuilt.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * Picked people keyed by id in insertion order, so their avatars appear in the order they were
     * added.
     */
    private LinkedHashMap<String, Plan> planMaps = new LinkedHashMap<>();
    /**
     * Guards onDestroy so it only unregisters a receiver that regFilter actually registered.
     */
    private boolean isRegrise;
    private SearchView searchView;
    private int projectId;
    private int noCheckTab;
    private int noCheckGYS;
    private int type = 0;
    /**
     * Base query for the people list; search appends a keyword to it, and the reload after a
     * default change reuses it unchanged.
     */
    private String dataUrl = "";
    /**
     * Set to 1 before a request whose answer must replace the list rather than be appended to it;
     * the parse methods reset it to 0.
     */
    private int isSearch;
    private int isCopyUser;//0：不能长按设置默认抄送  1：可以  不传值默认为0
    /**
     * Row under the open popup, kept so the dismiss listener can restore its white background.
     */
    private View itemView;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments there is no URL to build, so the screen shows a toast and closes
        // before any view setup or receiver registration.
        View view = inflater.inflate(R.layout.home_pick_chosepersonnellist_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            projectId = bundle.getInt("projectId");
            noCheckTab = bundle.getInt("noCheckTab");
            noCheckGYS = bundle.getInt("noCheckGYS");
            isCopyUser = bundle.getInt("isCopyUser");
            isMultiple = bundle.getBoolean("isMultiple");
            // The keys read here must match the ones newInstance writes; a missing list falls back
            // to an empty one so later loops need no null checks.
            mSelectedList = (ArrayList<Plan>) bundle.getSerializable("mSelectedList");
            if (mSelectedList == null) {
                mSelectedList = new ArrayList<>();
            }
        } else {
            ToastUtils.showShortCenterToast(getContext(), "数据有误，请重新打开");
            getActivity().finish();
            return view;
        }
        initView(view);
        // Registered before any request is sent, so a selection broadcast that arrives during
        // loading is not lost.
        regFilter();
        dataUrl = "/newmobilehandle/projectdynamic.ashx?action=personliablev1&projectId=" + projectId + "&type=" + type + "&notgr=" + noCheckTab + "&notgys=" + noCheckGYS + "&isCopyUser=" + isCopyUser;

        // Types 0 and 4 load as soon as the view is built, and executeLoad below skips them so
        // each type is requested exactly once.
        if (type == 0 || type == 4) {
            setLoadingDiaLog(true);
            HttpClientManager.getInstance().volleyRequest_GET(dataUrl, 355, this);
        }
        return view;
    }

    @Override
    protected void executeLoad() {
        // Types 0 and 4 are skipped here because onCreate has already requested them.
        if (type != 0 && type != 4) {
            setLoadingDiaLog(true);
            HttpClientManager.getInstance().volleyRequest_GET(dataUrl, 355, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered would throw, hence the flag.
        if (isRegrise) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the local selection with the list sent in the broadcast, then marks every
            // selected entry found in mList as checked.
            if (intent.getAction().equals("mSelectedList")) {
                mSelectedList.clear();
                mSelectedList.addAll((ArrayList<Plan>) intent.getSerializableExtra("mSelectedList"));
                for (int i = 0; i < mSelectedList.size(); i++) {
                    for (int j = 0; j < mList.size(); j++) {
                        // A row matches only when both id and type are equal, so two people who
                        // share an id but have different types stay apart.
                        if (mList.get(j).getId() == mSelectedList.get(i).getId()
                                && TextUtils.equals(mList.get(j).getType(), mSelectedList.get(i).getType())) {
                            Plan mPlan = mList.get(j);
                            mPlan.setIsCheked(1);
                            mList.set(j, mPlan);
                            isSelected.put(j, true);
                            break;
                        }
                    }
                }
                // The "↑" placeholder row at position 0 (put there by the adapter and by a search
                // reload), when present, is left out of the total; for example 11 rows with a
                // placeholder and 10 selected sets the select-all state.
                if (mList.size() - placeholderCount() == mSelectedList.size()) {
                    mCopyAdapter.setChecked(true);
                } else {
                    mCopyAdapter.setChecked(false);
                }
                mCopyAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Listens for the "mSelectedList" action only; RECEIVER_NOT_EXPORTED limits delivery to
     * broadcasts from this app.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("mSelectedList");
        ContextCompat.registerReceiver(getActivity(), mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRegrise = true;
    }

    private int placeholderCount() {
        // Recognises the row that a search reload inserts, which has id 0 and pinyin "↑", only
        // when it sits at position 0.
        return !mList.isEmpty() && mList.get(0).getId() == 0 && "↑".equals(mList.get(0).getPinyin()) ? 1 : 0;
    }

    private void initView(View view) {
        searchView = (SearchView) view.findViewById(R.id.search_view);
        searchView.setHint("请输入名字查询");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Makes the answer replace the current rows; no loading dialog is shown for a
                // search, but onSuccess still hides it.
                isSearch = 1;
                // The search box passes "&keyword=<text>"; the text is encoded so that characters
                // such as "&" or "#" stay in the keyword.
                HttpClientManager.getInstance().volleyRequest_GET(dataUrl + "&keyword=" + Uri.encode(editcon.replace("&keyword=", "")), 355, ChosePersonnelListFragment.this);
            }
        });
        mListView = (ListView) view.findViewById(R.id.listview_all_city);
        mLetterBar = (CopyLetterBar) view.findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay((TextView) view.findViewById(R.id.tv_letter_overlay));
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position;
                if (isMultiple) {
                    // Both branches ask the active adapter for the letter's position and scroll
                    // the list there; only one of the two adapters exists, as chosen by
                    // isMultiple.
                    position = mCopyAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                } else {
                    position = mCopySingleAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });
        // The list is empty at this point, so the adapter starts with a zero-length sections
        // array; the loaders assign new ones later.
        sections = new String[mList.size()];
        if (isMultiple) {
            mCopyAdapter = new PersonnelListAdapter(getActivity(), mList, letterIndexes, sections, isSelected);
            mListView.setAdapter(mCopyAdapter);
            mCopyAdapter.setOnCityClickListener(this);
        } else {
            mCopySingleAdapter = new XzPersonAdapter(getActivity(), mList, letterIndexes, sections);
            mListView.setAdapter(mCopySingleAdapter);
            mCopySingleAdapter.setOnCityClickListener(this);
        }
    }

    @Override
    public void onCopyClick(String Id, String plan, String type) {
        Intent intent = new Intent();
        intent.setAction("mSelected");
        intent.putExtra("idStr", Id);
        intent.putExtra("nameStr", plan);
        intent.putExtra("typeStr",type);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onCopyClick(String Id, Plan plan) {
        // Picking the same id again replaces the stored Plan but keeps its original place, so the
        // avatar count does not grow.
        planMaps.put(Id, plan);//根据id把对象加到map里面
        // Copies the avatars in insertion order; for example, picking ids "3" and then "7" gives
        // [avatar of 3, avatar of 7].
        String[] str = new String[planMaps.size()];
        int pos = 0;
        for (Map.Entry<String, Plan> entrys : planMaps.entrySet()) {
            str[pos] = entrys.getValue().getAvtars();
            pos++;
        }
        mCopyAdapter.updateLocateState(str);//把对象的头像路径set到adapter中用于显示添加过的头像
        Intent intent = new Intent();
        intent.setAction("mSelected");
        intent.putExtra("isAdd", true);
        intent.putExtra("plan", plan);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onRemoveClick(String Id) {
        // Removing an id that is not stored leaves the map unchanged, but the avatars are still
        // resent and the broadcast still goes out.
        planMaps.remove(Id);//移除操作
        String[] str = new String[planMaps.size()];
        int pos = 0;
        for (Map.Entry<String, Plan> entrys : planMaps.entrySet()) {
            str[pos] = entrys.getValue().getAvtars();
            pos++;
        }
        mCopyAdapter.updateLocateState(str);
        Intent intent = new Intent();
        intent.setAction("mSelected");
        // The listener tells removals apart by isAdd false and finds the person by idStr alone,
        // without a type.
        intent.putExtra("isAdd", false);
        intent.putExtra("idStr", Id);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onLongClick(View view, int position) {
        // Long presses do nothing unless the arguments enabled default copy recipients.
        if (isCopyUser == 1){
            showItemPopWindow(view,position);
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        if (flag == 355) {
            // The list answer is parsed by the method that matches the adapter built in initView.
            if (isMultiple) {
                setContent(result);
            } else {
                mSingleBind(result);
            }
        } else if (flag == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Marks the reload as replacing, so the new default flags overwrite the rows
                // rather than adding a second copy of them.
                isSearch = 1;
                _Volley().volleyRequest_GET(dataUrl, 355, ChosePersonnelListFragment.this);
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            } else {
                DialogBox.alert(getContext(),jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    private void setContent(String json) {
        // Multi-select answers must carry status 200; otherwise the server message is shown and
        // the current rows stay as they are.
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(),jsonObject.getString("msg"));
            return;
        }
        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
        String rowsStr = dataObject.getString("rows");
        JSONArray array = JSON.parseArray(rowsStr);
        // Counts only the rows found in mSelectedList; the server's own isCheked value can still
        // check a row without adding to this count.
        int count = 0;
        if (isSearch == 1) {
            isSearch = 0;
            mList.clear();
            // After a search the list restarts with the "↑" row at position 0, which
            // placeholderCount later leaves out.
            mList.add(0, new Plan(0, "", 0, "↑", "0"));
        }
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject1 = JSON.parseObject(array.get(i).toString());
                int isChecked = jsonObject1.getIntValue("isCheked");
                for (int j = 0; j < mSelectedList.size(); j++) {
                    // Each row stops at the first selected entry with the same id and type, so
                    // duplicates in mSelectedList are counted once.
                    if (jsonObject1.getIntValue("id")==mSelectedList.get(j).getId()&&jsonObject1.getString("type").equals(mSelectedList.get(j).getType())){
                        count++;
                        isChecked = 1;
                        break;
                    }
                }
                Plan plan = new Plan(jsonObject1.getIntValue("id"), jsonObject1.getString("name"), isChecked, jsonObject1.getString("pinyin"),
                        TextUtils.isEmpty(jsonObject1.getString("avatars")) ? "http://m.app.example/html/images/defaultavatar.jpg" : jsonObject1.getString("avatars"),
                        jsonObject1.getString("type"),jsonObject1.getIntValue("isdefault"));
                mList.add(plan);

            }
        }
        sections = new String[mList.size()];
        letterIndexes.clear();
        for (int i = 0; i < mList.size(); i++) {
            // Pinyin is upper-cased before the letter is taken; for example, pinyins "an", "ai"
            // and "bo" give letterIndexes {A:0, B:2} and sections [A, null, B].
            String currentStr = PinyinUtils.getCopyLetter1(mList.get(i).getPinyin().toUpperCase());
            String previewStr = i >= 1 ? PinyinUtils.getCopyLetter1(mList.get(i - 1).getPinyin().toUpperCase()) : "";
            if (!TextUtils.equals(currentStr, previewStr)) {
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }
        }
        // Rebuilds the checked state for every position from each row's final isCheked value,
        // whether it came from the server or from mSelectedList.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getIsCheked() == 1) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
        // Same rule as in the receiver: for example 8 rows with a placeholder and 7 counted
        // matches checks select-all.
        if (mList.size() - placeholderCount() == count) {
            mCopyAdapter.setChecked(true);
        } else {
            mCopyAdapter.setChecked(false);
        }
        mCopyAdapter.notifyDataSetChanged();
    }

    public void mSingleBind(String json) {
        // Single-choice answers are not checked for status; a missing "data" object is treated as
        // the error case, and its message is shown.
        JSONObject jsonObject = JSON.parseObject(json);
        String dataStr = jsonObject.getString("data");
        JSONObject dataObject = JSON.parseObject(dataStr);
        if (dataObject == null) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        String rowsStr = dataObject.getString("rows");
        JSONArray array = JSON.parseArray(rowsStr);
        // A search reload clears the rows here without adding the "↑" row, so positions start at 0
        // with real people.
        if (isSearch == 1) {
            isSearch = 0;
            mList.clear();
        }
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject1 = JSON.parseObject(array.get(i).toString());
                if (jsonObject1 != null) {
                    // Single-choice rows have no checked state and keep the avatar exactly as
                    // sent; stockerName is copied onto the Plan separately.
                    Plan plan = new Plan(jsonObject1.getIntValue("id"), jsonObject1.getString("name"), jsonObject1.getString("pinyin"),
                            jsonObject1.getString("avatars"), jsonObject1.getString("type"));
                    plan.stockerName = jsonObject1.getString("stockerName");
                    mList.add(plan);
                }
            }
        }
        sections = new String[mList.size()];
        letterIndexes.clear();
        for (int i = 0; i < mList.size(); i++) {
            // Unlike the multi-select path, pinyin is passed through without upper-casing before
            // the index letter is taken.
            String currentStr = PinyinUtils.getCopyLetter1(mList.get(i).getPinyin());
            String previewStr = i >= 1 ? PinyinUtils.getCopyLetter1(mList.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentStr, previewStr)) {
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }
        }
        mCopySingleAdapter.notifyDataSetChanged();
    }

    class mQiNiuAsync extends AsyncTask<List<String>, Integer, List<byte[]>> {

        @Override
        protected List<byte[]> doInBackground(List<String>... params) {
            List<byte[]> datas = new ArrayList<>();
            return datas;
        }

        @Override
        protected void onPostExecute(final List<byte[]> result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Packs every value onCreate reads into the argument Bundle, under the same keys.
     */
    public static ChosePersonnelListFragment newInstance(int projectId, int type, int noCheckTab, boolean isMultiple, ArrayList<Plan> mSelectedList, int noCheckGYS,int isCopyUser) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("type", type);
        bundle.putInt("noCheckTab", noCheckTab);
        bundle.putInt("noCheckGYS", noCheckGYS);
        bundle.putInt("isCopyUser", isCopyUser);
        bundle.putBoolean("isMultiple", isMultiple);
        bundle.putSerializable("mSelectedList", mSelectedList);
        ChosePersonnelListFragment fragment = new ChosePersonnelListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showItemPopWindow(View view, final int position) {
        itemView = view;
        boolean defaultFlag;
        // A row whose isdefault is 1 is already a default copy recipient, so the popup offers to
        // cancel it; any other value offers to set it.
        if(mList.get(position).getIsdefault()==1){
            defaultFlag = true;
        }else {
            defaultFlag = false;
        }

        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.home_workreport_add_people_set_default, null);
        TextView tv_set = (TextView) mView.findViewById(R.id.tv_set);
        final PopupWindow window = new PopupWindow(mView, Utils.dip2px(getActivity(), 160), Utils.dip2px(getActivity(), 58));
        window.setOutsideTouchable(true);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingDiaLog(true);
                HashMap<String, String> params = new HashMap<>();
                // Identifies the person as "type|id"; for example, type "2" and id 15 give "2|15".
                params.put("useridstr", mList.get(position).getType() + "|" + mList.get(position).getId() + "");
                // Both actions answer with flag 732, which onSuccess handles by reloading the list
                // on status 200.
                if (defaultFlag){
                    _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=cancledefaultuser&projectid=" + projectId, 732, params, ChosePersonnelListFragment.this);
                }else {
                    _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=setdefaultuser&projectid=" + projectId, 732, params, ChosePersonnelListFragment.this);
                }
                window.dismiss();
            }
        });
        if(defaultFlag){
            tv_set.setText("取消设置默认抄送人员");
        }else {
            tv_set.setText("设置默认抄送人员");
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Opens below the row, shifted right by a third of its width and raised by half its height
        // so it overlaps the row.
        window.showAsDropDown(view, view.getWidth() / 3, -view.getHeight() / 2);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
        });
        // Grey marks the pressed row while the popup is open, and the dismiss listener sets it
        // back to white.
        itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_color_gray));
    }
}
