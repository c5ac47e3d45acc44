/*
 * Binds the views of the activity_login layout to typed final fields for the screen built from
 * that layout. inflate builds the tree from the layout resource, and bind then looks up
 * thirty-eight child views by id, in the same order as the fields are declared. bind hands them,
 * with the root cast to ConstraintLayout, to a private constructor. If any id is absent, the
 * search stops at that id and a NullPointerException names it, so a half-filled binding never
 * exists. A view found under the right id but of the wrong class fails with ClassCastException at
 * its assignment instead. getRoot returns the root bind was given.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.LoadingPanel;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The same view passed to bind, cast to ConstraintLayout; getRoot is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both logo content views must be ConstraintLayouts or subclasses; any other class under their
   * ids throws ClassCastException in bind.
   */
  @NonNull
  public final ConstraintLayout appLogoContentOther;

  @NonNull
  public final ConstraintLayout appLogoContentDalvirex;

  /**
   * Typed as plain View, so any view class under this id binds, and callers get only View methods
   * without a cast.
   */
  @NonNull
  public final View editOrganizationIcon;

  /**
   * Email and host are plain EditText, so a TextInputEditText in the layout still binds them as a
   * subclass; the password field is TextInputEditText, so a plain EditText under its id throws
   * ClassCastException in bind.
   */
  @NonNull
  public final EditText etLoginEmail;

  @NonNull
  public final EditText etLoginHost;

  @NonNull
  public final TextInputEditText etLoginPassword;

  /**
   * Four FrameLayout containers; like every field here, each is final, set once in bind and never
   * null.
   */
  @NonNull
  public final FrameLayout flLoginButtonContainer;

  @NonNull
  public final FrameLayout flLoginEmailContainer;

  @NonNull
  public final FrameLayout flLoginPasswordContainer;

  @NonNull
  public final FrameLayout flStartLoginByEmailContainer;

  /**
   * These four fields are TextViews; bind checks the declared field type, not the name, so the
   * layout must put text views or their subclasses under these ids.
   */
  @NonNull
  public final TextView ivAppName;

  @NonNull
  public final TextView ivAppVersion;

  @NonNull
  public final TextView ivAppVersionOther;

  @NonNull
  public final TextView ivAppWelcome;

  /**
   * The three image fields must be ImageViews or subclasses, checked at assignment in bind.
   */
  @NonNull
  public final ImageView ivImageBackground;

  @NonNull
  public final ImageView ivOtherLogo;

  @NonNull
  public final ImageView ivDalvirexLogo;

  /**
   * Both are LinearLayouts, so a different layout class under these ids throws ClassCastException
   * during bind.
   */
  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final LinearLayout llForm;

  /**
   * MaterialButton is required here; a plain Button under login_button would fail the assignment
   * in bind.
   */
  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final TextView loginError;

  /**
   * Typed as the app's own LoadingPanel class, so the layout must declare that class or a subclass
   * of it under login_loading.
   */
  @NonNull
  public final LoadingPanel loginLoading;

  @NonNull
  public final TextView loginOr;

  @NonNull
  public final TextView loginServerInfo;

  /**
   * loginSoo must be a MaterialButton, like loginButton and startLoginByEmailButton.
   */
  @NonNull
  public final MaterialButton loginSoo;

  /**
   * Declared as Button, so any Button subclass under login_support, a MaterialButton included,
   * satisfies the lookup.
   */
  @NonNull
  public final Button loginSupport;

  /**
   * Also a ConstraintLayout; its id, like editOrganizationIcon's, is written in camelCase, and the
   * R.id name must match the layout exactly.
   */
  @NonNull
  public final ConstraintLayout organizationContainer;

  @NonNull
  public final TextView serverHostName;

  @NonNull
  public final TextView serverHostNameLabel;

  @NonNull
  public final MaterialButton startLoginByEmailButton;

  @NonNull
  public final TextView tvLoginLabel;

  @NonNull
  public final TextView tvPoweredBy;

  /**
   * The five fields from here on are typed plain View, so bind accepts any view class under their
   * ids.
   */
  @NonNull
  public final View vLoginButtonDisabled;

  @NonNull
  public final View vLoginEmailDisabled;

  @NonNull
  public final View vLoginPasswordDisabled;

  @NonNull
  public final View vLoginSsoDisabled;

  @NonNull
  public final View vStartLoginByEmailButtonDisabled;

  /**
   * Private so instances come only from bind, whose checks guarantee each argument is non-null;
   * arguments must stay in field order because many share a type and a swap would compile.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appLogoContentOther,
      @NonNull ConstraintLayout appLogoContentDalvirex, @NonNull View editOrganizationIcon,
      @NonNull EditText etLoginEmail, @NonNull EditText etLoginHost,
      @NonNull TextInputEditText etLoginPassword, @NonNull FrameLayout flLoginButtonContainer,
      @NonNull FrameLayout flLoginEmailContainer, @NonNull FrameLayout flLoginPasswordContainer,
      @NonNull FrameLayout flStartLoginByEmailContainer, @NonNull TextView ivAppName,
      @NonNull TextView ivAppVersion, @NonNull TextView ivAppVersionOther,
      @NonNull TextView ivAppWelcome, @NonNull ImageView ivImageBackground,
      @NonNull ImageView ivOtherLogo, @NonNull ImageView ivDalvirexLogo,
      @NonNull LinearLayout llFooter, @NonNull LinearLayout llForm,
      @NonNull MaterialButton loginButton, @NonNull LinearLayout loginContainer,
      @NonNull TextView loginError, @NonNull LoadingPanel loginLoading,
      @NonNull TextView loginOr, @NonNull TextView loginServerInfo,
      @NonNull MaterialButton loginSoo, @NonNull Button loginSupport,
      @NonNull ConstraintLayout organizationContainer, @NonNull TextView serverHostName,
      @NonNull TextView serverHostNameLabel, @NonNull MaterialButton startLoginByEmailButton,
      @NonNull TextView tvLoginLabel, @NonNull TextView tvPoweredBy,
      @NonNull View vLoginButtonDisabled, @NonNull View vLoginEmailDisabled,
      @NonNull View vLoginPasswordDisabled, @NonNull View vLoginSsoDisabled,
      @NonNull View vStartLoginByEmailButtonDisabled) {
    this.rootView = rootView;
    this.appLogoContentOther = appLogoContentOther;
    this.appLogoContentDalvirex = appLogoContentDalvirex;
    this.editOrganizationIcon = editOrganizationIcon;
    this.etLoginEmail = etLoginEmail;
    this.etLoginHost = etLoginHost;
    this.etLoginPassword = etLoginPassword;
    this.flLoginButtonContainer = flLoginButtonContainer;
    this.flLoginEmailContainer = flLoginEmailContainer;
    this.flLoginPasswordContainer = flLoginPasswordContainer;
    this.flStartLoginByEmailContainer = flStartLoginByEmailContainer;
    this.ivAppName = ivAppName;
    this.ivAppVersion = ivAppVersion;
    this.ivAppVersionOther = ivAppVersionOther;
    this.ivAppWelcome = ivAppWelcome;
    this.ivImageBackground = ivImageBackground;
    this.ivOtherLogo = ivOtherLogo;
    this.ivDalvirexLogo = ivDalvirexLogo;
    this.llFooter = llFooter;
    this.llForm = llForm;
    this.loginButton = loginButton;
    this.loginContainer = loginContainer;
    this.loginError = loginError;
    this.loginLoading = loginLoading;
    this.loginOr = loginOr;
    this.loginServerInfo = loginServerInfo;
    this.loginSoo = loginSoo;
    this.loginSupport = loginSupport;
    this.organizationContainer = organizationContainer;
    this.serverHostName = serverHostName;
    this.serverHostNameLabel = serverHostNameLabel;
    this.startLoginByEmailButton = startLoginByEmailButton;
    this.tvLoginLabel = tvLoginLabel;
    this.tvPoweredBy = tvPoweredBy;
    this.vLoginButtonDisabled = vLoginButtonDisabled;
    this.vLoginEmailDisabled = vLoginEmailDisabled;
    this.vLoginPasswordDisabled = vLoginPasswordDisabled;
    this.vLoginSsoDisabled = vLoginSsoDisabled;
    this.vStartLoginByEmailButtonDisabled = vStartLoginByEmailButtonDisabled;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the ViewBinding return type to ConstraintLayout, so callers can use it without
    // casting.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no container supplies layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout's own root; with true the
    // inflater would return the parent, and the ConstraintLayout cast in bind would then fail.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the view is added only after
      // inflation has finished.
      parent.addView(root);
    }
    // Failures in bind propagate from here unchanged: NullPointerException for an absent id,
    // ClassCastException for a wrong view class.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups follow field order, so if both app_logo_content_other and login_error are absent,
      // the block breaks at app_logo_content_other and only that id is reported.
      id = R.id.app_logo_content_other;
      ConstraintLayout appLogoContentOther = ViewBindings.findChildViewById(rootView, id);
      if (appLogoContentOther == null) {
        break missingId;
      }

      id = R.id.app_logo_content_dalvirex;
      ConstraintLayout appLogoContentDalvirex = ViewBindings.findChildViewById(rootView, id);
      if (appLogoContentDalvirex == null) {
        break missingId;
      }

      // This id is camelCase unlike most others; renaming it in the layout changes the R.id name,
      // and this line must change with it.
      id = R.id.editOrganizationIcon;
      View editOrganizationIcon = ViewBindings.findChildViewById(rootView, id);
      if (editOrganizationIcon == null) {
        break missingId;
      }

      id = R.id.et_login_email;
      EditText etLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (etLoginEmail == null) {
        break missingId;
      }

      id = R.id.et_login_host;
      EditText etLoginHost = ViewBindings.findChildViewById(rootView, id);
      if (etLoginHost == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      // The checked cast to TextInputEditText happens at this assignment, so a wrong class here
      // throws before the null test runs.
      TextInputEditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.fl_login_button_container;
      FrameLayout flLoginButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLoginButtonContainer == null) {
        break missingId;
      }

      id = R.id.fl_login_email_container;
      FrameLayout flLoginEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLoginEmailContainer == null) {
        break missingId;
      }

      id = R.id.fl_login_password_container;
      FrameLayout flLoginPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLoginPasswordContainer == null) {
        break missingId;
      }

      id = R.id.fl_start_login_by_email_container;
      FrameLayout flStartLoginByEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (flStartLoginByEmailContainer == null) {
        break missingId;
      }

      id = R.id.iv_app_name;
      TextView ivAppName = ViewBindings.findChildViewById(rootView, id);
      if (ivAppName == null) {
        break missingId;
      }

      id = R.id.iv_app_version;
      TextView ivAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (ivAppVersion == null) {
        break missingId;
      }

      id = R.id.iv_app_version_other;
      TextView ivAppVersionOther = ViewBindings.findChildViewById(rootView, id);
      if (ivAppVersionOther == null) {
        break missingId;
      }

      id = R.id.iv_app_welcome;
      TextView ivAppWelcome = ViewBindings.findChildViewById(rootView, id);
      if (ivAppWelcome == null) {
        break missingId;
      }

      id = R.id.iv_image_background;
      ImageView ivImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivImageBackground == null) {
        break missingId;
      }

      id = R.id.iv_other_logo;
      ImageView ivOtherLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherLogo == null) {
        break missingId;
      }

      id = R.id.iv_dalvirex_logo;
      ImageView ivDalvirexLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDalvirexLogo == null) {
        break missingId;
      }

      id = R.id.ll_footer;
      LinearLayout llFooter = ViewBindings.findChildViewById(rootView, id);
      if (llFooter == null) {
        break missingId;
      }

      id = R.id.ll_form;
      LinearLayout llForm = ViewBindings.findChildViewById(rootView, id);
      if (llForm == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_container;
      LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.login_error;
      TextView loginError = ViewBindings.findChildViewById(rootView, id);
      if (loginError == null) {
        break missingId;
      }

      id = R.id.login_loading;
      // A view of another class under login_loading throws ClassCastException here rather than
      // breaking to the missing-id report.
      LoadingPanel loginLoading = ViewBindings.findChildViewById(rootView, id);
      if (loginLoading == null) {
        break missingId;
      }

      id = R.id.login_or;
      TextView loginOr = ViewBindings.findChildViewById(rootView, id);
      if (loginOr == null) {
        break missingId;
      }

      id = R.id.login_server_info;
      TextView loginServerInfo = ViewBindings.findChildViewById(rootView, id);
      if (loginServerInfo == null) {
        break missingId;
      }

      id = R.id.login_soo;
      MaterialButton loginSoo = ViewBindings.findChildViewById(rootView, id);
      if (loginSoo == null) {
        break missingId;
      }

      id = R.id.login_support;
      Button loginSupport = ViewBindings.findChildViewById(rootView, id);
      if (loginSupport == null) {
        break missingId;
      }

      // Lookups for the camelCase organizationContainer id work the same way as the others; only
      // the resource name differs.
      id = R.id.organizationContainer;
      ConstraintLayout organizationContainer = ViewBindings.findChildViewById(rootView, id);
      if (organizationContainer == null) {
        break missingId;
      }

      id = R.id.server_host_name;
      TextView serverHostName = ViewBindings.findChildViewById(rootView, id);
      if (serverHostName == null) {
        break missingId;
      }

      id = R.id.server_host_name_label;
      TextView serverHostNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (serverHostNameLabel == null) {
        break missingId;
      }

      id = R.id.start_login_by_email_button;
      MaterialButton startLoginByEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (startLoginByEmailButton == null) {
        break missingId;
      }

      id = R.id.tv_login_label;
      TextView tvLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginLabel == null) {
        break missingId;
      }

      id = R.id.tv_powered_by;
      TextView tvPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (tvPoweredBy == null) {
        break missingId;
      }

      id = R.id.v_login_button_disabled;
      // The View-typed lookups from here down cannot fail on class, only on an absent id.
      View vLoginButtonDisabled = ViewBindings.findChildViewById(rootView, id);
      if (vLoginButtonDisabled == null) {
        break missingId;
      }

      id = R.id.v_login_email_disabled;
      View vLoginEmailDisabled = ViewBindings.findChildViewById(rootView, id);
      if (vLoginEmailDisabled == null) {
        break missingId;
      }

      id = R.id.v_login_password_disabled;
      View vLoginPasswordDisabled = ViewBindings.findChildViewById(rootView, id);
      if (vLoginPasswordDisabled == null) {
        break missingId;
      }

      id = R.id.v_login_sso_disabled;
      View vLoginSsoDisabled = ViewBindings.findChildViewById(rootView, id);
      if (vLoginSsoDisabled == null) {
        break missingId;
      }

      id = R.id.v_start_login_by_email_button_disabled;
      View vStartLoginByEmailButtonDisabled = ViewBindings.findChildViewById(rootView, id);
      if (vStartLoginByEmailButtonDisabled == null) {
        break missingId;
      }

      // Reached only after all thirty-eight lookups succeeded; the cast throws ClassCastException
      // if the root itself is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, appLogoContentOther,
          appLogoContentDalvirex, editOrganizationIcon, etLoginEmail, etLoginHost, etLoginPassword,
          flLoginButtonContainer, flLoginEmailContainer, flLoginPasswordContainer,
          flStartLoginByEmailContainer, ivAppName, ivAppVersion, ivAppVersionOther, ivAppWelcome,
          ivImageBackground, ivOtherLogo, ivDalvirexLogo, llFooter, llForm, loginButton,
          loginContainer, loginError, loginLoading, loginOr, loginServerInfo, loginSoo, loginSupport,
          organizationContainer, serverHostName, serverHostNameLabel, startLoginByEmailButton,
          tvLoginLabel, tvPoweredBy, vLoginButtonDisabled, vLoginEmailDisabled,
          vLoginPasswordDisabled, vLoginSsoDisabled, vStartLoginByEmailButtonDisabled);
    }
    // id holds the first id that was not found. Its full resource name makes the message readable,
    // e.g. "Missing required view with ID: com.dalvirex.android:id/login_error".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it passes through inflate to the caller unless caught; the message carries the
    // full resource name, not the integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
