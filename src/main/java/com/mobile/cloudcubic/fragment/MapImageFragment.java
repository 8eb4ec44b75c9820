/*
 * Shows two waterfall photo lists that the user switches between with the top buttons: a list of
 * photo sets backed by picsTao and mListView, and a list of single photos backed by picsDan and
 * mListdan. Four filter grids (style, area, apartment type, colour) live in one drop-down panel,
 * and only one of them is open at a time. Picking an entry maps its label to a server id through
 * pictype, rebuilds the shared Swhere query suffix and reloads page 1 of whichever list is
 * showing. Page loads run in ContentTaskFragment and DantuTaskFragment tasks, whose results come
 * back through handler and are appended to picsTao or picsDan. Tapping a set first fetches that
 * set's images over HttpClientManager, and Bindpic then opens PhotoViewActivity; tapping a single
 * photo opens the viewer directly with picsDan.
 */
package com.mobile.cloudcubic.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.entity.PictypeModel;
import com.mobile.cloudcubic.information.fragment.mapics.GridArrayResources;
import com.mobile.cloudcubic.information.fragment.mapics.TextAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.TextColorAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.ContentTaskFragment;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.DantuTaskFragment;
import com.mobile.cloudcubic.information.view.XListView;
import com.mobile.cloudcubic.information.view.dowaterfall.widget.ScaleImageView;
import com.mobile.cloudcubic.information.view.lib.internal.PLA_AdapterView;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the pull-to-refresh and load-more listener for both XListViews, the item-click listener
 * for both, the click listener for the tab and filter buttons, and the HTTP callback for the
 * set-detail request.
 */
public class MapImageFragment extends Fragment implements XListView.IXListViewListener, PLA_AdapterView.OnItemClickListener, View.OnClickListener, HttpManagerIn {

    private Button style_btn;
    private Button area_btn;
    private Button apart_btn;
    private Button color_btn;
    private Button map_btn;
    private Button single_btn;
    private Button back_btn;

    private GridView style_grid;
    private GridView area_grid;
    private GridView apart_grid;
    private GridView color_grid;
    private LinearLayout map_linear;

    /**
     * The three TextAdapters fill the style, apartment and area grids. gridAdapter4 fills the
     * colour grid from gridar.color_1().
     */
    private TextAdapter gridAdapter1;
    private TextAdapter gridAdapter2;
    private TextAdapter gridAdapter3;
    private TextColorAdapter gridAdapter4;

    private GridArrayResources gridar;

    /**
     * Open flags for the four filter grids, each 0 or 1. At most one is 1 at a time, because
     * opening any grid resets the other three to 0.
     */
    private int styleState = 0;
    private int areaState = 0;
    private int apartState = 0;
    private int colorState = 0;
    /**
     * 0 while the set list is shown and 1 while the single list is shown. Refresh, load-more and
     * filter picks use it to choose which list to reload.
     */
    private int switchtype = 0;

    /**
     * Set together with switchtype in onClick. onItemClick uses it to decide whether a tap fetches
     * set details (0) or opens the single-photo viewer (1).
     */
    private int currentindex = 0;
    /**
     * Index into picsTao of the set whose details were last requested. onSuccess passes it to
     * Bindpic to copy that set's metadata onto each image.
     */
    private int selectedTaoIndex = 0;
    private int nomore = 0;
    public ArrayList<PicsItems> datas;

    /**
     * Server ids of the current filter choices. The value "0" means no restriction; it is the
     * start value and is restored when the no-limit label or the category title is picked.
     */
    public String styleid = "0";
    public String colorid = "0";
    public String localid = "0";
    public String spaceid = "0";
    /**
     * Lookup tables from filter labels to ids. The handler takes them from the first item of the
     * first non-empty batch of either list and never replaces them after that.
     */
    public PictypeModel pictype;
    /**
     * Query suffix appended to every list URL. All four ids start as "0", so the initial string
     * restricts nothing; each grid pick rebuilds it from the current ids.
     */
    public String Swhere = "&s=" + "-1=" + 1 + "-and-style=" + localid + "-and-local=" + styleid + "-and-space=" + spaceid + "-and-color=" + colorid;

    private XListView mListView = null;  //套图列表
    private XListView mListdan = null;  //单图列表
    private StaggeredAdapter mAdapter = null;  //套图适配器
    private StaggeredAdapter mDanAdapter = null;  //单图适配器
    private ArrayList<PicsItems> picsDan;  //单图数据源
    private ArrayList<PicsItems> picsTao;  //套图数据源

    /**
     * One page counter shared by both lists. Filter picks and refresh reset it to 1, and load-more
     * advances it. Switching lists does not reset it.
     */
    private int currentPage = 0;

    /**
     * Loads the list thumbnails in StaggeredAdapter.getView, using ic_launcher as the placeholder
     * set in initView.
     */
    private ImageFetcher mImageFetcher;

    /**
     * Both fields must be non-null before the first load, because the load methods read their
     * status before replacing them.
     */
    DantuTaskFragment dantask;
    ContentTaskFragment task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initAdapter, because initAdapter attaches adapters and
        // listeners to the grid fields that initView looks up.
        View view = inflater.inflate(R.layout.mation_mapimage_fragment, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));//状态栏
        }
        initView(view);
        initAdapter();
        // Starts on the set list with switchtype 0, then hides the filter panel so no grid is open
        // at first.
        fragment1();
        styleHide();

        // These first tasks only give the status checks in the load methods something to read. A
        // new task reports PENDING rather than RUNNING, so both loads below go ahead.
        task = new ContentTaskFragment(getActivity(), 2, mListView, mAdapter, handler);
        dantask = new DantuTaskFragment(getActivity(), 2, mListdan, mDanAdapter, handler);

        mImageFetcher.setExitTasksEarly(false);
        mListView.setAdapter(mAdapter);
        mListdan.setAdapter(mDanAdapter);
        // currentPage is still 0 here, so the first request of each list asks for page_index=0.
        AddItemToContainer(currentPage, 2);
        SingleItemToContainer(currentPage, 2);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Utils.MAIN_HION acts as a one-shot flag. When it is 1 it is set to 2 and both lists are
        // reloaded once, with the same steps as onCreateView; for any other value, resuming
        // changes nothing.
        if (Utils.MAIN_HION == 1) {
            Utils.MAIN_HION = 2;
            task = new ContentTaskFragment(getActivity(), 2, mListView, mAdapter, handler);
            dantask = new DantuTaskFragment(getActivity(), 2, mListdan, mDanAdapter, handler);

            mImageFetcher.setExitTasksEarly(false);
            mListView.setAdapter(mAdapter);
            mListdan.setAdapter(mDanAdapter);
            AddItemToContainer(currentPage, 2);
            SingleItemToContainer(currentPage, 2);
        }


    }

    /**
     * Builds the four grid adapters from GridArrayResources and gives each grid a click handler.
     * Each handler follows the same order: label to id, rebuild Swhere, reload the shown list from
     * page 1, then close the panel.
     */
    private void initAdapter() {
        gridar = new GridArrayResources();
        gridAdapter1 = new TextAdapter(getActivity(), gridar.style(), R.layout.mation_map_btn_item);
        gridAdapter2 = new TextAdapter(getActivity(), gridar.apartment(), R.layout.mation_map_btn_item);
        gridAdapter3 = new TextAdapter(getActivity(), gridar.area(), R.layout.mation_map_btn_item);
        gridAdapter4 = new TextColorAdapter(getActivity(), gridar.color_1(), R.layout.mation_map_textbtn_item);

        style_grid.setAdapter(gridAdapter1);
        apart_grid.setAdapter(gridAdapter2);
        area_grid.setAdapter(gridAdapter3);
        color_grid.setAdapter(gridAdapter4);

        // The clicked index i is used for both the grid adapter data and gridar.style(), so the
        // two must list the same labels in the same order.
        style_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Resources resources = getResources();
                String[] styles = gridar.style();
                style_btn.setText(styles[i]);
                currentPage = 1;
                // Searches pictype's style entries for one whose trimmed value equals the trimmed
                // label, and takes its id. If pictype has not arrived yet, or nothing matches,
                // styleid keeps its previous value.
                if (pictype != null) {
                    Log.d("pictype", pictype.getstyles().size() + "");
                    for (int a = 0; a < pictype.getstyles().size(); a++) {
                        if (styles[i].trim().equals(pictype.getstyles().get(a).getvalue().trim())) {
                            styleid = pictype.getstyles().get(a).getid();
                            break;
                        }
                    }
                }
                // The no-limit label 不限 or the category title 风格 clears the style filter, whatever
                // the lookup above found.
                if ("不限".contentEquals(style_btn.getText()) || "风格".contentEquals(style_btn.getText())) {
                    styleid = "0";
                }
                // Rebuilt from all four current ids, so filters picked earlier in the other grids
                // stay in force.
                Swhere = "&s=" + "-1=" + 1 + "-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                // Replacing the list before the load makes the handler append the new page-1
                // results to an empty list rather than to the old ones.
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }
                // The style grid is open here (styleState 1), so this call takes the close branch:
                // it hides the panel and greys all four buttons.
                styleFragment();

                // Runs after the close, which had set every button to color4, so the style button
                // stays highlighted to show that a choice is active.
                style_btn.setTextColor(resources.getColor(R.color.color1));
            }
        });

        // Works like the style handler, but sets spaceid from pictype's space entries. The title
        // 户型 or 不限 clears it.
        apart_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Resources resources = getResources();
                String[] spaces = gridar.apartment();
                apart_btn.setText(spaces[i]);

                currentPage = 1;
                if (pictype != null) {
                    for (int a = 0; a < pictype.getspaces().size(); a++) {
                        if (spaces[i].trim().equals(pictype.getspaces().get(a).getvalue().trim())) {
                            spaceid = pictype.getspaces().get(a).getid();
                            break;
                        }
                    }
                }
                if ("不限".contentEquals(apart_btn.getText()) || "户型".contentEquals(apart_btn.getText())) {
                    spaceid = "0";
                }
                Swhere = "&s=" + "-1=" + 1 + "-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }
                apartFragment();
                apart_btn.setTextColor(resources.getColor(R.color.color1));

            }
        });


        // Works like the style handler, but sets localid from pictype's local entries. The title
        // 区域 or 不限 clears it.
        area_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Resources resources = getResources();
                String[] areas = gridar.area();
                area_btn.setText(areas[i]);
                currentPage = 1;
                if (pictype != null) {
                    for (int a = 0; a < pictype.getlocals().size(); a++) {
                        if (areas[i].trim().equals(pictype.getlocals().get(a).getvalue().trim())) {
                            localid = pictype.getlocals().get(a).getid();
                            break;
                        }
                    }
                }
                if ("不限".contentEquals(area_btn.getText()) || "区域".contentEquals(area_btn.getText())) {
                    localid = "0";
                }
                Swhere = "&s=" + "-1=" + 1 + "-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }

                areaFragment();
                area_btn.setTextColor(resources.getColor(R.color.color1));
            }
        });

        // Works like the style handler, but sets colorid from pictype's colour entries. The title
        // 颜色 or 不限 clears it.
        color_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Resources resources = getResources();
                // Button text and id lookup use gridar.color_2(), while the grid is filled from
                // color_1(). Index i must mean the same colour in both arrays.
                String[] colors = gridar.color_2();
                color_btn.setText(colors[i]);
                currentPage = 1;
                if (pictype != null) {
                    for (int a = 0; a < pictype.getcolors().size(); a++) {
                        if (colors[i].trim().equals(pictype.getcolors().get(a).getvalue().trim())) {
                            colorid = pictype.getcolors().get(a).getid();
                            break;
                        }
                    }
                }
                if ("不限".contentEquals(color_btn.getText()) || "颜色".contentEquals(color_btn.getText())) {
                    colorid = "0";
                }
                Swhere = "&s=" + "-1=" + 1 + "-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                Log.d("pushbefor", Swhere);
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }
                colorFragment();
                color_btn.setTextColor(resources.getColor(R.color.color1));
            }
        });
    }

    // 加载套图列表
    private void AddItemToContainer(int currentpage, int position) {
        // The status checked belongs to the instance stored in the task field. The task executed
        // below is stored there before it runs.
        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            // The URL is host, handler path, page_index, then the Swhere filter suffix. For
            // example, page 2 with no filters ends in
            // page_index=2&s=-1=1-and-style=0-and-local=0-and-space=0-and-color=0.
            String where = getwhere();
            String url = Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index=" + currentpage + where;
            // The position value is passed on to the task unchanged. Callers use 2 for the initial
            // load and refresh, and 4 for load-more.
            task = new ContentTaskFragment(getActivity(), position, mListView, mAdapter, handler);
            task.execute(url);
        }
    }

    // 加载单图列表
    private void SingleItemToContainer(int currentpage, int position) {
        // Mirrors AddItemToContainer for the single list: a new load is skipped while the current
        // dantask is still RUNNING.
        if (dantask.getStatus() != AsyncTask.Status.RUNNING) {
            String where = getwhere();
            String url = Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=" + currentpage + where;
            Log.d("MainActivity", "current url:" + url);
            // Callers pass 2 on the first load, 1 on refresh and filter picks, and 3 on load-more.
            dantask = new DantuTaskFragment(getActivity(), position, mListdan, mDanAdapter, handler);
            dantask.execute(url);
        }
    }

    /**
     * Receives page results from the two tasks: code 291 carries single photos and 1383 carries
     * photo sets, each as an ArrayList of PicsItems in msg.obj.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291: //单图
                    // Created on demand, so a result that arrives before any reset still has a
                    // list to go into.
                    ArrayList<PicsItems> data = (ArrayList<PicsItems>) msg.obj;
                    if (picsDan == null) {
                        picsDan = new ArrayList<PicsItems>();
                    }
                    // Appends rather than replaces, so each load-more page extends the list.
                    // Resets to page 1 rely on the callers having swapped in a new empty list
                    // first.
                    for (int i = 0; i < data.size(); i++) {
                        picsDan.add(data.get(i));
                    }
                    // Only the first non-empty batch sets pictype. For example, if the set list
                    // answers first with three items, pictype comes from its first item, and later
                    // batches from either list leave it alone.
                    if (picsDan != null && !picsDan.isEmpty() && pictype == null) {
                        pictype = picsDan.get(0).getpictypeModel();
                    }
                    break;
                case 1383: //套图
                    ArrayList<PicsItems> datatao = (ArrayList<PicsItems>) msg.obj;
                    if (picsTao == null) {
                        picsTao = new ArrayList<PicsItems>();
                    }
                    for (int i = 0; i < datatao.size(); i++) {
                        picsTao.add(datatao.get(i));
                    }
                    if (picsTao != null && !picsTao.isEmpty() && pictype == null) {
                        pictype = picsTao.get(0).getpictypeModel();
                    }
                    break;
            }
        }
    };

    /**
     * Looks up all views and wires the listeners. Both XListViews get this fragment as their
     * refresh and load-more listener and a StaggeredAdapter of their own.
     */
    private void initView(View view) {

        back_btn = (Button) view.findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        map_btn = (Button) view.findViewById(R.id.ttfragment_btn);
        single_btn = (Button) view.findViewById(R.id.dtfragemnt_btn);

        style_btn = (Button) view.findViewById(R.id.style_btn);
        area_btn = (Button) view.findViewById(R.id.area_btn);
        apart_btn = (Button) view.findViewById(R.id.apartment_btn);
        color_btn = (Button) view.findViewById(R.id.color_btn);

        style_grid = (GridView) view.findViewById(R.id.style_grid);
        apart_grid = (GridView) view.findViewById(R.id.apart_grid);
        area_grid = (GridView) view.findViewById(R.id.area_grid);
        color_grid = (GridView) view.findViewById(R.id.color_grid);

        map_linear = (LinearLayout) view.findViewById(R.id.map_linear);

        map_btn.setOnClickListener(this);
        single_btn.setOnClickListener(this);
        style_btn.setOnClickListener(this);
        area_btn.setOnClickListener(this);
        apart_btn.setOnClickListener(this);
        color_btn.setOnClickListener(this);


        mListView = (XListView) view.findViewById(R.id.list);
        mListView.setPullLoadEnable(true);  //设置上拉刷新
        mListView.setXListViewListener(this);
        // Each adapter keeps its own item list, separate from picsTao and picsDan, which the
        // handler fills.
        mAdapter = new StaggeredAdapter(getActivity(), mListView);

        mListdan = (XListView) view.findViewById(R.id.listdan);
        mListdan.setPullLoadEnable(true);  //设置上拉刷新
        mListdan.setXListViewListener(this);
        mDanAdapter = new StaggeredAdapter(getActivity(), mListdan);

        // Created before onCreateView calls setExitTasksEarly(false) on it, so initView must run
        // first.
        mImageFetcher = new ImageFetcher(getActivity(), 240);
        mImageFetcher.setLoadingImage(R.drawable.ic_launcher);

        mListView.setOnItemClickListener(this);
        mListdan.setOnItemClickListener(this);
    }

    /**
     * Both lists report taps here, and currentindex rather than parent decides which one was
     * meant.
     */
    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        if (currentindex == 0) {
            // Uses the tapped position minus one as the index into picsTao. For example, a tap at
            // position 3 requests the set at picsTao index 2.
            initget(getActivity(), picsTao, position - 1);
        } else if (currentindex == 1) {
            Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
            Bundle bundle = new Bundle();
            // Opens the viewer at the tapped single photo, again one less than the list position,
            // with the whole picsDan list passed as img_data.
            bundle.putInt("position", position - 1);
            bundle.putString("title", "单图");
            intent.putExtra("data", bundle);
            intent.putExtra("img_data", picsDan);
            startActivity(intent);
        }
    }

    /**
     * Pull-to-refresh reloads page 1 of the shown list after swapping in an empty backing list.
     * The refresh indicator is stopped straight after the request starts, not when results arrive.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        switch (switchtype) {
            case 0:
                picsTao = new ArrayList<PicsItems>();
                AddItemToContainer(currentPage, 2);
                mListView.stopRefresh();
                break;
            case 1:
                picsDan = new ArrayList<PicsItems>();
                SingleItemToContainer(currentPage, 1);
                mListdan.stopRefresh();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances only when the shown list has no request running, so the guarded call
        // never skips a page.
        switch (switchtype) {
            case 0:
                if (task.getStatus() == AsyncTask.Status.RUNNING) {
                    mListView.stopLoadMore();
                    break;
                }
                // The counter moves before the load is started. For example, after a page-1 filter
                // reload the next pull asks for page 2.
                currentPage += 1;
                AddItemToContainer(currentPage, 4);
                if (nomore == 1) {
                    mListView.stopLoadMore();
                }

                break;
            case 1:
                if (dantask.getStatus() == AsyncTask.Status.RUNNING) {
                    mListdan.stopLoadMore();
                    break;
                }
                currentPage += 1;
                SingleItemToContainer(currentPage, 3);
                if (nomore == 1) {
                    mListdan.stopLoadMore();
                }
                break;
        }
    }

    /**
     * Shows the set list and hides the single list. currentindex is not touched here; onClick sets
     * it next to this call.
     */
    private void fragment1() {
        mListView.setVisibility(View.VISIBLE);
        mListdan.setVisibility(View.GONE);
        switchtype = 0;
    }

    /**
     * Shows the single list and hides the set list, which sends later refresh and load-more calls
     * to mListdan.
     */
    private void fragment2() {
        mListView.setVisibility(View.GONE);
        mListdan.setVisibility(View.VISIBLE);
        switchtype = 1;
    }

    /**
     * Toggles the style grid. When closed (state 0), it opens the panel with only the style grid
     * visible, highlights the style button and marks the other three grids closed. When open, it
     * hides everything and greys all buttons.
     */
    private void styleFragment() {
        Resources resources = getResources();
        if (styleState == 0) {
            style_btn.setTextColor(resources.getColor(R.color.color1));
            area_btn.setTextColor(resources.getColor(R.color.color4));
            apart_btn.setTextColor(resources.getColor(R.color.color4));
            color_btn.setTextColor(resources.getColor(R.color.color4));
            map_linear.setVisibility(View.VISIBLE);
            style_grid.setVisibility(View.VISIBLE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);

            styleState = 1;
            areaState = 0;
            apartState = 0;
            colorState = 0;
        } else if (styleState == 1) {
            style_btn.setTextColor(resources.getColor(R.color.color4));
            area_btn.setTextColor(resources.getColor(R.color.color4));
            apart_btn.setTextColor(resources.getColor(R.color.color4));
            color_btn.setTextColor(resources.getColor(R.color.color4));

            style_grid.setVisibility(View.GONE);
            map_linear.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);

            styleState = 0;
        }
    }

    /**
     * Same toggle as styleFragment, applied to the area grid and areaState.
     */
    private void areaFragment() {
        Resources resources = getResources();
        if (areaState == 0) {
            style_btn.setTextColor(resources.getColor(R.color.color4));
            area_btn.setTextColor(resources.getColor(R.color.color1));
            apart_btn.setTextColor(resources.getColor(R.color.color4));
            color_btn.setTextColor(resources.getColor(R.color.color4));
            map_linear.setVisibility(View.VISIBLE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.VISIBLE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);

            styleState = 0;
            areaState = 1;
            apartState = 0;
            colorState = 0;
        } else if (areaState == 1) {
            style_btn.setTextColor(resources.getColor(R.color.color4));
            area_btn.setTextColor(resources.getColor(R.color.color4));
            apart_btn.setTextColor(resources.getColor(R.color.color4));
            color_btn.setTextColor(resources.getColor(R.color.color4));

            map_linear.setVisibility(View.GONE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);

            areaState = 0;
        }
    }

    /**
     * Same toggle as styleFragment, applied to the apartment grid and apartState.
     */
    private void apartFragment() {
        Resources resources = getResources();
        if (apartState == 0) {
            style_btn.setTextColor(resources.getColor(R.color.color4));
            area_btn.setTextColor(resources.getColor(R.color.color4));
            apart_btn.setTextColor(resources.getColor(R.color.color1));
            color_btn.setTextColor(resources.getColor(R.color.color4));
            map_linear.setVisibility(View.VISIBLE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.VISIBLE);
            color_grid.setVisibility(View.GONE);

            styleState = 0;
            areaState = 0;
            apartState = 1;
            colorState = 0;
        } else if (apartState == 1) {
            style_btn.setTextColor(resources.getColor(R.color.color4));
            area_btn.setTextColor(resources.getColor(R.color.color4));
            apart_btn.setTextColor(resources.getColor(R.color.color4));
            color_btn.setTextColor(resources.getColor(R.color.color4));
            map_linear.setVisibility(View.GONE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);

            apartState = 0;
        }
    }

    /**
     * Same toggle as styleFragment, applied to the colour grid and colorState.
     */
    private void colorFragment() {
        Resources resources = getResources();
        if (colorState == 0) {
            style_btn.setTextColor(resources.getColor(R.color.color4));
            area_btn.setTextColor(resources.getColor(R.color.color4));
            apart_btn.setTextColor(resources.getColor(R.color.color4));
            color_btn.setTextColor(resources.getColor(R.color.color1));
            map_linear.setVisibility(View.VISIBLE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.VISIBLE);

            styleState = 0;
            areaState = 0;
            apartState = 0;
            colorState = 1;
        } else if (colorState == 1) {
            style_btn.setTextColor(resources.getColor(R.color.color4));
            area_btn.setTextColor(resources.getColor(R.color.color4));
            apart_btn.setTextColor(resources.getColor(R.color.color4));
            color_btn.setTextColor(resources.getColor(R.color.color4));

            map_linear.setVisibility(View.GONE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);

            colorState = 0;
        }
    }

    /**
     * Hides the panel and all four grids without touching the state flags, which are all 0 when
     * onCreateView calls this.
     */
    private void styleHide() {
        map_linear.setVisibility(View.GONE);
        style_grid.setVisibility(View.GONE);
        area_grid.setVisibility(View.GONE);
        apart_grid.setVisibility(View.GONE);
        color_grid.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The tapped set index is passed as k and picks which picsTao entry lends its id,
        // title, summary and time to each image.
        datas = Bindpic(result, picsTao, getContext(), selectedTaoIndex);
    }

    /**
     * A failed set-detail request shows nothing, so the tap just has no effect.
     */
    @Override
    public void onFailure(Object result, int requestCode) {
    }

    /**
     * Sends the detail request for the set at index k of managerpicz. Any exception here, such as
     * an index out of range when k is -1 or the list is null, is caught and ignored, so the
     * request is simply not sent.
     */
    private void initget(final Context context, final ArrayList<PicsItems> managerpicz, final int k) {
        try {
            // Only a path is built here, with no Utils.getHost() prefix, unlike the list URLs.
            String url = "/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + managerpicz.get(k).getId();
            // Stored before the request goes out, because onSuccess reads it when the response
            // returns.
            selectedTaoIndex = k;
            // Request code 357 is sent, but onSuccess ignores the code and treats every success as
            // a set-detail response.
            HttpClientManager.getInstance().volleyRequest_GET(url, 357, this);
        } catch (Exception e) {
        }
    }

    /**
     * 解析套图图片网址
     */
    public ArrayList<PicsItems> Bindpic(String jsonString, final ArrayList<PicsItems> picsTao, final Context context, int k) {
        // Expects an object with status, data, id, iscollect and msg. Only status 200 is treated
        // as success, and any other value shows msg in a dialog.
        JSONObject getphotolist = JSON.parseObject(jsonString);
        ArrayList<PicsItems> picsItems = new ArrayList<PicsItems>();
        if (getphotolist.getIntValue("status") == 200) {
            JSONArray jsonarray = getphotolist.getJSONArray("data");
            if (jsonarray != null) {
                for (int i = 0; i < jsonarray.size(); i++) {
                    // Each data element is re-parsed from its string form, and only its
                    // original_path becomes the image URL.
                    JSONObject imagejson = JSON.parseObject(jsonarray.get(i).toString());
                    PicsItems newitems = new PicsItems();
                    newitems.setImg_url(imagejson.getString("original_path"));
                    // Every image takes the set's id, title, summary and time from picsTao entry
                    // k, so k must still point at the tapped set when the response arrives.
                    newitems.setId(picsTao.get(k).getId());
                    newitems.setTitle(picsTao.get(k).getTitle());
                    newitems.setZhaiyao(picsTao.get(k).getZhaiyao());
                    newitems.setAdd_time(picsTao.get(k).getAdd_time());
                    picsItems.add(newitems);
                }
            }
            // The viewer opens only when at least one image was parsed. A status-200 reply with a
            // missing or empty data array opens nothing and shows no dialog.
            if (picsItems.size() > 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title", "套图");
                // The set id and collected flag come from the top level of the response, not from
                // picsTao.
                bundle.putInt("id", getphotolist.getIntValue("id"));
                bundle.putInt("iscollect", getphotolist.getIntValue("iscollect"));
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", picsItems);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
            }
        } else {
            DialogBox.alert(getActivity(), getphotolist.getString("msg"));
        }
        // Returns the parsed images, or an empty list when status was not 200. onSuccess stores
        // the result in datas.
        return picsItems;
    }

    /**
     * Backs one waterfall list with a LinkedList of PicsItems. It is an inner class so getView can
     * use the fragment's mImageFetcher.
     */
    public class StaggeredAdapter extends BaseAdapter {
        public LinkedList<PicsItems> mInfos;
        public List<PicsItems> datas;
        private Context mContext;
        private XListView mListView;

        /**
         * Starts with an empty list. The tasks fill it through setdatas, adddatas or setdata.
         */
        public StaggeredAdapter(Context context, XListView xListView) {
            mContext = context;
            mInfos = new LinkedList<PicsItems>();
            mListView = xListView;
        }

        /**
         * Swaps in the given list itself, so later changes to items show up in this adapter.
         */
        public void setdata(LinkedList<PicsItems> items) {
            mInfos = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The item is read before the convertView check, so the position must be within mInfos
            // even when a view is recycled.
            PicsItems picsItems = mInfos.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mation_map_infos_list, null);
                ViewHolder holder = new ViewHolder();
                holder.imageView = (ScaleImageView) convertView.findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
                convertView.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            // getW and getH must hold decimal integers, because Integer.valueOf throws on anything
            // else. The two values set the ScaleImageView's width and height.
            holder.imageView.setImageWidth(Integer.valueOf(picsItems.getW()));
            holder.imageView.setImageHeight(Integer.valueOf(picsItems.getH()));
            holder.contentView.setText("   " + picsItems.getTitle());
            //异步加载图片
            mImageFetcher.loadImage(picsItems.getImg_url(), holder.imageView);
            return convertView;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        /**
         * Replaces the contents: datas is remembered, and switchItemLast clears mInfos and then
         * copies it in.
         */
        public void setdatas(List<PicsItems> data) {
            datas = data;
            switchItemLast();
        }

        /**
         * Appends: datas is remembered, and addItemLast adds it after the current items. A null
         * list adds nothing.
         */
        public void adddatas(List<PicsItems> data) {
            datas = data;
            addItemLast();
        }

        public void addItemLast() {
            if (datas != null) {
                mInfos.addAll(datas);
            }
        }

        /**
         * Clears mInfos even when datas is null, so setdatas(null) leaves the adapter empty.
         */
        public void switchItemLast() {
            mInfos.clear();
            if (datas != null) {
                mInfos.addAll(datas);
            }

        }

        /**
         * Each item is put at the front in turn, which reverses the batch. For example, adding [a,
         * b] to [x] gives [b, a, x].
         */
        public void addItemTop(List<PicsItems> datas) {
            for (PicsItems info : datas) {
                mInfos.addFirst(info);
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever items are added at the top or the
            // list is cleared.
            return position;
        }

        class ViewHolder {
            ScaleImageView imageView;
            TextView contentView;
        }

    }

    /**
     * Every list URL takes its filter suffix from here, so it always reflects the last Swhere
     * built by a grid pick.
     */
    private String getwhere() {
        return Swhere;
    }

    /**
     * Tab buttons switch lists and restyle both tabs. Filter buttons only toggle their grid and do
     * not reload anything.
     */
    @Override
    public void onClick(View view) {
        Resources resources = getResources();
        switch (view.getId()) {
            case R.id.ttfragment_btn:
                // currentindex and switchtype are both set here, through fragment1 and fragment2,
                // so tap handling and refresh handling stay on the same list.
                currentindex = 0;
                map_btn.setTextColor(resources.getColor(R.color.wuse30));
                map_btn.setBackgroundResource(R.drawable.topbk);
                single_btn.setTextColor(resources.getColor(R.color.color2));
                single_btn.setBackgroundResource(R.drawable.topbkhide);
                fragment1();
                break;
            case R.id.dtfragemnt_btn:
                currentindex = 1;
                single_btn.setTextColor(resources.getColor(R.color.wuse30));
                single_btn.setBackgroundResource(R.drawable.topbkright);
                map_btn.setTextColor(resources.getColor(R.color.color2));
                map_btn.setBackgroundResource(R.drawable.topbkhide);
                fragment2();
                break;
            // A second tap on the same filter button closes its grid, and tapping another filter
            // button swaps the open grid.
            case R.id.style_btn:
                styleFragment();
                break;
            case R.id.area_btn:
                areaFragment();
                break;
            case R.id.apartment_btn:
                apartFragment();
                break;
            case R.id.color_btn:
                colorFragment();
                break;
        }
    }

}
