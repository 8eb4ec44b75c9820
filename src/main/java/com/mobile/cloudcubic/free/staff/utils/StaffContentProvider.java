/*
 * Builds the row models (CustomAttrs) behind staff forms: fixed label sets for the basic, post and
 * other sections, each with an optional nested list of extra rows, plus rows parsed from server
 * JSON of custom fields. There are two families of builders. The new-page builders set hints,
 * required flags, input types and right-side icons. The edit/display builders copy supplied
 * strings into rows and give them keyId 16, except rows that later code looks up by keyId. Each
 * row's input style comes from getType and its icon from getDefineTypeIcon or getTypeIcon, both
 * driven by type and keyId; the fill helpers write strings into already built lists by index, so
 * list order and string order must match.
 */
package com.mobile.cloudcubic.free.staff.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 员工管理的内容样式
 */
public class StaffContentProvider {


    /**
     * 业务类型一一基本信息，岗位信息，其他信息
     */
    public static void getListData(List<CustomAttrs> mInfoList, int org_main) {
        // Section 1 yields eleven rows with keyIds 1001 to 1011 from (j + 1) + 1000, and
        // getDefineTypeIcon gives keyId 1001, the first row, its own icon. The three arrays below
        // are read with the same index as mStr, so they must keep its length and order.
        if (org_main == 1) {
            //基本信息--员工-
            String[] mStr = new String[]{"姓名", "员工编号", "性别", "手机号码", "邮箱", "学历", "身份证号", "生日", "婚姻状况", "民族", "更多基本信息"};
            String[] mHintStr = new String[]{"请输入员工姓名", "请输入员工编号", "请选择员工性别", "请输入手机号码", "请输入邮箱", "请选择学历", "请输入身份证号码", "请选择出生日期",
                    "请选择婚姻状况", "请输入民族", ""};
            // Type 1 marks typed input and 3 a picker; getType keeps 3 and maps 1 to style 1, and
            // the icon follows: transparent for 1, arrow for 3.
            Integer[] is_type = new Integer[]{1, 1, 3, 1, 1, 3, 1, 3, 3, 1, 3};
            // 1 means required and 0 optional; five of the eleven rows (indexes 0, 1, 2, 3 and 5)
            // are required.
            Integer[] is_must = new Integer[]{1, 1, 1, 1, 0, 1, 0, 0, 0, 0, 0};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                customAttrs.keyId = (j + 1) + 1000;
                customAttrs.name = mStr[j];
                customAttrs.inputHint = mHintStr[j];
                customAttrs.type = is_type[j];
                customAttrs.isRequired = is_must[j];
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = "";
                // Only the last row (j = 10, keyId 1011) carries a nested list, filled with the
                // seven extra basic rows from getMoreListData with section 1.
                if (mStr.length - 1 == j) {//设置子层的数据
                    customAttrs.mMoreAttrs = new ArrayList<>();
                    getMoreListData(customAttrs.mMoreAttrs, 1);
                }
                mInfoList.add(customAttrs);
            }
        } else if (org_main == 2) {
            //岗位信息--角色-
            String[] mStr = new String[]{"部门", "职务权限", "职称", "入职日期", "试用期", "转正日期", "招聘来源", "登录帐号",
                    "登录密码", "使用期限", "帐号启用", "更多岗位信息"};
            String[] mHintStr = new String[]{"请选择部门", "请选择角色", "请选择职称", "请选择入职日期", "请选择试用期", "请选择转正日期", "请选择招聘来源", "请输入帐号",
                    "请输入密码", "请选择使用期限", "请选择帐号是否启用", ""};
            // Indexes 5, 7 and 8 are typed input and the rest are pickers; five rows (indexes 0,
            // 1, 3, 7 and 8) are required.
            Integer[] is_type = new Integer[]{3, 3, 3, 3, 3, 1, 3, 1, 1, 3, 3, 3};
            Integer[] is_must = new Integer[]{1, 1, 0, 1, 0, 0, 0, 1, 1, 0, 0, 0};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                // keyIds skip 2004: j 0 to 2 give 2001 to 2003 and later rows use j + 2, so j = 8
                // gives 2010, the keyId that getDefineTypeIcon and getTypeIcon treat specially and
                // that the edit builder reproduces with the same formula. Changing this offset
                // breaks those matches.
                if (j < 3) {
                    customAttrs.keyId = (j + 1) + 2000;
                } else {
                    customAttrs.keyId = (j + 2) + 2000;
                }
                customAttrs.name = mStr[j];
                customAttrs.inputHint = mHintStr[j];
                customAttrs.type = is_type[j];
                customAttrs.isRequired = is_must[j];
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = "";

                // The account-enabled row starts with display text already filled and choiseId 1,
                // so it opens with an option selected instead of empty.
                if (mStr[j].equals("帐号启用")) {
                    customAttrs.inputStr = "启用";
                    customAttrs.choiseId = 1;
                }
                // The last row (j = 11, keyId 2013) holds the four extra post rows.
                if (mStr.length - 1 == j) {//设置子层的数据
                    customAttrs.mMoreAttrs = new ArrayList<>();
                    getMoreListData(customAttrs.mMoreAttrs, 2);
                }
                mInfoList.add(customAttrs);
            }
        } else if (org_main == 3) {
            //其他信息--员工其他信息
            String[] mStr = new String[]{"账户信息", "附件", "人员类别", "备注"};
            String[] mHintStr = new String[]{"", "", "请选择人员类别", "请输入备注"};
            // Types 3, 3, 4, 2: the first two are pickers with arrows, type 4 keeps style 4 with
            // an arrow, and type 2 collapses to style 1 with no icon. keyIds run 3001 to 3004, and
            // getListEditData looks up 3001 and 3003.
            Integer[] is_type = new Integer[]{3, 3, 4, 2};
            Integer[] is_must = new Integer[]{0, 0, 0, 0};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                customAttrs.keyId = (j + 1) + 3000;
                customAttrs.name = mStr[j];
                customAttrs.inputHint = mHintStr[j];
                customAttrs.type = is_type[j];
                customAttrs.isRequired = is_must[j];
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = "";
                // Unlike the other sections, the nested list hangs on the first row (3001), which
                // getListEditData relies on when it fills the account rows from mOtherStr.
                if (j == 0) {//设置子层的数据
                    customAttrs.mMoreAttrs = new ArrayList<>();
                    getMoreListData(customAttrs.mMoreAttrs, 3);
                }
                mInfoList.add(customAttrs);
            }
        }
    }

    /**
     * 根据二级的类型获取更多的信息
     */
    public static void getMoreListData(List<CustomAttrs> mInfoList, int org_main) {
        // Appends the extra rows for a section's nested list, all optional: section 1 gives keyIds
        // 4001 to 4007, section 2 gives 5001 to 5004 and section 3 gives 6001 to 6004, while any
        // other value adds nothing. Rows are appended without clearing, so the list passed in
        // should be fresh.
        if (org_main == 1) {
            //更多的基本信息
            String[] mStr = new String[]{"毕业院校", "所学专业", "毕业日期", "居住所在地", "户口所在地", "紧急联系人", "联系人号码"};
            String[] mHintStr = new String[]{"请输入毕业院校", "请输入所学专业", "请选择毕业日期", "请输入居住的详细地址", "请输入户口的详细地址", "请输入紧急联系人姓名", "请输入紧急联系人号码"};
            Integer[] is_type = new Integer[]{1, 1, 3, 1, 1, 1, 1};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                customAttrs.keyId = (j + 1) + 4000;
                customAttrs.name = mStr[j];
                customAttrs.inputHint = mHintStr[j];
                customAttrs.type = is_type[j];
                customAttrs.isRequired = 0;
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = "";
                // The last extra basic row (4007) gets an empty nested list of its own, which
                // nothing here fills.
                if (mStr.length - 1 == j) {//设置子层的数据
                    customAttrs.mMoreAttrs = new ArrayList<>();
                }
                mInfoList.add(customAttrs);
            }
        } else if (org_main == 2) {
            //更多的岗位信息
            String[] mStr = new String[]{"上线时间", "下线时间", "集团短号", "座机号码"};
            String[] mHintStr = new String[]{"请选择上线时间", "请选择下线时间", "请输入集团短号", "请输入座机号码"};
            // The two time rows are pickers (type 3) and get the arrow icon; the two number rows
            // are plain input with no icon.
            Integer[] is_type = new Integer[]{3, 3, 1, 1};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                customAttrs.keyId = (j + 1) + 5000;
                customAttrs.name = mStr[j];
                customAttrs.inputHint = mHintStr[j];
                customAttrs.type = is_type[j];
                customAttrs.isRequired = 0;
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = "";
                mInfoList.add(customAttrs);
            }
        } else if (org_main == 3) {
            //账户信息
            String[] mStr = new String[]{"开户银行", "银行账号", "社保电脑号", "公积金号"};
            String[] mHintStr = new String[]{"请输入开户银行名称", "请输入账号", "请输入社保电脑号", "请输入公积金号"};
            // All four account rows are plain text input and end up with the transparent icon.
            Integer[] is_type = new Integer[]{1, 1, 1, 1};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                customAttrs.keyId = (j + 1) + 6000;
                customAttrs.name = mStr[j];
                customAttrs.inputHint = mHintStr[j];
                customAttrs.type = is_type[j];
                customAttrs.isRequired = 0;
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = "";
                mInfoList.add(customAttrs);
            }
        }
    }

    /**
     * 获取上传文件的默认样式
     */
    public static void getListData(List<AttachmentEntity> mList) {
        // Appends seven attachment placeholders with only their name set; the list is not cleared
        // first, so a second call adds another seven.
        String[] mStr = new String[]{"身份证", "个人简历", "其它资料", "毕业证", "资格证", "劳动合同", "体检报告"};
        for (int j = 0; j < mStr.length; j++) {
            AttachmentEntity customAttrs = new AttachmentEntity();
            customAttrs.name = mStr[j];
            mList.add(customAttrs);
        }
    }

    /**
     * 解析自定义字段的数据
     */
    public static void getListData(JSONObject jsonObject, List<CustomAttrs> mInfoList) {
        // Rebuilds the list from the "customRows" array of the response; clearing first means a
        // missing array leaves an empty list, and the null check below covers that case since
        // fastjson's parseArray returns null for null text.
        mInfoList.clear();
        JSONArray mRows = JSON.parseArray(jsonObject.getString("customRows"));
        if (mRows != null) {
            for (int i = 0; i < mRows.size(); i++) {
                // Each row is turned back into text and parsed again as an object; a row that
                // parses to null is skipped.
                JSONObject jsonObject1 = JSON.parseObject(mRows.get(i).toString());
                if (jsonObject1 != null) {
                    CustomAttrs customAttrs = new CustomAttrs();
                    // fastjson's getIntValue returns 0 for an absent key and getString returns
                    // null, so missing fields come through as 0 or null.
                    customAttrs.id = jsonObject1.getIntValue("id");//自定义的主键
                    customAttrs.name = jsonObject1.getString("title");
                    customAttrs.inputHint = jsonObject1.getString("defaultContent");
                    customAttrs.type = jsonObject1.getIntValue("type");
                    customAttrs.isinput = getType(jsonObject1.getIntValue("type"));
                    // keyId is not read from the JSON, so the icon here depends on the server type
                    // and on the keyId CustomAttrs starts with.
                    customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                    customAttrs.auStr = "";
                    customAttrs.inputStr = "";
                    customAttrs.isRequired = jsonObject1.getIntValue("checkNull");//是否必填
                    customAttrs.ishide = jsonObject1.getIntValue("status");//是否为显示
                    customAttrs.number = jsonObject1.getIntValue("number");//数据库中的顺序
                    customAttrs.customLabelDataID = jsonObject1.getIntValue("customLabelDataID");// 自定义的参数label的ID
                    customAttrs.choiseId = jsonObject1.getIntValue("customLableItemInfo");//选择的选项ID
                    customAttrs.choiseIdStr = jsonObject1.getString("muliteItemID");//选择的选项ID集合
                    // This overwrites the empty inputStr set a few lines above; a row without
                    // "remark" therefore ends up with null here.
                    customAttrs.inputStr = jsonObject1.getString("remark");//返回的备注信息

                    // Each row always gets a child list, empty when "childRows" is missing or
                    // empty, so readers of childList never meet null from this method.
                    customAttrs.childList = new ArrayList<>();//子项列表

                    JSONArray childRows = jsonObject1.getJSONArray("childRows");
                    if (childRows != null && childRows.size() > 0) {
                        for (int k = 0; k < childRows.size(); k++) {
                            JSONObject jsonObject2 = childRows.getJSONObject(k);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = jsonObject2.getIntValue("id");
                            bean.checkStatus = jsonObject2.getIntValue("isCheck");//选中状态
                            bean.remark = jsonObject2.getString("remark");//自定义的标题描述
                            bean.code = jsonObject2.getString("code");//自定义编号内容
                            bean.labelData = jsonObject2.getString("selectCustomLabelData");//选择内容
                            customAttrs.childList.add(bean);
                        }
                    }
                    mInfoList.add(customAttrs);
                }
            }
        }
    }

    /**
     * 把list集合中的数据封装成指定对象
     */
    public static void getListData(JSONArray jsonArray, List<CustomAttrs> mInfoList, int pos) {
        // Replaces the option list of the row at pos with one child per JSON element, taking "id"
        // and "value" and leaving the check state 0 and code and label text empty. A null array
        // leaves the row untouched.
        if (jsonArray != null) {
            try {
                CustomAttrs customAttrs = mInfoList.get(pos);
                customAttrs.childList = new ArrayList<>();//子项列表
                for (int k = 0; k < jsonArray.size(); k++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(k);
                    CalendrCustomChildBean bean = new CalendrCustomChildBean();
                    bean.id = jsonObject2.getIntValue("id");
                    bean.checkStatus = 0;//选中状态
                    bean.remark = jsonObject2.getString("value");//自定义的标题描述
                    bean.code = "";//自定义编号内容
                    bean.labelData = "";//选择内容
                    customAttrs.childList.add(bean);
                }
                // set stores the same object fetched above, so the list already holds the new
                // child list.
                mInfoList.set(pos, customAttrs);
            } catch (Exception e) {
                // An index outside the list or a failing element is printed and swallowed; in the
                // second case the row keeps the partly filled child list built so far.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取相应日期的下个月时间
     *
     * @param date_str  日期字符串
     * @param type_date 这是类型
     *                  <p>
     *                  1--下个月
     *                  n --n个月
     *                  返回相对对应日期的日期
     */
    public static String dataNextMonth(String date_str, int type_date) {
        // The pattern is chosen by the first separator found, checked in the order '-', '/', '.',
        // and the same pattern formats the output, so the result keeps the input's separator. An
        // empty string, a string with none of these separators, or a failed parse returns "".
        SimpleDateFormat dateFormat = null;
        //判断字符串的分隔
        if (TextUtils.isEmpty(date_str)) {
            return "";
        } else if (date_str.contains("-")) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        } else if (date_str.contains("/")) {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        } else if (date_str.contains(".")) {
            dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        } else {
            return "";
        }
        Date date = null;
        try {
            // parse reads from the start and stops after the pattern, so trailing text such as a
            // time part is dropped and the result carries only the date.
            date = dateFormat.parse(date_str);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        //获取n个月后的时间
        cal.add(Calendar.MONTH, type_date);
        long time = cal.getTime().getTime();
        String futureDate = dateFormat.format(time);
        return futureDate;
    }

    /**
     * 获取客户的默认数据
     */
    public static void getCustListData(JSONObject jsonObject, List<CustomAttrs> mInfoList) {
        // Same parsing as the custom-field reader above, but for display: each row is forced to
        // type 1 with keyId 16 and a not-filled hint, while isinput still follows the server type.
        // With type 1 and keyId 16, getDefineTypeIcon returns the transparent icon for every row.
        mInfoList.clear();
        JSONArray mRows = JSON.parseArray(jsonObject.getString("customRows"));
        if (mRows != null) {
            for (int i = 0; i < mRows.size(); i++) {
                JSONObject jsonObject1 = JSON.parseObject(mRows.get(i).toString());
                if (jsonObject1 != null) {
                    CustomAttrs customAttrs = new CustomAttrs();
                    customAttrs.id = jsonObject1.getIntValue("id");//	自定义的主键
                    customAttrs.name = jsonObject1.getString("title");
                    customAttrs.inputHint = "未填写";
                    customAttrs.type = 1;
                    customAttrs.keyId = 16;//默认为16
                    customAttrs.isinput = getType(jsonObject1.getIntValue("type"));
                    customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                    customAttrs.auStr = "";
                    customAttrs.inputStr = "";
                    customAttrs.isRequired = jsonObject1.getIntValue("checkNull");//是否必填
                    customAttrs.ishide = jsonObject1.getIntValue("status");//是否为显示
                    customAttrs.number = jsonObject1.getIntValue("number");//数据库中的顺序
                    customAttrs.customLabelDataID = jsonObject1.getIntValue("customLabelDataID");// 自定义的参数label的ID
                    customAttrs.choiseId = jsonObject1.getIntValue("customLableItemInfo");//选择的选项ID
                    customAttrs.choiseIdStr = jsonObject1.getString("muliteItemID");//选择的选项ID集合
                    customAttrs.inputStr = jsonObject1.getString("remark");//返回的备注信息

                    customAttrs.childList = new ArrayList<>();//子项列表

                    JSONArray childRows = jsonObject1.getJSONArray("childRows");
                    if (childRows != null && childRows.size() > 0) {
                        for (int k = 0; k < childRows.size(); k++) {
                            JSONObject jsonObject2 = childRows.getJSONObject(k);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = jsonObject2.getIntValue("id");
                            bean.checkStatus = jsonObject2.getIntValue("isCheck");//选中状态
                            bean.remark = jsonObject2.getString("remark");//自定义的标题描述
                            bean.code = jsonObject2.getString("code");//自定义编号内容
                            bean.labelData = jsonObject2.getString("selectCustomLabelData");//选择内容
                            customAttrs.childList.add(bean);
                        }
                    }
                    mInfoList.add(customAttrs);
                }
            }
        }
    }

    /**
     * 添加编辑时设置参数，把数据填充在列表中
     */
    public static void getListEditData(List<CustomAttrs> mInfoList, List<String> content_s, List<String> mOtherStr) {
        // Writes content_s into the rows by index; content_s must not be longer than mInfoList,
        // because mInfoList.get(i) is called for each entry. An empty mInfoList returns at once.
        if (mInfoList.size() == 0) return;
        for (int i = 0; i < content_s.size(); i++) {
            CustomAttrs customAttrs = mInfoList.get(i);
            // Row 3003 expects "id|text": for "5|abc" choiseIdStr becomes "5" and inputStr "abc".
            // Without a '|', reading the second part throws and is caught, leaving choiseIdStr set
            // to the whole string and inputStr unchanged.
            if (customAttrs.keyId == 3003) {//人员类别：选项ID|显示内容
                try {
                    String[] content = content_s.get(i).split("\\|");
                    customAttrs.choiseIdStr = content[0];
                    customAttrs.inputStr = content[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                customAttrs.inputStr = content_s.get(i);
            }
            // The 3001 row holds the account rows itself; otherwise the nested rows sit on the
            // last row filled, as in sections 1 and 2, and a last row without a nested list is
            // skipped.
            if (customAttrs.keyId == 3001) {//账户信息赋值
                getMoreListEditData(customAttrs.mMoreAttrs, mOtherStr);
            } else if (content_s.size() - 1 == i) {//最后一个元素
                if (customAttrs.mMoreAttrs != null) {
                    getMoreListEditData(customAttrs.mMoreAttrs, mOtherStr);
                }
            }
            // Stores back the same object, so the edits above are already in the list.
            mInfoList.set(i, customAttrs);//把值保存进去
        }
    }

    /**
     * 添加编辑时设置参数，把数据填充在列表中
     */
    public static void getMoreListEditData(List<CustomAttrs> mInfoList, List<String> content_s) {
        // Copies content_s into the rows by index; content_s must not be longer than mInfoList,
        // and an empty mInfoList returns at once.
        if (mInfoList.size() == 0) return;
        for (int j = 0; j < content_s.size(); j++) {
            CustomAttrs customAttrs = mInfoList.get(j);
            customAttrs.inputStr = content_s.get(j);
            mInfoList.set(j, customAttrs);//把值保存进去
        }
    }

    /**
     * 点击编辑按钮将数据变成CustomAttrs的类型
     */
    public static void getListData(List<CustomAttrs> mInfoList, int org_main, List<String> content_s, List<String> mOtherStr) {
        // Builds display rows from content_s, one per label in order, so content_s needs at least
        // 11 entries for section 1, 12 for section 2 and 4 for section 3. Every row except the
        // nested one is type 1, optional and hinted as not filled, and icons come from
        // getTypeIcon.
        if (org_main == 1) {
            //基本信息--员工
            String[] mStr = new String[]{"姓名", "员工编号", "性别", "手机号码", "邮箱", "学历", "身份证号", "生日", "婚姻状况", "民族", "更多基本信息"};
            Integer[] is_type = new Integer[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1,3};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                // Only the nested row keeps its new-page keyId (1011); the rest share keyId 16.
                if (mStr[j].equals("更多基本信息")) {
                    customAttrs.keyId = (j + 1) + 1000;
                } else {
                    customAttrs.keyId = 16;//默认都是16
                }
                customAttrs.name = mStr[j];
                customAttrs.inputHint = "未填写";
                customAttrs.type = is_type[j];
                customAttrs.isRequired = 0;
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = content_s.get(j);
                // The nested row clears its hint and gets the seven extra basic rows, which read
                // mOtherStr by index and need at least seven entries.
                if (mStr.length - 1 == j) {//设置子层的数据
                    customAttrs.inputHint = "";
                    customAttrs.mMoreAttrs = new ArrayList<>();
                    getMoreListData(customAttrs.mMoreAttrs, 1, mOtherStr);
                }
                mInfoList.add(customAttrs);
            }
        } else if (org_main == 2) {
            //岗位信息
            String[] mStr = new String[]{"部门", "职务权限", "职称", "入职日期", "试用期", "转正日期", "招聘来源", "登录帐号", "登录密码", "使用期限", "帐号启用", "更多岗位信息"};
            Integer[] is_type = new Integer[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                // The password row, j = 8, gives (8 + 2) + 2000 = 2010, matching getTypeIcon's
                // password rule, and the nested row, j = 11, gives 2013: the same keyIds the new
                // page uses.
                if (mStr[j].equals("登录密码") || mStr[j].equals("更多岗位信息")) {//密码和更多的岗位信息 需要保存
                    customAttrs.keyId = (j + 2) + 2000;
                } else {
                    customAttrs.keyId = 16;//默认都是16
                }
                customAttrs.name = mStr[j];
                customAttrs.inputHint = "未填写";
                customAttrs.type = is_type[j];
                customAttrs.isRequired = 0;
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = content_s.get(j);
                if (mStr.length - 1 == j) {//设置子层的数据
                    customAttrs.inputHint = "";
                    customAttrs.mMoreAttrs = new ArrayList<>();
                    getMoreListData(customAttrs.mMoreAttrs, 2, mOtherStr);
                }
                mInfoList.add(customAttrs);
            }
        } else if (org_main == 3) {
            //其他信息--员工其他信息---账户信息，更多其他信息
            String[] mStr = new String[]{"账户信息", "附件", "人员类别", "备注"};
            String[] mHintStr = new String[]{"", "", "未填写", "未填写"};
            // Here the staff category row is type 1 with keyId 16, not the new page's type 4
            // picker with keyId 3003.
            Integer[] is_type = new Integer[]{3, 3, 1, 2};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                // Account info and attachments keep 3001 and 3002 as on the new page; the nested
                // account rows go on the first row and need four mOtherStr entries.
                if (mStr[j].equals("账户信息") || mStr[j].equals("附件")) {//账户信息和附件 需要保存
                    customAttrs.keyId = (j + 1) + 3000;
                } else {
                    customAttrs.keyId = 16;//默认都是16
                }
                customAttrs.name = mStr[j];
                customAttrs.inputHint = mHintStr[j];
                customAttrs.type = is_type[j];
                customAttrs.isRequired = 0;
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = content_s.get(j);
                if (j == 0) {//设置子层的数据
                    customAttrs.inputHint = "";
                    customAttrs.mMoreAttrs = new ArrayList<>();
                    getMoreListData(customAttrs.mMoreAttrs, 3, mOtherStr);
                }
                mInfoList.add(customAttrs);
            }
        }
    }

    /**
     * 编辑时的二级数据，把内容填充在列表中
     */
    public static void getMoreListData(List<CustomAttrs> mInfoList, int org_main, List<String> mOtherStr) {
        // Edit-page counterpart of the nested-row builder: every row is type 1, keyId 16 and
        // optional, with its value taken from mOtherStr at the same index. mOtherStr needs at
        // least 7 entries for section 1 and 4 for sections 2 and 3, and other section values add
        // nothing.
        if (org_main == 1) {
            //更多的基本信息
            String[] mStr = new String[]{"毕业院校", "所学专业", "毕业日期", "居住所在地", "户口所在地", "紧急联系人", "联系人号码"};
            Integer[] is_type = new Integer[]{1, 1, 1, 1, 1, 1, 1};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                customAttrs.keyId = 16;//默认都是16
                customAttrs.name = mStr[j];
                customAttrs.inputHint = "未填写";
                customAttrs.type = is_type[j];
                customAttrs.isRequired = 0;
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = mOtherStr.get(j);
                // As on the new page, the last extra basic row gets an empty nested list.
                if (mStr.length - 1 == j) {//设置子层的数据
                    customAttrs.mMoreAttrs = new ArrayList<>();
                }
                mInfoList.add(customAttrs);
            }
        } else if (org_main == 2) {
            //更多的岗位信息
            String[] mStr = new String[]{"上线时间", "下线时间", "集团短号", "座机号码"};
            Integer[] is_type = new Integer[]{1, 1, 1, 1};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                customAttrs.keyId = 16;//默认都是16
                customAttrs.name = mStr[j];
                customAttrs.inputHint = "未填写";
                customAttrs.type = is_type[j];
                customAttrs.isRequired = 0;
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = mOtherStr.get(j);
                mInfoList.add(customAttrs);
            }
        } else if (org_main == 3) {
            //账户信息
            String[] mStr = new String[]{"开户银行", "银行账号", "社保电脑号", "公积金号"};
            Integer[] is_type = new Integer[]{1, 1, 1, 1};
            for (int j = 0; j < mStr.length; j++) {
                CustomAttrs customAttrs = new CustomAttrs();
                customAttrs.keyId = 16;//默认都是16
                customAttrs.name = mStr[j];
                customAttrs.inputHint = "未填写";
                customAttrs.type = is_type[j];
                customAttrs.isRequired = 0;
                customAttrs.isinput = getType(customAttrs.type);
                customAttrs.auIcon = getTypeIcon(customAttrs.type, customAttrs.keyId);
                customAttrs.auStr = "";
                customAttrs.inputStr = mOtherStr.get(j);
                mInfoList.add(customAttrs);
            }
        }
    }

    /**
     * 新增页面--返回item右侧图标的样式
     */
    public static int getDefineTypeIcon(int type, int keyId) {
        // keyId is checked before type: 1001 gets the contact icon and 2010 the hide icon whatever
        // their type. Input types 1, 2 and 9 get no icon; picker types 3 to 7 get an arrow unless
        // keyId is 6 (time icon) or 32 (none); type 8 gets the time icon; any other type gets
        // none. Example: keyId 2005 with type 3 gives the arrow.
        int auIcon;
        if (keyId == 1001) {//姓名的样式
            auIcon = R.mipmap.icon_forms_tcontacts_n;
        } else if (keyId == 2010) {//登录密码的样式
            auIcon = R.mipmap.register_icon_hide_n;
        } else {
            if (type == 1 || type == 2 || type == 9) {//输入框的样式
                auIcon = R.drawable.transparent;
            } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {//选框的样式
                if (keyId == 6) {
                    auIcon = R.mipmap.time2; //时间的图标
                } else if (keyId == 32) {
                    auIcon = R.drawable.transparent;
                } else {
                    auIcon = R.drawable.arrow;
                }
            } else if (type == 8) {//日历的样式
                auIcon = R.mipmap.time2;
            } else {
                auIcon = R.drawable.transparent;
            }
        }
        return auIcon;
    }

    /**
     * Folds types 1, 2 and 9 into input style 1 and returns every other type unchanged, so 9 gives
     * 1 and 8 gives 8.
     */
    public static int getType(int type) {
        if (type == 1 || type == 2 || type == 9) {//输入内容用一个样式--文本数字
            return 1;
        } else {
            return type;
        }
    }

    /**
     * 编辑页面--返回item右侧图标的样式
     */
    public static int getTypeIcon(int type, int keyId) {
        // Edit-page variant of getDefineTypeIcon: keyId 2010 gets no icon, keyId 6 and type 8 get
        // no special icon, and only picker types 3 to 7 show an arrow, except for keyId 32. Since
        // display rows are mostly type 1, most end up transparent; type 3 rows such as the nested
        // rows and the attachment row show the arrow.
        int auIcon;
        if (keyId == 2010) {//登录密码不需要图标
            auIcon = R.drawable.transparent;
        } else {
            if (type == 1 || type == 2 || type == 9) {//输入框的样式
                auIcon = R.drawable.transparent;
            } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {//选框的样式
                if (keyId == 32) {
                    auIcon = R.drawable.transparent;
                } else {
                    auIcon = R.drawable.arrow;
                }
            } else {
                auIcon = R.drawable.transparent;
            }
        }
        return auIcon;
    }
}
