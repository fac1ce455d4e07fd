/*
 * Keeps state that screens share through the process-wide Application object, including the active
 * baby's id, name, age, gender and image path, the current page and a few other values. Screens
 * reach it by casting getApplication(), as MainActivity does when it records the selected drawer
 * position. The values live only in memory. They reset to null or zero whenever the process
 * restarts, and anything that must last has to be saved in the databases.
 */
package com.evnevel;

import android.app.Application;

public class MyApplication extends Application {
	private int activeBabyID;
	private String activeBabyName;
	private String activeBabyAge;
	private int activeBabyGender;
	private String activeBabyImgPath;
	/**
	 * Holds the drawer position as text from "0" to "12". MainActivity.displayView writes it each
	 * time a page is opened.
	 */
	private String pageLocation;
	 
	private int currentID;
	
	private String pgDate;
	private int ptrReport;
	
	public int getActiveBabyID() {
		return activeBabyID;
	}
	
	public void setActiveBabyID(int activeBabyID) {
		this.activeBabyID = activeBabyID;
	}

	public String getActiveBabyName() {
		return activeBabyName;
	}
	
	public void setActiveBabyName(String activeBabyName) {
		this.activeBabyName = activeBabyName;
	}

	public String getActiveBabyAge() {
		return activeBabyAge;
	}
	
	public void setActiveBabyAge(String activeBabyAge) {
		this.activeBabyAge = activeBabyAge;
	}

	public int getActiveBabyGender() {
		return activeBabyGender;
	}
	
	public void setActiveBabyGender(int activeBabyGender) {
		this.activeBabyGender = activeBabyGender;
	}
	
	public String getActiveBabyImgPath() {
		return activeBabyImgPath;
	}
	
	public void setActiveBabyImgPath(String activeBabyImgPath) {
		this.activeBabyImgPath = activeBabyImgPath;
	}
	
	public String getPageLocation() {
		return pageLocation;
	}
	
	public void setPageLocation(String pageLocation) {
		this.pageLocation = pageLocation;
	}
	
	public int getCurrentID() {
		return currentID;
	}
	
	public void setCurrentID(int currentID) {
		this.currentID = currentID;
	}
	
	public String getPgDate() {
		return pgDate;
	}
	
	public void setPgDate(String pgDate) {
		this.pgDate = pgDate;
	}
	
	public int getPtrReport() {
		return ptrReport;
	}
	
	public void setPtrReport(int ptrReport) {
		this.ptrReport = ptrReport;
	}
}
