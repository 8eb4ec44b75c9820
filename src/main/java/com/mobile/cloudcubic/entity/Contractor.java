/*
 * Plain data holder for a company entry whose mList starts as an empty CustomerProject list.
 */
package com.mobile.cloudcubic.entity;

import java.util.ArrayList;

public class Contractor {

	public String companyName;
	public String projectCount;
	public String logo;
	public int id;
	public String companyCode;
	public ArrayList<CustomerProject> mList=new ArrayList<CustomerProject>();

}
