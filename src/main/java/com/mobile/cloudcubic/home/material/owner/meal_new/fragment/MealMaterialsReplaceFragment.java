/*
 * Shows a paged list of replacement materials for one region material and lets the user pick one
 * and submit it as the replacement. The tab index in the arguments decides which of three row
 * arrays from the server response fills the list. Adapter callbacks copy the picked row's goods id
 * and quantity into fields and show a running total. The check button sends those fields through
 * _GetSubmit. onSuccess sends tag 357 responses to setContent and tag 20872 responses through a
 * status-driven retry path, where a status of 503 or 504 opens a dialog whose buttons resend the
 * same request with different confirmation flags.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal_new.RegionalSynUtils;
import com.mobile.cloudcubic.home.material.owner.meal_new.SpecificationSelectionDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.adapter.MealMaterialsReplaceListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

public class MealMaterialsReplaceFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView mIsSelectTv;
    private TextView mSelectCountTx;
    private PullToRefreshScrollView mScrollView;
    private SideslipListView gencenter_list;
    private MealMaterialsReplaceListAdapter materialAdapter;
    /**
     * Rows backing the adapter; setContent clears and refills this same list in place and then
     * calls notifyDataSetChanged, so the field is never reassigned.
     */
    private List<Material.MaterialList> mateScreens = new ArrayList<>();
    /**
     * Page number sent with each list request; 1 makes setContent clear the list first, and higher
     * pages are appended.
     */
    private int pageIndex = 1;

    private int projectId;
    private int stage;
    private int regionmaterilid;
    /**
     * Tab selector read from the arguments: 0 picks "djrows", 1 "sjrows" and 2 "jjrows" from the
     * response; any other value adds no rows.
     */
    private int index;
    private int isPackageIn;
    private TextView checkTv;
    /**
     * Quantity sent as "number" on submit; set by the adapter's select and end callbacks.
     */
    private double checkCount;
    private ImageView nocontentImg;
    /**
     * Goods id sent as "changegoodsid" on submit; only the select callback sets it, so it stays 0
     * until a selected row is reported.
     */
    private int mChangegoodsId;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View replaceView = inflater.inflate(R.layout.home_material_owner_meal_new_mealmaterialsreplace_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            stage = bundle.getInt("stage");
            regionmaterilid = bundle.getInt("regionmaterilid");
            index = bundle.getInt("index");
            isPackageIn = bundle.getInt("isPackageIn");
        }
        initView(replaceView);
        // Only the first tab requests its list at creation; the other tabs load through
        // executeLoad.
        if (index == 0) {
            setLoadingDiaLog(true);
            _getData();
        }
        return replaceView;
    }

    @Override
    protected void executeLoad() {
        // Bundle.getInt returns 0 for a missing key, so no request is made when regionmaterilid
        // was not passed.
        if (regionmaterilid != 0) {
            _getData();
        }
    }

    private void _getData() {
        // Resets the shown total before every fetch, including the reload after a successful
        // submit.
        mIsSelectTv.setText("共0.00，");
        mSelectCountTx.setText("¥0.00");
        setLoadingDiaLog(true);
        // Tag 357 routes the response to setContent through onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getchangematerials&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 357, this);
    }

    @SuppressLint("SetTextI18n")
    private void initView(View view) {
        mIsSelectTv = view.findViewById(R.id.tv_is_select);
        mSelectCountTx = view.findViewById(R.id.select_count_tx);
        checkTv = view.findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        gencenter_list = view.findViewById(R.id.gencenter_list);
        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54)));
        mScrollView = view.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        materialAdapter = new MealMaterialsReplaceListAdapter(getActivity(), mateScreens,isPackageIn).setPurchaseCountListener(new MealMaterialsReplaceListAdapter.OwnerCount() {
            @Override
            public void input(int position, String goodscount) {

            }

            @Override
            public void edit(int position) {

            }

            // Runs when a row's selection changes; only a row whose isSelect is 1 updates the
            // fields. Total is upgradePrice × amount + (count − amount) × price, e.g. upgradePrice
            // 10, amount 3, count 5, price 4 gives 30 + 8 = 38. Text that cannot be parsed is
            // logged and the old summary stays.
            @Override
            public void select(int position) {
                try {
                    if (mateScreens.get(position).isSelect == 1) {
                        mChangegoodsId = mateScreens.get(position).goodsId;
                        checkCount = mateScreens.get(position).count;
                        mIsSelectTv.setText("共" + mateScreens.get(position).count + "，");
                        mSelectCountTx.setText("¥" + DoubleArithUtil.add(DoubleArithUtil.mul(Double.valueOf(mateScreens.get(position).upgradePrice),
                                Double.valueOf(mateScreens.get(position).amout)), DoubleArithUtil.mul(
                                DoubleArithUtil.sub(mateScreens.get(position).count, Double.valueOf(mateScreens.get(position).amout)),
                                Double.valueOf(mateScreens.get(position).price))));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Receives the edited quantity as text. The summary changes only for a selected row,
            // but the parsed count is always written back to the row so a later select uses it.
            // The two try blocks keep a bad price string from stopping that write-back.
            @Override
            public void end(int position, String goodscount) {
                try {
                    if (mateScreens.get(position).isSelect == 1) {
                        mIsSelectTv.setText("共" + goodscount + "，");
                        checkCount = Double.parseDouble(goodscount);
                        mSelectCountTx.setText("¥" + DoubleArithUtil.add(DoubleArithUtil.mul(Double.valueOf(mateScreens.get(position).upgradePrice),
                                Double.valueOf(mateScreens.get(position).amout)), DoubleArithUtil.mul(
                                DoubleArithUtil.sub(Double.valueOf(goodscount), Double.valueOf(mateScreens.get(position).amout)),
                                Double.valueOf(mateScreens.get(position).price))));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    Material.MaterialList materialList1 = mateScreens.get(position);
                    materialList1.count = Double.parseDouble(goodscount);
                    mateScreens.set(position, materialList1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void clickItem(int position) {
                // Button inside a row opens the same detail screen as tapping the row.
                onClick(position);
            }
        });
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    /**
     * 材料替换
     */
    private void _GetSubmit(String regionids, int isconfirm, int confirmPositionType) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=changeregionmaterial&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&number=" + checkCount + "&checkPosition=1&changegoodsid=" + mChangegoodsId + "&version=1&isconfirm=" + isconfirm + "&regionids=" + regionids +"&confirmPositionType=" + confirmPositionType, 20872, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check) {
            _GetSubmit("", 0, 0);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to page 1 makes setContent clear the list before adding rows.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Next page's rows are appended because setContent clears only on page 1.
        ++pageIndex;
        setLoadingDiaLog(true);
        _getData();
    }

    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and leaves the list and empty view
        // untouched.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        if (pageIndex == 1) {
            mateScreens.clear();
        }
        // The data object holds the three row arrays plus an "amount" shared by all rows.
        JSONObject jsonobjet = JSON.parseObject(jsonObject.getString("data"));
        JSONArray jsonArray = null;
        if (index == 0) {
            jsonArray = JSON.parseArray(jsonobjet.getString("djrows"));
        }else if (index == 1){
            jsonArray = JSON.parseArray(jsonobjet.getString("sjrows"));
        } else if (index == 2){
            jsonArray = JSON.parseArray(jsonobjet.getString("jjrows"));
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element is serialized and parsed again as an object; null results are
                // skipped.
                JSONObject js = JSON.parseObject(jsonArray.get(i).toString());
                if (js == null)
                    continue;
                Material.MaterialList list = new Material.MaterialList();
                list.id = js.getIntValue("id");
                list.goodsId = js.getIntValue("goodsid");
                list.setmealType = js.getIntValue("type");
                list.name = js.getString("goodsname");
                list.state = js.getIntValue("state");
                list.isExcess = js.getIntValue("isExcess");
                list.isPackageIn = isPackageIn;
                // Amount comes from the data object, not the row, so every row gets the same
                // value.
                list.amout = jsonobjet.getString("amount");
                list.HeadImage = js.getString("goodsimg");
                list.j_Number = js.getString("barcode");
                list.model = js.getString("brandname");
                list.unitname = js.getString("unitname");
                list.Specifications = js.getString("spec");
                list.otherSpec = js.getString("multiSpecStr");
                list.number = js.getString("number");
                // Quantity is kept both as the raw string and as the double that the select and
                // end callbacks read and overwrite.
                list.count = js.getDoubleValue("number");
                list.price = js.getString("excessprice");
                list.upgradePrice = js.getString("upgradePrice");
                list.ptprice = js.getString("price");
                mateScreens.add(list);
            }
        }
        // An empty list after parsing shows the placeholder image instead of the list.
        if (mateScreens.size() == 0) {
            nocontentImg.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontentImg.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        materialAdapter.notifyDataSetChanged();
    }


    /**
     * Stores the id under both "projectId" and "id". stage, regionmaterilid, index and isPackageIn
     * are not set, so they read as 0: the list loads at creation, and executeLoad makes no
     * request.
     */
    public static MealMaterialsReplaceFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("projectId", id);
        args.putInt("id", id);
        MealMaterialsReplaceFragment fragment = new MealMaterialsReplaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Every response first hides the loading dialog and ends any pull-to-refresh animation.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Success sends the "area_marking" broadcast with this tab's index, shows the message
            // and reloads from page 1.
            if (jsonObject.getIntValue("status") == 200) {
                Intent intent = new Intent();
                intent.putExtra("selectIndex",index);
                intent.setAction("area_marking");
                getActivity().sendBroadcast(intent);
                ToastUtils.showShortCenterToast(getContext(),jsonObject.getString("msg"));
                pageIndex = 1;
                _getData();
            } else if (jsonObject.getIntValue("status") == 503){
                // Opens the region dialog; its submit resends with the chosen region ids and
                // isconfirm 1.
                new RegionalSynUtils(getContext()).builder(1).getShareDialog(result, new RegionalSynUtils.OperationRegional() {
                    @Override
                    public void submit(String regionids, String regionNames, int sync) {
                        _GetSubmit(regionids, 1, 0);
                    }
                },projectId).show();
            }else if (jsonObject.getIntValue("status") == 504){


                com.mobile.cloudcubic.widget.dialog.AlertDialog dialog = new com.mobile.cloudcubic.widget.dialog.AlertDialog(getActivity());
                dialog.builder();
                // Non-cancelable dialog whose two buttons resend with confirmPositionType 2 for
                // cancel and 1 for confirm.
                dialog.setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg(jsonObject.getString("msg")).setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _GetSubmit("", 0, 2);
                    }
                }).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _GetSubmit("", 0, 1);
                    }
                });
                dialog.show();

            }else {
                DialogBox.alert(getContext(),jsonObject.getString("msg"));
            }
        } else if (tag == 357) {
            setContent(result);
        }else if (tag == 732) {
            // Tag 732 shows the server message and requests the list again with the current page
            // number.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            _getData();
        }
    }

    @Override
    public void onFailure(Object message, int tag) {
        // Failures leave the list as it is and show only the generic request-failure toast.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onClick(position);
    }

    /**
     * Opens SpecificationSelectionDetailsActivity for the row at position, passing the row itself
     * and its goods id along with the project, region material, stage and tab index.
     */
    private void onClick(int position) {
        startActivity(new Intent(getContext(), SpecificationSelectionDetailsActivity.class)
                .putExtra("projectId", projectId)
                .putExtra("regionmaterilid", regionmaterilid)
                .putExtra("goodsId", mateScreens.get(position).goodsId)
                .putExtra("stage", stage)
                .putExtra("state", 2)
                .putExtra("selectIndex", index)
                .putExtra("typeNumber", 1)
                .putExtra("materialsEntity", mateScreens.get(position))
                .putExtra("mChangegoodsId", mateScreens.get(position).goodsId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super.onDestroyView, on a list view this fragment still references.
        gencenter_list.destroyDrawingCache();
    }
}
