/*
 * Defines the integer result codes returned by the login, assertion and logout calls, grouped by
 * value. 200 is success, 300 is a ticket error, 400 to 410 are user and input errors, 500 to 507
 * are service, database and session errors, 600 and 601 are parameter and unknown errors, and 201
 * to 222 are per-step failures. Classes implement the interface to compare against these constants
 * without qualification. LoginProcessUtil passes a code parsed from a remote reply straight
 * through, so remote codes land in this same number space.
 */
package com.talvevo;

public interface ErrorCode {

	public static final int ERROR_SUCCESS = 200;

	/**
	 * PARAM_CHECK_ERR and UNKNOWN_ERR are the only codes in the 600 group.
	 */
	public static final int PARAM_CHECK_ERR = 600;
	public static final int DB_CONNECT_ERR = 501;
	public static final int DB_OPERATE_ERR = 500;
	public static final int REMOTE_SERVICE_CALL_ERR = 502;
	public static final int MAX_ONLINE_ERR = 400;
	public static final int USER_STATUS_ERR = 401;
	public static final int TIME_OUT_ERR = 402;
	public static final int INVALID_TICKET_ERR = 300;
	public static final int NONE_CENTER_ACCOUNT = 404;

	/**
	 * Both equal ERROR_SUCCESS (200), so a success check against any of the three gives the same
	 * answer; the step failures below start one above this base.
	 */
	public static final int F_RESPONSE_TYPE_SUCCESS = 200;
	public static final int F_RESPONSE_TYPE_FALSE_BASE = 200;
	/**
	 * Step failures run 201 to 222 and share no value with the other groups.
	 */
	public static final int F_RESPONSE_TYPE_VERIFYSIGN_FALSE = 201;
	public static final int F_RESPONSE_TYPE_IDENTIFY_FALSE = 202;
	public static final int F_RESPONSE_TYPE_GETTICKET_FALSE = 203;
	public static final int F_RESPONSE_TYPE_GENRESPONSE_FALSE = 204;
	public static final int F_RESPONSE_TYPE_SIGNRESPONSE_FALSE = 205;
	public static final int F_RESPONSE_TYPE_PARSEREQEST_FALSE = 206;
	public static final int F_RESPONSE_TYPE_FAMREQUEST_FALSE = 207;
	public static final int F_RESPONSE_TYPE_CREATESESSION_FALSE = 208;
	public static final int F_RESPONSE_TYPE_SOURCEERR_FALSE = 209;
	public static final int F_RESPONSE_TYPE_DESTERR_FALSE = 210;
	public static final int F_RESPONSE_TYPE_ASSERTEXPEIR_FALSE = 211;
	public static final int F_RESPONSE_TYPE_CREATERESPONSE_FALSE = 212;
	public static final int F_RESPONSE_TYPE_VERIFYPARAMNULL_FALSE = 213;
	public static final int F_RESPONSE_TYPE_REQUESTPARAMNULL_FALSE = 214;
	public static final int F_RESPONSE_TYPE_SPCONFIGNULL_FALSE = 215;
	public static final int F_RESPONSE_TYPE_CREATEREQUEST_FALSE = 216;
	public static final int F_RESPONSE_TYPE_GETKEYSTORE_FALSE = 217;
	public static final int F_RESPONSE_TYPE_DEALREQUEST_FALSE = 218;
	public static final int F_RESPONSE_TYPE_GETRESPONSE_FALSE = 219;
	public static final int F_RESPONSE_TYPE_PARSERESPONSE_FALSE = 220;
	public static final int F_RESPONSE_TYPE_GETCENTERRESP_FALSE = 221;
	public static final int F_RESPONSE_TYPE_PARSETICKET_FALSE = 222;
	
	/**
	 * Holds 0, which no other constant in this interface uses.
	 */
	public static final int DEBUG = 0;

	/**
	 * LoginProcessUtil returns 504 for a missing or non-numeric result field, 505 when no login
	 * token can be matched, 506 when a reply cannot be decoded, and 507 when a time-checked token
	 * falls outside the one-minute window.
	 */
	public static final int CREATE_ASSERT_ERR = 503;
	public static final int INVALIAD_RESPONSE_STR = 504;
	public static final int NONE_LOGIN_SESSION = 505;
	public static final int PARSE_RESPONSE_ERR = 506;
	public static final int ERROR_ACCOUNT_PASSWORD = 405; // 用户名密码错误
	public static final int INVALID_IP_ERR = 406; // IP非法
	public static final int NONE_PASSWORD_ERR = 407; // 未提供密码
	public static final int INVALID_ACCOUNT_ERR = 408; // 非法用户
	public static final int INVALID_INPUT_ERR = 409; // 参数错误
	public static final int USER_LOCKED_ERR = 410; // 用户已被锁定
	public static final int UNKNOWN_ERR = 601; // 未知错误

	public static final int LOGIN_TIME_OUT = 507;
	
}
