/*
 * Shows five charts for customer-source data: a relationship diagram, a ring chart, a funnel, a
 * line chart and a column chart. newInstance stores the chart list and the tree-bar list in the
 * arguments, onCreate reads them back, and initView gives each chart its title and list. The
 * diagram uses the chart list and the other four use the tree-bar list. The line and column charts
 * also get the same five labels with on/off flags, and the column chart is released in
 * onDestroyView.
 */
package com.mobile.cloudcubic.home.report_form.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.report_form.business.widget.AnnularShapeView;
import com.mobile.cloudcubic.home.report_form.business.widget.ColumnarShapeView;
import com.mobile.cloudcubic.home.report_form.business.widget.DiagramShapeView;
import com.mobile.cloudcubic.home.report_form.business.widget.FunnelShapeView;
import com.mobile.cloudcubic.home.report_form.business.widget.LineCurveShapeView;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceChart;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceTreeBar;
import com.mobile.cloudcubic.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataChartFragment extends SingleBaseFragment implements View.OnClickListener {
    /**
     * Replaced by the "mList" argument in onCreate; stays an empty list when there are no
     * arguments.
     */
    private List<DataSourceChart> mList = new ArrayList<>();
    private DiagramShapeView dShapeView; //关系图
    private AnnularShapeView aShapeView;//环状图
    private LineCurveShapeView lShapeView;//曲线图
    private FunnelShapeView fShapeView;//漏斗图
    private ColumnarShapeView cShapeView;//柱状图
    private List<DataSourceTreeBar> mTreeBarList = new ArrayList<>();

    @Override
    protected void executeLoad() {
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_report_from_business_fragment_customersource_item_chart_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The casts depend on newInstance having stored these keys as Serializable lists of
            // the matching types.
            mList = (List<DataSourceChart>) bundle.getSerializable("mList");
            mTreeBarList = (List<DataSourceTreeBar>) bundle.getSerializable("mTreeBarList");
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        dShapeView = (DiagramShapeView) view.findViewById(R.id.d_shape_view); //关系图
        dShapeView.setTitleName("客户来源分布关系图");
        dShapeView.setList(mList);
        aShapeView = (AnnularShapeView) view.findViewById(R.id.a_shape_view); //环状图
        aShapeView.setTitleName("新增录入客户类型分布");
        aShapeView.setList(mTreeBarList);
        fShapeView = (FunnelShapeView) view.findViewById(R.id.f_shape_view); //漏斗图
        fShapeView.setTitleName("新增转入客户漏斗图");
        fShapeView.setList(mTreeBarList);
        lShapeView = (LineCurveShapeView) view.findViewById(R.id.l_shape_view); //曲线图
        lShapeView.setTitleName("客户与业务对比时间趋势");
        lShapeView.setList(mTreeBarList);
        String[] screen = new String[]{"到店数", "电话名单", "对比", "上门客户", "签单金额"};
        // Each flag pairs with the label at the same position: the first three labels are marked 1
        // and the last two 0.
        lShapeView.setScreen(screen, new Integer[]{1, 1, 1,
                0, 0});
        cShapeView = (ColumnarShapeView) view.findViewById(R.id.c_shape_view); //柱状图
        cShapeView.setTitleName("客户来源分布排行Top10", "来源数(个)");
        cShapeView.setList(mTreeBarList);
        cShapeView.setScreen(new String[]{"到店数", "电话名单", "对比", "上门客户", "签单金额"}, new Integer[]{1, 1, 1,
                0, 0});
    }

    @Override
    public void onSuccess(String json, int id) {
        setLoadingDiaLog(false);
        switch (id) {
            // Only request id 357 is handled; other ids just close the loading dialog.
            case 357:
                getDateList(json);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
    }

    private void getDateList(String json) {
        Utils.jsonIsTrue(json);
        JSONObject object = JSON.parseObject(JSON.parseObject(json).getString("data"));
        if (object == null) return;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cShapeView.onRemove();
    }

    //传参fragment
    public static DataChartFragment newInstance(List<DataSourceChart> mDataList, List<DataSourceTreeBar> mTreeBarList) {
        Bundle args = new Bundle();
        args.putSerializable("mList", (Serializable) mDataList);
        args.putSerializable("mTreeBarList", (Serializable) mTreeBarList);
        DataChartFragment fragment = new DataChartFragment();
        fragment.setArguments(args);
        return fragment;

    }
}
