package com.mobile.cloudcubic.home.project.dynamic.followstandard.bean;

import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;

public class FollowDetailInfo {
    public int id;//			控站详情id
    public String tracking; //			开放项目正负显示
    public int isHide;//			1=正数 2=负数
    public String title;//			控站详情标题
    public int remarkIsNull;//			1=是 需要写入说明  0=不是 不需要写入说明
    public String remarkHint;//			说明提示
    public int actureIsNull;//			1=是 需要写入实测 0=不是 不需要写入实测
    public String actualValueHint;//			实际值提示
    public String remark;//			备注内容(输入框里面显示的)
    public ArrayList<String> picList = new ArrayList<>();//			备注添加图片地址数据集合
    public ArrayList<String> addPicList = new ArrayList<>();//			实测提示内容图片地址集合
    public int cspId;//			1=执行中 2=执行完毕
    public int projectId;//			项目id

    //    上传字符串
    public String stringsPath = "";//图片
    public String explainStr = "";//说明
    public int checkStatus = -1;//实测
    public String reality = "";//实测

    //参与配置列表
    public ArrayList<com.mobile.cloudcubic.home.coordination.process.entity.Process> mProcess;

    /**
     * Both picture lists start empty, so callers can iterate without a null check. mProcess has no
     * initialiser and stays null until assigned.
     */
    public ArrayList<PicsItems> pics = new ArrayList<>();
    public ArrayList<PicsItems> addPics = new ArrayList<>();
}
