/*
 * Lets the user pick a province, city and district through three chained list dialogs built from
 * an address-list JSON result. showDayDialog takes data.rows as the provinces and shows the first
 * dialog. Choosing a province opens a city dialog built from its chilRows, and choosing a city
 * opens a district dialog the same way. Choosing a district passes the three names to the
 * SelectPCAI callback. Only the first dialog is kept in the dialog field; the city and district
 * dialogs are built and shown inline.
 */
package com.mobile.cloudcubic.home.customer.addcustom.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 省/市/区 三级联动选择（数据来自 publicHandler.ashx?action=addresslist：
 * data.rows[省{name, chilRows[市{name, chilRows[区{name}]}]}]）
 */
public class PCA3LevelLinkageUtils {
    public AlertDialog dialog;
    private Activity mContext;
    private SelectPCAI mSelect;

    public interface SelectPCAI {
        void selectPCA(String pro, String city, String area);
    }

    /**
     * Returns this so the caller can keep the instance. The callback fires only after all three
     * choices, and nothing is reported if a dialog is dismissed midway.
     */
    public PCA3LevelLinkageUtils showDayDialog(Activity context, SelectPCAI select, String result) {
        mContext = context;
        mSelect = select;
        JSONObject data = Utils.jsonIsTrue(result).getJSONObject("data");
        // A missing data object gives an empty province list and so an empty first dialog.
        final JSONArray provinces = data == null ? new JSONArray() : data.getJSONArray("rows");
        dialog = new AlertDialog.Builder(context).setTitle("选择省份").setItems(names(provinces), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // pro and city are captured as finals so the innermost listener can report all
                // three names.
                final JSONObject pro = provinces.getJSONObject(which);
                final JSONArray cities = children(pro);
                new AlertDialog.Builder(mContext).setTitle("选择城市").setItems(names(cities), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        final JSONObject city = cities.getJSONObject(w);
                        final JSONArray areas = children(city);
                        new AlertDialog.Builder(mContext).setTitle("选择区县").setItems(names(areas), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int a) {
                                mSelect.selectPCA(pro.getString("name"), city.getString("name"), areas.getJSONObject(a).getString("name"));
                            }
                        }).show();
                    }
                }).show();
            }
        }).create();
        dialog.show();
        return this;
    }

    /**
     * Treats a missing chilRows as empty, so a province without cities shows an empty city dialog.
     */
    private static JSONArray children(JSONObject obj) {
        JSONArray array = obj.getJSONArray("chilRows");
        return array == null ? new JSONArray() : array;
    }

    /**
     * Maps each row to its name in order, so a dialog's item index equals the row index used in
     * the click handlers; for example, tapping item 2 reads provinces.getJSONObject(2).
     */
    private static String[] names(JSONArray array) {
        String[] names = new String[array.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = array.getJSONObject(i).getString("name");
        }
        return names;
    }
}
