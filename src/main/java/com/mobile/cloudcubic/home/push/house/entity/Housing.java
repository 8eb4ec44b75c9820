/*
 * A listing model used by the feed and my-listings screens, filled by one of two constructors. The
 * my-listings constructor sets day, month, status and statusStr but leaves createby and
 * relase_type at 0. The feed constructor does the opposite and leaves those four strings null.
 * extend and isImage are the only fields with setters. feedRow builds a feed instance from one
 * JSON row, converting the label and image arrays and starting the row collapsed.
 */
package com.mobile.cloudcubic.home.push.house.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 房源: 发布人、房源信息、标签与图片 (extend 为“全文/收起”的展开状态)
 */
public class Housing {
    private int id;
    private int commentCount;
    /**
     * 0 means not collected; HousingFeedActivity sends collect_add only for 0.
     */
    private int isCollect;
    private int createby;
    /**
     * AddAvailabilityActivity posts 1 here for num 3 and 0 otherwise.
     */
    private int relase_type;
    /**
     * Set only through setIsImage, since neither constructor touches it. It stays 0 unless set, as
     * feedRow does with 1.
     */
    private int isImage;
    private String nickName;
    private String realName;
    private String mobile;
    private String avatars;
    private String typeStr;
    private String title;
    private String houseType;
    private String address;
    private String price;
    private String area;
    private String other;
    private String content;
    /**
     * Holds the ExpandableTextView toggle text: "全文" for collapsed or "收起" for expanded.
     */
    private String extend;
    private String createtime;
    private String day;
    private String month;
    private String status;
    private String statusStr;
    private String[] lableRow;
    private String[] imageRow;

    /** 房源列表 (我的房源) */
    public Housing(int id, String nickName, String realName, String mobile, String avatars, String typeStr, String title,
                   String houseType, String address, String price, String area, String other, String content, String extend,
                   String createtime, int commentCount, int isCollect,
                   String day, String month, String status, String statusStr, String[] lableRow, String[] imageRow) {
        this.id = id;
        this.nickName = nickName;
        this.realName = realName;
        this.mobile = mobile;
        this.avatars = avatars;
        this.typeStr = typeStr;
        this.title = title;
        this.houseType = houseType;
        this.address = address;
        this.price = price;
        this.area = area;
        this.other = other;
        this.content = content;
        this.extend = extend;
        this.createtime = createtime;
        this.commentCount = commentCount;
        this.isCollect = isCollect;
        this.day = day;
        this.month = month;
        this.status = status;
        this.statusStr = statusStr;
        this.lableRow = lableRow;
        this.imageRow = imageRow;
    }

    /** 房圈动态 */
    public Housing(int id, String nickName, String realName, String mobile, String avatars, String typeStr, String title,
                   String houseType, String address, String price, String area, String other, String content, String extend,
                   String createtime, int createby, int commentCount,
                   int isCollect, String[] lableRow, String[] imageRow, int relase_type) {
        this.id = id;
        this.nickName = nickName;
        this.realName = realName;
        this.mobile = mobile;
        this.avatars = avatars;
        this.typeStr = typeStr;
        this.title = title;
        this.houseType = houseType;
        this.address = address;
        this.price = price;
        this.area = area;
        this.other = other;
        this.content = content;
        this.extend = extend;
        this.createtime = createtime;
        this.createby = createby;
        this.commentCount = commentCount;
        this.isCollect = isCollect;
        this.lableRow = lableRow;
        this.imageRow = imageRow;
        this.relase_type = relase_type;
    }

    public int getId() {
        return id;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getCreateby() {
        return createby;
    }

    public int getRelase_type() {
        return relase_type;
    }

    public int getIsImage() {
        return isImage;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatars() {
        return avatars;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getTitle() {
        return title;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getArea() {
        return area;
    }

    public String getOther() {
        return other;
    }

    public String getContent() {
        return content;
    }

    public String getExtend() {
        return extend;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String[] getLableRow() {
        return lableRow;
    }

    public String[] getImageRow() {
        return imageRow;
    }

    public void setIsImage(int isImage) {
        this.isImage = isImage;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /** 房圈动态的一行 (lableRow[].lable、imageRow[].path 与发布人、房源字段), 与我的房圈中的动态同样读取 */
    public static Housing feedRow(JSONObject row) {
        JSONArray lables = row.getJSONArray("lableRow");
        // A missing lableRow gives an empty array rather than null, so callers can loop over it
        // directly.
        String[] lable = new String[lables == null ? 0 : lables.size()];
        for (int j = 0; j < lable.length; j++) {
            lable[j] = lables.getJSONObject(j).getString("lable");
        }
        JSONArray paths = row.getJSONArray("imageRow");
        String[] images = new String[paths == null ? 0 : paths.size()];
        for (int j = 0; j < images.length; j++) {
            // Each path is passed through Utils.getImageFileUrl before it is stored.
            images[j] = Utils.getImageFileUrl(paths.getJSONObject(j).getString("path"));
        }
        // The JSON key "name" fills realName and createTimeStr fills createtime. Missing int keys
        // read as 0 through getIntValue.
        Housing h = new Housing(row.getIntValue("id"), row.getString("nickName"), row.getString("name"),
                row.getString("mobile"), row.getString("avatars"), row.getString("typeStr"), row.getString("title"),
                row.getString("houseType"), row.getString("address"), row.getString("price"), row.getString("area"),
                row.getString("other"), row.getString("content"), "全文", row.getString("createTimeStr"),
                row.getIntValue("createby"), row.getIntValue("commentCount"), row.getIntValue("isCollect"),
                lable, images, row.getIntValue("relase_type"));
        // isImage is 1 for every feed row, independent of imageRow's length.
        h.setIsImage(1);
        return h;
    }
}
