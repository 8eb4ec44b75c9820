/*
 * Shows one reward or punishment record and lets the user edit its amount and remark or delete it.
 * onCreate wires the delete button and image grid, switches to view mode and calls getData. The
 * detail reply (355) fills the views, sets canEdit and the delete button's visibility, and returns
 * to view mode. The title-bar action first enables editing, then posts the edit (357). Delete goes
 * through a confirm dialog (732). A successful edit or delete posts "Refresh" on EventBus.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.MessageImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRows;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 赏罚详情(projectId, id): 类别、对象、金额、日期、说明、图片与状态(字段同赏罚列表 detaillistv1); 可编辑金额与说明(编辑 → 保存), 可删除。
 * 改动后通知赏罚列表刷新(Refresh)
 */
public class RewardDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One handler path serves the detail, edit and delete actions. Each call appends its own query
     * string.
     */
    private static final String HANDLER = "/mobileHandle/myproject/projectaccountsdetail.ashx";
    private int projectId, id;
    /**
     * editing says whether the inputs are enabled. canEdit comes from the server's isEdit and
     * stays false until the first detail reply.
     */
    private boolean editing, canEdit;
    private EditText moneyEdit, remarkEdit;
    /**
     * This list is replaced on each detail load. The grid click reads it when tapped, so previews
     * always match the last load.
     */
    private ArrayList<PicsItems> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        moneyEdit = findViewById(R.id.money_edit);
        remarkEdit = findViewById(R.id.remark_edit);
        findViewById(R.id.delete_btn).setOnClickListener(this);
        // 点图片预览全部图片
        ((MyGridView) findViewById(R.id.img_grid)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The whole image list is rebuilt as files and the tapped position is passed
                // along, so the preview opens at that image.
                List<FileProjectDynamic> files = new ArrayList<>();
                for (PicsItems pic : images) {
                    FileProjectDynamic file = new FileProjectDynamic();
                    file.url = pic.getImg_url();
                    files.add(file);
                }
                FileLoaderUtil.getInstance(RewardDetailsActivity.this).mFindFile(files, position, "赏罚图片");
            }
        });
        // Because canEdit is still false, this leaves both inputs disabled and the action text
        // empty until data arrives.
        setEditing(false);
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_news_rewarddetails_activity);
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(HANDLER + "?action=detail&id=" + id + "&projectid=" + projectId, 355, this);
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        moneyEdit.setEnabled(editing);
        remarkEdit.setEnabled(editing);
        // If canEdit is false the action text is empty; otherwise it reads "保存" while editing and
        // "编辑" when viewing.
        setOperationContent(!canEdit ? "" : editing ? "保存" : "编辑");
    }

    @Override
    protected void onIntentClick(View view) {
        // The first tap only enters edit mode. The second tap validates the input and saves.
        if (!canEdit) {
            return;
        }
        if (!editing) {
            setEditing(true);
            return;
        }
        // A blank or whitespace-only amount is rejected. The remark may be empty and is sent
        // untrimmed.
        if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请输入金额");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("amount", moneyEdit.getText().toString().trim());
        map.put("remarks", remarkEdit.getText().toString());
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(HANDLER + "?action=edit&id=" + id + "&pId=" + projectId, 357, map, this);
    }

    /**
     * Only the delete button is registered with this listener, so every click here is a delete
     * request.
     */
    @Override
    public void onClick(View v) {
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该赏罚记录吗？").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET(HANDLER + "?action=delete&id=" + id, 732, RewardDetailsActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // The request code picks the branch: 355 for the detail, 357 for the edit and 732 for the
        // delete.
        if (requestCode == 355) {
            JSONObject data = json.getJSONObject("data");
            ((TextView) findViewById(R.id.type_tx)).setText(data.getString("typeStr"));
            ((TextView) findViewById(R.id.name_tx)).setText(data.getString("personnelName"));
            ((TextView) findViewById(R.id.time_tx)).setText(data.getString("createTime"));
            ((TextView) findViewById(R.id.status_tx)).setText(data.getString("statusStr"));
            moneyEdit.setText(data.getString("amount"));
            remarkEdit.setText(data.getString("remark"));
            // images gets a new list, and a new grid adapter is built around that same list.
            images = FollowRows.pics(data.getJSONArray("imageRows"));
            ((MyGridView) findViewById(R.id.img_grid)).setAdapter(new MessageImgGridAdapter(this, images));
            canEdit = data.getIntValue("isEdit") == 1;
            findViewById(R.id.delete_btn).setVisibility(data.getIntValue("isDelete") == 1 ? View.VISIBLE : View.GONE);
            // Each load, including the one after a save, returns the page to view mode.
            setEditing(false);
        } else if (requestCode == 357) {
            EventBus.getDefault().post("Refresh");
            ToastUtils.showShortToast(this, json.getString("msg"));
            // After a save the record is fetched again, so the inputs show the stored values.
            getData();
        } else if (requestCode == 732) {
            EventBus.getDefault().post("Refresh");
            // A delete does not fetch again. It notifies the list and shows the message through
            // alertFins.
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "赏罚详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
