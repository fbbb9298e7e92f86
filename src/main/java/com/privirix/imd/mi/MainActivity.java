/*
 * Bridges a Unity game to the Xiaomi game center SDK through the public methods init, login,
 * logout and charge, each of which posts its work to the main looper so the SDK calls run on the
 * UI thread. init hands the app id, key and landscape orientation to MiCommplatform.Init. A
 * successful login is sent to the Unity object "3rd_sdk" as a query-style string, while payment
 * results and the other login outcomes are only logged. Test logs a hex HMAC-SHA1 of a string.
 */
package com.privirix.imd.mi;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class MainActivity extends UnityPlayerActivity {
	
	/**
	 * Set once in onCreate from UnityPlayer.currentActivity, and null before that.
	 */
	Context ctx = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = UnityPlayer.currentActivity.getApplicationContext();
	}
	
	public void init(final String id, final String key) {
		// Callers may be on any thread, so the work is queued on the main looper; init returns
		// before MiCommplatform.Init has actually run.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Log.i("mi", "开始初始化小米SDK");
				MiAppInfo appInfo = new MiAppInfo();  
				appInfo.setAppId(id);    
				appInfo.setAppKey(key);
				appInfo.setOrientation(ScreenOrientation.horizontal);
				MiCommplatform.Init(MainActivity.this, appInfo);  
			}
		});
	}
	
	public void login() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				_login();
			}
		});
	}
	
	private void _login() {
		Log.i("mi", "*** 开始调用登录接口");
		MiCommplatform.getInstance().miLogin(MainActivity.this, new OnLoginProcessListener() {
			
			@Override
			public void finishLoginProcess(int code, MiAccountInfo info) {
				// Only code 0 reads the account info; every other code is just logged, and Unity
				// receives no callback for it.
				switch (code) {
				case -18006:
					Log.i("mi", "登录进行中");
					break;
					
				case -102:
					Log.i("mi", "登录失败");
					break;
					
				case -12:
					Log.i("mi", "登录取消");
					break;
					
				case 0:
					long uid = info.getUid();
					String session = info.getSessionId();
					String nickName = info.getNikename();
					Log.i("mi", "登录成功了：uid=" + uid + "&nickname=" + nickName);
					// Example: uid 42, nickname "Bob" and session "s1" give
					// "uid=42&nick=Bob&token=s1"; nick and token are percent-encoded, so "A&B" is "A%26B".
					String param = "";
					param += "uid=" + uid;
					param += "&nick=" + Uri.encode(nickName);
					param += "&token=" + Uri.encode(session);
					UnityPlayer.UnitySendMessage("3rd_sdk", "OnLoginResult", param);
					break;
					
				default:
					Log.i("mi", "其他原因，登录失败");
					break;
				}
			}});
	}
	
	public void logout() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				_logout();
			}
		});
	}
	
	/**
	 * Only logs a line; no SDK call is made for logout.
	 */
	private void _logout() {
		Log.i("mi", "*** 开始调用登出接口");
	}
	
	public void charge(final String order, final String server, final int count, final String balance, final String vip, final String level, final String name, final String rid) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A count below 1, such as 0 or -5, is dropped on the main thread without a log
				// line or a payment dialog.
				if (count >= 1) {
					_charge(order, server, count, balance, vip, level, name, rid);
				}
			}
		});
	}
	
	private void _charge(final String order, final String server, final int count, final String balance, final String vip, final String level, final String name, final String rid) {
		Log.i("mi", "开始充值，订单号：" + order + ";服务器：" + server + ";数量：" + count + ";");
		Log.i("mi", "余额：" + balance + ";vip等级：vip" + vip + ";等级：" + level + ";");
		Log.i("mi", "角色名：" + name + ";角色id：" + rid);
		MiBuyInfo miBuyInfoOnline = new MiBuyInfo();
		// The caller's order id and server go into the buy info, and count becomes the amount.
		miBuyInfoOnline.setCpOrderId(order);//订单号
		miBuyInfoOnline.setCpUserInfo(server); // 服务器
		miBuyInfoOnline.setAmount(count);//数量
		Bundle mBundle = new Bundle();
		mBundle.putString("balance", balance);
		// The "vip" prefix is added here, so "3" is sent as "vip3"; partyName is always empty.
		mBundle.putString("vip", "vip" + vip);
		mBundle.putString("lv", level);
		mBundle.putString("partyName", "");//帮派
		mBundle.putString("roleName", name);
		mBundle.putString("roleId", rid);
		mBundle.putString("serverName", server);//服务器
		miBuyInfoOnline.setExtraInfo(mBundle); //设置用户信息
		MiCommplatform.getInstance().miUniPay(MainActivity.this, miBuyInfoOnline, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				// The pay result is only logged, and nothing is sent back to Unity for any code,
				// including 0.
				switch (code) {
				case -18006:
					Log.i("mi", "用户充值进行中");
					break;
				
				case -18004:
					Log.i("mi", "用户取消充值");
					break;
					
				case -18003:
					Log.i("mi", "用户充值失败");
					break;
					
				case 0:
					Log.i("mi", "用户充值成功");
					break;
					
				default:
					Log.i("mi", "用户充值失败");
					break;
				}
			}});
	}
	
	public void Test(String content) {
		// Hashes content with a fixed literal key and logs the hex; any exception is caught, and
		// then nothing is logged.
		try {
			String hash = HmacSHA1Encrypt(content, "HMAC_KEY_PLACEHOLDER");
			Log.i("mi", hash);
		} catch (Exception e) {
			
		}
	}
	
	private static String HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
		// The key and the text are both encoded as UTF-8 bytes before signing.
		byte[] data = encryptKey.getBytes("UTF-8");
		SecretKey secretKey = new SecretKeySpec(data, "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(secretKey);

		byte[] text = encryptText.getBytes("UTF-8");
		byte[] signatureBytes = mac.doFinal(text); 
		return bytes2Hex(signatureBytes).toString();
	}
	
	private static StringBuilder bytes2Hex(final byte[] bytesArray) {
		if (bytesArray == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : bytesArray) {
			// %02x writes each signed byte as two lowercase hex digits, e.g. -1 becomes "ff" and
			// 10 becomes "0a", so a 20-byte HMAC-SHA1 yields 40 characters.
			sb.append(String.format("%02x", b));
		}
		return sb;
	}
}
