package rateo.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.RateoHubActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import android.app.Activity;

/**
 * The start: runs the app in its host, Robolectric, the way a user opens it (build/start.sh).
 * It starts the stand-in backend of stubs/, points the app's base URL at it, lets the
 * application start and open MainActivity (or, with -Drateo.screen=convert|pulse|hub, that screen),
 * waits for the fetch, prints the texts the screen shows and saves a screenshot in target/start/.
 * Not part of the test run (pom.xml excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true);
        Process server = StandIn.start("stubs/data");
        try {
            Context context = RuntimeEnvironment.getApplication();
            String screen = System.getProperty("rateo.screen", "rates");
            Activity activity;
            if (screen.equals("hub")) {
                activity = Robolectric.buildActivity(RateoHubActivity.class, new Intent(context, RateoHubActivity.class)).setup().get();
            } else {
                MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
                activity = main;
                idle(3000);
                if (screen.equals("convert")) {
                    main.btnBuyTab.performClick();
                } else if (screen.equals("pulse")) {
                    main.btnBothTab.performClick();
                }
            }
            idle(3000);
            View root = activity.getWindow().getDecorView().getRootView();
            System.out.println("== Firebase: default app of project " + FirebaseApp.getInstance().getOptions().getProjectId()
                    + ", messaging auto-init " + FirebaseMessaging.getInstance().isAutoInitEnabled());
            System.out.println("== " + activity.getClass().getSimpleName() + " (" + screen + ")");
            print(root);
            File png = new File("target/start/" + screen + ".png");
            png.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream file = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            System.out.println("== screenshot: " + png.getPath());
        } finally {
            server.destroy();
        }
    }

    /** Waits while the fetch threads work and the main looper runs what they post. */
    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
