package com.weldemex.pay.base;

/**
 * 支付信息
 */

public interface IPayInfo {

}
