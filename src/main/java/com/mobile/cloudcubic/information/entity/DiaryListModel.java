/*
 * Models a diary book's project info as nested public fields. Each level is created up front, so
 * data.projectInfo is never null on a new instance.
 */
package com.mobile.cloudcubic.information.entity;

/**
 * 日记簿: 项目信息
 */
public class DiaryListModel {
    public Data data = new Data();

    public static class Data {
        public ProjectInfo projectInfo = new ProjectInfo();
    }

    public static class ProjectInfo {
        public String diaryTitle;
        /**
         * Both counts default to 0 until they are set.
         */
        public int diaryCount;
        public int imageCount;
        public String area;
        public String styleName;
        public String addTime;
        public String projectName;
        public String companyname;
    }
}
