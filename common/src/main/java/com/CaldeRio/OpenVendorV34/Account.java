/*
 * Holds one order-result record as plain strings with no validation or conversion, so every
 * property stays null until its setter runs.
 */
package com.CaldeRio.OpenVendorV34;

public class Account {

	public Account() {

	}

	/**
	 * NetTran.getResultList sets OrderNo from the third field of a reply line, after ShoppingDate
	 * and PayAmount.
	 */
	private String OrderNo;

	private String ShoppingDate; //交易日期及时间

	private String PayNo; //交易流水号

	/**
	 * Stored exactly as the reply text; no numeric parsing or rounding happens here.
	 */
	private String PayAmount;

	/**
	 * The reply parser fills the other eight properties by position but never this one, so it
	 * stays null after that parsing.
	 */
	private String CurrCode;

	private String SystemSSN;

	private String RespCode;

	/**
	 * Reserved01 and Reserved02 are filled from the seventh and eighth fields when a reply line
	 * has them.
	 */
	private String Reserved01;

	private String Reserved02;

	// 交易币种代码
	public String getCurrCode() {
		return this.CurrCode;
	}

	// 交易币种代码
	public void setCurrCode(String strCurrCode) {
		this.CurrCode = strCurrCode;
	}

	// 订单编号
	public String getOrderNo() {
		return this.OrderNo;
	}

	// 订单编号
	public void setOrderNo(String strOrderNo) {
		this.OrderNo = strOrderNo;
	}

	// 交易金额
	public String getPayAmount() {
		return this.PayAmount;
	}

	// 交易金额
	public void setPayAmount(String strPayAmount) {
		this.PayAmount = strPayAmount;
	}

	// 交易流水号
	public String getPayNo() {
		return this.PayNo;
	}

	// 交易流水号
	public void setPayNo(String strPayNo) {
		this.PayNo = strPayNo;
	}

	// 备用字段01
	public String getReserved01() {
		return this.Reserved01;
	}

	// 备用字段01
	public void setReserved01(String strReserved01) {
		this.Reserved01 = strReserved01;
	}

	// 备用字段02
	public String getReserved02() {
		return this.Reserved02;
	}

	// 备用字段02
	public void setReserved02(String strReserved02) {
		this.Reserved02 = strReserved02;
	}

	// 应答代码
	public String getRespCode() {
		return this.RespCode;
	}

	// 应答代码
	public void setRespCode(String strRespCode) {
		this.RespCode = strRespCode;
	}

	// 交换流水号
	public String getSystemSSN() {
		return this.SystemSSN;
	}

	// 交换流水号
	public void setSystemSSN(String strSystemSSN) {
		this.SystemSSN = strSystemSSN;
	}

	// 交易日期及时间
	public String getShoppingDate() {
		return ShoppingDate;
	}

	public void setShoppingDate(String shoppingDate) {
		ShoppingDate = shoppingDate;
	}

}
