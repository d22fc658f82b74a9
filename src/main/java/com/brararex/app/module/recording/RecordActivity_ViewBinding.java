/*
 * Connects RecordActivity's views to its fields by id and routes taps on back, settings, stop and
 * delete to its single onClick method. The four clickable views are also kept here so that unbind
 * can detach their listeners after clearing the activity's fields. Every lookup is required, so
 * binding must run after the activity's content view holding these ids is set.
 */
package com.brararex.app.module.recording;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.cloud.view.ResourcePlayer;
import com.weldemex.recordvideo.view.MouseView;
import com.weldemex.recordvideo.view.tools.ToolsPageAndPanView;
import com.weldemex.recordvideo.view.tools.ToolsPageThumView;
import com.weldemex.recordvideo.view.tools.ToolsPanMainView;
import com.brararex.app.R;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  private View ivBackView;
  private View btnSettingView;
  private View btnStopView;
  private View btnDeleteView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method and appears in the exception thrown when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    // castView throws if the view found is not an ImageView.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Repeated taps in quick succession trigger onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four buttons share this handler, so onClick must tell them apart by the view passed
        // in, such as by its id.
        target.onClick(v);
      }
    });
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.doodle_container, "field 'mFrameLayout'", FrameLayout.class);
    target.esPlayerView = Utils.findRequiredViewAsType(source, R.id.resource_player, "field 'esPlayerView'", ResourcePlayer.class);
    target.mouseView = Utils.findRequiredViewAsType(source, R.id.mouse_view, "field 'mouseView'", MouseView.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btnRecord is bound without a click listener.
    target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btnRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onClick'");
    target.btnStop = Utils.castView(view, R.id.btn_stop, "field 'btnStop'", ImageView.class);
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.toolsPageThumView = Utils.findRequiredViewAsType(source, R.id.tools_page_thum, "field 'toolsPageThumView'", ToolsPageThumView.class);
    target.toolsPageAndPanView = Utils.findRequiredViewAsType(source, R.id.tools_page_and_pan, "field 'toolsPageAndPanView'", ToolsPageAndPanView.class);
    target.toolsPanMainView = Utils.findRequiredViewAsType(source, R.id.tools_pan_main, "field 'toolsPanMainView'", ToolsPanMainView.class);
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of clearing the fields twice.
    this.target = null;

    target.ivBack = null;
    target.mFrameLayout = null;
    target.esPlayerView = null;
    target.mouseView = null;
    target.btnSetting = null;
    target.btnRecord = null;
    target.btnStop = null;
    target.btnDelete = null;
    target.tvTime = null;
    target.toolsPageThumView = null;
    target.toolsPageAndPanView = null;
    target.toolsPanMainView = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
