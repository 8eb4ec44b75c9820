/*
 * Lets the user invite others: one row opens a QR-code page, and two rows share a web link through
 * the WeChat SDK, either to a chat or to Moments. On create, each row gets this activity as its
 * click listener and the user name is loaded once into nameStr. wechatShare later appends that
 * name to the shared link, so nameStr must be set before any share tap. The network callbacks do
 * nothing here.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 推荐朋友
 */
public class RecommendedFriendsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Rows for the QR-code invite, the WeChat chat share and the WeChat Moments share; onClick
     * tells them apart by view id.
     */
    private RelativeLayout qrcode_cust,wxbuddy_cust,wxfriend_cust;
    private String nameStr;//用户名
    /**
     * Rebuilt and re-registered on every share, so it only holds the client made by the latest
     * share.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initview();
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_recommended_main);
    }
    @Override
    protected String setTitleString() {
        return "推荐朋友";
    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object error, int code) {

    }
    //初始化页面内容
    private void initview(){
        qrcode_cust=(RelativeLayout)findViewById(R.id.qrcode_cust);
        wxbuddy_cust=(RelativeLayout)findViewById(R.id.wxbuddy_cust);
        wxfriend_cust=(RelativeLayout)findViewById(R.id.wxfriend_cust);

        qrcode_cust.setOnClickListener(this);
        wxbuddy_cust.setOnClickListener(this);
        wxfriend_cust.setOnClickListener(this);

        // Starting value from the private preferences file, with an empty string when the key is
        // absent; it is kept only if the lookup below throws.
        nameStr = getSharedPreferences("cloudcubic", MODE_PRIVATE).getString("username", "");
        try{
            // 与全 app 相同的读法: 11 位明文, 否则用 56465465 解密
            nameStr = Utils.getUsername(this);
        }catch(Exception e){
            // On failure an alert is shown, nameStr keeps the preferences value, and setup
            // continues.
            DialogBox.alert(this,"加载失败");
        }
        // A second lookup through the same helper, taken only when the name is still empty after
        // both reads.
        if(nameStr.equals("")){
            nameStr = Utils.getUsername(this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the page when a view with this id reports here; initview registers only the
            // three rows.
            case R.id.mback_btn:
                finish();
                break;
            case R.id.qrcode_cust://二维码邀请好友
                // The QR page is given isFriends = 1 and a data bundle whose num is 2; how those
                // values are read is decided by that page.
                Intent turnqrcode = new Intent(this, ShowCodeActivity.class);
                turnqrcode.putExtra("isFriends", 1);
                Bundle dataqr = new Bundle();
                dataqr.putInt("num",2);
                turnqrcode.putExtra("data", dataqr);
                startActivity(turnqrcode);
                break;
            case R.id.wxbuddy_cust://微信好友分享
                wechatShare(0);
                break;
            case R.id.wxfriend_cust://微信朋友圈分享
                wechatShare(1);
                break;

        }
    }

    /**
     * 分享至微信
     *
     * @param num 要分享的方式 0：微信好友 1：微信朋友圈
     */
    private void wechatShare(int num) {
        // The app id is looked up under the key WxAppId and registered with the SDK before sendReq
        // is called.
        wxApi = WXAPIFactory.createWXAPI(this, ProjectDisUtils.getSDKAppId("WxAppId"));
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));
        WXWebpageObject webpage = new WXWebpageObject();
        // The link ends with the user name, so each user shares a link of their own.
        webpage.webpageUrl = "http://share.example/q/"+nameStr;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "[" + getResources().getString(R.string.activity_name) + "]每日红包送不停";
        msg.description = getResources().getString(R.string.activity_name) + "不但是业主装修房子远程监控工程的神器，也是一款集即时交流、互动、资讯以及众多拼人品活动好用又好玩的APP。";
        // The thumbnail is decoded from the bundled share icon on every share.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction tag, which
        // WeChat returns with its response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any num other than 0 goes to the timeline: 0 posts to a chat, while 1 or any other value
        // posts to Moments.
        req.scene = num == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }
}
