/*
 * Drives the app's start through Robolectric. On the first launch the splash leads to the language
 * screen; picking an entry and confirming stores French, turns off the splash guide and opens a
 * main screen with French tab titles, and a later splash goes straight to main. A second test
 * selects each main tab and checks that exactly one screen is visible, also after the activity is
 * recreated. A third checks that back opens the exit dialog and that its exit button finishes the
 * activity. The helpers launch activities and advance the main looper so the app's delayed tasks
 * run.
 */
package com.tools.qrcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.barcode.qrcode.zscanner.R;
import com.google.android.material.tabs.TabLayout;
import com.tools.qrcode.scan.launch.LanguageSettingActivity;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.ui.create.CreateFragment;
import com.tools.qrcode.scan.ui.dialog.ExitDialogFragment;
import com.tools.qrcode.scan.ui.history.HistoryFragment;
import com.tools.qrcode.scan.ui.home.HomeFragment;
import com.tools.qrcode.scan.ui.setting.SettingFragment;
import com.vellaria.ad.manager.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's start: splash, first-launch language screen, main screen with its tabs, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * setup drives the activity from creation to resumed, so its onCreate work and the first
     * frame's posts are queued or done.
     */
    private static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the app's timers for a while and returns the activity the screen started, if any. */
    private static Intent next(Activity activity) {
        // idleFor moves the main looper's clock ahead by 20 seconds and runs every delayed task
        // that falls due in that window, including the splash's timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Returns null when the screen started nothing; otherwise it takes the next start recorded
        // by the shadow.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchChoosesLanguageThenLaterLaunchGoesToMain() {
        // The settings are fresh at this point, so the splash still shows the first-launch
        // language screen.
        Intent toLanguage = next(launch(SplashActivity.class, null));
        assertEquals(LanguageSettingActivity.class.getName(), toLanguage.getComponent().getClassName());

        LanguageSettingActivity language = launch(LanguageSettingActivity.class, toLanguage);
        RecyclerView list = language.findViewById(R.id.recycler_view);
        // The entry at adapter position 2 must be French, as the stored language assertion below
        // requires.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        language.findViewById(R.id.btn_ok).performClick();
        assertEquals("fr", AppSettings.LanguagePrefs.getLanguage(language));
        // Confirming a language also turns the splash guide off, which is why the second splash
        // below skips the language screen.
        assertFalse(AppSettings.canShowSplashGuide(language));

        Intent toMain = shadowOf(language).getNextStartedActivity();
        MainActivity main = launch(MainActivity.class, toMain);
        // The message passed to the assertion is the reason: this start must set ads up outside
        // test mode.
        assertFalse("the release start sets up ads outside test mode", AdConfig.isTestMode());
        // The chosen language must reach the new activity's configuration, and not only the stored
        // preference.
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Tab 3 is the settings tab, the fourth entry in the other test's screens array; its title
        // must come from the French resources.
        TextView settingsTab = tabs.getTabAt(3).getCustomView().findViewById(R.id.tv_tab_title);
        assertEquals("Paramètres", settingsTab.getText().toString());

        // The same process state now holds the stored language and the cleared guide, so the
        // splash must start MainActivity.
        Intent again = next(launch(SplashActivity.class, null));
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void tabsShowOneScreenAtATimeAlsoAfterRecreation() {
        // The controller is kept so the same activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        Class<?>[] screens = {HomeFragment.class, CreateFragment.class, HistoryFragment.class, SettingFragment.class};
        // Selecting the tabs in the order 1, 2, 3, 0 ends on home. Idling after each selection
        // lets the fragment transaction commit before visibility is read.
        for (int i : new int[]{1, 2, 3, 0}) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            // The list must hold exactly the tab's fragment; a second visible fragment would make
            // it longer.
            assertEquals(List.of(screens[i]), visible(main));
        }
        // A rotation restores the four tabs; none is added a second time.
        main = controller.recreate().get();
        // Idling runs the fragment work that recreation posts before the checks read the fragment
        // manager.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(HomeFragment.class), visible(main));
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Lists the class of every fragment that isVisible reports as shown, in the fragment manager's
     * order.
     */
    private static List<Class<?>> visible(FragmentActivity activity) {
        List<Class<?>> visible = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) visible.add(f.getClass());
        }
        return visible;
    }

    @Test
    public void backAsksBeforeExitAndConfirmFinishes() {
        MainActivity main = launch(MainActivity.class, null);
        main.onBackPressed();
        // Idling commits the dialog fragment that back opened, so findDialog can see it.
        shadowOf(Looper.getMainLooper()).idle();
        ExitDialogFragment dialog = findDialog(main);
        // The dialog's native view loads its ad by itself.
        assertTrue(((ViewGroup) dialog.requireView().findViewById(R.id.native_view)).getChildCount() > 0);
        // Back alone must not finish; only the dialog's exit button does.
        assertFalse(main.isFinishing());
        dialog.requireView().findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
    }

    /**
     * Throws instead of returning null, so a missing dialog fails with a clear message and not a
     * NullPointerException.
     */
    public static ExitDialogFragment findDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExitDialogFragment) return (ExitDialogFragment) f;
        }
        throw new AssertionError("no exit dialog");
    }
}
