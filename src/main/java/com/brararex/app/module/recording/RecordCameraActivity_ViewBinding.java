/*
 * Looks up the recording screen's camera preview, buttons, time label and countdown view inside a
 * source view and stores them in the activity's fields. Clicks from the back, stop, delete-part,
 * switch-camera and settings views all go to the activity's single onClick. Those five views are
 * also held here so that unbind, which may run only once, can detach their listeners after
 * clearing the activity's fields.
 */
package com.brararex.app.module.recording;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.CameraView;
import com.brararex.app.R;
import com.brararex.app.view.DownTimerView;

public class RecordCameraActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind uses null here to detect a second call.
   */
  private RecordCameraActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the four fields below follow the
   * same pattern.
   */
  private View ivBackViewSource;

  private View btnStopViewSource;

  private View btnDeletePartViewSource;

  private View ivSwitchCameraViewSource;

  private View ivSettingViewSource;

  public RecordCameraActivity_ViewBinding(RecordCameraActivity target) {
    // Searches from the window's decor view, so every id must exist somewhere in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public RecordCameraActivity_ViewBinding(final RecordCameraActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackViewSource = view;
    // The debouncing listener suppresses rapid repeat clicks, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // btnRecord, tvTime and downTimerView get no listener, so their clicks never reach onClick.
    target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btnRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onClick'");
    target.btnStop = Utils.castView(view, R.id.btn_stop, "field 'btnStop'", ImageView.class);
    btnStopViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_part, "field 'btnDeletePart' and method 'onClick'");
    target.btnDeletePart = Utils.castView(view, R.id.btn_delete_part, "field 'btnDeletePart'", ImageView.class);
    btnDeletePartViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.downTimerView = Utils.findRequiredViewAsType(source, R.id.downtimer_view, "field 'downTimerView'", DownTimerView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitchCamera' and method 'onClick'");
    target.ivSwitchCamera = Utils.castView(view, R.id.iv_switch, "field 'ivSwitchCamera'", ImageView.class);
    ivSwitchCameraViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onClick'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecordCameraActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
    target.ivBack = null;
    target.btnRecord = null;
    target.btnStop = null;
    target.tvTime = null;
    target.btnDeletePart = null;
    target.downTimerView = null;
    target.ivSwitchCamera = null;
    target.ivSetting = null;

    // Listeners are removed through the held views because the activity's fields are already null
    // by now.
    ivBackViewSource.setOnClickListener(null);
    ivBackViewSource = null;
    btnStopViewSource.setOnClickListener(null);
    btnStopViewSource = null;
    btnDeletePartViewSource.setOnClickListener(null);
    btnDeletePartViewSource = null;
    ivSwitchCameraViewSource.setOnClickListener(null);
    ivSwitchCameraViewSource = null;
    ivSettingViewSource.setOnClickListener(null);
    ivSettingViewSource = null;
  }
}
