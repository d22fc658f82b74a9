/*
 * Runs the account-deletion screen. The mobile number and password typed by the user are checked
 * locally, and then the presenter sends the deletion request. The presenter drives the loading
 * dialog and reports back through cancelAccount on success or cancelAccountError on failure. On
 * success the session is logged out, the main screen is opened and a MessageEvent with code 9 is
 * posted. A checkbox switches the password field between masked and plain text.
 */
package com.brararex.app.module.setting.cancelaccount;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.module.MainActivity;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.ESClearEditText;
import com.brararex.app.view.dialog.LoadDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * @description:注销账号界面
 */
public class CancelAccountActivity extends BaseActivity<CancelAccountPresenter> implements CancelAccountContract.IBaseView {

    @BindView(R.id.et_mobile)
    ESClearEditText etMobile;
    @BindView(R.id.et_password)
    ESClearEditText etPassword;
    @BindView(R.id.cb_pwd_switch)
    CheckBox cbPwdSwitch;
    private LoadDialog loadDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.cancel_account));
    }

    @Override
    protected void initData() {
        // The presenter and the dialog are created here, before any click can arrive; checkInput
        // and the loading callbacks dereference them.
        mPresenter = new CancelAccountPresenter(this);
        loadDialog = LoadDialog.create(mContext);
        // Checked shows the password as plain text and unchecked masks it again; in both branches
        // the cursor is then put back at the end of the text.
        cbPwdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPassword.postInvalidate();
                CharSequence pwdText = etPassword.getText();
                if (pwdText != null) {
                    // An EditText's text is an Editable, which is Spannable, so this cast holds
                    // for the field's own content.
                    Spannable spanText = (Spannable) pwdText;
                    Selection.setSelection(spanText, pwdText.length());
                }
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPassword.postInvalidate();
                etPassword.setSelection(etPassword.getText().length());
            }
        });
    }

    @OnClick({R.id.btn_cancel_account})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel_account) {
            checkInput();
        }
    }

    /**
     * The checks run in order and only the first failure is shown. For example, "1380000000" has
     * 10 characters and gets the format toast, and "23800000000" fails the leading-"1" test.
     * TextUtils.isEmpty counts spaces as input, so a blank-looking field passes the emptiness
     * checks.
     */
    private void checkInput() {
        if (TextUtils.isEmpty(getMobile())) {
            ToastUtils.showShort(getString(R.string.please_input_bind_mobile));
        } else if (TextUtils.isEmpty(getPassword())) {
            ToastUtils.showShort(getString(R.string.please_input_login_pwd));
        } else if (getMobile().length() < 11 || !getMobile().startsWith("1")) {
            ToastUtils.showShort(getString(R.string.wrong_format_of_mobile));
        } else {
            mPresenter.cancelAccount(getMobile(), getPassword());
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        super.showLoadingDialog(msg);
        loadDialog.show();
    }

    @Override
    public void dismissLoadingDialog(String msg) {
        super.dismissLoadingDialog(msg);
        loadDialog.dismiss();
    }

    /**
     * The presenter calls this on success. The steps run in order: clear the login through logOut,
     * open the main screen, then broadcast event 9 to subscribers.
     */
    @Override
    public void cancelAccount() {
        ToastUtils.showShort("注销成功");
        WeldemexApp.baseApp.logOut();
        MainActivity.launch(mContext);
        EventBus.getDefault().post(new MessageEvent<>(9));
    }

    @Override
    public void cancelAccountError(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * Each call reads the field again without trimming, so the values checked and the values sent
     * come from separate reads.
     */
    private String getMobile() {
        return etMobile.getText().toString();
    }

    private String getPassword() {
        return etPassword.getText().toString();
    }

}
