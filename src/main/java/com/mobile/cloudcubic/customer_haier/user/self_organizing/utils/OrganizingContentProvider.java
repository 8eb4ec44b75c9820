/*
 * Static builders that append CustomAttrs rows for two fixed forms to a list the caller supplies:
 * a seven-row user form and an eight-row group of role pickers. Each row's name, hint, type and
 * required flag come from parallel arrays at the same index. isinput comes from getType and the
 * auxiliary icon from getDefineTypeIcon. The overloads that take content and type arrays also
 * preload inputStr, choiseId and choiseIdStr from those arrays. The list is never cleared, so
 * calling a builder twice appends duplicate rows.
 */
package com.mobile.cloudcubic.customer_haier.user.self_organizing.utils;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;

import java.util.ArrayList;
import java.util.List;

public class OrganizingContentProvider {
    /**
     * Produces blank rows; in every row auStr and inputStr are empty strings, and only the last
     * row gets an empty mMoreAttrs list.
     */
    public static void getListData(List<CustomAttrs> mInfoList) {

        String[] infoNameList = {"用户姓名", "用户电话", "项目名称", "房屋面积", "项目地址", "用户来源", "下次跟进"};
        Integer[] requiredList = {1, 1, 1, 0, 0, 1, 1};
        String[] infoInputList = {"请输入(必填)", "请输入(必填)", "请输入(必填)", "请输入", "请输入", "请选择", "请选择"};
        Integer[] typeInfoList = {1, 1, 1, 1, 1, 3, 8};

        // Row i gets keyId 4001 + i, the key the submit reads for it; row 3 (房屋面积) gets 400004.
        for (int i = 0; i < 7; i++) {
            CustomAttrs info = new CustomAttrs();
            if (i > 3) {
                info.keyId = i + 1 + 4000;
            } else if (i == 3) {
                info.keyId = i + 1 + 400000;
            } else {
                info.keyId = i + 1 + 4000;
            }
            info.name = infoNameList[i];
            info.inputHint = infoInputList[i];
            info.type = typeInfoList[i];
            info.isRequired = requiredList[i];
            // Example: type 1 gives isinput 1, a typed field in the adapter; row 5 (type 3) keeps
            // 3 and row 6 (type 8) keeps 8, so the adapter shows them as labels.
            info.isinput = getType(info.type);
            // Row 0 gets keyId 4001, so it receives the contacts icon even though its type is 1;
            // row 6 (type 8) gets the time icon.
            info.auIcon = getDefineTypeIcon(info.type, info.keyId);
            info.auStr = "";
            info.inputStr = "";
            //高级参数
            if (6 == i) {
                info.mMoreAttrs = new ArrayList<>();
            }
            mInfoList.add(info);
        }
    }

    public static void getListGroupData(List<CustomAttrs> mInfoList) {
        String[] infoNameList = {"场景总监", "设计师", "中央空调工程师", "地暖工程师", "净水工程师", "新风工程师", "橱柜工程师", "全屋智能工程师"};
        Integer[] requiredList = {1, 0, 0, 0, 0, 0, 0, 0};
        String[] infoInputList = {"请选择", "请选择", "请选择", "请选择", "请选择", "请选择", "请选择", "请选择"};
        Integer[] typeInfoList = {6, 6, 6, 6, 6, 6, 6, 6};
        // Row i gets keyId 5001 + i, so keys run from 5001 to 5008, and only the first row is
        // marked required.
        for (int i = 0; i < 8; i++) {
            CustomAttrs info = new CustomAttrs();
            info.keyId = i + 1 + 5000;
            info.name = infoNameList[i];
            info.inputHint = infoInputList[i];
            info.type = typeInfoList[i];
            info.isRequired = requiredList[i];
            // Type 6 passes through getType unchanged, so isinput is 6 and every role row displays
            // as a label with the arrow icon.
            info.isinput = getType(info.type);
            info.auIcon = getDefineTypeIcon(info.type, info.keyId);
            info.auStr = "";
            info.inputStr = "";
            //高级参数
            if (7 == i) {
                info.mMoreAttrs = new ArrayList<>();
            }
            mInfoList.add(info);
        }
    }

    /**
     * content and type need at least seven entries, or indexing throws, and each type entry is
     * unboxed, so a null throws. Keys follow the same rule as the one-argument overload.
     */
    public static void getListData(List<CustomAttrs> mInfoList, String[] content, Integer[] type) {

        String[] infoNameList = {"用户姓名", "用户电话", "项目名称", "房屋面积", "项目地址", "用户来源", "下次跟进"};
        Integer[] requiredList = {1, 1, 1, 0, 0, 1, 1};
        String[] infoInputList = {"请输入(必填)", "请输入(必填)", "请输入(必填)", "请输入", "请输入", "请选择", "请选择"};
        Integer[] typeInfoList = {1, 1, 1, 1, 1, 3, 8};

        for (int i = 0; i < 7; i++) {
            CustomAttrs info = new CustomAttrs();
            if (i > 3) {
                info.keyId = i + 1 + 4000;
            } else if (i == 3) {
                info.keyId = i + 1 + 400000;
            } else {
                info.keyId = i + 1 + 4000;
            }
            info.name = infoNameList[i];
            info.inputHint = infoInputList[i];
            info.type = typeInfoList[i];
            info.isRequired = requiredList[i];
            info.isinput = getType(info.type);
            info.auIcon = getDefineTypeIcon(info.type, info.keyId);
            info.auStr = "";
            // choiseIdStr is the decimal text of the same value, so 12 becomes "12".
            info.choiseId = type[i];
            info.choiseIdStr = type[i] + "";
            info.inputStr = content[i];
            //高级参数
            if (6 == i) {
                info.mMoreAttrs = new ArrayList<>();
            }
            mInfoList.add(info);
        }
    }

    /**
     * Builds the same seven rows, keys and preloaded values as the three-argument getListData.
     */
    public static void getListDataEdit(List<CustomAttrs> mInfoList, String[] content, Integer[] type) {

        String[] infoNameList = {"用户姓名", "用户电话", "项目名称", "房屋面积", "项目地址", "用户来源", "下次跟进"};
        Integer[] requiredList = {1, 1, 1, 0, 0, 1, 1};
        String[] infoInputList = {"请输入(必填)", "请输入(必填)", "请输入(必填)", "请输入", "请输入", "请选择", "请选择"};
        Integer[] typeInfoList = {1, 1, 1, 1, 1, 3, 8};

        for (int i = 0; i < 7; i++) {
            CustomAttrs info = new CustomAttrs();
            if (i > 3) {
                info.keyId = i + 1 + 4000;
            } else if (i == 3) {
                info.keyId = i + 1 + 400000;
            } else {
                info.keyId = i + 1 + 4000;
            }
            info.name = infoNameList[i];
            info.inputHint = infoInputList[i];
            info.type = typeInfoList[i];
            info.isRequired = requiredList[i];
            info.isinput = getType(info.type);
            info.auIcon = getDefineTypeIcon(info.type, info.keyId);
            info.auStr = "";
            info.choiseId = type[i];
            info.choiseIdStr = type[i] + "";
            info.inputStr = content[i];
            //高级参数
            if (6 == i) {
                info.mMoreAttrs = new ArrayList<>();
            }
            mInfoList.add(info);
        }
    }

    /**
     * Same eight role rows as getListGroupData, with content and type each needing at least eight
     * entries, indexed by row.
     */
    public static void getListGroupData(List<CustomAttrs> mInfoList, String[] content, Integer[] type) {
        String[] infoNameList = {"场景总监", "设计师", "中央空调工程师", "地暖工程师", "净水工程师", "新风工程师", "橱柜工程师", "全屋智能工程师"};
        Integer[] requiredList = {1, 0, 0, 0, 0, 0, 0, 0};
        String[] infoInputList = {"请选择", "请选择", "请选择", "请选择", "请选择", "请选择", "请选择", "请选择"};
        Integer[] typeInfoList = {6, 6, 6, 6, 6, 6, 6, 6};
        for (int i = 0; i < 8; i++) {
            CustomAttrs info = new CustomAttrs();
            info.keyId = i + 1 + 5000;
            info.name = infoNameList[i];
            info.inputHint = infoInputList[i];
            info.type = typeInfoList[i];
            info.isRequired = requiredList[i];
            info.isinput = getType(info.type);
            info.auIcon = getDefineTypeIcon(info.type, info.keyId);
            info.auStr = "";
            info.choiseId = type[i];
            info.choiseIdStr = type[i] + "";
            info.inputStr = content[i];
            //高级参数
            if (7 == i) {
                info.mMoreAttrs = new ArrayList<>();
            }
            mInfoList.add(info);
        }
    }

    /**
     * 设置辅助Icon图标
     *
     * @param keyid (6:时间;32:更多;4001:同事)
     */
    public static int getDefineTypeIcon(int type, int keyid) {
        // keyid 4001 is checked before the type and wins over it. Otherwise types 1, 2 and 9 give
        // transparent, types 3 to 7 give the arrow (keyid 6 gives time2 and keyid 32 transparent),
        // type 8 gives time2, and any other type stays transparent.
        int defineIcon = R.drawable.transparent;
        if (4001 == keyid) {
            return R.mipmap.icon_forms_tcontacts_n;
        }
        switch (type) {
            case 1://输入框
            case 2:
            case 9:
                defineIcon = R.drawable.transparent;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7://单选框:
                // Example: getDefineTypeIcon(6, 5001) falls through here to the arrow, and
                // getDefineTypeIcon(3, 6) gives time2.
                if (6 == keyid) {
                    defineIcon = R.mipmap.time2;
                } else if (32 == keyid) {
                    defineIcon = R.drawable.transparent;
                } else {
                    defineIcon = R.drawable.arrow;
                }
                break;
            case 8://日期选择器
                defineIcon = R.mipmap.time2;
                break;
            default:
                break;
        }
        return defineIcon;
    }

    /**
     * Maps the typed-entry types 1, 2 and 9 to 1 and returns every other type unchanged, so
     * getType(9) is 1 and getType(3) is 3. The adapter treats only 1 as direct input.
     */
    public static int getType(int type) {
        int defineIcon = 1;
        switch (type) {
            case 1:
            case 2:
            case 9:
                defineIcon = 1;
                break;
            default:
                defineIcon = type;
                break;
        }
        return defineIcon;
    }
}
