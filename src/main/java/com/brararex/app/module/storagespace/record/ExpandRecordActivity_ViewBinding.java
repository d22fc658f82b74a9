/*
 * Assigns the three views that ExpandRecordActivity marks with @BindView and clears them again on
 * unbind. The one-argument constructor searches under the window's decor view, so the content view
 * must already be set. Each lookup is required and throws if the id is missing or has another
 * type.
 */
package com.brararex.app.module.storagespace.record;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brararex.app.R;
import com.brararex.app.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExpandRecordActivity_ViewBinding implements Unbinder {
  private ExpandRecordActivity target;

  public ExpandRecordActivity_ViewBinding(ExpandRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExpandRecordActivity_ViewBinding(ExpandRecordActivity target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    ExpandRecordActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;
  }
}
