/*
 * Connects a PayActivity to its two buttons. The constructor looks each button up in the source
 * view, stores it in the activity's field and gives it a debounced click listener that forwards to
 * PayActivity.onClick, and unbind reverses all of it. The view references are kept so unbind can
 * remove the listeners after the activity fields are cleared.
 */
package com.brararex.app.pay;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View alipayViewRef;
  private View wepayViewRef;

  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method when the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_alipay, "field 'btnAlipay' and method 'onClick'");
    target.btnAlipay = Utils.castView(view, R.id.btn_alipay, "field 'btnAlipay'", Button.class);
    alipayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wepay, "field 'btnWepay' and method 'onClick'");
    target.btnWepay = Utils.castView(view, R.id.btn_wepay, "field 'btnWepay'", Button.class);
    wepayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAlipay = null;
    target.btnWepay = null;

    // Removing the listeners drops their captured reference to the activity.
    alipayViewRef.setOnClickListener(null);
    alipayViewRef = null;
    wepayViewRef.setOnClickListener(null);
    wepayViewRef = null;
  }
}
