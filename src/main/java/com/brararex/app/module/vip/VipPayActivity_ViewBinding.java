/*
 * Connects the VIP payment screen's views to fields of VipPayActivity and sends clicks on the pay
 * button, the service-agreement text and the buy-record text to the activity's single onClick
 * method. The constructor looks up each required view in the source view and assigns the typed
 * fields. It also keeps the three clickable views so that unbind can detach their listeners.
 * unbind clears fields and listeners once; a second call throws IllegalStateException.
 */
package com.brararex.app.module.vip;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brararex.app.R;
import com.brararex.app.view.selector.VipSelectorView;

public class VipPayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses a null value to detect a repeated call.
   */
  private VipPayActivity target;

  /**
   * Kept only so unbind can remove the listener; the pay view is also stored as target.btnPay,
   * while the other two clickable views have no field on the target.
   */
  private View btnPayView;
  private View tvServiceAgreementView;
  private View tvBuyRecordView;

  /**
   * Uses the window's decor view as the search root, so every id may be found anywhere in the
   * activity's window.
   */
  public VipPayActivity_ViewBinding(VipPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipPayActivity_ViewBinding(final VipPayActivity target, View source) {
    this.target = target;

    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'ivAvater'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    View view;
    // btn_pay is looked up once and serves both as a Button field and as a click source; the
    // description string names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    // DebouncingOnClickListener drops rapid repeated taps before forwarding; because all three
    // sources share onClick, that method must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.vip_1 = Utils.findRequiredViewAsType(source, R.id.single_1, "field 'vip_1'", VipSelectorView.class);
    target.vip_2 = Utils.findRequiredViewAsType(source, R.id.single_2, "field 'vip_2'", VipSelectorView.class);
    target.vip_3 = Utils.findRequiredViewAsType(source, R.id.single_3, "field 'vip_3'", VipSelectorView.class);
    // The agreement and record views are click targets only, with nothing assigned on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_service_agreement, "method 'onClick'");
    tvServiceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_record, "method 'onClick'");
    tvBuyRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VipPayActivity target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvater = null;
    target.tvNickname = null;
    target.btnPay = null;
    target.vip_1 = null;
    target.vip_2 = null;
    target.vip_3 = null;

    btnPayView.setOnClickListener(null);
    btnPayView = null;
    tvServiceAgreementView.setOnClickListener(null);
    tvServiceAgreementView = null;
    tvBuyRecordView.setOnClickListener(null);
    tvBuyRecordView = null;
  }
}
