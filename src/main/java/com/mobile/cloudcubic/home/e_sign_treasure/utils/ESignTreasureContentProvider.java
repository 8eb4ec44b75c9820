/*
 * Builds the form rows for an e-sign account. getListData appends one CustomAttrs per field to the
 * caller's list, reading the label, hint, control type and required flag from parallel arrays at
 * the same index. Each row's isinput comes from getType and its right-side icon from
 * getDefineTypeIcon. Only the name and mobile rows are prefilled from the arguments.
 */
package com.mobile.cloudcubic.home.e_sign_treasure.utils;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述	     电子签宝内容展示类
 */
public class ESignTreasureContentProvider {
    /**
     * Appends without clearing, so calling twice duplicates the rows. accountType 0 adds 5 rows, 1
     * adds 10, and any other value adds none.
     */
    public static void getListData(List<CustomAttrs> mInfoList, int accountType, String realName, String mobile) {
        if (accountType == 0) {//个人
            String[] title = new String[]{"姓名", "证件类型", "证件号", "手机号码", "邮箱"};
            String[] inputHint = new String[]{"请输入(必填)", "请选择", "请输入", "请输入(必填)", "请输入"};
            Integer[] type = new Integer[]{1, 3, 1, 1, 1};
            Integer[] isRequired = new Integer[]{1, 0, 0, 1, 0};
            for (int i = 0; i < 5; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                // keyIds run from 4001 upward in field order, e.g. the mobile row at i = 3 gets
                // 4004.
                mInfo.keyId = i + 1 + 4000;
                mInfo.name = title[i];
                mInfo.inputHint = inputHint[i];
                mInfo.type = type[i];
                mInfo.isRequired = isRequired[i];
                mInfo.isinput = getType(mInfo.type);
                // keyId is always above 4000 here, so getDefineTypeIcon's checks for 6 and 32
                // never match and each type 3 row gets the arrow icon.
                mInfo.auIcon = getDefineTypeIcon(mInfo.type, mInfo.keyId);

                mInfo.auStr = "";

                // Only index 0 (name) and index 3 (mobile) take the caller's values, stored as
                // passed, null included; every other row starts empty.
                if (i == 0) {
                    mInfo.inputStr = realName;
                } else if (i == 3) {
                    mInfo.inputStr = mobile;
                } else {
                    mInfo.inputStr = "";
                }

                // Only the personal email row gets an empty mMoreAttrs list; the organisation
                // branch does not set it.
                if (4 == i) {//邮箱
                    mInfo.mMoreAttrs = new ArrayList<>();
                }
                mInfoList.add(mInfo);
            }
        } else if (accountType == 1) {//机构
            String[] title = new String[]{"姓名", "证件类型", "证件号", "手机号码", "邮箱", "机构(公司)", "机构证件类型", "机构证件号", "企业法人", "企业法人证件号"};
            String[] inputHint = new String[]{"请输入(必填)", "请输入", "请输入", "请输入(必填)", "请输入", "请输入(必填)", "请选择", "请输入", "请输入", "请输入"};
            Integer[] type = new Integer[]{1, 3, 1, 1, 1, 1, 3, 1, 1, 1};
            Integer[] isRequired = new Integer[]{1, 0, 0, 1, 0, 1, 0, 0, 0, 0};
            // The bound of 10 must match the length of all four arrays, since they are indexed in
            // step.
            for (int i = 0; i < 10; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                mInfo.keyId = i + 1 + 4000;
                mInfo.name = title[i];
                mInfo.inputHint = inputHint[i];
                mInfo.type = type[i];
                mInfo.isRequired = isRequired[i];
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getDefineTypeIcon(mInfo.type, mInfo.keyId);

                mInfo.auStr = "";
                if (i == 0) {
                    mInfo.inputStr = realName;
                } else if (i == 3) {
                    mInfo.inputStr = mobile;
                } else {
                    mInfo.inputStr = "";
                }
                mInfoList.add(mInfo);
            }
        }
    }

    /**
     * 获取右侧图标
     *
     * @param type 控件类型1-单行文本;2-多行文本;3-单选;4-多选;5-读取数据;6-选人;7-地址;8-日期;9-数值
     */
    public static int getDefineTypeIcon(int type, int keyId) {
        // Types 1, 2 and 9 get the transparent icon. Types 3 to 7 get the arrow unless keyId is 6
        // (time2) or 32 (transparent). Type 8 gets time2, and unknown types fall through to
        // transparent.
        switch (type) {
            case 1:
            case 2:
            case 9:
                return R.drawable.transparent;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                if(keyId == 6) {//日期
                    return R.mipmap.time2;
                } else  if(keyId == 32) {
                    return R.drawable.transparent;
                } else {
                    return R.drawable.arrow;
                }
            case 8://日期
                return R.mipmap.time2;
            default:
                break;
        }
        return R.drawable.transparent;
    }

    /**
     * 获取类型，文本和数值类型统一为1
     */
    public static int getType(int type) {
        // Types 3 to 8, and any value outside 1 to 9, come back unchanged, e.g. 9 gives 1, 8 gives
        // 8 and 12 gives 12.
        switch (type) {
            case 1:
            case 2:
            case 9:
                return 1;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return type;
            default:
                break;
        }
        return type;
    }
}
