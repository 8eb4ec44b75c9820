/*
 * Shows a paged list of change records for one project, fetched from the projectChange handler,
 * with cost figures, status and e-sign badges, image thumbnails and row actions. onCreate reads
 * the project and filter values, builds one base URL and sends the first request. getData adds
 * paging to that URL, and onSuccess routes each reply by request code: 355 for the list, 732 for a
 * delete. Bind turns list data into ChangeListEntity objects kept in a list that the activity and
 * ChangeListAdapter share. Clicks on a row find their entity through the row position stored as a
 * view tag.
 */
package com.mobile.cloudcubic.home.project.change;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class ProjectChangeListOldActivity extends BaseActivity {

    private ListViewScroll gencenter_list;
    private TextView addreduceTx, moneyCount, moneyFullTx;
    private ChangeListAdapter adapter;

    private PullToRefreshScrollView mScrollView;
    private List<ChangeListEntity> changeListEntities;
    /**
     * When nonzero, projectId goes into URLs and intents. Bind replaces it with the server's
     * projectid after each successful load, so delete, detail and flow actions use that value. The
     * initial typeid of 2 is always replaced in onCreate, where Bundle.getInt yields 0 for a
     * missing key.
     */
    private int projectId, typeid = 2;
    /**
     * Holds the project identifier as text and is read only when the numeric projectId is 0. It
     * then goes into the URL in place of the number.
     */
    private String projectIdStr = "";
    /**
     * The value 1 selects the URL form that passes specific change ids from idStr. Any other
     * value, including the default 0, lists changes by project.
     */
    private int isType;
    private String idStr;
    /**
     * This is the 1-based page number sent as pageindex. Pull-down resets it to 1 and pull-up
     * increments it before the request. Bind clears the list only when it is 1, so later pages
     * append.
     */
    private int page_index = 1;
    private int page_size = 20;
    /**
     * Holds the base request path, fixed once in onCreate without paging parameters. Every reload
     * reuses it, including the one after a delete.
     */
    private String url;
    /**
     * When this is 0 the delete control is hidden in every row; any other value shows it.
     */
    private int isFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_design_progress_edit_nor);
        // projectId, projectIdStr, typeid and isFree come from the nested "data" bundle, while
        // idStr and isType are read directly from the intent's own extras.
        Bundle bundle = getIntent().getBundleExtra("data");
        projectId = bundle.getInt("projectId");
        if (projectId == 0) {
            projectIdStr = bundle.getString("projectIdStr");
        }
        typeid = bundle.getInt("typeid");
        isFree = bundle.getInt("isFree");
        idStr = getIntent().getStringExtra("idStr");
        isType = getIntent().getIntExtra("isType", 0);
        addreduceTx = (TextView) findViewById(R.id.addreduce_project_tx);
        moneyFullTx = (TextView) findViewById(R.id.money_full_tx);
        moneyCount = (TextView) findViewById(R.id.money_count);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        changeListEntities = new ArrayList<>();
        // The adapter receives this same list instance, so the clear and add calls in Bind change
        // what the list view shows after notifyDataSetChanged.
        adapter = new ChangeListAdapter(this, changeListEntities);
        gencenter_list.setAdapter(adapter);
        // Example: isType 1, projectId 0, projectIdStr "p", idStr "a" and typeid 2 give
        // ...from=1&projectchangeids=a&projectid=p&typeId=2. Any other isType sends only the
        // project and typeId.
        if (isType == 1) {
            if (projectId == 0) {
                url = "/newmobilehandle/projectChange.ashx?Action=changedetail&from=1&projectchangeids=" + idStr + "&projectid=" + projectIdStr + "&typeId=" + typeid;
            } else {
                url = "/newmobilehandle/projectChange.ashx?Action=changedetail&from=1&projectchangeids=" + idStr + "&projectid=" + projectId + "&typeId=" + typeid;
            }
        } else {
            if (projectId == 0) {
                url = "/newmobilehandle/projectChange.ashx?action=changedetail&projectId=" + projectIdStr + "&typeId=" + typeid;
            } else {
                url = "/newmobilehandle/projectChange.ashx?action=changedetail&projectId=" + projectId + "&typeId=" + typeid;
            }
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull-down refresh and pull-up loading of the next page, handled
        // by the listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page_index = 1;
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page_index++;
                getData(url);
            }
        });
        getData(url);
    }

    /**
     * Shows the loading dialog and sends a GET with request code 355. For example, page_index 2
     * appends &pageSize=20&pageindex=2. The reply arrives in onSuccess or onFailure on this
     * activity.
     */
    private void getData(String url) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + "&pageSize=" + page_size + "&pageindex=" + page_index, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_projectchangelist_main);
    }

    @Override
    protected String setTitleString() {
        return "项目变更";
    }

    @Override
    protected void onBackClick(View v) {
        finish();

    }

    /**
     * Opens a non-cancelable action sheet with a single item that opens ProjectSummaryNewActivity.
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of that activity in the task to
     * the front instead of starting a new one.
     */
    @Override
    protected void onIntentClick(View v) {
        //项目编辑
        new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("回到项目动态", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(ProjectChangeListOldActivity.this, ProjectSummaryNewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra("projectId", projectId);
                                startActivity(intent);
                            }
                        }).show();
    }

    @Override
    public void onSuccess(String data, int code) {
        setLoadingDiaLog(false);
        // Both the loading dialog and the pull indicator are stopped before branching, so every
        // reply ends the loading state whatever its code or status.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            int status = jsonObject.getIntValue("status");
            // Only status 200 binds data. Any other status shows the server's msg and leaves the
            // list as it was.
            if (status == 200) {
                Bind(data);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            int status = jsonObject.getIntValue("status");
            // After a successful delete the list is reloaded from page 1. Bind therefore clears
            // and rebuilds it from the server, and the server message is shown.
            if (status == 200) {
                page_index = 1;
                getData(url);
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Failures of either request end the loading state. A failed load-more rolls the page
        // counter back so the same page is requested again.
        if (code == 355 && page_index > 1) {
            page_index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);

    }

    /**
     * Parses the reply twice: once for the envelope, then again for its "data" string. That string
     * carries projectid, typeName, amount and the "row" array of changes. The header texts are
     * updated on every page, not only the first.
     */
    public void Bind(String result) {
        JSONObject jsonResult = JSON.parseObject(result);
        JSONObject dataJsonString = JSON.parseObject(jsonResult.getString("data"));
        projectId = dataJsonString.getIntValue("projectid");
        addreduceTx.setText(dataJsonString.getString("typeName"));
        moneyCount.setText(dataJsonString.getString("amount"));
        if (page_index == 1) {
            changeListEntities.clear();
        }
        JSONArray jsonArray = JSON.parseArray(dataJsonString.getString("row"));
        // A missing or empty row array adds nothing. On page 1 the list has already been cleared,
        // so the view goes empty; on later pages it stays as it was.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject item = JSON.parseObject(jsonArray.get(i).toString());
                if (item != null) {
                    ChangeListEntity entity = new ChangeListEntity();
                    entity.id = item.getIntValue("id");
                    entity.name = item.getString("name");
                    entity.statu = item.getIntValue("statu");
                    entity.statuStr = item.getString("statuStr");
                    entity.amount = item.getString("amount");
                    entity.costPrice = item.getString("costPrice");
                    entity.costRate = item.getString("costRate");
                    entity.changePayNumber = item.getString("changePayNumber");
                    entity.remark = item.getString("remark");
                    entity.avatar = item.getString("avatar");
                    entity.userName = item.getString("userName");
                    entity.createTime = item.getString("createTime");
                    entity.nodeName = item.getString("nodeName");
                    entity.myWorkFlowId = item.getIntValue("myWorkFlowId");
                    entity.statusfontcolor = item.getString("fontColor");
                    entity.statusbackcolor = item.getString("backGroundColor");
                    entity.isShowesign = item.getIntValue("isShowesign");
                    entity.esignStatus = item.getIntValue("esignStatus");
                    entity.esignStatusStr = item.getString("esignStatusStr");

                    // A new array is allocated for every row, sized to its imageRows, so each
                    // entity keeps its own array even though the path field is reused. With no
                    // imageRows the row gets a zero-length array, which GalleryAdapter reports as
                    // zero items. Entries whose object fails to parse stay null.
                    JSONArray imageRowsArray = JSON.parseArray(item.getString("imageRows"));
                    path = new String[imageRowsArray == null ? 0 : imageRowsArray.size()];
                    if (imageRowsArray != null && imageRowsArray.size() > 0) {
                        for (int j = 0; j < imageRowsArray.size(); j++) {
                            JSONObject imageJson = JSON.parseObject(imageRowsArray.get(j).toString());
                            if (imageJson != null) {
                                path[j] = imageJson.getString("path");
                            }
                        }
                    }
                    entity.imageRows = path;
                    changeListEntities.add(entity);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Bind fills this field for each row in turn, so after Bind it refers to the last row's array.
     */
    private String[] path;

    /**
     * Plain holder for one change row. Bind fills its fields, and ChangeListAdapter.getView and
     * the click handlers read them.
     */
    private class ChangeListEntity {
        public int id;
        public String amount;
        private String costPrice;
        private String costRate;
        private String changePayNumber;
        private String name;
        private String remark;
        public String[] imageRows;
        private String userName;
        private String avatar;
        String createTime;
        public int statu;
        private String statuStr;
        private String statusfontcolor;
        private String statusbackcolor;
        /**
         * esignStatus values 0, 1 and 2 select gray, yellow and red badges. The badge is shown
         * only when isShowesign is 1.
         */
        private int esignStatus;
        private String esignStatusStr;

        private String nodeName;
        /**
         * A value of 0 hides the row's approval-flow area; any other value shows it and makes it
         * clickable.
         */
        public int myWorkFlowId;
        public int isShowesign;
    }

    /**
     * One instance serves as the list adapter and as the shared listener for the delete views, the
     * flow views and the image grids. Each of those views carries its row position as a tag, which
     * the handlers read back to find the entity.
     */
    private class ChangeListAdapter extends BaseAdapter implements
            View.OnClickListener, AdapterView.OnItemClickListener {

        private List<ChangeListEntity> changeListEntities;
        private Activity mContext;

        public ChangeListAdapter(Activity context, List<ChangeListEntity> changeListEntities) {
            this.changeListEntities = changeListEntities;
            mContext = context;
        }

        @Override
        public int getCount() {
            return changeListEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return changeListEntities.get(position);
        }

        @SuppressWarnings("ResourceType")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ChangeListEntity entity = (ChangeListEntity) getItem(position);
            // A row layout is inflated only when no recycled view is supplied. The holder stored
            // as its tag lets later calls skip findViewById. Because rows are recycled, every
            // visible property is set again below on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchangelist_item, null);
                ViewHolder mViewHolder = new ViewHolder();

                mViewHolder.disname = (TextView) convertView.findViewById(R.id.disname_tx);//变更名称
                mViewHolder.changeCostTx = (TextView) convertView.findViewById(R.id.change_cost_tx);//产生费用
                mViewHolder.status = (TextView) convertView.findViewById(R.id.status_tx);//状态
                mViewHolder.contractESign = (TextView) convertView.findViewById(R.id.contractesign_info);
                mViewHolder.delete = convertView.findViewById(R.id.change_delete_view);//删除
                mViewHolder.contentrem = (TextView) convertView.findViewById(R.id.contentrem_tx);//描述内容

                mViewHolder.discipline = (GridViewScroll) convertView.findViewById(R.id.discipline_grid);//图片
                mViewHolder.disciptime = (TextView) convertView.findViewById(R.id.disciptime_tx);//发起时间
                mViewHolder.changeAvhead = (CircleImageView) convertView.findViewById(R.id.change_avhead);//用户头像
                mViewHolder.changeNameTx = (TextView) convertView.findViewById(R.id.change_name_tx);//用户审核名字

                mViewHolder.procedureRela = (RelativeLayout) convertView.findViewById(R.id.procedure_rela);
                mViewHolder.procedureNameTx = (TextView) convertView.findViewById(R.id.procedure_name_tx);//用户当前流程
                mViewHolder.prTx = (TextView) convertView.findViewById(R.id.change_proportion_tx);
                mViewHolder.reTx = (TextView) convertView.findViewById(R.id.change_receivables_tx);
                mViewHolder.prMoenyTx = (TextView) convertView.findViewById(R.id.change_proportionmoney_tx);

                //实例实现GridViewScroll
                LinearLayout.LayoutParams dynamicGridView = (LinearLayout.LayoutParams) mViewHolder.discipline.getLayoutParams();
                // The image grid is sized to 80% of the width from DynamicView.dynamicWidth, with
                // its height wrapping its content.
                dynamicGridView.width = (int) (DynamicView.dynamicWidth(mContext) * 0.80);
                dynamicGridView.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mViewHolder.discipline.setLayoutParams(dynamicGridView);
                convertView.setTag(mViewHolder);
            }
            ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
            mViewHolder.disname.setText(entity.name);
            // Double.valueOf needs amount to be numeric text, and the number is formatted with
            // Utils.df. The label before the amount is six characters long, so the span starting
            // at index 5 colours the currency sign and the digits while the rest of the label
            // keeps its default colour.
            mViewHolder.changeCostTx.setText("产生费用：￥" + Utils.df.format(Double.valueOf(entity.amount)));
            SpannableStringBuilder style = new SpannableStringBuilder(mViewHolder.changeCostTx.getText().toString());
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse37)),
                    5,
                    mViewHolder.changeCostTx.getText().toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
            // The grid's tag is the row position. The position argument of onItemClick is instead
            // the index of the tapped image within the grid.
            mViewHolder.discipline.setTag(position);
            mViewHolder.discipline.setOnItemClickListener(this);

            // A new GalleryAdapter is built on every bind, so a recycled grid shows only this
            // row's images.
            mViewHolder.discipline.setAdapter(new GalleryAdapter(mContext, entity.imageRows));

            mViewHolder.changeCostTx.setText(style);

            mViewHolder.status.setText(" " + entity.statuStr + " ");
            // The background is set from the resource on every bind, before it is cast to
            // GradientDrawable below.
            mViewHolder.status.setBackgroundResource(R.drawable.shape_all_finance_status);
            mViewHolder.contractESign.setText(" " + entity.esignStatusStr + " ");
            // esignStatus values other than 0, 1 and 2 leave the badge's text colour and
            // background as they already were on the view. Using INVISIBLE rather than GONE keeps
            // the badge's space in the layout.
            if (entity.isShowesign == 1) {
                if (entity.esignStatus == 0) {
                    mViewHolder.contractESign.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                    mViewHolder.contractESign.setBackgroundResource(R.drawable.munifamegray_linght);
                } else if (entity.esignStatus == 1) {
                    mViewHolder.contractESign.setTextColor(mContext.getResources().getColor(R.color.white));
                    mViewHolder.contractESign.setBackgroundResource(R.drawable.munifameyellow);
                } else if (entity.esignStatus == 2) {
                    mViewHolder.contractESign.setTextColor(mContext.getResources().getColor(R.color.white));
                    mViewHolder.contractESign.setBackgroundResource(R.drawable.munifamered);
                }
                mViewHolder.contractESign.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.contractESign.setVisibility(View.INVISIBLE);
            }
            try {
                // Colours may come with or without a leading '#', so "FF0000" becomes "#FF0000". A
                // failed cast or unparsable colour is caught and printed, and the row still
                // finishes binding. A stroke width of 0 removes the shape's border.
                GradientDrawable myGrad = (GradientDrawable) mViewHolder.status.getBackground();
                if (entity.statusbackcolor.contains("#")) {
                    myGrad.setColor(Color.parseColor(entity.statusbackcolor));
                } else {
                    myGrad.setColor(Color.parseColor("#" + entity.statusbackcolor));
                }
                myGrad.setStroke(0, 0);
                if (entity.statusfontcolor.contains("#")) {
                    mViewHolder.status.setTextColor(Color.parseColor(entity.statusfontcolor));
                } else {
                    mViewHolder.status.setTextColor(Color.parseColor("#" + entity.statusfontcolor));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mViewHolder.contentrem.setText(entity.remark);
            mViewHolder.disciptime.setText(entity.createTime);
            if (entity.myWorkFlowId == 0) {
                mViewHolder.procedureRela.setVisibility(View.GONE);
            } else {
                mViewHolder.procedureRela.setVisibility(View.VISIBLE);
                mViewHolder.procedureRela.setTag(position);
                mViewHolder.procedureRela.setOnClickListener(this);
            }
            if (isFree == 0) {
                mViewHolder.delete.setVisibility(View.GONE);
            } else {
                mViewHolder.delete.setVisibility(View.VISIBLE);
                // The tag holds the row position so the shared onClick can look up which change to
                // delete.
                mViewHolder.delete.setTag(position);
                mViewHolder.delete.setOnClickListener(this);
            }
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.avatar, mViewHolder.changeAvhead, R.drawable.userhead_portrait);
            mViewHolder.changeNameTx.setText(entity.userName);
            mViewHolder.procedureNameTx.setText(entity.nodeName);
            mViewHolder.prTx.setText("成本占比:" + entity.costRate);
            mViewHolder.reTx.setText("成本金额:" + entity.costPrice);
            mViewHolder.prMoenyTx.setText("变更收款:" + entity.changePayNumber);
            //详情
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OwnerChangeConfirmDetailsActivity.class);
                    intent.putExtra("id", entity.id);
                    intent.putExtra("projectIdStr", projectId + "");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Dispatches on view id. The delete view asks for confirmation, then sends a GET with code
         * 732 whose reply onSuccess handles. The flow view opens ChangeApprovalProcessActivity
         * with the change id and projectId.
         */
        @Override
        public void onClick(View v) {
            switch ((v.getId())) {
                case R.id.change_delete_view:
                    //删除
                    final int position = (int) v.getTag();
                    new AlertDialog(ProjectChangeListOldActivity.this).builder()
                            .setTitle(mContext.getResources().getString(R.string.activity_name))
                            .setMsg("您确定要删除该变更信息?")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    // The entity is looked up by position when the confirm button
                                    // is pressed, so the id sent belongs to whatever row is at
                                    // that index at that moment.
                                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=delete&id=" + changeListEntities.get(position).id + "&projectid=" + projectId, 732, ProjectChangeListOldActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    break;
                case R.id.procedure_rela:
                    //查看流程
                    int viewProcedureIndex = (int) v.getTag();
                    ChangeListEntity viewProcedureEntity = changeListEntities.get(viewProcedureIndex);
                    Intent intent = new Intent(ProjectChangeListOldActivity.this, ChangeApprovalProcessActivity.class);
                    intent.putExtra("id", viewProcedureEntity.id);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                    break;
            }
        }

        class ViewHolder {

            TextView disname, changeCostTx, status, contentrem, disciptime, changeNameTx, procedureNameTx, contractESign;
            View delete;
            TextView prTx, reTx, prMoenyTx;
            GridViewScroll discipline;
            CircleImageView changeAvhead;
            RelativeLayout procedureRela;
        }

        @Override
        public void onItemClick(AdapterView<?> view, View v, int position, long id) {
            //查看大图
            int pos = (int) view.getTag();
            ArrayList<FileProjectDynamic> adaPics = new ArrayList<FileProjectDynamic>();
            for (int i = 0; i < changeListEntities.get(pos).imageRows.length; i++) {
                FileProjectDynamic pDynamic = new FileProjectDynamic();
                pDynamic.url = Utils.getImageFileUrl(changeListEntities.get(pos).imageRows[i]);
                adaPics.add(pDynamic);
            }
            FileLoaderUtil.getInstance(mContext).mFindFile(adaPics, position, "变更详情");
        }

        /**
         * Adapter for one row's thumbnails, backed by that row's path array. getCount relies on
         * the array being non-null, which Bind provides for every entity.
         */
        private class GalleryAdapter extends BaseAdapter {

            private Activity mContext;
            private String[] general;

            public GalleryAdapter(Activity context, String[] _general) {
                mContext = context;
                general = _general;
            }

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
                ViewHolder item_view = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
                    item_view = new ViewHolder();
                    item_view.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                    // Each thumbnail is made square, with each side a quarter of the width from
                    // DynamicView.dynamicWidth.
                    DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.25), (int) (DynamicView.dynamicWidth(mContext) * 0.25), item_view.gallery_item_img);
                    convertView.setTag(item_view);
                }
                item_view = (ViewHolder) convertView.getTag();
                //显示图片
                if (getItem(position) == null) {
                    ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)), item_view.gallery_item_img, R.drawable.loadin);
                } else {
                    ImageFileIconUtils.mImageViewMainIcon(mContext, String.valueOf(getItem(position)), item_view.gallery_item_img, R.drawable.loadin);
                }
                return convertView;
            }

            class ViewHolder {
                ImageView gallery_item_img;
            }
        }
    }

}
