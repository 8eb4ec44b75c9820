/*
 * Builds the CustomAttrs row models behind the worker information forms. They come from fixed
 * field tables for adding a worker, the personal archive and the attachment section, in editable
 * and read-only variants, and from server JSON for custom fields. Each builder walks parallel
 * name/hint/type/required arrays by index, derives a keyId from the index, and asks getType and
 * one of the two icon helpers for the input mode and trailing icon, so changing a keyId can change
 * the icon. Some rows carry a nested mMoreAttrs list filled by the matching getMoreListData
 * overload. getListEditData and getMoreListEditData later copy saved strings into rows in build
 * order; the fixed builders append to the caller's list, while the JSON parsers clear it first.
 */
package com.mobile.cloudcubic.free.staff.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 描述： 工人信息
 */

public class WorkerContentProvider {
    /**
     * Appends one form section to mInfoList without clearing it: position 1 is the add-worker
     * form, 2 the personal archive, 3 the attachment info, and any other value adds nothing. A
     * section's name, hint, type and required arrays are read by the same index, so a field added
     * to one must be added to all four or rows mismatch or the loop throws. mActivity is only used
     * to fetch a configurable field label in section 2.
     */
    public static void getListData(Activity mActivity,List<CustomAttrs> mInfoList, int position) {
        if (position == 1) {//添加
            // 20 entries; indices 8 and 14 are the two emergency-contact group headers, each
            // followed by five contact fields.
            String[] name = new String[]{"姓名", "手机号码", "工人类别", "入职时间", "工种",
                    "户籍地址", "职称", "学历", "紧急联系人（1）", "联系人", "手机号码", "关系", "工作单位", "住址",
                    "紧急联系人（2）", "联系人", "手机号码", "关系", "工作单位", "住址"};
            String[] hint = new String[]{"请输入姓名", "请输入真实的11位手机号码", "请选择类别", "请选择时间", "请选择工种",
                    "必填", "请输入职称", "其他", "", "请输入紧急联系人", "请输入紧急联系电话", "请输入你与对方的关系",
                    "请输入工作单位", "请输入住址",
                    "", "请输入紧急联系人", "请输入紧急联系电话", "请输入你与对方的关系", "请输入工作单位", "请输入住址"};
            // Type codes drive both getType and the icon: 1 and 2 collapse to input mode 1 with no
            // icon, 3 gets the arrow unless its keyId is 32 or 321, and 8 gets the time icon.
            Integer[] type = new Integer[]{1, 1, 3, 8, 3,
                    1, 1, 3,3, 1, 1, 1, 1, 1,
                    3, 1, 1, 1, 1, 1};
            // Only the first six fields, name through household address, are flagged required.
            Integer[] required = new Integer[]{1, 1, 1, 1, 1,
                    1, 0, 0,0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                // Both header rows share keyId 321 instead of an index-based id, which makes
                // getDefineTypeIcon hide the arrow on these type-3 rows; other rows get 1001 plus
                // the index, so the first row (name) is 1001 and receives the contacts icon.
                if(i==8||i==14){//紧急联系人
                    info.keyId =321;
                }else {
                    info.keyId = i + 1001;
                }
                info.name = name[i];
                info.inputHint = hint[i];
                info.type = type[i];
                info.isRequired = required[i];
                info.isinput = getType(info.type);
                // Worked example: index 3 has type 8 and keyId 1004, so it gets the time icon;
                // index 8 has type 3 and keyId 321, so it gets the transparent drawable.
                info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = "";
                // Only the last row (index 19, keyId 1020) carries the nested study-info rows from
                // getMoreListData with position 1; getListEditData fills them when that row is the
                // last one content reaches.
                if (name.length - 1 == i) {
                    info.mMoreAttrs = new ArrayList<>();
                    getMoreListData(info.mMoreAttrs, 1);
                }
                mInfoList.add(info);
            }
        }else if (position==2){//个人档案
            // 19 entries; the tenth label and its hint come from Utils.getCustomName, so that
            // field title is configurable.
            String[] name = new String[]{"民族", "性别", "血型", "平安卡号", "病史",
                    "生日", "工作状态", "所学专业", "供应商", Utils.getCustomName(mActivity,"custom_params_exStr"), "备注", "银行信息", "开户姓名", "银行账号", "开户行","备注",
                    "项目信息","综合评分","查看/绑定项目"};
            String[] hint = new String[]{"请输入民族", "请选择性别", "请选择血型", "请填写卡号","请填写病史",
                    "请选择日期", "请选择状态", "请选择专业", "请选择供应商", "请选择"+ Utils.getCustomName(mActivity,"custom_params_exStr")
                    ,"请填写备注", "", "请输入开户姓名", "请输入银行账号"
                    , "请输入开户行","请输入备注","","0.0分",""};
            Integer[] type = new Integer[]{1, 3, 3, 1, 2,
                    8, 3, 3, 3, 3, 2, 3,1,1,1,2,3,3,3};
            Integer[] required = new Integer[]{0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,0,0,0,0,0,0
                    ,0,0,0};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                // Keys are set in two steps: index 17 gets 32 and every other index 2001 plus the
                // index, then indices 11 and 16, the bank and project group headers, are
                // overwritten to 321. Both 32 and 321 keep a type-3 row from showing the arrow.
                if(i==17){
                    info.keyId =32;
                }else {
                    info.keyId = i + 2001;
                }
                if (i == 11||i==16) {
                    info.keyId = 321;
                }
                info.name = name[i];
                info.inputHint = hint[i];
                info.type = type[i];
                info.isRequired = required[i];
                info.isinput = getType(info.type);
                info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = "";
                // The last row (index 18, keyId 2019) holds the post-info rows from
                // getMoreListData with position 2.
                if (name.length - 1 == i) {
                    info.mMoreAttrs = new ArrayList<>();
                    getMoreListData(info.mMoreAttrs, 2);
                }
                mInfoList.add(info);
            }
        }else if (position==3){//附件信息
            // Two rows: an ID-number input with keyId 3001, which getDefineTypeIcon gives the card
            // scan icon, and an upload row with keyId 32 and no arrow.
            String[] name = new String[]{"身份证号", "请上传身份证号"};
            String[] hint = new String[]{"请输入证件号", ""};
            Integer[] type = new Integer[]{1, 3};
            Integer[] required = new Integer[]{0, 0};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                if(i==1){
                    info.keyId =32;
                }else {
                    info.keyId = i + 3001;
                }
                info.name = name[i];
                info.inputHint = hint[i];
                info.type = type[i];
                info.isRequired = required[i];
                info.isinput = getType(info.type);
                info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = "";
                // Here the nested bank rows hang off the first row rather than the last, which is
                // why getListEditData handles keyId 3001 separately when filling child values.
                if (i == 0) {
                    info.mMoreAttrs = new ArrayList<>();
                    getMoreListData(info.mMoreAttrs, 3);
                }
                mInfoList.add(info);
            }
        }
    }

    /**
     * Appends the nested, all-optional rows for one of three subsections; keyIds start at 4001,
     * 5001 or 6001, so they differ from the parent keys built above. Any other position adds
     * nothing.
     */
    public static void getMoreListData(List<CustomAttrs> mInfoList, int position) {
        if (position == 1) {//学习信息
            String[] name = new String[]{"毕业院校", "所学专业", "毕业日期", "居住所在地", "户口所在地"
                    , "紧急联系人", "联系人号码"};
            String[] hint = new String[]{"请输入毕业院校", "请输入所学专业", "请选择毕业日期", "请输入居住的详细地址"
                    , "请输入户口的详细地址", "请输入紧急联系人姓名", "请输入紧急联系人号码"};
            // Graduation date (index 2) is type 3, so with keyId 4003 it gets the arrow icon.
            Integer[] type = new Integer[]{1, 1, 3, 1, 1, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                info.keyId = i + 4001;
                info.name = name[i];
                info.inputHint = hint[i];
                info.type = type[i];
                info.isRequired = 0;
                info.isinput = getType(info.type);
                info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = "";
                // The last study row receives an empty mMoreAttrs list that nothing here fills.
                if (name.length - 1 == i) {
                    info.mMoreAttrs = new ArrayList<>();
                }
                mInfoList.add(info);
            }
        }
        else if (position == 2) {//岗位信息
            String[] name = new String[]{"上线时间", "下线时间", "集团短号", "座机号码"};
            String[] hint = new String[]{"请选择上线时间", "请选择下线时间", "请输入集团短号", "请输入座机号码"};
            Integer[] type = new Integer[]{3, 3, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                info.keyId = i + 5001;
                info.name = name[i];
                info.inputHint = hint[i];
                info.type = type[i];
                info.isRequired = 0;
                info.isinput = getType(info.type);
                info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = "";
                mInfoList.add(info);
            }
        } else if (position == 3) {//银行信息
            String[] name = new String[]{"开户银行", "银行账号", "社保电脑号", "公积金号"};
            String[] hint = new String[]{"请输入开户银行名称", "请输入账号", "请输入社保电脑号", "请输入公积金号"};
            Integer[] type = new Integer[]{1, 1, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                info.keyId = i + 6001;
                info.name = name[i];
                info.inputHint = hint[i];
                info.type = type[i];
                info.isRequired = 0;
                info.isinput = getType(info.type);
                info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = "";
                mInfoList.add(info);
            }
        }
    }
    /**
     * 描述： 附件列表
     */
    public static void getListData(List<AttachmentEntity> imageRows) {
        String[] names = new String[]{"身份证", "个人简历", "其它资料", "毕业证", "资格证","劳动合同"
                ,"体检报告"};
        for (int i = 0; i < names.length; i++) {
            AttachmentEntity entity=new AttachmentEntity();
            entity.name = names[i];
            imageRows.add(entity);
        }
    }

    /**
     * 描述：根据当前入级获取自定义字段名称
     * @param jsonObject
     */
    public static void getListData(JSONObject jsonObject, List<CustomAttrs> mInfoList) {
        // The list is cleared first, so afterwards it holds only the rows parsed from this
        // response, or nothing when customRows yields no array.
        mInfoList.clear();
        // customRows is read as a string and parsed again into an array; the null check skips the
        // loop when parsing yields nothing.
        JSONArray jsonArray=JSON.parseArray(jsonObject.getString("customRows"));
        if(jsonArray!=null){
            for (int i=0;i<jsonArray.size();i++){
                // Each element is turned back into text and reparsed into its own JSONObject
                // before its fields are read.
                JSONObject newObj=JSON.parseObject(jsonArray.get(i).toString());
                if(newObj!=null){
                    CustomAttrs info = new CustomAttrs();
                    info.id=newObj.getIntValue("id");
                    info.name=newObj.getString("title");
                    info.inputHint = newObj.getString("defaultContent");
                    info.type = newObj.getIntValue("type");
                    info.isinput = getType(newObj.getIntValue("type"));
                    // keyId is not assigned in this method, so the icon depends on type and on the
                    // keyId a new CustomAttrs starts with.
                    info.auIcon =  getDefineTypeIcon(info.type, info.keyId);
                    info.auStr ="";
                    info.inputStr = "";
                    // getIntValue gives 0 for a missing key, so an absent checkNull, status or
                    // number reads as 0.
                    info.isRequired=newObj.getIntValue("checkNull");
                    info.ishide=newObj.getIntValue("status");
                    info.number=newObj.getIntValue("number");
                    info.customLabelDataID=newObj.getIntValue("customLabelDataID");
                    info.choiseId=newObj.getIntValue("customLableItemInfo");
                    info.choiseIdStr=newObj.getString("muliteItemID");
                    // This replaces the empty inputStr set above with the server's remark text.
                    info.inputStr=newObj.getString("remark");
                    info.childList=new ArrayList<>();
                    // Each childRows entry becomes a CalendrCustomChildBean keeping its id, check
                    // state, remark, code and selected label data; without childRows the row keeps
                    // an empty list.
                    JSONArray jsonRows=newObj.getJSONArray("childRows");
                    if(jsonRows!=null&&jsonRows.size()>0){
                        for (int j=0;j<jsonRows.size();j++){
                            JSONObject mJson=jsonRows.getJSONObject(j);
                            CalendrCustomChildBean calendrCustomChildBean=new CalendrCustomChildBean();
                            calendrCustomChildBean.id=mJson.getIntValue("id");
                            calendrCustomChildBean.checkStatus=mJson.getIntValue("isCheck");
                            calendrCustomChildBean.remark=mJson.getString("remark");
                            calendrCustomChildBean.code=mJson.getString("code");
                            calendrCustomChildBean.labelData=mJson.getString("selectCustomLabelData");
                            info.childList.add(calendrCustomChildBean);
                        }
                    }
                    mInfoList.add(info);
                }
            }
        }
    }

    /**
     * 描述：用选项数据替换指定位置字段的子项
     */
    public static void getListData(JSONArray mRows, List<CustomAttrs> mInfoList, int position) {
        // Replaces the option list of the row at position with the entries of mRows, each keeping
        // its id and its "value" text as remark and starting unchecked. A null mRows leaves the
        // row untouched; an out-of-range position throws in get before anything changes, and the
        // exception is only logged.
        if(mRows!=null){
            try {
                CustomAttrs info = mInfoList.get(position);
                info.childList=new ArrayList<>();
                for (int i=0;i<mRows.size();i++){
                    JSONObject mJson=mRows.getJSONObject(i);
                    CalendrCustomChildBean calendrCustomChildBean=new CalendrCustomChildBean();
                    calendrCustomChildBean.id=mJson.getIntValue("id");
                    calendrCustomChildBean.checkStatus=0;
                    calendrCustomChildBean.remark=mJson.getString("value");
                    calendrCustomChildBean.code="";
                    calendrCustomChildBean.labelData="";
                    info.childList.add(calendrCustomChildBean);
                }
                // info is the object already stored at that index, so this set puts the same
                // instance back.
                mInfoList.set(position, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shifts a date string by add months, going back when add is negative, and returns it in the
     * same separator style as the input. Empty input, a string without '-', '/' or '.', and text
     * that fails to parse all return "".
     */
    public static String dataNextMonth(String string, int add){
        if(TextUtils.isEmpty(string)){
            return "";
        }
        SimpleDateFormat sdf=null;
        Date date=null;
        // The separator checks run in order, so a string containing both '-' and '/' is parsed
        // with the dash pattern.
        if(string.contains("-")){
            sdf=new SimpleDateFormat("yyyy-MM-dd");
        }else if(string.contains("/")){
            sdf=new SimpleDateFormat("yyyy/MM/dd");
        }else if(string.contains(".")){
            sdf=new SimpleDateFormat("yyyy.MM.dd");
        }else{
            return "";
        }
        try {
            // parse reads from the start of the string and may stop before its end, so trailing
            // text such as a time of day is dropped from the result.
            date=sdf.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Calendar clamps the day when the target month is shorter, so the 31st moved one month
        // into a 30-day month becomes the 30th.
        calendar.add(calendar.MONTH, add);
        date = calendar.getTime();
        return sdf.format(date.getTime());
    }
    /**
     * Reads the same customRows shape as the JSON getListData but forces every row to type 1,
     * keyId 16 and hint "未填写", so the icon is always the transparent drawable. isinput still
     * follows the server's type, so input mode and display type can differ.
     */
    public static  void getCustListData(JSONObject jsonObject,List<CustomAttrs> mInfoList){
        mInfoList.clear();
        JSONArray jsonArray=JSON.parseArray(jsonObject.getString("customRows"));
        if(jsonArray!=null){
            for (int i=0;i<jsonArray.size();i++){
                JSONObject newObj=JSON.parseObject(jsonArray.get(i).toString());
                if(newObj!=null){
                    CustomAttrs info = new CustomAttrs();
                    info.id=newObj.getIntValue("id");
                    info.name=newObj.getString("title");
                    info.inputHint = "未填写";
                    info.type = 1;
                    // 16 is the keyId the read-only builders give plain rows; neither icon helper
                    // checks for it, so only type decides the icon.
                    info.keyId=1*16;
                    info.isinput = getType(newObj.getIntValue("type"));
                    info.auIcon =  getDefineTypeIcon(info.type, info.keyId);
                    info.auStr ="";
                    info.inputStr = "";
                    info.isRequired=newObj.getIntValue("checkNull");
                    info.ishide=newObj.getIntValue("status");
                    info.number=newObj.getIntValue("number");
                    info.customLabelDataID=newObj.getIntValue("customLabelDataID");
                    info.choiseId=newObj.getIntValue("customLableItemInfo");
                    info.choiseIdStr=newObj.getString("muliteItemID");
                    info.inputStr=newObj.getString("remark");
                    info.childList=new ArrayList<>();
                    JSONArray jsonRows=newObj.getJSONArray("childRows");
                    if(jsonRows!=null&&jsonRows.size()>0){
                        for (int j=0;j<jsonRows.size();j++){
                            JSONObject mJson=jsonRows.getJSONObject(j);
                            CalendrCustomChildBean calendrCustomChildBean=new CalendrCustomChildBean();
                            calendrCustomChildBean.id=mJson.getIntValue("id");
                            calendrCustomChildBean.checkStatus=mJson.getIntValue("isCheck");
                            calendrCustomChildBean.remark=mJson.getString("remark");
                            calendrCustomChildBean.code=mJson.getString("code");
                            calendrCustomChildBean.labelData=mJson.getString("selectCustomLabelData");
                            info.childList.add(calendrCustomChildBean);
                        }
                    }
                    mInfoList.add(info);
                }
            }
        }
    }

    /**
     * Copies saved values into rows a builder already made, pairing content entry i with row i, so
     * content must be no longer than mInfoList and must follow build order. childContent goes to
     * the nested rows of a keyId 3001 row, or else of the row at content's last index if it has
     * nested rows. An empty mInfoList returns at once.
     */
    public static void getListEditData(List<CustomAttrs> mInfoList, List<String> content, List<String> childContent) {
        if(mInfoList.size()==0){
            return;
        }
        for (int i = 0; i < content.size(); i++) {
            CustomAttrs info = mInfoList.get(i);
            // A keyId 3003 entry holds "choice id|text": "12|abc" sets choiseIdStr to "12" and
            // inputStr to "abc". Without a "|" the split yields one part, choiseIdStr gets the
            // whole string, index 1 throws and is only logged, and inputStr keeps its old value.
            if (info.keyId == 3003) {
                try {
                    String[] conte = content.get(i).split("\\|");
                    info.choiseIdStr=conte[0];
                    info.inputStr=conte[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                info.inputStr = content.get(i);
            }
            // keyId 3001 is checked before the last-row rule because in section 3 the nested rows
            // sit on the first row; such a row needs a non-null mMoreAttrs.
            if (info.keyId == 3001) {
                getMoreListEditData(info.mMoreAttrs, childContent);
            } else if (content.size() - 1 == i) {
                if (info.mMoreAttrs != null) {
                    getMoreListEditData(info.mMoreAttrs, childContent);
                }
            }
            mInfoList.set(i, info);
        }
    }

    /**
     * Sets inputStr of nested row i from content entry i; content must not be longer than the
     * list, and rows past its end keep their values. An empty list returns before any index is
     * read.
     */
    public static void getMoreListEditData(List<CustomAttrs> mInfoList, List<String> content) {
        if(mInfoList.size()==0){
            return;
        }
        for (int i = 0; i < content.size(); i++) {
            CustomAttrs info = mInfoList.get(i);
            info.inputStr = content.get(i);
            mInfoList.set(i, info);
        }
    }

    /**
     * Builds read-only variants of the three sections with values in place: content supplies each
     * row's inputStr by index and needs at least 11, 12 or 4 entries for positions 1, 2 and 3,
     * while childContent feeds the nested rows and needs 7, 4 or 4. Plain rows get keyId 16 and
     * icons come from getTypeIcon.
     */
    public static void getListData(List<CustomAttrs> mInfoList, int position, List<String> content, List<String> childContent) {
        //添加
        if (position == 1) {
            String[] name = new String[]{"姓名", "员工编号", "性别", "手机号码",  "邮箱", "学历", "身份证号"
                    , "生日", "婚姻状况", "民族","更多基本信息"};
            Integer[] type = new Integer[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1,3};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                // Rows are matched by label text: "更多基本信息" at index 10 gets 1011, and being type 3
                // it gets the arrow icon.
                if (name[i].equals("更多基本信息")) {
                    info.keyId = i+1+1000;
                } else {
                    info.keyId = 16;
                }
                info.name = name[i];
                info.inputHint = "未填写";
                info.type = type[i];
                info.isRequired = 0;
                info.isinput = getType(info.type);
                info.auIcon =  getTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = content.get(i);
                if (name.length - 1 == i) {
                    info.inputHint = "";
                    info.mMoreAttrs = new ArrayList<>();
                    getMoreListData(info.mMoreAttrs, 1,childContent);
                }
                mInfoList.add(info);
            }
        }
        //岗位信息
        else if (position == 2) {
            String[] name = new String[]{"部门","职务权限","职称","入职日期","试用期", "转正日期", "招聘来源"
                    ,"登录帐号", "登录密码", "使用期限", "帐号启用","更多岗位信息"};
            Integer[] type = new Integer[]{1, 1, 1, 1, 1, 1, 1, 1, 1,1,1, 3};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                // "登录密码" at index 8 gets 2010, the key getTypeIcon checks first; "更多岗位信息" at index
                // 11 gets 2013 and carries the nested rows.
                if (name[i].equals("登录密码")||name[i].equals("更多岗位信息")) {
                    info.keyId = i+2+2000;
                } else {
                    info.keyId = 16;
                }
                info.name = name[i];
                info.inputHint = "未填写";
                info.type = type[i];
                info.isRequired = 0;
                info.isinput = getType(info.type);
                info.auIcon = getTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = content.get(i);
                // The expandable last row has its hint cleared to "" instead of "未填写".
                if (name.length - 1 == i) {
                    info.inputHint = "";
                    info.mMoreAttrs = new ArrayList<>();
                    getMoreListData(info.mMoreAttrs, 2,childContent);
                }
                mInfoList.add(info);
            }
        }
        //账户信息
        else if (position == 3) {
            String[] name = new String[]{"账户信息",  "附件","人员类别","备注"};
            String[] hint = new String[]{"","","未填写","未填写"};
            Integer[] type = new Integer[]{3, 3, 1,2};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                // Index 0 yields 3001 and index 1 yields 3002; keeping 3001 on the account row
                // lets getListEditData send childContent to its nested bank rows.
                if (name[i].equals("账户信息")||name[i].equals("附件")) {
                    info.keyId = i+1+3000;
                } else {
                    info.keyId = 16;
                }
                info.name = name[i];
                info.inputHint = hint[i];
                info.type = type[i];
                info.isRequired = 0;
                info.isinput = getType(info.type);
                info.auIcon = getTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = content.get(i);
                if (i==0) {
                    info.inputHint = "";
                    info.mMoreAttrs = new ArrayList<>();
                    getMoreListData(info.mMoreAttrs, 3,childContent);
                }
                mInfoList.add(info);
            }
        }
    }
    /**
     * Read-only nested rows: each is type 1 with keyId 16, so getTypeIcon returns the transparent
     * drawable, and each inputStr comes from content by index, which needs at least 7, 4 or 4
     * entries. Any other position adds nothing.
     */
    public static void getMoreListData(List<CustomAttrs> mInfoList, int position, List<String> content) {
        if (position == 1) {//学习信息
            String[] name = new String[]{"毕业院校", "所学专业", "毕业日期",  "居住所在地",  "户口所在地",  "紧急联系人", "联系人号码"};
            Integer[] type = new Integer[]{1, 1, 1, 1, 1, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                info.keyId = 16;
                info.name = name[i];
                info.inputHint = "未填写";
                info.type = type[i];
                info.isRequired = 0;
                info.isinput = getType(info.type);
                info.auIcon = getTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = content.get(i);
                if (name.length - 1 == i) {
                    info.mMoreAttrs = new ArrayList<>();
                }
                mInfoList.add(info);
            }
        }
        else if (position == 2) {//岗位信息
            String[] name = new String[]{"上线时间",  "下线时间", "集团短号",  "座机号码"};
            Integer[] type = new Integer[]{1, 1, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                info.keyId = 16;
                info.name = name[i];
                info.inputHint = "未填写";
                info.type = type[i];
                info.isRequired = 0;
                info.isinput = getType(info.type);
                info.auIcon = getTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = content.get(i);
                mInfoList.add(info);
            }
        } else if (position == 3) {//银行信息
            String[] name = new String[]{"开户银行", "银行账号", "社保电脑号", "公积金号"};
            Integer[] type = new Integer[]{1, 1, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs info = new CustomAttrs();
                info.keyId = 16;
                info.name = name[i];
                info.inputHint = "未填写";
                info.type = type[i];
                info.isRequired = 0;
                info.isinput = getType(info.type);
                info.auIcon = getTypeIcon(info.type, info.keyId);
                info.auStr = "";
                info.inputStr = content.get(i);
                mInfoList.add(info);
            }
        }
    }
    /**
     * Picks the trailing icon for the editable forms; checks run top-down, so keyIds 1001 and 3001
     * win over type. Examples: type 3 with keyId 4003 gets the arrow, type 3 with keyId 321 the
     * transparent drawable, and type 8 the time icon for any keyId but those two.
     */
    public static int getDefineTypeIcon(int type, int keyId) {
        if(keyId==1001){
            return R.mipmap.icon_forms_tcontacts_n;
        }else if(keyId==3001){//身份证
         return R.mipmap.icon_card_sweep;
        }else  if (type==1 || type==2 || type==9) {
            return R.drawable.transparent;
        } else if (type==3 || type==4 || type==5 || type==6 || type==7) {//显示在后面的三角图标类型
            if(keyId==6){
                return R.mipmap.time2;
            }
            else if(keyId==32||keyId==321){
                return R.drawable.transparent;
            }
            return R.drawable.arrow;
        }
        else if(type==8){//时间
            return R.mipmap.time2;
        }
        else {
            return R.drawable.transparent;
        }
    }


    /**
     * Collapses types 1, 2 and 9 to 1 and returns every other code unchanged, so a type-3 row gets
     * isinput 3 and a type-8 row gets 8.
     */
    public static int getType(int type) {
        if (type==1 || type==2 || type==9) {
            return 1;
        } else {
            return type;
        }
    }
    /**
     * Icon rule for the read-only builders: like getDefineTypeIcon but with no contacts, card or
     * time icon, keyId 2010 forced transparent, only keyId 32 suppressing the arrow, and type 8
     * falling through to transparent.
     */
    public static int getTypeIcon(int type, int keyId) {
        if(keyId==2010){//登录密码
            return R.drawable.transparent;
        }else  if (type==1 || type==2 || type==9) {
            return R.drawable.transparent;
        }else if (type==3 || type==4 || type==5 || type==6 || type==7) {//显示在后面的三角图标类型
            if(keyId==32){
                return R.drawable.transparent;
            }
            return R.drawable.arrow;
        }else {
            return R.drawable.transparent;
        }
    }

}
