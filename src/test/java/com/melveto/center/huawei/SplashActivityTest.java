/*
 * Builds the center front-end's SplashActivity without moving the clock, and checks that it has
 * started nothing yet. It then idles the main looper for one second and checks the intent that was
 * started: its City78Activity target, its category, and the extras it carries.
 */
package com.melveto.center.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashStartsItsOwnGameActivityAfterItsDelay() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// setup() runs only the creation callbacks; the next activity comes after looper time
		// passes.
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals("com.melveto.center.huawei.City78Activity", intent.getComponent().getClassName());
		assertTrue(intent.getCategories().contains("android.intent.category.city78"));
		int licenseId = intent.getIntExtra("City78LicenseID", 0);
		// Only the range is fixed; a missing extra falls back to 0 and fails this check.
		assertTrue(licenseId >= 1000000 && licenseId <= 10999998);
		assertEquals("City78", intent.getStringExtra("GameName"));
		assertEquals("com.melveto.center.huawei", intent.getStringExtra("SplashActivityPackage"));
		assertEquals("com.melveto.center.huawei.SplashActivity", intent.getStringExtra("SplashActivity"));
	}
}
