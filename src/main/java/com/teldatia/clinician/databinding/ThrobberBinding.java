/*
 * Wraps the inflated throbber layout, whose root view is itself the ThrobberLayout, so getRoot()
 * and the throbber field return the same object. Callers either inflate the layout through this
 * class or, when it already sits in a hierarchy such as an include, hand its root to bind(); both
 * routes end in bind().
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldatia.clinician.R;
import com.teldatia.clinician.util.ThrobberLayout;

/**
 * Holds the views of layout throbber: those of binding_throbber (BindingThrobberBinding)
 * without the data-binding tag, which a plain include must not carry.
 */
public final class ThrobberBinding implements ViewBinding {
  @NonNull
  private final ThrobberLayout rootView;

  @NonNull
  public final ThrobberLayout throbber;

  private ThrobberBinding(@NonNull ThrobberLayout rootView, @NonNull ThrobberLayout throbber) {
    this.rootView = rootView;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public ThrobberLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThrobberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThrobberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it; attaching is done by
    // addView below, and only when asked.
    View root = inflater.inflate(R.layout.throbber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThrobberBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ThrobberLayout throbber = (ThrobberLayout) rootView;

    return new ThrobberBinding((ThrobberLayout) rootView, throbber);
  }
}
