/*
 * Walks through the app by hand rather than asserting anything. It launches from SplashActivity
 * against a fresh ApiStub, pages through the intro, taps through to MainActivity, then simulates a
 * GPS fix and a refresh so nearby cars load. After each step, shoot renders the window into a PNG
 * under tour.dir and prints every visible text, collected depth-first. Native graphics mode and
 * the fixed 360x640dp xhdpi qualifier make the pictures real renderings at a set size.
 */
package ltd.cccx.zc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.ui.WelcomeActivity;

/**
 * The README's start command (mvn -Pstart test): starts the app from its launcher against the API
 * stand-in on 127.0.0.1, follows the first start through the intro to the home screen, writes a
 * PNG of each screen to target/tour/ and prints the texts each one shows. Not part of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTour extends AppTest {

    @Test
    public void tour() throws IOException {
        System.out.println("API stand-in at " + api.baseUrl());
        WelcomeActivity welcome = follow(start(), WelcomeActivity.class);
        shoot(welcome, "1-welcome");
        ((ViewPager) welcome.findViewById(R.id.viewPager)).setCurrentItem(2);
        shoot(welcome, "2-welcome-last");
        tap(welcome, "立即使用");
        MainActivity main = follow(welcome, MainActivity.class);
        // Lets the home screen's first replies arrive before the picture is taken.
        idleNetwork();
        shoot(main, "3-home");

        // The same coordinates HomeTest uses for its fix, so the seeded cars lie around it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2720);
        fix.setLongitude(120.1520);
        fix.setTime(System.currentTimeMillis());
        // Location.isComplete needs both the wall-clock time and the elapsed-realtime stamp, so
        // both are set.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        main.findViewById(R.id.iv_refresh).performClick();
        waitForCall("SiteService.arroundBike");
        shoot(main, "4-home-nearby-cars");
    }

    private void shoot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out reports zero size; 720x1280 pixels, the 360x640dp
        // screen at xhdpi's factor of 2, is used then.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        // Measuring and laying out with EXACTLY specs forces the tree to that size, so even a
        // window that was never drawn renders into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The tour.dir system property overrides the output folder; mkdirs does nothing when the
        // folder exists.
        File dir = new File(System.getProperty("tour.dir", "target/tour"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + png + "\n   " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone subtrees are skipped and empty texts are left out, so only texts a user
        // could see are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
