/*
 * Draws a ring chart of counts per category with a four-column legend whose items toggle
 * categories on and off. setData parses a JSON array into list, feeds every entry into the ring
 * and marks all of them visible in signList. The adapter shares list, and reports taps back
 * through click. click then redraws the ring using only the entries whose index is in signList.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.ExplainAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.view.AnnulusStatisticsView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import java.util.ArrayList;

public class CustomerCountFragment extends Fragment implements ExplainAdapter.ItemClickListener{
    private AnnulusStatisticsView annulsView;
    private RecyclerView explainRecyv;
    private ExplainAdapter adapter;

    /**
     * One entry per array element, in array order; the adapter holds this same instance, so it is
     * only cleared and refilled, never replaced.
     */
    private ArrayList<CollectInfo> list=new ArrayList<>();
    /**
     * Indexes into list of the categories currently drawn in the ring; setData resets it to every
     * index.
     */
    private ArrayList<Integer>signList=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.home_customer_count_fragment,null);

        annulsView=(AnnulusStatisticsView) view.findViewById(R.id.annuls_view);
        explainRecyv=(RecyclerView) view.findViewById(R.id.recyv_explain);

        adapter=new ExplainAdapter(getActivity(),list);
        adapter.setClickListener(this);
        explainRecyv.setLayoutManager(new GridLayoutManager(getActivity(),4));
        explainRecyv.addItemDecoration(new RecyvItemDecoration(getActivity(),0,0,2));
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
        annulsView.clearData();
        list.clear();signList.clear();
        if (array!=null)
            try {
                for (int i=0;i<array.size();i++){
                    JSONObject object=array.getJSONObject(i);
                    String title=object.getString("name");
                    String colorStr=object.getString("backColor");
                    // A non-integer "totalCount" throws and ends the loop early: entries before it
                    // stay in the ring and in list, but signList is not filled and the adapter is
                    // not notified.
                    int cont=Integer.parseInt(object.getString("totalCount"));

                    annulsView.addData(title,colorStr,cont);

                    CollectInfo info=new CollectInfo();
                    // countString carries the colour string here, and click passes it back to the
                    // ring as the colour.
                    info.name=title;info.count=cont;info.countString=colorStr;
                    list.add(info);
                }

                for (int i=0;i<list.size();i++)signList.add(i);
                annulsView.invalidate();
                adapter.notifyDataSetChanged();
            }catch (Exception e){}
    }

    @Override
    public void click(int position, boolean isEmpty) {
        annulsView.clearData();
        // Integer.valueOf makes this remove(Object), removing the index value rather than the
        // element at that position. For example, with signList [0,1,2], click(1,true) leaves
        // [0,2].
        if (isEmpty) signList.remove(Integer.valueOf(position));
        else signList.add(position);

        // Walking list instead of signList keeps the ring in original order no matter the toggle
        // order: [0,2,1] still draws entries 0, 1, 2.
        for (int i=0;i<list.size();i++){
            if (signList.contains(i)){
                CollectInfo iteminfo=list.get(i);
                annulsView.addData(iteminfo.name,iteminfo.countString,iteminfo.count);
            }
        }
        annulsView.invalidate();
    }

    public CustomerCountFragment(){

    }
}
