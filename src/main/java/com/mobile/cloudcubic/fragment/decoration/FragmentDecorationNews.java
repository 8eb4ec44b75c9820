/*
 * Shows a paged feed of diary, news, Q&A and photo-set entries in a pull-to-refresh scroll view.
 * Each list request goes through _Volley() tagged LIST_CODE, and the reply comes back to onSuccess
 * or onFailure, which pick a branch by that tag. A page-1 reply clears the lists and re-adds the
 * header row, then Bind appends the new rows. The field items (adapter rows, with a type-0 header
 * at index 0) and Inf (models only) are kept in step, so list position p maps to Inf index p - 1.
 * Tapping a photo-set entry stores it in newsInfo and requests its pictures under GETPICS_CODE,
 * and Bindpic then opens a photo viewer.
 */
package com.mobile.cloudcubic.fragment.decoration;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragment;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.entity.Informationresult;
import com.mobile.cloudcubic.fragment.decoration.adapter.NewsMationDecorationAdapter;
import com.mobile.cloudcubic.information.DiaryActivity;
import com.mobile.cloudcubic.information.KnowLedgeActivity;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class FragmentDecorationNews extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Key under which the tapped InformationModel is put as a Serializable extra for the detail
     * screens.
     */
    public static String SER_KEY = "FragmentNews";

    private NewsMationDecorationAdapter infolistAdapter;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll coulddiarymainlist;
    /**
     * 1-based page number. Pull-up raises it before the request, and a failed or non-200 reply on
     * a later page lowers it again.
     */
    private int page_index = 1;// 页码
    /**
     * LIST_CODE and GETPICS_CODE are the tags passed with each request, so onSuccess and onFailure
     * can tell which request a reply belongs to.
     */
    private final int LIST_CODE = 291;
    private final int GETPICS_CODE = 292;// 获取图片
    /**
     * Model of the last tapped photo-set entry. The GETPICS_CODE reply reads it, so onItemClick
     * must set it before sending that request.
     */
    private InformationModel newsInfo;
    /**
     * Holds the same models as the type-1 rows of items, in the same order but without the header
     * row.
     */
    private ArrayList<InformationModel> Inf;
    /**
     * Adapter rows: index 0 is the type-0 header, and each later row wraps one model.
     */
    private ArrayList<DiaryItem> items;

    @Override
    public void onResume() {
        super.onResume();
        // A value of 1 asks for a reload. Setting it to 2 means one flag change causes one reload,
        // and the reload starts again at page 1.
        if (Utils.MAIN_NEWS == 1) {
            Utils.MAIN_NEWS = 2;
            page_index = 1;
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/diaryhandler.ashx?action=getAllList", page_index, Config.pageSize, LIST_CODE, this);
        }
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_news_decoration_cloud, container, false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {// 判断Android4.4以上才起作用
            Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
        }
        Inf = new ArrayList<InformationModel>();
        items = new ArrayList<DiaryItem>();

        coulddiarymainlist = (ListViewScroll) view.findViewById(R.id.could_diary_mainlist);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 makes onSuccess clear both lists before binding the reply.
                page_index = 1;
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/diaryhandler.ashx?action=getAllList", page_index, Config.pageSize, LIST_CODE, FragmentDecorationNews.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For example, page 2 becomes 3 here, and if that request fails, onFailure brings
                // it back to 2 so the next pull-up asks for page 3 again.
                page_index++;
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/diaryhandler.ashx?action=getAllList", page_index, Config.pageSize, LIST_CODE, FragmentDecorationNews.this);
            }
        });

        // The header row is added before any data, so position 0 is always the header and
        // onItemClick ignores it.
        DiaryItem item = new DiaryItem();
        item.setItemType(0);
        items.add(item);

        infolistAdapter = new NewsMationDecorationAdapter(getActivity());
        infolistAdapter.setDataSource(items);
        coulddiarymainlist.setAdapter(infolistAdapter);
        // First load, for page 1, since page_index starts at 1.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/diaryhandler.ashx?action=getAllList", page_index, Config.pageSize, LIST_CODE, this);
        coulddiarymainlist.setOnItemClickListener(this);
        coulddiarymainlist.setOnScrollListener(this);
        return view;
    }

    @Override
    protected void onBackClick(View v) {

    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "发现";
    }

    @Override
    public void onSuccess(String fileContent, int tag) {
        if (tag == LIST_CODE) {// 资讯列表
            // Stops the refresh indicator whatever the reply's status is.
            mScrollView.onRefreshComplete();
            JSONObject jsStr = Utils.jsonIsTrue(fileContent);
            if (jsStr.getIntValue("status") == 200) {
                // A page-1 reply replaces the content. Both lists are cleared and the header is
                // re-added, so the p - 1 mapping between items and Inf still holds.
                if (page_index == 1) {
                    items.clear();
                    Inf.clear();
                    DiaryItem item = new DiaryItem();
                    item.setItemType(0);
                    items.add(item);
                }
                Informationresult inforesult = JSON.parseObject(fileContent, Informationresult.class);
                try {
                    Bind(inforesult);// 绑定数据
                } catch (Exception e) {
                    DialogBox.alert(this.getActivity(), "连接服务器失败！");
                }
            } else if (page_index > 1) {
                // A non-200 reply on a later page undoes the pull-up increment. Page 1 stays at 1.
                page_index--;
            }
        } else if (tag == GETPICS_CODE) {
            // Relies on newsInfo having been set by the tap that sent this request.
            Bindpic(fileContent, newsInfo, getActivity());
        }
    }

    @Override
    public void onFailure(final Object error, int tag) {
        if (tag == LIST_CODE) {
            mScrollView.onRefreshComplete();
            if (page_index > 1) {
                // Same rollback as a non-200 reply, so a failed pull-up can be retried for the
                // same page.
                page_index--;
            }
            ToastUtils.showShortToast(getActivity(), Config.RequestFailure);// 通知提示
        } else if (tag == GETPICS_CODE) {
            ToastUtils.showShortToast(getActivity(), "获取图片失败"); // 通知提示
        }

    }

    /**
     * Copies each row of the reply into a new InformationModel, wraps it in a type-1 DiaryItem,
     * and appends it to both Inf and items in the same order. It then hands items back to the
     * adapter and refreshes the list.
     */
    public void Bind(Informationresult inforesult) {// 绑定信息
        DiaryItem item;
        ArrayList<InformationModel> data = new ArrayList<InformationModel>();
        for (int i = 0; i < inforesult.data.rows.size(); i++) {
            InformationModel mo = new InformationModel();
            item = new DiaryItem();
            mo.id = inforesult.data.rows.get(i).id;
            mo.content = inforesult.data.rows.get(i).content;
            mo.count = inforesult.data.rows.get(i).count;
            mo.ImagePath = inforesult.data.rows.get(i).ImagePath;
            mo.timeStr = inforesult.data.rows.get(i).timeStr;
            mo.title = inforesult.data.rows.get(i).title;
            mo.typeStr = inforesult.data.rows.get(i).typeStr;
            mo.type = inforesult.data.rows.get(i).type;
            mo.userimages = inforesult.data.rows.get(i).userimages;
            mo.username = inforesult.data.rows.get(i).username;
            item.setItemType(1);
            data.add(mo);
            Inf.add(mo);
            item.setInformationModel(mo);
            items.add(item);
        }
        infolistAdapter.setDataSource(items);
        infolistAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a PicsItems for each element of the reply's data array, using original_path as the
     * image and the entry's id, title, content and time as captions. The local items list here is
     * separate from the field of the same name.
     */
    public void Bindpic(String str, final InformationModel mo, final Context context) {// 获取图片绑定
        JSONObject jo = Utils.jsonIsTrue(str);
        ArrayList<PicsItems> items = new ArrayList<PicsItems>();
        if (jo.getIntValue("status") == 200) {
            JSONArray jstr = jo.getJSONArray("data");
            // A missing data array leaves the list empty, so no screen is opened.
            if (jstr != null) {
                for (int i = 0; i < jstr.size(); i++) {
                    JSONObject jpe = JSON.parseObject(jstr.get(i).toString());
                    PicsItems pi = new PicsItems();
                    pi.setImg_url(jpe.getString("original_path"));
                    pi.setId(mo.id);
                    pi.setTitle(mo.title);
                    pi.setZhaiyao(mo.content);
                    pi.setAdd_time(mo.timeStr);
                    items.add(pi);
                }
            }
            // The viewer opens only when at least one picture came back. It starts at position 0
            // and gets id and iscollect from the top level of the reply.
            if (items.size() > 0) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putInt("position", 0);
                mBundle.putString("title", "套图");
                mBundle.putInt("id", jo.getIntValue("id"));
                mBundle.putInt("iscollect", jo.getIntValue("iscollect"));
                intent.putExtra("data", mBundle);
                intent.putExtra("img_data", items);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
            }
        } else {
            // A non-200 status shows the server's msg text.
            DialogBox.alert(this.getActivity(), jo.getString("msg"));
        }

    }

    // Item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row, which has no model.
        if (position == 0)
            return;
        // Skips the header: position 3, for example, reads Inf index 2.
        InformationModel mo = Inf.get(position - 1);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(SER_KEY, mo);
        Intent intent = new Intent();
        intent.putExtras(mBundle);
        // The entry's type decides which screen opens. Types other than 0 to 3 do nothing.
        switch (mo.type) {
            case 0:// 日记
                intent.setClass(view.getContext(), DiaryActivity.class);
                view.getContext().startActivity(intent);
                break;
            case 1:// 资讯
                intent.setClass(view.getContext(), NewsinfoActivity.class);
                view.getContext().startActivity(intent);
                break;
            case 2:// 知识问答
                intent.setClass(view.getContext(), KnowLedgeActivity.class);
                Bundle mBundle1 = new Bundle();
                mBundle1.putString("title", "知识问答");
                // The Q&A screen also gets a data bundle holding the title and the entry's id.
                mBundle1.putInt("id", mo.getid());
                intent.putExtra("data", mBundle1);
                view.getContext().startActivity(intent);
                break;
            case 3:// 套图
                // Stored before the request, because the GETPICS_CODE reply is handled in
                // onSuccess and has no other way to reach the entry.
                newsInfo = mo;
                _Volley().volleyRequest_GET("/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + mo.id, GETPICS_CODE, this);// 获取图片列表
                break;
            default:
                break;
        }
    }

    /**
     * Appends a type-0 row at the end of items, without notifying the adapter.
     */
    public void addhead() {
        DiaryItem item = new DiaryItem();
        item.setItemType(0);
        items.add(item);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Records the first visible row's height and top, keyed by its position, so that
        // getScrollY can add up the heights of the rows above it.
        mCurrentfirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        if (null != firstView) {
            ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
            if (null == itemRecord) {
                itemRecord = new ItemRecod();
            }
            itemRecord.height = firstView.getHeight();
            itemRecord.top = firstView.getTop();
            // SparseArray.append stores the record, or overwrites it if one already exists for
            // this position.
            recordSp.append(firstVisibleItem, itemRecord);
        }
        Log.i("MainActivity.this", "滚动距离为：" + getScrollY());
    }


    /**
     * Maps a row position to its last recorded ItemRecod.
     */
    private SparseArray recordSp = new SparseArray(0);
    private int mCurrentfirstVisibleItem = 0;

    /**
     * Estimated scroll distance: the recorded heights of the rows above the first visible one,
     * minus that row's top. Example: rows 0 and 1 recorded at 300 and 200 px, and row 2 first
     * visible with top -50, give 300 + 200 + 50 = 550. A row above that was never recorded comes
     * back null and is skipped.
     */
    private int getScrollY() {
        int height = 0;
        try {
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                if (itemRecod != null) {
                    height += itemRecod.height;
                }
            }
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            return height - itemRecod.top;
        } catch (Exception e) {
            return 255;
        }
    }

    /**
     * Pixel height and top offset of a row when it was last first visible.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
