/*
 * Connects MainActivity to its layout. The constructor finds the view pager, four tab containers
 * and the add button in the given root view and writes them into the activity's fields. It also
 * sends clicks on those five views and the recording tab to MainActivity.onClick, and unbind
 * undoes all of it. The single-argument constructor uses the window's decor view as its root, so
 * the activity's content view must already be set. Each clickable view is also kept in a private
 * field here, because unbind still needs those views to detach listeners after it has cleared the
 * activity's fields.
 */
package com.brararex.app.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private MainActivity target;

  private View rlTabVideoView;

  private View rlTabMaterialView;

  private View rlTabDataView;

  private View rlTabMineView;

  private View fabAddView;

  private View rlTabRecordingView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is missing from source, and
    // castView throws when the view has another type; the quoted text names the field or method in
    // that error.
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'vpContent'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.rl_tab_video, "field 'rlTabVideo' and method 'onClick'");
    target.rlTabVideo = Utils.castView(view, R.id.rl_tab_video, "field 'rlTabVideo'", RelativeLayout.class);
    rlTabVideoView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_material, "field 'rlTabMaterial' and method 'onClick'");
    target.rlTabMaterial = Utils.castView(view, R.id.rl_tab_material, "field 'rlTabMaterial'", RelativeLayout.class);
    rlTabMaterialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_data, "field 'rlTabData' and method 'onClick'");
    target.rlTabData = Utils.castView(view, R.id.rl_tab_data, "field 'rlTabData'", RelativeLayout.class);
    rlTabDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_mine, "field 'rlTabMine' and method 'onClick'");
    target.rlTabMine = Utils.castView(view, R.id.rl_tab_mine, "field 'rlTabMine'", RelativeLayout.class);
    rlTabMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onClick'");
    target.fabAdd = Utils.castView(view, R.id.fab_add, "field 'fabAdd'", ImageView.class);
    fabAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recording tab has no field on the activity; only its listener is bound, and the view is
    // kept here only so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.rl_tab_recording, "method 'onClick'");
    rlTabRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContent = null;
    target.rlTabVideo = null;
    target.rlTabMaterial = null;
    target.rlTabData = null;
    target.rlTabMine = null;
    target.fabAdd = null;

    // Each listener captured target, so the listeners are removed to stop the views from keeping
    // the activity reachable.
    rlTabVideoView.setOnClickListener(null);
    rlTabVideoView = null;
    rlTabMaterialView.setOnClickListener(null);
    rlTabMaterialView = null;
    rlTabDataView.setOnClickListener(null);
    rlTabDataView = null;
    rlTabMineView.setOnClickListener(null);
    rlTabMineView = null;
    fabAddView.setOnClickListener(null);
    fabAddView = null;
    rlTabRecordingView.setOnClickListener(null);
    rlTabRecordingView = null;
  }
}
