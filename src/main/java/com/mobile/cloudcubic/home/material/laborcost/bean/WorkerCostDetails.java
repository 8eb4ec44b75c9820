/*
 * Bean for the detail view of one worker fee: status text and color, worker and trade names,
 * confirm and reject flags and times, fee, bank details, remarks and pictures. Only pics is
 * initialised; every string field starts null.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;

public class WorkerCostDetails {
    public int id;
    public String statusStr;
    public String statusColor;
    public String workerName;
    public String typeOfWork;
    public int isAllWorkerFeeConfirm;
    public int isRejectWorkerFeeConfirm;
    public String feeType;
    public String workerFeeWriteStr;
    public String workerFeeRemark;
    public String workerFeeConfirmTime;
    public String feeStr;
    public String accountName;
    public String bankName;
    public String remark;
    public String workerFeeRejectTime;
    public ArrayList<PicsItems> pics = new ArrayList<>();
}
