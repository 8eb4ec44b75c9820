/*
 * Helpers for a contract's custom fields. They parse server JSON labels into CustomAttrs, decide
 * which fields take typed input and which icon each field shows, and check required fields against
 * text typed into a RecyclerViewRelease. They also turn the fields back into a JSONArray, writing
 * each field's text into "remark". The field type integer drives both input handling and icon
 * choice, and types 1, 2 and 9 count as text input. _submit copies typed text into each entry's
 * inputStr, which getDefineCustomerArray then writes into remark. Single-choice and multi-choice
 * taps are handed to ContractCustomerOperation.
 */
package com.mobile.cloudcubic.home.design.details.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.design.details.adapter.ContractDefinedAddAdapter;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.ArrayList;
import java.util.List;

public class ContractCustomerData {

    /**
     * 获取自定义列表
     *
     * @param contracData
     * @param mInfoList
     */
    public static void getBaseData(JSONObject contracData, List<CustomAttrs> mInfoList) {
        // "labels" holds a JSON string, and the list is left unchanged when parsing yields null.
        JSONArray customArray = JSON.parseArray(contracData.getString("labels"));
        if (customArray != null) {
            for (int i = 0; i < customArray.size(); i++) {
                // Each element is parsed again from its string form, and null results are skipped.
                JSONObject object = JSON.parseObject(customArray.get(i).toString());
                if (object != null) {
                    CustomAttrs attrs = new CustomAttrs();
                    attrs.id = object.getIntValue("id");
                    attrs.name = object.getString("title");
                    attrs.inputHint = object.getString("defaultContent");
                    attrs.type = object.getIntValue("type");
                    // isinput becomes 1 for types 1, 2 and 9, and keeps the raw type for any other
                    // value.
                    attrs.isinput = getType(object.getIntValue("type"));
                    attrs.auIcon = getDefineTypeIcon(attrs.type, attrs.keyId);
                    // auStr and inputStr start empty. inputStr is then overwritten by "remark"
                    // further down, so it ends up holding the text the server saved.
                    attrs.auStr = "";
                    attrs.inputStr = "";
                    attrs.isRequired = object.getIntValue("checkNull");
                    attrs.ishide = object.getIntValue("status");
                    attrs.number = object.getIntValue("number");
                    attrs.customLabelDataID = object.getIntValue("customLabelDataID");
                    attrs.choiseId = object.getIntValue("customLableItemInfo");
                    attrs.choiseIdStr = object.getString("muliteItemID");
                    attrs.inputStr = object.getString("remark");

                    // childList is always non-null. It stays empty when "childRows" is missing or
                    // empty.
                    attrs.childList = new ArrayList<>();
                    JSONArray _childRows = object.getJSONArray("childRows");
                    if (_childRows != null && _childRows.size() > 0) {
                        for (int j = 0; j < _childRows.size(); j++) {
                            JSONObject childRow = _childRows.getJSONObject(j);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = childRow.getIntValue("id");
                            bean.checkStatus = childRow.getIntValue("isCheck"); //是否选中
                            bean.remark = childRow.getString("remark"); //填写内容
                            bean.code = childRow.getString("code");
                            bean.labelData = childRow.getString("selectCustomLabelData");
                            attrs.childList.add(bean);
                        }
                    }
                    mInfoList.add(attrs);
                }
            }
        }
    }

    /**
     * 自定义单选，多选点击
     *
     * @param type       自定义类型
     * @param keyId      自定义的ID
     * @param mList      自定义列表数据
     * @param mAdapter   自定义列表适配器
     * @param position   点击的位置
     * @param mContext   上下文对象
     */

    public static void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> mList,
                                           final ContractDefinedAddAdapter mAdapter, int position, Context mContext) {
        ContractCustomerOperation.getDefineTypeIntent(type, mList, mAdapter, mContext, position);
    }

    /**
     * 将已选择的自定义填入数据
     *
     * @param mInfoList
     * @return
     */

    public static JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList) {
        JSONArray customArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs attrs = mInfoList.get(i);
            // Entries with a positive keyId are skipped, so only entries with keyId 0 or below are
            // serialized.
            if (attrs.keyId > 0) {
                continue;
            }
            JSONObject object = new JSONObject();
            object.put("ID", attrs.customLabelDataID);
            object.put("number", attrs.number);
            object.put("type", attrs.type);
            object.put("title", attrs.name);
            object.put("customLableInfo", attrs.id);
            object.put("customLableItemInfo", attrs.choiseId);
            // For types 1, 2, 8 and 9, remark is choiseIdStr passed through Utils.setEmpty,
            // followed directly by inputStr. For all other types, remark is choiseIdStr alone.
            if (attrs.type == 1 || attrs.type == 2 || attrs.type == 8 || attrs.type == 9) {
                object.put("remark", Utils.setEmpty(attrs.choiseIdStr) + attrs.inputStr);
            } else {
                object.put("remark", attrs.choiseIdStr);
            }
            customArray.add(object);
        }
        return customArray;
    }

    /**
     * 检查必填项目
     *
     * @param mCustomerInfo,mInfoList,
     * @return
     */

    public static boolean _submit(Context mContext, RecyclerViewRelease mCustomerInfo, List<CustomAttrs> mInfoList) {
        String str = "";
        boolean iscan = true;
        try {
            // Copies typed text from the visible rows into inputStr. Row i is paired with list
            // entry i, so nothing is copied unless the list size equals the child count.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() != mCustomerInfo.getChildCount()) {
                    continue;
                }
                // Rows whose entry has isinput equal to 1 are expected to be a LinearLayout whose
                // first child is a LinearLayout holding input_edit. A different row layout makes
                // these casts throw, which lands in the catch block.
                if (mInfoList.get(i).isinput == 1) {
                    LinearLayout viewBg = (LinearLayout) mCustomerInfo.getChildAt(i);
                    LinearLayout node = (LinearLayout) viewBg.getChildAt(0);
                    EditText inputEdit = node.findViewById(R.id.input_edit);
                    CustomAttrs attrs = mInfoList.get(i);
                    attrs.inputStr = inputEdit.getText().toString();
                    mInfoList.set(i, attrs);
                }
            }
            // A field is required when isRequired is 1 or 2, and the first required field with an
            // empty inputStr stops the check.
            for (int j = 0; j < mInfoList.size(); j++) {
                CustomAttrs attrs = mInfoList.get(j);
                if (attrs.isRequired == 1 || attrs.isRequired == 2) {
                    if (TextUtils.isEmpty(attrs.inputStr)) {
                        iscan = false;
                        str = "必填项不能为空！";
                        break;
                    }
                }
            }
            if (!iscan) {
                ToastUtils.showShortCenterToast(mContext, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            iscan = false;
            DialogBox.alert(mContext, "填写信息获取失败，请检查数据格式！");
        }
        return iscan;
    }

    /**
     * 获取操作自定义按钮
     *
     * @param type  自定义类型
     * @param keyId 自定义的KeyId
     * @return
     */

    public static int getDefineTypeIcon(int type, int keyId) {
        // The icon is transparent by default, and it stays transparent for any type not handled
        // below.
        int icon = R.drawable.transparent;
        // keyId 1 overrides the type. For types 3 to 7, keyId 6 gives the time icon, keyId 32
        // gives transparent, and any other keyId gives an arrow. Type 8 always gets the time icon.
        // For example, type 5 with keyId 0 gives the arrow.
        if (keyId==1){
            icon = R.mipmap.icon_forms_tcontacts_n;
        }else if (type == 1 || type == 2 || type == 9) {
            icon = R.drawable.transparent;
        } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
            if (keyId==6) {
                icon = R.mipmap.time2;
            } else if (keyId == 32) {
                icon = R.drawable.transparent;
            } else {
                icon = R.drawable.arrow;
            }
        } else if (type == 8) {
            icon = R.mipmap.time2;
        }
        return icon;
    }

    /**
     * 自定义获取输入框
     */
    public static int getType(int type) {
        // Collapses types 1, 2 and 9 to 1 so that text fields can be found with isinput == 1. Type
        // 8 stays 8, so _submit does not read an input box for it.
        int typeTemp = type;
        if (typeTemp == 1 || typeTemp == 2 || typeTemp == 9) {
            typeTemp = 1;
        }
        return typeTemp;
    }
}
