/*
 * Holds what a finished login yields: a result code, the account profile fields, a session
 * lifetime and the ticket. LoginProcessUtil fills it either from the decoded redirect reply or
 * from the identity provider's JSON. ticketContent is set only on the JSON path, and only after a
 * 200 result.
 */
package com.talvevo.client.sp.bean;

public class LoginResult {

	private int result;
	private String account;
	private String userType;
	private String commName;
	private String role;
	private String resourceList;
	/**
	 * parseResponseString fills this only when the token matches, either from the reply or with
	 * the 7200 default; on every other path it stays 0.
	 */
	private int validTime;
	private String ticketContent;

	
	
	public String getTicketContent() {
		return ticketContent;
	}

	public void setTicketContent(String ticketContent) {
		this.ticketContent = ticketContent;
	}

	public int getValidTime() {
		return validTime;
	}

	public void setValidTime(int validTime) {
		this.validTime = validTime;
	}

	/**
	 * Leaves result at 0, which matches no code in ErrorCode, until a setter runs.
	 */
	public LoginResult() {

	}

	/**
	 * userType, validTime and ticketContent stay unset.
	 */
	public LoginResult(int result, String account, String commName,
			String role, String resourceList) {
		this.result = result;
		this.account = account;
		this.commName = commName;
		this.role = role;
		this.resourceList = resourceList;
	}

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

	public String getCommName() {
		return commName;
	}

	public void setCommName(String commName) {
		this.commName = commName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getResourceList() {
		return resourceList;
	}

	public void setResourceList(String resourceList) {
		this.resourceList = resourceList;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
