/*
 * Carries the outcome of an assertion or logout request: a result code plus the account, login
 * place, login and expiry times and the access list. result starts at ERROR_SUCCESS, and account
 * and loginPlace start as empty strings, so a fresh instance passes the non-null checks in
 * LoginProcessUtil.getLoginResult. accessList starts as null.
 */
package com.talvevo.client.sp.bean;

import com.talvevo.ErrorCode;

public class AccessResult implements ErrorCode {
	private int result = ERROR_SUCCESS;
	private String account = "";
	private String loginPlace = "";
	private long loginTime = 0;
	private long expiredTime = 0;
	private String accessList;
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getLoginPlace() {
		return loginPlace;
	}
	public void setLoginPlace(String loginPlace) {
		this.loginPlace = loginPlace;
	}
	public long getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
	public long getExpiredTime() {
		return expiredTime;
	}
	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}
	public String getAccessList() {
		return accessList;
	}
	public void setAccessList(String accessList) {
		this.accessList = accessList;
	}
	
}
