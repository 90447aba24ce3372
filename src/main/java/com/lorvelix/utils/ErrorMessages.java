/*
 * Translates server error reports into Android string resource ids for display: toLoginErrorResId
 * maps numeric login result codes, and toErrorResId maps error keywords. Each method starts from a
 * fallback resource and replaces it only on a recognised value, so unknown input still yields a
 * usable message.
 */
package com.lorvelix.utils;

import com.lorvelix.qdhuoxing.R;

public class ErrorMessages {
	
	/**
	 * Codes outside the listed cases keep the operate_failed fallback, and so does -100, whose
	 * case breaks at once; 1015 and 3000 both lead to the missing-account message.
	 */
	public static int toLoginErrorResId(int code) {
		int resId = R.string.operate_failed;
		switch(code){
		case -100:
			break;
		case 1015://无法找到用户
		case 3000://无法找到用户
			resId = R.string.acc_not_exist;
			break;
		case 1005://密码错误
			resId = R.string.acc_pwd_error;
			break;
		case 1018://账号被封停
			resId = R.string.acc_ban_error;
			break;
		case 1012://登陆锁定
			resId = R.string.error_login_locked;
			break;
		}
		return resId;
	}

	/**
	 * The literal is on the left of each equals call, so a null error matches no branch and
	 * returns the error_net_falure fallback instead of throwing.
	 */
	public static int toErrorResId(String error) {
		int resId = R.string.error_net_falure;
		if ("mobile_exist".equals(error)) {
			resId = R.string.error_mobile_exist;
		} else if ("limit_reached".equals(error)) {
			resId = R.string.error_limit_reached;
		} else if ("invalid_mobile".equals(error)) {
			resId = R.string.error_invalid_mobile;
		} else if ("invalid_nickname".equals(error)) {
			resId = R.string.error_invalid_nickname;
		} else if ("invalid_gender".equals(error)) {
			resId = R.string.error_invalid_gender;
		} else if ("invalid_date_birth".equals(error)) {
			resId = R.string.error_invalid_date_birth;
		} else if ("invalid_sms_voucher".equals(error)) {
			resId = R.string.error_invalid_sms_voucher;
		} else if ("invalid_voucher".equals(error)) {
			resId = R.string.error_invalid_voucher;
		} else if ("invalid_auth_type".equals(error)) {
			resId = R.string.error_invalid_auth_type;
		} else if ("invalid_password".equals(error)) {
			resId = R.string.error_invalid_password;
		} else if ("invalid_lang".equals(error)) {
			resId = R.string.error_invalid_lang;
		} else if ("timeout".equals(error)) {
			resId = R.string.error_timeout;
		} else if ("db_error".equals(error)) {
			resId = R.string.error_db_error;
		} else if ("rpc_error".equals(error)) {
			resId = R.string.error_rpc_error;
		} else if ("server_failure".equals(error)) {
			resId = R.string.error_server_failure;
		} else if ("server_busy".equals(error)) {
			resId = R.string.error_server_busy;
		} else if ("auth_failure".equals(error)) {
			resId = R.string.error_auth_failure;
		} else if ("sms_failure".equals(error)) {
			resId = R.string.error_sms_failure;
		} else if ("upload_incomplete".equals(error)) {
			resId = R.string.error_upload_incomplete;
		} else if ("mobile_unregistered".equals(error)) {
			resId = R.string.error_not_reg;
		} else if ("net_falure".equals(error)) {
		    
		}
		return resId;
	}

}
