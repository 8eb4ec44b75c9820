/*
 * Shows one company's profile: a header with logo, name, greeting and role badge, and rows for
 * logo, code, name, signature and phone that open their own editing screens. onCreate wires the
 * views, starts a day or night header animation through initBindData, then requests the company
 * info, which onSuccess passes to Bind to fill every view. A posted "EditEnterprise" event repeats
 * the same request, so edits made on the child screens show up here. The night animation is a
 * self-reposting Runnable on the main-thread handler that runs until onDestroy removes it.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.free.enterprise.EditEnterpriseInfoActivity;
import com.mobile.cloudcubic.free.enterprise.SetUpCompanyLogoActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//公司资料
public class CompanyManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView mOrganizationUserInfo, mOrganizationName, mOrganizationCompany;
    private ImageView mOrganizationGround, mOrganizationTimeView;
    private ImageActi mOrganizationLogo;
    /**
     * Company id from the launching Intent; it is sent with every info request and passed to each
     * child screen.
     */
    private int mCompanyId;
    private LinearLayout mCompanyLogoLinear, mCompanyCodeLinear, mCompanyNameLinear,
            mCompanySignatureLinear, mCompanyMobileLinear;
    private ImageActi mCompanyLogo;
    private TextView mCompanyNameTx, mCompanySignatureTx, mCompanyMobileTx;
    private TransitionDrawable transitionDrawable;     //渐隐渐现
    private AlphaAnimation alphaAnimation;
    /**
     * Two-slot array reused by the night task for the transparent-to-night crossfade.
     */
    private Drawable mDrawables1[] = new Drawable[2];
    /**
     * Created while the activity is built, so the task it posts runs on the main thread and may
     * touch views.
     */
    private Handler handler = new Handler();
    /**
     * Selects which branch the night task runs next; it starts false, so the first run fades out
     * and the next one crossfades in.
     */
    private boolean isTransition;
    /**
     * Logo URL from the last successful Bind; it stays null until then and is handed to the logo
     * screen.
     */
    private String logoStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Falls back to 0 when the launcher put no "id" extra.
        mCompanyId = getIntent().getIntExtra("id", 0);
        // Needed for onEventMainThread to receive refresh events; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        mOrganizationGround = (ImageView) findViewById(R.id.organization_ground);
        mOrganizationTimeView = (ImageView) findViewById(R.id.organization_timeview);
        mOrganizationLogo = (ImageActi) findViewById(R.id.organization_logo);
        mOrganizationCompany = (TextView) findViewById(R.id.organization_company);
        mOrganizationCompany.setText("创建公司，和同事随时随地，轻松办公");
        mOrganizationUserInfo = (TextView) findViewById(R.id.organization_userinfo);
        mOrganizationName = (TextView) findViewById(R.id.organization_name);
        mOrganizationName.setText("未加入任何公司");
        mOrganizationLogo.setOnClickListener(this);
        mCompanyLogoLinear = (LinearLayout) findViewById(R.id.company_logo_linear);
        mCompanyCodeLinear = (LinearLayout) findViewById(R.id.company_code_linear);
        mCompanyNameLinear = (LinearLayout) findViewById(R.id.company_name_linear);
        mCompanySignatureLinear = (LinearLayout) findViewById(R.id.company_Signature_linear);
        mCompanyMobileLinear = (LinearLayout) findViewById(R.id.company_mobile_linear);
        mCompanyLogo = (ImageActi) findViewById(R.id.company_logo);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mCompanySignatureTx = (TextView) findViewById(R.id.company_Signature_tx);
        mCompanyMobileTx = (TextView) findViewById(R.id.company_mobile_tx);
        mCompanyLogoLinear.setOnClickListener(this);
        mCompanyCodeLinear.setOnClickListener(this);
        mCompanyNameLinear.setOnClickListener(this);
        mCompanySignatureLinear.setOnClickListener(this);
        mCompanyMobileLinear.setOnClickListener(this);
        // Runs before the request, so the header already shows its placeholder texts and animation
        // while loading.
        initBindData();
        setLoadingDiaLog(true);
        // Request code 355 is the only one onSuccess hands to Bind.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id="+ mCompanyId,
                355, this);
    }

    /**
     * EventBus delivers String events here on the main thread; only "EditEnterprise" reloads the
     * company info and others are ignored.
     */
    public void onEventMainThread(String url) {
        if(url.equals("EditEnterprise")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id="+ mCompanyId,
                    355, this);
        }
    }

    //初始化数据绑定
    private void initBindData() {
        // Sizes the header background from the DynamicView width and Utils.getUISize with 0.5; a
        // failure to load the bitmap is swallowed and leaves it blank.
        int height = DynamicView.dynamicWidth(CompanyManagerActivity.this);
        int homeHeight = Utils.getUISize(this, 0.5);
        DynamicView.dynamicSizeRela(height, homeHeight, mOrganizationGround);
        try {
            mOrganizationGround.setImageBitmap(Utils.readBitMap(CompanyManagerActivity.this, R.mipmap.icon_company_background));
        } catch (Exception e) {
        }
        // Reads only the two-digit hour of the device clock in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("HH", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        String time = format.format(date);
        // Day covers hours 7 to 17: at "07" or "17" the day icon spins, while at "06" or "18" the
        // else branch posts the night task with no delay.
        if (Integer.parseInt(time) <= 17 && Integer.parseInt(time) > 6) {
            try {
                mOrganizationTimeView.setImageBitmap(Utils.readBitMap(CompanyManagerActivity.this, R.mipmap.icon_day_nor));
            } catch (Exception e) {
            }
            // Spins the day icon around its own centre once every 8000 ms; a repeat count of -1
            // equals Animation.INFINITE, so it never stops.
            RotateAnimation rotate = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(8000);
            rotate.setRepeatCount(-1);
            rotate.setStartOffset(-1L);
            rotate.setInterpolator(new LinearInterpolator());
            mOrganizationTimeView.startAnimation(rotate);
        } else
            handler.postDelayed(task, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks ends the night loop; without it the task would keep reposting
        // and touching views after the activity is gone.
        handler.removeCallbacks(task);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_companymanager_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String url, int flag) {
        setLoadingDiaLog(false);
        // Hides the loading dialog for any response, but only flag 355 is parsed.
        if(flag == 355)
            Bind(url);
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        // Config.setRequestFailure reports the error after the loading dialog is closed.
        Config.setRequestFailure(CompanyManagerActivity.this, error);
    }

    /**
     * Parses the companyinfo response: status 200 fills the header and the detail rows from
     * "data", and any other status shows "msg" in a dialog.
     */
    public void Bind(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONObject obj = JSON.parseObject(json.getString("data"));
            // Kept in a field so a tap on the logo row can pass the current logo on.
            logoStr = obj.getString("logo");
            // The header logo and the row logo both show logoStr, each with the default company
            // logo as placeholder.
            ImagerLoaderUtil.getInstance(CompanyManagerActivity.this).displayMyImage(logoStr, mOrganizationLogo, R.mipmap.icon_default_company_logo_nor);
            mOrganizationUserInfo.setText(obj.getString("groupStr"));
            ImagerLoaderUtil.getInstance(CompanyManagerActivity.this).displayMyImage(logoStr, mCompanyLogo, R.mipmap.icon_default_company_logo_nor);
            mCompanyNameTx.setText(obj.getString("companyName"));
            mOrganizationCompany.setText(obj.getString("companyName"));
            mOrganizationName.setText(obj.getString("greethings"));
            // Role 1 gets gray text on one badge shape and any other role gets white text on the
            // other; color lookup failures are swallowed, but the background is still set.
            if (obj.getIntValue("groupId") == 1) {
                try {
                    mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                } catch (Exception e) {
                }
                mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
            } else {
                try {
                    mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.white));
                } catch (Exception e) {
                }
                mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfo);
            }
            mCompanySignatureTx.setText(obj.getString("companySignature"));
            mCompanyMobileTx.setText(obj.getString("tel"));
        } else {
            DialogBox.alertFins(CompanyManagerActivity.this, json.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row starts a child screen carrying mCompanyId; edits come back through the
        // "EditEnterprise" event, not through a result.
        switch (v.getId()){
            case R.id.company_logo_linear:
                intent = new Intent(CompanyManagerActivity.this, SetUpCompanyLogoActivity.class);
                intent.putExtra("id", mCompanyId);
                // Null when Bind has not succeeded yet.
                intent.putExtra("logo", logoStr);
                startActivity(intent);
                break;
            case R.id.company_name_linear:
                intent = new Intent(CompanyManagerActivity.this, EditEnterpriseInfoActivity.class);
                intent.putExtra("id", mCompanyId);
                intent.putExtra("content", mCompanyNameTx.getText().toString());
                // The three text rows share EditEnterpriseInfoActivity, told apart by typeId (2
                // name, 1 signature, 3 phone), and pass the text shown now as the start value.
                intent.putExtra("typeId", 2);
                startActivity(intent);
                break;
            case R.id.company_Signature_linear:
                intent = new Intent(CompanyManagerActivity.this, EditEnterpriseInfoActivity.class);
                intent.putExtra("id", mCompanyId);
                intent.putExtra("content", mCompanySignatureTx.getText().toString());
                intent.putExtra("typeId", 1);
                startActivity(intent);
                break;
            case R.id.company_mobile_linear:
                intent = new Intent(CompanyManagerActivity.this, EditEnterpriseInfoActivity.class);
                intent.putExtra("id", mCompanyId);
                intent.putExtra("content", mCompanyMobileTx.getText().toString());
                intent.putExtra("typeId", 3);
                startActivity(intent);
                break;
            case R.id.company_code_linear:
                intent = new Intent(CompanyManagerActivity.this, CompanyCodeActivity.class);
                intent.putExtra("id", mCompanyId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "公司资料";
    }

    /**
     * Night animation that alternates a 2000 ms fade-out with a 2000 ms crossfade-in and posts
     * itself again every 2000 ms.
     */
    private Runnable task = new Runnable() {
        public void run() {
            if (isTransition) {
                isTransition = false;
                // Restores full opacity after the earlier fade left the view at 0.1 through
                // fillAfter.
                mOrganizationTimeView.setAlpha(1.0f);
                try {
                    mDrawables1[0] = getResources().getDrawable(R.drawable.transparent);
                    mDrawables1[1] = getResources().getDrawable(R.mipmap.icon_night_nor);
                } catch (Exception e) {
                    // Returning here skips the repost at the end, so a failed drawable load ends
                    // the loop for good.
                    return;
                }
                transitionDrawable = new TransitionDrawable(mDrawables1);
                mOrganizationTimeView.setImageDrawable(transitionDrawable);
                // Crossfades from the transparent layer to the night icon, so the icon fades back
                // in.
                transitionDrawable.startTransition(2000);
            } else {
                isTransition = true;
                // Fades the night icon from full to 0.1 alpha; fillAfter keeps it dim until the
                // next run resets the alpha.
                alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
                alphaAnimation.setDuration(2000);
                alphaAnimation.setFillAfter(true);
                try {
                    mOrganizationTimeView.setImageBitmap(Utils.readBitMap(CompanyManagerActivity.this, R.mipmap.icon_night_nor));
                } catch (Exception e) {
                }
                mOrganizationTimeView.setAnimation(alphaAnimation);
                alphaAnimation.start();
            }
            // The 2000 ms delay matches both animations, so each run starts as the last one ends.
            handler.postDelayed(task, 2000);
        }
    };
}
