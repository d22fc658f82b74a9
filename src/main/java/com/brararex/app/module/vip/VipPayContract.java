/*
 * Defines the contract between the VIP payment screen and its presenter: the presenter loads VIP
 * plans, creates an order from parameters and checks an order's payment, and reports each result
 * to the view through paired success and error methods.
 */
package com.brararex.app.module.vip;

import com.brararex.app.bean.PayInfoBean;
import com.brararex.app.bean.VipBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

import java.util.List;
import java.util.Map;

public class VipPayContract {
  public interface IVipView extends IBaseView {
    void setVipList(List<VipBean> list);

    void setVipListError(String error);

    void setOrderInfo(PayInfoBean bean);

    void setOrderInfoError(String error);

    void checkPayResult(boolean bean);

    void checkPayResultError(String error);
  }

  public interface IVipPresenter extends IBasePresenter {
    void getVipList();

    void getOrderInfo(Map<String, String> params);

    void checkPayResult(String orderNo, String payType);
  }
}
