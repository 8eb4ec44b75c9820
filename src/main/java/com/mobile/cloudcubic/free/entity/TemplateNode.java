/*
 * Recursive template node; chilList nests child nodes and stays null until it is assigned.
 */
package com.mobile.cloudcubic.free.entity;

import java.util.List;

/**
 * 进度模板节点
 */
public class TemplateNode {
	public int id;
	public String name;
	public int checkId;
	public int leve;
	public int chilCount;
	public List<TemplateNode> chilList;
}
