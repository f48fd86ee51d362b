/*
 * Gives typed access to the two text views, row and title, in the view_item_result_ layout, whose
 * root is a LinearLayout. The inflate overloads expand the layout and pass its root to bind. bind
 * looks up tv_row and then tv_title. It throws with the missing view's resource name when either
 * one is absent.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.widget.CustomTextView;

public final class ViewItemResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView tvRow;

  @NonNull
  public final CustomTextView tvTitle;

  private ViewItemResultBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView tvRow,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.tvRow = tvRow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params; when attachToParent is
    // true the view is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_item_result_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Because id is updated before each lookup, a layout lacking both views reports tv_row, the
    // first one checked.
    missingId: {
      id = R.id.tv_row;
      CustomTextView tvRow = ViewBindings.findChildViewById(rootView, id);
      if (tvRow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when both text views exist; the cast requires the root to be a LinearLayout.
      return new ViewItemResultBinding((LinearLayout) rootView, tvRow, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
