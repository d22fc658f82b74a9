/*
 * Loads finished orders for the payment-history screen through the order service and passes them
 * to the view. On subscribe it registers the subscription and shows a loading dialog, and it
 * dismisses the dialog when the stream terminates. Failures reach the view's error method as the
 * exception's display message.
 */
package com.brararex.app.module.vip.record;

import com.brararex.app.bean.OrderBean;
import com.brararex.app.bean.OrderStatusEnum;
import com.brararex.app.biz.service.OrderService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRecordPresenter extends BasePresenter<PayRecordContract.IPayRecordView> implements PayRecordContract.IPayRecordPresenter {
  private OrderService orderService;

  public PayRecordPresenter(PayRecordContract.IPayRecordView view) {
    super(view);
    orderService = ServiceFactory.getOrderService();
  }

  @Override
  public void getVipHistory() {
    // The query asks only for finished orders, with a limit of 1000; the screen disables
    // load-more, so this single request is everything it fetches.
    Map<String, String> map = new HashMap<>();
    map.put("status", OrderStatusEnum.finished.toString());
    map.put("limit", "1000");

    orderService.getOrderHistory(map)
        .doOnSubscribe(disposable -> {
          addDisposable(disposable);
          view.showLoadingDialog("");
        })
        .doOnTerminate(() -> view.dismissLoadingDialog(""))
        .subscribe(new CommonSubscriber<List<OrderBean>>() {
          @Override
          public void onSuccess(List<OrderBean> bean) {
            // The received list goes to the view unchanged, with no filtering or sorting.
            view.setOrderHistory(bean);
          }

          @Override
          public void onFail(ApiException e) {
            view.setOrderHistoryError(e.getDisplayMessage());
          }
        });
  }
}
