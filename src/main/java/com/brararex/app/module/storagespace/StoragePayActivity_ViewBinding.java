/*
 * Binds StoragePayActivity's annotated fields to views found in the source view, the window's
 * decor view by default. It wires four clickable views to the activity's single onClick through
 * DebouncingOnClickListener. The extra View fields keep those clickable views so unbind can detach
 * their listeners. unbind also nulls the activity fields and throws if called again.
 */
package com.brararex.app.module.storagespace;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class StoragePayActivity_ViewBinding implements Unbinder {
  private StoragePayActivity target;

  private View btnGoInviteView;

  private View btnGoShareView;

  private View btnGoRecordView;

  private View llExpandRecordView;

  public StoragePayActivity_ViewBinding(StoragePayActivity target) {
    // Using the decor view lets the lookup cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public StoragePayActivity_ViewBinding(final StoragePayActivity target, View source) {
    this.target = target;

    View view;
    target.tvUseStorage = Utils.findRequiredViewAsType(source, R.id.tv_use_storage, "field 'tvUseStorage'", TextView.class);
    target.pbStorage = Utils.findRequiredViewAsType(source, R.id.pb_storage, "field 'pbStorage'", ProgressBar.class);
    // A view that is both a field and a click target is found once as a plain View, then cast, and
    // the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_go_invite, "field 'btnGoInvite' and method 'onClick'");
    target.btnGoInvite = Utils.castView(view, R.id.btn_go_invite, "field 'btnGoInvite'", Button.class);
    btnGoInviteView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
    // forwards the clicked view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_share, "field 'btnGoShare' and method 'onClick'");
    target.btnGoShare = Utils.castView(view, R.id.btn_go_share, "field 'btnGoShare'", Button.class);
    btnGoShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_record, "field 'btnGoRecord' and method 'onClick'");
    target.btnGoRecord = Utils.castView(view, R.id.btn_go_record, "field 'btnGoRecord'", Button.class);
    btnGoRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvInviteCount = Utils.findRequiredViewAsType(source, R.id.tv_invite_count, "field 'tvInviteCount'", TextView.class);
    target.tvShareCount = Utils.findRequiredViewAsType(source, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
    target.tvRecordCount = Utils.findRequiredViewAsType(source, R.id.tv_record_count, "field 'tvRecordCount'", TextView.class);
    // ll_expand_record only has a click handler and no field, so it is never cast.
    view = Utils.findRequiredView(source, R.id.ll_expand_record, "method 'onClick'");
    llExpandRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    StoragePayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUseStorage = null;
    target.pbStorage = null;
    target.btnGoInvite = null;
    target.btnGoShare = null;
    target.btnGoRecord = null;
    target.tvInviteCount = null;
    target.tvShareCount = null;
    target.tvRecordCount = null;

    // Clearing the listeners breaks the link from the views to the activity, which each anonymous
    // listener captured as target.
    btnGoInviteView.setOnClickListener(null);
    btnGoInviteView = null;
    btnGoShareView.setOnClickListener(null);
    btnGoShareView = null;
    btnGoRecordView.setOnClickListener(null);
    btnGoRecordView = null;
    llExpandRecordView.setOnClickListener(null);
    llExpandRecordView = null;
  }
}
