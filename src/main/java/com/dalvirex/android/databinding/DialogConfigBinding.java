/*
 * Binds the dialog_config layout, a LinearLayout root with a single EditText under id
 * config_server_host, to typed fields. inflate builds the tree, and bind finds the text field
 * under the root or throws a NullPointerException naming its id.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class DialogConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText configServerHost;

  private DialogConfigBinding(@NonNull LinearLayout rootView, @NonNull EditText configServerHost) {
    this.rootView = rootView;
    this.configServerHost = configServerHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfigBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.config_server_host;
      EditText configServerHost = ViewBindings.findChildViewById(rootView, id);
      if (configServerHost == null) {
        break missingId;
      }

      // Unlike the other bindings shown, this root is cast to LinearLayout. The layout must keep a
      // LinearLayout root, or this throws ClassCastException.
      return new DialogConfigBinding((LinearLayout) rootView, configServerHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
