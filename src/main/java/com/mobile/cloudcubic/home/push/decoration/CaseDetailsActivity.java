/*
 * Shows one decoration case. The id from the intent's "data" bundle is added to a caseDetail
 * request, and the reply fills the header text views, the HTML description, a list of case images
 * and a grid of similar cases. getData resets both entity lists and sends the request with code
 * 355. onSuccess passes that reply to Bind, which parses it, picks the collect or collectCancel
 * path from isCollect and sets fresh adapters. onIntentClick sends the chosen path with code 357,
 * and a successful reply reloads the page through getData. Pulling down reloads, and pulling up
 * only ends the refresh.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 案例详情入口
 */

public class CaseDetailsActivity  extends BaseActivity{

    /**
     * Header and description views that init looks up and Bind fills. Every label except
     * caseprojectname gets a fixed Chinese prefix before its value.
     */
    private TextView caseprojectname, degcasename, casestyle, casearea, sumprice, housex, typename,
            salename, saleaddress, inspiration;
    private GridViewScroll casede_grid;
    private ListViewScroll gencenter_list;
    /**
     * Case image rows from the reply's "rows" array. getData replaces this list before each
     * request, so a reload shows only the latest reply and never appends to the old rows.
     */
    private List<CaseDetails> setStrat;
    /**
     * Similar cases from "listRows", rebuilt the same way. Its size decides whether casede_linear
     * is shown.
     */
    private List<Similar> setSimilar;
    private PullToRefreshScrollView mScrollView;
    /**
     * Case id, read once in onCreate and added to both the detail path and the collect path.
     * onSuccess and Bind each declare their own id, which hides this field inside them.
     */
    private int id;
    /**
     * url is the detail path without the id. collect stays unset until Bind has handled a
     * successful reply; after that it holds the collect or collectCancel path that matches the
     * current isCollect value.
     */
    private String url, collect;
    /**
     * Container of the similar-case section, hidden when the reply lists no similar cases.
     */
    private LinearLayout casede_linear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Reads the id from a Bundle stored under "data". SimilarAdapter starts this activity with
        // the same shape, so a similar case opens a new detail page for its own id.
        id = getIntent().getBundleExtra("data").getInt("id");
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        casede_grid = (GridViewScroll) findViewById(R.id.casede_grid);
        casede_linear = (LinearLayout) findViewById(R.id.casede_linear);
        // init must run before the first reply arrives, because Bind writes into the views it
        // looks up.
        init();
        url = "/mobileHandle/company/company.ashx?action=caseDetail&id=";
        //设置下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // Both pull directions are enabled, but only pulling down does any work: it sends the
        // detail request again. Pulling up just ends the refresh animation, because this page has
        // nothing more to load.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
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
        // First load, the same request that a pull-down repeats.
        getData(url);
    }

    /**
     * 初始化控件
     */
    void init() {
        caseprojectname = (TextView) findViewById(R.id.caseprojectname);
        degcasename = (TextView) findViewById(R.id.degcasename);
        casestyle = (TextView) findViewById(R.id.casestyle);
        casearea = (TextView) findViewById(R.id.casearea);
        sumprice = (TextView) findViewById(R.id.sumprice);
        housex = (TextView) findViewById(R.id.housex);
        typename = (TextView) findViewById(R.id.typename);
        salename = (TextView) findViewById(R.id.salename);
        saleaddress = (TextView) findViewById(R.id.saleaddress);
        inspiration = (TextView) findViewById(R.id.inspiration);
    }

    /**
     * 获取数据
     */
    private void getData(String url) {
        // Fresh lists on every call, so a refresh, or the reload after a collect change, does not
        // duplicate rows from the previous reply.
        setStrat = new ArrayList<CaseDetails>();
        setSimilar = new ArrayList<Similar>();
        // The loading dialog stays up until onSuccess or onFailure clears it.
        setLoadingDiaLog(true);
        // Request code 355 marks this as the detail load, and onSuccess uses it to send the reply
        // to Bind.
        _Volley().volleyRequest_GET(url + id, 355, CaseDetailsActivity.this);
    }

    @Override
    public void onSuccess(String json, int id) {
        // Here id is the request code passed back, not the case id field. Both branches close the
        // dialog before reading the body.
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh state for every reply, including collect replies that did not
        // start from a pull.
        mScrollView.onRefreshComplete();
        if (id == 355) {
            JSONObject object = Utils.jsonIsTrue(json);
            if (object.getIntValue("status") == 200) { // 获取数据成功
                Bind(json);
            } else {
                // A non-200 detail reply shows the server message and leaves the previous content
                // on screen.
                DialogBox.alert(CaseDetailsActivity.this, object.getString("msg"));
            }
        } else if (id == 357) { //收藏/取消收藏
            JSONObject object = Utils.jsonIsTrue(json);
            if (object.getIntValue("status") == 200) { // 操作成功，重新加载
                DialogBox.alert(CaseDetailsActivity.this, object.getString("msg"));
                // After a successful collect or cancel, the whole page reloads, so Bind reads the
                // new isCollect and switches both the icon and the collect path.
                getData(url);
            } else {
                DialogBox.alert(CaseDetailsActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        // Shared by both request codes. A failed load and a failed collect change both only close
        // the dialog, end the refresh and show a short toast, and the content on screen stays as
        // it was.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(CaseDetailsActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose ids onCreate and init look up.
        setContentView(R.layout.home_push_decoration_casedetails_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Sends whichever path Bind chose last, so one tap collects an uncollected case and the
        // next tap cancels it. Code 357 sends the reply to the reload branch of onSuccess.
        _Volley().volleyRequest_GET(collect + id, 357, CaseDetailsActivity.this);
    }

    /**
     * 绑定数据
     */
    public void Bind(String json){
        // The reply's "data" member is read as a string and parsed again into its own object. rows
        // and listRows are read from it the same way further down.
        JSONObject object = JSON.parseObject(JSON.parseObject(json).getString("data"));
        String title, designerName, styleName, area,  
        content, price, hoursetype, projectname, projectaddress, typeName; 
         // This local id hides the case id field, and the image loop below stores each row's own
         // id in it.
         int isCollect, id;   
         title = object.getString("title");
         designerName = object.getString("designerName");
         styleName = object.getString("styleName");
         area = object.getString("area");
         content = object.getString("content");
         price = object.getString("price");
         hoursetype = object.getString("hoursetype");
         projectname = object.getString("projectname");
         projectaddress = object.getString("projectaddress");
         typeName = object.getString("typeName");
         // isCollect is read with getIntValue, so a missing field counts as 0, which the check
         // below treats as not collected.
         isCollect = object.getIntValue("isCollect");
         caseprojectname.setText(title);
         degcasename.setText("设计师："+designerName);
         casestyle.setText("风格："+styleName);
         casearea.setText("面积："+area);
         sumprice.setText("总价："+price);
         housex.setText("户型："+hoursetype);
         typename.setText("方案类型："+typeName);
         salename.setText("楼盘名称："+projectname);
         saleaddress.setText("楼盘地址："+projectaddress);
         content = content.replace("&lt;","<");
         content = content.replace("&gt;",">");
         // Order matters: "&lt;" and "&gt;" are unescaped first, then every "amp;" is dropped.
         // "&amp;lt;" therefore becomes "&lt;", which Html.fromHtml shows as a literal "<" rather
         // than a tag. Any plain text containing "amp;" loses it too.
         content = content.replace("amp;", "");
         Spanned spanned = Html.fromHtml(content);
         inspiration.setText(spanned);
         // An isCollect of 0 shows the unselected icon and sets the collect path. Any other value
         // shows the selected icon and sets collectCancel.
         if(isCollect == 0){  //未收藏
             setOperationImage(R.mipmap.icon_all_collection_nor);
             collect = "/mobileHandle/company/company.ashx?action=collect&id=";
         }else{
             setOperationImage(R.mipmap.icon_all_collection_sel);
             collect = "/mobileHandle/company/company.ashx?action=collectCancel&id=";
         }
        //列表Rows
        JSONArray array = JSON.parseArray(object.getString("rows"));
        // A missing or empty rows array leaves setStrat empty, and the image list then has no
        // items.
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is turned back into text and parsed again, and the check below
                // skips any element that parses to null.
                JSONObject arrayJSONObject = JSON.parseObject(array.get(i).toString());
                String path,remarks;
                if(arrayJSONObject != null) {
                    id = arrayJSONObject.getIntValue("id");
                    path = arrayJSONObject.getString("path");
                    remarks = arrayJSONObject.getString("remarks");
                    CaseDetails entity = new CaseDetails(id, path, remarks);
                    setStrat.add(entity);
                }
            }
        }
        //相似案例
        JSONArray listRows = JSON.parseArray(object.getString("listRows"));
        // Same pattern for similar cases. designerId is kept so the grid can open the designer
        // page.
        if (listRows != null && listRows.size() > 0) {
            for (int i = 0; i < listRows.size(); i++) {
                JSONObject listJSONObject = JSON.parseObject(listRows.get(i).toString());
                String title2, path2, designerName2, avatars, hoursetype2, styleName2;
                int id2, designerId;
                if (listJSONObject != null) {
                    id2 = listJSONObject.getIntValue("id");
                    title2 = listJSONObject.getString("title");
                    path2 = listJSONObject.getString("path");
                    designerId = listJSONObject.getIntValue("designerId");
                    designerName2 = listJSONObject.getString("designerName");
                    avatars = listJSONObject.getString("avatars");
                    hoursetype2 = listJSONObject.getString("hoursetype");
                    styleName2 = listJSONObject.getString("styleName");
                    Similar entity = new Similar(id2, title2, path2, designerId, designerName2, avatars, hoursetype2, styleName2);
                    setSimilar.add(entity);
                }
            }
        }
        //没有相似案例时隐藏
        if (setSimilar.size() == 0){
            casede_linear.setVisibility(View.GONE);
        } else {
            casede_linear.setVisibility(View.VISIBLE);
        }
        // New adapters are set on every bind, so each reload replaces both lists rather than
        // updating the existing adapters.
        casede_grid.setAdapter(new SimilarAdapter(CaseDetailsActivity.this, setSimilar, R.layout.home_push_decoration_similar_item));
        gencenter_list.setAdapter(new CaseDetailsAdapter(CaseDetailsActivity.this, setStrat, R.layout.home_push_decoration_casedetails_item));
    }

    @Override
    protected String setTitleString() {
        return "案例详情";
    }

    /**
     * One case image row: its id, its image path and its remarks text, which may carry escaped
     * HTML.
     */
    private class CaseDetails {
        private int id;
        private String path;
        private String remarks;
        
        public int getId() {
            return id;
        }
        
        public String getPath() {
            return path;
        }
        
        public String getRemarks() {
            return remarks;
        }
        
        public CaseDetails(int id, String path, String remarks) {
            this.id = id;
            this.path = path;
            this.remarks = remarks;
        }
    }
    
    /**
     * One similar case as parsed from listRows. The adapter needs id and designerId for its two
     * click targets and uses the other fields for display.
     */
    private class Similar {
        private int id;
        private String title;
        private String path;
        private int designerId;
        private String designerName;
        private String avatars;
        private String hoursetype;
        private String styleName;
        
        public int getId() {
            return id;
        }
        
        public String getTitle() {
            return title;
        }
        
        public String getPath() {
            return path;
        }
        
        public int getDesignerId() {
            return designerId;
        }
        
        public String getDesignerName() {
            return designerName;
        }

        public String getAvatars() {
            return avatars;
        }

        public String getHoursetype() {
            return hoursetype;
        }

        public String getStyleName() {
            return styleName;
        }

        public Similar(int id, String title, String path, int designerId, String designerName, String avatars, String hoursetype, String styleName) {
            this.id = id;
            this.title = title;
            this.path = path;
            this.designerId = designerId;
            this.designerName = designerName;
            this.avatars = avatars;
            this.hoursetype = hoursetype;
            this.styleName = styleName;
        }
    }
    
    /**
     * Lists the case images in reply order, each with its 1-based number and its remarks rendered
     * as HTML.
     */
    private class CaseDetailsAdapter extends BaseAdapter {
        private Activity mContext;
        private List<CaseDetails> material;
        private int resourceId;
        private LayoutInflater inflater;
        /**
         * @param context 上下文
         * @param style   案例图片列表
         */
        public CaseDetailsAdapter(Activity context, List<CaseDetails> style, int generalpurposeItem) {
            this.material = style;
            this.mContext = context;
            this.resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            CaseDetails entity = (CaseDetails) getItem(position);
            ImageView handler_img; //小图
            TextView title_name, itemcollection; //图片标签，内容
            // Views are looked up only when a row is inflated. Recycled rows take them from the
            // ViewHolder kept in the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                handler_img = (ImageView) convertView.findViewById(R.id.caseprofile_img);
                title_name = (TextView) convertView.findViewById(R.id.casedeitemcontent);
                itemcollection = (TextView) convertView.findViewById(R.id.caseitemcollection);
                convertView.setTag(new ViewHolder(handler_img, title_name, itemcollection));
            } else {
                ViewHolder vieHolder = (ViewHolder) convertView.getTag();
                handler_img = vieHolder.handler_img;
                title_name = vieHolder.title_name;
                itemcollection = vieHolder.itemcollection;
            }
            // Options are rebuilt for every row. The launcher icon shows while an image loads and
            // when it fails, and images are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_launcher) //设置图片在下载期间显示的图片
                    .showImageOnFail(R.drawable.ic_launcher) //设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                    .delayBeforeLoading(10)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoader.getInstance().displayImage(entity.getPath(), handler_img, options);
            // position + 1 is added before the result is turned into a string, so position 0 shows
            // "1" and position 4 shows "5".
            title_name.setText(position + 1+"");
            String items = entity.getRemarks();
            // Same unescaping as the case description in Bind, in the same order, before the
            // remarks are rendered as HTML.
            items = items.replace("&lt;","<");
            items = items.replace("&gt;",">");
            items = items.replace("amp;", "");
            Spanned spanned = Html.fromHtml(items);
            itemcollection.setText(spanned);
            return convertView;
        }

        /**
         * Holds the three views of an inflated row, so getView skips findViewById when a row is
         * reused.
         */
        class ViewHolder {
            ImageView handler_img; //小图
            TextView title_name, itemcollection; //图片标签，内容
            public ViewHolder(ImageView handler_img, TextView title_name, TextView itemcollection) {
                this.handler_img = handler_img;
                this.title_name = title_name;
                this.itemcollection = itemcollection;
            }
        }
    }
    
    /**
     * Fills the similar-case grid. Each cell shows a cover image, the designer avatar, a title and
     * a line with the designer, layout and style. Tapping the cover opens that case, and tapping
     * the designer area opens the designer's page. The cover is sized from the screen width: for a
     * width of 1080, the two sizes passed are 600 and 308, because the casts drop the fractions.
     */
    private class SimilarAdapter extends BaseAdapter {
        private Activity mContext;
        private List<Similar> material;
        private int resourceId;
        private LayoutInflater inflater;
        public SimilarAdapter(Activity conetx, List<Similar> materialList, int resource) {
            mContext = conetx;
            material = materialList;
            resourceId = resource;
            inflater = (LayoutInflater) conetx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public int getCount() {
            return material.size();
        }
        
        @Override
        public Object getItem(int position) {
            return material.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // entity is final so that both click listeners created below capture the case shown in
            // this cell.
            final Similar entity = (Similar) getItem(position);
            ViewHolder holder;
            // Views are looked up once per inflated cell and reused after that. The click
            // listeners are set again on every call, so a recycled cell always opens the case it
            // now shows.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.handler_img = (ImageView) convertView.findViewById(R.id.profilee_img);
                holder.simname_img = (CircleImageView) convertView.findViewById(R.id.simname_img);
                holder.title_name = (TextView) convertView.findViewById(R.id.simitemcontent);
                holder.content_sum = (TextView) convertView.findViewById(R.id.simitemtitlename);
                holder.intde_linear = (LinearLayout) convertView.findViewById(R.id.intde_linear); //设计师详情
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //图片高宽处理
            DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) / 1.8),
                    (int) (DynamicView.dynamicWidth(mContext) / 3.5), holder.handler_img);
            new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loadin).showImageOnFail(R.drawable.loadin)
                    .cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            //图片加载
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getPath(), holder.handler_img, R.drawable.loadin);
            // The avatar uses the same placeholder as the cover image.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), holder.simname_img, R.drawable.loadin);
            holder.title_name.setText(entity.getTitle());
            // The slash appears only when both parts are present. A hoursetype of "A" with an
            // empty styleName shows "name   A", while both set shows "name   A/B".
            if(entity.getHoursetype().equals("") ||  entity.getStyleName().equals("")){
                holder.content_sum.setText(entity.getDesignerName() + "   " + entity.getHoursetype() + entity.getStyleName());
            }else{
                holder.content_sum.setText(entity.getDesignerName() + "   " + entity.getHoursetype() + "/" + entity.getStyleName());
            }
            //点击跳入案例详情
            holder.handler_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts a new instance of this activity with the similar case's id, in the
                    // same "data" bundle that onCreate reads. The current page stays on the back
                    // stack below it.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(mContext, CaseDetailsActivity.class);
                    bundle.putInt("id", entity.getId());
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
            });
            //点击跳入设计师详情
            holder.intde_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the designer page, passing designerId under "id" in a "data" bundle.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(mContext, DesignerInformationActivity.class);
                    bundle.putInt("id", entity.getDesignerId());
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
        
        /**
         * Filled once per inflated cell and kept in the cell's tag for reuse.
         */
        class ViewHolder {
            ImageView handler_img;
            CircleImageView simname_img;
            TextView title_name, content_sum;
            LinearLayout intde_linear;
        }
    }
}
