/*
 * Runs the instant-messaging tab: it sets up the status bar, writes remarks for five-character
 * peers in the first page of Tencent IM conversations, and offers a "+" popup menu with four
 * actions. A broadcast receiver, registered in onResume and released in onPause or onDestroyView,
 * toggles the loading dialog and handles conversation clicks. A click stores the peer id in
 * targetId and starts a chain of server checks keyed by request codes: 338 then 357 for groups,
 * and 339 then 355 for users. That chain ends in TUIConversationUtils.startChatActivity. The
 * status-bar helpers pick the standard API 23 flag, MIUI or Flyme reflection, or a black
 * placeholder colour.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseObjectFragment;
import com.mobile.cloudcubic.fragment.haier.FragmentHaierHome;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.report_form.business.adapter.PopupUtils;
import com.mobile.cloudcubic.im.newchat.activity.EditGroupActivity;
import com.mobile.cloudcubic.im.newchat.activity.SearchFriendActivity;
import com.mobile.cloudcubic.mine.workorder.news.AllMyWorkOrderActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*** 即时通讯 */
public class FragmentIM extends BaseObjectFragment implements View.OnClickListener {

    /**
     * Id and title of the most recently clicked conversation; the server responses handled in
     * onSuccess read targetId when they arrive, so they always use the last click's id.
     */
    private String targetId = "", targerName = "";
    private TextView title;
    private boolean isShowWindow = false;
    private PopupWindow window;
    private boolean isRegistReceiver;
    /**
     * Handles three app broadcasts: "Loding.get" and "Loding.set" switch the loading dialog on and
     * off, and "Intent.set.click" starts the existence check for a clicked group or user.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("Loding.get")) {
                try {
                   setLoadingDiaLog(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("Loding.set")) {
                try {
                   setLoadingDiaLog( false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("Intent.set.click")) {
                // The group path always asks the server; request code 338 routes the reply to the
                // group branch of onSuccess.
                if (intent.getBooleanExtra("isGroup", false)) {
                    targetId = intent.getStringExtra("userId");
                    targerName = intent.getStringExtra("userTitle");
                    HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=checkgroupexists&groupid=" + Uri.encode(targetId), 338, FragmentIM.this);
                } else {
                    targetId = intent.getStringExtra("userId");
                    targerName = intent.getStringExtra("userTitle");
                    UtilsManager.getIsMessageNotification(getActivity(), targetId);
                    // Only ids longer than five characters are checked with the server, so a
                    // five-character id such as "12345" gets the notification lookup above and no
                    // request.
                    if (targetId.length() > 5) {
                        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=checkfriendexists&v=1.1&username=" + Uri.encode(targetId), 339, FragmentIM.this);
                    }
                }
            }
        }
    };

    /**
     * Inflates the list layout, tints the status-bar placeholder white for pack type 13 and
     * applies dark status-bar icons. For a logged-in user it then requests conversations 0 to 99
     * and shows a loading dialog with the text "获取好友中".
     */
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_rongyun_conversation_list, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mViewStatusBarPlace = view.findViewById(R.id.title_status_top);
            if (ProjectDisUtils.getAppPackType() == 13) {
                mViewStatusBarPlace.setBackgroundColor(Color.WHITE);
            }
            Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
        }
        setImmersiveStatusBar( true);
        if(Utils.isUser(getActivity())){
            V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
                @Override
                public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                    // Remarks are written only when the result says no further page exists, so a
                    // user with more than 100 conversations gets none; errors are ignored.
                    if (v2TIMConversationResult.isFinished()) {
                        setFriendInfo(v2TIMConversationResult, 0);
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });

            getActivity().getIntent();
            setLoadingContent( "获取好友中");
            setLoadingDiaLog(true);
        }
        return view;
    }

    /**
     * Walks the conversation list one index at a time and returns once position equals the list
     * size. Each five-character user id gets a friend remark, and the next index is visited only
     * from that call's success callback, so the writes happen strictly one after another. An error
     * callback ends the walk at that entry.
     */
    private void setFriendInfo(V2TIMConversationResult v2TIMConversationResult, int position) {
        if(v2TIMConversationResult.getConversationList().size() == position){
            return;
        }
        try {
            // Group conversations have an empty user id, so they are skipped by moving to the next
            // index at once.
            if (TextUtils.isEmpty(v2TIMConversationResult.getConversationList().get(position).getUserID())) {
                setFriendInfo(v2TIMConversationResult, position + 1);
            } else {
                if (v2TIMConversationResult.getConversationList().get(position).getUserID().length() == 5) {
                    // A one-element array lets the anonymous callback advance the index, because
                    // it can only capture effectively final locals.
                    final int[] item = {position};
                    V2TIMFriendInfo info = new V2TIMFriendInfo();
                    info.setUserID(v2TIMConversationResult.getConversationList().get(position).getUserID());
                    info.setFriendRemark(getName(v2TIMConversationResult.getConversationList().get(position).getUserID()));
                    V2TIMManager.getFriendshipManager().setFriendInfo(info, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            setFriendInfo(v2TIMConversationResult, ++item[0]);
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                } else {
                    setFriendInfo(v2TIMConversationResult, position + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取名字
     *
     * @param followName 好友编号
     * @return
     */
    private String getName(String followName) {
        // Builds a display name from the id length: five characters use the stored notification
        // name, and other ids longer than two characters use the activity_name string plus the
        // last three characters. For example, "1234567" gives activity_name + "567", and ids of
        // two characters or fewer give activity_name alone.
        if (followName.length() > 2) {
            if (followName.length() == 5) {
                return UtilsManager.getNotificationName(getContext(), followName);
            } else {
                return getResources().getString(R.string.activity_name) + followName.substring(followName.length() - 3);
            }
        } else {
            return getResources().getString(R.string.activity_name);
        }
    }

    /**
     * Returns the stored notification avatar as a full image URL for five-character ids, and the
     * fixed default avatar URL for every other id.
     */
    private String getAvatars(String followId) {
        String avatars = "http://m.app-host.example/images/defaultavatar.jpg";
        if (followId.length() == 5) {
            avatars = Utils.getImageFileUrl(UtilsManager.getNotificationAvatars(followId));
        }else {
             avatars = "http://m.app-host.example/images/defaultavatar.jpg";
        }
        return avatars;
    }


    @Override
    protected String setTitleString() {
        return "消息";
    }

    /**
     * Registers the receiver on every resume, which is balanced by onPause clearing
     * isRegistReceiver. Except for pack type 16, it also installs the "+" icon and a touch
     * listener that records where the popup should open.
     */
    @Override
    public void onResume() {
        super.onResume();
        regFilter();
        if (ProjectDisUtils.getAppPackType() == 16) {
        } else {
            setOperationImage(R.mipmap.icon_all_add);
            getAllOperationButton().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    x = (int) event.getRawX();
                    // The raw screen position of the touch is stored, with y moved 30 pixels down,
                    // before the click fires. Returning false lets the same touch still reach the
                    // button's click handler.
                    y = (int) event.getRawY() + 30;
                    return false;
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag stops a second unregister in onDestroyView, since unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        if (isRegistReceiver) {
            getActivity().unregisterReceiver(mReceiver);
            isRegistReceiver = false;
        }
        if (window != null) {
            window.dismiss();
        }
    }

    @Override
    protected void onIntentClick1(View v) {
        if (ProjectDisUtils.getAppPackType() == 16) {
        } else {
        }
    }

    @Override
    protected void onIntentClick(View v) {
        if (ProjectDisUtils.getAppPackType() == 16) {
        } else {
            // “+”: 弹出或收起 添加好友/创建群组/扫一扫/投诉反馈 菜单
            if (window == null) {
                window = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setOutsideTouchable(true);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The popup is created once and reused. Each tap asks for the opposite of its current
            // visibility, so tapping while it is open closes it.
            isShowWindow = !window.isShowing();
            isShowMenu();
        }
    }

    @Override
    protected void onBackClick(View v) {
    }

    private int x, y;

    /**
     * 是否显示弹窗
     */
    private void isShowMenu() {
        // When asked to show, the menu content is rebuilt from scratch each time and placed from
        // the last recorded touch point.
        if (!isShowWindow) {
            window.dismiss();
        } else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.all_bubble_popup_list_view, null);
            LinearLayout layLinear = view.findViewById(R.id.layout_linear);


            layLinear.addView(getDetailsGroup(getActivity(), R.mipmap.icon_im_add_friend, "  添加好友", 10266, 0));
            layLinear.addView(getLinesView(getActivity(), 8));

            layLinear.addView(getDetailsGroup(getActivity(), R.mipmap.icon_project_details_group, "  创建群组", 10266, 1));
            layLinear.addView(getLinesView(getActivity(), 8));

            layLinear.addView(getDetailsGroup(getActivity(), R.mipmap.icon_im_sao_code, "  扫一扫", 10266, 2));
            layLinear.addView(getLinesView(getActivity(), 8));

            layLinear.addView(getDetailsGroup(getActivity(), R.mipmap.icon_im_feed_back, "  投诉反馈", 10266, 3));

            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            window.setContentView(view);

            // PopupUtils computes the on-screen top-left corner from the anchor, the content view
            // and the stored touch x and y. The gravity TOP | START makes showAtLocation read
            // those values as absolute offsets.
            int[] location = PopupUtils.calculatePopWindowPos(getAllOperationView(), view, x, y);
            int[] measureWidth = new int[2];
            view.getLocationOnScreen(measureWidth);
            window.showAtLocation(getAllOperationView(), Gravity.TOP | Gravity.START, location[0], location[1]);
        }
    }

    /**
     * 获取列表
     *
     * @param mContext
     * @param drawable
     * @param hint
     * @param id
     * @param tag 0是添加好友，1是创建群组，2是扫一扫，3是投诉反馈
     * @return
     */
    private RelativeLayout getDetailsGroup(Activity mContext, int drawable, String hint, int id, int tag) {
        // Builds one menu row with a 25x25 icon, id 100055005, and a white 14-size label placed to
        // its right.
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.transparent));
        relaLayout.addView(ViewUtils.getDrawView(mContext, 100055005, 25, 25, drawable));
        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relaParams.addRule(RelativeLayout.RIGHT_OF, 100055005);
        relaParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getTextHint(mContext, 10000005, mContext.getResources().getColor(R.color.white), 14, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
        textView.setText(hint);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // All four rows share the view id 10266, which onClick checks first. The tag, 0 to 3,
        // tells the rows apart.
        relaLayout.setId(id);
        relaLayout.addView(textView, relaParams);
        relaLayout.setTag(tag);
        relaLayout.setOnClickListener(this);
        return relaLayout;
    }

    /**
     * 获取分割线条
     *
     * @param height
     * @return
     */
    private View getLinesView(Activity mContext, int height) {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height)));
        return view;
    }

    @Override
    public void onSuccess(String result, int type) {
        if (type == 338) {// 群组是否存在
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            int status = jsonobj.getIntValue("status");
            if (status == 200) {
                HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&groupid=" + Uri.encode(targetId) + "&pageSize=999", 357, FragmentIM.this);
            } else {
                // Tencent conversation ids are the peer id prefixed with "group_" for groups and
                // "c2c_" for one-to-one chats. That prefix matches the branch that sent the
                // request.
                V2TIMManager.getConversationManager().deleteConversation(String.format("group_%s", targetId), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.showShortToast(getContext(), i + s.toString());
                    }
                });
                ToastUtils.showShortCenterToast(getActivity(), jsonobj.getString("msg"));
            }
        } else if (type == 339) {// 用户是否存在
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            int status = jsonobj.getIntValue("status");
            if (status == 200) {
                HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + Uri.encode(targetId), 355, FragmentIM.this);
            } else {
                V2TIMManager.getConversationManager().deleteConversation(String.format("c2c_%s", targetId), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.showShortToast(getContext(), i + s.toString());
                    }
                });
                ToastUtils.showShortCenterToast(getActivity(), jsonobj.getString("msg"));
            }
        } else if (type == 357) {// 查询群组相关信息
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            int status = jsonobj.getIntValue("status");
            if (status == 200) {
                JSONObject jsonObject = jsonobj.getJSONObject("data");
                try {
                    ConversationInfo info = new ConversationInfo();
                    info.setGroup(true);
                    info.setId(targetId);
                    info.setTitle(jsonObject.getString("groupname"));
                    info.setIconPath(isAvatars(jsonObject.getString("groupAvatars"), "group"));
                    // For groups the conversation id is built from the group name, while the
                    // one-to-one branch below builds it from targetId.
                    info.setConversationId("GROUP_" + jsonObject.getString("groupname"));
                    TUIConversationUtils.startChatActivity(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 355) {// 查询相关用户信息
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            int status = jsonobj.getIntValue("status");
            if (status == 200) {
                JSONObject jsonObject = JSON.parseObject(jsonobj.getString("data"));
                ConversationInfo info = new ConversationInfo();
                info.setGroup(false);
                info.setId(targetId);
                info.setTitle(jsonObject.getString("realname"));
                info.setIconPath(isAvatars(jsonObject.getString("avatars"), "private"));
                info.setConversationId("C2C_" + targetId);
                TUIConversationUtils.startChatActivity(info);
            }
        }
    }

    /**
     * Avatar paths that contain "http" are returned unchanged; any other path is appended to
     * Utils.getHost(). For example, "/img/a.jpg" becomes the host followed by "/img/a.jpg".
     */
    private String isAvatars(String avatar, String task) {
        String pat = avatar;
        if (pat.contains("http")) {
            pat = avatar;
        } else {
            pat = Utils.getHost() + avatar;
        }
        return pat;
    }

    @Override
    public void onFailure(Object result, int type) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs only if onPause has not already unregistered the receiver.
        if (isRegistReceiver) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    /**
     * Listens for the same three actions that mReceiver tests for. It sets isRegistReceiver after
     * registering so that onPause and onDestroyView know an unregister is needed.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Loding.get");
        filter.addAction("Loding.set");
        filter.addAction("Intent.set.click");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Below API 33 ContextCompat
        // does the same through the app's own signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(getActivity(), mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        isRegistReceiver = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 10266) {
            // The tag was set as an Integer in getDetailsGroup, so the unboxing cast holds for
            // every view with id 10266.
            int tag = (int) v.getTag();
            if (tag == 0) { // 添加好友
                Intent intent = new Intent(getContext(), SearchFriendActivity.class);
                startActivity(intent);
            } else if (tag == 1) { // 建群组
                Intent intent = new Intent(getContext(), EditGroupActivity.class);
                // EditGroupActivity is opened with groupStatus 2, which the create-group row
                // passes.
                intent.putExtra("groupStatus", 2);
                startActivity(intent);
            } else if (tag == 2) { // 扫一扫
                Intent intent = new Intent(getContext(), CaptuActivity.class);
                Bundle bundle = new Bundle();
                // The scanner gets its arguments as a nested Bundle under "data", with "num" set
                // to 1.
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                startActivity(intent);
            } else if (tag == 3) { // 投诉反馈
                Intent intent = new Intent(getActivity(), AllMyWorkOrderActivity.class);
                startActivity(intent);
            }
            // After any menu action the popup is closed, so the next "+" tap shows it again.
            if (window != null) {
                window.dismiss();
            }
        }
    }

    /**
     * 沉浸式状态栏
     * @param fontIconDark  =true 白底黑字
     */
    protected void setImmersiveStatusBar(boolean fontIconDark) {
        if (fontIconDark) {
            // The checks run in order: on API 23 and above the standard light-status-bar flag
            // always wins. The MIUI and Flyme reflection paths are used only below that level, and
            // other devices only get a black placeholder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setStatusBarFontIconDark(2);
            } else if (FragmentHaierHome.OSUtils.isMiui()) {
                setStatusBarFontIconDark(0);
            } else if (FragmentHaierHome.OSUtils.isFlyme()) {
                setStatusBarFontIconDark(1);
            }else{
                setStatusBarPlaceColor(Color.BLACK);
            }
        }
    }

    /**
     * Type 0 selects MIUI, 1 selects Flyme and 2 selects the standard flag; any other value does
     * nothing.
     */
    public void setStatusBarFontIconDark(int type) {
        switch (type) {
            case 0:
                setMiuiUI(true);//设置miui样式的字体黑色
                break;
            case 1:
                setFlymeUI(true);//设置魅族样式的字体黑色
                break;
            case 2:
                setCommonUI();//设置6.0以上字体黑色
                break;
        }
    }
    /**
     * setSystemUiVisibility replaces the whole flag set, so these two flags clear any system UI
     * flags set before. LAYOUT_FULLSCREEN lets the content draw under the status bar.
     */
    public void setCommonUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    public void setFlymeUI(boolean isDark) {
        try {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both fields are looked up by name on WindowManager.LayoutParams. Where they are
            // absent, NoSuchFieldException is caught below and the window is left unchanged.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The static field holds the bit mask, and meizuFlags is read from this window's own
            // attributes. It is ORed to set the bit and ANDed with the inverse to clear it.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (isDark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            // The changed flags take effect only after the attributes are written back with
            // setAttributes.
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Uses reflection to load the MIUI layout-params class and read its dark-mode flag, then calls
     * the window's setExtraFlags(value, mask).
     */
    public void setMiuiUI(boolean isDark) {
        try {
            Window window = getActivity().getWindow();
            Class<? extends Window> clazz = getActivity().getWindow().getClass();
            @SuppressLint("PrivateApi") Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            // With value and mask both set to the flag, the bit is turned on; with value 0 and the
            // same mask, only that bit is cleared.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (isDark) {
                //状态栏透明且黑色字体
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                //清除黑色字体
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The status-bar placeholder view is set only on KitKat and above in onCreate, so this method
     * ignores calls while it is still null.
     */
    private View mViewStatusBarPlace;
    public void setStatusBarPlaceColor(int color) {
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(color);
        }
    }


    /**
     * Detects the ROM once per process and caches the result in static fields.
     */
    public static class OSUtils {
        public static final String ROM_MIUI = "MIUI";
        public static final String ROM_FLYME = "FLYME";
        private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
        /**
         * Once sName is set, later calls only compare against it, so the getprop process runs on
         * the first check at most.
         */
        private static String sName;
        private static String sVersion;

        public static boolean isMiui() {
            return check(ROM_MIUI);
        }

        public static boolean isFlyme() {
            return check(ROM_FLYME);
        }

        public static boolean check(String rom) {
            if (sName != null) {
                return sName.equals(rom);
            }
            // Detection tries a non-empty MIUI version property first, then FLYME in
            // Build.DISPLAY, and otherwise uses the upper-cased manufacturer. For example, a
            // device whose manufacturer is "Xiaomi" but has no MIUI property caches "XIAOMI", so
            // isMiui returns false.
            if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_MIUI))) {
                sName = ROM_MIUI;
            } else if ((sVersion = Build.DISPLAY).toUpperCase().contains(ROM_FLYME)) {
                sName = ROM_FLYME;
            } else {
                sVersion = Build.UNKNOWN;
                sName = Build.MANUFACTURER.toUpperCase();
            }
            return sName.equals(rom);
        }

        public static String getProp(String name) {
            String line;
            BufferedReader input = null;
            try {
                // Runs the getprop shell command and returns the first line of its output. It
                // returns null on IOException or when the command prints nothing.
                Process p = Runtime.getRuntime().exec("getprop " + name);
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                line = input.readLine();
                input.close();
            } catch (IOException ex) {
                return null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return line;
        }
    }

}
