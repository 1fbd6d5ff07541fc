/*
 * Mutable holder for reported role data, with a getter and setter per field and no validation. The
 * example fills one with dataType 3 and submits it through submitExtendData;
 * SolsavioUser.submitExtraData passes it to the loaded user plugin.
 */
package com.solsavio.game.sdk;

/** Role data the game reports; dataType 1 proxy, 2 create role, 3 enter game, 4 level up, 5 exit. */
public class GRUserExtraData {
	/**
	 * The only int field; level, money, power and the IDs are all text.
	 */
	private int dataType;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private String serverID;
	private String serverName;
	/**
	 * moneyNum and money are separate fields; the example sets moneyNum alone.
	 */
	private String moneyNum;
	/**
	 * Also text; the example stores epoch seconds here as a string.
	 */
	private String roleCreateTime;
	private String power;
	private String profession;
	private String professionid;
	private String gender;
	private String vip;
	private String money;
	/**
	 * Kept apart from GRPayParams' orderID; the example leaves it null.
	 */
	private String orderId;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getProfessionid() {
		return professionid;
	}

	public void setProfessionid(String professionid) {
		this.professionid = professionid;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
