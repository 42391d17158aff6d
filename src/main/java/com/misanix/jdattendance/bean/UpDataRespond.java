/*
 * Holds an integer state and five string lists: success, none, unbind, error and otherSchool.
 */
package com.misanix.jdattendance.bean;

import java.util.ArrayList;

public class UpDataRespond {
	public int state;
	public ArrayList<String> success;
	public ArrayList<String> none;
	public ArrayList<String> unbind;
	public ArrayList<String> error;
	public ArrayList<String> otherSchool;
	
}
