/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat SDK (WeChat Pay), which no
 * registry serves. It is a billing stand-in that never pays. The API it gives acts as if WeChat were
 * not on the device: it keeps the app id it is registered with, and sendReq starts no payment and
 * answers false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(appId);
	}

	private static final class Api implements IWXAPI {
		private String appId;

		Api(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(PayReq req) {
			// no WeChat to hand the request to: nothing is paid
			return false;
		}
	}
}
