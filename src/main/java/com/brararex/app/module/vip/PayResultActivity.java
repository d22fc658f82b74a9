/*
 * Confirms a payment and gives one way out. Tapping btn_back sets RefreshUserInfoModel's content
 * to true, opens MainActivity and posts a MessageEvent for the mine tab. onBackPressed is empty
 * and isShowBacking returns false.
 */
package com.brararex.app.module.vip;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.MainTabEnum;
import com.brararex.app.module.MainActivity;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.viewmodel.RefreshUserInfoModel;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseActivity {

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.pay_result));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }


    @OnClick({R.id.btn_back})
    public void onClick(View view){
        if(view.getId() == R.id.btn_back){
            ViewModelProviders.of(this)
                    .get(RefreshUserInfoModel.class)
                    .changeContent(true);
            MainActivity.launch(mContext);
            // A plain post goes only to subscribers registered at that moment; it is not kept as a
            // sticky event.
            EventBus.getDefault().post(new MessageEvent<>(MainTabEnum.TAB_MINE, 1));
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }
}
