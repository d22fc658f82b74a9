/*
 * Binds OrientationSettingActivity's views with Butter Knife. The three selection icons are looked
 * up under a root view and written into the activity's fields. The three clickable rows each get a
 * debounced listener that forwards to the single onClick, which tells them apart by view id. The
 * row views are kept so that unbind can detach their listeners and clear the activity's fields.
 */
package com.brararex.app.module.setting.orientation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class OrientationSettingActivity_ViewBinding implements Unbinder {
  private OrientationSettingActivity target;

  private View llAskEveryView;

  private View llDefLandscapeView;

  private View llDefPortraitView;

  /**
   * The window's decor view is the default root, so the layout must already be set when this runs.
   */
  public OrientationSettingActivity_ViewBinding(OrientationSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup uses findRequiredView or findRequiredViewAsType, which throw when an id is absent
   * or has the wrong type. The description strings name the field or method in that error.
   */
  public OrientationSettingActivity_ViewBinding(final OrientationSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivAskEvery = Utils.findRequiredViewAsType(source, R.id.iv_ask_every, "field 'ivAskEvery'", ImageView.class);
    target.ivDefLandscape = Utils.findRequiredViewAsType(source, R.id.iv_def_landscape, "field 'ivDefLandscape'", ImageView.class);
    target.ivDefPortrait = Utils.findRequiredViewAsType(source, R.id.iv_def_portrait, "field 'ivDefPortrait'", ImageView.class);
    // The single local view variable is reused for each row, and each row is also stored in its
    // own field for unbind.
    view = Utils.findRequiredView(source, R.id.ll_ask_every, "method 'onClick'");
    llAskEveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_def_landscape, "method 'onClick'");
    llDefLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_def_portrait, "method 'onClick'");
    llDefPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrientationSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAskEvery = null;
    target.ivDefLandscape = null;
    target.ivDefPortrait = null;

    // Each row's listener is removed so the anonymous listeners no longer keep the activity
    // reachable through the views.
    llAskEveryView.setOnClickListener(null);
    llAskEveryView = null;
    llDefLandscapeView.setOnClickListener(null);
    llDefLandscapeView = null;
    llDefPortraitView.setOnClickListener(null);
    llDefPortraitView = null;
  }
}
