/*
 * Connects BindActivity's annotated fields and click handler to the views in its layout. The
 * one-argument constructor searches the window's decor view. The two-argument constructor looks up
 * each id under the given root and fails if a view is missing or has the wrong type. It routes
 * bind-button clicks through a debouncing listener to BindActivity.onClick. unbind reverses this
 * once, nulling the fields and the listener.
 */
package com.brararex.app.module.schoolbind;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;
import com.brararex.app.view.ESClearEditText;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  private View btnBindView;

  public BindActivity_ViewBinding(BindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    target.etSchoolUrl = Utils.findRequiredViewAsType(source, R.id.et_school_url, "field 'etSchoolUrl'", AutoCompleteTextView.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", ESClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ESClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onClick'");
    target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", Button.class);
    // Kept here so that unbind can detach the listener even after the target's btnBind field has
    // been nulled.
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSchoolUrl = null;
    target.etUsername = null;
    target.etPassword = null;
    target.btnBind = null;

    btnBindView.setOnClickListener(null);
    btnBindView = null;
  }
}
