/*
 * Loads one report by id, shows its header, body rows, pictures, copy list and comment tree, and
 * lets the user comment with pictures, reply to a comment, step to the previous or next report,
 * and edit or delete it when the server allows. getData sends the detail GET, onSuccess routes
 * every response by request code, and its default branch hands the data to setContent. Sending a
 * comment takes two requests: the picture upload runs first, and its result string becomes the
 * path of the addreply POST. id and replyId are the state those requests share.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.RejectCommentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyReportPicturAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyPicAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汇报详情：按 id 载入日报/周报/月报(或任务)，显示内容、图片、抄送人与评论；可评论(带图片)、回复评论，
 * 有权限时可编辑(EditDetailActivity)或删除
 */
public class ReportDeailActivity extends BaseActivity implements RejectCommentAdapter.ReplyInter {
    // 评论或编辑后返回时刷新
    public static int isRefreshData;
    /**
     * Base handler path; every request here appends its action name and query to it.
     */
    protected static final String URL = "/newmobilehandle/newcalenderprogramme.ashx?action=";
    /**
     * onSuccess picks a branch by these codes. Any other code, including Config.GETDATA_CODE,
     * falls through to setContent.
     */
    private static final int CODE_REPLY = 20872, CODE_UPLOAD = 20840, CODE_DELETE = 732;
    /**
     * id is the report now shown. replyId is the comment the next send answers, and it is 0 for a
     * plain comment.
     */
    protected int id, replyId;
    protected LinearLayout contentLine;
    /**
     * mPictures holds report image URLs, mReplyPictures holds picked local paths waiting for
     * upload, and mReplys holds the comment tree. Each is the same instance its adapter holds, so
     * they are cleared and refilled in place, then notified.
     */
    private List<String> mPictures = new ArrayList<String>();
    private List<String> mReplyPictures = new ArrayList<String>();
    private List<Replys> mReplys = new ArrayList<Replys>();
    private DailyReportPicturAdapter mPictureAdapter;
    private ReplyPicAdapter mReplyPicAdapter;
    private RejectCommentAdapter mReplyAdapter;
    private EditText mReplyEt;
    private TextView mReplyHintTv;
    /**
     * Flags copied from the latest detail response; the value 1 enables the matching action-sheet
     * item.
     */
    private int isEdit, isDelete;
    // 列表传来的同一查询(requestUrl)、所在页与各行：上一条/下一条在其中翻看，到末尾时取下一页
    private static final int CODE_PAGE = 1358;
    /**
     * Starts with the rows passed by the list screen and grows with each page fetched here.
     */
    private List<ReportInfo> mInfoList = new ArrayList<ReportInfo>();
    private String mRequestUrl;
    /**
     * mPosition is the index of the current report in mInfoList, and mPageIndex is the last page
     * loaded.
     */
    private int mPosition, mPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        mRequestUrl = getIntent().getStringExtra("requestUrl");
        mPosition = getIntent().getIntExtra("position", 0);
        // Defaults to 1, so the first extra fetch asks for page 2.
        mPageIndex = getIntent().getIntExtra("pageIndex", 1);
        if (getIntent().getSerializableExtra("infoList") != null) {
            // Unchecked cast of the extra to List<ReportInfo>. Without the extra, mInfoList stays
            // empty, so "next" either fetches a page or shows a toast.
            mInfoList.addAll((List<ReportInfo>) getIntent().getSerializableExtra("infoList"));
        }
        findViewById(R.id.tv_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPosition > 0 && mPosition <= mInfoList.size()) {
                    showReport(mPosition - 1);
                } else {
                    ToastUtils.showShortCenterToast(ReportDeailActivity.this, "已经是第一条");
                }
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 10 rows and mPosition 9, 10 < 10 fails. With a requestUrl, page
                // mPageIndex + 1 is then fetched, and the CODE_PAGE branch appends its rows and
                // moves to index 10.
                if (mPosition + 1 < mInfoList.size()) {
                    showReport(mPosition + 1);
                } else if (mRequestUrl != null) {
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_GET_PAGE(mRequestUrl, mPageIndex + 1, Config.pageSize, CODE_PAGE, ReportDeailActivity.this);
                } else {
                    ToastUtils.showShortCenterToast(ReportDeailActivity.this, "已经是最后一条");
                }
            }
        });
        contentLine = (LinearLayout) findViewById(R.id.line_content);
        mReplyEt = (EditText) findViewById(R.id.et_reply);
        mReplyHintTv = (TextView) findViewById(R.id.tv_reply_hint);
        mPictureAdapter = new DailyReportPicturAdapter(this, mPictures);
        RecyclerView pictures = (RecyclerView) findViewById(R.id.recyv_picture);
        // Report images appear in a four-column grid, and reply pictures in a horizontal strip.
        pictures.setLayoutManager(new GridLayoutManager(this, 4));
        pictures.setAdapter(mPictureAdapter);
        mReplyPicAdapter = new ReplyPicAdapter(this, mReplyPictures);
        RecyclerView replyPictures = (RecyclerView) findViewById(R.id.recyv_reply_pic);
        replyPictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        replyPictures.setAdapter(mReplyPicAdapter);
        mReplyAdapter = new RejectCommentAdapter(this, mReplys);
        // Lets the adapter call reply() with a comment, which sets the target of the next send.
        mReplyAdapter.setReplyInter(this);
        ((ListViewScroll) findViewById(R.id.lv_reply)).setAdapter(mReplyAdapter);
        findViewById(R.id.tv_add_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportDeailActivity.this, ImagesSelectorActivity.class);
                // Opens the picker for up to 9 images with the camera enabled. The result comes
                // back in onActivityResult under request code 732.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // A copy is passed so the picker's preselection is separate from mReplyPictures.
                intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>(mReplyPictures));
                startActivityForResult(intent, 732);
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A send needs text or at least one picture. The upload call runs even when the
                // list is empty, and sendReply only runs from its success callback.
                if (TextUtils.isEmpty(mReplyEt.getText().toString()) && mReplyPictures.isEmpty()) {
                    ToastUtils.showShortCenterToast(ReportDeailActivity.this, "请输入评论内容");
                    return;
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(new ArrayList<String>(mReplyPictures), CODE_UPLOAD, ReportDeailActivity.this);
            }
        });
        // First load; later reloads come from onResume, showReport, or a successful reply.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static, so it is shared by every instance. A value of 1 causes one reload,
        // and the flag is reset first so the reload happens only once.
        if (isRefreshData == 1) {
            isRefreshData = 0;
            getData();
        }
    }

    /**
     * Moves to another row in mInfoList. It clears the reply target and hint so a reply is not
     * sent against a comment of the previous report, then reloads.
     */
    private void showReport(int position) {
        mPosition = position;
        id = mInfoList.get(position).id;
        replyId = 0;
        mReplyHintTv.setText("评论");
        getData();
    }

    protected void getData() {
        setLoadingDiaLog(true);
        // The response has no code of its own in onSuccess, so it reaches setContent through the
        // default branch.
        _Volley().volleyRequest_GET(URL + "newdetail&id=" + id, Config.GETDATA_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_report_detail_activity);
    }

    /** 内容部分：日报/周报/月报按模板逐项显示，任务详情另行显示 */
    protected void showBody(JSONObject data) {
        // Template rows use titleStr and remark, and today's work rows use title and
        // moduleContent. A missing array is skipped. Rows are appended to contentLine, which
        // setContent clears beforehand.
        JSONArray templates = data.getJSONArray("templatesRow");
        for (int i = 0; templates != null && i < templates.size(); i++) {
            addRow(templates.getJSONObject(i).getString("titleStr"), templates.getJSONObject(i).getString("remark"));
        }
        JSONArray today = data.getJSONArray("todayWorkRows");
        for (int i = 0; today != null && i < today.size(); i++) {
            addRow(today.getJSONObject(i).getString("title"), today.getJSONObject(i).getString("moduleContent"));
        }
    }

    protected void addRow(String title, String content) {
        // A row with empty content is dropped, even when it has a title.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        TextView row = new TextView(this);
        row.setPadding(Utils.dip2px(this, 15), Utils.dip2px(this, 8), Utils.dip2px(this, 15), Utils.dip2px(this, 8));
        // Example: title "进度" with content "完成" gives "进度：\n完成". An empty title shows the content
        // alone.
        row.setText(TextUtils.isEmpty(title) ? content : title + "：\n" + content);
        contentLine.addView(row);
    }

    private void setContent(JSONObject data) {
        ((TextView) findViewById(R.id.tv_name)).setText(data.getString("username"));
        ((TextView) findViewById(R.id.tv_time)).setText(data.getString("createTime"));
        ((TextView) findViewById(R.id.projectname_tx)).setText(TextUtils.isEmpty(data.getString("projectName")) ? "" : "所属项目：" + data.getString("projectName"));
        // Cleared before showBody so a reload or a move to another report does not stack rows from
        // the old one.
        contentLine.removeAllViews();
        showBody(data);
        mPictures.clear();
        JSONArray images = data.getJSONArray("imageRows");
        for (int i = 0; images != null && i < images.size(); i++) {
            // Each server path is turned into a full image URL by Utils.getImageFileUrl.
            mPictures.add(Utils.getImageFileUrl(images.getJSONObject(i).getString("path")));
        }
        mPictureAdapter.notifyDataSetChanged();
        StringBuilder copy = new StringBuilder();
        JSONArray share = data.getJSONArray("allShireId");
        for (int i = 0; share != null && i < share.size(); i++) {
            // Names are joined with "、". Example: A and B give "抄送：A、B", and no names give empty
            // text.
            copy.append(i == 0 ? "" : "、").append(share.getJSONObject(i).getString("name"));
        }
        ((TextView) findViewById(R.id.tv_copy)).setText(copy.length() == 0 ? "" : "抄送：" + copy);
        mReplys.clear();
        mReplys.addAll(parseReplys(data.getJSONArray("replyRows")));
        mReplyAdapter.notifyDataSetChanged();
        isEdit = data.getIntValue("isEdit");
        isDelete = data.getIntValue("isDelete");
        // "更多" appears when either flag is 1; onIntentClick checks the same flags again before
        // building the sheet.
        if (isEdit == 1 || isDelete == 1) {
            setOperationContent("更多");
        } else {
            setOperationContent("");
        }
    }

    /** 评论列表：replyRows [{id, userName, avatars, createTime, content, imageRows[{path}], childRows[...]}] */
    public static List<Replys> parseReplys(JSONArray rows) {
        // Builds two levels: each reply row becomes a Replys, and each of its childRows becomes a
        // ChildReply in childReplies. A null array gives an empty list. With fastjson, a missing
        // int key reads as 0.
        List<Replys> list = new ArrayList<Replys>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Replys replys = new Replys();
            replys.id = row.getIntValue("id");
            replys.name = row.getString("userName");
            replys.headUrl = row.getString("avatars");
            replys.time = row.getString("createTime");
            replys.content = row.getString("content");
            replys.imageRows = parseImages(row.getJSONArray("imageRows"));
            JSONArray children = row.getJSONArray("childRows");
            for (int j = 0; children != null && j < children.size(); j++) {
                JSONObject child = children.getJSONObject(j);
                ChildReply reply = new ChildReply();
                reply.id = child.getIntValue("id");
                reply.name = child.getString("userName");
                reply.replyUserName = child.getString("replyUserName");
                reply.content = child.getString("content");
                reply.isReply = child.getIntValue("isReply");
                reply.imageRows = parseImages(child.getJSONArray("imageRows"));
                replys.childReplies.add(reply);
            }
            list.add(replys);
        }
        return list;
    }

    private static ArrayList<FileProjectDynamic> parseImages(JSONArray images) {
        // Wraps each path, turned into a URL, in a FileProjectDynamic. A null array gives an empty
        // list.
        ArrayList<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
        for (int i = 0; images != null && i < images.size(); i++) {
            FileProjectDynamic file = new FileProjectDynamic();
            file.url = Utils.getImageFileUrl(images.getJSONObject(i).getString("path"));
            list.add(file);
        }
        return list;
    }

    @Override
    public void reply(Replys replys) {
        // The next send will post with this comment's id as replyId. The hint shows "回复" and the
        // name, and focus moves to the input.
        replyId = replys.id;
        mReplyHintTv.setText("回复 " + replys.name);
        mReplyEt.requestFocus();
    }

    private void sendReply(String path) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", mReplyEt.getText().toString());
        map.put("path", path);
        // The text and the uploaded path go in the POST body, while the report id and replyId go
        // in the query.
        _Volley().volleyStringRequest_POST(URL + "addreply&id=" + id + "&replyId=" + replyId, CODE_REPLY, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data is used, and the new selection replaces the
        // previous pictures.
        if (requestCode == 732 && resultCode == RESULT_OK && data != null) {
            mReplyPictures.clear();
            mReplyPictures.addAll(data.getStringArrayListExtra("selector_results"));
            mReplyPicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // After the upload the loading dialog stays up, because the reply request follows at once
        // and its response hides the dialog.
        if (requestCode == CODE_UPLOAD) {
            sendReply(result);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and stops there, whatever the request
        // code.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
        } else if (requestCode == CODE_REPLY) {
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            // After a successful reply, the input, hint, target and pictures are reset, and a
            // reload shows the new comment.
            mReplyEt.setText("");
            mReplyHintTv.setText("评论");
            replyId = 0;
            mReplyPictures.clear();
            mReplyPicAdapter.notifyDataSetChanged();
            getData();
        } else if (requestCode == CODE_PAGE) {
            JSONArray rows = json.getJSONObject("data") == null ? null : json.getJSONObject("data").getJSONArray("rows");
            // No rows means there are no more reports. mPageIndex is only advanced when rows
            // arrive, so a later tap asks for the same page again.
            if (rows == null || rows.isEmpty()) {
                ToastUtils.showShortCenterToast(this, "已经是最后一条");
                return;
            }
            mPageIndex++;
            for (int i = 0; i < rows.size(); i++) {
                ReportInfo info = new ReportInfo();
                info.id = rows.getJSONObject(i).getIntValue("id");
                info.type = rows.getJSONObject(i).getIntValue("type");
                mInfoList.add(info);
            }
            // The new rows were appended after the old ones, so mPosition + 1 is the first row of
            // the page just loaded.
            showReport(mPosition + 1);
        } else if (requestCode == CODE_DELETE) {
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            // Raises the shared refresh flag, then closes this screen.
            isRefreshData = 1;
            finish();
        } else {
            setContent(json.getJSONObject("data"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // A failed upload also ends here, so no reply is posted after it.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "汇报详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        if (isEdit != 1 && isDelete != 1) {
            return;
        }
        ActionSheetDialog sheet = new ActionSheetDialog(this).builder().setCancelable(true);
        if (isEdit == 1) {
            sheet.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Opens the editor with the current report id.
                    startActivity(new Intent(ReportDeailActivity.this, EditDetailActivity.class).putExtra("id", id));
                }
            });
        }
        if (isDelete == 1) {
            sheet.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    setLoadingDiaLog(true);
                    // The CODE_DELETE response raises isRefreshData and finishes this screen.
                    _Volley().volleyRequest_GET(URL + "delete&id=" + id, CODE_DELETE, ReportDeailActivity.this);
                }
            });
        }
        sheet.show();
    }
}
