/*
 * Does Unity's part once: Android (Robolectric) starts MainActivity, a signed-in account is handed
 * to the SDK stand-in, and the calls a Unity script makes are run, printing the log lines.
 * Run it with: mvn test -Dtest=UnityExample
 */
package com.privirix.imd.mi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MiCommplatform.account = new MiAccountInfo(42, "s1", "Bob");
		activity.init("app-id", "app-key");
		activity.login();
		activity.charge("order-1", "server-1", 6, "100", "3", "20", "Bob", "role-1");
		activity.logout();
		activity.Test("hello");
		shadowOf(Looper.getMainLooper()).idle();
	}
}
