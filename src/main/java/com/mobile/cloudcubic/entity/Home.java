/*
 * Serializable holder for a titled group of modules, kept either as parallel arrays filled by one
 * of three constructors or as the public modulars list. The five-argument constructor fills
 * minePics and leaves idList, dataIdList, iconList and menuCode null. The seven-argument one fills
 * the id, data-id and icon arrays but leaves minePics and menuCode null. Only the eight-argument
 * one sets menuCode. Getters hand back the stored arrays themselves, so a caller that changes an
 * element changes this instance.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Home implements Serializable{

	private String mineTitle;
	private String mimeContent;
	private int[] minePics;
	private String[] minePicName;
	private int mineCount;

	private int[] idList;// 自定义ID/模块ID
	private int[] dataIdList;// 模块数据ID
    private String[] iconList;// 模块图标名称
	private String[] menuCode;// 模块CODE
	
	
	/**
	 * No constructor sets modulars, isSelect or dataCount, so they stay null until a caller
	 * assigns them.
	 */
	public ArrayList<HomeModular> modulars;
	
	public int[] isSelect;// 模块数据是否选择
	public int[] dataCount;// 模块数据总数

	public void setMineTitle(String mineTitle) {
		this.mineTitle = mineTitle;
	}
	

    public int[] getIdList() {
        return idList;
    }
    public int[] getDataIdList() { return dataIdList; }
    public String[] getIconList() { return iconList; }
    public int getMineCount() { return mineCount; }
	public String getMineTitle() {
		return mineTitle;
	}

	public String getMimeContent() {
		return mimeContent;
	}

	public int[] getMinePics() {
		return minePics;
	}

	public void setMinePics(int[] minePics) {
		this.minePics = minePics;
	}

	public String[] getMinePicName() {
		return minePicName;
	}

	/**
	 * Null unless the eight-argument constructor was used.
	 */
	public String[] getMenuCode() { return menuCode; }

	public Home() {
	}

	public Home(String mineTitle, String mimeContent, int[] minePics,
			String[] minePicName, int mineCount) {
		this.mineTitle = mineTitle;
		this.mimeContent = mimeContent;
		this.minePics = minePics;
		this.minePicName = minePicName;
		this.mineCount = mineCount;
	}

    public Home(String mineTitle, String mimeContent, int[] idList, int[] dataIdList, String[] iconList, String[] minePicName, int mineCount)
    {
        this.mineTitle = mineTitle;
        this.mimeContent = mimeContent;
        this.idList = idList;
        this.dataIdList = dataIdList;
        this.iconList = iconList;
        this. minePicName = minePicName;
        this.mineCount = mineCount;
    }

    // 第一个是模块标题，第二个是子模块数据描述，第三个是子模块对应ID,第四个是子模块数据ID，第五个是子模块图标名称，第六个是子模块名称，第七个是模块CODE，第八个是模块总数量
	public Home(String mineTitle, String mimeContent, int[] idList, int[] dataIdList, String[] iconList, String[] minePicName, String[] menuCode, int mineCount)
	{
		this.mineTitle = mineTitle;
		this.mimeContent = mimeContent;
        this.idList = idList;
		this.dataIdList = dataIdList;
		this.iconList = iconList;
		this.minePicName = minePicName;
		this.menuCode = menuCode;
		this.mineCount = mineCount;
	}
	
}
