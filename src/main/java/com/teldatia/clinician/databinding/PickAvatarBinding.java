/*
 * Binds the pick_avatar layout, which holds twenty-seven avatar image views, a content container
 * and an included toolbar. inflate creates the tree and calls bind. bind looks up every required
 * child by id and stops at the first one it cannot find, throwing with its name; otherwise it
 * passes all of them to the private constructor in one call. Fields, constructor parameters and
 * lookups all follow the same sorted-name order, in which avatar10 to avatar19 come between
 * avatar1 and avatar2, so the positional argument list must keep that order when views are added
 * or renamed.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;

/**
 * Holds the views of layout pick_avatar.
 */
public final class PickAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are ordered by name as text, not by number: avatar1, then avatar10 to avatar19, then
   * avatar2, and so on.
   */
  @NonNull
  public final ImageView avatar1;

  @NonNull
  public final ImageView avatar10;

  @NonNull
  public final ImageView avatar11;

  @NonNull
  public final ImageView avatar12;

  @NonNull
  public final ImageView avatar13;

  @NonNull
  public final ImageView avatar14;

  @NonNull
  public final ImageView avatar15;

  @NonNull
  public final ImageView avatar16;

  @NonNull
  public final ImageView avatar17;

  @NonNull
  public final ImageView avatar18;

  @NonNull
  public final ImageView avatar19;

  @NonNull
  public final ImageView avatar2;

  @NonNull
  public final ImageView avatar20;

  @NonNull
  public final ImageView avatar21;

  @NonNull
  public final ImageView avatar22;

  @NonNull
  public final ImageView avatar23;

  @NonNull
  public final ImageView avatar24;

  @NonNull
  public final ImageView avatar25;

  @NonNull
  public final ImageView avatar26;

  @NonNull
  public final ImageView avatar27;

  @NonNull
  public final ImageView avatar3;

  @NonNull
  public final ImageView avatar4;

  @NonNull
  public final ImageView avatar5;

  @NonNull
  public final ImageView avatar6;

  @NonNull
  public final ImageView avatar7;

  @NonNull
  public final ImageView avatar8;

  @NonNull
  public final ImageView avatar9;

  /**
   * The container found at id content; bind requires it to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout content;

  /**
   * Holds a nested ToolbarBinding, not a view; its root is the view bind finds at toolbar_layout.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Private, so instances come only from bind, which ensures every argument is a view it found;
   * parameter positions must match the call in bind exactly, because all image views share one
   * type and a swapped pair would still compile.
   */
  private PickAvatarBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar1,
      @NonNull ImageView avatar10, @NonNull ImageView avatar11, @NonNull ImageView avatar12,
      @NonNull ImageView avatar13, @NonNull ImageView avatar14, @NonNull ImageView avatar15,
      @NonNull ImageView avatar16, @NonNull ImageView avatar17, @NonNull ImageView avatar18,
      @NonNull ImageView avatar19, @NonNull ImageView avatar2, @NonNull ImageView avatar20,
      @NonNull ImageView avatar21, @NonNull ImageView avatar22, @NonNull ImageView avatar23,
      @NonNull ImageView avatar24, @NonNull ImageView avatar25, @NonNull ImageView avatar26,
      @NonNull ImageView avatar27, @NonNull ImageView avatar3, @NonNull ImageView avatar4,
      @NonNull ImageView avatar5, @NonNull ImageView avatar6, @NonNull ImageView avatar7,
      @NonNull ImageView avatar8, @NonNull ImageView avatar9, @NonNull LinearLayout content,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.avatar1 = avatar1;
    this.avatar10 = avatar10;
    this.avatar11 = avatar11;
    this.avatar12 = avatar12;
    this.avatar13 = avatar13;
    this.avatar14 = avatar14;
    this.avatar15 = avatar15;
    this.avatar16 = avatar16;
    this.avatar17 = avatar17;
    this.avatar18 = avatar18;
    this.avatar19 = avatar19;
    this.avatar2 = avatar2;
    this.avatar20 = avatar20;
    this.avatar21 = avatar21;
    this.avatar22 = avatar22;
    this.avatar23 = avatar23;
    this.avatar24 = avatar24;
    this.avatar25 = avatar25;
    this.avatar26 = avatar26;
    this.avatar27 = avatar27;
    this.avatar3 = avatar3;
    this.avatar4 = avatar4;
    this.avatar5 = avatar5;
    this.avatar6 = avatar6;
    this.avatar7 = avatar7;
    this.avatar8 = avatar8;
    this.avatar9 = avatar9;
    this.content = content;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that was passed to bind, which is the layout root when the binding is built
    // through inflate.
    return rootView;
  }

  @NonNull
  public static PickAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; attaching is a separate addView,
    // so bind never receives the parent.
    View root = inflater.inflate(R.layout.pick_avatar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent: with attachToParent true and a null parent, this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickAvatarBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a lookup fails, id still names the view that was
    // missing.
    int id;
    // In this labelled block every failed lookup breaks out to the error code after it, and only a
    // complete set of views reaches the return inside.
    missingId: {
      id = R.id.avatar1;
      // findChildViewById searches the children of the root, not the root itself, and yields null
      // when nothing matches; the assignment casts, so a view with this id that is not an
      // ImageView throws ClassCastException rather than breaking.
      ImageView avatar1 = ViewBindings.findChildViewById(rootView, id);
      if (avatar1 == null) {
        break missingId;
      }

      // Checked second because of the sorted order: if avatar2 and avatar10 are both absent,
      // avatar10 is the one reported.
      id = R.id.avatar10;
      ImageView avatar10 = ViewBindings.findChildViewById(rootView, id);
      if (avatar10 == null) {
        break missingId;
      }

      id = R.id.avatar11;
      ImageView avatar11 = ViewBindings.findChildViewById(rootView, id);
      if (avatar11 == null) {
        break missingId;
      }

      id = R.id.avatar12;
      ImageView avatar12 = ViewBindings.findChildViewById(rootView, id);
      if (avatar12 == null) {
        break missingId;
      }

      id = R.id.avatar13;
      ImageView avatar13 = ViewBindings.findChildViewById(rootView, id);
      if (avatar13 == null) {
        break missingId;
      }

      id = R.id.avatar14;
      ImageView avatar14 = ViewBindings.findChildViewById(rootView, id);
      if (avatar14 == null) {
        break missingId;
      }

      id = R.id.avatar15;
      ImageView avatar15 = ViewBindings.findChildViewById(rootView, id);
      if (avatar15 == null) {
        break missingId;
      }

      id = R.id.avatar16;
      ImageView avatar16 = ViewBindings.findChildViewById(rootView, id);
      if (avatar16 == null) {
        break missingId;
      }

      id = R.id.avatar17;
      ImageView avatar17 = ViewBindings.findChildViewById(rootView, id);
      if (avatar17 == null) {
        break missingId;
      }

      id = R.id.avatar18;
      ImageView avatar18 = ViewBindings.findChildViewById(rootView, id);
      if (avatar18 == null) {
        break missingId;
      }

      id = R.id.avatar19;
      ImageView avatar19 = ViewBindings.findChildViewById(rootView, id);
      if (avatar19 == null) {
        break missingId;
      }

      id = R.id.avatar2;
      ImageView avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.avatar20;
      ImageView avatar20 = ViewBindings.findChildViewById(rootView, id);
      if (avatar20 == null) {
        break missingId;
      }

      id = R.id.avatar21;
      ImageView avatar21 = ViewBindings.findChildViewById(rootView, id);
      if (avatar21 == null) {
        break missingId;
      }

      id = R.id.avatar22;
      ImageView avatar22 = ViewBindings.findChildViewById(rootView, id);
      if (avatar22 == null) {
        break missingId;
      }

      id = R.id.avatar23;
      ImageView avatar23 = ViewBindings.findChildViewById(rootView, id);
      if (avatar23 == null) {
        break missingId;
      }

      id = R.id.avatar24;
      ImageView avatar24 = ViewBindings.findChildViewById(rootView, id);
      if (avatar24 == null) {
        break missingId;
      }

      id = R.id.avatar25;
      ImageView avatar25 = ViewBindings.findChildViewById(rootView, id);
      if (avatar25 == null) {
        break missingId;
      }

      id = R.id.avatar26;
      ImageView avatar26 = ViewBindings.findChildViewById(rootView, id);
      if (avatar26 == null) {
        break missingId;
      }

      id = R.id.avatar27;
      ImageView avatar27 = ViewBindings.findChildViewById(rootView, id);
      if (avatar27 == null) {
        break missingId;
      }

      id = R.id.avatar3;
      ImageView avatar3 = ViewBindings.findChildViewById(rootView, id);
      if (avatar3 == null) {
        break missingId;
      }

      id = R.id.avatar4;
      ImageView avatar4 = ViewBindings.findChildViewById(rootView, id);
      if (avatar4 == null) {
        break missingId;
      }

      id = R.id.avatar5;
      ImageView avatar5 = ViewBindings.findChildViewById(rootView, id);
      if (avatar5 == null) {
        break missingId;
      }

      id = R.id.avatar6;
      ImageView avatar6 = ViewBindings.findChildViewById(rootView, id);
      if (avatar6 == null) {
        break missingId;
      }

      id = R.id.avatar7;
      ImageView avatar7 = ViewBindings.findChildViewById(rootView, id);
      if (avatar7 == null) {
        break missingId;
      }

      id = R.id.avatar8;
      ImageView avatar8 = ViewBindings.findChildViewById(rootView, id);
      if (avatar8 == null) {
        break missingId;
      }

      id = R.id.avatar9;
      ImageView avatar9 = ViewBindings.findChildViewById(rootView, id);
      if (avatar9 == null) {
        break missingId;
      }

      // content must be a LinearLayout somewhere below the root; the root is not matched even if
      // it carries this id.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Kept as a plain View because ToolbarBinding.bind builds the nested binding from the
      // included layout's root.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The root is cast only here, after all lookups pass; the 29 arguments after the root must
      // line up with the constructor's parameter order.
      return new PickAvatarBinding((LinearLayout) rootView, avatar1, avatar10, avatar11, avatar12,
          avatar13, avatar14, avatar15, avatar16, avatar17, avatar18, avatar19, avatar2, avatar20,
          avatar21, avatar22, avatar23, avatar24, avatar25, avatar26, avatar27, avatar3, avatar4,
          avatar5, avatar6, avatar7, avatar8, avatar9, content, binding_toolbarLayout);
    }
    // Reached only by break; getResourceName gives the full resource name, so a missing avatar7
    // yields a message ending in id/avatar7.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
