/*
 * Shows one decoration company's details screen. onCreate reads the company id and map coordinates
 * from the launching intent, getData requests the detail record, and onSuccess hands a status-200
 * reply to Bind. Bind fills the header, star rating and membership badges, and builds three lists
 * (design cases, designers and owner comments) into ArrayList fields, each wrapped in a new
 * adapter from the inner classes below. Pull-down refresh repeats the same request. onClick then
 * opens other screens using companyid, companyCode, tel and the coordinates held in fields, and
 * the small inner entity classes carry parsed values from Bind to the adapters.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 公司详情
 */
public class CompanyDetailsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Target of the company logo, which Bind loads through ImageLoader.
     */
    private ImageActi comprofile;
    /**
     * None of these text views is written before the first successful response; Bind sets all of
     * them on each load.
     */
    private TextView profilecompanychang,profilephone,profileimco_tx,profiledeteam_tx,profileprice_tx,profileregister_tx,profilecommpro_tx
    ,profiletime_tx,profilesingle_tx,profilecomm_tx,profileowerenv_tx,profileaddress_tx;
    private LinearLayout profileph,profiledeteam_linear,profilecommpro_linear,profileowner_linear;//电话，设计团队，公司简介，业主评价
    private RelativeLayout profilestar,profilesinglerate,profilecomm,profileiacri,profileownerev,profileaddress,
    profiledeteam,profilecommpro;//分数，计价规则，佣金说明，ICP备案，业主评价,公司地址,设计团队,公司简介
    private GridView profileimeco_rat;//分数图标
    private View tic,profilememberde,profilebondde,profilepcendde;//代表备案的标志,会员等级,保证金，电脑端
    /**
     * Bind fills this from commentRows, and its size after parsing decides whether the
     * owner-comment block is shown.
     */
    private List<CompanyProfile> setStrat;//业主评价
    private List<DesignCase> design;//案例列表
    /**
     * Bind fills this from designerRows, and its size after parsing decides whether the designer
     * block is shown.
     */
    private List<DesignerRows> nerRows;//设计团队数组
    private GridViewScroll profiledeteam_grid;
    private ListViewScroll profileowner_list;

    /**
     * id comes from the intent and goes into the request URL. companyid comes from the response
     * and is what onClick passes on, so it stays 0 until a load succeeds.
     */
    private int id,isRathingIndex,companyid;//公司的Id,商家ID
    /**
     * latitude and longitude come from the intent extras y and x, not from the response. tel,
     * companyName, companyAddress and companyCode are set by Bind and stay null until it runs.
     */
    private String url, tel, companyName, companyAddress, companyCode, latitude, longitude;//请求地址，电话，公司的名称，公司地址, 代码 ，纬度,经度
    /**
     * Each of the five icons stands for two points of isRathingSum: isRathingIndex counts the full
     * icons and isRathing keeps the leftover half, if any.
     */
    private float isRathingSum, isRathing;//星级评分
    /**
     * Scratch array for five icon drawables. Bind assigns a new array each time it builds a bar,
     * because adapters and CompanyProfile rows keep the reference they were given.
     */
    private int[] ratingBar = null;
    private PullToRefreshScrollView mScrollView;//刷新

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        SysApplication.getInstance().addActivity(this);

        // The launcher must put a Bundle under "data". Without it getBundleExtra returns null and
        // the getInt call below throws.
        Bundle bundle = getIntent().getBundleExtra("data");
        id = bundle.getInt("id");

        // The coordinates stay strings and are only forwarded to RouteActivity when the address
        // row is tapped.
        latitude=bundle.getString("y");
        longitude=bundle.getString("x");
        // init looks up every view and sets the click listeners before any request is made, so
        // Bind and onClick find their fields set.
        init();
        
        url = "/mobileHandle/company/company.ashx?action=detail&id=";

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions, but only the pull-down listener reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(url);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing to page in, so it ends the refresh animation at once.
                mScrollView.onRefreshComplete();
            }
        });
        // The first load and every pull-down refresh use this same getData, so both finish in
        // onSuccess or onFailure.
        getData(url);
    }
    /**
     * 初始化
     */
    void init()
    {
        // Each lookup casts to the widget type the layout is expected to hold, so a mismatch
        // throws ClassCastException here rather than later in Bind.
        comprofile = (ImageActi) findViewById(R.id.comprofile_img);
        profilestar = (RelativeLayout) findViewById(R.id.profilestar_rela);
        profilesinglerate = (RelativeLayout) findViewById(R.id.profilesinglerate_rela);
        profilecomm = (RelativeLayout) findViewById(R.id.profilecomm_rela);
        profileaddress = (RelativeLayout) findViewById(R.id.profileaddress_rela);
        profiledeteam = (RelativeLayout) findViewById(R.id.profiledeteam_rela);
        profilecommpro = (RelativeLayout) findViewById(R.id.profilecommpro_rela);
        profileiacri = (RelativeLayout) findViewById(R.id.profileiacri_rela);
        profileownerev = (RelativeLayout) findViewById(R.id.profileownerev_rela);
        profilecompanychang = (TextView) findViewById(R.id.profilecompanychang_tx);
        profilephone = (TextView) findViewById(R.id.profilephone_tx);
        profileph = (LinearLayout) findViewById(R.id.profileph_linear);
        profiledeteam_linear = (LinearLayout) findViewById(R.id.profiledeteam_linear);
        profilecommpro_linear = (LinearLayout) findViewById(R.id.profilecommpro_linear);
        profileowner_linear = (LinearLayout) findViewById(R.id.profileowner_linear);
        profileimeco_rat = (GridView) findViewById(R.id.profileimeco_rat);
        profileimco_tx = (TextView) findViewById(R.id.profileimco_tx);
        profilesingle_tx = (TextView) findViewById(R.id.profilesingle_tx);
        profilecomm_tx = (TextView) findViewById(R.id.profilecomm_tx);
        profileaddress_tx = (TextView) findViewById(R.id.profileaddress_tx);
        profiledeteam_tx = (TextView) findViewById(R.id.profiledeteam_tx);
        profilecommpro_tx = (TextView) findViewById(R.id.profilecommpro_tx);
        profiletime_tx = (TextView) findViewById(R.id.profiletime_tx);
        profileprice_tx = (TextView) findViewById(R.id.profileprice_tx);
        profileregister_tx = (TextView) findViewById(R.id.profileregister_tx);
        profileowerenv_tx = (TextView) findViewById(R.id.profileowerenv_tx);
        profiledeteam_grid=(GridViewScroll)findViewById(R.id.profiledeteam_grid);
        profileowner_list = (ListViewScroll)findViewById(R.id.profileowner_list);
        tic = findViewById(R.id.tic);
        profilememberde=findViewById(R.id.profilememberde);//会员等级
        profilebondde=findViewById(R.id.profilebondde);//保证金
        profilepcendde=findViewById(R.id.profilepcendde);//电脑端标识

        // All nine rows share this activity as their listener, and onClick tells them apart by
        // view id.
        profileph.setOnClickListener(this);
        profilestar.setOnClickListener(this);
        profilesinglerate.setOnClickListener(this);
        profilecomm.setOnClickListener(this);
        profileaddress.setOnClickListener(this);
        profiledeteam.setOnClickListener(this);
        profilecommpro.setOnClickListener(this);
        profileiacri.setOnClickListener(this);
        profileownerev.setOnClickListener(this);
    }

    /**
     * Shows the loading dialog and issues a GET for url + id. For example, id 42 gives a URL
     * ending in "id=42". The reply returns through onSuccess or onFailure.
     */
    private void getData(String url)
    {
        // Every request starts with fresh lists, so a pull-down refresh replaces the rows of the
        // last load instead of adding to them. Bind hands the new lists to new adapters, and the
        // click handlers read rows from those adapters.
        setStrat=new ArrayList<>();
        design=new ArrayList<>();
        nerRows=new ArrayList<>();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + id, 355, this);
    }

    @Override
    public void onSuccess(String method, int code)
    {
        // Both outcomes close the dialog and stop the refresh indicator before anything else, so a
        // rejected or failed load does not leave the spinner running.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        // The raw body is checked for its status field. Only 200 leads to Bind, which parses the
        // same string again; any other status shows the server's msg in a dialog and leaves the
        // screen as it was.
        JSONObject json= Utils.jsonIsTrue(method);
        if (json.getIntValue("status") == 200)
        {
            Bind(method);
        }
        else
            DialogBox.alert(this,json.getString("msg"));
    }

    @Override
    public void onFailure(Object error, int code)
    {
        // A failed request keeps whatever the last successful load put on screen and only shows a
        // toast.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this,Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views init looks up by id.
        setContentView(R.layout.home_push_decoration_companydetails_main);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "公司详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    public void Bind(String value)
    {
        // The reply is parsed in two steps: the outer object, then the text of its data field.
        // fastjson's getString turns a nested object back into JSON text, so the second parse
        // works on either form.
        JSONObject jsons = JSON.parseObject(value);
        String data = jsons.getString("data");
        JSONObject json = JSON.parseObject(data);

        // This id from the reply, not the intent id, is what the onClick targets receive.
        companyid=json.getIntValue("id");

        companyName = json.getString("companyName");
        companyCode = json.getString("companyCode");
        tel = json.getString("tel");
        String logo = json.getString("logo");
        companyAddress = json.getString("address");

        String intro=json.getString("intro");
        String createTime=json.getString("createTime");
        String regPrice=json.getString("regprice");
        String regOrganization=json.getString("regurganization");

        int user_level=json.getIntValue("user_level");
        int isOpenCloudServer=json.getIntValue("isopencloudserver");//1啟用 0未启用
        String singleRate = json.getString("singleRate");//计价规则
        String tc=json.getString("tc");//佣金说明
        // avgscoreAll is read as an int and then stored in the float field used by the star math
        // below.
        isRathingSum=json.getIntValue("avgscoreAll");//所有的分数
        int commentCount=json.getIntValue("commentCount");//总评价人数
        json.getIntValue("designCaseCount");//总设计方案
        int designerCount=json.getIntValue("designerCount");//设计团队
        int allCommentCount=json.getIntValue("allCommentCount");//业主评价



        // Only 0 shows the commission row and its marker. Any other value hides both.
        if(isOpenCloudServer==0){//未开启
            profilecomm.setVisibility(View.VISIBLE);
            tic.setVisibility(View.VISIBLE);
        }else {//开启时
            profilecomm.setVisibility(View.GONE);
            tic.setVisibility(View.GONE);
        }

        // The logo is cached in memory and on disk, and falls back to the launcher icon while
        // loading or on error.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(logo, comprofile, options);

        profilecompanychang.setText(companyName);
        // The label adds a fixed suffix to the number, but the phone row's click dials the bare
        // tel value.
        profilephone.setText(tel+"转803");

        // The cast applies to isRathingSum before the division, so this is whole-number division.
        // A score of 7 gives isRathingIndex 3, and isRathing becomes 3.5 - 3 = 0.5.
        isRathingIndex = (int) isRathingSum / 2;
        isRathing = isRathingSum / 2 - isRathingIndex;
        ratingBar = new int[5];
        // Fills five slots in order: full icons below isRathingIndex, then one half icon if a
        // remainder exists, then empty icons. A score of 7 gives full, full, full, half, empty. A
        // score of 10 or more fills all five, and 0 leaves all five empty.
        for (int i = 0; i < 5; i++)
        {
            if (i < isRathingIndex)
                ratingBar[i] = R.drawable.icon_comment_sel;
            else if (isRathing != 0)
            {
                // Clearing the remainder stops a second half icon from appearing in the next slot.
                isRathing = 0;
                ratingBar[i] = R.drawable.icon_comment_sel2;
            }
            else
                ratingBar[i] = R.drawable.icon_comment_nor;
        }
        // The grid gets a new adapter over the new array, so a refresh redraws the stars from the
        // latest score.
        profileimeco_rat.setAdapter(new RathingAdapter(this, ratingBar,R.layout.all_rathing_item));


        profileimco_tx.setText(commentCount+"人评价");
        profilesingle_tx.setText(singleRate);
        profilecomm_tx.setText(tc);
        profileaddress_tx.setText(companyAddress);
        //设计团队
        profiledeteam_tx.setText("共"+designerCount+"人");
        // The span runs from index 1 to length - 1, leaving out the first and last characters so
        // only the count is colored. "共12人" has length 4, so the span [1, 3) covers "12".
        SpannableStringBuilder design=new SpannableStringBuilder(profiledeteam_tx.getText().toString());
        ForegroundColorSpan spanText1 = new ForegroundColorSpan(getResources().getColor(R.color.wuse37));
        design.setSpan(spanText1, 1, profiledeteam_tx.getText().toString().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        profiledeteam_tx.setText(design);

        // Entities are turned back into markup before the HTML is parsed. &lt; and &gt; become
        // tags, and removing "amp;" turns "&amp;nbsp;" into "&nbsp;". Because "amp;" is removed
        // after the bracket replacements, "&amp;lt;" ends up as "&lt;" and shows as a literal "<",
        // not a tag.
        Spanned intros= Html.fromHtml(Utils.isContentNull(intro).replace("&lt;","<").replace("&gt;",">").replace("amp;",""));
        profilecommpro_tx.setText(intros);
        // Utils.isContentNull wraps each raw field before it is displayed. The intro check further
        // down looks at the raw value instead.
        profiletime_tx.setText(Utils.isContentNull(createTime));
        profileprice_tx.setText(Utils.isContentNull(regPrice));
        profileregister_tx.setText(Utils.isContentNull(regOrganization));
        profileowerenv_tx.setText("共"+allCommentCount+"条");
        // Same span rule as the designer count: only the digits between the first and last
        // character get colored.
        SpannableStringBuilder builder=new SpannableStringBuilder(profileowerenv_tx.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.wuse37));
        builder.setSpan(span, 1, profileowerenv_tx.getText().toString().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        profileowerenv_tx.setText(builder);
        // The intro block is only ever switched on here. An empty or null intro leaves it at
        // whatever visibility the layout or an earlier load gave it.
        if(intro!=null&&!intro.equals("")){
            profilecommpro_linear.setVisibility(View.VISIBLE);
        }

        //会员保证金，代表会员等等
        if(user_level!=0){
            switch (user_level){
                // Level 1 shows only the member badge, using the same icon that levels 4 and 5 put
                // on the third badge.
                case 1:
                    profilememberde.setVisibility(View.VISIBLE);
                    profilememberde.setBackgroundResource(R.drawable.icon_software_nor);
                    break;
                case 2://铜牌
                    profilememberde.setVisibility(View.VISIBLE);
                    profilebondde.setVisibility(View.VISIBLE);
                    profilememberde.setBackgroundResource(R.drawable.icon_bronzemedal_nor);
                    profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);

                    break;
                case 3://金牌
                    profilememberde.setVisibility(View.VISIBLE);
                    profilebondde.setVisibility(View.VISIBLE);
                    profilememberde.setBackgroundResource(R.drawable.icon_goldmedal_nor);
                    profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);
                    break;
                case 4://银牌
                    profilememberde.setVisibility(View.VISIBLE);
                    profilebondde.setVisibility(View.VISIBLE);
                    profilepcendde.setVisibility(View.VISIBLE);
                    profilememberde.setBackgroundResource(R.drawable.icon_silvemedal_nor);
                    profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);
                    profilepcendde.setBackgroundResource(R.drawable.icon_software_nor);
                    break;
                case 5://钻石
                    profilememberde.setVisibility(View.VISIBLE);
                    profilebondde.setVisibility(View.VISIBLE);
                    profilepcendde.setVisibility(View.VISIBLE);
                    profilememberde.setBackgroundResource(R.drawable.icon_diamonds_nor);
                    profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);
                    profilepcendde.setBackgroundResource(R.drawable.icon_software_nor);
                    break;
            }
        }else{
            profilememberde.setVisibility(View.GONE);
            profilebondde.setVisibility(View.GONE);
            profilepcendde.setVisibility(View.GONE);
        }


        //案例列表
        JSONArray designCaseRow=JSON.parseArray(json.getString("designCaseRows"));
        // Each array element is turned into text and parsed again. An element that parses to null
        // is skipped, so the list can be shorter than the array.
        if(designCaseRow!=null&&designCaseRow.size()>0){
            for (int i=0;i<designCaseRow.size();i++){
                JSONObject jsonDetails=JSON.parseObject(designCaseRow.get(i).toString());
                if(jsonDetails==null){
                    continue;
                }
                int idd=jsonDetails.getIntValue("id");
                String img_url=jsonDetails.getString("img_url");
                String title=jsonDetails.getString("title");
                String designerName=jsonDetails.getString("designerName");
                String styleName=jsonDetails.getString("styleName");
                String typeName=jsonDetails.getString("typeName");
                DesignCase dec=new DesignCase(idd,img_url,title,designerName,styleName,typeName);
                this.design.add(dec);
            }


        }
        // 案例列表: 点一条打开案例详情
        ListViewScroll profilecase_list = (ListViewScroll) findViewById(R.id.profilecase_list);
        // The adapter is created even when the list is empty, so a reload with no cases clears the
        // rows from the previous load.
        profilecase_list.setAdapter(new DesignCaseAdapter(this, this.design, R.layout.home_push_decoration_designcase_item));
        profilecase_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The item comes from the list's adapter, so the id belongs to the case shown in
                // that row. It goes to CaseDetailsActivity inside a "data" bundle, the same shape
                // this screen reads in onCreate.
                bundle.putInt("id", ((DesignCase) parent.getItemAtPosition(position)).getId());
                startActivity(new Intent(CompanyDetailsActivity.this, CaseDetailsActivity.class).putExtra("data", bundle));
            }
        });


        //设计团队
        JSONArray designerRow=JSON.parseArray(json.getString("designerRows"));
        // Same parse-and-skip loop as the cases: null elements are dropped and the rest become
        // DesignerRows in array order.
        if(designerRow!=null&&designerRow.size()>0){
            for (int i=0;i<designerRow.size();i++){
                JSONObject jsonNer=JSON.parseObject(designerRow.get(i).toString());
                if(jsonNer==null){
                    continue;
                }
                int NerId=jsonNer.getIntValue("id");
                String name=jsonNer.getString("name");
                String nickname=jsonNer.getString("nickname");
                String avatars=jsonNer.getString("avatars");
                String position=jsonNer.getString("position");
                DesignerRows neRow=new DesignerRows(NerId,name,nickname,avatars,position);
                nerRows.add(neRow);
            }
        }
        // The click handler reads the row from the grid's adapter, so a grid position matches the
        // rows that are shown.
        profiledeteam_grid.setAdapter(new NerRowsAdapter(this,nerRows,R.layout.home_push_decoration_companydetails_item));
        profiledeteam_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DesignerRows rows=(DesignerRows)parent.getItemAtPosition(position);
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                intent.setClass(CompanyDetailsActivity.this,DesignerInformationActivity.class);
                // The designer's id travels under "id" inside the "data" bundle.
                bundle.putInt("id",rows.getId());
                intent.putExtra("data",bundle);
                startActivity(intent);
            }
        });


        //评价列表
        JSONArray commentRows=JSON.parseArray(json.getString("commentRows"));
        // Comment rows reuse the rating fields as scratch space. The company bar already holds its
        // own array, so overwriting the fields here only affects per-row values.
        if(commentRows!=null&&commentRows.size()>0){
            for (int i=0;i<commentRows.size();i++){
                JSONObject jsonStrat=JSON.parseObject(commentRows.get(i).toString());
                if(jsonStrat==null){
                    continue;
                }
                int idd=jsonStrat.getIntValue("id");
                String userName=jsonStrat.getString("userName");
                String avatarss=jsonStrat.getString("avatars");
                int avgScore=jsonStrat.getIntValue("avgscore");

                // A score of 5 gives isRathingIndex 2 and remainder 0.5, so this row shows two
                // full icons, one half icon and two empty icons.
                isRathingSum = avgScore;
                isRathingIndex = (int) isRathingSum / 2;
                isRathing = isRathingSum / 2 - isRathingIndex;
                // A new array for each row is required because CompanyProfile keeps this
                // reference. Reusing one array would make every row show the last row's stars.
                ratingBar = new int[5];
                for (int i1 = 0; i1 < 5; i1++)
                {
                    if (i1 < isRathingIndex)
                        ratingBar[i1] = R.drawable.icon_comment_sel;
                    else if (isRathing != 0)
                    {
                        isRathing = 0;
                        ratingBar[i1] = R.drawable.icon_comment_sel2;
                    }
                    else
                        ratingBar[i1] = R.drawable.icon_comment_nor;
                }


                String commentRemark=jsonStrat.getString("commentremark");
                String createtime=jsonStrat.getString("createtime");//时间
                //上传图片
                JSONArray imageRows=JSON.parseArray(jsonStrat.getString("imageRows"));
                // The array is sized from imageRows before the loop. A null element skips its slot
                // and leaves null there, which IndivGridAdapter shows as the placeholder avatar.
                String [] images=new String[imageRows!=null?imageRows.size():0];
                if(imageRows!=null&&imageRows.size()>0){
                    for (int j=0;j<imageRows.size();j++){
                        JSONObject jsonImag=JSON.parseObject(imageRows.get(j).toString());
                        if(jsonImag==null){
                            continue;
                        }
                        images[j]=jsonImag.getString("path");
                    }
                }
                // Each comment carries its own image paths and its own rating array into the list
                // adapter.
                CompanyProfile com=new CompanyProfile(idd,userName,avatarss,avgScore,createtime,commentRemark,images,ratingBar);
                setStrat.add(com);
            }
        }

        // Section visibility follows the parsed list sizes, not the designerCount or
        // allCommentCount header values.
        if(nerRows.size()==0){
            profiledeteam_linear.setVisibility(View.GONE);//当设计团队为空的时候隐藏
        }else{
            profiledeteam_linear.setVisibility(View.VISIBLE);//有设计团队的时候显示
        }
        if(setStrat.size()==0){
            profileowner_linear.setVisibility(View.GONE);
        }else{
            profileowner_linear.setVisibility(View.VISIBLE);
        }
        // Set after the visibility checks. An empty list still gets an adapter, so rows from an
        // older load disappear.
        profileowner_list.setAdapter(new ProfileAdapter(this,setStrat,R.layout.home_push_decoration_companydetails_scorelist_item));
    }

    @Override
    public void onClick(View v) {
        // A new Intent and Bundle are built for each click. Every branch that opens a screen puts
        // its arguments in the bundle and attaches it under "data".
        Bundle bundle=new Bundle();
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.profileph_linear:
                // Dials whatever tel the last successful Bind stored. Before any load it is still
                // null.
                DialPhoneConstants.getInstance().setDial(CompanyDetailsActivity.this,tel);
            break;
            // This row and profileownerev open the same evaluation list with the same extras:
            // companyid and companyCode.
            case R.id.profilestar_rela://业主评价跳转到评分列表
                intent.setClass(CompanyDetailsActivity.this,OwnerEvaluationActivity.class);
                bundle.putInt("id",companyid);
                bundle.putString("companyCode",companyCode);
                intent.putExtra("data",bundle);
                startActivity(intent);
            break;
            case R.id.profilesinglerate_rela://计规
                intent.setClass(CompanyDetailsActivity.this,ScoreRuleActivity.class);
                // Passes a fixed num of 2 rather than any company value.
                bundle.putInt("num", 2);
                intent.putExtra("data",bundle);
                startActivity(intent);
            break;
            case R.id.profilecomm_rela://佣金说明
                intent.setClass(CompanyDetailsActivity.this,CommissionNoteActivity.class);
                // Before the first successful load companyid is still 0, and the same holds for
                // the other branches that pass it.
                bundle.putInt("id", companyid);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
            case R.id.profileaddress_rela://地址
                intent.setClass(this,RouteActivity.class);
                // The coordinates come from the launching intent, while the name and address come
                // from the last reply.
                bundle.putString("latitude",latitude);
                bundle.putString("longitude",longitude);
                bundle.putString("company_name",companyName);
                bundle.putString("company_address",companyAddress);
                intent.putExtra("data",bundle);
                startActivity(intent);
            break;
            case R.id.profiledeteam_rela://设计团队
                intent.setClass(CompanyDetailsActivity.this,DesignTeamActivity.class);
                // The designer team screen is keyed by companyCode only, not by companyid.
                bundle.putString("companyCode",companyCode);
                intent.putExtra("data",bundle);
                startActivity(intent);
            break;
            case R.id.profilecommpro_rela://公司简介
                intent.setClass(CompanyDetailsActivity.this,CompanyProfileActivity.class);
                bundle.putInt("id",companyid);
                intent.putExtra("data",bundle);
                startActivity(intent);
                break;
            case R.id.profileiacri_rela://ICP备案
                intent.setClass(CompanyDetailsActivity.this,IacriActivity.class);
                bundle.putInt("id",companyid);
                intent.putExtra("data",bundle);
                startActivity(intent);
            break;
            case R.id.profileownerev_rela://业主评价
                intent.setClass(CompanyDetailsActivity.this,OwnerEvaluationActivity.class);
                bundle.putInt("id",companyid);
                bundle.putString("companyCode",companyCode);
                intent.putExtra("data",bundle);
                startActivity(intent);
            break;
            default:
                break;
        }
    }


    /**
     * 业主评价
     */
    private class CompanyProfile {
        /**
         * One owner comment as parsed in Bind, including the prepared icon array isavg, so the
         * adapter does no score math.
         */
        private int id,avgscore;
        private String userName,avatars,createtime,commentremark;
        /**
         * May contain null slots for image entries that parsed to null.
         */
        private String[] imageRows;
        /**
         * The five drawable ids built from avgscore. The list draws stars from this array, not
         * from avgscore.
         */
        private int[] isavg;

        public int[] getIsavg() {
            return isavg;
        }

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatars() {
            return avatars;
        }

        public int getAvgscore() {
            return avgscore;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCommentremark() {
            return commentremark;
        }

        public String[] getImageRows() {
            return imageRows;
        }

        public CompanyProfile(int id,String userName,String avatars,int avgscore,String createtime,String commentremark,String[] imageRows, int[] avg){
            this.id=id;
            this.userName=userName;
            this.avatars=avatars;
            this.avgscore=avgscore;
            this.createtime=createtime;
            this.commentremark=commentremark;
            this.imageRows=imageRows;
            this.isavg=avg;
        }
    }


    /**
     * 评价列表
     */
    private class ProfileAdapter extends BaseAdapter{
        private Context mContext;
        private List<CompanyProfile> material;
        private int resourceId;
        private LayoutInflater inflater;
        /**
         * Rebuilt from the tapped comment on each picture tap, then handed to PhotoViewActivity.
         */
        private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
        public ProfileAdapter(Context context, List<CompanyProfile> material, int resource) {
            this.mContext = context;
            // Keeps the list passed in by reference. getData replaces the field list before each
            // load, so an older adapter keeps its own older list.
            this.material = material;
            this.resourceId = resource;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // The row is fetched before the recycle check so the listener below captures this
            // position's comment.
            CompanyProfile company=(CompanyProfile)getItem(position);
            ViewHolder holder;

            // A new row view is inflated only when there is nothing to recycle. Otherwise the
            // holder saved in the tag supplies the child views.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.scoretoppic = (CircleImageView) convertView.findViewById(R.id.score_toppic);
                holder.imecot_rat=(GridView)convertView.findViewById(R.id.imecot_rat);
                holder.cohetitle_tx=(TextView)convertView.findViewById(R.id.pingname_tx);
                holder.coheconter_tx=(TextView)convertView.findViewById(R.id.pingcont_tx);
                holder.cohephone_tx=(TextView)convertView.findViewById(R.id.pingtime_tx);
                holder.indivdual_grid=(GridViewScroll)convertView.findViewById(R.id.indivdual_grid);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }

            // Shows the commenter's avatar, with the head-portrait drawable as placeholder.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(company.getAvatars(),holder.scoretoppic,R.drawable.userhead_portrait);

            holder.cohetitle_tx.setText(company.getUserName());
            holder.coheconter_tx.setText(company.getCommentremark());
            holder.cohephone_tx.setText(company.getCreatetime());
            holder.imecot_rat.setVisibility(View.VISIBLE);
            // A new RathingAdapter is set on each bind because a recycled row may have shown
            // another comment's stars.
            holder.imecot_rat.setAdapter(new RathingAdapter(mContext, company.getIsavg(),R.layout.all_rathing_item));
            // Mode 1 selects the image-loading case in IndivGridAdapter. The grid's count follows
            // the length of the image array.
            holder.indivdual_grid.setAdapter(new IndivGridAdapter(mContext,company.getImageRows(),R.layout.home_push_decoration_companydetails_indivgridimg_item,1));
            // Set on every bind so that a recycled row's listener points at the comment now shown.
            holder.indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    datas = new ArrayList<>();
                    // Builds the full image list of the comment through Utils.getImageFileUrl, so
                    // the viewer can page through all of them starting at the tapped position.
                    for (int i = 0; i < company.getImageRows().length; i++) {
                        PicsItems item = new PicsItems();
                        item.setImg_url(Utils.getImageFileUrl(company.getImageRows()[i]));
                        datas.add(item);
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("title", "评分详情");
                    intent.putExtra("data", bundle);
                    intent.putExtra("img_data", datas);
                    intent.setClass(mContext, PhotoViewActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }
        class ViewHolder{
            CircleImageView scoretoppic;
            GridView imecot_rat;
            TextView cohetitle_tx,cohephone_tx,coheconter_tx;
            GridViewScroll indivdual_grid;
        }
    }


    /**
     * 小图片GridView显示
     */
    private class IndivGridAdapter extends BaseAdapter{
        private Context mContext;
        private String[] pics;
        /**
         * Selects how getView fills a cell. Only 1 has a case.
         */
        private int num;
        private int resourceId;
        private LayoutInflater inflater;

        public IndivGridAdapter(Context context, String[] pics,int resource,int num) {
            this.mContext = context;
            this.pics=pics;
            this.num=num;
            this.resourceId = resource;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null array counts as empty, so a comment without images yields an empty grid.
            if (pics != null) {
                return pics.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return pics[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image;

            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                image = (ImageView) convertView.findViewById(R.id.indiv_img);

                // The holder keeps the ImageView so recycled cells skip findViewById.
                convertView.setTag(new ViewHolder(image));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                image = holder.image;

            }

            // For num 1, a null path shows the placeholder. Otherwise "_thum" is removed from the
            // path, so "a_thum.jpg" loads "a.jpg". Any other num leaves the view unchanged,
            // including a picture from a recycled cell.
            switch (num) {

                case 1:
                    if (pics[position] == null) {
                        image.setImageResource(R.drawable.userhead_portrait);
                        break;
                    }
                    ImagerLoaderUtil.getInstance(mContext).displayMyImage(pics[position].replace("_thum", ""), image, R.drawable.userhead_portrait);
                    break;
            }

            return convertView;
        }

        class ViewHolder {
            ImageView image;

            public ViewHolder(ImageView image) {
                this.image = image;
            }
        }
    }

    /**
     * 公司简介中设计案例列表
     */
    private class DesignCaseAdapter extends BaseAdapter{
        private Activity mContext;
        private List<DesignCase> material;
        private int resourceId;
        private LayoutInflater inflater;

        public DesignCaseAdapter(Activity context, List<DesignCase> material, int resource) {
            // Keeps the list passed in by reference. The row count follows its size.
            this.mContext = context;
            this.material = material;
            this.resourceId = resource;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            DesignCase caseList=(DesignCase)getItem(position);
            ImageView image;
            TextView name,content;

            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                image = (ImageView) convertView.findViewById(R.id.profile_img);
                name=(TextView)convertView.findViewById(R.id.itemcontent);
                content=(TextView)convertView.findViewById(R.id.itemtitlename);
                convertView.setTag(new ViewHolder(image,name,content));
            }else{
                ViewHolder holder=(ViewHolder)convertView.getTag();
                image=holder.handler_img;
                name=holder.title_name;
                content=holder.content_sum;
            }
            // Sizes come from the screen width on every bind. For a width of 1080, 1080 / 1.8
            // gives 600 and 1080 / 3.5 gives 308 after truncation.
            int heights = (int)((double) DynamicView.dynamicWidth(mContext)/1.8);
            int widths = (int)((double) DynamicView.dynamicWidth(mContext)/3.5);
            DynamicView.dynamicSizeRela(heights, widths, image);

            //加载图片
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // Unlike the logo in Bind, these options are built per row and skip the memory cache,
            // so case images are cached only on disk.
            ImageLoader.getInstance().displayImage(caseList.getImg_url(),image,options);
            // The title goes to the view with id itemcontent, and the designer line goes to
            // itemtitlename.
            name.setText(caseList.getTitle());
            // For designer A, type B and style C, this reads "A设计 B/C".
            content.setText(caseList.getDesignerName()+"设计 "+caseList.getTypeName()+"/"+caseList.getStyleName());

            return convertView;
        }


        class ViewHolder{
            ImageView handler_img;
            TextView title_name,content_sum;
            public ViewHolder(ImageView handler_img,TextView title_name,TextView content_sum){
                this.handler_img=handler_img;
                this.title_name=title_name;
                this.content_sum=content_sum;
            }
        }
    }


    /**
     * 公司简介中的设计团队
     */
    private class NerRowsAdapter extends BaseAdapter{
        private Context mContext;
        private List<DesignerRows> material;
        private int resourceId;
        private LayoutInflater inflater;

        public  NerRowsAdapter(Context context, List<DesignerRows> material, int itemLayout) {
            mContext=context;
            this.material=material;
            this.resourceId=itemLayout;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int i) {
            return material.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Fetches the designer for this cell before the holder lookup.
            DesignerRows nerRows=(DesignerRows)getItem(position);
            CircleImageView heandImg;
            TextView name,position1;
            if(view==null){
                view=inflater.inflate(resourceId,null);
                heandImg=(CircleImageView)view.findViewById(R.id.circleprofile_img);
                name=(TextView)view.findViewById(R.id.itemname);
                position1=(TextView)view.findViewById(R.id.itemposition);
                view.setTag(new ViewHolder(heandImg,name,position1));
            }else{
                ViewHolder holde=(ViewHolder)view.getTag();
                heandImg=holde.handler_img;
                name=holde.title_name;
                position1=holde.content_sum;
            }

            // Shows the designer's avatar, with the head-portrait drawable as placeholder.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(nerRows.getAvatars(),heandImg,R.drawable.userhead_portrait);
            // The empty-string prefix turns the value into text before setText.
            name.setText(""+nerRows.getName());
            position1.setText(""+nerRows.getPosition());
            return view;
        }

        class ViewHolder{
            CircleImageView handler_img;
            TextView title_name,content_sum;
            public ViewHolder(CircleImageView Handler_img,TextView name1,TextView content1){
                this.handler_img=Handler_img;
                this.title_name=name1;
                this.content_sum=content1;
            }
        }
    }



    /**
     * 设计案例
     */
    private class DesignCase{
        /**
         * A tap on a case row sends this id to CaseDetailsActivity. The other fields feed the
         * row's image and two text lines.
         */
        private int id;
        private String img_url,title,designerName,styleName,typeName;

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesignerName() {
            return designerName;
        }

        public String getStyleName() {
            return styleName;
        }

        public String getTypeName() {
            return typeName;
        }

        public DesignCase(int id,String img_url,String title,String designerName,String styleName,String typeName){
            this.id=id;
            this.img_url=img_url;
            this.title=title;
            this.designerName=designerName;
            this.styleName=styleName;
            this.typeName=typeName;
        }
    }

    /**
     * 公司简历的设计团队
     */
    private class DesignerRows{
        /**
         * A tap on a grid cell sends this id to DesignerInformationActivity. The cell shows
         * avatars, name and position.
         */
        private int id;
        private String name,nickname,avatars,position;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatars() {
            return avatars;
        }

        public String getPosition() {
            return position;
        }

        public DesignerRows(int id,String name,String nickname,String avatars,String position){
            this.id=id;
            this.name=name;
            this.nickname=nickname;
            this.avatars=avatars;
            this.position=position;
        }
    }

}
