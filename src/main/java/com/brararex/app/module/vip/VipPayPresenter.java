/*
 * Fetches VIP plans, requests order details and queries payment status through services taken from
 * ServiceFactory, then forwards each outcome to IVipView. Each request registers its subscription
 * with addDisposable as it subscribes. Order and payment-check requests also show a loading dialog
 * on subscribe and dismiss it when the stream terminates. Failures arrive as ApiException and
 * reach the view as the exception's display message.
 */
package com.brararex.app.module.vip;

import com.google.gson.JsonObject;
import com.brararex.app.bean.PayInfoBean;
import com.brararex.app.bean.VipBean;
import com.brararex.app.bean.base.PageResultBean;
import com.brararex.app.biz.service.OrderService;
import com.brararex.app.biz.service.VipService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.Map;

public class VipPayPresenter extends BasePresenter<VipPayContract.IVipView> implements VipPayContract.IVipPresenter {
  private VipService vipService;
  private OrderService orderService;

  public VipPayPresenter(VipPayContract.IVipView view) {
    super(view);
    vipService = ServiceFactory.getVipService();
    orderService = ServiceFactory.getOrderService();
  }

  @Override
  public void getVipList() {
    // Passes the fixed argument "Android"; unlike the other two requests, this one shows no
    // loading dialog.
    vipService.getVipList("Android")
        .doOnSubscribe(disposable -> addDisposable(disposable))
        .subscribe(new CommonSubscriber<PageResultBean<VipBean>>() {
          @Override
          public void onSuccess(PageResultBean<VipBean> bean) {
            // A successful response whose data is null is reported as an error with a fixed
            // message, not as an empty list.
            if (bean.data != null) {
              view.setVipList(bean.data);
            } else {
              view.setVipListError("获取会员数据失败");
            }
          }

          @Override
          public void onFail(ApiException e) {
            view.setVipListError(e.getDisplayMessage());
          }
        });
  }

  @Override
  public void getOrderInfo(Map<String, String> map) {
    // The parameter map is passed through unchanged. doOnTerminate runs on both completion and
    // error, so the dialog closes either way, but in RxJava it does not run when the subscription
    // is disposed.
    orderService.getOrderInfo(map)
        .doOnSubscribe(disposable -> {
          addDisposable(disposable);
          view.showLoadingDialog("");
        })
        .doOnTerminate(() -> view.dismissLoadingDialog(""))
        .subscribe(new CommonSubscriber<PayInfoBean>() {
          @Override
          public void onSuccess(PayInfoBean bean) {
            view.setOrderInfo(bean);
          }

          @Override
          public void onFail(ApiException e) {
            view.setOrderInfoError(e.getDisplayMessage());
          }
        });
  }

  @Override
  public void checkPayResult(String orderNo, String payType) {
    orderService.checkPayResult(orderNo, payType)
        .doOnSubscribe(disposable -> {
          addDisposable(disposable);
          view.showLoadingDialog("");
        })
        .doOnTerminate(() -> view.dismissLoadingDialog(""))
        .subscribe(new CommonSubscriber<JsonObject>() {
          @Override
          public void onSuccess(JsonObject bean) {
            // Only the boolean value of the response's isPaid member reaches the view, so the
            // response must contain that member.
            view.checkPayResult(bean.get("isPaid").getAsBoolean());
          }

          @Override
          public void onFail(ApiException e) {
            view.checkPayResultError(e.getDisplayMessage());
          }
        });
  }
}
