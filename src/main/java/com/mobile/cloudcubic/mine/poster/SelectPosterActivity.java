/*
 * Hosts two PosterFragment tabs in a ViewPager, passing isself 1 and 2 along with this activity's
 * isSwicth. It separately loads the isself=1 poster list into list. The title-bar action opens an
 * image selector for one photo. Depending on isSwicth, the photo's path is either returned to the
 * caller or sent to MyPosterActivity together with a random poster id from list.
 */
package com.mobile.cloudcubic.mine.poster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.mine.entity.PosterDataEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SelectPosterActivity extends BaseFragmentActivity{
    private TabLayout tabLayout;
    private ViewPager reportVp;
    private ReportFragmentAdapter fragmentAdapter;
    private List<PosterDataEntity> list = new ArrayList<>();
    private List<Fragment> reportFragments = new ArrayList<>();
    private int isSwicth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the extra is absent, so the photo path then opens MyPosterActivity
        // instead of being returned.
        isSwicth=getIntent().getIntExtra("isSwicth",0);
        setOperationContent("相册");
        initView();
        // Only page 1 is requested, so list holds at most Config.pageSize posters. That list
        // serves only as the source of the random id in onActivityResult.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/poster.ashx?action=list&isself=1", 1, Config.pageSize, 355, this);
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        reportVp = (ViewPager) findViewById(R.id.vp_report);
        // The loop builds two fragments, with isself equal to i+1. The second tab's isself of 2
        // puts its PosterFragment in exchange mode.
        for (int i = 0; i <2 ; i++) {
            PosterFragment fragment = new PosterFragment();
            Bundle args = new Bundle();
            if(i==0){
                args.putInt("isself",i+1);
                args.putInt("isSwicth",isSwicth);
            }else{
                args.putInt("isself",i+1);
                args.putInt("isSwicth",isSwicth);
            }
            fragment.setArguments(args);
            reportFragments.add(fragment);
        }
        fragmentAdapter = new ReportFragmentAdapter(getSupportFragmentManager(), reportFragments);
        reportVp.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(reportVp);
        // Tabs exist only after setupWithViewPager, so their texts are set afterward; index 0 is
        // the isself 1 fragment.
        tabLayout.getTabAt(0).setText("我的海报");
        tabLayout.getTabAt(1).setText("更多海报");
        ReportUtils.reflex(tabLayout,12);
    }

    @Override
    protected String setTitleString() {
        return "选择海报";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_selectposter_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Opens the image selector limited to one image, with the camera shown and nothing
     * preselected. Request code 732 is matched in onActivityResult.
     */
    @Override
    protected void onIntentClick(View view) {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 1);
        intent.putExtra("selector_min_image_size",100000);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
        startActivityForResult(intent, 732);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject temp = Utils.jsonIsTrue(result);
        switch(flag){
            case 355:
                if (temp.getIntValue("status") == 200) {
                    JSONObject object=JSON.parseObject(temp.getString("data"));
                    JSONArray array=JSON.parseArray(object.getString("rows"));
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject json = JSON.parseObject(array.get(i).toString());
                            if (json != null) {
                                PosterDataEntity entity=new PosterDataEntity();
                                entity.id=json.getIntValue("id");
                                entity.name=json.getString("name");
                                // Only id, name and path are kept; the id is what the photo path
                                // uses later.
                                entity.path=json.getString("path");
                                list.add(entity);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(SelectPosterActivity.this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> selectPath = data.getStringArrayListExtra("selector_results");
            // The branch runs only for exactly one selected path; any other count does nothing.
            if(selectPath.size()==1){
                try{
                    // With isSwicth 1, the photo path goes back with result code 294 and the
                    // activity closes.
                    if(isSwicth==1){
                        Intent intent=new Intent();
                        intent.putExtra("path",selectPath.get(0));
                        setResult(294,intent);
                        finish();
                    }else{
                        Intent intent=new Intent(SelectPosterActivity.this, MyPosterActivity.class);
                        Random random=new Random();
                        // A random poster from the user's own list supplies the id, while the path
                        // sent is the photo's. If that list is still empty, the user is told and
                        // nothing opens.
                        if(list.isEmpty()){
                            ToastUtils.showShortToast(SelectPosterActivity.this, "暂无可用海报，请稍后重试");
                            return;
                        }
                        // nextInt(size) gives an index from 0 to size-1. For example, with 4
                        // posters it is 0 to 3.
                        int id=random.nextInt(list.size());
                        intent.putExtra("posterId",list.get(id).id);
                        intent.putExtra("path",selectPath.get(0));
                        // The extra photo is set to 1 here. The poster-tap paths in PosterFragment
                        // send no such extra.
                        intent.putExtra("photo",1);
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
