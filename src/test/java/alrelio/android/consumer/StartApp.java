/*
 * Runs one start-up of the consumer app inside a Robolectric test with native graphics, so views
 * really draw into a bitmap. A consumer with id 1 is signed in through BackendStandIn,
 * HomeActivity is created and resumed, the main looper is idled, and the decor view is rendered
 * offscreen to target/screens/home.png. The printed line reports the app and activity classes and
 * the backend URL.
 */
package alrelio.android.consumer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.backend.BackendStandIn;

/**
 * The start command (README): starts the backend stand-in on loopback, points the app at it with
 * a signed-in consumer, starts the app and its launcher under Robolectric, and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        AlrelioApp app = (AlrelioApp) RuntimeEnvironment.getApplication();
        backend.signIn(app, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The condition is already true, so this only idles the main looper once, running work
        // posted during setup before the screen is drawn.
        TestRun.await(() -> true);
        View screen = home.getWindow().getDecorView();
        // Exact 480 by 800 measure specs fix a phone-sized layout whatever Robolectric's display
        // is, and the bitmap below uses the same size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // mkdirs creates target/screens if it is absent; its result is ignored, and an existing
        // directory is fine.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + app.getClass().getSimpleName() + " and " + home.getClass().getSimpleName()
                + " against the backend stand-in at " + backend.url() + "; screenshot: target/screens/home.png");
        backend.stop();
    }
}
