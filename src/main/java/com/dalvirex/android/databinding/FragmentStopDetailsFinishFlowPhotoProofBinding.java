/*
 * Gives typed access to the six required views of the photo-proof layout under a ScrollView root:
 * an add-photo button, a note EditText, a separator image, a LoadingPanel, a RecyclerView and a
 * label. The inflate overloads inflate fragment_stop_details_finish_flow_photo_proof and pass the
 * root to bind. bind finds each view under that root and builds the instance only when every one
 * exists. A missing view ends binding with a NullPointerException naming its id, so a layout edit
 * that removes or renames one of these ids fails at bind time.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.LoadingPanel;

public final class FragmentStopDetailsFinishFlowPhotoProofBinding implements ViewBinding {
  /**
   * The root is a ScrollView, and getRoot returns it with that type, so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnAddPhoto;

  @NonNull
  public final EditText etPhotoproofNote;

  @NonNull
  public final ImageView ivPhotoProofLabelSeparator;

  /**
   * Typed as LoadingPanel; the view found under lp_loading must be assignable to it, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingPanel lpLoading;

  @NonNull
  public final RecyclerView rvPhotoproofList;

  @NonNull
  public final TextView tvPhotoProofLabel;

  private FragmentStopDetailsFinishFlowPhotoProofBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnAddPhoto, @NonNull EditText etPhotoproofNote,
      @NonNull ImageView ivPhotoProofLabelSeparator, @NonNull LoadingPanel lpLoading,
      @NonNull RecyclerView rvPhotoproofList, @NonNull TextView tvPhotoProofLabel) {
    this.rootView = rootView;
    this.btnAddPhoto = btnAddPhoto;
    this.etPhotoproofNote = etPhotoproofNote;
    this.ivPhotoProofLabelSeparator = ivPhotoProofLabelSeparator;
    this.lpLoading = lpLoading;
    this.rvPhotoproofList = rvPhotoproofList;
    this.tvPhotoProofLabel = tvPhotoProofLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowPhotoProofBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowPhotoProofBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attaching is decided only by the attachToParent flag. When
    // parent is given, it supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_stop_details_finish_flow_photo_proof, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowPhotoProofBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups share one error path. Because id is reassigned before each one, a missing
    // et_photoproof_note, for example, reports that id and skips the remaining four lookups.
    missingId: {
      id = R.id.btn_add_photo;
      AppCompatButton btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoto == null) {
        break missingId;
      }

      id = R.id.et_photoproof_note;
      EditText etPhotoproofNote = ViewBindings.findChildViewById(rootView, id);
      if (etPhotoproofNote == null) {
        break missingId;
      }

      id = R.id.iv_photo_proof_label_separator;
      ImageView ivPhotoProofLabelSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoProofLabelSeparator == null) {
        break missingId;
      }

      id = R.id.lp_loading;
      LoadingPanel lpLoading = ViewBindings.findChildViewById(rootView, id);
      if (lpLoading == null) {
        break missingId;
      }

      id = R.id.rv_photoproof_list;
      RecyclerView rvPhotoproofList = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoproofList == null) {
        break missingId;
      }

      id = R.id.tv_photo_proof_label;
      TextView tvPhotoProofLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoProofLabel == null) {
        break missingId;
      }

      // Casting to ScrollView throws ClassCastException if bind is given a root of another type.
      return new FragmentStopDetailsFinishFlowPhotoProofBinding((ScrollView) rootView, btnAddPhoto,
          etPhotoproofNote, ivPhotoProofLabelSeparator, lpLoading, rvPhotoproofList,
          tvPhotoProofLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
