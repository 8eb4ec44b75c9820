/*
 * Serializable holder for one person in the plan flows (plan executor, copy recipient or
 * approver). The four constructors that take arguments all chain into the seven-argument one,
 * which fills the private fields. Omitted arguments default to an empty type, isdefault 0 and, in
 * the form without isCheked, a check flag of 0. The public fields are never set by any constructor
 * and are filled directly by callers.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import java.io.Serializable;

/**
 * 人员（计划执行人、抄送人、审批人）
 */
public class Plan implements Serializable {
    private int id;
    private String name;
    /**
     * Integer check flag; it is the only private field besides id and name that has a setter, so
     * it can change after construction.
     */
    private int isCheked;
    private String pinyin;
    private String avtars;
    private String type;
    private int isdefault;

    /**
     * These public fields are outside the constructors and getters; they stay at Java defaults (0
     * or null) until a caller assigns them.
     */
    public int isDepart;
    public String personnelName;
    public String mobile;
    public String commonTelephone;
    public String stockerName;
    public String bankName;
    public String bankAccount;
    public String bankAddress;

    public Plan() {
    }

    public Plan(int id, String name, int isCheked, String pinyin, String avtars) {
        // Delegates with type "" and isdefault 0.
        this(id, name, isCheked, pinyin, avtars, "", 0);
    }

    public Plan(int id, String name, int isCheked, String pinyin, String avtars, String type) {
        this(id, name, isCheked, pinyin, avtars, type, 0);
    }

    public Plan(int id, String name, int isCheked, String pinyin, String avtars, String type, int isdefault) {
        this.id = id;
        this.name = name;
        this.isCheked = isCheked;
        this.pinyin = pinyin;
        this.avtars = avtars;
        this.type = type;
        this.isdefault = isdefault;
    }

    public Plan(int id, String name, String pinyin, String avtars, String type) {
        // Delegates with isCheked 0 and isdefault 0.
        this(id, name, 0, pinyin, avtars, type, 0);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsCheked() {
        return isCheked;
    }

    public void setIsCheked(int isCheked) {
        this.isCheked = isCheked;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * pinyin, avtars, type and isdefault have getters only, so they are fixed once the constructor
     * has run.
     */
    public String getAvtars() {
        return avtars;
    }

    public String getType() {
        return type;
    }

    public int getIsdefault() {
        return isdefault;
    }
}
