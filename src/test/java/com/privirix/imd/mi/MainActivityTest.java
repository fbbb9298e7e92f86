package com.privirix.imd.mi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new test instance per test method, so each test gets its own activity, already
	 * taken through setup().
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/** Runs what was posted to the main looper, then gives every logged message, a line each. */
	private static String log() {
		// Anything the activity posted to the main looper runs here, so its log lines exist before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void start() {
		assertSame(activity, UnityPlayer.currentActivity);
		assertSame(activity.getApplicationContext(), activity.ctx);
	}

	@Test
	public void init() {
		activity.init("id1", "key1");
		assertTrue(log().contains("Init appId=id1 appKey=key1 orientation=horizontal"));
	}

	@Test
	public void loginSendsAccountToUnity() {
		MiCommplatform.account = new MiAccountInfo(42, "s1", "Bob");
		activity.login();
		assertTrue(log().contains("3rd_sdk.OnLoginResult: uid=42&nick=Bob&token=s1"));
		// This expected message keeps & and = as separators but shows them encoded inside values,
		// so values are URL-encoded.
		MiCommplatform.account = new MiAccountInfo(7, "t=1", "A&B");
		activity.login();
		assertTrue(log().contains("3rd_sdk.OnLoginResult: uid=7&nick=A%26B&token=t%3D1"));
	}

	@Test
	public void loginWithoutAccountFails() {
		MiCommplatform.account = null;
		activity.login();
		String log = log();
		assertTrue(log.contains("登录失败"));
		assertFalse(log.contains("3rd_sdk"));
	}

	@Test
	public void chargeReachesPayment() {
		activity.charge("o1", "srv", 6, "100", "3", "20", "Bob", "r1");
		String log = log();
		assertTrue(log.contains("cpOrderId=o1 cpUserInfo=srv amount=6"));
		assertTrue(log.contains("vip=vip3"));
		assertTrue(log.contains("serverName=srv"));
		// (?s) lets . span lines, and this checks that partyName is empty.
		assertTrue(log.matches("(?s).*partyName=[,}].*"));
		assertTrue(log.contains("用户取消充值"));
	}

	@Test
	public void chargeBelowOneIsDropped() {
		activity.charge("o1", "srv", 0, "100", "3", "20", "Bob", "r1");
		String log = log();
		assertFalse(log.contains("开始充值"));
		assertFalse(log.contains("miUniPay"));
	}

	@Test
	public void logout() {
		activity.logout();
		assertTrue(log().contains("*** 开始调用登出接口"));
	}

	@Test
	public void testLogsHmacSha1Hex() {
		activity.Test("hello");
		// Compares against a fixed 40-digit hex string.
		assertTrue(log().contains("0b4a637c6921ae17d33f4bad107c4d0e365d3daf"));
	}
}
