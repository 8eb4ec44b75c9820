/*
 * Builds a customer-source report screen with two pagers, both filled by getData from generated
 * sample values rather than from the response. The upper pager shows indicator cards, up to eight
 * per DataIndexFragment page, with a row of dots marking the current page. The lower pager holds
 * one DataChartFragment per top tab, and the tab strip above it scrolls to keep the selected tab
 * visible. With dataId 0 the data is built in onCreate; other ids build it in executeLoad. The
 * cached view and the lists stay in fields, so onCreate clears the indicator list and fragments
 * before they are filled again.
 */
package com.mobile.cloudcubic.home.report_form.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.report_form.business.CustomerSourceDetailsActivity;
import com.mobile.cloudcubic.home.report_form.entity.DataIndex;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceChart;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceTreeBar;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.AutoHeightViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CustomerSourceFragment extends SingleBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Read from the "dataId" argument set by newInstance; it picks how many sample indicators are
     * made and whether data loads in onCreate (0) or in executeLoad (any other value).
     */
    private int dataId;
    private View view;
    private Activity mContext;
    private AppFragmentAdapter mFragmentAdapter;
    private AppFragmentAdapter mIndexFragmentAdapter;
    private LinearLayout mLinearLayout, horizonLinear, customerDetailsLinear;//做导航点的线性布局
    private ViewPager mIndexPager;
    private AutoHeightViewPager mPager;
    private HorizontalScrollView horizonScroll;
    private TextView customerDetailsTx;

    private int currentDataIndex;//当前数据指标页
    private int screenWidth, currentIndex;//screenWidth当前屏幕分辨率
    /**
     * One DataIndexFragment per indicator page; cleared in onCreate so a reused view is not given
     * duplicate pages.
     */
    private List<Fragment> reportFragments = new ArrayList<>();
    private List<DataIndex> mList = new ArrayList<>();
    private List<String> toplist = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Divisor for the tab width: each tab is screenWidth / 4.1 pixels wide. Inside getData a local
     * int with the same name hides this field.
     */
    private double index = 4.1;
    /**
     * Shared by every chart page and also sent to the details screen.
     */
    private List<DataSourceTreeBar> mTreeBarList = new ArrayList<>();
    /**
     * Every tab TextView gets this same id, so onClick tells tabs apart by their Integer tag, not
     * by id.
     */
    final int tvId = 100000003;
    /**
     * offset is the horizontal scroll that onPageSelected has asked the tab strip for so far. It
     * is compared with tab edges to decide how far to scroll.
     */
    private int offset = 0, scrollViewWidth = 0;

    @Override
    protected void executeLoad() {
        // Non-zero ids load here; dataId 0 has already loaded in onCreate, so this check keeps it
        // from loading twice.
        if (dataId != 0) {
            getData();
        }
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read on every call, so dataId stays in line with the one newInstance
        // stored.
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataId = bundle.getInt("dataId");
        }
        reportFragments.clear();
        mList.clear();
        mIndexPager = null;
        mContext = getActivity();
        // A view kept from an earlier call is detached from its old parent before it is returned,
        // because a view can have only one parent. The index pager is looked up again, since it
        // was set to null above.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            mIndexPager = (ViewPager) view.findViewById(R.id.vp_report);
        } else {
            view = inflater.inflate(R.layout.home_report_from_business_fragment_customersource_fragment, container, false);
            initView(view);
        }
        // Only dataId 0 fills the pagers here; the other ids wait for executeLoad.
        if (dataId == 0) {
            getData();
        }
        return view;
    }

    private void initView(View view) {
        mIndexPager = (ViewPager) view.findViewById(R.id.vp_report);
        // Moves the enabled dot from the old page to the new one. It needs the dots from
        // getPointData, which only exist when there is more than one page.
        mIndexPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mLinearLayout.getChildAt(currentDataIndex).setEnabled(false);
                mLinearLayout.getChildAt(position).setEnabled(true);
                currentDataIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mLinearLayout = (LinearLayout) view.findViewById(R.id.main_linear);
        horizonLinear = (LinearLayout) view.findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) view.findViewById(R.id.home_toptab_scroll);
        mPager = (AutoHeightViewPager) view.findViewById(R.id.vp_type);
        customerDetailsLinear = (LinearLayout) view.findViewById(R.id.customer_details_linear);
        customerDetailsLinear.setOnClickListener(this);
        customerDetailsTx = (TextView) view.findViewById(R.id.customer_details_tx);
    }

    @Override
    public void onSuccess(String json, int id) {
        // The loading dialog is hidden before the request id is checked, so it closes for any id.
        setLoadingDiaLog(false);
        switch (id) {
            case 357:
                getDateList(json);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    private void getDateList(String json) {
        JSONObject mJsonObject = Utils.jsonIsTrue(json);
        // Any status other than 200 shows the server's "msg" in an alert and stops before "data"
        // is parsed.
        if (mJsonObject.getIntValue("status") != 200) {
            DialogBox.alert(mContext, mJsonObject.getString("msg"));
            return;
        }
        JSONObject object = JSON.parseObject(JSON.parseObject(json).getString("data"));
        if (object == null) return;
        JSONArray array = JSON.parseArray(object.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject data = array.getJSONObject(i);
                CostStructure mOther = new CostStructure();
                mOther.id = data.getIntValue("id");
                mOther.name = data.getString("stockName");
                // The response's isEx flag picks which of the two label strings each row gets.
                if (object.getIntValue("isEx") == 1) {
                    mOther.hirePurchase = "余额：";//总额：  余额：
                } else {
                    mOther.hirePurchase = "总额：";//总额：  余额：
                }
                mOther.money = "￥" + data.getString("totalRGLimit");
                mOther.quota = "￥" + data.getString("rgLimit");
                mOther.changeLimit = "￥" + data.getString("changeLimit");
                mOther.balance = "￥" + data.getString("balance");
                mOther.usePrice = "￥" + data.getString("usePrice");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_details_linear://客户来源详情
                // The tree-bar list and the indicator list go to the details screen as
                // Serializable extras, so their elements must be serializable too.
                startActivity(new Intent(getContext(), CustomerSourceDetailsActivity.class).putExtra("title", "客户来源详情").putExtra("mTreeBarList", (Serializable) mTreeBarList).putExtra("mList", (Serializable) mList));
                break;
            // A tab was tapped: its tag, set to its position in initTabLineWidth, selects the
            // matching chart page.
            case tvId:
                Integer integer = (Integer) view.getTag();
                mPager.setCurrentItem(integer);
                break;
        }
    }

    private void getData() {
        String[] demoArrays = new String[]{"电话名单", "自主开发", "上门客户", "网络推广", "客户介绍", "百度客户", "外联推荐", "展会营销", "400客户"
                , "齐家网", "土巴兔", "酷家乐", "一起装修网", "土拨鼠", "爱空间", "尚层装饰"};
        String[] demoColor = new String[]{"#1F79FF", "#f6564d", "#f28c29", "#07beab", "#386fa8", "#7b87b7", "#1F79FF", "#f6564d", "#f28c29",
                "#07beab", "#386fa8", "#7b87b7"};
        // dataId sets the sample size: 0 gives 9 indicators, 1 gives 3, 2 gives 1, 3 gives 7, and
        // any other value gives 50.
        int demoLength = 0;
        if (dataId == 0) {
            demoLength = 9;
        } else if (dataId == 1) {
            demoLength = 3;
        } else if (dataId == 2) {
            demoLength = 1;
        } else if (dataId == 3) {
            demoLength = 7;
        } else {
            demoLength = 50;
        }
        for (int i = 0; i < demoLength; i++) {
            DataIndex dataIndex = new DataIndex();
            dataIndex.id = i;
            // Only the first 16 indicators take a name from demoArrays; later ones, which only the
            // 50-item case reaches, share one fixed name.
            if (i < 16) {
                dataIndex.name = demoArrays[i];
            } else {
                dataIndex.name = "总来源";
            }
            dataIndex.countStr = "518";
            dataIndex.proportionStr = "较上一个周期月环比11%";
            mList.add(dataIndex);
        }
        int index = 0;
        int size = 0;
        // Pages hold eight indicators each; index is the count on a partial last page. For 9
        // items, 9 % 8 = 1, so index = 1 and size = (9 - 1) / 8 + 1 = 2. For 3 items, index = 3
        // and size = 1.
        if (mList.size() % 8 == 0) {
            size = mList.size() / 8;
        } else { //不能被8整除
            index = mList.size() % 8;
            size = ((mList.size() - mList.size() % 8) / 8) + 1;
        }
        // A single partial page (under eight items) is sized to its rows of two cards: 3 items
        // give ceil(3 / 2) = 2 rows, so 2 × 110dp + 93dp + 5dp. Every other case uses four rows,
        // the height of a full page of eight.
        if (size == 1 && index > 0) {
            double demoSize = index;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIndexPager.getLayoutParams();
            params.height = Utils.dp2px(getContext(), 110) * (int) Math.ceil((demoSize + 0.0) / 2) + Utils.dp2px(getContext(), 93) + Utils.dp2px(getContext(), 5);
            mIndexPager.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIndexPager.getLayoutParams();
            params.height = Utils.dp2px(getContext(), 110) * 4 + Utils.dp2px(getContext(), 93);
            mIndexPager.setLayoutParams(params);
        }
        for (int j = 0; j < size; j++) {
            List<DataIndex> demoDataIndices = new ArrayList<>();
            // Reached only with fewer than eight items, so all of mList fits on the one page.
            // Otherwise page j takes items j*8 up to (j+1)*8 - 1, stopping at the end of the list.
            if (index > 0 && size == 1) { //只有1页前面不满8个
                for (int t = 0; t < mList.size(); t++) {
                    demoDataIndices.add(mList.get(t));
                }
            } else {
                //每页最多8个
                for (int t = j * 8; t < mList.size() && t < (j + 1) * 8; t++) {
                    demoDataIndices.add(mList.get(t));
                }
            }
            reportFragments.add(DataIndexFragment.newInstance(demoDataIndices));
        }
        mIndexFragmentAdapter = new AppFragmentAdapter(getChildFragmentManager(), reportFragments);
        mIndexPager.setAdapter(mIndexFragmentAdapter);
        mIndexPager.setCurrentItem(0);
        // The offscreen limit equals the page count, so every indicator page stays built while the
        // user swipes.
        mIndexPager.setOffscreenPageLimit(reportFragments.size());
        // Dots appear only with two or more pages; the first is enabled to match page 0.
        if (size > 1) {//显示几个小白点
            mLinearLayout.setVisibility(View.VISIBLE);
            getPointData(size);
            mLinearLayout.getChildAt(0).setEnabled(true);
        } else {
            mLinearLayout.setVisibility(View.GONE);
        }
        // Adds the three tab labels in order, one per chart page.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                toplist.add("整体分析");
            } else if (i == 1) {
                toplist.add("按客户来源");
            } else {
                toplist.add("按业务类型");
            }
        }
        int rectWidth = Utils.dp2px(getContext(), 230);
        int rectHeight = Utils.dp2px(getContext(), 143);
        List<DataSourceChart> mDataList = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < demoLength; i++) {
            DataSourceChart dataSourceChart = new DataSourceChart();
            dataSourceChart.id = i;
            if (i < 16) {
                dataSourceChart.name = demoArrays[i];
                dataSourceChart.name1 = demoArrays[i] + i;
            } else {
                dataSourceChart.name = "电话名单";
                dataSourceChart.name1 = "电话名单" + i;
            }
            // Gives a value from 50 to 59, so each bar pair splits about 2 × rectHeight. With
            // rectHeight 429 and 55: one height is 429 × 55 / 100 = 235, the other is 429 + 45 ×
            // 429 / 100 = 622. Every third item (i % 3 == 1) swaps which field gets the short
            // value.
            int randomInt = random.nextInt(10) + 50;
            dataSourceChart.width = rectWidth;
            dataSourceChart.width1 = rectWidth;
            if (i % 3 == 1) {
                dataSourceChart.height = rectHeight * randomInt / 100;
                dataSourceChart.height1 = rectHeight + (100 - randomInt) * rectHeight / 100;
            } else {
                dataSourceChart.height1 = rectHeight * randomInt / 100;
                dataSourceChart.height = rectHeight + (100 - randomInt) * rectHeight / 100;
            }
            // The colour string is built by putting a two-digit number in front of "386fa8". For i
            // = 1, color is "#92386fa8" and color1 is "#90386fa8". Item 0 keeps the plain
            // six-digit colour and "#97386fa8" for color1.
            if (i > 0) {
                dataSourceChart.color = "#" + (95 - (i + 2)) + "386fa8";
                dataSourceChart.color1 = "#" + (95 - (i + 4)) + "386fa8";
            } else {
                dataSourceChart.color = "#386fa8";
                dataSourceChart.color1 = "#" + (99 - (i + 2)) + "386fa8";
            }
            mDataList.add(dataSourceChart);
        }
        // Ten tree bars are made, each taking the name and colour at the same position in the
        // sample arrays, with a random percentage and count below 100.
        for (int i = 0; i < 10; i++) {
            DataSourceTreeBar dataSourceTreeBar = new DataSourceTreeBar();
            dataSourceTreeBar.id = i;
            if (i < 16) {
                dataSourceTreeBar.name = demoArrays[i];
            } else {
                dataSourceTreeBar.name = "电话名单";
            }
            dataSourceTreeBar.color = demoColor[i];
            dataSourceTreeBar.proportionStr = random.nextInt(100) + "%";
            dataSourceTreeBar.barCount = random.nextInt(100);
            mTreeBarList.add(dataSourceTreeBar);
        }

        // The tabs must exist before the chart pager's listener can look them up by position in
        // onPageSelected.
        initTabLineWidth(toplist.size());

        // Each tab gets its own DataChartFragment, but all of them receive the same two lists.
        for (int k = 0; k < toplist.size(); k++) {
            DataChartFragment dataChartFragment = DataChartFragment.newInstance(mDataList, mTreeBarList);
            mFragmentList.add(dataChartFragment);
        }
        mFragmentAdapter = new AppFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        mPager.setOffscreenPageLimit(toplist.size());//设置缓存个数
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(final int position) {
        // Asks the auto-height pager to measure again for the newly shown page.
        mPager.requestLayout();
        scrollViewWidth = horizonScroll.getWidth();
        TextView tabText = (TextView) horizonLinear.getChildAt(position);
        int newScrollX = tabText.getLeft();
        int newScrollW = tabText.getRight();
        // If the tab's right edge is past the visible window (offset to offset + width), the strip
        // scrolls right by the gap. With width 1000, offset 0 and right edge 1200, it scrolls 200
        // and offset becomes 200.
        if (scrollViewWidth + offset < newScrollW) {
            horizonScroll.smoothScrollBy(newScrollW - (scrollViewWidth + offset), 0);
            offset += newScrollW - (scrollViewWidth + offset);
        }
        // If the tab's left edge is left of the window, the strip scrolls back so the window
        // starts at that edge, and offset becomes newScrollX.
        if (offset > newScrollX) {
            horizonScroll.smoothScrollBy(newScrollX - offset, 0);
            offset += newScrollX - offset;
        }
        // Every tab is set to grey first, then the selected one is coloured, so exactly one tab
        // stands out.
        resetTextView();//还原颜色
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.purpose_important_color_212121));
        currentIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds one clickable TextView per label. The first starts in the selected colour and the
     * rest in grey; each is 40dp high and screenWidth / 4.1 wide, so about four tabs fill the
     * screen width.
     */
    private void initTabLineWidth(int demoLengthIndex) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        for (int i = 0; i < demoLengthIndex; i++) {
            TextView tabText = new TextView(getActivity());
            tabText.setId(tvId);
            tabText.setPadding(0, ViewUtils.dip2px(getActivity(), 10), 0, ViewUtils.dip2px(getActivity(), 10));
            if (i == 0) {
                tabText.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                tabText.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }
            tabText.setText(toplist.get(i));
            tabText.setTextSize(14);
            tabText.setBackgroundColor(getResources().getColor(R.color.white));
            tabText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((double) screenWidth / index), ViewUtils.dip2px(getActivity(), 40));
            tabText.setLayoutParams(params);
            tabText.setTag(i);
            tabText.setOnClickListener(this);
            horizonLinear.addView(tabText);
        }
    }

    //修改字体颜色
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    //显示几个导航点
    private void getPointData(int count) {
        // Each dot is 21×21 pixels, with a 15-pixel gap before every dot after the first. All
        // start disabled, and the caller enables the dot for the current page.
        for (int i = 0; i < count; i++) {
            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.report_customer_point);
            view.setEnabled(false);//默认变成灰色小白点
            //设置dot的布局
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(21, 21);
            if (i != 0) {
                mLayoutParams.leftMargin = 15;

            }
            mLinearLayout.addView(view, mLayoutParams);
        }

    }

    /**
     * The id passes through the arguments Bundle, so onCreate reads it back with getArguments.
     */
    public static CustomerSourceFragment newInstance(int dataId) {
        Bundle args = new Bundle();
        args.putInt("dataId", dataId);
        CustomerSourceFragment fragment = new CustomerSourceFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
