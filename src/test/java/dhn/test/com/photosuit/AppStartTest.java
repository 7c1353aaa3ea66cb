/*
 * Checks the app's start under Robolectric. The running application must be the MyApplication
 * singleton and must already have stored a user agent ending in "(1;1.0)". Building the splash
 * screen must give a content view, store 5 under rate_us_count and resolve a non-empty app name.
 */
package dhn.test.com.photosuit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.weather.forecast.live.report.R;

import dhn.test.android.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithItsApplicationAndSplash() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertTrue(PrefUtils.getString(app, "User_Agent", "").endsWith("(1;1.0)"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.getWindow().getDecorView().findViewById(android.R.id.content));
        assertTrue(PrefUtils.get(splash, "rate_us_count", 0) == 5);
        assertTrue(splash.getString(R.string.app_name).length() > 0);
    }
}
