/*
 * Shows one reward or penalty record fetched by id from the server, and lets the user switch it
 * into an edit form, submit changes with or without an approval flow, or delete it. onCreate reads
 * the launch extras and issues the detail GET (tag 355), and onSuccess dispatches every response
 * by its tag: 355 binds the record, 20872 loads the approval-flow settings, 357 handles a save and
 * 732 handles a delete. isSubmit and isEdit swap between the view and edit layouts, and the title
 * text they set is what the back handlers read to tell the two modes apart. mFlowId is shared
 * state, written by Bind, by the flow-settings response and by the flow picker result, and it is
 * read when editing, deleting and submitting.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 奖罚详情页
 */
public class DisCipDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read-only display views; each has a matching EditText below that replaces it in edit mode.
     */
    private TextView disciprice, contentrem;
    private EditText disciprice_edit, contentrem_edit;//编辑控件
    private Button edit_btn, delete_btn, submit_btn;//编辑、提交、删除按钮
    private GridViewScroll discipdetails_grid;//图片控件
    private LinearLayout passLl, noPassLl;
    private View passView, noPassView;
    private RelativeLayout mChoiseRela, procedureRela, checkProcessRela;
    /**
     * Zero means the record has no approval flow. Edit and delete are then always allowed, and
     * submit sends "0" as flowid.
     */
    private int mFlowId;//审批流程id
    private TextView procedureNameTx;//审批流程名
    private View mCheckProcessView;
    private TextView mStatusTx;//状态
    private TextView checkProcess;
    /**
     * Zero means an approval flow is required, so submit is blocked while mFlowId is 0. One means
     * no approval is needed.
     */
    private int isflow;//是否选择
    private PullToRefreshScrollView mScrollView;
    /**
     * Values from the launch bundle. num == 2 opens straight into edit mode, num == 1 returns to
     * the view layout after a save, and index 2 or 4 shows amounts with "+" while every other
     * index shows "-". Bind overwrites status and projectId with the server's values.
     */
    private int status, record, num, index, id, projectId;
    /**
     * Stays null until Bind runs, so an edit form opened in onCreate is refilled by Bind once the
     * data arrives.
     */
    private String amount;//金额
    private String url;
    private ImageFetcher mImageFetcher;
    /**
     * Image paths from the record's imgRows. A slot stays null where its item fails to parse.
     */
    private String[] setimage;
    private String msgStr;//审批类型提示文字
    /**
     * isChonseFlow equal to 1 shows the flow-picker row.
     */
    private int workFlowCount, isChonseFlow;//审批类型判断是否选择
    private ArrayList<PicsItems> thedatas;//数据
    /**
     * Copy of the record status. With a flow attached, only state 4 allows editing or deleting.
     */
    private int mState;//审批状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Launch values arrive nested in a Bundle under the "data" key, and any missing int reads
        // as 0.
        Bundle bundle = this.getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        projectId = bundle.getInt("projectId");
        index = bundle.getInt("index");
        status = bundle.getInt("status");
        record = bundle.getInt("record");
        num = bundle.getInt("num");
        disciprice = (TextView) findViewById(R.id.disciprice);
        contentrem = (TextView) findViewById(R.id.contentrem_tx);
        mStatusTx = (TextView) findViewById(R.id.status_tx);
        disciprice_edit = (EditText) findViewById(R.id.disciprice_edit);
        contentrem_edit = (EditText) findViewById(R.id.contentrem_edit);
        edit_btn = (Button) findViewById(R.id.edit_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        delete_btn = (Button) findViewById(R.id.delete_btn);
        discipdetails_grid = (GridViewScroll) findViewById(R.id.discipdetails_grid);
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        mChoiseRela = (RelativeLayout) findViewById(R.id.choise_rela);
        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureRela.setOnClickListener(this);
        procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
        mCheckProcessView = findViewById(R.id.check_process_view);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = (TextView) findViewById(R.id.check_process);
        // Sizes the image grid to 80% of the dynamic width, so a 1080 px width gives 864 px.
        LinearLayout.LayoutParams homedynamic = (LinearLayout.LayoutParams) discipdetails_grid.getLayoutParams();
        homedynamic.width = (int) (DynamicView.dynamicWidth(this) * 0.80);
        homedynamic.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        discipdetails_grid.setLayoutParams(homedynamic);
        mImageFetcher = new ImageFetcher(this, 240);
        mImageFetcher.setLoadingImage(R.drawable.loadin);
        mImageFetcher.setExitTasksEarly(false);
        edit_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        // num == 2 enters edit mode immediately. Otherwise edit and delete appear only when status
        // ≤ 0, record == 1 and the inspection-role permission is granted. Bind repeats this check
        // with the server's status.
        if (num == 2) {
            setTitleContent("奖罚编辑");
            isSubmit();
        } else {
            setTitleContent("奖罚详情");
            if (status <= 0) {
                if (record == 1 && Utils.getPermission(this, "permission_params_inspection_role")) {
                    edit_btn.setVisibility(View.VISIBLE);
                    delete_btn.setVisibility(View.VISIBLE);
                }
            }
        }
        // Kept in a field so that a pull-down refresh reloads the same record.
        url = "/mobileHandle/myproject/projectaccountsdetail.ashx?action=detail&id=" + id;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but pulling up only ends the refresh indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }

        });
        contentrem_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Pressing Enter in the remarks field toggles the soft keyboard off.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // IME action buttons deliver no key event
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        getData(url);
    }

    /**
     * Shows the loading dialog and sends a GET tagged 355. onSuccess or onFailure clears the
     * dialog.
     */
    private void getData(String data) {
        this.setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(data, 355, this);
    }

    @Override
    protected String setTitleString() {
        // Returns null because the title is set through setTitleContent, which also marks the edit
        // or view mode.
        return null;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_discipdetails_item);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        // In edit mode reached from the view (num == 1), back returns to the view layout. An edit
        // opened directly (num == 2) or any view mode closes the page.
        if (getTitleContent().equals("奖罚编辑")) {
            if (num == 1) {
                isEdit();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onSuccess(String json, int tag) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(json);
                // Flow settings are requested only in direct-edit mode, after Bind, so mFlowId
                // already holds the record's own flow. Type 8 matches the type given to the flow
                // chooser.
                if (num == 2) {
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8" + "&projectid=" + projectId, 20872, this);
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObjectData = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = jsonObjectData.getIntValue("workFlowCount");
                msgStr = jsonObjectData.getString("msgStr");
                isChonseFlow = jsonObjectData.getIntValue("isEnable");
                if (isChonseFlow == 1) {//审批流程开启
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // The server's default flow is applied only when the record has none, so an
                // existing or already picked flow is not replaced.
                if (mFlowId == 0) {
                    mFlowId = jsonObjectData.getIntValue("workFlowId");
                    checkProcess.setText(jsonObjectData.getString("workFlowName"));
                }
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                // On a successful delete, the open records list is removed and a fresh one
                // carrying this id is handed to the alert dialog.
                SysApplication.getInstance().removeActivity(InspectionRecordsActivity.class);
                Intent intent = new Intent(this, InspectionRecordsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                intent.putExtra("data", bundle);
                DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                // Sets the shared Utils.ISDISCIP flag to 1 after every successful save.
                Utils.ISDISCIP = 1;
                // When editing was entered from the view, the page stays open, switches back to
                // view mode and copies the saved values into the display views. Otherwise
                // DialogBox.alertFins shows the message.
                if (num == 1) {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                    isEdit();
                    if (Utils.df.format(Double.valueOf(disciprice_edit.getText().toString())).equals("0.00")) {
                        // Fine tabs (every index except 2 and 4) show a minus sign and reward tabs
                        // a plus, the same as in Bind.
                        if (index != 2 && index != 4)
                            disciprice.setText("-0.00");
                        else
                            disciprice.setText("+0.00");
                    } else if (index != 2 && index != 4) {
                        disciprice.setText("-" + Utils.df.format(Double.valueOf(disciprice_edit.getText().toString())));
                    } else {
                        disciprice.setText("+" + Utils.df.format(Double.valueOf(disciprice_edit.getText().toString())));
                    }
                    // The saved remarks pass through Utils.isContentHtml before they are
                    // displayed.
                    contentrem.setText(Utils.isContentHtml(contentrem_edit.getText().toString()));
                } else {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object json, int tag) {
        // Ends the refresh indicator as well, so a failed pull-down does not keep spinning.
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, json);
    }

    /**
     * Parses the "data" object and refreshes the status, button visibility, signed amount,
     * remarks, flow fields and image grid. In direct-edit mode it also fills the edit fields.
     */
    public void Bind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        JSONObject detailObjecr = JSON.parseObject(jsonObject.getString("data"));
        status = detailObjecr.getIntValue("status");
        if (num != 2) {
            if (status <= 0) {
                if (record == 1 && Utils.getPermission(this, "permission_params_inspection_role")) {
                    edit_btn.setVisibility(View.VISIBLE);
                    delete_btn.setVisibility(View.VISIBLE);
                }
            }
        }
        projectId = detailObjecr.getIntValue("projectid");
        // The amount string is parsed and reformatted with Utils.df, and the result is kept in
        // amount for isSubmit.
        amount = Utils.df.format(Double.valueOf(detailObjecr.getString("amount")));
        // The sign comes from index, not from the value. Index 3 with amount 50 shows "-" before
        // the formatted 50, while index 4 shows "+".
        if (index != 2 && index != 4) {
            disciprice.setText("-" + amount);
        } else {
            disciprice.setText("+" + amount);
        }
        contentrem.setText(detailObjecr.getString("remarks"));
        mStatusTx.setText(detailObjecr.getString("statusStr"));
        mFlowId = detailObjecr.getIntValue("myWorkFlowId");
        checkProcess.setText(detailObjecr.getString("myWorkFlowStr"));
        // With no flow attached, no approval is the default and the procedure row is hidden. With
        // a flow, approval is the default and the row is shown.
        if (mFlowId == 0) {
            isflow = 1;//默认显示无需审批
            procedureRela.setVisibility(View.GONE);
        } else {
            isflow = 0;//默认显示审批
            procedureRela.setVisibility(View.VISIBLE);
        }
        procedureNameTx.setText(detailObjecr.getString("nodeName"));
        // Status 0 hides the status text.
        mState = detailObjecr.getIntValue("status");
        if (mState == 0) {
            mStatusTx.setVisibility(View.GONE);
        } else {
            mStatusTx.setVisibility(View.VISIBLE);
        }

        // Refills the edit fields, because isSubmit ran in onCreate before amount and remarks were
        // known.
        if (num == 2) {
            disciprice_edit.setText(amount);
            contentrem_edit.setText(contentrem.getText().toString());
        }
        JSONArray array_img = JSON.parseArray(detailObjecr.getString("imgRows"));
        // A missing imgRows gives a zero-length array, so the grid shows no cells.
        setimage = new String[array_img == null ? 0 : array_img.size()];
        if (array_img != null && array_img.size() > 0) {
            for (int i = 0; i < array_img.size(); i++) {
                JSONObject itemObject = JSON.parseObject(array_img.get(i).toString());
                if (itemObject != null) {
                    String url = itemObject.getString("path");
                    setimage[i] = url;
                }
            }

        }
        discipdetails_grid.setAdapter(new DisCipDetailsActivity.GalleryAdapter(this, setimage));
        discipdetails_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Rebuilds the full image list on every tap, and position tells the viewer which
                // image to open first.
                thedatas = new ArrayList<>();
                for (int i = 0; i < setimage.length; i++) {
                    PicsItems picsItems = new PicsItems();
                    picsItems.setImg_url(Utils.getImageFileUrl(setimage[i]));
                    thedatas.add(picsItems);
                }
                Intent intent = new Intent(DisCipDetailsActivity.this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("title", "奖罚详情");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", thedatas);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_btn://编辑按钮
                // With a flow attached, editing is allowed only in state 4. Without one, editing
                // is always allowed.
                if (mFlowId > 0) {
                    if (mState == 4) {
                        isSubmit();
                    } else {
                        ToastUtils.showShortCenterToast(this, "流程审批中");
                    }
                } else {
                    isSubmit();
                }
                break;
            case R.id.submit_btn://提交按钮
                // Submit is refused only when approval is selected but no flow is chosen.
                // Otherwise it posts amount, remarks and flowid, tagged 357.
                if (isflow == 0) {
                    if (mFlowId == 0) {
                        ToastUtils.showShortToast(this, "请选择一项审批流程");
                        return;
                    }
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("amount", disciprice_edit.getText().toString());
                map.put("remarks", contentrem_edit.getText().toString());
                map.put("flowid", mFlowId + "");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=edit&id=" + id + "&pId=" + projectId, 357, map, this);
                break;
            // This pair works like radio buttons: choosing approval shows the flow picker and sets
            // isflow to 0.
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                checkProcessRela.setVisibility(View.VISIBLE);
                mCheckProcessView.setVisibility(View.VISIBLE);
                isflow = 0;
                break;
            // Choosing no approval hides the flow picker and sets isflow to 1. mFlowId keeps its
            // value and is still submitted.
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                checkProcessRela.setVisibility(View.GONE);
                mCheckProcessView.setVisibility(View.GONE);
                isflow = 1;
                break;
            case R.id.procedure_rela:
                Intent intent = new Intent(this, ChangeApprovalProcessActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 8);
                startActivity(intent);
                break;
            case R.id.delete_btn://删除
                // Delete follows the same rule as edit: allowed with no flow or in state 4, and it
                // sends a GET tagged 732 once the dialog is confirmed.
                if (mFlowId <= 0 || mState == 4) {
                    new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该记录？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=delete&id=" + id, 732, DisCipDetailsActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else {
                    ToastUtils.showShortCenterToast(this, "流程审批中");
                }
                break;
            case R.id.check_process_rela:
                Intent detailIntent = new Intent(this, CheckProcessActivity.class);
                detailIntent.putExtra("projectId", projectId);
                // Request code 291, and onActivityResult accepts the choice only with result code
                // 293.
                startActivityForResult(detailIntent, 291);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 291:
                if (resultCode == 293) {
                    // A missing processId reads as 0, which submit treats as no flow chosen.
                    mFlowId = data.getIntExtra("processId", 0);
                    checkProcess.setText(data.getStringExtra("name"));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors onBackClick for the hardware back key and handles it here without passing it to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getTitleContent().equals("奖罚编辑")) {
                if (num == 1) {
                    isEdit();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 编辑显示
     */
    void isSubmit() {
        edit_btn.setVisibility(View.GONE);
        delete_btn.setVisibility(View.GONE);
        disciprice.setVisibility(View.GONE);
        contentrem.setVisibility(View.GONE);
        mStatusTx.setVisibility(View.GONE);
        checkProcessRela.setVisibility(View.GONE);
        disciprice_edit.setVisibility(View.VISIBLE);
        contentrem_edit.setVisibility(View.VISIBLE);
        submit_btn.setVisibility(View.VISIBLE);
        disciprice_edit.setText(amount);
        contentrem_edit.setText(contentrem.getText().toString());
        discipdetails_grid.setVisibility(View.GONE);
        setTitleContent("奖罚编辑");
    }

    /**
     * 取消编辑显示
     */
    void isEdit() {
        discipdetails_grid.setVisibility(View.VISIBLE);
        disciprice_edit.setVisibility(View.GONE);
        contentrem_edit.setVisibility(View.GONE);
        submit_btn.setVisibility(View.GONE);
        mStatusTx.setVisibility(View.VISIBLE);
        mChoiseRela.setVisibility(View.GONE);
        checkProcessRela.setVisibility(View.GONE);
        contentrem.setVisibility(View.VISIBLE);
        edit_btn.setVisibility(View.VISIBLE);
        delete_btn.setVisibility(View.VISIBLE);
        disciprice.setVisibility(View.VISIBLE);
        setTitleContent("奖罚详情");
    }

    /**
     * Adapter over the image path array. Each cell is a square a quarter of the dynamic width wide
     * (270 px for a 1080 px width), loaded through the activity's shared ImageFetcher.
     */
    private class GalleryAdapter extends BaseAdapter {

        private Activity mContext;
        private String[] general;

        public GalleryAdapter(Activity mCcontext, String[] general) {
            this.mContext = mCcontext;
            this.general = general;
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
            // Creates a holder only for new cells, and recycled cells reuse the holder stored in
            // their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
                ViewHolder holder = new ViewHolder();
                holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.25), (int) (DynamicView.dynamicWidth(mContext) * 0.25), holder.gallery_item_img);
                convertView.setTag(holder);
            }
            ViewHolder tag = (ViewHolder) convertView.getTag();
            tag.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Paths are resolved through Utils.getImageFileUrl, the same conversion used for the
            // full-screen viewer.
            mImageFetcher.loadImage(Utils.getImageFileUrl(String.valueOf(getItem(position))), tag.gallery_item_img);
            return convertView;
        }

        class ViewHolder {
            ImageView gallery_item_img;
        }
    }
}
