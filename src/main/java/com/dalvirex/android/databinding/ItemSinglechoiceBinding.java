/*
 * Wraps the item_singlechoice layout, whose root is itself a TextView, so rootView and text1 refer
 * to the same object. bind performs no child lookups: it only null-checks the root and casts it.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvirex.android.R;

public final class ItemSinglechoiceBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same instance as rootView; it is exposed under the text1 name.
   */
  @NonNull
  public final TextView text1;

  private ItemSinglechoiceBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSinglechoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSinglechoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the TextView root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.item_singlechoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSinglechoiceBinding bind(@NonNull View rootView) {
    // The explicit check replaces the missing-ID path of other bindings, because no lookup here
    // could fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any view that is not a TextView.
    TextView text1 = (TextView) rootView;

    return new ItemSinglechoiceBinding((TextView) rootView, text1);
  }
}
