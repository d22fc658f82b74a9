/*
 * Attaches the three views WatchsFragment uses (the refresh layout, the list and the empty state)
 * to its fields by id, and clears them again on unbind.
 */
package com.brararex.app.module.preview.video.watch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brararex.app.R;
import com.brararex.app.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WatchsFragment_ViewBinding implements Unbinder {
  private WatchsFragment target;

  public WatchsFragment_ViewBinding(WatchsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated layout or the view found has
    // another type.
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    WatchsFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;
  }
}
