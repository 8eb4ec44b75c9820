/*
 * Serializable data holder for one top tab. EnhanceTabLayout builds the tab label from name and
 * hint_Count_Str; the other fields are carried for callers.
 */
package com.mobile.cloudcubic.widget.entity;

import java.io.Serializable;

/*顶部标签：名称、编码、状态*/
public class EnhanceTab implements Serializable {
    public int id;
    public String name;
    public String code;
    public int state;
    /**
     * Appended straight after name in the tab label when non-null, with no separator added.
     */
    public String hint_Count_Str;
    public String nextTaskNodeCode;
    public String nextTaskNodeName;
    public int isShowBtn;
    public int isShowEditBtn;

    public EnhanceTab() {
    }

    public EnhanceTab(String name) {
        this.name = name;
    }

    public EnhanceTab(String name, String code, int state) {
        this.name = name;
        this.code = code;
        this.state = state;
    }
}
