/*
 * Lets the user replace the account mobile number through SMS verification. A TextWatcher on both
 * fields gates the two buttons. Tapping send starts a 60-second countdown and asks the presenter
 * for a code, and the returned token is kept in mSmsToken. Confirm is refused until that token
 * exists; it then sends mobile, token and code to the presenter. On success the stored user info
 * is updated, REFRESH_USER_INFO is set as the result and the screen closes. A failed SMS request
 * cancels the countdown and restores the send button at once.
 */
package com.brararex.app.module.changemobile;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.UserBean;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.dialog.LoadDialog;

import java.util.HashMap;
import java.util.Map;

public class ChangeMobileActivity extends BaseActivity<ChangeMobilePresenter> implements ChangeMobileContract.IBaseView {
    /**
     * Serves both as the request code in launch and as the result code in changeSuccess.
     */
    public static final int REFRESH_USER_INFO = 101;

    @BindView(R.id.et_mobile)
    EditText etMobile;

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.btn_send_code)
    Button btnSendCode;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private LoadDialog loadDialog;

    private String mSmsToken;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (getEtMobile().length() > 0 && getEtCode().length() > 0) {
                btnConfirm.setEnabled(true);
            } else {
                btnConfirm.setEnabled(false);
            }

            // Send is re-enabled only while its label is the send_code text, so typing cannot
            // enable it during a countdown (label like "42s"). Fewer than 11 characters always
            // disables it.
            if (getEtMobile().length() >= 11) {
                if (btnSendCode.getText().toString().equals(getResources().getString(R.string.send_code))) {
                    btnSendCode.setEnabled(true);
                }
            } else {
                btnSendCode.setEnabled(false);
            }
        }
    };

    private CountDownTimer countTask = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 42500 ms left gives 42500 / 1000 = 42, shown as "42s".
            btnSendCode.setText(String.format("%ds", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            initSmsView();
        }
    };

    /**
     * 启动修改手机号页面
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ChangeMobileActivity.class);
        activity.startActivityForResult(intent, REFRESH_USER_INFO);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_mobile;
    }

    @Override
    protected void initView() {
        setToolBarTitle("修改手机号");

        loadDialog = LoadDialog.create(mActivity);

        etMobile.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        mPresenter = new ChangeMobilePresenter(this);
    }


    @OnClick({R.id.btn_confirm, R.id.btn_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code:
                // Only the leading digit is checked here, because the length is already gated by
                // the watcher.
                if (!getEtMobile().startsWith("1")) {
                    ToastUtils.showShort("手机号格式不正确");
                    return;
                }

                // Disabled before the request so repeated taps cannot send twice; initSmsView
                // re-enables it when the countdown ends or the request fails.
                btnSendCode.setEnabled(false);
                countTask.start();

                mPresenter.sendSms(getEtMobile());

                break;

            case R.id.btn_confirm:
                if (TextUtils.isEmpty(mSmsToken)) {
                    ToastUtils.showShort("请先获取验证码");
                    return;
                }

                changeMobile();

                break;

            default:
        }
    }


    /**
     * 恢复发送验证码状态
     */
    private void initSmsView() {
        // Restoring this exact label is what lets the watcher enable the button again later.
        btnSendCode.setText(getResources().getString(R.string.send_code));

        if (getEtMobile().length() >= 11) {
            btnSendCode.setEnabled(true);
        }
    }


    private void changeMobile() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", getEtMobile());
        map.put("smsToken", mSmsToken);
        map.put("smsCode", getEtCode());

        mPresenter.changeMobile(map);
    }

    @Override
    public void showLoadingDialog(String requestTag) {
        super.showLoadingDialog(requestTag);
        // Only the "change" request shows this dialog; "sms" requests reach the superclass alone.
        if (requestTag.equals("change")) {
            loadDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog(String requestTag) {
        super.dismissLoadingDialog(requestTag);
        if (requestTag.equals("change")) {
            loadDialog.dismiss();
        }
    }


    @Override
    public void sendSms(String smsToken) {
        ToastUtils.showShort(getString(R.string.send_success));
        mSmsToken = smsToken;
    }

    @Override
    public void sendSmsError(String errMsg) {
        ToastUtils.showShort(errMsg);
        // Cancelling stops a later onFinish, and the view is restored now so the user can retry
        // immediately.
        countTask.cancel();
        initSmsView();
    }

    @Override
    public void changeSuccess(String mobile) {
        UserBean user = ApiTokenUtils.getUserInfo();
        // The value arrives from the presenter in masked form, so the masked form is what gets
        // saved.
        user.setMobile(mobile);
        ApiTokenUtils.saveUserInfo(user);

        ToastUtils.showShort(getString(R.string.change_success));

        setResult(REFRESH_USER_INFO);
        finish();
    }

    @Override
    public void changeError(String errMsg) {
        ToastUtils.showShort(errMsg);
    }

    private String getEtMobile() {
        return etMobile.getText().toString();
    }

    private String getEtCode() {
        return etCode.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from touching views after the Activity is destroyed.
        countTask.cancel();
    }
}
