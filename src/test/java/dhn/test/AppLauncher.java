/*
 * Runs on Robolectric shadows. The application shadow grants the permission and hands back each
 * started intent, TestSupport.run advances the main looper, and the location manager shadow
 * delivers a position. start chains the screens: it builds each activity from the intent the
 * previous one sent, calls show to print and render it, and asks nextScreen for the following
 * intent. The stub server comes up first so that requests from the very first screen get an
 * answer.
 */
package dhn.test;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dhn.test.com.photosuit.HomeActivity;
import dhn.test.com.photosuit.SplashActivity;
import dhn.test.stubserver.StubServer;

import java.io.FileOutputStream;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, as the README's start command runs it (kept out of the normal test run; it
 * asserts nothing): the stub server comes up, the user has granted location, the launcher activity
 * starts, and each screen the app opens is followed, printed and drawn to target/screen-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1100dp") // tall enough for a whole weather page
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent next = new Intent(app, SplashActivity.class);
        // The loop ends at the first screen that starts nothing inside the app, and after five
        // screens in any case, so a screen that keeps restarting itself cannot loop forever.
        for (int screen = 1; next != null && screen <= 5; screen++) {
            // Resolving the class from the intent's component lets the activity be built with the
            // exact intent the app sent, extras included; asSubclass throws ClassCastException if
            // the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // 4000 ms of looper time in 100 ms steps lets the screen's posted delays fire, with
            // short real sleeps so stub server replies can arrive.
            TestSupport.run(4000);
            if (activity instanceof HomeActivity) {
                // the device's part: a position of a place the weather server knows
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(51.5072);
                fix.setLongitude(-0.1276);
                fix.setAccuracy(10);
                fix.setTime(System.currentTimeMillis());
                // The position is sent only after the home screen has set up and idled, and the
                // next 3000 ms give whatever it triggers time to finish.
                shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
                TestSupport.run(3000);
            }
            show(screen, activity);
            // Reads the intents this screen started; once a screen starts nothing, next is null
            // and the loop stops.
            next = nextScreen(app);
        }
        System.out.println("== preferences after the start");
        // The TreeMap sorts the keys, so the printed preferences come out in the same order on
        // every run.
        System.out.println(new TreeMap<>(PreferenceManager.getDefaultSharedPreferences(app).getAll()));
    }

    /**
     * Pops started intents in the order they were started and returns the first whose component is
     * in this app's package. Intents with no component, or aimed at another package, are printed
     * and dropped. Any intents after the returned one stay queued for the next call, and an empty
     * queue gives null.
     */
    private static Intent nextScreen(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
            System.out.println("(started outside the app: " + intent + ")");
        }
        return null;
    }

    private static void show(int screen, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screen + ": " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Only the most recently created dialog is checked, and its text is printed only while it
        // is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog on top:");
            printTexts(dialog.getWindow().getDecorView());
        }
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if that
        // width or height is 0, so the view must already be measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/screen-" + screen + "-" + name + ".png";
        // The PNG is written at quality 100; FileOutputStream throws FileNotFoundException if the
        // target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(drawn to " + file + ")");
    }

    /**
     * Walks the views depth-first and skips a whole subtree as soon as a view is not shown;
     * isShown also checks every ancestor. Children are visited in index order, so text prints in
     * layout order.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are replaced so that each text stays on a single output line.
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
