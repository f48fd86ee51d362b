/*
 * Binds the fragment_splash layout, whose FrameLayout root contains a loading LinearLayout and a
 * SeekBar used as the progress bar. inflate inflates the layout and forwards to bind. bind looks
 * up the two children, uses the root itself as lyRoot, and throws naming the first id it cannot
 * find.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout lyLoading;

  /**
   * This is the same object getRoot returns. bind takes it directly from the root instead of
   * searching, because the lookup helper skips the root view.
   */
  @NonNull
  public final FrameLayout lyRoot;

  @NonNull
  public final SeekBar progressBar;

  private FragmentSplashBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout lyLoading,
      @NonNull FrameLayout lyRoot, @NonNull SeekBar progressBar) {
    this.rootView = rootView;
    this.lyLoading = lyLoading;
    this.lyRoot = lyRoot;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only to supply layout params. Attaching is done
    // separately so that bind receives the layout root.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ly_loading;
      LinearLayout lyLoading = ViewBindings.findChildViewById(rootView, id);
      if (lyLoading == null) {
        break missingId;
      }

      // No lookup and no missing-id check happen here. The root is cast directly, so a root that
      // is not a FrameLayout throws ClassCastException.
      FrameLayout lyRoot = (FrameLayout) rootView;

      id = R.id.progress_bar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentSplashBinding((FrameLayout) rootView, lyLoading, lyRoot, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
