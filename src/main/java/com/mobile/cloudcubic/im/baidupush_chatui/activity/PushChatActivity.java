/*
 * Runs a one-to-one chat screen: it reads the contact's details from the launching intent, fills a
 * RecyclerView from locally stored history, and adds each outgoing text or image to the list as a
 * SENDING message before its network call starts. Text goes out as a push request and each image
 * as an upload. Every callback is wrapped by replyFor, so onSuccess and onFailure act on the right
 * message through the shared field mMessageSend. On success the message and a contact-list entry
 * are stored and a list-refresh broadcast is sent. On success or failure, mRefreshChatNode finds
 * the message by uuid, stores it and redraws its row, and a receiver registered in initContent
 * reloads the history on each refresh broadcast until onDestroy unregisters it.
 */
package com.mobile.cloudcubic.im.baidupush_chatui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.dbhelper.ChatDataManager;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.ContactsMessageList;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.ImageMsgBody;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.Message;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.MsgSendStatus;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.MsgType;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.TextMsgBody;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.utils.BaseQuickAdapter;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.utils.ChatUiHelper;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.widget.StateButton;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.baidupush_chatui.adapter.ChatAdapter;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Chat screen for one contact: loads stored history, sends text and image messages through a push
 * request, and reloads when a "ChatRefresh" broadcast arrives. Each server reply is applied to the
 * message whose request it answers, which replyFor puts into mMessageSend before handing it on.
 */
public class PushChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerView mRvChat;
    private EditText mEtContent;
    private LinearLayout mLlContent;
    private RelativeLayout mRlBottomLayout;
    private ImageView mIvAdd;
    private ImageView mIvEmo;
    private StateButton mBtnSend;
    private LinearLayout mLlEmotion;
    private LinearLayout mLlAdd;
    private SwipeRefreshLayout mSwipeRefresh;
    private ChatAdapter mAdapter;
    /**
     * Outgoing messages carry these as sender and target; getBaseReceiveMessage and
     * getClientReceiveMessage swap them, which puts a message on the other side of the chat.
     */
    public static final String mSenderId = "right";
    public static final String mTargetId = "left";
    /**
     * Holds the message built most recently, and during a callback the message that the reply
     * belongs to; onSuccess, onFailure and mRefreshChatNode all read it.
     */
    private Message mMessageSend;
    /**
     * onActivityResult checks this code as well as 732, the code the image picker is started with.
     */
    public static final int REQUEST_CODE_IMAGE = 0;
    private RelativeLayout rlPhoto;
    /**
     * Filled from intent extras in onCreate; each is null when the launching intent lacks that
     * extra.
     */
    private String userChatName, userChatMobile, portraitUrl, deviceChatId;
    /**
     * is registered broadcast
     */
    private boolean isRegrise;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_baidupush_chatui_chat_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "示例用户丶测试昵称";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userChatName = getIntent().getStringExtra("title");
        userChatMobile = getIntent().getStringExtra("userchatmobile");
        portraitUrl = getIntent().getStringExtra("portraitUrl");
        deviceChatId = getIntent().getStringExtra("deviceChatId");
        setTitleContent(userChatName);
        // Must run after the extras are read, because the history query and every outgoing message
        // use userChatMobile and deviceChatId.
        initContent();
    }

    protected void initContent() {
        rlPhoto = findViewById(R.id.rlPhoto);
        rlPhoto.setOnClickListener(this);
        mLlContent = (LinearLayout) findViewById(R.id.llContent);
        mRvChat = (RecyclerView) findViewById(R.id.rv_chat_list);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mRlBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        mIvAdd = (ImageView) findViewById(R.id.ivAdd);
        mIvEmo = (ImageView) findViewById(R.id.ivEmo);
        mBtnSend = (StateButton) findViewById(R.id.btn_send);
        mLlEmotion = (LinearLayout) findViewById(R.id.rlEmotion);
        mLlAdd = (LinearLayout) findViewById(R.id.llAdd);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_chat);
        mBtnSend.setOnClickListener(this);
        // The adapter starts empty; the stored history replaces its data at the end of this
        // method.
        mAdapter = new ChatAdapter(this, new ArrayList<Message>());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRvChat.setLayoutManager(mLayoutManager);
        mRvChat.setAdapter(mAdapter);
        mSwipeRefresh.setOnRefreshListener(this);
        initChatUi();
        /*
         * item子控件的点击事件
         */
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Registration sets isRegrise, and onDestroy unregisters the receiver only when that flag
        // is set.
        regFilter();
        //本地查询历史记录
        List<Message> mList = new ArrayList<>();
        // History is looked up by the logged-in username and the contact's mobile, then copied
        // into a new list before it replaces the adapter data.
        mList.addAll(ChatDataManager.findContactByActiveUser(this, Utils.getCustomerUserInfo(this, "username"), userChatMobile));
        mAdapter.replaceData(mList);
        mRvChat.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * Pull-to-refresh reloads the whole conversation with the same query as initContent, not a
     * page of older messages, and then stops the spinner.
     */
    @Override
    public void onRefresh() {
        List<Message> mList = new ArrayList<>();
        mList.addAll(ChatDataManager.findContactByActiveUser(this, Utils.getCustomerUserInfo(this, "username"), userChatMobile));
        mAdapter.replaceData(mList);
        mRvChat.scrollToPosition(mAdapter.getItemCount() - 1);
        mSwipeRefresh.setRefreshing(false);
    }

    private void initChatUi() {
        // The chain links the input bar, emoji panel and add panel to one helper; the touch
        // listener below uses the same helper to close them.
        final ChatUiHelper mUiHelper = ChatUiHelper.with(this);
        mUiHelper.bindContentLayout(mLlContent)
                .bindttToSendButton(mBtnSend)
                .bindEditText(mEtContent)
                .bindBottomLayout(mRlBottomLayout)
                .bindEmojiLayout(mLlEmotion)
                .bindAddLayout(mLlAdd)
                .bindToAddButton(mIvAdd)
                .bindToEmojiButton(mIvEmo)
                .bindEmojiData();
        mRvChat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom edge means the list got shorter, for example when the keyboard
                // opens. The scroll is posted so that it runs after this layout pass, and the
                // count check skips it on an empty list, where the last position would be -1.
                if (bottom < oldBottom) {
                    mRvChat.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter.getItemCount() > 0) {
                                mRvChat.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        });
        // Touching the list closes the panels and the keyboard and resets the emoji icon;
        // returning false lets the RecyclerView still handle the touch for scrolling.
        mRvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mUiHelper.hideBottomLayout(false);
                mUiHelper.hideSoftInput();
                mEtContent.clearFocus();
                mIvEmo.setImageResource(R.mipmap.ic_emoji);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // sendTextMsg must run before the field is cleared, because updateMsg reads the
                // push content from the field and not from the message body. An empty field still
                // sends an empty message.
                String content = mEtContent.getText().toString();
                sendTextMsg(content);
                mEtContent.setText("");
                break;
            case R.id.rlPhoto:
                // The picker allows up to nine images, hides images under the size limit, offers
                // the camera and starts with nothing selected; its result returns with request
                // code 732.
                Intent intent = new Intent(this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                // start the selector
                startActivityForResult(intent, 732);
                break;
        }
    }

    // get selected images from selector
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either branch sends each returned path as its own image message, so picking three images
        // adds three rows and starts three uploads.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMAGE) {
            ArrayList<String> mImgPath = data.getStringArrayListExtra("selector_results");
            // Each selected path starts its own upload, and each reply is matched to its message.
            for (String p : mImgPath) {
                Log.d("PushChatAcvitiy", "获取图片路径成功:" + p);
                sendImageMessage(p);
            }
        }

        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> images = data.getStringArrayListExtra("selector_results");
            for (String p : images) {
                Log.d("PushChatAcvitiy", "获取图片路径成功:" + p);
                sendImageMessage(p);
            }
        }
    }

    private void sendTextMsg(String content) {
        // Text messages use chat type 1. The message is shown as SENDING before the request is
        // made, and the reply later changes its status in place.
        mMessageSend = getBaseSendMessage(MsgType.TEXT, 1);
        TextMsgBody mTextMsgBody = new TextMsgBody();
        mTextMsgBody.setMessage(content);
        mMessageSend.setBody(mTextMsgBody);
        mAdapter.addData(mMessageSend);
        updateMsg(mMessageSend);
    }

    private void sendImageMessage(final String imgUrl) {
        // Image messages use chat type 3. The thumb path holds the local file until the upload
        // succeeds; onSuccess then clears it and sets the thumb URL to the server's reply.
        mMessageSend = getBaseSendMessage(MsgType.IMAGE, 3);
        ImageMsgBody mImgMsgBody = new ImageMsgBody();
        mImgMsgBody.setThumbPath(imgUrl);
        mMessageSend.setBody(mImgMsgBody);
        mAdapter.addData(mMessageSend);
        ArrayList<String> mList = new ArrayList<>();
        mList.add(imgUrl);
        // Uploads under request id 20840, which onSuccess uses to tell an upload reply from a push
        // reply.
        _Volley().volleyUpload(mList, 20840, replyFor(mMessageSend));
    }

    /**
     * Builds an outgoing message. The random uuid is what mRefreshChatNode later matches on, and
     * msgId is a separate random value. The sender's phone, device and user id come from the
     * stored user info, and the contact's mobile and device come from the intent extras.
     */
    private Message getBaseSendMessage(MsgType msgType, int chatType) {
        Message message = new Message();
        message.setPortraitUrl("http://b-ssl.duitang.com/uploads/item/201706/22/20170622131955_h4eZS.thumb.700_0.jpeg");
        message.setUuid(UUID.randomUUID() + "");
        message.setMsgId(UUID.randomUUID() + "");
        message.setSenderId(mSenderId);
        message.setTargetId(mTargetId);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(MsgSendStatus.SENDING);
        message.setMsgType(msgType);
        message.setChatType(chatType);
        message.setUserMobile(Utils.getUsername(this));
        message.setUserChatMobile(userChatMobile);
        message.setUserName("测试昵称");
        message.setDeviceId(Utils.getCustomerUserInfo(this, "deviceId"));
        message.setDeviceChatId(deviceChatId);
        message.setUserId(Utils.getCustomerUserInfo(this, "userId"));
        return message;
    }

    /**
     * Mirrors getBaseSendMessage with sender and target swapped, and sets no user or device
     * fields.
     */
    private Message getBaseReceiveMessage(MsgType msgType, int chatType) {
        Message message = new Message();
        message.setPortraitUrl("http://img3.duitang.com/uploads/item/201604/24/20160424195433_wZfK3.jpeg");
        message.setUuid(UUID.randomUUID() + "");
        message.setMsgId(UUID.randomUUID() + "");
        message.setSenderId(mTargetId);
        message.setTargetId(mSenderId);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(MsgSendStatus.SENDING);
        message.setMsgType(msgType);
        message.setChatType(chatType);
        return message;
    }

    /**
     * Posts a push to the contact's device under request id 20872. custom_content carries this
     * user's device id and username as JSON alongside the title and content.
     */
    private void updateMsg(final Message mMessgae) {
        // 推送消息给聊天对象
        mRvChat.scrollToPosition(mAdapter.getItemCount() - 1);
        Map<String, String> map = new HashMap<>();
        map.put("title", mMessgae.getUserName());
        map.put("content", mEtContent.getText().toString());
        map.put("devicecode", deviceChatId);
        JSONObject obj = new JSONObject();
        obj.put("deviceChatId", Utils.getCustomerUserInfo(this, "deviceId"));
        obj.put("mobile", Utils.getCustomerUserInfo(this, "username"));
        map.put("custom_content", obj.toString());
        _Volley().volleyRequest_POST(Utils.getHost() + "/Simple/handler/push_single.ashx", 20872, map, replyFor(mMessgae));
    }

    /**
     * Hands a reply on to onSuccess or onFailure with mMessageSend set to the message that the
     * request was made for, so replies to earlier messages do not update the latest one.
     */
    private HttpManagerIn replyFor(final Message message) {
        // Each call makes a new callback that holds its own message. Example: text A is sent, then
        // text B, so mMessageSend is B; when A's reply arrives, the callback sets mMessageSend
        // back to A first, so A, not B, is marked sent or failed.
        return new HttpManagerIn() {
            @Override
            public void onSuccess(String result, int id) {
                mMessageSend = message;
                PushChatActivity.this.onSuccess(result, id);
            }

            @Override
            public void onFailure(Object result, int id) {
                mMessageSend = message;
                PushChatActivity.this.onFailure(result, id);
            }
        };
    }

    @Override
    public void onSuccess(String result, int id) {
        // An upload reply is taken as the image URL as it stands, with no status check, and the
        // message is marked SENT.
        if (id == 20840) {
            mMessageSend.setSentStatus(MsgSendStatus.SENT);
            ImageMsgBody mImgMsgBody = (ImageMsgBody) mMessageSend.getBody();
            mImgMsgBody.setThumbPath("");
            mImgMsgBody.setThumbUrl(result);
            mMessageSend.setBody(mImgMsgBody);
            // Messages are inserted into local history only on success; failed sends are written
            // only through mRefreshChatNode's update.
            ChatDataManager.insertChat(this, mMessageSend);
            ContactsMessageList mContactMessage = new ContactsMessageList();
            mContactMessage.setMsg(mMessageSend);
            // The contact entry is given 0 and the current time. Concatenating "" turns a null
            // extra into the text "null".
            mContactMessage.setIsRoofP(0);
            mContactMessage.setRoofPTime(System.currentTimeMillis());
            mContactMessage.setPortraitUrl(portraitUrl + "");
            mContactMessage.setUserMobile(userChatMobile + "");
            mContactMessage.setUserName(userChatName + "");
            ChatDataManager.insertChatContacts(this, mContactMessage);
            // Other screens listening for ChatListRefresh can reload the contact list after this
            // store.
            BRConstants.sendBroadcastContext(this, new String[]{"ChatListRefresh"});
            mRefreshChatNode();
        } else if (id == 20872) {
            // A push reply counts as sent only when its status is 200; any other status marks the
            // message FAILED and shows the server's msg text.
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                mMessageSend.setSentStatus(MsgSendStatus.SENT);
                ChatDataManager.insertChat(this, mMessageSend);
                ContactsMessageList mContactMessage = new ContactsMessageList();
                mContactMessage.setMsg(mMessageSend);
                mContactMessage.setIsRoofP(0);
                mContactMessage.setRoofPTime(System.currentTimeMillis());
                mContactMessage.setPortraitUrl(portraitUrl + "");
                mContactMessage.setUserMobile(userChatMobile + "");
                mContactMessage.setUserName(userChatName + "");
                ChatDataManager.insertChatContacts(this, mContactMessage);
                BRConstants.sendBroadcastContext(this, new String[]{"ChatListRefresh"});
            } else {
                mMessageSend.setSentStatus(MsgSendStatus.FAILED);
                ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            }
            // Runs for both push outcomes, so the row shows SENT or FAILED either way.
            mRefreshChatNode();
        }
    }

    @Override
    public void onFailure(Object result, int count) {
        // Request ids are not checked here; any failure marks mMessageSend, the message whose
        // request failed, as FAILED.
        ToastUtils.showShortCenterToast(this, "消息发送失败，请重试！");
        mMessageSend.setSentStatus(MsgSendStatus.FAILED);
        mRefreshChatNode();
    }

    /**
     * Scans the adapter for the row whose uuid matches mMessageSend, writes that row to the
     * database and redraws it. If no row matches, nothing is written and row 0 is redrawn, because
     * _index starts at 0.
     */
    private void mRefreshChatNode() {
        int _index = 0;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            Message mMessage = mAdapter.getData().get(i);
            if (mMessageSend.getUuid().equals(mMessage.getUuid())) {
                ChatDataManager.updateChat(this, mMessage);
                _index = i;
                break;
            }
        }
        mAdapter.notifyItemChanged(_index);
    }

    /**
     * 根据推送内容构建接收消息
     */
    private Message getClientReceiveMessage(MsgType msgType, String result) {

        // Builds an incoming message from a push payload, reading the avatars and userName keys.
        // It gets a fresh uuid but, unlike the send path, no msgId or chat type.
        JSONObject mJsonObject = JSON.parseObject(result);
        Message message = new Message();
        message.setPortraitUrl(mJsonObject.getString("avatars"));
        message.setUserName(mJsonObject.getString("userName"));
        message.setUuid(UUID.randomUUID() + "");
        message.setSenderId(mTargetId);
        message.setTargetId(mSenderId);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(MsgSendStatus.SENDING);
        message.setMsgType(msgType);
        return message;
    }

    /**
     * 注册广播
     */
    public void regFilter() {

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within this app; the only
        // action accepted is ChatRefresh.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ChatRefresh");
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRegrise = true;
    }

    /**
     * 刷新消息
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("ChatRefresh")) {
                List<Message> mChatList = new ArrayList<>();
                // The list is reloaded for this screen's contact, whichever conversation the
                // broadcast names.
                mChatList.addAll(ChatDataManager.findContactByActiveUser(PushChatActivity.this, Utils.getUsername(PushChatActivity.this), userChatMobile));
                mAdapter.replaceData(mChatList);
                mRvChat.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, so the flag set in regFilter
        // guards this call.
        if (isRegrise) {
            unregisterReceiver(mReceiver);
        }
    }
}
