/*
 * Hosts the screen for creating a purchase request as a pager with a material purchase page and,
 * when the server allows it, a device purchase page. onCreate reads the intent extras, registers
 * on EventBus and sends the load request. Its reply in onSuccess decides the tab count, builds the
 * tab strip and creates the fragments. String messages from the EventBus then show or hide the
 * device tab strip, pass the chosen date to both fragments and coordinate submission. Activity
 * results and the auxiliary material picker draw on whichever fragments exist.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentObjectActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.MaterialTemplateActivity;
import com.mobile.cloudcubic.home.material.purchase.fragment.NewDevicePurchaseFragment;
import com.mobile.cloudcubic.home.material.purchase.fragment.NewPurchaseFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SwitchViewPager;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewPurchasePagerActivity extends BaseFragmentObjectActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Tab descriptors whose size sets the tab count: initView adds the material entry (id 1), and
     * onSuccess adds the device entry (id 2) only when the server reports devices.
     */
    private List<EntityType> entityList = new ArrayList<EntityType>();
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private HorizontalScrollView horizonScroll;
    private SwitchViewPager mPager;
    private LinearLayout horizonLinear;
    private ImageView mTabLineIv;
    private AppFragmentAdapter mFragmentAdapter;
    private NewPurchaseFragment fragment;
    private NewDevicePurchaseFragment fragmentDevice;
    /**
     * Describes one tab. Only id and title are set in this activity, and only title is read, as
     * the tab text.
     */
    public class EntityType {
        public int id;
        public String title;
        public int sortId;
    }

    /**
     * Every tab TextView gets this same id so that onClick can tell a tab tap from other clicks.
     * The page index travels in the view's tag.
     */
    int tabViewId = 100000003;
    private int type, pid, nodeType, repairDataId;
    /**
     * index starts at 2 but onSuccess resets it to entityList.size() before any layout.
     * screenWidth / index is the tab and indicator width, e.g. 1080 / 2 = 540 px. currentIndex is
     * the last selected page, used by onPageScrolled.
     */
    private int currentIndex, screenWidth, index = 2;
    /**
     * Materials handed in through the intent when nodeType is 1, then passed to the material
     * fragment through newInstance.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // Every missing extra falls back to 0, so type 0, nodeType 0 and pid 0 are the defaults.
        pid = getIntent().getIntExtra("projectId", 0);
        repairDataId = getIntent().getIntExtra("repairDataId", 0);
        type = getIntent().getIntExtra("type", 0);
         nodeType = getIntent().getIntExtra("nodeType", 0);
         // A caller that sets nodeType 1 must also supply the "mateScreens" list, because
         // ArrayList.addAll throws on a null collection.
         if(nodeType==1){
             List<Material.AuxiliaryPurchaseMaterialList> mateScree = (List<Material.AuxiliaryPurchaseMaterialList>) getIntent().getSerializableExtra("mateScreens");
             mateScreens.addAll(mateScree);
         }
        setOperationImage(R.mipmap.icon_all_add);
        // Type 0 shows the template action that onIntentClick1 opens. Type 1 only changes the
        // title.
        if (type == 0) {
            setOperationOneContent("模板");
        } else if (type == 1) {
            setTitleContent("新增劳务");
        }
        initView();
        setLoadingDiaLog(true);
        // Load request with flag 357. Fragments are created only when it succeeds, so fragment
        // stays null until then.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newload&version=" + 1+"&projectId="+pid, 357, this);
    }
/**
 * Runs on the main thread for each String posted to the EventBus and branches on fixed marker
 * texts. The visibility of horizonScroll is the only record of whether a device page is in use.
 */
public void onEventMainThread(String isCheckDevice){
        // The visibility guard makes repeated posts show the toast only once. Swiping stays
        // disabled, so pages change only through tab taps or code.
        if(isCheckDevice.equals("isCheckDevice")){
            if(horizonScroll.getVisibility()==View.GONE){
                horizonScroll.setVisibility(View.VISIBLE);
                mPager.setCanScrollble(false);
                ToastUtils.showShortCenterToast(this,"已选择设备申购，需完善设备申购信息。");
            }
        }else if(isCheckDevice.equals("nOCheckDevice")){
            if(horizonScroll.getVisibility()==View.VISIBLE){
                // Returning to page 0 before hiding the strip keeps the pager from staying on a
                // device page that has no visible tab.
                mPager.setCurrentItem(0);
                horizonScroll.setVisibility(View.GONE);
                mPager.setCanScrollble(false);
             }
        }else if(isCheckDevice.equals("isCheckDeviceNo")){
            if(horizonScroll.getVisibility()==View.VISIBLE){
                DialogBox.alert(NewPurchasePagerActivity.this, "未选择设备申购，自动移除拆单。");
                mPager.setCurrentItem(0);
                horizonScroll.setVisibility(View.GONE);
                mPager.setCanScrollble(false);
            }
        }else if(isCheckDevice.contains("isCheckDate")){
            fragment.setDate(isCheckDevice.replace("isCheckDate",""));
            if(horizonScroll.getVisibility()==View.VISIBLE&&fragmentDevice!=null){
                fragmentDevice.setDate(isCheckDevice.replace("isCheckDate",""));
             }
        }else if(isCheckDevice.equals("isSubmit")){
            // Hidden strip means material only, so one validation and submit(false). A visible
            // strip needs both fragments to pass isSubmit before either submits, so a half-filled
            // form never goes out partly.
            if(horizonScroll.getVisibility()==View.GONE){//判断设备申购界面是否显示
                if(fragment.isSubmit()){
                   fragment.submit(false);}
            }else{
                if(fragmentDevice!=null){
                    if(fragment.isSubmit()&&fragmentDevice.isSubmit()){
                     // Inside this branch the strip is visible, so this always passes true.
                     fragment. submit(horizonScroll.getVisibility()==View.VISIBLE?true:false);
                     fragmentDevice.submit();
                }else{
                        ToastUtils.showShortCenterToast(this,"请检查材料申购或设备申购是否有未填项");
                    }
                }
            }
        }

}
    /**
     * Must run before any page or event use. It leaves the strip hidden, swiping off and only the
     * material tab entry.
     */
    private void initView() {
        horizonLinear = findViewById(R.id.home_toptab_linear);
        horizonScroll = findViewById(R.id.home_toptab_scroll);
        mTabLineIv = findViewById(R.id.approval_tabline);
        mPager = findViewById(R.id.approval_tab_viewpage);
        horizonScroll.setVisibility(View.GONE);
        mPager.setCanScrollble(false);
        EntityType entity = new EntityType();
        entity.id = 1;
        entity.title = "材料申购";
        entityList.add(entity);
    }

    /**
     * i is the tab count. The device fragment is created only when it is 2. Setting the offscreen
     * limit to i keeps both pages created while switching, so typed data is not dropped.
     */
    private void initFragment(int i) {
        fragment = new NewPurchaseFragment();
        fragment = NewPurchaseFragment.newInstance(pid, repairDataId, type, nodeType,mateScreens);
        mFragmentList.add(fragment);
        if(i==2){
            fragmentDevice = new NewDevicePurchaseFragment();
            fragmentDevice = NewDevicePurchaseFragment.newInstance(pid);
            mFragmentList.add(fragmentDevice);
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(),
                mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        mPager.setOffscreenPageLimit(i);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Flag 357 is the load reply. Flag 20840 hands its raw result to the material fragment's
     * setloadpath.
     */
    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        if (flag == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                int isDevice=json.getIntValue("isDevice");
                if(isDevice==1){
                    EntityType entity = new EntityType();
                    entity.id = 2;
                    entity.title = "设备申购";
                    entityList.add(entity);
                }
                // index must be set before initTabLineWidth, which divides screenWidth by it for
                // the tab widths.
                index=entityList.size();
                initTabLineWidth(index);
                initFragment(index);
             } else {
                // Any status other than 200 shows the server's msg through DialogBox.alertFins.
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (flag == 20840) {
            fragment.setloadpath(result);
         }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_newpurchasepager_activity);
    }

    @Override
    protected void onBackClick(View view) {
        new AlertDialog(this).builder()
                .setTitle("数据未保存，是否确认退出").setMsg("已录入数据，退出后将不被保存，可点击右下角的“保存”")
                .setCancelable(false)
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setNegativeButton("退出", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onIntentClick1(View view) {
        if (type == 0) {
            startActivityForResult(new Intent(this,
                    MaterialTemplateActivity.class).putExtra("projectId", pid).putExtra("orderId", 0), 291);
        }
    }

    /**
     *  打开辅材页面，并传入当前已选材料
     * @param v
     */
    @Override
    protected void onIntentClick(View v) {
        // fragment is null until the load reply has arrived, so the picker cannot open before
        // then.
        if (fragment == null) {
            return;
        }
        // Merges the selections of both fragments and passes them twice: as id strings under
        // "goodids" and as the full list under "mates". The list is cast to Serializable, so it
        // must stay a serializable ArrayList.
        ArrayList<String> shopList=new ArrayList<>();
        List<Material.AuxiliaryPurchaseMaterialList> mateScreen=new ArrayList<>();
        mateScreen.addAll(fragment.getAllScreens());
        if(fragmentDevice!=null){
            mateScreen.addAll(fragmentDevice.getAllScreens());
        }
        for (int i = 0; i < mateScreen.size(); i++) {
            shopList.add(mateScreen.get(i).id + "");
        }
        Intent intent = new Intent(NewPurchasePagerActivity.this, AuxiliaryMaterialsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("projectId", pid);
        intent.putExtra("companycode",fragment.getCompanyCode());
        intent.putStringArrayListExtra("goodids", shopList);
        intent.putExtra("mates",(Serializable)mateScreen);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The tag set in initTabLineWidth is the page index, so the tab at position 1 opens page
        // 1.
        if (view.getId() == tabViewId) {
            Integer id = (Integer) view.getTag();
            mPager.setCurrentItem(id);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Moves the indicator under the tabs as the page scrolls. Example with 1080 px and two tabs:
     * currentIndex 0, position 0, offset 0.5 gives 0*540 + 0.5*540 = 270. Swiping back from tab 1
     * (position 0, offset 0.25) gives 540 - 0.75*540 = 135.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                layoutParams.leftMargin = (int) (i * (screenWidth / index) + positionOffset
                        * (screenWidth * 1.0 / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                layoutParams.leftMargin = (int) (i * (screenWidth / index) - (1 - positionOffset)
                        * (screenWidth * 1.0 / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(layoutParams);
    }

    private int offset = 0;
    private int scrollViewWidth = 0;

    @Override
    public void onPageSelected(int position) {
        // -----------TextView的横向滚动--------------
        scrollViewWidth = horizonScroll.getWidth();
        TextView view = (TextView) horizonLinear.getChildAt(position);
        if (scrollViewWidth + offset < view.getRight()) {
            horizonScroll.smoothScrollBy(view.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + (view.getRight() - (scrollViewWidth + offset));
        }
        if (offset > view.getLeft()) {
            horizonScroll.smoothScrollBy(view.getLeft() - offset, 0);
            offset = offset + (view.getLeft() - offset);
        }
        // Grays every tab and then highlights the selected one. currentIndex is updated last so
        // that onPageScrolled knows the new start page.
        resetTextView();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        textView.setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = position;
    }
    /**
     * 设置滑动条的宽度为屏幕宽度除以Tab的个数，并创建各个Tab
     */
    private void initTabLineWidth(int po) {
        // The widths divide by index, not po. The two are equal because onSuccess sets index just
        // before this call.
        DisplayMetrics dp = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dp);
        screenWidth = dp.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);
        for (int i = 0; i < po; i++) {
            TextView textView = new TextView(this);
            textView.setId(tabViewId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }
            textView.setText(entityList.get(i).title);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index,
                    ViewUtils.dip2px(this, 40)));
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }
    /**
     * Paints every tab in the unselected color so that only the one set afterwards stands out.
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the fragment on the current page: page 0 to the material fragment, any
        // other page to the device fragment if it exists.
        int flag=mPager.getCurrentItem();
        if(flag==0){
            fragment.onActivityResult(requestCode, resultCode, data);
        }else{
            if(fragmentDevice!=null)
                fragmentDevice.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same confirmation as onBackClick and skips super for this key, so
        // only the dialog's exit button finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog(this).builder()
                    .setTitle("数据未保存，是否确认退出").setMsg("已录入数据，退出后将不被保存，可点击右下角的“保存”")
                    .setCancelable(false)
                    .setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .setNegativeButton("退出", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }).show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering strings to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected String setTitleString() {
        return "新增申购";
    }
}
