/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat SDK, which no registry serves. It has
 * only the members that JsonUtils.getWeChatPayID calls. It is a billing stand-in: see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
