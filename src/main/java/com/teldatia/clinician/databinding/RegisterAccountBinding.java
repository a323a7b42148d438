/*
 * Binds the register_account layout, which holds a registration form and a sign-in form together
 * with single sign-on buttons, a segmented yes/no choice and a ThrobberLayout. inflate produces
 * the tree and calls bind, which finds all eighteen required children by id in name order and
 * returns one holder of final references. The first id that is not found stops the search and is
 * named in a NullPointerException. Unlike the bindings that wrap an included throbber, this one
 * holds the ThrobberLayout view directly.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.teldatia.clinician.R;
import com.teldatia.clinician.util.ThrobberLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Holds the views of layout register_account.
 */
public final class RegisterAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final TextView headerLabel;

  /**
   * Container found at id register; it and signin are looked up apart from their children, so bind
   * does not check that the children lie inside them.
   */
  @NonNull
  public final LinearLayout register;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final EditText registerEmailAddr;

  /**
   * Typed as MaterialEditText, so the view at registerPassword must be that class or a subclass;
   * the other text fields only need to be EditText.
   */
  @NonNull
  public final MaterialEditText registerPassword;

  @NonNull
  public final Button registerPasswordHelpButton;

  @NonNull
  public final ImageButton registerPasswordToggleVisibility;

  /**
   * The group and each of its two buttons are found by their own ids, so bind does not check that
   * the buttons sit inside the group.
   */
  @NonNull
  public final SegmentedGroup registeredOpts;

  @NonNull
  public final RadioButton registeredOptsNo;

  @NonNull
  public final RadioButton registeredOptsYes;

  @NonNull
  public final LinearLayout signin;

  @NonNull
  public final Button signinButton;

  @NonNull
  public final EditText signinEmail;

  @NonNull
  public final EditText signinPassword;

  @NonNull
  public final Button ssoButton;

  @NonNull
  public final Button ssoRequiredButton;

  /**
   * Custom ThrobberLayout view, found directly at id throbber rather than through a nested
   * binding.
   */
  @NonNull
  public final ThrobberLayout throbber;

  private RegisterAccountBinding(@NonNull FrameLayout rootView,
      @NonNull Button forgotPasswordButton, @NonNull TextView headerLabel,
      @NonNull LinearLayout register, @NonNull Button registerButton,
      @NonNull EditText registerEmailAddr, @NonNull MaterialEditText registerPassword,
      @NonNull Button registerPasswordHelpButton,
      @NonNull ImageButton registerPasswordToggleVisibility, @NonNull SegmentedGroup registeredOpts,
      @NonNull RadioButton registeredOptsNo, @NonNull RadioButton registeredOptsYes,
      @NonNull LinearLayout signin, @NonNull Button signinButton, @NonNull EditText signinEmail,
      @NonNull EditText signinPassword, @NonNull Button ssoButton,
      @NonNull Button ssoRequiredButton, @NonNull ThrobberLayout throbber) {
    this.rootView = rootView;
    this.forgotPasswordButton = forgotPasswordButton;
    this.headerLabel = headerLabel;
    this.register = register;
    this.registerButton = registerButton;
    this.registerEmailAddr = registerEmailAddr;
    this.registerPassword = registerPassword;
    this.registerPasswordHelpButton = registerPasswordHelpButton;
    this.registerPasswordToggleVisibility = registerPasswordToggleVisibility;
    this.registeredOpts = registeredOpts;
    this.registeredOptsNo = registeredOptsNo;
    this.registeredOptsYes = registeredOptsYes;
    this.signin = signin;
    this.signinButton = signinButton;
    this.signinEmail = signinEmail;
    this.signinPassword = signinPassword;
    this.ssoButton = ssoButton;
    this.ssoRequiredButton = ssoRequiredButton;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the return value; attachToParent is handled by the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.register_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the sorted order of the ids, and id is set first, so a break leaves the
      // missing id in it.
      id = R.id.forgotPasswordButton;
      Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.register;
      LinearLayout register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.registerEmailAddr;
      EditText registerEmailAddr = ViewBindings.findChildViewById(rootView, id);
      if (registerEmailAddr == null) {
        break missingId;
      }

      id = R.id.registerPassword;
      // The assignment casts the found view, so a plain EditText under this id throws
      // ClassCastException instead of taking the missing-id path.
      MaterialEditText registerPassword = ViewBindings.findChildViewById(rootView, id);
      if (registerPassword == null) {
        break missingId;
      }

      id = R.id.registerPasswordHelpButton;
      Button registerPasswordHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordHelpButton == null) {
        break missingId;
      }

      id = R.id.registerPasswordToggleVisibility;
      ImageButton registerPasswordToggleVisibility = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordToggleVisibility == null) {
        break missingId;
      }

      id = R.id.registeredOpts;
      // A null here, for example when the layout has no registeredOpts view, breaks out before
      // either radio button is examined.
      SegmentedGroup registeredOpts = ViewBindings.findChildViewById(rootView, id);
      if (registeredOpts == null) {
        break missingId;
      }

      id = R.id.registeredOpts_no;
      RadioButton registeredOptsNo = ViewBindings.findChildViewById(rootView, id);
      if (registeredOptsNo == null) {
        break missingId;
      }

      id = R.id.registeredOpts_yes;
      RadioButton registeredOptsYes = ViewBindings.findChildViewById(rootView, id);
      if (registeredOptsYes == null) {
        break missingId;
      }

      id = R.id.signin;
      LinearLayout signin = ViewBindings.findChildViewById(rootView, id);
      if (signin == null) {
        break missingId;
      }

      id = R.id.signinButton;
      Button signinButton = ViewBindings.findChildViewById(rootView, id);
      if (signinButton == null) {
        break missingId;
      }

      id = R.id.signinEmail;
      EditText signinEmail = ViewBindings.findChildViewById(rootView, id);
      if (signinEmail == null) {
        break missingId;
      }

      id = R.id.signinPassword;
      EditText signinPassword = ViewBindings.findChildViewById(rootView, id);
      if (signinPassword == null) {
        break missingId;
      }

      id = R.id.ssoButton;
      Button ssoButton = ViewBindings.findChildViewById(rootView, id);
      if (ssoButton == null) {
        break missingId;
      }

      id = R.id.ssoRequiredButton;
      Button ssoRequiredButton = ViewBindings.findChildViewById(rootView, id);
      if (ssoRequiredButton == null) {
        break missingId;
      }

      id = R.id.throbber;
      // The last check; the holder is built only when it passes.
      ThrobberLayout throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all eighteen lookups, so a root of another type
      // throws ClassCastException only once every child has been found.
      return new RegisterAccountBinding((FrameLayout) rootView, forgotPasswordButton, headerLabel,
          register, registerButton, registerEmailAddr, registerPassword, registerPasswordHelpButton,
          registerPasswordToggleVisibility, registeredOpts, registeredOptsNo, registeredOptsYes,
          signin, signinButton, signinEmail, signinPassword, ssoButton, ssoRequiredButton,
          throbber);
    }
    // id holds the value of the failed lookup; getResourceName throws Resources.NotFoundException
    // if that id is not among the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
