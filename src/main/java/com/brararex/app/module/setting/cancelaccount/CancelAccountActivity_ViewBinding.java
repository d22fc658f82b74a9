/*
 * Binds CancelAccountActivity's views with Butter Knife. The constructor looks up each required
 * view under a root view, writes it into the activity's fields and routes taps on the delete
 * button to the activity's onClick. unbind reverses this by clearing the fields and the listener.
 */
package com.brararex.app.module.setting.cancelaccount;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;
import com.brararex.app.view.ESClearEditText;

public class CancelAccountActivity_ViewBinding implements Unbinder {
  private CancelAccountActivity target;

  private View btnCancelAccountView;

  public CancelAccountActivity_ViewBinding(CancelAccountActivity target) {
    // The window's decor view is the default root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public CancelAccountActivity_ViewBinding(final CancelAccountActivity target, View source) {
    this.target = target;

    View view;
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", ESClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ESClearEditText.class);
    target.cbPwdSwitch = Utils.findRequiredViewAsType(source, R.id.cb_pwd_switch, "field 'cbPwdSwitch'", CheckBox.class);
    // findRequiredView throws if the id is absent, and the description string names the failing
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.btn_cancel_account, "method 'onClick'");
    btnCancelAccountView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, which limits duplicate deletion requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CancelAccountActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etPassword = null;
    target.cbPwdSwitch = null;

    // Removing the listener drops the anonymous listener's reference to the activity held by the
    // button.
    btnCancelAccountView.setOnClickListener(null);
    btnCancelAccountView = null;
  }
}
