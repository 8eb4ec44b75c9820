/*
 * Shows the owner-confirmation details of one construction acceptance record: the owner, date,
 * node, result, attitude, remark, signature, photos and score. onCreate reads the record, node and
 * project ids from the intent, then init binds the views and sends a GET request; its response
 * comes back in onSuccess or onFailure, and pulling the scroll view down sends it again. onSuccess
 * fills the text fields, shows or hides the signature, refills the shared pics list behind the
 * photo grid, and replaces the single ScoreEntity in datas that feeds the score list. The click
 * handlers use state left by onSuccess: clientPhone for dialing, the signature image's tag, and
 * pics for the grid preview.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter.AcceptanceConfirmAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.entity.ScoreEntity;
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MyGridView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/*************************************************
 * 功能说明： 验收确认详情
 *************************************************/
public class AcceptanceConfirmDeatilsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Photo items behind the grid; onSuccess clears and refills them on each successful load, and
     * onItemClick reads them by grid position, so position i in the grid is index i here.
     */
    public ArrayList<PicsItems> pics = new ArrayList<>();
    private int clientId;
    /**
     * Set only in onSuccess, so it stays null until a successful response arrives; it is passed to
     * the dialer as it is.
     */
    private String clientPhone;
    /**
     * Values come from the intent, default to 0 when an extra is absent, and go into the request
     * query unchanged.
     */
    private int id, projectId;
    private int cspId;
    private View tv_phonecall;
    private TextView callOwnerTx;  // 联系业主
    private TextView ownerNameTx;
    private TextView acceptanceDateTx;
    private TextView acceptanceNodeTx;
    private TextView acceptanceResultTx;
    private TextView ownerAttitudeTx;
    private TextView acceptanceRemarkTx;
    private LinearLayout signLinear;
    private ImageView mSignImg;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListView;
    private TextView scoreTx;
    private MyGridView mGridView;

    private AcceptanceConfirmAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; onSuccess clears it before adding, so it holds at most
     * one ScoreEntity.
     */
    private ArrayList<ScoreEntity> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The ids must be read before init, because init sends the first request with them in the
        // query.
        id = getIntent().getIntExtra("id", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        init();
    }

    private void init() {
        mListView = findViewById(R.id.id_list_acceptance_project_child);
        mScrollView = findViewById(R.id.pullScrollview);
        tv_phonecall = findViewById(R.id.tv_phonecall);
        callOwnerTx = findViewById(R.id.call_owner_tx); // 联系业主
        tv_phonecall.setOnClickListener(this);
        callOwnerTx.setOnClickListener(this);
        ownerNameTx = findViewById(R.id.owner_name_tx); // 业主姓名
        acceptanceDateTx = findViewById(R.id.acceptance_date_tx); // 验收日期
        acceptanceNodeTx = findViewById(R.id.acceptance_node_tx); // 验收节点
        acceptanceResultTx = findViewById(R.id.acceptance_result_tx); // 验收结果
        ownerAttitudeTx = findViewById(R.id.owner_attitude_tx); // 业主态度
        acceptanceRemarkTx = findViewById(R.id.acceptance_remark_tx); // 验收备注
        signLinear = findViewById(R.id.sign_linear); // 客户签名
        mSignImg = findViewById(R.id.sign_img);
        mSignImg.setOnClickListener(this);
        scoreTx = findViewById(R.id.score_tx); // 评分
        mGridView = findViewById(R.id.gridview_comment_message);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just closes its
        // indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mAdapter = new AcceptanceConfirmAdapter(this, datas);
        mListView.setEmptyText(this);
        // The adapter keeps the datas list itself, so onSuccess only has to change that list and
        // call notifyDataSetChanged.
        mListView.setAdapter(mAdapter);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is nothing more to load on pull-up, so the indicator is closed at once to
                // stop it spinning.
                mScrollView.onRefreshComplete();
            }
        });
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phonecall:
            case R.id.call_owner_tx: // 联系业主
                // The phone icon and the contact text share this branch; the number dialed is
                // whatever the last successful response set.
                DialPhoneConstants.getInstance().setDial(this, clientPhone, this, projectId);
                break;
            case R.id.sign_img: // 查看签名
                // This local list hides the datas field; it holds one item built from the
                // signature string that onSuccess stored as the image's tag.
                ArrayList<PicsItems> datas = new ArrayList<>();
                PicsItems signItem = new PicsItems();
                signItem.setImg_url((String) mSignImg.getTag());
                datas.add(signItem);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Position 0 selects the only item in the one-item list.
                bundle.putInt("position", 0);
                bundle.putString("title", "查看签名");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", datas);
                intent.setClass(this, PhotoViewActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_acceptance_confirm_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "确认详情";
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Shows the loading dialog, which both callbacks dismiss; request code 357 is returned as
        // code, and neither callback branches on it.
        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=confirmdetail&id=" + id + "&cspId=" + cspId + "&projectId=" + projectId, 357, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull indicator whether this load came from a pull or from init.
        mScrollView.onRefreshComplete();
        // Status and msg are read from the Utils.jsonIsTrue result, while the data object is
        // parsed again from the raw string.
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            String data = JSON.parseObject(result).getString("data");
            JSONObject dataObj = JSON.parseObject(data);
            clientId = dataObj.getIntValue("clientId");
            clientPhone = dataObj.getString("clientPhone");
            acceptanceDateTx.setText(dataObj.getString("confirmDate"));
            acceptanceNodeTx.setText(dataObj.getString("cspName"));
            ownerNameTx.setText(dataObj.getString("clientName"));
            acceptanceResultTx.setText(dataObj.getString("stateStr"));
            ownerAttitudeTx.setText(dataObj.getString("confirmState"));
            acceptanceRemarkTx.setText(dataObj.getString("confirmRemark"));
            scoreTx.setText(dataObj.getString("evaluation"));
            // An empty or missing writestr hides the whole signature row; otherwise the string is
            // kept as the tag so the click handler can open the same image full size.
            if (TextUtils.isEmpty(dataObj.getString("writestr"))) {
                signLinear.setVisibility(View.GONE);
            } else {
                mSignImg.setTag(dataObj.getString("writestr"));
                ImagerLoaderUtil.getInstance(this).displayMyImage(dataObj.getString("writestr"), mSignImg, R.drawable.transparent);
                signLinear.setVisibility(View.VISIBLE);
            }
            // Cleared first so that a pull-to-refresh replaces the photos rather than adding them
            // twice.
            pics.clear();
            JSONArray pic = JSON.parseArray(dataObj.getString("confirmImages"));
            if (pic != null) {
                for(int i=0;i<pic.size();i++){
                    JSONObject dataOb = pic.getJSONObject(i);
                    if(dataOb!=null){
                        PicsItems items = new PicsItems();
                        // An empty or missing isVR gives isPanorama 0 and any non-empty value
                        // gives 1, for example "" gives 0 and "x" gives 1; the raw value is kept
                        // in panoramaStr.
                        items.isPanorama = TextUtils.isEmpty(dataOb.getString("isVR"))?0:1;
                        items.panoramaStr = dataOb.getString("isVR");
                        items.shareTitle = dataOb.getString("title");
                        // The path is trimmed before Utils.getImageFileUrl turns it into the URL
                        // that is loaded.
                        items.setImg_url(Utils.getImageFileUrl(dataOb.getString("path").trim()));
                        pics.add(items);
                    }
                }
            }
            // The grid is shown only when at least one photo was parsed, and its adapter and click
            // listener are set again on each load.
            if (pics != null && pics.size() > 0) {
                mGridView.setVisibility(View.VISIBLE);
                mGridView.setAdapter(new ImgGridAdapter(this, pics, 1));
                mGridView.setOnItemClickListener(this);
            } else {
                mGridView.setVisibility(View.GONE);
            }
            // The score list is rebuilt from one new ScoreEntity that collects the score texts,
            // image lists, labels and evaluation photos below.
            datas.clear();
            ScoreEntity entity = new ScoreEntity();
            entity.constructionScoreStr = dataObj.getString("constructionScoreStr");
            entity.serviceScoreStr = dataObj.getString("serviceScoreStr");
            entity.evalRemark = dataObj.getString("evalRemark");

            // Each construction element is turned back into a string and parsed as an object, then
            // stored as a path and text pair.
            JSONArray constructionArray = JSON.parseArray(dataObj.getString("constructionImage"));
            if (constructionArray != null) {
                for (int i = 0; i < constructionArray.size(); i++) {
                    JSONObject obj2 = JSON.parseObject(constructionArray.get(i).toString());
                    if (obj2 != null) {
                        String path = obj2.getString("path");
                        String text = obj2.getString("text");
                        ImagePath entity2 = new ImagePath(path, text);
                        entity.constructionServicesList.add(entity2);
                    }
                }

            }
            // Service images are parsed the same way as construction images but go into
            // serviceAttitudeList.
            JSONArray serviceArray = JSON.parseArray(dataObj.getString("serviceScoreImage"));
            if (serviceArray != null) {
                for (int i = 0; i < serviceArray.size(); i++) {
                    JSONObject obj2 = JSON.parseObject(serviceArray.get(i).toString());
                    if (obj2 != null) {
                        String path = obj2.getString("path");
                        String text = obj2.getString("text");
                        ImagePath entity2 = new ImagePath(path, text);
                        entity.serviceAttitudeList.add(entity2);
                    }
                }
            }
            // Label rows only carry text, so each ImagePath gets an empty path and the label
            // value.
            JSONArray lberArray = JSON.parseArray(dataObj.getString("laberRows"));
            if (lberArray != null) {
                for (int i = 0; i < lberArray.size(); i++) {
                    JSONObject obj2 = JSON.parseObject(lberArray.get(i).toString());
                    if (obj2 != null) {
                        ImagePath entity2 = new ImagePath("", obj2.getString("label"));
                        entity.laberRows.add(entity2);
                    }
                }
            }
            // Evaluation photos use the same isVR and path rules as confirmImages but are stored
            // on the entity, not in pics, so the grid never shows them.
            JSONArray evalImages = JSON.parseArray(dataObj.getString("evalImages"));
            if (evalImages != null) {
                for(int i=0;i<evalImages.size();i++){
                    JSONObject dataOb = evalImages.getJSONObject(i);
                    if(dataOb!=null){
                        PicsItems items = new PicsItems();
                        items.isPanorama = TextUtils.isEmpty(dataOb.getString("isVR"))?0:1;
                        items.panoramaStr = dataOb.getString("isVR");
                        items.shareTitle = dataOb.getString("title");
                        items.setImg_url(Utils.getImageFileUrl(dataOb.getString("path").trim()));
                        entity.evalImages.add(items);
                    }
                }

            }
            // The entity is added only after all its lists are filled, and notifyDataSetChanged
            // redraws the list from it.
            datas.add(entity);
            mAdapter.notifyDataSetChanged();
        } else {
            // On any status other than 200 the server's msg is shown, and the fields keep the
            // values from the last load.
            DialogBox.alertFins(this, obj.getString("msg"));
        }
    }


    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Config.setRequestFailure reports the failure; the views keep whatever they showed
        // before.
        Config.setRequestFailure(this, result);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Builds the preview list in the same order as pics, so the tapped position i points to
        // the same photo; only the URL is copied.
        List<FileProjectDynamic> list = new ArrayList<>();
        for (int j = 0; j < pics.size(); j++) {
            FileProjectDynamic mFile = new FileProjectDynamic();
            mFile.url = pics.get(j).getImg_url();
            list.add(mFile);
        }
        // Opens the preview at index i over the whole list, titled as a detail preview.
        FileLoaderUtil.getInstance(this).mFindFile(list, i, "详情预览");
    }

}
