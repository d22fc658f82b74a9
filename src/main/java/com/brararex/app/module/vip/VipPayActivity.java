/*
 * Lets the user pick one of up to three VIP plans and pay for it. initView shows the stored user's
 * nickname and avatar. initData puts the three selector views into one SelectorGroup and asks the
 * presenter for the plans, which setVipList maps onto the selectors by position. Tapping pay opens
 * a PayDialogFragment; the chosen method is saved and an order is requested. setOrderInfo then
 * starts the Alipay or WeChat Pay flow according to that method. An Alipay success is verified
 * with the server, and a confirmed payment opens PayResultActivity.
 */
package com.brararex.app.module.vip;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.weldemex.pay.EasyPay;
import com.weldemex.pay.alipay.AliPay;
import com.weldemex.pay.alipay.AlipayInfoImpli;
import com.weldemex.pay.callback.IPayCallback;
import com.weldemex.pay.wepay.WXPay;
import com.weldemex.pay.wepay.WXPayInfoImpli;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.PayInfoBean;
import com.brararex.app.bean.PayMethodEnum;
import com.brararex.app.bean.UserBean;
import com.brararex.app.bean.VipBean;
import com.brararex.app.module.vip.record.PayRecordActivity;
import com.brararex.app.module.webview.WebViewActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.PayDialogFragment;
import com.brararex.app.view.selector.VipSelectorView;
import com.brararex.app.view.selector.base.SelectorGroup;
import com.brararex.app.viewmodel.RefreshUserInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 开通 VIP 页面
 */
public class VipPayActivity extends BaseActivity<VipPayPresenter> implements VipPayContract.IVipView {

    @BindView(R.id.single_1)
    VipSelectorView vip_1;
    @BindView(R.id.single_2)
    VipSelectorView vip_2;
    @BindView(R.id.single_3)
    VipSelectorView vip_3;
    @BindView(R.id.iv_avater)
    RoundedImageView ivAvater;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.btn_pay)
    Button btnPay;

    private LoadDialog loadDialog;
    private SelectorGroup vipGroup;
    private UserBean userBean;
    private List<VipBean> vipBeans;
    /**
     * The plan that the pay button and the order refer to. It stays null until a recommended plan
     * is preselected or the user picks one, and onClick refuses to pay while it is null.
     */
    private VipBean currentVip;
    /**
     * Defaults to Alipay until the pay dialog reports a choice; setOrderInfo reads it to choose
     * the payment flow.
     */
    private PayMethodEnum currentPayMothod = PayMethodEnum.alipay;

    private SelectorGroup.StateListener stateListener = new SelectorGroup.StateListener() {
        @Override
        public void onStateChange(String group, String tag, boolean isSelect) {
            // A tag of "default" is skipped and leaves currentVip as it was.
            if(tag.equals("default")){
                return;
            }
            // Tags are plan indexes written as text by showVipPackage, so tag "1" selects
            // vipBeans.get(1); vipBeans must already be loaded.
            currentVip = vipBeans.get(Integer.parseInt(tag));
            setBtnPay();
        }
    };

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.es_font_1)
                .init();
    }

    @Override
    protected void initView() {
        loadDialog = LoadDialog.create(mContext);
        // Not cancelable, so the back key cannot dismiss the dialog while a request is running.
        loadDialog.setCancelable(false);
        // Assumes a logged-in user is stored, because getNickname is called on the result
        // directly.
        userBean = ApiTokenUtils.getUserInfo();
        tvNickname.setText(userBean.getNickname());
        // The default avatar is shown while the image loads.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_def_avater);
        Glide.with(mContext).load(userBean.getAvatarUrl()).apply(options).into(ivAvater);
    }
    @Override
    protected void initData() {
        mPresenter = new VipPayPresenter(this);
        vipGroup = new SelectorGroup();
        vipGroup.setChoiceMode(1);
        vipGroup.setStateListener(stateListener);
        // All three selectors join the group "vip", so the listener above receives their changes.
        vip_1.setGroup("vip", vipGroup);
        vip_2.setGroup("vip", vipGroup);
        vip_3.setGroup("vip", vipGroup);
        getVipList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_pay;
    }

    @Override
    public void onStickyMessage(MessageEvent event) {
        super.onStickyMessage(event);
        // A type 7 sticky event is removed once it is handled, so it is not delivered again at the
        // next registration; then RefreshUserInfoModel's content is set to true.
        if(event.getType() == 7){
            EventBus.getDefault().removeStickyEvent(event);
            ViewModelProviders.of(this)
                            .get(RefreshUserInfoModel.class)
                            .changeContent(true);
        }
    }

    /**
     * 展示vip套餐
     */
    private void showVipPackage(List<VipBean> vips){
        // Plans fill the fixed selectors by position. With fewer than three plans the unused
        // selectors are left untouched, and plans after the third are not shown.
        if(vips.size() > 0){
            VipBean v1 = vips.get(0);
            vip_1.setSelectorTag("0");
            vip_1.setVipName(v1.getName());
            vip_1.setVipPrice(String.format(getString(R.string.price), v1.getPrice()));
            // The original price is filled in only for discounted plans.
            if(v1.isDiscount()){
                vip_1.setVipOriginalPrice(String.format(getString(R.string.original_price), v1.getOriginalPrice()));
            }
            // If more than one plan is recommended, the last one wins; for example, with plans 0
            // and 2 both recommended, plan 2 ends up selected and current.
            if (v1.getRecommend()){
                currentVip = v1;
                vipGroup.singleSelected(vip_1);
            }
        }
        if(vips.size() > 1){
            VipBean v2 = vips.get(1);
            vip_2.setSelectorTag("1");
            vip_2.setVipName(v2.getName());
            vip_2.setVipPrice(String.format(getString(R.string.price), v2.getPrice()));
            if(v2.isDiscount()){
                vip_2.setVipOriginalPrice(String.format(getString(R.string.original_price), v2.getOriginalPrice()));
            }
            if (v2.getRecommend()){
                currentVip = v2;
                vipGroup.singleSelected(vip_2);
            }
        }
        if(vips.size() > 2){
            VipBean v3 = vips.get(2);
            vip_3.setSelectorTag("2");
            vip_3.setVipName(v3.getName());
            vip_3.setVipPrice(String.format(getString(R.string.price), v3.getPrice()));
            if(v3.isDiscount()){
                vip_3.setVipOriginalPrice(String.format(getString(R.string.original_price), v3.getOriginalPrice()));
            }
            if (v3.getRecommend()){
                currentVip = v3;
                vipGroup.singleSelected(vip_3);
            }
        }
    }
    @OnClick({R.id.btn_pay, R.id.tv_buy_record, R.id.tv_service_agreement})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_pay:
                // Blocks payment until a plan is current, because showPayDialog and getOrderInfo
                // dereference currentVip.
                if(currentVip == null){
                    ToastUtils.showShort("请先选择会员套餐");
                    return;
                }
                showPayDialog();
                break;
            case R.id.tv_buy_record:
                startActivity(new Intent(this, PayRecordActivity.class));
                break;
            case R.id.tv_service_agreement:
                WebViewActivity.launchService(this);
                break;
        }
    }
    private void setBtnPay(){
        if(currentVip == null){
            btnPay.setText(getString(R.string.now_open_vip_2));
        }else {
            // now_open_vip receives the price first and the name second, so the string resource
            // must use them in that order.
            btnPay.setText(String.format(getString(R.string.now_open_vip), currentVip.getPrice(), currentVip.getName()));
        }
    }

    private void showPayDialog(){
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        // The dialog shows the same formatted price as the plan card.
        payDialogFragment.setPayPrice(String.format(getString(R.string.price), currentVip.getPrice()))
                .setCallBackPay(((payDialogFragment1, payMethod) -> {
                    // The method is stored before the order is requested, because setOrderInfo,
                    // which runs when the presenter answers, reads currentPayMothod.
                    payDialogFragment1.dismissDialog(getSupportFragmentManager());
                    currentPayMothod = payMethod;
                    getOrderInfo();
                }));
        payDialogFragment.showDialog(getSupportFragmentManager());
    }


    /**
     * 获取会员列表
     */
    private void getVipList(){
        mPresenter.getVipList();
    }


    /**
     * 获取支付宝支付信息
     */
    private void getOrderInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("targetType", "vip");
        // The plan id is turned into text for the string map.
        map.put("targetId", currentVip.getId() + "");
        map.put("gateway", "Alipay_LegacyApp");
        mPresenter.getOrderInfo(map);
    }

    /**
     * 验证支付状态
     */
    private void checkAlipayResult(String resultMap){
        // Passes the raw result string from the Alipay callback to the presenter with the channel
        // "alipay".
        mPresenter.checkPayResult("alipay", resultMap);
    }

    @Override
    public void showLoadingDialog(String msg) {
        super.showLoadingDialog(msg);
        // The non-cancelable LoadDialog follows the presenter's loading state, shown on subscribe.
        loadDialog.show();
    }

    @Override
    public void dismissLoadingDialog(String msg) {
        super.dismissLoadingDialog(msg);
        loadDialog.dismiss();
    }

    @Override
    public void setVipList(List<VipBean> vips) {
        // Stored before showVipPackage runs, so selection changes, including any raised there by
        // singleSelected, can look plans up by tag.
        this.vipBeans = vips;
        showVipPackage(vips);
        // Sets the button text for the preselected plan, or the generic text when no plan is
        // recommended.
        setBtnPay();
    }

    @Override
    public void setVipListError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setOrderInfo(PayInfoBean bean) {
        if(PayMethodEnum.alipay == currentPayMothod){
            // The Alipay flow takes its order string from the payment form params.
            doAlipay(bean.getPaymentForm().getParams());
        }else {
            doWepay();
        }
    }

    @Override
    public void setOrderInfoError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void checkPayResult(boolean isSuccess) {
        // When the server does not confirm the payment, the user stays on this page and can pay
        // again.
        if(isSuccess){
            jumpResultActivity();
        }else {
            ToastUtils.showShort(getString(R.string.pay_error));
        }
    }

    @Override
    public void checkPayResultError(String msg) {
        ToastUtils.showShort(msg);
    }

    private void jumpResultActivity(){
        // PayResultActivity opens on top; this page is not finished.
        startActivity(new Intent(mActivity, PayResultActivity.class));
    }
    /**
     * 执行支付宝支付
     */
    private void doAlipay(String orderInfo) {
        AliPay aliPay = new AliPay();
        AlipayInfoImpli aliPayInfo = new AlipayInfoImpli();
        aliPayInfo.setOrderInfo(orderInfo);
        // Only success leads to server verification; a failure shows the SDK's error text, and
        // cancel does nothing.
        EasyPay.pay(aliPay, this, aliPayInfo, new IPayCallback() {
            @Override
            public void success(String resultMap) {
                checkAlipayResult(resultMap);
            }

            @Override
            public void failed(int errorCode, String error) {
                ToastUtils.showShort(error);
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void doWepay(){
        WXPay wxPay = WXPay.getInstance();
        WXPayInfoImpli wxPayInfoImpli = new WXPayInfoImpli();
        wxPayInfoImpli.setAppid(" ");
        wxPayInfoImpli.setTimestamp(" ");
        wxPayInfoImpli.setSign(" ");
        wxPayInfoImpli.setPrepayId(" ");
        wxPayInfoImpli.setPartnerid(" ");
        wxPayInfoImpli.setNonceStr(" ");
        wxPayInfoImpli.setPackageValue("Sign=WXPay");
        EasyPay.pay(wxPay, this, wxPayInfoImpli, new IPayCallback() {

            @Override
            public void success(String resultMap) {

            }

            @Override
            public void failed(int errorCode, String error) {
                ToastUtils.showShort(error);
            }

            @Override
            public void cancel() {
                // This flow tells the user about a cancellation, unlike the Alipay flow.
                ToastUtils.showShort("支付取消");
            }
        });
    }

}
