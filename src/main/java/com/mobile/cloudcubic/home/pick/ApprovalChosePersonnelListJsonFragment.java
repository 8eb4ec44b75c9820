/*
 * Loads a list of people from a JSON POST endpoint and shows it either as a multi-select list with
 * tick state (PlanListAdapter) or as a single-select list (ApprovalChosePickPersonnelJsonAdapter),
 * with a letter bar for jumping to a section. The arguments from newInstance set the tab type, the
 * mode and the people already chosen. The request fires in onCreate for tabs 0 and 4 and in
 * executeLoad for the others. Each response reaches onSuccess under request code 355, which
 * refills mList, letterIndexes and sections. Ticks and taps go out as package-limited "mSelected"
 * broadcasts, and the host's "mSelectedList" broadcast comes back through mReceiver to resync the
 * ticks.
 */
package com.mobile.cloudcubic.home.pick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.coordination.workplan.old.PlanListAdapter;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApprovalChosePersonnelListJsonFragment extends SingleBaseFragment implements HttpManagerIn, PlanListAdapter.OnCopyClickListener,
        ApprovalChosePickPersonnelJsonAdapter.OnCopyClickListener {
    //字母列表
    private CopyLetterBar mLetterBar;
    //主列表
    private ListView mListView;
    //人员列表
    private List<Plan> mList = new ArrayList<>();

    /**
     * Set to true only after regFilter registers mReceiver, so onDestroy unregisters only a
     * receiver that was registered; when the arguments are missing, registration never happens.
     */
    private boolean isRegrise;
    private SearchView searchView;
    /**
     * Set to 1 when a search is sent, so the next bound response replaces mList and letterIndexes
     * instead of appending; the binding methods reset it to 0.
     */
    private int isSearch;
    /**
     * Holds one entry per row: the section letter at the first row of each letter group and null
     * on every other row.
     */
    private String[] sections;
    /**
     * Holds the people already chosen, first from the arguments and then from each "mSelectedList"
     * broadcast; rows are matched to it by both id and type.
     */
    private ArrayList<Plan> mSelectedList = new ArrayList<>();


    private PlanListAdapter mCopyAdapter;
    private ApprovalChosePickPersonnelJsonAdapter mCopySingleAdapter;

    /**
     * Sent as tabIndex. Tabs 0 and 4 load in onCreate; every other value loads in executeLoad.
     */
    private int type = 0;

    /**
     * Maps a section letter to the index of the first row with that letter; the adapters read it
     * to scroll for the letter bar.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    /**
     * Keyed by the person id string. Insertion order is kept, so the names passed to
     * updateLocateState follow the order people were ticked; a repeated id replaces the value in
     * place.
     */
    private LinkedHashMap<String, Plan> planMaps = new LinkedHashMap<String, Plan>();//被选择列表
    /**
     * Maps a row index to its ticked state and is handed to the multi-select adapter; setContent
     * writes an entry for every row index.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    /**
     * Decides which adapter initView builds: only mCopyAdapter in multi-select mode, only
     * mCopySingleAdapter otherwise.
     */
    private boolean isMultiple;
    private int noCheckTab;
    private String dataUrl = "";//接口请求路径

    // 提供给Activity的创建Fragment并接收参数的方法
    public static ApprovalChosePersonnelListJsonFragment newInstance(int type, int noCheckTab, boolean isMultiple, ArrayList<Plan> mSelectedList) {
        // Packs the tab type, the mode and the chosen people into the fragment arguments; onCreate
        // reads them back under the same keys.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("noCheckTab", noCheckTab);
        args.putBoolean("isMultiple", isMultiple);
        args.putSerializable("mSelectedList", mSelectedList);
        ApprovalChosePersonnelListJsonFragment fragment = new ApprovalChosePersonnelListJsonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_pick_chosepersonnellist_fragment, container, false);
        // Without arguments the screen shows a toast and finishes its activity; no views are set
        // up and no receiver is registered.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
            noCheckTab = args.getInt("noCheckTab");
            isMultiple = args.getBoolean("isMultiple");
            mSelectedList = (ArrayList<Plan>) args.getSerializable("mSelectedList");
            if (null == mSelectedList) {
                mSelectedList = new ArrayList<>();
            }
            initView(view);
            regFilter();
        } else {
            ToastUtils.showShortCenterToast(getContext(), "数据有误，请重新打开");
            getActivity().finish();
            return view;
        }
        // The search callback reads dataUrl only when a search runs, so setting it here, after
        // initView, still reaches every search.
        dataUrl = "/api/Financial/GetUserAccountlist";
        if (type == 0 || type == 4) {
            setLoadingDiaLog(true);
            HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON(dataUrl, 355, mapParameter(put("keyword", ""), put("tabIndex", type)), this);
        }
        return view;
    }

    @Override
    protected void executeLoad() {
        if (type != 0 && type != 4) {
            setLoadingDiaLog(true);
            HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON(dataUrl, 355, mapParameter(put("keyword", ""), put("tabIndex", type)), this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when regFilter never ran, which happens when the arguments were
        // missing.
        if (isRegrise) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    /**
     * 注册广播接收器，用于接收Activity或Fragment广播
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("mSelectedList");
        // From Android 13 a runtime receiver can be flagged; RECEIVER_NOT_EXPORTED accepts only
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, filter);
        }
        isRegrise = true;
    }

    /**
     * Returns 1 when row 0 is the placeholder row (id 0, pinyin "↑") and 0 otherwise, so the
     * select-all checks count only person rows.
     */
    private int placeholderCount() {
        return !mList.isEmpty() && mList.get(0).getId() == 0 && "↑".equals(mList.get(0).getPinyin()) ? 1 : 0;
    }

    /**
     * 接收器。同步已选人员的勾选状态
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("mSelectedList")) {
                int checkCount = 0;
                // Replaces the whole selection with the broadcast list; rows that are not in the
                // new list keep whatever tick they had before.
                mSelectedList.clear();
                mSelectedList.addAll((ArrayList<Plan>) intent.getSerializableExtra("mSelectedList"));
                // For each chosen person, only the first row with the same id and type is ticked
                // and counted; the break stops the search so a person is counted once.
                for (int j = 0; j < mSelectedList.size(); j++) {
                    for (int k = 0; k < mList.size(); k++) {
                        // Matching compares both id and type, as in setContent.
                        if (mList.get(k).getId() == mSelectedList.get(j).getId()
                                && TextUtils.equals(mList.get(k).getType(), mSelectedList.get(j).getType())) {
                            Plan plan = mList.get(k);
                            plan.setIsCheked(1);
                            mList.set(k, plan);
                            // Listed rows are still selected, so isSelected stores true for them.
                            isSelected.put(k, true);
                            checkCount++;
                            break;
                        }
                    }
                }
                // Select-all turns on when every person row matches; the "↑" placeholder the
                // multi-select adapter puts at position 0 is left out, e.g. 5 matches in a list of
                // the placeholder and 5 people.
                if (mList.size() > placeholderCount() && mList.size() - placeholderCount() == checkCount) {
                    mCopyAdapter.setChecked(true);
                } else {
                    mCopyAdapter.setChecked(false);
                }
                mCopyAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 初始化ListView
     */
    private void initView(View v) {
        searchView = (SearchView) v.findViewById(R.id.search_view);
        searchView.setHint("请输入名字查询");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                isSearch = 1;
                // Removes any "&keyword=" from the typed text and sets isSearch, so the response
                // replaces the list instead of adding to it.
                HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON(dataUrl, 355, mapParameter(put("keyword", editcon.replace("&keyword=", "")), put("tabIndex", type)), ApprovalChosePersonnelListJsonFragment.this);
            }
        });
        mListView = (ListView) v.findViewById(R.id.listview_all_city);
        mLetterBar = (CopyLetterBar) v.findViewById(R.id.side_letter_bar);
        TextView vOverlay = (TextView) v.findViewById(R.id.tv_letter_overlay);
        // 设置字母导航
        mLetterBar.setOverlay(vOverlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position;
                // The letter is looked up in whichever adapter this mode built, and the list
                // scrolls to the returned row.
                if (isMultiple) {
                    position = mCopyAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                } else {
                    position = mCopySingleAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });
        // mList is still empty here, so this array has no entries; each response builds a fresh
        // sections array.
        sections = new String[mList.size()];
        if (isMultiple) {
            mCopyAdapter = new PlanListAdapter(getActivity(), mList, letterIndexes, sections, isSelected);
            mListView.setAdapter(mCopyAdapter);
            mCopyAdapter.setOnCityClickListener(this);
        } else {
            mCopySingleAdapter = new ApprovalChosePickPersonnelJsonAdapter(getActivity(), mList, letterIndexes, sections);
            mListView.setAdapter(mCopySingleAdapter);
            mCopySingleAdapter.setOnCityClickListener(this);
        }

    }

    @Override
    public void onCopyClick(String personId, String personName, String type) {
        // Single-select tap: sends the row's id, label and type to the host as an "mSelected"
        // broadcast, limited to this app's package.
        Intent intent = new Intent();
        intent.setAction("mSelected");
        intent.putExtra("idStr", personId);
        intent.putExtra("nameStr", personName);
        intent.putExtra("typeStr", type);
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onCopyClick(String personId, Plan personName) {
        // Adds or replaces the ticked person, then rebuilds the name array from the whole map; for
        // example, ticking ids 7 and 9 and then 7 again still gives the names in the order 7, 9.
        planMaps.put(personId, personName);
        String[] StrAdapter = new String[planMaps.size()];
        int i = 0;
        for (Iterator<Map.Entry<String, Plan>> it = planMaps.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Plan> entry = it.next();
            StrAdapter[i] = entry.getValue().getName();
            i++;
        }
        mCopyAdapter.updateLocateState(StrAdapter);
        //广播法-发送
        Intent intent = new Intent();
        intent.setAction("mSelected");
        // isAdd true tells the host to add the person carried in the "plan" extra.
        intent.putExtra("isAdd", true);
        intent.putExtra("plan", personName);
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onRemoveClick(String id) {
        // Removing an id that is not in the map changes nothing, and the name array is rebuilt
        // either way.
        planMaps.remove(id);
        String[] StrAdapter = new String[planMaps.size()];
        int i = 0;
        for (Iterator<Map.Entry<String, Plan>> it = planMaps.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Plan> entry = it.next();
            StrAdapter[i] = entry.getValue().getName();
            i++;
        }
        mCopyAdapter.updateLocateState(StrAdapter);
        // The same id can belong to people of different types (see setContent), so the type of the
        // just-unticked row that is still in the selection goes along with the id.
        String typeStr = null;
        // A row qualifies when its id text equals id, its isSelected entry is not true, and
        // mSelectedList holds an entry with the same id and type. The first qualifying row gives
        // typeStr and ends both loops; if no row qualifies, the broadcast carries a null type.
        for (int k = 0; k < mList.size() && typeStr == null; k++) {
            for (int j = 0; j < mSelectedList.size() && typeStr == null; j++) {
                if (String.valueOf(mList.get(k).getId()).equals(id) && !Boolean.TRUE.equals(isSelected.get(k))
                        && mSelectedList.get(j).getId() == mList.get(k).getId() && TextUtils.equals(mSelectedList.get(j).getType(), mList.get(k).getType())) {
                    typeStr = mList.get(k).getType();
                }
            }
        }
        //广播法-发送
        Intent intent = new Intent();
        intent.setAction("mSelected");
        intent.putExtra("isAdd", false);
        intent.putExtra("idStr", id);
        intent.putExtra("typeStr", typeStr);
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }


    @Override
    public void onSuccess(String result, int inty) {
        setLoadingDiaLog(false);              //停止浮动框
        // Only request code 355 is bound, and the binding method follows the mode chosen in
        // initView.
        if (inty == 355) {
            if (isMultiple) {
                setContent(result);
            } else {
                mSingleBind(result);
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // On failure a toast is shown and the current list stays as it was.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }


    /***
     * 多选列表-绑定
     * @param result 返回的内容
     */
    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and leaves the list unchanged.
        if (jsonObject.getIntValue("status") != 200) {
            //提示框
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        JSONArray array = JSON.parseArray(jsonObject.getString("data"));
        int checkCount = 0;
        // A search response replaces the rows; any other response adds to the existing ones.
        if (isSearch == 1) {
            isSearch = 0;
            mList.clear();
            letterIndexes.clear();
        }
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());        //获取对象
                int isChecked = obj.getIntValue("isCheked");
                // checkCount counts only rows that match mSelectedList. A row the server marks
                // isCheked without a match is ticked but not counted, so select-all stays off; for
                // example, 3 server ticks with 2 matches among 3 person rows gives checkCount 2.
                for (int j = 0; j < mSelectedList.size(); j++) {
                    int id = obj.getIntValue("id");
                    //id 可能重复，需同时比较 type
                    if (id == mSelectedList.get(j).getId() && obj.getString("type").equals(mSelectedList.get(j).getType())) {
                        checkCount++;
                        isChecked = 1;
                        break;
                    }
                }
                // When the avatars field is empty, a fixed default avatar address is used instead.
                Plan plan = new Plan(obj.getIntValue("id"), obj.getString("name"), isChecked, obj.getString("pinyin"),
                        TextUtils.isEmpty(obj.getString("avatars")) ? "http://m.app-host.example/html/images/defaultavatar.jpg" : obj.getString("avatars"), obj.getString("type"));
                mList.add(plan);
            }
        }

        // A row starts a section when its letter differs from the row before it. For example, if
        // rows 0 and 1 give letter X and row 2 gives Y, then letterIndexes becomes {X:0, Y:2},
        // sections[0]=X, sections[2]=Y and sections[1] stays null.
        sections = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            // 当前首字母
            String currentStr = PinyinUtils.getCopyLetter1(mList.get(i).getPinyin().toUpperCase());
            // 上一个首字母，如果不存在为""
            String previewStr = (i - 1) >= 0 ? PinyinUtils.getCopyLetter1(mList.get(i - 1).getPinyin().toUpperCase()) : "";
            if (!TextUtils.equals(currentStr, previewStr)) {
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }
        }
        // Rebuilds the tick map from each row's isCheked value, covering both server ticks and
        // matches with mSelectedList.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getIsCheked() == 1) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
        // Select-all turns on only when every person row is matched, and it stays off when the
        // list holds no person rows.
        if (mList.size() > placeholderCount() && mList.size() - placeholderCount() == checkCount) {
            mCopyAdapter.setChecked(true);
        } else {
            mCopyAdapter.setChecked(false);
        }
        mCopyAdapter.notifyDataSetChanged();
    }


    /***
     * 单选列表-绑定
     * @param json 返回的内容
     */
    public void mSingleBind(String json) {
        // Single-select binding reads the name from userName and copies the bank fields onto each
        // row; no tick state is tracked in this mode.
        JSONObject obj = Utils.jsonIsTrue(json);
        if (obj.getIntValue("status") != 200) {//获取错误代码
            //提示框
            DialogBox.alert(getActivity(), obj.getString("msg"));
            return;
        }
        JSONArray jsonArray = JSON.parseArray(obj.getString("data"));
        if (isSearch == 1) {
            isSearch = 0;
            mList.clear();
            letterIndexes.clear();
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                if (null != jsonObject) {
                    Plan item = new Plan(jsonObject.getIntValue("id"), jsonObject.getString("userName"), jsonObject.getString("pinyin"), "" + jsonObject.getString("avatars"), "" + jsonObject.getString("type"));
                    item.bankName = jsonObject.getString("bankName");//开户名称
                    item.bankAccount = jsonObject.getString("bankAccount");//开户账号
                    // The remarks field is stored as personnelName.
                    item.personnelName = jsonObject.getString("remarks");
                    mList.add(item);
                }
            }
        }
        sections = new String[mList.size()];

        // Uses getCopyLetter3 on the pinyin as it is, whereas the multi-select binding upper-cases
        // the pinyin and uses getCopyLetter1; the sections are grouped the same way as in
        // setContent.
        for (int i = 0; i < mList.size(); i++) {
            // 当前首字母
            String currentStr = PinyinUtils.getCopyLetter3(mList.get(i).getPinyin());
            // 上一个首字母，如果不存在为""
            String previewStr = (i - 1) >= 0 ? PinyinUtils.getCopyLetter3(mList.get(i - 1).getPinyin()) : "";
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

            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(final List<byte[]> result) {
            super.onPostExecute(result);
        }
    }
}
