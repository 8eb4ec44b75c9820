/*
 * Builds a bottom share sheet and sends one prepared payload to WeChat, QQ or Qzone, WeCom or the
 * clipboard. Callers construct it, call builder() to inflate the sheet and wire its clicks, call
 * one getShareDialog overload, then call show(). The overload loads the payload into shared
 * fields: msg, wxApi, params, qqTitle, qqContent, qqShareUrl, qqImageUri and the shareUrl switch.
 * onClick reads those fields to pick a target. The image overloads touch tile views, so builder()
 * must come first, and every tile except close and copy needs an overload to have run.
 * getShareAppletsDialog sends a mini-program card at once, without the sheet.
 */
package com.mobile.cloudcubic.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.pay.wechatpay.util.Util;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaLink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShareUtils implements View.OnClickListener {

    /**
     * Cast to Activity in doShareToQQ, so QQ sharing needs an Activity context; other paths accept
     * any Context.
     */
    private Context mContext;

    /**
     * Created by builder(). show() and dismiss() swallow exceptions, so calling them before
     * builder() has no visible effect.
     */
    private Dialog dialog;

    /**
     * Tiles looked up by builder(). Each gets its icon bitmap there and hands its click to
     * onClick, which dispatches by view id.
     */
    private ImageActi shareWeichat;

    private ImageActi shareWeiFri;

    private ImageActi shareQQchat;

    private ImageActi shareQZone;

    private ImageActi shareCopy;

    private ImageActi shareMore;

    /**
     * Clicking this view closes the sheet without sharing.
     */
    private TextView shareView;

    /**
     * Labels under the QQ and Qzone tiles, hidden together with those tiles.
     */
    private TextView txSudoItem3, txSudoItem4;

    /**
     * Made visible in show() and gone in dismiss(), alongside the dialog itself.
     */
    private RelativeLayout mShareNeideRela;

    /**
     * Written into every QQ bundle as the share type. Nothing here reassigns it, so every QQ share
     * uses 1.
     */
    private int shareType = 1; // 1-图文(默认)

    /**
     * Rebuilt by each overload that prepares QQ; its token feeds mQQShare.
     */
    private QQAuth mQQAuth;

    /**
     * QQ share arguments. The URL overloads fill it, qQchatShareUrl adds or removes the Qzone flag
     * on that same bundle, and qQchatShare replaces it entirely.
     */
    private Bundle params;

    /**
     * Also used as the chooser title for the WeCom intents.
     */
    private String qqTitle;

    /**
     * Text body for QQ and WeCom; mShareText puts it ahead of the link.
     */
    private String qqContent;

    /**
     * Set only by the URL overloads and kept across later overload calls on the same instance;
     * read by the copy and WeCom paths.
     */
    private String qqShareUrl;

    /**
     * Looked up once per instance, when the field is initialised.
     */
    private String mQQAppId = ProjectDisUtils.getSDKAppId("QQAppId");

    /**
     * Its width is applied in show() so the dialog spans the full screen.
     */
    private Display display;

    private QQShare mQQShare = null;

    /**
     * Created fresh by every overload. wechatShare dereferences it, so a WeChat tap before any
     * overload call would fail.
     */
    private IWXAPI wxApi;

    /**
     * Set in the constructor; if creation throws there, the exception is swallowed and it stays
     * null.
     */
    private IWWAPI iwwapi;
    private WXWebpageObject webpage;

    /**
     * The single WeChat message that wechatShare sends. getShareAppletsDialog builds its own local
     * message and leaves this one unchanged.
     */
    private WXMediaMessage msg;

    /**
     * Chooses the QQ path. When true, the bundle prepared by the overload is sent as it is. When
     * false, qQchatShare builds an app-download bundle from qqTitle and qqContent. The image
     * overloads also set it true.
     */
    private boolean shareUrl;

    /**
     * Set only by getShareDialog(Bitmap). While non-null, the WeCom tile sends this image instead
     * of text or a link.
     */
    private Uri qqImageUri;

    /**
     * Caches the default display and registers with WeCom using Config.QW_SCHEMA. Any failure
     * there is ignored, so the instance is still usable for the other targets.
     */
    @SuppressWarnings("deprecation")
    public ShareUtils(Context context) {
        mContext = context;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        try {
            // 通过WWAPIFactory工厂，获取IWWAPI的实例(IWWAPI简介)
            iwwapi = WWAPIFactory.createWWAPI(mContext);
            // 向企业微信注册
            iwwapi.registerApp(Config.QW_SCHEMA);
        } catch (Exception e) {
        }
    }

    /**
     * Inflates share_layout, decodes each tile icon, and hides both QQ tiles and labels when the
     * pack type is above 1. For example, type 2 shows only WeChat, WeCom and copy. Returns this so
     * an overload and show() can be chained.
     */
    public ShareUtils builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_layout, null);
        mShareNeideRela = view.findViewById(R.id.share_rela);
        shareView = view.findViewById(R.id.share_view);
        shareWeichat = view.findViewById(R.id.img_sudo_item1);
        shareWeichat.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share1));
        shareWeiFri = view.findViewById(R.id.img_sudo_item2);
        shareWeiFri.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share2));
        shareQQchat = view.findViewById(R.id.img_sudo_item3);
        shareQQchat.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share3));
        shareQZone = view.findViewById(R.id.img_sudo_item4);
        shareQZone.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share4));
        shareMore = view.findViewById(R.id.img_more_item1);
        shareMore.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share6));
        shareCopy = view.findViewById(R.id.img_sudo_item5);
        shareCopy.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share7));
        txSudoItem3 = view.findViewById(R.id.tx_sudo_item3);
        txSudoItem4 = view.findViewById(R.id.tx_sudo_item4);
        if (ProjectDisUtils.getAppPackType() > 1) {// 其他打包类型隐藏QQ分享
            shareQQchat.setVisibility(View.GONE);
            shareQZone.setVisibility(View.GONE);
            txSudoItem3.setVisibility(View.GONE);
            txSudoItem4.setVisibility(View.GONE);
        }

        shareView.setOnClickListener(this);
        shareWeichat.setOnClickListener(this);
        shareWeiFri.setOnClickListener(this);
        shareQQchat.setOnClickListener(this);
        shareQZone.setOnClickListener(this);
        shareMore.setOnClickListener(this);
        shareCopy.setOnClickListener(this);
        // The dialog is created with ShareStyle. Its width and gravity are set later in show(),
        // once the window exists.
        dialog = new Dialog(mContext, R.style.ShareStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Text-only setup with no link of its own, so shareUrl is false and the QQ tile builds its own
     * bundle. WeChat gets a webpage pointing at the app download page, with the title wrapped in
     * the app name: app name "X" and title "Report" give "[X]Report". params and qqShareUrl are
     * left untouched, so copy only works if an earlier URL overload on this instance set a link.
     */
    public ShareUtils getShareDialog(String title, String content) {
        shareUrl = false;
        mQQAuth = QQAuth.createInstance(mQQAppId, mContext);
        mQQShare = new QQShare(mContext, mQQAuth.getQQToken());
        qqTitle = title;
        qqContent = content;

        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId")); //初始化并注册到微信
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        //初始化WXWebpageObject对象
        webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mobile.cloudcubic"; // 跳转APP下载

        //初始化一个WXMediaMessage对象
        msg = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(webpage);
        msg.title = "[" + mContext.getResources().getString(R.string.activity_name) + "]" + title;
        // String concatenation turns a null content into the text "null" instead of throwing.
        msg.description = "" + content;
        msg.setThumbImage(Utils.readBitMap(mContext, R.mipmap.ic_launcher_cloudcubic)); // 默认使用APP图标
        return this;
    }


    /**
     * Fire-and-forget: builds a mini-program card and sends it straight to a WeChat chat, with no
     * dialog and no return value. Only shareUrl and wxApi are changed on the instance.
     */
    public void getShareAppletsDialog(String title, String content, String url) {
        shareUrl = false;
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId")); //初始化并注册到微信
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        WXMiniProgramObject miniProgramObj = new com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mobile.cloudcubic"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2

        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";      // 小程序原始id

        miniProgramObj.path = url;            //小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = content;               // 小程序消息desc

        msg.setThumbImage(Utils.readBitMap(mContext, R.mipmap.icon_share_bg_acceptance_confirmation_n));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id; wechatShare
        // does the same.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
        wxApi.sendReq(req);
    }

    /**
     * Link share with a drawable resource id as the WeChat thumbnail. The QQ bundle gets the same
     * title, summary and target URL, plus a fixed remote icon, and is reused unchanged when the QQ
     * tile is tapped.
     */
    public ShareUtils getShareDialog(String title, String content, String url, int img) {
        shareUrl = true;
        mQQAuth = QQAuth.createInstance(mQQAppId, mContext);
        mQQShare = new QQShare(mContext, mQQAuth.getQQToken());
        qqTitle = title;
        qqContent = content;
        qqShareUrl = url;

        params = new Bundle();
        // The "" + prefix keeps a null title as the text "null" in the bundle, matching the WeChat
        // message.
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "" + title);// 标题
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);// 分享URL
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "" + content);// "摘要"
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://files.appvendor.example/image/free_share_image.png");//图标地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.activity_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);

        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId")); //初始化并注册到微信
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        //初始化WXWebpageObject对象
        webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        //初始化一个WXMediaMessage对象
        msg = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(webpage);
        msg.title = "" + title;
        msg.description = "" + content;
        msg.setThumbImage(Utils.readBitMap(mContext, img));
        return this;
    }

    /**
     * Same as the resource-id overload, except the caller's bitmap is used as the WeChat thumbnail
     * without scaling.
     */
    public ShareUtils getShareDialog(String title, String content, String url, Bitmap bmp) {
        shareUrl = true;
        mQQAuth = QQAuth.createInstance(mQQAppId, mContext);
        mQQShare = new QQShare(mContext, mQQAuth.getQQToken());
        qqTitle = title;
        qqContent = content;
        qqShareUrl = url;

        params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "" + title);// 标题
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);// 分享URL
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "" + content);// "摘要"
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://files.appvendor.example/image/free_share_image.png");//图标地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.activity_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId")); //初始化并注册到微信
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        //初始化WXWebpageObject对象
        webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        //初始化一个WXMediaMessage对象
        msg = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(webpage);
        msg.title = "" + title;
        msg.description = "" + content;
        msg.setThumbImage(bmp);
        return this;
    }


    /**
     * Same as the bitmap overload, but the thumbnail is scaled to a size-by-size square first. A
     * 400x300 bitmap with size 150 becomes 150x150, so the aspect ratio is not kept.
     */
    public ShareUtils getShareDialog(String title, String content, String url, Bitmap bmp, int size) {
        shareUrl = true;
        mQQAuth = QQAuth.createInstance(mQQAppId, mContext);
        mQQShare = new QQShare(mContext, mQQAuth.getQQToken());
        qqTitle = title;
        qqContent = content;
        qqShareUrl = url;

        params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "" + title);// 标题
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);// 分享URL
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "" + content);// "摘要"
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://files.appvendor.example/image/free_share_image.png");//图标地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.activity_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId")); //初始化并注册到微信
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        //初始化WXWebpageObject对象
        webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        //初始化一个WXMediaMessage对象
        msg = new WXMediaMessage(webpage);
        msg.title = "" + title;
        msg.description = "" + content;
        try {
            // A size of zero or less makes createScaledBitmap throw IllegalArgumentException, and
            // a null bitmap fails too. The catch then falls back to the unscaled bitmap.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, size, size, true);
            msg.setThumbImage(thumbBmp);
        } catch (Exception e) {
            e.printStackTrace();
            msg.setThumbImage(bmp);     // 按原比例
        }
        return this;
    }

    /**
     * Same as the sized-thumbnail overload, except the QQ icon comes from the caller's imgUrl
     * instead of the fixed remote image.
     */
    public ShareUtils getShareDialog(String title, String content, String url, String imgUrl, Bitmap bmp, int size) {
        shareUrl = true;
        mQQAuth = QQAuth.createInstance(mQQAppId, mContext);
        mQQShare = new QQShare(mContext, mQQAuth.getQQToken());
        qqTitle = title;
        qqContent = content;
        qqShareUrl = url;

        params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "" + title);// 标题
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);// 分享URL
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "" + content);// "摘要"
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);// 图标地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.activity_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId")); //初始化并注册到微信
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        //初始化WXWebpageObject对象
        webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        //初始化一个WXMediaMessage对象
        msg = new WXMediaMessage(webpage);
        msg.title = "" + title;
        msg.description = "" + content;
        try {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, size, size, true);
            msg.setThumbImage(thumbBmp);
        } catch (Exception e) {
            e.printStackTrace();
            msg.setThumbImage(bmp);     // 按原比例
        }
        return this;
    }

    /**
     * 分享图片
     */
    public ShareUtils getShareDialog(Bitmap bitmap, String path) {
        // Image share that hides only the Qzone tile and its label; QQ chat stays available. Needs
        // builder() to have run, because it touches those views. The QQ bundle has no title or
        // target URL, and since shareUrl is true the QQ tile sends it as it is. WeChat receives
        // the full bitmap as an image object.
        shareQZone.setVisibility(View.GONE);
        txSudoItem4.setVisibility(View.GONE);
        mQQAuth = QQAuth.createInstance(mQQAppId, mContext);
        mQQShare = new QQShare(mContext, mQQAuth.getQQToken());

        params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://files.appvendor.example/image/free_share_image.png");//图标地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.activity_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);

        shareUrl = true;
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId")); //初始化并注册到微信
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        WXImageObject wxImageObject = new WXImageObject(bitmap);
        msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;
        // The thumbnail is always 120 wide by 220 tall, whatever the source proportions; a
        // 1080x1920 screenshot is squeezed to 120x220.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 220, true);
        msg.thumbData = Util.bmpToByteArray1(thumbBmp, true);

        //Bitmap.createScaledBitmap之后可以recycle
        if (bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (thumbBmp.isRecycled()) {
            thumbBmp.recycle();
        }

        return this;
    }

    /**
     * 分享图片
     */
    public ShareUtils getShareDialog(Bitmap bitmap) {
        // Image share for WeCom and WeChat: both QQ tiles and labels are hidden, so builder() must
        // have run. The bitmap is saved as a full-quality JPEG under the public DCIM folder, named
        // with the current time in milliseconds, and that file becomes qqImageUri for the WeCom
        // tile.
        shareQQchat.setVisibility(View.GONE);
        shareQZone.setVisibility(View.GONE);
        txSudoItem3.setVisibility(View.GONE);
        txSudoItem4.setVisibility(View.GONE);
        String saveImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(saveImagePath);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // On this branch the Uri is set only after a successful write. Before N it is set
                // ahead of the write, so it stays set even when the write fails.
                qqImageUri = FileProvider.getUriForFile(mContext, "com.mobile.zmz.FileProvider", file); // 授权
                // The content Uri is readable only by packages granted access, so the WeCom
                // package gets read permission explicitly.
                mContext.grantUriPermission("com.tencent.wework", qqImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else { //将File转换为Uri
                qqImageUri = Uri.fromFile(file);

                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the new file so it shows in the gallery. The broadcast
        // goes out even if saving threw, because the catch above only logs.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        shareUrl = true;
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId")); //初始化并注册到微信
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        // The WeChat message is built exactly as in the two-argument image overload, including the
        // fixed 120x220 thumbnail.
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 220, true);
        msg.thumbData = Util.bmpToByteArray1(thumbBmp, true);

        //Bitmap.createScaledBitmap之后可以recycle
        if (bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (thumbBmp.isRecycled()) {
            thumbBmp.recycle();
        }

        return this;
    }

    public void show() {
        try {
            // Pack types above 5 are refused, except 16. For example, 3 and 16 open the sheet
            // while 6 shows a toast and no dialog. Any exception is swallowed.
            if (ProjectDisUtils.getAppPackType() > 5 && ProjectDisUtils.getAppPackType() != 16) {
                ToastUtils.showShortCenterToast(mContext, "该类型数据暂不支持分享，只能内部查看");
            } else {
                mShareNeideRela.setVisibility(View.VISIBLE);
                dialog.show();
                // Window attributes are set after dialog.show(), when the window is attached, to
                // pin the sheet to the bottom at full display width.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                lp.gravity = Gravity.BOTTOM;
                dialog.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
        }

    }

    public void dismiss() {
        try {
            // Also hides the inner layout, so the next show() has to make it visible again.
            mShareNeideRela.setVisibility(View.GONE);
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 发送消息
     *
     * @param flag
     */
    private void wechatShare(int flag) {
        //初始化SendMessageToWX.Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Sends whatever msg the last overload prepared; flag 0 targets a chat and any other value
        // targets the timeline. The sheet stays open afterwards.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // 发送到聊天界面    WXSceneSession|WXSceneTimeline|WXSceneFavorite
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req); // 调用api接口发送消息到微信
    }

    /**
     * 纯文本
     *
     * @param flag
     */
    private void qQchatShare(int flag) {
        // Used when no link was prepared: the overload's bundle is discarded and a new one is
        // built that points at the app download page, with the title wrapped in the app name. flag
        // 1 adds the Qzone auto-open flag. The sheet stays open afterwards.
        params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "[" + mContext.getResources().getString(R.string.activity_name) + "]" + qqTitle);// 标题+
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://a.app.qq.com/o/simple.jsp?pkgname=com.mobile.cloudcubic");// 分享URL
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "" + qqContent);// "摘要"
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://m.appvendor.example/html/images/logo.png");//图标地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.activity_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
        if (flag == 1) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN); //QZone	SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN
        }
        doShareToQQ();
    }

    /**
     * 图文分享
     *
     * @param flag
     */
    private void qQchatShareUrl(int flag) {
        // Reuses the bundle from the URL overload. Removing the flag for chat matters because the
        // bundle persists between taps: after a Qzone tap, a later QQ tap would otherwise still
        // open Qzone.
        if (flag == 1) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN); //QZone	SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN
        } else {
            params.remove(QQShare.SHARE_TO_QQ_EXT_INT);
        }
        doShareToQQ();
    }

    /**
     * QQ分享
     */
    private void doShareToQQ() {
        // Runs shareToQQ on a new background thread. The context is cast to Activity, so a
        // non-Activity context throws ClassCastException there. The listener reports cancel,
        // success or error as a short toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mQQShare.shareToQQ((Activity) mContext, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        ToastUtils.showShortToast(mContext, "取消分享");
                    }

                    @Override
                    public void onComplete(Object response) {
                        ToastUtils.showShortToast(mContext, "分享成功");
                    }

                    @Override
                    public void onError(UiError error) {
                        ToastUtils.showShortToast(mContext, "分享错误");
                    }

                });
            }
        }).start();
    }

    /**
     * Dispatches by view id. Each app tile first checks its client package through
     * Utils.isAvilible; if that check fails, it shows an install prompt instead of sharing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_view:
                dismiss();
                break;
            case R.id.img_sudo_item1: //微信好友
                if (!Utils.isAvilible(mContext, "com.tencent.mm")) {
                    ToastUtils.showShortToast(mContext, "请先安装微信客户端！");
                } else {
                    wechatShare(0);
                }
                break;
            case R.id.img_sudo_item2: // 微信朋友圈
                if (!Utils.isAvilible(mContext, "com.tencent.mm")) {
                    ToastUtils.showShortToast(mContext, "请先安装微信客户端！");
                } else {
                    wechatShare(1);
                }
                break;
            case R.id.img_sudo_item3://QQ
                if (!Utils.isAvilible(mContext, "com.tencent.mobileqq")) {
                    ToastUtils.showShortToast(mContext, "请先安装QQ客户端！");
                } else {
                    // The link path closes the sheet right after starting the share, while the
                    // plain-text path leaves it open.
                    if (shareUrl) {
                        qQchatShareUrl(0);
                        dismiss();
                    } else {
                        qQchatShare(0);
                    }
                }
                break;
            case R.id.img_sudo_item4://qq空间
                if (!Utils.isAvilible(mContext, "com.tencent.mobileqq")) {
                    ToastUtils.showShortToast(mContext, "请先安装QQ客户端！");
                } else {
                    if (shareUrl) {
                        qQchatShareUrl(1);
                        dismiss();
                    } else {
                        qQchatShare(1);
                    }
                }
                break;
            case R.id.img_sudo_item5://复制链接
                // Only the URL overloads set qqShareUrl. After a plain or image setup there may be
                // no link, and nothing is copied.
                if (!TextUtils.isEmpty(qqShareUrl)) {
                    Utils.copy(qqShareUrl, mContext);
                    ToastUtils.showShortToast(mContext, "链接复制成功");
                }
                break;
            // The "more" tile sends to WeCom through mShareText, which picks image, text intent or
            // SDK link.
            case R.id.img_more_item1:
                if (!Utils.isAvilible(mContext, "com.tencent.wework")) {
                    ToastUtils.showShortToast(mContext, "请先安装企业微信客户端！");
                } else {
                    mShareText();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 企业微信分享
     */
    private void mQyWeChatShare() {
        // Delegates to mShareText only when qqContent is empty or null; otherwise it does nothing.
        if (TextUtils.isEmpty(qqContent)) {
            mShareText();
        }
    }


    /**
     * 分享文本 -支持URL
     */
    private void mShareText() {
        // Picks the WeCom payload. A saved image wins. Otherwise a plain-text intent aimed at the
        // WeCom package is used when Config.QW_APPID is empty, and an SDK link message through
        // iwwapi when it is set. A null link is first normalised to "", so it never shows up as
        // the text "null".
        if (TextUtils.isEmpty(qqShareUrl)) {
            qqShareUrl = "";
        }
        if (qqImageUri != null) {
            mShareImage(mContext, qqImageUri);
        } else {
            if (TextUtils.isEmpty(Config.QW_APPID)) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage("com.tencent.wework");
                intent.putExtra(Intent.EXTRA_TEXT, qqContent + qqShareUrl);

                mContext.startActivity(Intent.createChooser(intent, qqTitle));
            } else {
                WWMediaLink link = new WWMediaLink();
                link.thumbUrl = mContext.getResources().getString(R.mipmap.ic_launcher_cloudcubic);
                link.webpageUrl = qqShareUrl;
                link.title = mContext.getString(R.string.app_name_cloudcubic);
                link.description = qqContent;
                link.appPkg = mContext.getPackageName();
                // The app's display name comes from the label resource in its application info.
                link.appName = mContext.getString(mContext.getApplicationInfo().labelRes);
                link.appId = Config.QW_APPID;
                link.agentId = Config.QW_AGENTID;
                iwwapi.sendMessage(link);
            }
        }
    }

    /**
     * 分享图片
     */
    private void mShareImage(Context context, Uri uri) {
        // Sends one image Uri to the WeCom package through a chooser titled with qqTitle. The Uri
        // must be readable by that package, which getShareDialog(Bitmap) arranges on Android N and
        // later.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.setPackage("com.tencent.wework");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, qqTitle));
    }

    /**
     * Sends several image Uris to the WeCom package in one ACTION_SEND_MULTIPLE chooser. As with a
     * single image, each Uri must be readable by that package.
     */
    private void sendMoreImage(Context context, ArrayList<Uri> uriList) {
        // 设置分享列表的标题，并且每次都显示分享列表
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage("com.tencent.wework");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        intent.setType("image/jpeg"); // 分享发送的数据类型
        context.startActivity(Intent.createChooser(intent, qqTitle));
    }


}
