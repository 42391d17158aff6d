/*
 * Intent extra keys; each value equals its field name.
 */
package com.misanix.jdattendance.location;

public class IntentKey {

	public static final String AlterFrom = "AlterFrom";
	public static final String AlterInfo = "AlterInfo";
	public static final String AlterState = "AlterState";

}
