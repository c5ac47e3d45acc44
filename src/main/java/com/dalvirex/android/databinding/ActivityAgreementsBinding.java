/*
 * Gives typed, non-null access to the views of the activity_agreements layout under a ScrollView
 * root: two accept buttons, an error label, a header, a loading panel, and three option rows. Each
 * option row has a details text, a label, a more checkbox and a switch. Callers either inflate the
 * layout, which builds the tree and passes its root to bind, or call bind on a tree they already
 * have. bind looks up every required id in a fixed order and builds the holder only if all are
 * present; otherwise it throws. All fields are final, so a holder never changes after
 * construction.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.LoadingPanel;

@SuppressWarnings("unchecked")
public final class ActivityAgreementsBinding implements ViewBinding {
   /**
    * Kept private and returned by getRoot. bind casts the supplied view to ScrollView, so a layout
    * whose root is another type fails there with ClassCastException.
    */
   @NonNull
   private final ScrollView rootView;

   @NonNull
   public final Button acceptAllButton;

   @NonNull
   public final Button acceptNextButton;

   @NonNull
   public final TextView errorMessageLabel;

   @NonNull
   public final TextView header;

   @NonNull
   public final LoadingPanel loadingPanel;

   /**
    * The option fields come in three parallel groups of four, numbered 1 to 3. Each group is
    * looked up and passed in the same order: details, label, more, switch.
    */
   @NonNull
   public final TextView option1Details;

   @NonNull
   public final TextView option1Label;

   @NonNull
   public final CheckBox option1More;

   @NonNull
   public final SwitchCompat option1Switch;

   @NonNull
   public final TextView option2Details;

   @NonNull
   public final TextView option2Label;

   @NonNull
   public final CheckBox option2More;

   @NonNull
   public final SwitchCompat option2Switch;

   @NonNull
   public final TextView option3Details;

   @NonNull
   public final TextView option3Label;

   @NonNull
   public final CheckBox option3More;

   @NonNull
   public final SwitchCompat option3Switch;

   /**
    * Private, so instances come only from bind, which has already checked every argument against
    * null. The constructor only stores them.
    */
   private ActivityAgreementsBinding(@NonNull ScrollView rootView, @NonNull Button acceptAllButton,
       @NonNull Button acceptNextButton, @NonNull TextView errorMessageLabel,
       @NonNull TextView header, @NonNull LoadingPanel loadingPanel,
       @NonNull TextView option1Details, @NonNull TextView option1Label,
       @NonNull CheckBox option1More, @NonNull SwitchCompat option1Switch,
       @NonNull TextView option2Details, @NonNull TextView option2Label,
       @NonNull CheckBox option2More, @NonNull SwitchCompat option2Switch,
       @NonNull TextView option3Details, @NonNull TextView option3Label,
       @NonNull CheckBox option3More, @NonNull SwitchCompat option3Switch) {
     this.rootView = rootView;
     this.acceptAllButton = acceptAllButton;
     this.acceptNextButton = acceptNextButton;
     this.errorMessageLabel = errorMessageLabel;
     this.header = header;
     this.loadingPanel = loadingPanel;
     this.option1Details = option1Details;
     this.option1Label = option1Label;
     this.option1More = option1More;
     this.option1Switch = option1Switch;
     this.option2Details = option2Details;
     this.option2Label = option2Label;
     this.option2More = option2More;
     this.option2Switch = option2Switch;
     this.option3Details = option3Details;
     this.option3Label = option3Label;
     this.option3More = option3More;
     this.option3Switch = option3Switch;
   }

   @Override
   @NonNull
   public ScrollView getRoot() {
     return rootView;
   }

   /**
    * Same as the three-argument form with no parent and no attach, so the root gets no layout
    * parameters from a parent and is not added to any hierarchy.
    */
   @NonNull
   public static ActivityAgreementsBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityAgreementsBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflates against parent with attach false so the returned view is the layout root, not
     // parent. bind needs that root, so attaching is left to the next step.
     View root = inflater.inflate(R.layout.activity_agreements, parent, false);
     // parent is dereferenced when attachToParent is true, so passing null with true throws
     // NullPointerException before any view lookup.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Returns a new holder on each call. Two calls on the same root give two holders that point to
    * the same views.
    */
   @NonNull
   public static ActivityAgreementsBinding bind(@NonNull View rootView) {
     // Leaves the block with the id of the first missing view.
     int id;
     // Each step stores the next id before its lookup, so when a lookup returns null and the block
     // is left, id still holds that id. For example, if option2Label is absent, the first ten
     // lookups succeed, id is R.id.option2Label at the break, and the later views are never
     // searched.
     missingId: {
       id = R.id.acceptAllButton;
       Button acceptAllButton = ViewBindings.findChildViewById(rootView, id);
       if (acceptAllButton == null) {
         break missingId;
       }

       id = R.id.acceptNextButton;
       Button acceptNextButton = ViewBindings.findChildViewById(rootView, id);
       if (acceptNextButton == null) {
         break missingId;
       }

       id = R.id.errorMessageLabel;
       TextView errorMessageLabel = ViewBindings.findChildViewById(rootView, id);
       if (errorMessageLabel == null) {
         break missingId;
       }

       id = R.id.header;
       TextView header = ViewBindings.findChildViewById(rootView, id);
       if (header == null) {
         break missingId;
       }

       id = R.id.loadingPanel;
       LoadingPanel loadingPanel = ViewBindings.findChildViewById(rootView, id);
       if (loadingPanel == null) {
         break missingId;
       }

       id = R.id.option1Details;
       TextView option1Details = ViewBindings.findChildViewById(rootView, id);
       if (option1Details == null) {
         break missingId;
       }

       id = R.id.option1Label;
       TextView option1Label = ViewBindings.findChildViewById(rootView, id);
       if (option1Label == null) {
         break missingId;
       }

       id = R.id.option1More;
       CheckBox option1More = ViewBindings.findChildViewById(rootView, id);
       if (option1More == null) {
         break missingId;
       }

       id = R.id.option1Switch;
       SwitchCompat option1Switch = ViewBindings.findChildViewById(rootView, id);
       if (option1Switch == null) {
         break missingId;
       }

       id = R.id.option2Details;
       TextView option2Details = ViewBindings.findChildViewById(rootView, id);
       if (option2Details == null) {
         break missingId;
       }

       id = R.id.option2Label;
       TextView option2Label = ViewBindings.findChildViewById(rootView, id);
       if (option2Label == null) {
         break missingId;
       }

       id = R.id.option2More;
       CheckBox option2More = ViewBindings.findChildViewById(rootView, id);
       if (option2More == null) {
         break missingId;
       }

       id = R.id.option2Switch;
       SwitchCompat option2Switch = ViewBindings.findChildViewById(rootView, id);
       if (option2Switch == null) {
         break missingId;
       }

       id = R.id.option3Details;
       TextView option3Details = ViewBindings.findChildViewById(rootView, id);
       if (option3Details == null) {
         break missingId;
       }

       id = R.id.option3Label;
       TextView option3Label = ViewBindings.findChildViewById(rootView, id);
       if (option3Label == null) {
         break missingId;
       }

       id = R.id.option3More;
       CheckBox option3More = ViewBindings.findChildViewById(rootView, id);
       if (option3More == null) {
         break missingId;
       }

       id = R.id.option3Switch;
       SwitchCompat option3Switch = ViewBindings.findChildViewById(rootView, id);
       if (option3Switch == null) {
         break missingId;
       }

       // Reached only when all seventeen lookups returned non-null views, so every public field is
       // set to a real view.
       return new ActivityAgreementsBinding((ScrollView) rootView, acceptAllButton,
           acceptNextButton, errorMessageLabel, header, loadingPanel, option1Details, option1Label,
           option1More, option1Switch, option2Details, option2Label, option2More, option2Switch,
           option3Details, option3Label, option3More, option3Switch);
     }
     // getResourceName turns the numeric id into its package:type/entry name for the message. No
     // partial holder is ever returned.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
