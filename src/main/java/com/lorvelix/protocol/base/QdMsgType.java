/*
 * Numeric operation codes for the QD_, GP_ and PAY_ request/response groups, plus notifications.
 * Each response code is its request code plus 100000: QD_LOGIN_REQ 100001 pairs with QD_LOGIN_RES
 * 200001. Notifications use 300000 and up. The numbers repeat across groups: 100001 is
 * QD_LOGIN_REQ, GP_CHECK_IN_REQ and PAY_CERTIFY_REQ at once. A code therefore identifies an
 * operation only when its group is known, and a switch cannot list constants from two groups with
 * equal values side by side.
 */
package com.lorvelix.protocol.base;

public class QdMsgType {  
    
	/**
	 * 100000 and 200000 are the lowest request and response values; GP_HEARTBEAT_REQ/RES below
	 * reuse the same pair.
	 */
	public final static int QD_INIT_LOGIN_REQ = 100000;
	public final static int QD_INIT_LOGIN_RES = 200000;

	public final static int QD_LOGIN_REQ = 100001;
	public final static int QD_LOGIN_RES = 200001;

	public final static int QD_LOGOUT_REQ = 100002;
	public final static int QD_LOGOUT_RES = 200002;

	public final static int QD_UPDATE_USER_REQ = 100003;
	public final static int QD_UPDATE_USER_RES = 200003;

	public final static int QD_GET_USER_REQ = 100004;
	public final static int QD_GET_USER_RES = 200004;

	public final static int QD_ADD_BUDDY_REQ = 100005;
	public final static int QD_ADD_BUDDY_RES = 200005;

	public final static int QD_APPROVE_BUDDY_REQ = 100006;
	public final static int QD_APPROVE_BUDDY_RES = 200006;
	//UPDATE
	public final static int QD_UPDATE_BUDDY_REQ = 100007;
	public final static int QD_UPDATE_BUDDY_RES = 200007;

	public final static int QD_DELETE_BUDDY_REQ = 100008;
	public final static int QD_DELETE_BUDDY_RES = 200008;

	public final static int QD_GET_BUDDY_LIST_REQ = 100009;
	public final static int QD_GET_BUDDY_LIST_RES = 200009;

	public final static int QD_ADD_PIN_REQ = 100010;
	public final static int QD_ADD_PIN_RES = 200010;
	//UPDATE
	public final static int QD_UPDATE_PIN_REQ = 100011;
	public final static int QD_UPDATE_PIN_RES = 200011;

	public final static int QD_DELETE_PIN_REQ = 100012;
	public final static int QD_DELETE_PIN_RES = 200012;

	public final static int QD_GET_PINS_REQ = 100013;
	public final static int QD_GET_PINS_RES = 200013;

	public final static int QD_ADD_DISLIKE_REQ = 100014;
	public final static int QD_ADD_DISLIKE_RES = 200014;

	public final static int QD_DELETE_DISLIKE_REQ = 100015;
	public final static int QD_DELETE_DISLIKE_RES = 200015;

	public final static int QD_GET_DISLIKES_REQ = 100016;
	public final static int QD_GET_DISLIKES_RES = 200016;

	/**
	 * QD_ requests count up by one from 100000 to 100027, with no gaps.
	 */
	public final static int QD_DELIVER_MESSAGE_REQ = 100017;
	public final static int QD_DELIVER_MESSAGE_RES = 200017;

	public final static int QD_GET_MESSAGES_REQ = 100018;
	public final static int QD_GET_MESSAGES_RES = 200018;

	public final static int QD_SERVICE_REQ = 100019;
	public final static int QD_SERVICE_RES = 200019;

	public final static int QD_GET_SERVICE_MESSAGES_REQ = 100020;
	public final static int QD_GET_SERVICE_MESSAGES_RES = 200020;

	public final static int QD_LOCATION_REQ = 100021;
	public final static int QD_LOCATION_RES = 200021;

	public final static int QD_GET_USER_LIST_REQ = 100022;
	public final static int QD_GET_USER_LIST_RES = 200022;

	public final static int QD_GET_USER_RELATEDNESS_REQ = 100023;
	public final static int QD_GET_USER_RELATEDNESS_RES = 200023;

	public final static int QD_UPDATE_USER_PASSWORD_REQ = 100024;
	public final static int QD_UPDATE_USER_PASSWORD_RES = 200024;

	public final static int QD_GET_USER_ID_REQ = 100025;
	public final static int QD_GET_USER_ID_RES = 200025;
	
	public final static int QD_GET_CONTACTDELINKS_REQ = 100026;
	public final static int QD_GET_CONTACTDELINKS_RES = 200026;
	
	public final static int QD_GET_USER_COMMONS_REQ = 100027;
	public final static int QD_GET_USER_COMMONS_RES = 200027;

	/**
	 * GP_ codes restart at 100001, so each one equals the QD_ code of the same value
	 * (GP_CHECK_IN_REQ and QD_LOGIN_REQ are both 100001).
	 */
	public final static int GP_CHECK_IN_REQ = 100001;
	public final static int GP_CHECK_IN_RES = 200001;

	public final static int GP_CREATE_GROUP_REQ = 100002;
	public final static int GP_CREATE_GROUP_RES = 200002;

	public final static int GP_GET_GROUP_REQ = 100003;
	public final static int GP_GET_GROUP_RES = 200003;

	public final static int GP_GET_GROUP_LIST_REQ = 100004;
	public final static int GP_GET_GROUP_LIST_RES = 200004;

	public final static int GP_ADD_MEMBER_REQ = 100005;
	public final static int GP_ADD_MEMBER_RES = 200005;

	public final static int GP_DELETE_MEMBER_REQ = 100006;
	public final static int GP_DELETE_MEMBER_RES = 200006;

	public final static int GP_QUIT_GROUP_REQ = 100007;
	public final static int GP_QUIT_GROUP_RES = 200007;

	public final static int GP_UPDATE_GROUP_REQ = 100008;
	public final static int GP_UPDATE_GROUP_RES = 200008;

	public final static int GP_UPDATE_MEMBER_REQ = 100009;
	public final static int GP_UPDATE_MEMBER_RES = 200009;

	public final static int GP_DELIVER_MESSAGE_REQ = 100010;
	public final static int GP_DELIVER_MESSAGE_RES = 200010;

	public final static int GP_PROPOSE_BLACKOUT_REQ = 100011;
	public final static int GP_PROPOSE_BLACKOUT_RES = 200011;

	public final static int GP_ACCEPT_BLACKOUT_REQ = 100012;
	public final static int GP_ACCEPT_BLACKOUT_RES = 200012;

	public final static int GP_END_BLACKOUT_REQ = 100013;
	public final static int GP_END_BLACKOUT_RES = 200013;

	public final static int GP_JOIN_GROUP_REQ = 100014;
	public final static int GP_JOIN_GROUP_RES = 200014;

	/**
	 * Declared last but numbered first in the GP_ group, sharing 100000/200000 with
	 * QD_INIT_LOGIN_REQ/RES.
	 */
	public final static int GP_HEARTBEAT_REQ = 100000;
	public final static int GP_HEARTBEAT_RES = 200000;

	/**
	 * PAY_ codes 100001 to 100003 coincide with both QD_ and GP_ codes of the same value.
	 */
	public final static int PAY_CERTIFY_REQ = 100001;
	public final static int PAY_CERTIFY_RES = 200001;

	public final static int PAY_CONSUME_REQ = 100002;
	public final static int PAY_CONSUME_RES = 200002;

	public final static int PAY_CERATE_PAYMENT_REQ = 100003;
	public final static int PAY_CERATE_PAYMENT_RES = 200003;

	/**
	 * Notifications have no request/response pair and use the 300000 block, above every request
	 * and response code.
	 */
	public final static int QD_MESSAGE_NOTIFY = 300000;

	public final static int QD_RELOGIN_NOTIFY = 300001;

	public final static int QD_RECONNECT_NOTIFY = 300002;
}
