/*
 * Connects ThirdPartyBindActivity to its layout. The constructor finds the two inputs, the send
 * and confirm buttons, the protocol text and the agreement image in the root view and stores them
 * in the activity's fields. Clicks on the two buttons and the image go to its onClick. unbind
 * undoes this and may run only once. The single-argument constructor uses the window's decor view
 * as its root, so the layout must already be set.
 */
package com.brararex.app.module.login.thirdpartybind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class ThirdPartyBindActivity_ViewBinding implements Unbinder {
  private ThirdPartyBindActivity target;

  private View btnSendCodeView;

  private View btnConfirmView;

  private View ivAgreeView;

  public ThirdPartyBindActivity_ViewBinding(ThirdPartyBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThirdPartyBindActivity_ViewBinding(final ThirdPartyBindActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'onClick'");
    target.btnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'btnSendCode'", Button.class);
    btnSendCodeView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onClick runs once per quick double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The protocol text gets no click listener here; its links work through the spans set in
    // initProtocolView.
    target.tvCheckProtocol = Utils.findRequiredViewAsType(source, R.id.tv_check_protocol, "field 'tvCheckProtocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_agree, "field 'ivAgree' and method 'onClick'");
    target.ivAgree = Utils.castView(view, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
    ivAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThirdPartyBindActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etCode = null;
    target.btnSendCode = null;
    target.btnConfirm = null;
    target.tvCheckProtocol = null;
    target.ivAgree = null;

    // Each listener captured target, so removing the listeners stops the views from keeping the
    // activity reachable.
    btnSendCodeView.setOnClickListener(null);
    btnSendCodeView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ivAgreeView.setOnClickListener(null);
    ivAgreeView = null;
  }
}
