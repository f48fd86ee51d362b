/*
 * Gives typed access to the view_more_menu layout: three LinearLayout buttons for delete,
 * duplicate and edit, and the CardView that holds the menu. The layout's root is itself a
 * LinearLayout. The inflate overloads expand the layout and hand its root to bind. bind checks
 * btn_delete, btn_duplicate, btn_edit and card_menu in that order and builds the binding only when
 * all four are found.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;

public final class ViewMoreMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each button is a LinearLayout, not a Button, so click handling depends on the listener set on
   * this container.
   */
  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnDuplicate;

  @NonNull
  public final LinearLayout btnEdit;

  /**
   * The card is looked up among the descendants of the root, so it is a separate view from the
   * LinearLayout returned by getRoot.
   */
  @NonNull
  public final CardView cardMenu;

  private ViewMoreMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnDelete,
      @NonNull LinearLayout btnDuplicate, @NonNull LinearLayout btnEdit,
      @NonNull CardView cardMenu) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDuplicate = btnDuplicate;
    this.btnEdit = btnEdit;
    this.cardMenu = cardMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params, because attachToRoot is false; with
    // attachToParent true the view is then added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoreMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // The lookup order sets which ID the error names: if both btn_edit and card_menu are missing,
    // btn_edit is reported because it is checked first.
    missingId: {
      id = R.id.btn_delete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_duplicate;
      LinearLayout btnDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (btnDuplicate == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      LinearLayout btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.card_menu;
      CardView cardMenu = ViewBindings.findChildViewById(rootView, id);
      if (cardMenu == null) {
        break missingId;
      }

      // Reached only when all four views exist; the cast requires the root to be a LinearLayout.
      return new ViewMoreMenuBinding((LinearLayout) rootView, btnDelete, btnDuplicate, btnEdit,
          cardMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
