/*
 * Turns the repair form's custom-field definitions from a server JSON object into CustomAttrs
 * rows, and picks each row's input kind and trailing icon. It also reads typed text back from the
 * on-screen rows to check required fields, and serialises the rows into a JSONArray for
 * submission. Data moves from getBaseData into a list shown in a RecyclerViewRelease, then through
 * _submit, then getDefineCustomerArray. The shared state is the caller's mInfoList, which each
 * step reads or changes in place. _submit is what copies EditText text into inputStr, so calling
 * it before getDefineCustomerArray puts the typed text into the array.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.entity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.design.details.utils.ContractCustomerOperation;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：工程报修-自定义数据解析
 */

public class RepairCustomerData {

    /**
     * 默认字段
     * type=1(单行)2(多行)3(多选)4(下拉单选)5(组织架构)6(日期)7(人员)8(时间)
     * 9（数字类型的单行输入框）
     */
    public static void getBaseData(JSONObject object, List<CustomAttrs> mInfoList) {
        // The labels value is read as a string and parsed again; the null check covers a response
        // without labels, in which case nothing is added. Rows are appended, never replaced, so a
        // caller reloading the form has to clear mInfoList first to avoid duplicate rows.
        JSONArray array2 = JSON.parseArray(object.getString("labels"));//添加默认字段
        if (array2 != null) {
            for (int j = 0; j < array2.size(); j++) {
                JSONObject baseObject = JSON.parseObject(array2.get(j).toString());
                if (baseObject != null) {
                    CustomAttrs baseInfo = new CustomAttrs();
                    baseInfo.id = baseObject.getIntValue("id");
                    baseInfo.name = baseObject.getString("title");
                    baseInfo.inputHint = baseObject.getString("defaultContent");
                    baseInfo.type = baseObject.getIntValue("type");
                    baseInfo.isinput = getType(baseObject.getIntValue("type"));
                    baseInfo.auIcon = getDefineTypeIcon(baseInfo.type, baseInfo.keyId);
                    baseInfo.auStr = "";
                    baseInfo.inputStr = "";
                    baseInfo.isRequired = baseObject.getIntValue("checkNull");
                    baseInfo.ishide = baseObject.getIntValue("status");
                    baseInfo.number = baseObject.getIntValue("number");
                    baseInfo.customLabelDataID = baseObject.getIntValue("customLabelDataID");
                    baseInfo.choiseId = baseObject.getIntValue("customLableItemInfo");
                    baseInfo.choiseIdStr = baseObject.getString("muliteItemID");
                    // The saved remark replaces the empty inputStr set just above, so an earlier
                    // answer pre-fills the row and already counts as filled when _submit checks
                    // required fields.
                    baseInfo.inputStr = baseObject.getString("remark");
                    // childList is always a new non-null list, even when the field has no
                    // childRows, so later code can iterate it without a null check.
                    baseInfo.childList = new ArrayList<>();
                    JSONArray childArray = baseObject.getJSONArray("childRows");
                    if (childArray != null && childArray.size() > 0) {
                        for (int k = 0; k < childArray.size(); k++) {
                            JSONObject childObject = childArray.getJSONObject(k);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = childObject.getIntValue("id");
                            bean.checkStatus = childObject.getIntValue("isCheck");
                            bean.remark = childObject.getString("remark");
                            bean.code = childObject.getString("code");
                            bean.labelData = childObject.getString("selectCustomLabelData");
                            baseInfo.childList.add(bean);
                        }
                    }
                    mInfoList.add(baseInfo);
                }
            }
        }
    }

    //自定义字段需要的数据类型（1单行文本输入、2多行文本输入、3多选下拉、4单选下拉、5组织架构、6日期、7通讯录选择、8时间点、9数字单行文本）
    public static int getType(int typeId) {
        // Single-line (1), multi-line (2) and numeric (9) fields all share input kind 1, the kind
        // _submit reads from an EditText; other types keep their own number, e.g. 9 gives 1 and 4
        // gives 4.
        if (typeId == 1 || typeId == 2 || typeId == 9) {
            return 1;
        } else {
            return typeId;
        }
    }

    //属于自定义字段类型显示对应的图标
    public static int getDefineTypeIcon(int typeId, int keyId) {
        // keyId 1 is checked before the type, so it wins for every type; e.g. type 4 with keyId 1
        // gets the contacts icon, not the arrow.
        if (keyId == 1) {
            return R.mipmap.icon_forms_tcontacts_n;
        } else if (typeId == 1 || typeId == 2 || typeId == 9) {
            return R.drawable.transparent;
        } else if (typeId == 3 || typeId == 4 || typeId == 5 || typeId == 6 || typeId == 7) {
            // Among the picker types 3–7, keyId 6 shows a clock and keyId 32 shows nothing; any
            // other keyId, e.g. type 4 with keyId 0, gets the arrow.
            if (keyId == 6) {
                return R.mipmap.time2;
            } else if (keyId == 32) {
                return R.drawable.transparent;
            } else {
                return R.drawable.arrow;
            }
        } else if (typeId == 8) {
            return R.mipmap.time2;
        } else {
            return R.drawable.transparent;
        }
    }

    public static void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> mInfoList, final RecyclerView.Adapter mAdapter, int position, Context context) {
        // keyId is not passed on, so the action depends only on type, the list, the adapter and
        // the row position.
        ContractCustomerOperation.getDefineTypeIntent(type, mInfoList, mAdapter, context, position);
    }

    /**
     * 把自定义字段添加到JSONArray
     */
    public static JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList) {
        JSONArray dataArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs attrs = mInfoList.get(i);
            // Only rows with keyId zero or below are written out; rows with a positive keyId are
            // left out of the array.
            if (attrs.keyId <= 0) {
                JSONObject object = new JSONObject();
                object.put("ID", attrs.customLabelDataID);
                object.put("number", attrs.number);
                object.put("type", attrs.type);
                object.put("title", attrs.name);
                object.put("customLableInfo", attrs.id);
                object.put("customLableItemInfo", attrs.choiseId);
                // For text, numeric and time fields the typed text follows the selected ids, e.g.
                // choiseIdStr "3," and inputStr "abc" give remark "3,abc"; other types send only
                // choiseIdStr.
                if (attrs.type == 1 || attrs.type == 2 || attrs.type == 8 || attrs.type == 9) {
                    object.put("remark", attrs.choiseIdStr + attrs.inputStr);
                } else {
                    object.put("remark", attrs.choiseIdStr);
                }
                dataArray.add(object);
            }
        }
        return dataArray;
    }

    //提交 - 判断必填项填写
    public static boolean _submit(Context mContext, RecyclerViewRelease mCustomerInfo, List<CustomAttrs> mInfoList) {
        try {
            boolean submit = true;//是否可以提交
            String info = "";
            for (int k = 0; k < mCustomerInfo.getChildCount(); k++) {
                // Typed text is copied only when every list item has a laid-out child view;
                // otherwise the index could point at the wrong row, and the stored inputStr values
                // are checked as they are.
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(k).isinput == 1) {
                        // Each text row is assumed to be a LinearLayout whose first child is a
                        // LinearLayout holding input_edit; any other layout throws and ends in the
                        // catch below.
                        LinearLayout relativeLayout = (LinearLayout) mCustomerInfo.getChildAt(k);
                        LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(0);
                        EditText input_edit = linearLayout.findViewById(R.id.input_edit);
                        CustomAttrs info2 = mInfoList.get(k);
                        info2.inputStr = input_edit.getText().toString();
                        mInfoList.set(k, info2);
                    }
                }
            }
            // Runs after the copy loop so required text fields are judged on what is on screen
            // now.
            for (int i = 0; i < mInfoList.size(); i++) {
                CustomAttrs attrsBean = mInfoList.get(i);
                // isRequired values 1 and 2 both count as mandatory. Only inputStr is checked, and
                // the first empty required field stops the loop with a single toast.
                if ((attrsBean.isRequired == 1 || attrsBean.isRequired == 2) && TextUtils.isEmpty(attrsBean.inputStr)) {
                    submit = false;
                    info = "必填项不能为空！";
                    break;
                }
            }
            if (!submit) {
                ToastUtils.showShortCenterToast(mContext, info);
            }
            return submit;
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(mContext, "填写信息获取失败，请检查数据格式！");
            return false;
        }
    }
}
