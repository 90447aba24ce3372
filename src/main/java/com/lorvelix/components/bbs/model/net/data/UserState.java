/*
 * Names the user_stat values read into the results in this package. Each name carries its own
 * number, and 20 is the state named OK.
 */
package com.lorvelix.components.bbs.model.net.data;

public class UserState {

	public static final int TYPE_0_NOTHING = 0;
	public static final int TYPE_10_WAIT_COUNT_DOWN = 10;
	public static final int TYPE_11_WAIT_ORG_AUDIT = 11;
	public static final int TYPE_12_ENABLE_ANSWER = 12;
	public static final int TYPE_13_UNABLE_ANSWER = 13;
	public static final int TYPE_14_TO_SELECT_DEPT = 14;

	public static final int TYPE_20_OK = 20;

}
