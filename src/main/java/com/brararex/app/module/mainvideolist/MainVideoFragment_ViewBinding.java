/*
 * Connects MainVideoFragment's annotated fields to views found in the inflated layout, and
 * forwards clicks on the clear-search button to the fragment's onClick. unbind nulls those fields
 * and detaches the click listener, and it may run only once.
 */
package com.brararex.app.module.mainvideolist;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainVideoFragment_ViewBinding implements Unbinder {
  private MainVideoFragment target;

  /**
   * Keeps the clear button so unbind can remove its click listener.
   */
  private View view7f0903d1;

  public MainVideoFragment_ViewBinding(final MainVideoFragment target, View source) {
    this.target = target;

    View view;
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etKey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search_clear, "field 'tvSearchClear' and method 'onClick'");
    target.tvSearchClear = Utils.castView(view, R.id.tv_search_clear, "field 'tvSearchClear'", TextView.class);
    view7f0903d1 = view;
    // The debouncing listener drops rapid repeat clicks before calling the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainVideoFragment target = this.target;
    // A second unbind fails here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKey = null;
    target.tvSearchClear = null;
    target.smartLayout = null;
    target.recyclerView = null;
    target.llEmpty = null;

    view7f0903d1.setOnClickListener(null);
    view7f0903d1 = null;
  }
}
