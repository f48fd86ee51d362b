/*
 * Inflates every file in the layout folder and checks that its bound views exist. Layouts named
 * notification_ are applied as RemoteViews and must hold the flash image and the scan, image-pick
 * and flash buttons. Every other layout is inflated through the binding class whose name is
 * derived from the file name, and every public View field of that binding must be non-null. The
 * inflater is built on the app theme, so themed attributes in the layouts resolve.
 */
package com.tools.qrcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.barcode.qrcode.zscanner.R;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout inflates through the binding code (view binding, or data binding through the
 * mapper) with all bound views present; the notification layouts inflate as RemoteViews.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    /**
     * Wrapping the application in AppTheme lets layouts that refer to theme attributes inflate.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void everyLayoutInflatesThroughItsBinding() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        // The path is relative to the working directory, so the test must run from the module
        // root; otherwise list returns null.
        String[] files = new File("src/main/res/layout").list();
        // The assertion fails as soon as the folder holds a different number of files, so this
        // count must change along with the layouts.
        assertEquals(43, files.length);
        for (String file : files) {
            // Drops the four characters of the ".xml" extension.
            String name = file.substring(0, file.length() - 4);
            if (name.startsWith("notification_")) {
                // The resource id is read reflectively from the R.layout field that has the file's
                // name.
                int layout = R.layout.class.getField(name).getInt(null);
                View view = new RemoteViews(context.getPackageName(), layout).apply(context, parent);
                assertTrue(name, view.findViewById(R.id.iv_flash) instanceof ImageView);
                for (int id : new int[]{R.id.btn_scan, R.id.btn_imagepick, R.id.btn_flash}) {
                    assertNotNull(name, view.findViewById(id));
                }
                continue;
            }
            // Each underscore-separated part is capitalised and the parts are joined, so foo_bar
            // maps to databinding.FooBarBinding.
            StringBuilder type = new StringBuilder("com.tools.qrcode.scan.databinding.");
            for (String part : name.split("_")) {
                type.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            // The static inflate(inflater, parent, false) takes layout params from the parent
            // without attaching, so one parent serves every layout.
            Object binding = Class.forName(type + "Binding")
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, false);
            for (Field field : binding.getClass().getFields()) {
                // Only View-typed fields are checked, and a failure names the layout and the
                // field.
                if (View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
        }
    }
}
