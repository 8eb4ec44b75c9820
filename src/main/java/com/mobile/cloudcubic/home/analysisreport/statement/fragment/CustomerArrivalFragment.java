/*
 * Shows a bar chart with a caption, filled from a JSON array string and an int type passed as
 * fragment arguments. onCreateView finds the views, reads the arguments, hands the parsed array to
 * setData and then sets the caption from the type. setData turns each object's "filedName" and
 * "Rate" strings into one bar, and can be called again later to replace the bars.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.view.HistogramView;

public class CustomerArrivalFragment extends Fragment {
    private TextView explainTv;
    private HistogramView histogramView;
    public final int ARRIVAL=1;//到店率
    public final int PERCENTAGE=2;//占比

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.home_customer_arrrival_fragment,null);
        histogramView=(HistogramView) view.findViewById(R.id.hist_view);
        explainTv=(TextView)view.findViewById(R.id.tv_explain);

        // If the arguments are missing or a lookup throws, these defaults stay: type 0 and an
        // empty string, so no bars are added and the caption is left as the layout set it.
        int type=0;
        String arrays="";
        try {
            type=getArguments().getInt("type");
            arrays=getArguments().getString("arrays");
        }catch (Exception e){}

        // The views must already be found above, because setData writes straight into
        // histogramView; a null or empty string skips parsing entirely.
        if (!TextUtils.isEmpty(arrays))this.setData(JSON.parseArray(arrays),type);

        switch (type){
            case ARRIVAL://到店率
                explainTv.setText("到店率");
                break;
            case PERCENTAGE://占比
                explainTv.setText("客户占比");
                break;
        }
        return view;
    }

    /**
     * 重新设置数据
     */
    public void setData(JSONArray array,int type){
        // Clearing first makes every call a full replacement rather than an append.
        histogramView.clearData();
        if (array!=null)
            try {
                for (int i=0;i<array.size();i++){
                    JSONObject object=array.getJSONObject(i);
                    // Both known types read the same two keys, so the type only decides whether
                    // bars are added at all; any other type adds none. If an element throws, the
                    // bars already added before it stay.
                    switch (type){
                        case ARRIVAL://到店率
                            String data=object.getString("Rate");
                            String title=object.getString("filedName");
                            histogramView.addData(title,data);
                            break;
                        case PERCENTAGE://占比
                            data=object.getString("Rate");
                            title=object.getString("filedName");
                            histogramView.addData(title,data);
                            break;

                    }
                }
            }catch (Exception e){}
    }
}
