/*
 * Connects CacheSettingActivity to views found under a root view, using the window's decor view
 * when no root is given. Both size labels are looked up by id and stored in the activity's fields.
 * Both clear rows get a debouncing listener that forwards the clicked view to the activity's
 * single onClick. unbind nulls those fields and detaches both listeners, and a second call throws
 * IllegalStateException.
 */
package com.brararex.app.module.setting.cache;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class CacheSettingActivity_ViewBinding implements Unbinder {
  private CacheSettingActivity target;

  private View view7f090208;

  private View view7f090209;

  @UiThread
  public CacheSettingActivity_ViewBinding(CacheSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CacheSettingActivity_ViewBinding(CacheSettingActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView, naming the field in the message.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.tv_video_size, "field 'tvVideoSize'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onClick'");
    // Kept only so unbind can remove this listener later.
    view7f090208 = view;
    // The debouncing listener drops a tap that comes right after another, so a fast double tap
    // doesn't run a wipe twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_video, "method 'onClick'");
    view7f090209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCacheSize = null;
    target.tvVideoSize = null;

    view7f090208.setOnClickListener(null);
    view7f090208 = null;
    view7f090209.setOnClickListener(null);
    view7f090209 = null;
  }
}
