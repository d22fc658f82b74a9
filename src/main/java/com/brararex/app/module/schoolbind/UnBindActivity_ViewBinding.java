/*
 * Looks up UnBindActivity's two text views and its unbind button under the given root, or under
 * the window's decor view. It fails on a missing or mistyped view. Button clicks are routed
 * through a debouncing listener to onClick. The button is not stored on the activity. unbind
 * clears the fields and the listener and throws if called twice.
 */
package com.brararex.app.module.schoolbind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class UnBindActivity_ViewBinding implements Unbinder {
  private UnBindActivity target;

  private View btnUnbindView;

  public UnBindActivity_ViewBinding(UnBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnBindActivity_ViewBinding(final UnBindActivity target, View source) {
    this.target = target;

    View view;
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_unbind, "method 'onClick'");
    // Only this class holds the button, which lets unbind detach its listener.
    btnUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UnBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSchoolName = null;
    target.tvTeacherName = null;

    btnUnbindView.setOnClickListener(null);
    btnUnbindView = null;
  }
}
