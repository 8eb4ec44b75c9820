/*
 * Plain data holder for one change record: name, amount, status with its display colours, cost
 * figures, creator, e-signature state, workflow node and attached pictures, all public fields with
 * no logic.
 */
package com.mobile.cloudcubic.home.project.change.entity;

import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;

public class ChangeListEntity {
    public String name;
    public int id;
    public String amount;
    public String statuStr;
    public int statu;

    public String costPrice;
    public String costRate;
    public String statusfontcolor;
    public String statusbackcolor;
    public String contractAssociation;
    public String remark;//备注
    public String createTime;//创建时间
    public String userName;//创建人名称

    public int myWorkFlowId;
    public int esignStatus;//电子签状态
    public String esignStatusStr;//电子签状态名称
    public String avatar;//头像地址
    public String nodeName;//所在节点名称
    public int isShowesign;//是否显示电子签
    public String changePayNumber;//变更金额占比

    /**
     * This field has no initializer, so it stays null until something assigns it.
     */
    public ArrayList<PicsItems> pics;
}
