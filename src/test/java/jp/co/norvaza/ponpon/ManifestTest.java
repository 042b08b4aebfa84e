/*
 * Reads the built manifest back through Robolectric's package manager and checks the permission
 * the app declares and which activity launches it.
 */
package jp.co.norvaza.ponpon;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.LORRITIX.customwebview.WebViewSampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's AndroidManifest.xml, as aapt built it, read back through the package manager. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
	@Test
	public void appDeclaresItsPermissionAndLaunchesTheGameActivity() throws Exception {
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo app = packageManager.getPackageInfo("jp.co.norvaza.ponpon", PackageManager.GET_PERMISSIONS);
		// permissions lists the permissions the package declares, not the ones it requests, and it
		// is filled only because GET_PERMISSIONS was passed; Manifest resolves to the app's
		// generated class in this package, not android.Manifest.
		assertEquals(Manifest.permission.C2D_MESSAGE, app.permissions[0].name);
		// getLaunchIntentForPackage returns null when no activity is marked as the launcher, which
		// would make this line throw and fail the test.
		assertEquals(WebViewSampleActivity.class.getName(),
				packageManager.getLaunchIntentForPackage(app.packageName).getComponent().getClassName());
	}
}
