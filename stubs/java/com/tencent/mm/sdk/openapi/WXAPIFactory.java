/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat SDK (WeChat Pay), which no
 * registry serves. It is a billing stand-in that never pays. The API it gives acts as if WeChat were
 * not on the device: sendReq starts no payment and answers false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api();
	}

	private static final class Api implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(PayReq req) {
			// no WeChat to hand the request to: nothing is paid
			return false;
		}
	}
}
