/*
 * Defines the payment-history contract: the presenter loads the order history, and the view
 * receives either the order list or an error message.
 */
package com.brararex.app.module.vip.record;

import com.brararex.app.bean.OrderBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

import java.util.List;

public class PayRecordContract {
  public interface IPayRecordView extends IBaseView {
    void setOrderHistory(List<OrderBean> list);

    void setOrderHistoryError(String error);
  }

  public interface IPayRecordPresenter extends IBasePresenter {
    /**
     * Takes no arguments; the presenter builds its own query.
     */
    void getVipHistory();
  }
}
