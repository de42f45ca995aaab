/*
 * Gives the send-email screen typed access to two buttons, four text inputs and a toolbar under a
 * RelativeLayout root. inflate creates the tree from R.layout.fragment_send_email and routes it
 * through bind. bind checks each of the seven views in a fixed order and returns the full binding
 * only when all are present. Otherwise it throws, naming the first view it could not find. Because
 * each view is resolved once here, callers read fields instead of repeating ID searches.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSendEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btSend;

  @NonNull
  public final EditText etEmailFrom;

  @NonNull
  public final EditText etEmailMessage;

  @NonNull
  public final EditText etEmailSubject;

  @NonNull
  public final EditText etEmailTo;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * The four EditText parameters sit side by side. Swapping two of them in the call from bind
   * would still compile but would wire the wrong input to a field.
   */
  private FragmentSendEmailBinding(@NonNull RelativeLayout rootView, @NonNull Button btCancel,
      @NonNull Button btSend, @NonNull EditText etEmailFrom, @NonNull EditText etEmailMessage,
      @NonNull EditText etEmailSubject, @NonNull EditText etEmailTo, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSend = btSend;
    this.etEmailFrom = etEmailFrom;
    this.etEmailMessage = etEmailMessage;
    this.etEmailSubject = etEmailSubject;
    this.etEmailTo = etEmailTo;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the caller must
    // attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. Attachment happens in the next step and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_send_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendEmailBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The layout IDs are snake_case while the fields are camelCase, so bt_cancel fills btCancel.
      // Renaming an ID in the layout means changing the matching lookup here.
      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_send;
      Button btSend = ViewBindings.findChildViewById(rootView, id);
      if (btSend == null) {
        break missingId;
      }

      id = R.id.et_email_from;
      EditText etEmailFrom = ViewBindings.findChildViewById(rootView, id);
      if (etEmailFrom == null) {
        break missingId;
      }

      id = R.id.et_email_message;
      EditText etEmailMessage = ViewBindings.findChildViewById(rootView, id);
      if (etEmailMessage == null) {
        break missingId;
      }

      id = R.id.et_email_subject;
      EditText etEmailSubject = ViewBindings.findChildViewById(rootView, id);
      if (etEmailSubject == null) {
        break missingId;
      }

      id = R.id.et_email_to;
      EditText etEmailTo = ViewBindings.findChildViewById(rootView, id);
      if (etEmailTo == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // All seven lookups returned non-null to reach here, and the root must be a RelativeLayout
      // for the cast to succeed.
      return new FragmentSendEmailBinding((RelativeLayout) rootView, btCancel, btSend, etEmailFrom,
          etEmailMessage, etEmailSubject, etEmailTo, tbToolbar);
    }
    // id still holds the value set just before the failing lookup. If only et_email_to is absent,
    // the name of that entry appears in the message, and tbToolbar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
