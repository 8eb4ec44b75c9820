/*
 * Shows the materials an owner has chosen for one region of a project, lets the owner change
 * quantities, delete rows and save, and starts the scan and search flows that add more. A GET with
 * request code 355 loads the list, and Bind fills the shared mateScreens list and switches between
 * the list and the empty-state views. Adapter callbacks edit counts in place, and the save button
 * and swipe delete send requests with code 357. A successful 357 reloads the list and posts true
 * on EventBus. The "addMaterials" broadcast appends rows directly, and a status of 1 turns the
 * screen read-only.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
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
 * @Description: 业主端已选择的商品列表页面
 */

public class OwnerMaterialProductListActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MaterialListProductAdapter.OwnerCount {
    /**
     * Labelled "保存" in onCreate; Bind hides it when the list is empty or isHideOperate is 1, and
     * shows it otherwise.
     */
    private Button submitBtn;
    private TextView materialTitle; //套餐名
    private TextView materailMoney; //套餐价格
    private TextView materialNum; //商品数量
    private SideslipListView gencenter_list; //商品列表
    /**
     * Rows behind the adapter: Bind clears and refills it, the broadcast receiver appends to it,
     * input and end rewrite counts, and save, delete and navigation read rows from it by position.
     */
    private List<Material.MaterialList> mateScreens = new ArrayList<Material.MaterialList>();
    private MaterialListProductAdapter materialAdapter;
    /**
     * status is read only from the intent in onCreate: 1 hides the scan and search icons and makes
     * both icon handlers return, 0 enables swipe delete in Bind, and any other value shows the
     * icons but installs no swipe menu.
     */
    private int id, projectId, status;//id为区域id，status等于1是提交状态，0为非提交
    private ImageView nocontent; //无数据图片
    private TextView nocontent_tx;
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;
    private String url;
    /**
     * Set by each successful Bind; before the first load it is 0, so scanning starts from the
     * three-way sheet.
     */
    private int isRemoveScanSelect;//1为移除扫码选品
    private PullToRefreshScrollView mScrollView;
    private BroadReceiver broad;
    /**
     * From the data of the last Bind; 1 makes both icon handlers return and hides the scan-add and
     * save buttons.
     */
    private int isHideOperate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Needed for onEventMainThread to receive posted Boolean events; it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        id = getIntent().getIntExtra("id", 0);
        // Falls back to 1322 when the caller passes no projectId extra; id and status fall back to
        // 0.
        projectId = getIntent().getIntExtra("projectId", 1322);
        status = getIntent().getIntExtra("status", 0);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materailMoney = (TextView) findViewById(R.id.materail_money);
        materialNum = (TextView) findViewById(R.id.material_num);
        nocontent = (ImageView) findViewById(R.id.nocontent_img);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Gives the empty-state container and image the full dynamicWidth and 58% of
        // dynamicHeight; with a height of 1920 that is (int) 1113.6 = 1113 px.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(OwnerMaterialProductListActivity.this), (int) (DynamicView.dynamicHeight(OwnerMaterialProductListActivity.this) * 0.58), nocontent_img);
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(OwnerMaterialProductListActivity.this), (int) (DynamicView.dynamicHeight(OwnerMaterialProductListActivity.this) * 0.58), nocontent);
        // The scan and search icons appear only while the list is still editable.
        if (status != 1) {
            setOperationImage(R.mipmap.icon_all_owner_sweep); //扫描
            setOperationImage1(R.mipmap.icon_all_search_sel); //搜索
        }
        submitBtn.setText("保存");
        submitBtn.setOnClickListener(this); //保存
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The adapter reports row events back through this activity as its OwnerCount listener, so
        // click, itemClick, input and end below run for taps and edits inside rows.
        materialAdapter = new MaterialListProductAdapter(OwnerMaterialProductListActivity.this, mateScreens).setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        nocontent_btn.setText("扫码添加");
        nocontent_tx.setText("暂无材料\n扫码请添加");
        // Built once from the intent's id and projectId; every later reload reuses this exact
        // string.
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsemateriallist&regionId=" + id + "&projectId=" + projectId + "&version=1";
        nocontent_btn.setOnClickListener(this); //扫码添加
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just closes the
        // indicator because the whole list arrives in one response.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mScrollView.setLayoutParams(params);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Uses code 355 again so the reply goes through the same Bind path as the first
                // load.
                _Volley().volleyRequest_GET(url, 355, OwnerMaterialProductListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // Rows sent in an "addMaterials" broadcast are appended while the activity lives; the
        // receiver is unregistered in onDestroy.
        broad = new BroadReceiver();
        IntentFilter filter = new IntentFilter("addMaterials");
        registerReceiver(broad, filter);

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * EventBus calls this on the main thread for posted Boolean events; true clears the rows at
     * once and reloads, and false does nothing. The 357 success path posts true, so this activity
     * also receives its own post.
     */
    public void onEventMainThread(Boolean isRefresh) {
        if (isRefresh) {
            if (mateScreens != null) {
                mateScreens.clear();
            } else {
                // Reached only if mateScreens had become null; a fresh list is created in that
                // case.
                mateScreens = new ArrayList<Material.MaterialList>();
            }
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(url, 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The findViewById calls in onCreate rely on this layout being set.
        setContentView(R.layout.home_material_owner_selectionproductlist_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Before the first successful load isHideOperate is 0, so this guard only takes effect
        // once a response has set it to 1.
        if (isHideOperate == 1) {
            return;
        }
        if (status == 1) {
            return;
        } else if (isRemoveScanSelect == 1) {
            Intent intent = new Intent(OwnerMaterialProductListActivity.this, CaptuActivity.class);
            Bundle bundle = new Bundle();
            // 扫描二维码/条形码传递
            bundle.putInt("num", 3);
            intent.putExtra("data", bundle);
            intent.putExtra("id", id);
            intent.putExtra("setmealtype", -99);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        } else {
            // Each of the three items reads the "OwnerPackageName" preference as a label prefix
            // and opens the scanner with setmealtype 0, 1 or 2, matching the 外材料, 内材料 and 升级材料
            // labels in that order.
            ActionSheetDialog dialog1 = new ActionSheetDialog(OwnerMaterialProductListActivity.this);
            dialog1.builder();
            dialog1.setTitle("请选择扫码选材的方式");
            dialog1.setCancelable(true);
            dialog1.setCanceledOnTouchOutside(true);
            //外材料
            dialog1.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(this, "OwnerPackageName") + "外材料", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(OwnerMaterialProductListActivity.this, CaptuActivity.class);
                            Bundle bundle = new Bundle();
                            // 扫描二维码/条形码传递
                            bundle.putInt("num", 3);
                            intent.putExtra("data", bundle);
                            intent.putExtra("id", id);
                            intent.putExtra("setmealtype", 0);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
            //内材料
            dialog1.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(this, "OwnerPackageName") + "内材料", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(OwnerMaterialProductListActivity.this, CaptuActivity.class);
                            Bundle bundle = new Bundle();
                            // 扫描二维码/条形码传递
                            bundle.putInt("num", 3);
                            intent.putExtra("data", bundle);
                            intent.putExtra("id", id);
                            intent.putExtra("setmealtype", 1);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
            //升级材料
            dialog1.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(this, "OwnerPackageName") + "升级材料", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(OwnerMaterialProductListActivity.this, CaptuActivity.class);
                            Bundle bundle = new Bundle();
                            // 扫描二维码/条形码传递
                            bundle.putInt("num", 3);
                            intent.putExtra("data", bundle);
                            intent.putExtra("id", id);
                            intent.putExtra("setmealtype", 2);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
            dialog1.show();
        }
    }

    @Override
    protected void onIntentClick1(View v) {
        if (isHideOperate == 1) {
            return;
        }
        if (status == 1) {
            return;
        }
        // Search opens OwnerRecordActivity with status 1, passing the region id under the key
        // chonseRegionId rather than id.
        Intent intent = new Intent(OwnerMaterialProductListActivity.this, OwnerRecordActivity.class);
        intent.putExtra("status", 1);
        intent.putExtra("projectId", projectId);
        intent.putExtra("chonseRegionId", id);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog and the pull indicator close for every reply, whatever its code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Code 355 is a list load; code 357 is the reply to either a save or a delete.
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only a status of 200 in the reply counts as success; any other status shows the
            // server's msg in an alert.
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(OwnerMaterialProductListActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // After a save or delete succeeds, the list reloads here directly, and the posted
                // true also reloads it through onEventMainThread, so two 355 requests go out.
                _Volley().volleyRequest_GET(url, 355, this);
                EventBus.getDefault().post(true);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(OwnerMaterialProductListActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Every failed request, a failed save or delete included, swaps the list for the empty
        // state: the image alone in read-only mode, otherwise the whole container with its
        // scan-add button.
        setLoadingDiaLog(false);
        if (status == 1) {
            nocontent.setVisibility(View.VISIBLE);
        } else {
            nocontent_img.setVisibility(View.VISIBLE);
        }
        gencenter_list.setVisibility(View.GONE);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(OwnerMaterialProductListActivity.this, error);
    }

    /**
     * Parses the reply, then its "data" string, then that object's "rows" string, copying each row
     * into a new Material.MaterialList; header text, the flags and the swipe menu all come from
     * the same data object.
     */
    public void Bind(String result) {
        JSONObject js = JSON.parseObject(result);
        JSONObject json = JSON.parseObject(js.getString("data"));
        // The flags are read before the rows, so the scan handlers see the value from the newest
        // reply.
        isRemoveScanSelect = json.getIntValue("isRemoveScanSelect");
        materialTitle.setText(json.getString("name"));
        materailMoney.setText(json.getString("totalAmount") + "");
        materialNum.setText(json.getString("totalRMaterialCount") + "");
        // Clearing first makes each load replace the rows instead of adding to them.
        mateScreens.clear();
        JSONArray array = JSON.parseArray(json.getString("rows"));
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is re-parsed from its string form, and a null result is skipped, so
                // the list can be shorter than rows.
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    Material.MaterialList materials = new Material.MaterialList();
                    materials.id = obj.getIntValue("id");
                    materials.goodsId = obj.getIntValue("goodsid");
                    materials.setmealType = obj.getIntValue("setmealType");
                    materials.name = obj.getString("goodsName");
                    // ownerState comes from the data object's status, not from the row, so every
                    // row gets the same value.
                    materials.ownerState = json.getIntValue("status");
                    materials.state = obj.getIntValue("state");
                    materials.HeadImage = obj.getString("imgPath");
                    materials.j_Number = obj.getString("j_number"); //货号
                    materials.model = obj.getString("spec");
                    materials.otherSpec = obj.getString("multiSpecStr"); //多规格简短显示
                    materials.Specifications = obj.getString("barCode");
                    // The quantity is kept both as text and as a double; fastjson's getDoubleValue
                    // gives 0 for a missing field, so a row without number saves as 0.0, while
                    // "2.5" gives 2.5.
                    materials.number = obj.getString("number");
                    materials.count = obj.getDoubleValue("number");
                    materials.price = obj.getString("salePrice"); //售价
                    materials.isLimit = obj.getIntValue("isLimit");
                    materials.productType = obj.getIntValue("type");
                    materials.isShowTemplatename = obj.getIntValue("isShowTemplatename");
                    materials.productName = obj.getString("templatename");
                    mateScreens.add(materials);
                }
            }
        }

        // An empty result hides the list and the save button; a non-empty one hides both
        // empty-state views.
        if (mateScreens.size() == 0) {
            if (status == 1) {
                nocontent.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.VISIBLE);
            }
            gencenter_list.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
        } else {
            submitBtn.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
            nocontent.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        materialAdapter.notifyDataSetChanged();
        //列表点击
        gencenter_list.setOnItemClickListener(this);
        isHideOperate = json.getIntValue("isHideOperate");
        // This runs after the empty and non-empty branch, so it overrides the save button that
        // branch may have just made visible.
        if (isHideOperate == 1) { //隐藏扫码添加，搜索添加
            nocontent_btn.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
            setOperationImage(0);
            setOperationImage1(0);
        }

        // The swipe menu is built and installed on every Bind while status is 0, so each reload
        // replaces the creator and listener.
        if (status == 0) {
            // step 1. create a MenuCreator
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    createMenu(menu);
                }

                private void createMenu(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    // Each row gets one delete item with a red background, 100 dp wide through
                    // dp2px, and a white title of size 18.
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                            0x25)));
                    // set item width
                    deleteItem.setWidth(dp2px(100));
                    // set item title
                    deleteItem.setTitle("删除");
                    // set item title fontsize
                    deleteItem.setTitleSize(18);
                    // set item title font color
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            // set creator
            gencenter_list.setMenuCreator(creator);
            // step 2. listener item click event
            gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                               int index) {
                    // This branch runs only when status is 1 at swipe time; with the menu
                    // installed only for status 0, it shows the "already submitted" alert.
                    if (status == 1) {
                        DialogBox.alert(OwnerMaterialProductListActivity.this, "已提交不能删除!");
                    } else {
                        new AlertDialog(OwnerMaterialProductListActivity.this)
                                .builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                .setMsg("您确定要删除该材料信息？").setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The row is read from mateScreens when 确定 is pressed,
                                        // sending its goodsId, id and productType (the row's
                                        // "type") with the region id as chonseRegionId; the reply
                                        // takes the 357 path.
                                        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial&projectId="
                                                        + projectId + "&chonseRegionId=" + id + "&goodsId=" + mateScreens.get(position).goodsId + "&id=" + mateScreens.get(position).id + "&type=" + mateScreens.get(position).productType,
                                                357, OwnerMaterialProductListActivity.this);
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    }
                    return false;
                }
            });
        }
    }

    private int dp2px(int dp) {
        // Converts density-independent pixels to pixels for this display; 100 dp on a density of
        // 2.0 gives 200 px, truncated to an int.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics()
        );
    }

    //单击事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nocontent_btn: //扫码添加材料
                // Same branching as onIntentClick but without the status and isHideOperate checks;
                // the button is hidden when isHideOperate is 1.
                if (isRemoveScanSelect == 1) {
                    Intent intent = new Intent(OwnerMaterialProductListActivity.this, CaptuActivity.class);
                    Bundle bundle = new Bundle();
                    // 扫描二维码/条形码传递
                    bundle.putInt("num", 3);
                    intent.putExtra("data", bundle);
                    intent.putExtra("id", this.id);
                    intent.putExtra("setmealtype", -99);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                } else {
                    ActionSheetDialog dialog = new ActionSheetDialog(OwnerMaterialProductListActivity.this);
                    dialog.builder();
                    dialog.setTitle("请选择扫码选材的方式");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    //外材料
                    dialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(this, "OwnerPackageName") + "外材料", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(OwnerMaterialProductListActivity.this, CaptuActivity.class);
                                    Bundle bundle = new Bundle();
                                    // 扫描二维码/条形码传递
                                    bundle.putInt("num", 3);
                                    intent.putExtra("data", bundle);
                                    intent.putExtra("id", id);
                                    intent.putExtra("setmealtype", 0);
                                    intent.putExtra("projectId", projectId);
                                    startActivity(intent);
                                }
                            });
                    //内材料
                    dialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(this, "OwnerPackageName") + "内材料", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(OwnerMaterialProductListActivity.this, CaptuActivity.class);
                                    Bundle bundle = new Bundle();
                                    // 扫描二维码/条形码传递
                                    bundle.putInt("num", 3);
                                    intent.putExtra("data", bundle);
                                    intent.putExtra("id", id);
                                    intent.putExtra("setmealtype", 1);
                                    intent.putExtra("projectId", projectId);
                                    startActivity(intent);
                                }
                            });
                    //升级材料
                    dialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(this, "OwnerPackageName") + "升级材料", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(OwnerMaterialProductListActivity.this, CaptuActivity.class);
                                    Bundle bundle = new Bundle();
                                    // 扫描二维码/条形码传递
                                    bundle.putInt("num", 3);
                                    intent.putExtra("data", bundle);
                                    intent.putExtra("id", id);
                                    intent.putExtra("setmealtype", 2);
                                    intent.putExtra("projectId", projectId);
                                    startActivity(intent);
                                }
                            });
                    dialog.show();
                }
                break;
            case R.id.submit_btn: //保存
                // Sends every editable row's current count, including changes made through input
                // and end, in one POST.
                Map<String, String> map = new HashMap<String, String>();
                String regionmaterial = "";
                for (int i = 0; i < mateScreens.size(); i++) {
                    // Rows with goodsId above 0 are joined as "id|count" with commas, e.g. (id 5,
                    // goodsId 9, count 2.0), (id 7, goodsId 0), (id 8, goodsId 3, count 1.5) give
                    // "5|2.0,8|1.5".
                    if (mateScreens.get(i).goodsId > 0) {
                        if (TextUtils.isEmpty(regionmaterial)) {
                            regionmaterial = mateScreens.get(i).id + "|" + mateScreens.get(i).count;
                        } else {
                            regionmaterial += "," + mateScreens.get(i).id + "|" + mateScreens.get(i).count;
                        }
                    } else {
                        // goodsId 0 rows are skipped and scanning goes on; a negative goodsId ends
                        // the loop, leaving every later row out of the string.
                        if (mateScreens.get(i).goodsId != 0) {
                            break;
                        }
                    }
                }
                // An empty list still posts, with an empty string under the key "regionmaterils".
                map.put("regionmaterils", regionmaterial);
                setLoadingDiaLog(true);
                // Only projectId goes in the URL; the reply arrives as code 357, which reloads and
                // posts true on success.
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=editregionmaterial&projectId=" + projectId, 357, map, this);
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "材料列表";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Defers to the superclass only; scan and search results reach this screen through the
        // broadcast or EventBus, not through activity results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(broad);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Holds the row chosen in click so the sheet callbacks, which run later, read that row's id
     * and productType.
     */
    private int mPositionClick;

    @Override
    public void edit(int position) {
    }

    @Override
    public void click(int position) {
        // Opens a two-item sheet for adding material against this row: search via
        // OwnerRecordActivity or scan via CaptuActivity, each carrying productId and productType.
        mPositionClick = position;

        final ActionSheetDialog dialog = new ActionSheetDialog(OwnerMaterialProductListActivity.this);
        dialog.builder();
        dialog.setTitle("请选择添加选材的方式");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem("搜索材料", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(OwnerMaterialProductListActivity.this, OwnerRecordActivity.class);
                        intent.putExtra("status", 1);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("chonseRegionId", id);
                        intent.putExtra("productId", mateScreens.get(mPositionClick).id);
                        intent.putExtra("productType", mateScreens.get(mPositionClick).productType);
                        startActivity(intent);
                    }
                });

        dialog.addSheetItem("扫码选材", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(OwnerMaterialProductListActivity.this, CaptuActivity.class);
                        Bundle bundle = new Bundle();
                        // 扫描二维码/条形码传递
                        bundle.putInt("num", 3);
                        intent.putExtra("data", bundle);
                        intent.putExtra("id", id);
                        // Scanning from a row always uses setmealtype 0, unlike the three-way
                        // sheet, and does not check isRemoveScanSelect.
                        intent.putExtra("setmealtype", 0);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("productId", mateScreens.get(mPositionClick).id);
                        intent.putExtra("productType", mateScreens.get(mPositionClick).productType);
                        startActivity(intent);
                    }
                });
        dialog.show();
    }

    @Override
    public void select(int position) {
    }

    @Override
    public void onLong(int position) {
    }

    @Override
    public void itemClick(int position) {
        // Opens the detail screen in the same submit state, passing goodsId as a String and the
        // row id under both id and productId, with isAdd false.
        Intent intent = new Intent(this, MaterialDetailsActivity.class);
        intent.putExtra("status", status); //提交状态
        intent.putExtra("chonseRegionId", id); //区域id
        intent.putExtra("projectId", projectId);
        intent.putExtra("goodsId", mateScreens.get(position).goodsId + "");
        intent.putExtra("id", mateScreens.get(position).id);
        intent.putExtra("setmealtype", mateScreens.get(position).setmealType);
        intent.putExtra("productId", mateScreens.get(position).id);
        intent.putExtra("productType", mateScreens.get(position).productType);
        intent.putExtra("isAdd", false);
        startActivity(intent);
    }

    @Override
    public void input(int position, String number) {
        // Stores typed text into the row's count for the next save; empty text is ignored, "3"
        // becomes 3.0, and text that does not parse leaves the old count in place.
        if (!TextUtils.isEmpty(number)) {
            Material.MaterialList mater = mateScreens.get(position);
            try {
                mater.count = Double.valueOf(number);
                mateScreens.set(position, mater);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void end(int position, String number) {
        // Applies the same parse-and-store as input when the adapter reports the end of an edit,
        // so the last valid value is the one kept.
        if (!TextUtils.isEmpty(number)) {
            Material.MaterialList mater = mateScreens.get(position);
            try {
                mater.count = Double.valueOf(number);
                mateScreens.set(position, mater);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Appends a row sent by another screen without a reload; only the adapter is notified, and the
     * totals and list or empty-state visibility stay as the last Bind left them.
     */
    private class BroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("addMaterials")) {
                // The row arrives as a Serializable extra named "materials" and is appended at the
                // end of the list.
                Material.MaterialList materialList = (Material.MaterialList) intent.getSerializableExtra("materials");
                mateScreens.add(materialList);
                materialAdapter.notifyDataSetChanged();
            }
        }
    }
}
