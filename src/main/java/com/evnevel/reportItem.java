/*
 * Carries five strings for one report row, stored in constructor order and read back unchanged by
 * the matching getters; reportingArrayAdapter copies Item1 through Item5 into five text views.
 */
package com.evnevel;

public class reportItem {
	public String Item1;
	public String Item2;
	public String Item3;
	public String Item4;
	public String Item5;
	
	public reportItem(String Item1, String Item2, String Item3, String Item4, String Item5){
		this.Item1 = Item1;
		this.Item2 = Item2;
		this.Item3 = Item3;
		this.Item4 = Item4;
		this.Item5 = Item5;
	}
	
	public String getItem1(){
		return Item1;
	}
	
	public String getItem2(){
		return Item2;
	}
	
	public String getItem3(){
		return Item3;
	}
	
	public String getItem4(){
		return Item4;
	}
	
	public String getItem5(){
		return Item5;
	}
}
