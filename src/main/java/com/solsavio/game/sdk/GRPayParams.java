/*
 * Mutable holder for one purchase, with a getter and setter per field and no validation. The
 * example fills the product, role, server and extension fields; SolsavioPay.pay hands the object
 * to the loaded pay plugin, and SDKPay passes it on to the channel.
 */
package com.solsavio.game.sdk;

/** What the game pays for; price in yuan. The order fields and hide flags are filled by the SDK. */
public class GRPayParams {
	/**
	 * An int, so a fractional amount cannot be held; the example sets 6.
	 */
	private int price;
	private String productId;
	private String productName;
	private String productDesc;
	private String roleId;
	private String roleName;
	/**
	 * Role and server values are text, so a level travels as "10", not as a number.
	 */
	private String roleLevel;
	private String serverId;
	private String serverName;
	private String vip;
	/**
	 * Not set by the example; stays null until setOrderID is called.
	 */
	private String orderID;
	/**
	 * The example puts its own order reference here, "game-order-1".
	 */
	private String extension;
	/**
	 * Discount and paid amount are text as well; nothing here parses them.
	 */
	private String discount;
	private String paid_amount;
	/**
	 * The three hide flags are ints that stay 0 until their setters are called.
	 */
	private int hideAlipay;
	private int hideWx;
	private int hideUpmp;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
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

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPaid_amount() {
		return paid_amount;
	}

	public void setPaid_amount(String paid_amount) {
		this.paid_amount = paid_amount;
	}

	public int getHideAlipay() {
		return hideAlipay;
	}

	public void setHideAlipay(int hideAlipay) {
		this.hideAlipay = hideAlipay;
	}

	public int getHideWx() {
		return hideWx;
	}

	public void setHideWx(int hideWx) {
		this.hideWx = hideWx;
	}

	public int getHideUpmp() {
		return hideUpmp;
	}

	public void setHideUpmp(int hideUpmp) {
		this.hideUpmp = hideUpmp;
	}
}
