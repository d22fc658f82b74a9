/*
 * Binds the payment-history screen's refresh layout, list and empty-state view to
 * PayRecordActivity's fields by id, with no click handlers. The one-argument constructor searches
 * the activity window's decor view. unbind nulls the three fields and throws IllegalStateException
 * if it is called again.
 */
package com.brararex.app.module.vip.record;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brararex.app.R;
import com.brararex.app.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PayRecordActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as already released.
   */
  private PayRecordActivity target;

  public PayRecordActivity_ViewBinding(PayRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayRecordActivity_ViewBinding(PayRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from source or the
    // view has another type.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    PayRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;
  }
}
