/*
 * Binds the log viewer layout with a table-driven lookup: bind walks an array of required ids and
 * stops at the first absent view. Only then does it cast each found view by its position in the
 * array and wrap the three includes in their nested bindings.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;

/**
 * Holds the views of activity_base_model_view, the log viewer. patientBarLayout, throbberLayout
 * and toolbarLayout are included layouts held as their own bindings.
 */
public final class ActivityBaseModelViewBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addCommentButton;

  @NonNull
  public final LinearLayout entries;

  @NonNull
  public final Button extraButton;

  @NonNull
  public final Button flagButton;

  @NonNull
  public final Button headerButtonLeft;

  @NonNull
  public final Button headerButtonRight;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final Button leftToolbarButton;

  @NonNull
  public final PatientBarBinding patientBarLayout;

  @NonNull
  public final ThrobberBinding throbberLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Private, so bind is the only way to build one, and every field holds a found view.
   */
  private ActivityBaseModelViewBinding(@NonNull FrameLayout rootView,
      @NonNull Button addCommentButton, @NonNull LinearLayout entries, @NonNull Button extraButton, @NonNull Button flagButton, @NonNull Button headerButtonLeft,
      @NonNull Button headerButtonRight, @NonNull TextView headerText,
      @NonNull Button leftToolbarButton, @NonNull PatientBarBinding patientBarLayout,
      @NonNull ThrobberBinding throbberLayout, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.addCommentButton = addCommentButton;
    this.entries = entries;
    this.extraButton = extraButton;
    this.flagButton = flagButton;
    this.headerButtonLeft = headerButtonLeft;
    this.headerButtonRight = headerButtonRight;
    this.headerText = headerText;
    this.leftToolbarButton = leftToolbarButton;
    this.patientBarLayout = patientBarLayout;
    this.throbberLayout = throbberLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseModelViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are dropped until a container adds it.
    return bind(inflater.inflate(R.layout.activity_base_model_view, null, false));
  }

  /**
   * The id of the first view missing from the layout is named in the exception.
   */
  @NonNull
  public static ActivityBaseModelViewBinding bind(@NonNull View rootView) {
    // The array order is tied to the indexes cast below: addCommentButton is views[0] and
    // toolbar_layout is views[10], so inserting an id means renumbering every later index.
    int[] ids = {R.id.addCommentButton, R.id.entries, R.id.extraButton, R.id.flagButton,
        R.id.headerButtonLeft, R.id.headerButtonRight, R.id.headerText, R.id.leftToolbarButton,
        R.id.patient_bar_layout, R.id.throbber_layout, R.id.toolbar_layout};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Searches the descendants of rootView, so an id on the root itself is not found.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Each cast throws ClassCastException if the view at that id has another class. Indexes 8 to
    // 10 are the include roots, and the layout's root must be a FrameLayout.
    return new ActivityBaseModelViewBinding((FrameLayout) rootView, (Button) views[0],
        (LinearLayout) views[1], (Button) views[2], (Button) views[3], (Button) views[4],
        (Button) views[5], (TextView) views[6], (Button) views[7], PatientBarBinding.bind(views[8]),
        ThrobberBinding.bind(views[9]), ToolbarBinding.bind(views[10]));
  }
}
