/*
 * Builds ordered lists of CustomAttrs form-row descriptors for equipment: a basic section of seven
 * rows with keyIds from 4000, and a purchase, depreciation and maintenance section with keyIds
 * from 4500. Each builder walks parallel arrays by index, derives isinput through getType and the
 * icon through getDefineTypeIcon from the row's type, then appends the row to the caller's list.
 * The edit builders also copy caller text and ids by the same index. The overloads that take text
 * and ids but set no submit key fix every row to type 11 and not required. The last row of each
 * section gets a fresh empty mMoreAttrs list.
 */
package com.mobile.cloudcubic.home.material.equipment.utils;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;

import java.util.ArrayList;
import java.util.List;

public class EquipmentContentProvider {
    /**
     * Appends the seven basic rows in a fixed order. All five arrays are read at the same index,
     * and the loop is bounded by titleAttribute2.length, so they must stay the same length. keyId
     * is the index plus 4000; for example, "brandInfo" at index 4 gets 4004.
     */
    public static void getListData(List<CustomAttrs> mInfoList) {
        String[] titleAttribute2 = {"name", "number", "category", "parentInfo", "brandInfo","barCode","unitInfo"};
        String[] titleContent2 = {"设备名称", "设备编号", "设备类别", "所属设备", "品牌","型号","单位"};
        String[] titleHint2 = {"请输入设备名称", "请输入设备编号", "请选择设备类别", "请选择所属设备", "请选择品牌","请输入型号","请选择单位"};
        // Type 1 rows become isinput 1 and get the transparent icon. Type 3 rows keep isinput 3
        // and get the arrow icon, because their keyIds are never 6 or 32.
        Integer[] titleTypeList = {1, 1, 3, 3, 3,1,3};
        // Only the first three rows, name, number and category, are marked required.
        Integer[] titleYesOrNoList = {1, 1, 1,0,0,0,0};
        for (int i = 0; i < titleAttribute2.length; i++) {
            CustomAttrs customAttrs = new CustomAttrs();
            customAttrs.keyId = i + 4000;
            customAttrs.mSubmitParameters = titleAttribute2[i];
            customAttrs.name = titleContent2[i];
            customAttrs.inputHint = titleHint2[i];
            customAttrs.type = titleTypeList[i];
            customAttrs.isRequired = titleYesOrNoList[i];
            customAttrs.isinput = getType(customAttrs.type);
            customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
            customAttrs.auStr = "";
            customAttrs.inputStr = "";
            // Index 6 is the last row, "unitInfo". It is the only row here given an empty
            // mMoreAttrs list; the other rows leave that field as CustomAttrs initialises it.
            if(6 == i){
                customAttrs.mMoreAttrs = new ArrayList<CustomAttrs>();
            }
            mInfoList.add(customAttrs);
        }
    }
    /**
     * Appends the thirteen second-section rows with keyIds 4500 to 4512, using the same
     * parallel-array pattern as the basic section.
     */
    public static void getListOneData(List<CustomAttrs> mInfoList) {
        String[] titleAttribute2 = {"buyDate", "rawValue", "planServiceLife", "realServiceLife", "planScrapValue", "deValue", "amortizeCost", "currentValue",  "deValueRate", "planCost","checkCycle","lastCheckDate","storehouse"};
        String[] titleContent2 = {"购入日期", "原值(元)", "预计使用年限", "已使用期数", "预计残值", "累计折旧(元)", "已摊销成本", "现值(元)", "折旧率", "预计使用成本(天)","检修周期(月)","上次检修日期","仓库"};
        String[] titleHint2 = {"请选择购入日期", "请输入原值", "请输入预计使用年限", "请输入已使用期数", "请输入预计残值","请输入折旧金额","请输入已摊销成本","现值(原值-累计折旧)","折旧率","请输入预计使用成本","请输入检修周期","请选择上次检修日期","请选择仓库"};
        // Type 8 rows, buyDate and lastCheckDate, get the time2 icon. Type 9 rows map to isinput 1
        // with the transparent icon. Type 11 rows, currentValue and deValueRate, keep isinput 11
        // and fall to the transparent default. Storehouse, type 3, gets the arrow.
        Integer[] titleTypeList = {8, 9, 9, 9, 9, 9, 9, 11, 11, 9,9,8,3};
        Integer[] titleYesOrNoList = {1, 1, 1, 1, 1, 1, 1, 0, 0, 1,1,1,1};
        for (int i = 0; i < titleAttribute2.length; i++) {
            CustomAttrs customAttrs = new CustomAttrs();
            customAttrs.keyId = i + 4500;
            customAttrs.mSubmitParameters = titleAttribute2[i];
            customAttrs.name = titleContent2[i];
            customAttrs.inputHint = titleHint2[i];
            customAttrs.type = titleTypeList[i];
            customAttrs.isRequired = titleYesOrNoList[i];
            customAttrs.isinput = getType(customAttrs.type);
            customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
            // Only the deValueRate row carries "%" in auStr; every other row gets an empty string.
            if(customAttrs.mSubmitParameters.equals("deValueRate")){
                customAttrs.auStr = "%";
            }else{
                customAttrs.auStr = "";
            }
            customAttrs.inputStr = "";
            // Index 12 is the storehouse row, the last one in this section.
            if(12 == i){
                customAttrs.mMoreAttrs = new ArrayList<CustomAttrs>();
            }
            mInfoList.add(customAttrs);
        }
    }
    /**
     * Same seven rows as getListData, also filled from caller data. titleInputContent and ids are
     * read at the row index, so each needs at least seven entries, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void getListDataEdit(List<CustomAttrs> mInfoList,String[] titleInputContent,Integer[] ids) {
        String[] titleAttribute2 = {"name", "number", "category", "parentInfo", "brandInfo","barCode","unitInfo"};
        String[] titleContent2 = {"设备名称", "设备编号", "设备类别", "所属设备", "品牌","型号","单位"};
        String[] titleHint2 = {"请输入设备名称", "请输入设备编号", "请选择设备类别", "请选择所属设备", "请选择品牌","请输入型号","请选择单位"};
        Integer[] titleTypeList = {1, 1, 3, 3, 3,1,3};
        Integer[] titleYesOrNoList = {1, 1, 1,0,0,0,0};
        for (int i = 0; i < titleAttribute2.length; i++) {
            CustomAttrs customAttrs = new CustomAttrs();
            customAttrs.keyId = i + 4000;
            customAttrs.mSubmitParameters = titleAttribute2[i];
            customAttrs.name = titleContent2[i];
            customAttrs.inputHint = titleHint2[i];
            customAttrs.type = titleTypeList[i];
            customAttrs.isRequired = titleYesOrNoList[i];
            customAttrs.isinput = getType(customAttrs.type);
            customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
            customAttrs.auStr = "";
            customAttrs.choiseId = ids[i];
            // String concatenation gives the text form of the id; for example, 12 becomes "12".
            customAttrs.choiseIdStr = ""+ids[i];
            customAttrs.inputStr = titleInputContent[i];
            if(6 == i){
                customAttrs.mMoreAttrs = new ArrayList<CustomAttrs>();
            }
            mInfoList.add(customAttrs);
        }
    }
    /**
     * Edit form of the second section. titleInputContent and ids must each hold at least thirteen
     * entries, aligned with titleAttribute2 by index.
     */
    public static void getListOneDataEdit(List<CustomAttrs> mInfoList,String[] titleInputContent,Integer[] ids) {
        String[] titleAttribute2 = {"buyDate", "rawValue", "planServiceLife", "realServiceLife", "planScrapValue", "deValue", "amortizeCost", "currentValue",  "deValueRate", "planCost","checkCycle","lastCheckDate","storehouse"};
        String[] titleContent2 = {"购入日期", "原值(元)", "预计使用年限", "已使用期数", "预计残值", "累计折旧(元)", "已摊销成本", "现值(元)", "折旧率", "预计使用成本(天)","检修周期(月)","上次检修日期","仓库"};
        String[] titleHint2 = {"请选择购入日期", "请输入原值", "请输入预计使用年限", "请输入已使用期数", "请输入预计残值","请输入折旧金额","请输入已摊销成本","现值(原值-累计折旧)","折旧率","请输入预计使用成本","请输入检修周期","请选择上次检修日期","请选择仓库"};
        Integer[] titleTypeList = {8, 9, 9, 9, 9, 9, 9, 11, 11, 9,9,8,3};
        Integer[] titleYesOrNoList = {1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1};

        for (int i = 0; i < titleAttribute2.length; i++) {
            CustomAttrs customAttrs = new CustomAttrs();
            customAttrs.keyId = i + 4500;
            customAttrs.mSubmitParameters = titleAttribute2[i];
            customAttrs.name = titleContent2[i];
            customAttrs.inputHint = titleHint2[i];
            customAttrs.type = titleTypeList[i];
            customAttrs.isRequired = titleYesOrNoList[i];
            customAttrs.isinput = getType(customAttrs.type);
            customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
            if(customAttrs.mSubmitParameters.equals("deValueRate")){
                customAttrs.auStr = "%";
            }else{
                customAttrs.auStr = "";
            }
            customAttrs.choiseId = ids[i];
            customAttrs.choiseIdStr = ""+ids[i];
            customAttrs.inputStr = titleInputContent[i];
            if(12 == i){
                customAttrs.mMoreAttrs = new ArrayList<CustomAttrs>();
            }
            mInfoList.add(customAttrs);
        }
    }

    /**
     * 自定义，扩展对应ID
     */
    public static void getListData(List<CustomAttrs> mInfoList,String[] titleInputContent,Integer[] ids) {
        // Builds the seven basic rows with an empty submit key and an empty hint, type 11 and not
        // required. keyIds are 4000 to 4006, the same as in getListData. getType returns 11 for
        // isinput, and getDefineTypeIcon returns the transparent default.
        String[] titleContent2 = {"设备名称", "设备编号", "设备类别", "所属设备", "品牌","型号","单位"};
        for (int i = 0; i < titleContent2.length; i++) {
            CustomAttrs customAttrs = new CustomAttrs();
            customAttrs.keyId = i + 4000;
            customAttrs.mSubmitParameters = "";
            customAttrs.name = titleContent2[i];
            customAttrs.inputHint = "";
            customAttrs.type = 11;
            customAttrs.isRequired = 0;
            customAttrs.isinput = getType(customAttrs.type);
            customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
            customAttrs.auStr = "";
            customAttrs.choiseId = ids[i];
            customAttrs.choiseIdStr = ""+ids[i];
            customAttrs.inputStr = titleInputContent[i];
            if(6 == i){
                customAttrs.mMoreAttrs = new ArrayList<CustomAttrs>();
            }
            mInfoList.add(customAttrs);
        }
    }

    /**
     * 自定义，扩展对应ID
     */
    public static void getListOneData(List<CustomAttrs> mInfoList,String[] titleInputContent,Integer[] ids) {
        // This list has fourteen titles, with "计提折旧月份" inserted at index 7. From that point,
        // positions and keyIds differ by one from getListOneData: "现值(元)" is 4507 there but 4508
        // here. Callers must therefore supply fourteen aligned entries.
        String[] titleContent2 = {"购入日期", "原值(元)", "预计使用年限", "已使用期数", "预计残值", "累计折旧(元)", "已摊销成本", "计提折旧月份","现值(元)", "折旧率", "预计使用成本(天)","检修周期(月)","上次检修日期","仓库"};
        for (int i = 0; i < titleContent2.length; i++) {
            CustomAttrs customAttrs = new CustomAttrs();
            customAttrs.keyId = i + 4500;
            customAttrs.mSubmitParameters = "";
            customAttrs.name = titleContent2[i];
            customAttrs.inputHint = "";
            customAttrs.type = 11;
            customAttrs.isRequired = 0;
            customAttrs.isinput = getType(customAttrs.type);
            customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
            customAttrs.auStr = "";
            customAttrs.choiseId = ids[i];
            customAttrs.choiseIdStr = ""+ids[i];
            customAttrs.inputStr = titleInputContent[i];
            // Index 13 is the storehouse row, the last of the fourteen.
            if(13 == i){
                customAttrs.mMoreAttrs = new ArrayList<CustomAttrs>();
            }
            mInfoList.add(customAttrs);
        }
    }

    /**
     * Returns a drawable or mipmap resource id for a row type. Types 3 to 7 get the arrow, except
     * keyId 6, which gets time2, and keyId 32, which gets transparent. Type 8 gets time2, and
     * every other type keeps the transparent default. Within this class keyIds start at 4000, so
     * type 3 rows here always take the arrow.
     */
    public static int getDefineTypeIcon(int typeJob, int keyId) {
        int type = R.drawable.transparent;
        switch (typeJob) {
            case 1:
            case 2:
            case 9:
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                if(keyId == 6){
                    type = R.mipmap.time2;
                }else if (keyId == 32){
                    type = R.drawable.transparent;
                }else{
                    type = R.drawable.arrow;
                }
                break;
            case 8:
                type = R.mipmap.time2;
                break;
            default:break;
        }
        return type;
    }

    /**
     * Maps types 1, 2 and 9 to input mode 1 and passes every other type through unchanged. For
     * example, 9 gives 1, while 8 stays 8 and 11 stays 11.
     */
    public static int getType(int typeJob) {
        int type = 0;
        switch (typeJob) {
            case 1:
            case 2:
            case 9:
                type = 1;
                break;
            default:
                type = typeJob;
                break;

        }
        return type;
    }

}
