/*
 * Shows one project's budget materials as a paged, selectable list, lets the user change
 * quantities, and sends the chosen rows to NewPurchaseActivity. getData builds a GET URL from
 * projectId, bigCategory, mCompanyCode and pageIndex. Responses tagged 357 go to Bind, which fills
 * mateScreens, the list the adapter displays. Adapter callbacks through PurchaseCount update row
 * counts and call calculationMaterial to refresh the selected count and money labels. Submitting
 * with select-all checked fetches up to 4000 rows (tag 355) and forwards them through initBind. A
 * "project_purchase_info" broadcast resets to page 1 and reloads; the receiver lives from onCreate
 * to onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;
import com.mobile.cloudcubic.home.material.purchase.NewPurchaseActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.BudgetEditPurchaseMaterialListAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 采购
 * */
public class PurchaseFragment extends SingleBaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2 , BudgetEditPurchaseMaterialListAdapter.PurchaseCount,
        AdapterView.OnItemClickListener{

    private int cspId;
    private int projectId;
    /**
     * bigCategory and mCompanyCode are concatenated into request URLs as they are, without
     * encoding; mCompanyCode forms the first label of the host.
     */
    private String bigCategory;
    private String mCompanyCode;

    private PullToRefreshScrollView mScrollView;
    /**
     * Registered on the host activity in onCreate and unregistered in onDestroy, so each fragment
     * instance registers exactly one receiver.
     */
    private PurchaseBroad broad;

    private LinearLayout mCheckLinear;
    private CheckBox checkCb;
    private TextView selectMaterialCount;
    private TextView selectMaterialMoney;
    private Button update_tijiao;
    private LinearLayout purchaseBottomLinear;

    private RelativeLayout nocontent_img;
    private TextView nocontent_tx;
    private Button nocontent_btn;
    private SideslipListView gencenter_list;
    /**
     * The same list instance is handed to the adapter in initView, so rows must be changed in
     * place and followed by notifyDataSetChanged; assigning a new list to this field would detach
     * it from the adapter.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();//列表
    /**
     * Read when launching AuxiliaryMaterialsActivity and searched by id when a row is deleted.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();//列表
    /**
     * Ids are kept as decimal strings and compared with ""+id, so an int id of 42 matches only the
     * string "42".
     */
    private ArrayList<String> goodids=new ArrayList<>();
    private BudgetEditPurchaseMaterialListAdapter materialAdapter;
    /**分页*/
    private int pageIndex =1;

    @Override
    protected View onCreate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // The inflated view is not attached to the container, because the fragment returns it to
        // be attached.
        View view=paramLayoutInflater.inflate(R.layout.home_project_dynamic_node_single_node_purchase_fragment,paramViewGroup,false);

        // Arguments come from newInstance. Without a bundle the ints stay 0 and the strings stay
        // null, and a null string would enter the URL as the text "null".
        Bundle bundle=getArguments();
        if(bundle!=null){
            cspId = bundle.getInt("cspId");
            projectId = bundle.getInt("projectId");
            bigCategory = bundle.getString("bigCategory");
            mCompanyCode = bundle.getString("mCompanyCode");
        }

        broad=new PurchaseBroad();
        IntentFilter filter=new IntentFilter("project_purchase_info");
        getActivity().registerReceiver(broad,filter);
        // Views are looked up only after the arguments are read, so later requests see the real
        // ids.
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(broad);
    }

    /**初始化*/
    private void initView(View v){
        mScrollView=(PullToRefreshScrollView)v.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled: pulling down reloads page 1 and pulling up requests
        // the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setAppBarScroll(getActivity(),mScrollView);

        mCheckLinear=(LinearLayout)v.findViewById(R.id.check_linear);
        mCheckLinear.setOnClickListener(this);
        checkCb=(CheckBox)v.findViewById(R.id.check_cb);
        // Sets isChoise on every loaded row but does not recalculate the totals; the labels change
        // on the next adapter callback that calls calculationMaterial.
        checkCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    for (int i = 0; i < mateScreens.size(); i++) {
                        Material.AuxiliaryPurchaseMaterialList list=mateScreens.get(i);
                        list.isChoise=1;
                        // Stores back the same object that was just changed, so the list's
                        // contents stay as they were apart from the flag.
                        mateScreens.set(i,list);
                    }
                    materialAdapter.notifyDataSetChanged();

                }else{
                    for (int i = 0; i < mateScreens.size(); i++) {
                        Material.AuxiliaryPurchaseMaterialList list=mateScreens.get(i);
                        list.isChoise=0;
                        mateScreens.set(i,list);
                    }
                    materialAdapter.notifyDataSetChanged();
                }
            }
        });
        selectMaterialCount=(TextView)v.findViewById(R.id.select_material_count);
        selectMaterialMoney=(TextView)v.findViewById(R.id.select_material_money);
        purchaseBottomLinear=(LinearLayout)v.findViewById(R.id.purchase_bottom_linear);
        update_tijiao=(Button)v.findViewById(R.id.update_tijiao);//提交
        update_tijiao.setOnClickListener(this);
        gencenter_list=(SideslipListView)v.findViewById(R.id.gencenter_list);
        nocontent_tx=(TextView)v.findViewById(R.id.nocontent_tx);
        nocontent_btn=(Button)v.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img=(RelativeLayout)v.findViewById(R.id.nocontent_linear);
        // The empty-state panel takes the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity())*0.58), nocontent_img);

        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);

        materialAdapter=new BudgetEditPurchaseMaterialListAdapter(getActivity(),mateScreens);
        // The adapter reports count edits, selection changes and deletes through the PurchaseCount
        // methods implemented below.
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);

        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");
        // The empty state stays visible until Bind receives at least one row.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
    }

    @Override
    protected void executeLoad() {
        // The first load uses the current pageIndex, which is 1 on a new fragment.
        getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Setting the page back to 1 makes Bind clear the lists instead of appending.
        pageIndex=1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests the next page, for example page 3 after pages 1 and 2; Bind appends its rows.
        pageIndex+=1;
        getData();
    }

    /**请求数据*/
    private void getData(){
        // The loading dialog is hidden in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // With projectId 12, bigCategory "A" and pageIndex 2, the query ends with projectinfo=12,
        // mobile=<user>, bigCategory=A, pageIndex=2 and pageSize=Config.pageSize.
        String url= "https://"+mCompanyCode+".tenant-portal.example/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo="+projectId+"&mobile="+ Utils.getUsername(getActivity())+"&bigCategory="+bigCategory+"&pageIndex="+pageIndex+"&pageSize="+ Config.pageSize;
        // Tag 357 routes the response to Bind in onSuccess.
        _Volley().volleyStringRequest_GET(url, 357,this);
    }

    /**解析列表数据*/
    private void Bind(String json){
        // onSuccess has already checked the status, but Bind parses again and still handles a
        // non-200 reply with a dialog.
        JSONObject object = Utils.jsonIsTrue(json);
        if (object.getIntValue("status") == 200) {
            // Page 1 replaces the old rows; any other page adds its rows after the ones already
            // shown.
            if(pageIndex==1){
                allScreens.clear();
                mateScreens.clear();
            }
            // "data" is read as a string and parsed again to reach "rows", which is then parsed a
            // third time as an array.
            JSONArray array = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                    if (jsonObject != null) {
                        Material.AuxiliaryPurchaseMaterialList screen = new Material.AuxiliaryPurchaseMaterialList();
                        screen.id = jsonObject.getIntValue("id");
                        screen.j_property=jsonObject.getIntValue("j_property");
                        screen.proposedId = jsonObject.getIntValue("proposedId");//预算Id
                        screen.name = jsonObject.getString("name");
                        screen.j_number = jsonObject.getString("j_number");
                        // Concatenating with "" turns a missing amount into the text "null".
                        screen.amount = "" + jsonObject.getString("amount");//预算数量
                        screen.spec = jsonObject.getString("spec");
                        screen.barCode = jsonObject.getString("barCode");
                        screen.brandName = jsonObject.getString("brandName");
                        screen.categoryName = jsonObject.getString("categoryName");
                        // The sale price stays a string here; calculationMaterial parses it with
                        // Double.valueOf.
                        screen.j_salePrice=jsonObject.getString("j_salePrice");
                        screen.stock = jsonObject.getString("repertoryBlance");
                        screen.imgPath = jsonObject.getString("imgPath");

                        // Rows whose ids are in goodids start out selected; the other rows keep
                        // the default isChoise value.
                        if(goodids.contains(""+screen.id))
                            screen.isChoise=1;
                        // datasize holds the index the row is about to take, so the first row of
                        // an empty list gets 0 and the next gets 1.
                        screen.datasize = mateScreens.size();
                        // Every row starts with a count of 1, so the zero-count check on submit
                        // passes unless the user sets a row to 0.
                        screen.count=1;
                        mateScreens.add(screen);

                    }
                }

            }
            // Copies every row now in mateScreens into allScreens.
            allScreens.addAll(mateScreens);
            materialAdapter.notifyDataSetChanged();
            // Chooses between the empty panel and the list from the displayed row count.
            if(mateScreens.size()==0){
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);

            }else{
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);

            }

        } else
            DialogBox.alert(getActivity(), object.getString("msg"));
    }
    /**
     * Builds the same rows as Bind into a local list, leaves mateScreens untouched, and opens
     * NewPurchaseActivity with every fetched row.
     */
    private void initBind(String json){
        JSONObject object = Utils.jsonIsTrue(json);
        if (object.getIntValue("status") == 200) {
            List<Material.AuxiliaryPurchaseMaterialList>  list=new ArrayList<>();
            JSONArray array = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                    if (jsonObject != null) {
                        Material.AuxiliaryPurchaseMaterialList screen = new Material.AuxiliaryPurchaseMaterialList();
                        screen.id = jsonObject.getIntValue("id");
                        screen.j_property=jsonObject.getIntValue("j_property");
                        screen.proposedId = jsonObject.getIntValue("proposedId");//预算Id
                        screen.name = jsonObject.getString("name");
                        screen.j_number = jsonObject.getString("j_number");
                        screen.amount = "" + jsonObject.getString("amount");//预算数量
                        screen.spec = jsonObject.getString("spec");
                        screen.barCode = jsonObject.getString("barCode");
                        screen.brandName = jsonObject.getString("brandName");
                        screen.categoryName = jsonObject.getString("categoryName");
                        screen.j_salePrice=jsonObject.getString("j_salePrice");
                        screen.stock = jsonObject.getString("repertoryBlance");
                        screen.imgPath = jsonObject.getString("imgPath");

                        if(goodids.contains(""+screen.id))
                            screen.isChoise=1;
                        screen.datasize = mateScreens.size();
                        screen.count=1;
                        list.add(screen);
                    }
                }

            }
            // nodeType 1 and the project id go with the rows; ArrayList is Serializable, so the
            // cast succeeds.
            Intent addIntent =new Intent(getActivity(), NewPurchaseActivity.class);
            addIntent.putExtra("nodeType",1);
            addIntent.putExtra("projectId", projectId);
            addIntent.putExtra("mateScreens",(Serializable) list);
            startActivity(addIntent);
        } else
            DialogBox.alert(getActivity(), object.getString("msg"));
    }

    @Override
    public void onSuccess(String json, int flag) {
        // Ends the pull animation for every response, whatever its tag.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        // Tag 357 is a page load and tag 355 is the select-all submit. For any other tag only the
        // refresh and the dialog are closed.
        if(flag==357) {
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(json);
            if (object.getIntValue("status") == 200) {
                Bind(json);
            } else {
                ToastUtils.showShortToast(getActivity(), object.getString("msg"));
            }
        }else if(flag==355) {//进行申请
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(json);
            if (object.getIntValue("status") == 200) {

                initBind(json);

            } else {
                ToastUtils.showShortToast(getActivity(), object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Tapping the row around the checkbox flips it. setChecked also fires the checkbox
            // listener, which sets the same isChoise values before this loop runs again.
            case R.id.check_linear:
                if(checkCb.isChecked()){
                    checkCb.setChecked(false);
                    for (int i = 0; i < mateScreens.size(); i++) {
                        Material.AuxiliaryPurchaseMaterialList list=mateScreens.get(i);
                        list.isChoise=0;
                        mateScreens.set(i,list);
                    }
                    materialAdapter.notifyDataSetChanged();


                }else{
                    checkCb.setChecked(true);
                    for (int i = 0; i < mateScreens.size(); i++) {
                        Material.AuxiliaryPurchaseMaterialList list=mateScreens.get(i);
                        list.isChoise=1;
                        mateScreens.set(i,list);
                    }
                    materialAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.update_tijiao:
                // With select-all checked, the locally shown rows are ignored. The server is asked
                // for up to 4000 rows at the current pageIndex, and the reply goes through tag 355
                // to initBind.
                if(checkCb.isChecked()){//选择预算
                    setLoadingDiaLog(true);
                    String url= "https://"+mCompanyCode+".tenant-portal.example/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo="+projectId+"&mobile="+ Utils.getUsername(getActivity())+"&bigCategory="+bigCategory+"&pageIndex="+pageIndex+"&pageSize="+4000;
                    _Volley().volleyStringRequest_GET(url, 355,this);
                    return;
                }
                // Finds the first row with a count of 0, selected or not. With counts 1, 0, 0 the
                // index is 1 and that row's name goes into the toast.
                int zeroCountIndex=-1;
                for (int i=0;i<mateScreens.size();i++){
                    if(mateScreens.get(i).count==0){
                        zeroCountIndex=i;
                        break;
                    }
                }
                if(zeroCountIndex>=0){
                    // If building the named message throws, the toast falls back to the generic
                    // text.
                    try {
                        ToastUtils.showShortCenterToast(getActivity(),mateScreens.get(zeroCountIndex).name + "，数量不能为0");
                    }catch (Exception e){
                        ToastUtils.showShortCenterToast(getActivity(),"数量不能为0");
                    }
                    return;
                }
                // Only rows with isChoise 1 are forwarded; other rows and their counts are
                // dropped.
                List<Material.AuxiliaryPurchaseMaterialList> list=new ArrayList<>();
                for (int i=0;i<mateScreens.size();i++){
                    if(mateScreens.get(i).isChoise==1){
                        list.add(mateScreens.get(i));
                    }
                }
                // Stops when nothing is selected, so NewPurchaseActivity never opens with an empty
                // list from this path.
                if(list.size()==0){
                    ToastUtils.showShortCenterToast(getActivity(),"添加前请先选择预算材料");
                    return;
                }
                Intent addIntent =new Intent(getActivity(), NewPurchaseActivity.class);
                addIntent.putExtra("nodeType",1);
                addIntent.putExtra("projectId", projectId);
                addIntent.putExtra("mateScreens",(Serializable) list);
                startActivity(addIntent);
                break;
            case R.id.nocontent_btn:
                // Sends the id of every row in allScreens as a string, together with the row
                // objects.
                ArrayList<String> strs= new ArrayList<>();
                for(int i = 0; i< allScreens.size(); i++) {
                    strs.add(allScreens.get(i).id+"");
                }
                Intent intent =new Intent(getActivity(), AuxiliaryMaterialsActivity.class);
                // If AuxiliaryMaterialsActivity is already in the task, the activities above it
                // are finished instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("createPurchase",1);
                intent.putExtra("projectId", projectId);
                intent.putExtra("companycode",mCompanyCode);
                intent.putStringArrayListExtra("goodids", strs);
                intent.putExtra("mates",(Serializable)allScreens);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap only hides the soft keyboard; it changes neither selection nor counts.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {//如果当前获得了焦点

            // peekDecorView returns null when the window has no decor yet, so the null check
            // prevents a crash.
            View localView = getActivity().getWindow().peekDecorView();
            if (localView != null) {
                //隐藏软键盘
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
    }

    class PurchaseBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            // Compares the action with the same string used in the IntentFilter; onReceive throws
            // if the intent has no action.
            if(paramIntent.getAction().equals("project_purchase_info")){
                /**归0 重新加载*/
                pageIndex=1;
                getData();
            }
        }
    }

    @Override
    public void delete(final int position) {
        // The dialog cannot be cancelled by tapping outside it; only "确定" deletes, and "取消" just
        // closes it.
        new AlertDialog(getActivity ()).builder().setTitle(
                "["+getResources().getString(R.string.activity_name)+"]").setMsg("您确定要删除该材料？").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The id is read through position before mateScreens.remove, since every
                        // line up to the removal depends on the row still being at that index.
                        goodids.remove("" + mateScreens.get(position).id);
                        for (int i = 0; i < allScreens.size(); i++) {
                            // Removes only the first allScreens entry with a matching id.
                            if (allScreens.get(i).id == mateScreens.get(position).id) {
                                allScreens.remove(i);
                                break;
                            }
                        }
                        mateScreens.remove(position);
                        materialAdapter.notifyDataSetChanged();
                        // Totals are recomputed after the removal, so the deleted row no longer
                        // counts.
                        calculationMaterial();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    public void edit(int position) {
        // Here position is a mode code sent by the adapter, not a row index: 1 hides the bottom
        // bar, 2 recalculates and shows it, and any other value hides the keyboard, recalculates
        // and shows it.
        if(position==1){
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        }else if(position==2){
            calculationMaterial();

            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }

        else{
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {//如果当前获得了焦点

                View localView = getActivity().getWindow().peekDecorView();
                if (localView != null) {
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                    calculationMaterial();
                }
            }
            // calculationMaterial builds the totals from scratch each time, so running it twice on
            // this path gives the same labels.
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void subtract(int position) {
        calculationMaterial();

    }

    @Override
    public void operation(int position) {
        calculationMaterial();

    }

    @Override
    public void input(int position, String count) {
        // An empty string is ignored, and text that Double.valueOf cannot parse is swallowed, so
        // the previous count stays. No recalculation happens here.
        if(!TextUtils.isEmpty(count)){
            Material.AuxiliaryPurchaseMaterialList list=mateScreens.get(position);
            try {
                list.count= Double.valueOf(count);
                mateScreens.set(position,list);
            }catch (Exception e){}
        }

    }

    @Override
    public void end(int position, String count) {
        if(!TextUtils.isEmpty(count)){
            Material.AuxiliaryPurchaseMaterialList list=mateScreens.get(position);
            try {
                list.count= Double.valueOf(count);
                mateScreens.set(position,list);
            }catch (Exception e){}
        }
    }

    @Override
    public void setAdd(String goodid) {
        calculationMaterial();
    }

    @Override
    public void setRemove(String goodid) {
        calculationMaterial();
    }

    /**材料明细相乘*/
    private void calculationMaterial(){
        // Adds price × count over the selected rows. Rows priced "2.5" with count 4 and "10" with
        // count 1 give a total of 20.0 and a count of 5.0, shown as "5.0" and "¥20.0". A selected
        // row with a null or non-numeric price throws, and the labels keep their old text.
        double total = 0.00;
        double tcount = 0.00;
        try {
            for (int i = 0; i < mateScreens.size(); i++) {
                if(mateScreens.get(i).isChoise==1) {
                    total = DoubleArithUtil.add(total, DoubleArithUtil.mul(Double.valueOf(mateScreens.get(i).j_salePrice),mateScreens.get(i).count));
                    tcount = DoubleArithUtil.add(tcount, mateScreens.get(i).count);
                }
            }
            String totalStr = "" + total;
            selectMaterialCount.setText(""+tcount);
            selectMaterialMoney.setText("¥" + totalStr);
        }catch (Exception e){

        }
    }

    /**添加左滑*/
    void initSwipeMenu(){
        // Each row gets one red "删除" item, 100dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem deletItem = new SwipeMenuItem(
                        getActivity());
                deletItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deletItem.setWidth(Utils.dp2px(getActivity(), 100));
                deletItem.setTitle("删除");
                deletItem.setTitleSize(18);
                deletItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deletItem);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Removes the row the same way the delete dialog does, then switches to the empty
                // panel when no rows remain.
                goodids.remove("" + mateScreens.get(position).id);
                for(int i = 0; i< allScreens.size(); i++) {
                    if(allScreens.get(i).id== mateScreens.get(position).id) {
                        allScreens.remove(i);
                        break;
                    }
                }
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the menu to close itself.
                return false;
            }
        });
    }

    @Override
    public void itemIntent(int position) {

    }

    /**
     * Stores the values under the same keys that onCreate reads back from getArguments.
     */
    public static PurchaseFragment newInstance(int cspId, int projectId, String bigCategory, String mCompanyCode) {
        Bundle bundle=new Bundle();
        bundle.putInt("cspId", cspId);
        bundle.putInt("projectId", projectId);
        bundle.putString("bigCategory", bigCategory);
        bundle.putString("mCompanyCode", mCompanyCode);
        PurchaseFragment fragment=new PurchaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
