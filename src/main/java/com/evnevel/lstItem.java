/*
 * Holds the six values for one list row: an int icon plus date, time, two detail strings and an
 * activity ID, all set once by the constructor.
 */
package com.evnevel;

public class lstItem {
	/**
	 * The fields are public, so callers can change them after construction, and each getter
	 * returns whatever value is current.
	 */
	public int icon;
	public String dateString;
	public String timeString;
	public String actDetail1;
	public String actDetail2;
	public String activityID;
	
	public lstItem(int icon, String dateString, String timeString, String actDetail1, String actDetail2, String activityID){
		this.icon = icon;
		this.dateString = dateString;
		this.timeString = timeString;
		this.actDetail1 = actDetail1;
		this.actDetail2 = actDetail2;
		this.activityID = activityID;
	}
	
	public int getIcon(){
		return icon;
	}
	
	public String getDateString(){
		return dateString;
	}
	
	public String getTimeString(){
		return timeString;
	}
	
	public String getDetail1String(){
		return actDetail1;
	}
	
	public String getDetail2String(){
		return actDetail2;
	}
	
	public String getActivityID(){
		return activityID;
	}
	
}
