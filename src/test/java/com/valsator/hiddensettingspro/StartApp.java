/*
 * Starts the app the way a phone does and records what it shows. registerScreens adds the settings
 * screens to Robolectric's package manager, and MainActivityTest's setUp uses it too. start() then
 * builds MainActivity and runs the main looper so the posted ad loads finish. It prints the title
 * and each row of the drawer and home lists, then draws the decor view into a bitmap saved as a
 * PNG.
 */
package com.valsator.hiddensettingspro;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone does: the device's settings screens are registered, then the launcher
 * activity, MainActivity, opens; prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Registers every entry of R.array.activities but the second as a screen this device has. */
    static void registerScreens() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        String[] activities = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.activities);
        for (int i = 0; i < activities.length; i++) {
            if (i != 1) pm.addActivityIfNotPresent(screen(activities[i]));
        }
    }

    /**
     * The name is split at its last dot, so "a.b.C" gives package "a.b" and class "a.b.C". A name
     * with no dot makes lastIndexOf return -1, and substring then throws.
     */
    static ComponentName screen(String activity) {
        return new ComponentName(activity.substring(0, activity.lastIndexOf('.')), activity);
    }

    @Test
    public void start() throws Exception {
        registerScreens();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This runs the queued ad loads so the banner is laid out before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + MainActivity.textTitle.getText());
        print("Drawer", activity.lvDrawer);
        print("Home", (ListView) activity.findViewById(R.id.listCategory));
        View root = activity.getWindow().getDecorView();
        // The decor view was measured by setup(). A zero width or height would make createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder does not exist. PNG is lossless, so the
        // quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    private static void print(String name, ListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(name + " row " + i + ": " + list.getItemAtPosition(i));
        }
    }
}
