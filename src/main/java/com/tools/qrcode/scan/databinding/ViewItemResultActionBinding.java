/*
 * Gives typed access to the icon and the title text of the view_item_result_action layout, whose
 * root is a LinearLayout. The inflate overloads expand the layout and pass its root to bind. bind
 * looks up the icon first and then the title. If either view is absent, it throws and names the
 * missing view's resource. Instances are created only through bind.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.widget.CustomTextView;

public final class ViewItemResultActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final CustomTextView tvActionTitle;

  private ViewItemResultActionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAction,
      @NonNull CustomTextView tvActionTitle) {
    this.rootView = rootView;
    this.ivAction = ivAction;
    this.tvActionTitle = tvActionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemResultActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemResultActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout params; with attachToParent
    // true the view is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_item_result_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemResultActionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id is set before each lookup, so a missing iv_action is reported by its own name, and
    // tv_action_title is named only when the icon was found.
    missingId: {
      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.tv_action_title;
      CustomTextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      // Reached only when both views exist; the cast requires the root to be a LinearLayout.
      return new ViewItemResultActionBinding((LinearLayout) rootView, ivAction, tvActionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
