/*
 * Stand-in for com.tencent.mm.sdk.modelpay.PayReq of the WeChat SDK, which no registry serves. It
 * holds the fields that JsonUtils.getWeChatPayID fills. It is a billing stand-in: nothing here pays.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;
}
