/*
 * Screen with two payment buttons, opened through launch. The generated binder attaches both
 * buttons from the layout to the fields and routes their clicks through onClick to the alipay or
 * wepay handler.
 */
package com.brararex.app.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;

public class PayActivity extends BaseActivity {

    public static final String APPID = "YOUR_APP_ID";

    public static final String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";

    public static final String WE_APPID = "YOUR_WE_APP_ID";

    public static void launch(Context context) {
        Intent intent = new Intent(context, PayActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.btn_alipay)
    Button btnAlipay;
    @BindView(R.id.btn_wepay)
    Button btnWepay;

    @Override
    protected int getLayoutId() {
        // This layout must contain btn_alipay and btn_wepay, because the binder looks both up as
        // required views.
        return R.layout.activity_pay;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.btn_alipay, R.id.btn_wepay})
    public void onClick(View view) {
        // Only these two ids are registered through @OnClick; any other id matches no case and is
        // ignored.
        switch (view.getId()) {
            case R.id.btn_alipay:
                doAlipayV2();
                break;
            case R.id.btn_wepay:
                doWepay();
                break;
        }
    }

    private void doWepay() {

    }

    public void doAlipayV2() {

    }
}
