/*
 * Plain data holder for a role: id, name, RGB color parts and check flag.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 角色
 */
public class RoleEntity {
	public int id;
	public String name;
	public int colorR;
	public int colorG;
	public int colorB;
	public int checkId;
}
