/*
 * Shows a found user and posts a friend request with an editable greeting. onCreate reads the
 * SortModel extra, then uses bind, url and params. AddGroupActivity overrides these three to reuse
 * this screen's click guard, submit flow and response handling for joining a group.
 */
package com.mobile.cloudcubic.im;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.news.util.ClickUtils;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.HashMap;

/**
 * 加好友: 显示查找到的用户 (extra "cloud": SortModel), 填写验证信息后发出好友申请
 */
public class AddFriendActivity extends BaseActivity {

    /**
     * Set once from the intent extra; bind and params both dereference it, so the extra must be
     * present.
     */
    protected SortModel model;
    protected EditText messageEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        model = (SortModel) getIntent().getSerializableExtra(FriendSearchActivity.key);
        // Assigned before bind because bind, including overrides, presets the message text.
        messageEdit = (EditText) findViewById(R.id.message_edit);
        bind((ImageView) findViewById(R.id.add_avatar_img), (TextView) findViewById(R.id.add_name_tx), (TextView) findViewById(R.id.add_info_tx));
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 连点只发一次申请
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                // The subclass's params supply the target key, and message is added on top, so a
                // params key named message would be overwritten.
                HashMap<String, String> map = params();
                map.put("message", messageEdit.getText().toString().trim());
                setLoadingDiaLog(true);
                // Every submit uses Config.SUBMIT_CODE, so onSuccess needs no branch on the
                // request code.
                _Volley().volleyStringRequest_POST(url(), Config.SUBMIT_CODE, map, AddFriendActivity.this);
            }
        });
    }

    /** 显示对方 */
    protected void bind(ImageView avatar, TextView name, TextView info) {
        ImagerLoaderUtil.getInstance(this).displayMyImage(model.getavatars(), avatar, R.drawable.defaultportrait);
        name.setText(model.getrealname());
        info.setText(model.getusername());
        // The default greeting is 我是 followed by the logged-in user's realname, which the user can
        // edit before sending.
        messageEdit.setText("我是" + Utils.getCustomerUserInfo(this, "realname"));
    }

    protected String url() {
        return "/mobileHandle/friends/friendaddconpeop.ashx?action=addFriend";
    }

    protected HashMap<String, String> params() {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", model.getusername());
        return map;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // Status 200 shows the server message with alertFins, and any other status with alert.
        if (obj.getIntValue("status") == 200) {
            DialogBox.alertFins(this, obj.getString("msg"));
        } else {
            DialogBox.alert(this, obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_add_activity);
    }

    @Override
    protected String setTitleString() {
        return "加好友";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
