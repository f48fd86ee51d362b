package com.tools.qrcode.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.launch.LanguageSettingActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app without a device: `mvn -Plaunch test` runs main() in a forked JVM, which boots
 * Robolectric (creating App), launches the manifest's launcher activity and then each activity the
 * app starts in turn, letting the app's own timers run, and saves one PNG per screen under
 * target/launch/. The first start goes through the language screen (a language is picked as a user
 * would); a second start goes straight to the main screen. Not a surefire test (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    public static void main(String[] args) {
        // runClasses honours @RunWith, so main gets the same Robolectric sandbox as a test run.
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // The exit code carries the result, so a build step fails on a broken launch.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        File dir = new File(System.getProperty("launch.out", "target/launch"));
        // Both runs share one sandbox and its stored settings, so the second start sees the
        // language chosen in the first.
        follow(dir, "1-");
        follow(dir, "2-");
    }

    private static void follow(File dir, String run) throws Exception {
        // visible gives the decor view a size, which save needs to draw it.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        while (activity != null) {
            File png = new File(dir, run + activity.getClass().getSimpleName() + ".png");
            save(activity, png);
            dump(activity.getWindow().getDecorView(), "");
            System.out.println("SCREEN " + activity.getClass().getName() + " -> " + png);
            if (activity instanceof LanguageSettingActivity) {
                RecyclerView list = activity.findViewById(R.id.recycler_view);
                // Position 1 stands for a user's pick, so the list must hold at least two
                // languages.
                list.findViewHolderForAdapterPosition(1).itemView.performClick();
                activity.findViewById(R.id.btn_ok).performClick();
            }
            // The splash waits for its ad at most its timeout; other screens wait for nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            // Only the activity this screen started is followed; no started activity ends the run.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
        }
    }

    private static void save(Activity activity, File out) throws Exception {
        // Pending main-thread work runs first so the picture shows the laid-out screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    private static void dump(View v, String indent) {
        // Hidden views and all their children are left out of the dump.
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
