package com.mivirio.shikigamics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import com.android.vending.billing.PlayStoreStandIn;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A device with the GCM service, and the Play Store stand-in bound in place of the Play Store. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
	protected final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test instance per test, so every test starts with an empty store.
	 */
	protected final PlayStoreStandIn store = new PlayStoreStandIn(app);

	@Before
	public void hosts() {
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(app.getPackageManager()).installPackage(gsf);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), store);
	}

	protected shikigamics startGame() {
		return Robolectric.buildActivity(shikigamics.class).setup().get();
	}
}
