/*
 * Holds typed references to every view with an ID in the rate_feedback_dialog layout: the close
 * icon, the five star images, the title and result texts, the paired ok/cancel texts and the
 * layouts that group them. Callers use these fields instead of doing their own lookups. The
 * inflate methods expand the layout and pass its root to bind. bind finds each child by ID in a
 * fixed order and builds the instance only when all sixteen views are present. The root must be a
 * FrameLayout, because bind casts it before calling the private constructor.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.widget.CustomTextView;

public final class RateFeedbackDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTextView feedbackCancel;

  @NonNull
  public final CustomTextView feedbackOk;

  @NonNull
  public final CustomTextView fiveCancel;

  @NonNull
  public final CustomTextView fiveOk;

  @NonNull
  public final LinearLayout otherActions;

  @NonNull
  public final ImageView rateClose;

  /**
   * The five star images are separate fields, star 1 to star 5, so code that handles them as one
   * rating row has to collect them itself.
   */
  @NonNull
  public final ImageView rateDialogStar1;

  @NonNull
  public final ImageView rateDialogStar2;

  @NonNull
  public final ImageView rateDialogStar3;

  @NonNull
  public final ImageView rateDialogStar4;

  @NonNull
  public final ImageView rateDialogStar5;

  @NonNull
  public final LinearLayout rateDialogStarLayout;

  @NonNull
  public final LinearLayout rateFirst;

  @NonNull
  public final CustomTextView rateResult;

  @NonNull
  public final CustomTextView rateTitle;

  @NonNull
  public final LinearLayout rateToStore;

  private RateFeedbackDialogBinding(@NonNull FrameLayout rootView,
      @NonNull CustomTextView feedbackCancel, @NonNull CustomTextView feedbackOk,
      @NonNull CustomTextView fiveCancel, @NonNull CustomTextView fiveOk,
      @NonNull LinearLayout otherActions, @NonNull ImageView rateClose,
      @NonNull ImageView rateDialogStar1, @NonNull ImageView rateDialogStar2,
      @NonNull ImageView rateDialogStar3, @NonNull ImageView rateDialogStar4,
      @NonNull ImageView rateDialogStar5, @NonNull LinearLayout rateDialogStarLayout,
      @NonNull LinearLayout rateFirst, @NonNull CustomTextView rateResult,
      @NonNull CustomTextView rateTitle, @NonNull LinearLayout rateToStore) {
    this.rootView = rootView;
    this.feedbackCancel = feedbackCancel;
    this.feedbackOk = feedbackOk;
    this.fiveCancel = fiveCancel;
    this.fiveOk = fiveOk;
    this.otherActions = otherActions;
    this.rateClose = rateClose;
    this.rateDialogStar1 = rateDialogStar1;
    this.rateDialogStar2 = rateDialogStar2;
    this.rateDialogStar3 = rateDialogStar3;
    this.rateDialogStar4 = rateDialogStar4;
    this.rateDialogStar5 = rateDialogStar5;
    this.rateDialogStarLayout = rateDialogStarLayout;
    this.rateFirst = rateFirst;
    this.rateResult = rateResult;
    this.rateTitle = rateTitle;
    this.rateToStore = rateToStore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so attributes on the layout's root that depend on a containing
    // ViewGroup are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the view is
    // added by hand afterwards; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.rate_feedback_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the descendants of rootView and returns null when none
   * has the ID, which is what each check below tests.
   */
  @NonNull
  public static RateFeedbackDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id is reassigned before every lookup, so after a break it names the first view that was
    // absent; if rate_title is missing, the fourteen earlier lookups succeed and the error reports
    // rate_title.
    missingId: {
      id = R.id.feedback_cancel;
      CustomTextView feedbackCancel = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCancel == null) {
        break missingId;
      }

      id = R.id.feedback_ok;
      CustomTextView feedbackOk = ViewBindings.findChildViewById(rootView, id);
      if (feedbackOk == null) {
        break missingId;
      }

      id = R.id.five_cancel;
      CustomTextView fiveCancel = ViewBindings.findChildViewById(rootView, id);
      if (fiveCancel == null) {
        break missingId;
      }

      id = R.id.five_ok;
      CustomTextView fiveOk = ViewBindings.findChildViewById(rootView, id);
      if (fiveOk == null) {
        break missingId;
      }

      id = R.id.other_actions;
      LinearLayout otherActions = ViewBindings.findChildViewById(rootView, id);
      if (otherActions == null) {
        break missingId;
      }

      id = R.id.rate_close;
      ImageView rateClose = ViewBindings.findChildViewById(rootView, id);
      if (rateClose == null) {
        break missingId;
      }

      id = R.id.rate_dialog_star_1;
      ImageView rateDialogStar1 = ViewBindings.findChildViewById(rootView, id);
      if (rateDialogStar1 == null) {
        break missingId;
      }

      id = R.id.rate_dialog_star_2;
      ImageView rateDialogStar2 = ViewBindings.findChildViewById(rootView, id);
      if (rateDialogStar2 == null) {
        break missingId;
      }

      id = R.id.rate_dialog_star_3;
      ImageView rateDialogStar3 = ViewBindings.findChildViewById(rootView, id);
      if (rateDialogStar3 == null) {
        break missingId;
      }

      id = R.id.rate_dialog_star_4;
      ImageView rateDialogStar4 = ViewBindings.findChildViewById(rootView, id);
      if (rateDialogStar4 == null) {
        break missingId;
      }

      id = R.id.rate_dialog_star_5;
      ImageView rateDialogStar5 = ViewBindings.findChildViewById(rootView, id);
      if (rateDialogStar5 == null) {
        break missingId;
      }

      id = R.id.rate_dialog_star_layout;
      LinearLayout rateDialogStarLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateDialogStarLayout == null) {
        break missingId;
      }

      id = R.id.rate_first;
      LinearLayout rateFirst = ViewBindings.findChildViewById(rootView, id);
      if (rateFirst == null) {
        break missingId;
      }

      id = R.id.rate_result;
      CustomTextView rateResult = ViewBindings.findChildViewById(rootView, id);
      if (rateResult == null) {
        break missingId;
      }

      id = R.id.rate_title;
      CustomTextView rateTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateTitle == null) {
        break missingId;
      }

      id = R.id.rate_to_store;
      LinearLayout rateToStore = ViewBindings.findChildViewById(rootView, id);
      if (rateToStore == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new RateFeedbackDialogBinding((FrameLayout) rootView, feedbackCancel, feedbackOk,
          fiveCancel, fiveOk, otherActions, rateClose, rateDialogStar1, rateDialogStar2,
          rateDialogStar3, rateDialogStar4, rateDialogStar5, rateDialogStarLayout, rateFirst,
          rateResult, rateTitle, rateToStore);
    }
    // getResourceName yields the full package:type/entry name, so the message shows the layout ID
    // by name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
