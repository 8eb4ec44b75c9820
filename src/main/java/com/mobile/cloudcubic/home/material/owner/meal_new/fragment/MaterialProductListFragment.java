/*
 * Shows the materials of one selection region for a project stage as a flat list of position
 * headers, each followed by its material rows, and lets the user delete rows, change quantities,
 * open details or add materials by search or barcode scan. onCreate reads the arguments, builds
 * the views and the request URL in initView, and registers a broadcast receiver; the first page
 * fetches data at once, and later pages fetch through executeLoad. Responses arrive in onSuccess:
 * the list flag goes to Bind, which rebuilds mateScreens and the summary texts, and the edit flag
 * triggers a reload plus two EventBus posts. The adapter callbacks click, itemClick, input and end
 * receive positions into mateScreens, so a position only holds until the next Bind clears the
 * list. Broadcasts suffixed with this page's index ask it to reload or to post all edited
 * quantities to the server.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.owner.MaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.MaterialListProductAdapter;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选材列表界面子fragment
 */
public class MaterialProductListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener, MaterialListProductAdapter.OwnerCount {

    /**
     * Pull-to-refresh container. Pulling down requests the list again; pulling up only ends the
     * refresh, because no paging is done.
     */
    private PullToRefreshScrollView mScrollView;
    private SideslipListView gencenter_list;//混合列表
    private ImageView nocontent;//无数据图片
    private TextView nocontent_tx;//无数据信息
    private Button nocontent_btn;//扫码添加
    private RelativeLayout nocontent_img;//为从新调整无数据样式

    private TextView materialTitle, materailMoney, materialNum;
    private MaterialListProductAdapter materialAdapter;
    /**
     * Backing list handed to the adapter. Bind clears and refills this same instance rather than
     * replacing it, and the broadcast receiver appends to it.
     */
    private List<Material.MaterialList> mateScreens = new ArrayList<>();
    /**
     * Request path for the list, built once in initView from id, projectId and stage, so it uses
     * the argument values read just before initView runs.
     */
    private String url;
    /**
     * id is the selection region, sent as chooseRegion and chonseRegionId. index tells sibling
     * pages apart and suffixes the broadcast actions this page listens for.
     */
    private int projectId, stage, id, index;
    //  状态
    private int status;
    private BroadReceiver broad;
    /**
     * Set from each list response. It stays 0 until the first successful Bind, so until then the
     * scan button shows the three-way choice sheet.
     */
    private int isRemoveScanSelect;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_material_owner_selectionproductlist_fragment, container, false);
        // 接收传过来的参数
        Bundle bundle = getArguments();
        // Without arguments every value stays 0: status means selecting, the URL carries zero ids,
        // and executeLoad never loads.
        if (null != bundle) {
            status = bundle.getInt("status");//0 选材 1提交
            projectId = bundle.getInt("projectId");
            stage = bundle.getInt("stage");
            id = bundle.getInt("id");
            index = bundle.getInt("index");
        }
        initView(view);
        // A receiver left from an earlier onCreate on this instance is unregistered first, so the
        // fragment does not handle each broadcast twice.
        if (broad != null)
            getActivity().unregisterReceiver(broad);
        broad = new BroadReceiver();
        IntentFilter filter = new IntentFilter("addMaterials");
        // Suffixing with index keeps a reload or save request meant for one page from reaching its
        // siblings. The unsuffixed addMaterials action reaches every registered page.
        filter.addAction("addPosition" + index);
        filter.addAction("save_marking_fragment" + index);
        registerAppReceiver(broad, filter);

        // Only the page at index 0 loads here; other pages rely on executeLoad.
        if (index == 0) {
            // 首个页面直接加载
            setLoadingDiaLog(true);
            _getData();
        }
        return view;
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13 the three-argument overload is used, so the receiver carries an explicit
        // export flag. Older releases only offer the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Context.RECEIVER_NOT_EXPORTED
            getActivity().registerReceiver(receiver, filter, 0x4);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void executeLoad() {
        // A page without a region id never requests its list.
        if (id != 0)
            _getData();
    }

    /**
     * 列表网络请求数据
     */
    private void _getData() {
        // Flag 355 routes the response in onSuccess to the list branch and Bind. The loading
        // dialog that callers open is closed there or in onFailure.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    private void initView(View view) {
        materialTitle = (TextView) view.findViewById(R.id.material_delivery);
        materailMoney = (TextView) view.findViewById(R.id.material_money);
        materialNum = (TextView) view.findViewById(R.id.material_num);
        gencenter_list = (SideslipListView) view.findViewById(R.id.gencenter_list);
        nocontent = (ImageView) view.findViewById(R.id.nocontent_img);
        nocontent_tx = (TextView) view.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) view.findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        //下面为调整无数据样式
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The fragment registers itself for the adapter's callbacks, so input, end, click and
        // itemClick below receive row positions in mateScreens.
        materialAdapter = new MaterialListProductAdapter(getActivity(), mateScreens).setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        nocontent_btn.setText("扫码添加");
        nocontent_tx.setText("暂无材料\n扫码请添加");
        // Example: id 5, projectId 12 and stage 3 give
        // "...action=chonsemateriallistnew&chooseRegion=5&projectId=12&stageId=3&isNew=1". Because
        // the URL is built here, later changes to these fields do not reach it.
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsemateriallistnew"
                + "&chooseRegion=" + id + "&projectId=" + projectId + "&stageId=" + stage + "&isNew=1";
        nocontent_btn.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull directions, and each direction lands in one of the two
        // refresh callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mScrollView.setLayoutParams(params);
        mScrollView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        _getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pulling up has no next page to fetch, so the indicator is simply closed.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The dialog and the pull indicator are closed before the flag is checked, so every
        // response ends any visible progress.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 355 列表数据，357 删除或保存后的结果
        if (flag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200)
                Bind(result);
            else
                DialogBox.alert(getActivity(), object.getString("msg"));
        } else if (flag == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // A successful delete or save reloads the list. It then posts two events on the
                // default EventBus, a Boolean true and the string mBottomMarking, before toasting
                // the server message.
                _getData();
                EventBus.getDefault().post(true);
                EventBus.getDefault().post("mBottomMarking");
                ToastUtils.showShortCenterToast(getActivity(), object.getString("msg"));
            } else
                DialogBox.alert(getActivity(), object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        // A submitted page shows only the empty image; a selecting page shows the whole empty
        // container with its scan button. The list is hidden either way, so a failed refresh also
        // hides rows that were already shown.
        if (status == 1) {
            nocontent.setVisibility(View.VISIBLE);
        } else
            nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), error);
    }

    /**
     * Position recorded by click, so the sheet listeners built there read this row when an item is
     * chosen. A later click overwrites it.
     */
    private int mPositionClick;

    /**
     * 绑定
     *
     * @param result
     */
    public void Bind(String result) {
        // The data field arrives as a string holding JSON, so it is parsed a second time to reach
        // the summary values and the pRows array.
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // The server decides whether the scan-to-add button shows: isHideOperate 1 hides it, and
        // any other value shows it.
        if (object.getIntValue("isHideOperate") == 1) {
            nocontent_btn.setVisibility(View.GONE);
        } else {
            nocontent_btn.setVisibility(View.VISIBLE);
        }
        isRemoveScanSelect = object.getIntValue("isRemoveScanSelect");//1 不需要选择直接进扫码 0默认
        materialTitle.setText("已经派送:" + object.getString("sendNum"));
        materailMoney.setText("金额:¥" + object.getString("totalAmount"));
        materialNum.setText("材料数量:" + object.getString("totalRegion"));
        // Clearing before parsing makes each response replace the list rather than append to it;
        // rows added by the addMaterials broadcast are dropped as well.
        mateScreens.clear();
        JSONArray materials = JSON.parseArray(object.getString("pRows"));
        if (materials != null) {
            for (int i = 0; i < materials.size(); i++) {
                // Each pRows entry becomes one header row followed by one row per entry in its
                // rows array. For example, two positions with three and one materials give six
                // list entries. Null entries are skipped.
                JSONObject jsonMaterial = JSON.parseObject(materials.get(i).toString());
                if (jsonMaterial != null) {
                    Material.MaterialList valueScreens = new Material.MaterialList();
                    valueScreens.regioninfo = jsonMaterial.getIntValue("regionPositionChonsed");
                    valueScreens.isShowPosition = jsonMaterial.getIntValue("isShowPosition");
                    valueScreens.name = jsonMaterial.getString("regionPositionName");
                    valueScreens.number = jsonMaterial.getString("number");
                    valueScreens.totalAmount = jsonMaterial.getString("totalAmount");
                    valueScreens.isRegionItem = 2;// 位置头部
                    mateScreens.add(valueScreens);
                    // A position without a rows array leaves a header with no materials under it.
                    JSONArray rows = JSON.parseArray(jsonMaterial.getString("rows"));
                    if (rows != null) {
                        for (int j = 0; j < rows.size(); j++) {
                            JSONObject json = JSON.parseObject(rows.get(j).toString());
                            if (json != null) {
                                Material.MaterialList valueScreens_two = new Material.MaterialList();
                                valueScreens_two.id = json.getIntValue("id");
                                // Each material row copies its parent position's
                                // regionPositionChonsed, which ties it to the header above it.
                                valueScreens_two.regioninfo = jsonMaterial.getIntValue("regionPositionChonsed");
                                valueScreens_two.goodsId = json.getIntValue("goodsid");
                                valueScreens_two.setmealType = json.getIntValue("setmealType");
                                valueScreens_two.name = json.getString("goodsName");
                                valueScreens_two.HeadImage = json.getString("imgPath");
                                valueScreens_two.j_Number = json.getString("j_number");
                                valueScreens_two.model = json.getString("spec");
                                valueScreens_two.otherSpec = json.getString("multiSpecStr");
                                valueScreens_two.Specifications = json.getString("barCode");
                                valueScreens_two.number = json.getString("number");// 表示选中数量的
                                valueScreens_two.count = json.getDoubleValue("number");	// 同上顺便可编辑
                                valueScreens_two.price = json.getString("salePrice");
                                valueScreens_two.productType = json.getIntValue("type");
                                valueScreens_two.isShowTemplatename = json.getIntValue("isShowTemplatename");// =1显示 !=1 不显示活动文字
                                valueScreens_two.productName = json.getString("templatename");// 活动名称
                                mateScreens.add(valueScreens_two);
                            }
                        }
                    }
                }
            }
        }
        // The empty check counts headers too, so a position with no materials still shows the
        // list.
        if (mateScreens.size() == 0) {
            if (status == 1) {
                nocontent.setVisibility(View.VISIBLE);
            } else
                nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            nocontent.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        materialAdapter.notifyDataSetChanged();
        gencenter_list.setOnItemClickListener(this);
        // The swipe-to-delete menu is attached only while selecting; a submitted page gets no
        // menu. The creator and the listener are rebuilt on every Bind.
        if (status == 0) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    createMenu(menu);
                }

                private void createMenu(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    // The 100 dp width is converted to pixels for the current screen density.
                    deleteItem.setWidth(dp2px(100));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(18);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            };
            gencenter_list.setMenuCreator(creator);
            gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    if (status == 1) {
                        DialogBox.alert(getActivity(), "已提交不能删除!");
                    } else {
                        // A header row (isRegionItem 2) deletes the whole position by its
                        // regioninfo. Any other row deletes one material by goodsId, id and type
                        // within this region.
                        if (mateScreens.get(position).isRegionItem == 2) {
                            new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该位置信息？").setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Flag 357 sends the result to the save/delete branch
                                            // of onSuccess, which reloads on status 200. position
                                            // is read when the user confirms, against whatever
                                            // mateScreens holds at that moment.
                                            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deletechonsedposition" +
                                                            "&projectId=" + projectId +
                                                            "&stageId=" + stage +
                                                            "&regionPositionChonsed=" + mateScreens.get(position).regioninfo,
                                                    357, MaterialProductListFragment.this);

                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        } else {
                            new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料信息？").setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial" +
                                                            "&projectId=" + projectId +
                                                            "&chonseRegionId=" + id +
                                                            "&goodsId=" + mateScreens.get(position).goodsId +
                                                            "&id=" + mateScreens.get(position).id +
                                                            "&type=" + mateScreens.get(position).productType,
                                                    357, MaterialProductListFragment.this);

                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    }
                    // false : close the menu; true : not close the menu
                    return false;
                }
            });
        }
    }

    /**
     * Example: at density 2.0, 100 dp gives 200 px; the result is truncated to an int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nocontent_btn:
                // 进入扫描界面:扫一扫
                if (isRemoveScanSelect == 1) {
                    // When the server flag is 1, the choice sheet is skipped and the scanner opens
                    // straight away with setmealtype -99.
                    Intent intent = new Intent(getContext(), CaptuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 3);
                    intent.putExtra("data", bundle);//传数据
                    intent.putExtra("id", id);
                    intent.putExtra("setmealtype", -99);//套餐之间分类
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                } else {
                    // Otherwise the user picks one of three sheet items. Each label is prefixed
                    // with the OwnerPackageName preference, and the items open the scanner with
                    // setmealtype 0, 1 and 2 in that order; the rest of the intent matches the
                    // direct path.
                    ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                    dialog.builder();
                    dialog.setTitle("请选择扫码选材的方式");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "OwnerPackageName") + "外材料", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(getContext(), CaptuActivity.class);
                            Bundle bundle = new Bundle();
                            //将bundle添加到intent
                            bundle.putInt("num", 3);
                            intent.putExtra("data", bundle);//传数据
                            intent.putExtra("id", id);
                            intent.putExtra("setmealtype", 0);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
                    dialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "OwnerPackageName") + "内材料", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(getContext(), CaptuActivity.class);
                            Bundle bundle = new Bundle();
                            //将bundle添加到intent
                            bundle.putInt("num", 3);
                            intent.putExtra("data", bundle);//传数据
                            intent.putExtra("id", id);
                            intent.putExtra("setmealtype", 1);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
                    dialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "OwnerPackageName") + "升级材料", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(getContext(), CaptuActivity.class);
                            Bundle bundle = new Bundle();
                            //将bundle添加到intent
                            bundle.putInt("num", 3);
                            intent.putExtra("data", bundle);//传数据
                            intent.putExtra("id", id);
                            intent.putExtra("setmealtype", 2);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }

                break;
        }
    }

    @Override
    public void click(int value) {
        mPositionClick = value;
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.builder();
        dialog.setTitle("请选择添加选材的方式");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The search entry opens OwnerRecordActivity with status 1, passing the clicked row's id
        // and type as productId and productType.
        dialog.addSheetItem("搜索材料", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

                Intent intent = new Intent(getContext(), OwnerRecordActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("projectId", projectId);
                intent.putExtra("chonseRegionId", id);
                intent.putExtra("productId", mateScreens.get(mPositionClick).id);
                intent.putExtra("productType", mateScreens.get(mPositionClick).productType);
                startActivity(intent);
            }
        });
        // The scan entry passes the same product id and type to the scanner, together with
        // setmealtype 0.
        dialog.addSheetItem("扫码选材", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(getContext(), CaptuActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 3);
                intent.putExtra("data", bundle);//传数据
                intent.putExtra("id", id);
                intent.putExtra("setmealtype", 0);
                intent.putExtra("projectId", projectId);
                intent.putExtra("productId", mateScreens.get(mPositionClick).id);
                intent.putExtra("productType", mateScreens.get(mPositionClick).productType);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Opens the details screen for a row. goodsId is sent as a String, and the row id goes out
     * twice, as id and as productId.
     */
    @Override
    public void itemClick(int position) {
        Intent intent = new Intent(getContext(), MaterialDetailsActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("chonseRegionId", id);
        intent.putExtra("projectId", projectId);
        intent.putExtra("goodsId", "" + mateScreens.get(position).goodsId);
        intent.putExtra("id", mateScreens.get(position).id);
        intent.putExtra("setmealtype", mateScreens.get(position).setmealType);
        intent.putExtra("productId", mateScreens.get(position).id);
        intent.putExtra("productType", mateScreens.get(position).productType);
        intent.putExtra("isAdd", false);
        startActivity(intent);
    }

    /**
     * Row taps reach this screen through itemClick from the adapter. This list listener is
     * registered in Bind but does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Stores a quantity string that the adapter reports for a row as that row's count. Empty text
     * is ignored, and text that does not parse as a number leaves the previous count.
     */
    @Override
    public void input(int positon, String value) {
        if (!TextUtils.isEmpty(value)) {
            Material.MaterialList mMaterialList = mateScreens.get(positon);
            try {
                mMaterialList.count = Double.valueOf(value);
                mateScreens.set(positon, mMaterialList);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Performs the same update as input; the counts stored here are what the save broadcast later
     * sends.
     */
    @Override
    public void end(int positon, String value) {
        if (!TextUtils.isEmpty(value)) {
            Material.MaterialList mMaterialList = mateScreens.get(positon);
            try {
                mMaterialList.count = Double.valueOf(value);
                mateScreens.set(positon, mMaterialList);
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void edit(int positon) {

    }

    @Override
    public void select(int positon) {

    }

    @Override
    public void onLong(int position) {
    }


    /**
     * Handles three actions: addMaterials appends one row, addPosition reloads the list, and
     * save_marking collects quantities and posts them.
     */
    private class BroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("addMaterials")) {
                // The appended row shows at once but is lost on the next Bind, which rebuilds the
                // list from the server.
                mateScreens.add((Material.MaterialList) intent.getSerializableExtra("materials"));
                materialAdapter.notifyDataSetChanged();
            } else if (intent.getAction().equals("addPosition" + index)) {
                setLoadingDiaLog(true);
                _getData();
            } else if (intent.getAction().equals("save_marking_fragment" + index)) {
                Map<String, Object> param = new HashMap();
                boolean key = false;
                String regionmaterils = "";
                // Builds "id|count" pairs joined by commas. For example, rows with id 7 count 2.0
                // and id 9 count 1.5 give "7|2.0,9|1.5", because Java prints whole doubles with
                // ".0".
                for (int i = 0; i < mateScreens.size(); i++) {
                    // 只处理材料项，跳过位置头部
                    if (mateScreens.get(i).isRegionItem == 0) {
                        // A row with a count above zero and a positive goodsId is sent. A row
                        // whose count is zero or less and whose goodsId is not zero aborts the
                        // whole save. Rows with goodsId 0 are skipped.
                        if (mateScreens.get(i).count > 0 && mateScreens.get(i).goodsId > 0) {
                            if (TextUtils.isEmpty(regionmaterils)) {
                                regionmaterils = mateScreens.get(i).id + "|" + mateScreens.get(i).count;
                            } else {
                                regionmaterils = regionmaterils + "," + mateScreens.get(i).id + "|" + mateScreens.get(i).count;
                            }
                        } else if (mateScreens.get(i).goodsId != 0) {
                            key = true;
                            break;
                        }
                    }
                }
                // One invalid row stops both the loop and the request, so nothing is saved and
                // only the toast appears.
                if (key) {
                    ToastUtils.showShortCenterToast(getActivity(), "材料数量不能小于等于0");
                    return;
                } else {
                    // With no valid rows, regionmaterils stays empty and is still posted.
                    param.put("regionmaterils", regionmaterils);
                    setLoadingDiaLog(true);
                    // The POST shares flag 357 with the delete calls, so a success reloads the
                    // list in the same way.
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=editregionmaterial" +
                                    "&projectId=" + projectId,
                            357, param, MaterialProductListFragment.this);
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        gencenter_list.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate, which used the same activity.
        getActivity().unregisterReceiver(broad);
    }
}
