/*
 * Draws a two-series line chart with a horizontal legend from a JSON array holding two inner
 * arrays. setData reads element 0 into abandonList and element 1 into signList, one CollectInfo
 * per point with its name, truncated rate, raw rate string and projectType. The first point of
 * each series also supplies a legend entry, labelled by projectType (5 or 4) and coloured by
 * "lineColor". The chart is fed only when both series have the same length, pairing points by
 * index and taking the x labels from the second series.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.ExplainAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.view.LineChartView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import java.util.ArrayList;

public class CustomerSignFragment extends Fragment {
    private LineChartView lineChartView;//画图
    private RecyclerView explainRecyv;//说明
    private ExplainAdapter adapter;

    /*
    * 折线的说明*/
    private ArrayList<CollectInfo> explainList=new ArrayList<>();
    /*签率*/
    private ArrayList<CollectInfo>signList=new ArrayList<>();
    /*弃单率*/
    private ArrayList<CollectInfo>abandonList=new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.home_customer_sign_fragment,null);
        lineChartView=(LineChartView) view.findViewById(R.id.line_chart_view);
        explainRecyv=(RecyclerView) view.findViewById(R.id.recyv_explain);

        // The adapter holds explainList itself, so setData refills that list in place.
        adapter=new ExplainAdapter(getActivity(),explainList);
        explainRecyv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        explainRecyv.addItemDecoration(new RecyvItemDecoration(getActivity(),14,14,8));
        explainRecyv.setAdapter(adapter);

        String arrays="";
        try {
            arrays=getArguments().getString("arrays");
        }catch (Exception e){}
        if (!TextUtils.isEmpty(arrays)){
            this.setData(JSON.parseArray(arrays));
        }
        return view;
    }

    /**
     * 重新设置数据
     * */
    public void setData(JSONArray array){
        // Resetting the chart and all three lists up front means a call that fails or returns
        // early leaves an empty chart, not a mix of old and new data.
        lineChartView.clearData();
        explainList.clear();abandonList.clear();signList.clear();

        if (array!=null)
            try {
                for (int i=0;i<array.size();i++){
                    // Only indexes 0 and 1 are used; any further inner arrays are read and
                    // ignored.
                    JSONArray data=array.getJSONArray(i);

                    if (i==0){//第一项
                        if (data!=null){
                            for (int j=0;j<data.size();j++){
                                JSONObject object=data.getJSONObject(j);
                                String strTime=object.getString("name");
                                /*目前用的向下取值*/
                                CollectInfo info=new CollectInfo();
                                info.name=strTime;
                                String floa=object.getString("rate");
                                // The cast truncates toward zero, so "37.8" gives 37; the
                                // untruncated string is kept in floatCountStr and that is what the
                                // chart receives.
                                info.count=(int)Float.parseFloat(floa);
                                info.floatCountStr=floa;
                                int type=object.getIntValue("projectType");
                                info.projectType=type;
                                abandonList.add(info);
                                if (explainList.size()==0){
                                    CollectInfo nameinfo=new CollectInfo();
                                    nameinfo.count=info.count;
                                    // A projectType other than 5 or 4 leaves the legend name
                                    // unset.
                                    switch (info.projectType){
                                        case 5://签单率
                                            nameinfo.name="签单率";
                                            break;
                                        case 4://弃单率
                                            nameinfo.name="弃单率";
                                            break;
                                    }
                                    nameinfo.countString=object.getString("lineColor");
                                    explainList.add(nameinfo);
                                }
                            }
                        }
                    }else if (i==1){//第二项
                        if (data!=null)
                            for (int j=0;j<data.size();j++){
                                JSONObject object=data.getJSONObject(j);
                                String strTime=object.getString("name");
                                CollectInfo info=new CollectInfo();
                                info.name=strTime;

                                String floa=object.getString("rate");
                                info.count=(int)Float.parseFloat(floa);

                                int type=object.getIntValue("projectType");
                                info.projectType=type;
                                info.floatCountStr=floa;

                                signList.add(info);
                                // The size check is below 2 rather than equal to 1, so if the
                                // first series was empty the first two points here both become
                                // legend entries.
                                if (explainList.size()<2){
                                    CollectInfo nameinfo=new CollectInfo();
                                    nameinfo.count=info.count;
                                    switch (info.projectType){
                                        case 5://签单率
                                            nameinfo.name="签单率";
                                            break;
                                        case 4://弃单率
                                            nameinfo.name="弃单率";
                                            break;
                                    }
                                    nameinfo.countString=object.getString("lineColor");
                                    explainList.add(nameinfo);
                                }
                            }
                    }
                }
                // The legend is refreshed before the length check, so it updates even when the
                // chart is left empty.
                adapter.notifyDataSetChanged();
                // Points are paired by index below, so unequal lengths would run past the end of
                // the shorter list; the chart stays cleared instead.
                if (abandonList.size()!=signList.size())
                    return;//防闪退

                // Titles need two legend entries; with fewer the chart keeps whatever title it
                // had.
                if (explainList.size()>1)
                lineChartView.setTitle(explainList.get(0).name+": ",explainList.get(1).name+": ");

                for (int i=0;i<signList.size();i++){
                    CollectInfo info=signList.get(i);
                    CollectInfo infoB=abandonList.get(i);
                    // Each call passes the second series' point name, then the first series'
                    // value, then the second series' value.
                    lineChartView.add(info.name,infoB.floatCountStr,info.floatCountStr);
                }
            }catch (Exception e){}
    }

    public CustomerSignFragment(){

    }
}
