package com.solvitec.remanamakula;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solvitec.remanamakula.Activity.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way the launcher does, under Robolectric (the host here): the splash, then
 * the activity it starts. Prints each activity's name and writes a PNG of each screen under
 * target/. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        show(splash);
        // Moves the main looper's clock on by two seconds, so tasks the splash posted within that
        // time run. If none starts an activity, next is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Takes the class from the intent, so the test follows whatever the splash starts.
        Class<? extends Activity> home = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        show(Robolectric.buildActivity(home, next).setup().get());
    }

    private static void show(Activity activity) throws Exception {
        // Runs pending main-thread work first, so the screen is laid out before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        // A zero-sized decor view makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String name = activity.getClass().getSimpleName();
        // A relative path resolved against the working directory. Under Maven, target/ already
        // exists.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + " (screen: target/" + name + ".png)");
    }
}
