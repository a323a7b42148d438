/*
 * Holds typed references to the views of a LinearLayout screen for choosing, describing and
 * uploading a file. It covers choose, upload and cancel buttons, a description field, name, size
 * and no-file labels, a progress bar with its container, and included patient-bar and toolbar
 * layouts. The inflate overloads create the layout and pass its root to bind, which resolves each
 * child in a fixed order and fails on the first one absent. The holder only stores references and
 * changes none of the views.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;

/**
 * Holds the views of layout activity_share_documents_select_file_to_upload.
 */
public final class ActivityShareDocumentsSelectFileToUploadBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot returns it typed as LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelUploadButton;

  @NonNull
  public final Button chooseFileButton;

  @NonNull
  public final EditText fileDescriptionEdit;

  @NonNull
  public final TextView fileNameLabel;

  @NonNull
  public final TextView fileSizeLabel;

  @NonNull
  public final TextView noFileSelectedLabel;

  @NonNull
  public final PatientBarBinding patientBarLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final Button uploadButton;

  @NonNull
  public final ProgressBar uploadProgressBar;

  @NonNull
  public final LinearLayout uploadProgressContainer;

  /**
   * Three Button and three TextView parameters share types, so swapping two of them in the call
   * from bind would still compile and silently bind the wrong view. That call keeps the same order
   * as this parameter list.
   */
  private ActivityShareDocumentsSelectFileToUploadBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelUploadButton, @NonNull Button chooseFileButton,
      @NonNull EditText fileDescriptionEdit, @NonNull TextView fileNameLabel,
      @NonNull TextView fileSizeLabel, @NonNull TextView noFileSelectedLabel,
      @NonNull PatientBarBinding patientBarLayout, @NonNull ToolbarBinding toolbarLayout,
      @NonNull Button uploadButton, @NonNull ProgressBar uploadProgressBar,
      @NonNull LinearLayout uploadProgressContainer) {
    this.rootView = rootView;
    this.cancelUploadButton = cancelUploadButton;
    this.chooseFileButton = chooseFileButton;
    this.fileDescriptionEdit = fileDescriptionEdit;
    this.fileNameLabel = fileNameLabel;
    this.fileSizeLabel = fileSizeLabel;
    this.noFileSelectedLabel = noFileSelectedLabel;
    this.patientBarLayout = patientBarLayout;
    this.toolbarLayout = toolbarLayout;
    this.uploadButton = uploadButton;
    this.uploadProgressBar = uploadProgressBar;
    this.uploadProgressContainer = uploadProgressContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareDocumentsSelectFileToUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDocumentsSelectFileToUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_documents_select_file_to_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDocumentsSelectFileToUploadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id name, and id is set before each one, so on a break
    // id holds the first missing view in that order. For example, if both uploadButton and
    // fileSizeLabel are absent, the message names fileSizeLabel.
    missingId: {
      id = R.id.cancelUploadButton;
      Button cancelUploadButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelUploadButton == null) {
        break missingId;
      }

      id = R.id.chooseFileButton;
      Button chooseFileButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseFileButton == null) {
        break missingId;
      }

      id = R.id.fileDescriptionEdit;
      EditText fileDescriptionEdit = ViewBindings.findChildViewById(rootView, id);
      if (fileDescriptionEdit == null) {
        break missingId;
      }

      id = R.id.fileNameLabel;
      TextView fileNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fileNameLabel == null) {
        break missingId;
      }

      id = R.id.fileSizeLabel;
      TextView fileSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeLabel == null) {
        break missingId;
      }

      id = R.id.noFileSelectedLabel;
      TextView noFileSelectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (noFileSelectedLabel == null) {
        break missingId;
      }

      id = R.id.patient_bar_layout;
      View patientBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (patientBarLayout == null) {
        break missingId;
      }
      // The included patient bar is found as a plain View by its include id and wrapped by
      // PatientBarBinding, whose own bind may throw for a view missing inside the include.
      PatientBarBinding binding_patientBarLayout = PatientBarBinding.bind(patientBarLayout);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.uploadButton;
      Button uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.uploadProgressBar;
      ProgressBar uploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressBar == null) {
        break missingId;
      }

      // uploadProgressContainer and uploadProgressBar are looked up separately from the root, so
      // nothing here checks that the bar sits inside the container.
      id = R.id.uploadProgressContainer;
      LinearLayout uploadProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressContainer == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all lookups succeed; a different root type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityShareDocumentsSelectFileToUploadBinding((LinearLayout) rootView,
          cancelUploadButton, chooseFileButton, fileDescriptionEdit, fileNameLabel, fileSizeLabel,
          noFileSelectedLabel, binding_patientBarLayout, binding_toolbarLayout, uploadButton,
          uploadProgressBar, uploadProgressContainer);
    }
    // getResourceName maps the saved id to its full resource name, so the message is "Missing
    // required view with ID: " followed by a name such as one ending in id/fileSizeLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
