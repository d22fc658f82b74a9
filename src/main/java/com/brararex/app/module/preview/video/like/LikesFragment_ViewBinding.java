/*
 * Binds the refresh layout, recycler view and empty layout of LikesFragment's layout to its
 * fields, and throws if an id is missing or of the wrong type. unbind nulls those fields and the
 * stored target, so a second unbind throws IllegalStateException. No click handlers are wired
 * here, because LikesFragment sets its listeners in code.
 */
package com.brararex.app.module.preview.video.like;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brararex.app.R;
import com.brararex.app.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LikesFragment_ViewBinding implements Unbinder {
  private LikesFragment target;

  public LikesFragment_ViewBinding(LikesFragment target, View source) {
    this.target = target;

    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    LikesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;
  }
}
