/*
 * Stand-in for the Xiaomi game center SDK, a sign-in and billing service (not rebuilt). Init logs
 * the app info; miLogin answers 0 with the account that a signed-in user handed in, or
 * -102 when none was; miUniPay logs the order and always answers unpaid (-18004, cancelled).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

	/** The signed-in user's account, or null when nobody is signed in. */
	public static MiAccountInfo account = null;

	private static final MiCommplatform instance = new MiCommplatform();

	public static void Init(Context context, MiAppInfo info) {
		Log.i("MiCommplatform", "Init appId=" + info.getAppId() + " appKey=" + info.getAppKey()
				+ " orientation=" + info.getOrientation());
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(account == null ? -102 : 0, account);
	}

	public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
		Log.i("MiCommplatform", "miUniPay cpOrderId=" + info.getCpOrderId() + " cpUserInfo="
				+ info.getCpUserInfo() + " amount=" + info.getAmount() + " extra=" + info.getExtraInfo());
		listener.finishPayProcess(-18004);
	}
}
