/*
 * Shows the details of one confirmation item for a project. From this screen the user can confirm
 * it, open follow-up results, view its photos full screen, or message or call the submitter.
 * onCreate reads the ids from the Intent, builds the detail URL and requests it with type 355.
 * onSuccess routes 355 responses to Bind and handles 20872 as the confirm result. Bind overwrites
 * cspid and num and sets path and mobile, and the click handlers read these fields. Until the
 * first successful response, cspid and num hold their Intent values, and path and mobile are null.
 */
package com.mobile.cloudcubic.customer_haier.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.FollowResultActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * @description：用户确认详情
 */

public class UserConfirmDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private TextView titleTX, contactTx, contentTx, timeTx, mNameTx;
    private CircleImageView mAvhead;
    private GridViewScroll discipline;
    /**
     * projectId, delayId and templateType stay as read from the Intent. num and cspid start from
     * the Intent but are replaced by each successful Bind.
     */
    private int projectId, delayId, num, cspid, templateType;
    private String nodeUrl, mobile;
    /**
     * Holds the image paths from the last successful response. Index j matches grid position j.
     */
    private String[] path;
    private TextView mSubmitTx;

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    protected String setTitleString() {
        return "确认详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, and that 0 goes into the request URL unchanged.
        projectId = getIntent().getIntExtra("projectId", 0);
        delayId = getIntent().getIntExtra("id", 0);
        num = getIntent().getIntExtra("num", 0);
        cspid = getIntent().getIntExtra("cspId", 0);
        templateType = getIntent().getIntExtra("templateType", 0);
        // Built once and reused by both the first load and pull-down refresh, so both requests hit
        // the same detail action with the same ids.
        nodeUrl = "/haier/client_confirm.ashx" + "?action=confrimdetail&projectid=" + projectId + "&id=" + delayId + "&templateType=" + templateType;
        initView();
        getData();
    }

    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        titleTX = (TextView) findViewById(R.id.title_tx);
        contactTx = (TextView) findViewById(R.id.contact_tx);
        contentTx = (TextView) findViewById(R.id.content_tx);
        discipline = (GridViewScroll) findViewById(R.id.discipline_grid);
        timeTx = (TextView) findViewById(R.id.disciptime_tx);
        mAvhead = (CircleImageView) findViewById(R.id.change_avhead);
        mNameTx = (TextView) findViewById(R.id.name_tx);
        LinearLayout.LayoutParams disciParams = (LinearLayout.LayoutParams) discipline.getLayoutParams();
        // The photo grid takes 80% of the screen width. For example, a width of 1080 gives 864.
        disciParams.width = (int) (DynamicView.dynamicWidth(this) * 0.8);
        disciParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        discipline.setLayoutParams(disciParams);
        mSubmitTx = (TextView) findViewById(R.id.extension_submit_tx);
        mSubmitTx.setOnClickListener(this);
        contactTx.setOnClickListener(this);
        contentTx.setOnClickListener(this);
        // 1已提交 0未提交
        if (getIntent().getIntExtra("isConfirm", 0) == 1) {
            mSubmitTx.setVisibility(View.GONE);
        }
        // Both pull directions are enabled. There is no paging, so pull-up only ends the refresh
        // animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down sends the same request type 355, so the response goes through Bind
                // again and refreshes every field.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(nodeUrl, 355, UserConfirmDetailsActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        discipline.setOnItemClickListener(this);
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(nodeUrl, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.haier_user_userconfirmdetails_activity);
    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        // The refresh indicator stops for any response type, including the confirm request.
        mScrollView.onRefreshComplete();  //不管什么时候回来 都刷新  标记
        // Type 355 is the detail response, and 20872 is the response to the confirm button.
        if (type == 355) {
            Bind(result);
        } else if (type == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // On status 200, a "project_delay" broadcast goes out so other screens can reload,
                // a toast is shown and this screen closes. Any other status shows the server's msg
                // and keeps the screen open.
                BRConstants.sendBroadcastActivity(UserConfirmDetailsActivity.this, new String[]{"project_delay"});
                ToastUtils.showShortCenterToast(UserConfirmDetailsActivity.this, R.mipmap.icon_prompt_one_nor, "确认成功");
                finish();
            } else {
                DialogBox.alert(UserConfirmDetailsActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();      //不管什么时候回来 都刷新  标记
        // Failures of both request types are handled the same way: the loading state is cleared
        // and the error goes to the shared failure handler.
        Config.setRequestFailure(UserConfirmDetailsActivity.this, error);
    }

    private void Bind(String result) {
        final JSONObject object = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg through alertFins, and no fields are
        // updated.
        if (object.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(object.getString("data"));
            cspid = data.getIntValue("cspid");
            num = data.getIntValue("num");
            JSONArray pathArray = JSON.parseArray(data.getString("pathRows"));
            // The array size equals the row count. A row that parses to null leaves a null at its
            // index, so later indexes still line up with grid positions.
            path = new String[pathArray.size()];
            if(pathArray.size() >0){
                for (int j = 0; j < pathArray.size(); j++) {
                    JSONObject jSONObject = JSON.parseObject(pathArray.get(j).toString());
                    if (jSONObject != null) {
                        path[j] = jSONObject.getString("path");
                    }
                }
            }
            // A new adapter is set on each successful Bind, which replaces the grid contents on
            // refresh.
            discipline.setAdapter(new GalleryAdapter(this, path));
            contentTx.setText(Utils.isContentHtml(data.getString("memo")));
            timeTx.setText(data.getString("createTime"));
            ImagerLoaderUtil.getInstance(this).displayMyImage(data.getString("avatars"), mAvhead, R.drawable.userhead_portrait);
            mNameTx.setText(data.getString("userName"));
            titleTX.setText(Utils.isContentHtml(data.getString("nodeName")));
            // The same mobile value is later used as the chat user id and as the phone number to
            // dial.
            mobile = data.getString("mobile");
        } else {
            DialogBox.alertFins(this, object.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every path is converted with getImageFileUrl, and the tapped position is passed along,
        // so the viewer opens on the tapped image and can page through all of them.
        ArrayList<PicsItems> data = new ArrayList<PicsItems>();
        for (int j = 0; j < path.length; j++) {
            PicsItems items = new PicsItems();
            items.setImg_url(Utils.getImageFileUrl(path[j]));
            data.add(items);
        }
        Intent pics = new Intent(this, PhotoViewActivity.class);
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putString("title", "延期说明");
        pics.putExtra("data", arguments);
        pics.putExtra("img_data", data);
        startActivity(pics);
    }

    /**
     * Shows one square thumbnail per entry of the array it is given, with positions equal to array
     * indexes.
     */
    private class GalleryAdapter extends BaseAdapter {
        private Activity mContext;
        private String[] general;

        public GalleryAdapter(Activity mContext, String[] mDataArray) {
            this.mContext = mContext;
            this.general = mDataArray;
        }

        @Override
        public int getCount() {
            return general.length;
        }

        @Override
        public Object getItem(int position) {
            return general[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final int mposition = position;
            // Views are inflated only when none is recycled. Each thumbnail is sized to a square
            // 25% of the screen width, for example 270 by 270 when the width is 1080. The holder
            // is stored in the tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
                holder = new ViewHolder();
                holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.25), (int) (DynamicView.dynamicWidth(mContext) * 0.25), holder.gallery_item_img);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads the path string for this position, with the loading drawable shown until the
            // image arrives.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(mposition)), holder.gallery_item_img, R.drawable.loadin);
            return convertView;
        }

        class ViewHolder {
            ImageView gallery_item_img;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.extension_submit_tx:
                setLoadingDiaLog(true);
                // Sends the confirm request with the same project id, item id and templateType as
                // the detail request. The reply is handled in onSuccess under 20872.
                _Volley().volleyRequest_GET("/haier/client_confirm.ashx" + "?action=addconfirm&projectid=" + projectId + "&id=" + delayId + "&templateType=" + templateType, 20872, this);
                break;
            case R.id.content_tx:  // 查看后续结果
                // Follow-up results open only when templateType is greater than 0. They receive
                // cspid and num from the latest Bind, or the Intent values if no response has
                // arrived yet.
                if (templateType > 0) {
                    Intent followStandardIntent = new Intent(UserConfirmDetailsActivity.this, FollowResultActivity.class);
                    followStandardIntent.putExtra("cspid", cspid);
                    followStandardIntent.putExtra("num", num);
                    startActivity(followStandardIntent);
                }
                break;
            case R.id.contact_tx:
                // The sheet cannot be closed by back or by an outside touch. It offers two
                // actions: send a message or make a call.
                new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("发消息", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ConversationInfo conversationInfo = new ConversationInfo();
                                conversationInfo.setGroup(false);
                                conversationInfo.setId(mobile);
                                conversationInfo.setTitle(mNameTx.getText().toString());
                                // Starts a one-to-one chat. The user id is mobile, the title is
                                // the displayed name, and the conversation id is "C2C_" plus
                                // cspid; for example, cspid 15 gives "C2C_15".
                                conversationInfo.setConversationId("C2C_" + cspid);
                                TUIConversationUtils.startChatActivity(conversationInfo);
                            }
                        }).addSheetItem("打电话", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // mobile is passed both as the number to dial and as the second argument
                        // of setDial.
                        DialPhoneConstants.getInstance().setDial(UserConfirmDetailsActivity.this, mobile, mobile);
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
