/*
 * Mutable bean for one worker-cost entry: numeric ids for type, category, pay, project and the
 * record, display strings, picture and process lists, and the linked person. Every list and string
 * starts empty, not null, so callers can add or append without checks.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;

public class WorkerCost {
    public int typeId;
    public int categoryId;
    public int payId;
    public int projectId;
    public int cspId;
    public int id;
    public ArrayList<String> picList = new ArrayList<>();
    public ArrayList<String> addPicList = new ArrayList<>();
    public String costInfo = "";
    public String stringsPath = "";
    public String pay = "";
    public String type = "";
    public String category = "";
    public String remark = "";
    public String fee = "";
    public int getworkercostdetail = 1;
    /**
     * Starts null, unlike the list and string fields, until a caller assigns it.
     */
    public PeopleInfo peopleInfo;
    public ArrayList<Process> mProcess = new ArrayList<>();
    public ArrayList<PicsItems> pics = new ArrayList<>();
    public ArrayList<PicsItems> addPics = new ArrayList<>();
}
