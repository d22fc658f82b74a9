/*
 * Lets a user who signed in through a third-party account bind a phone number to finish login.
 * launch passes the access token and openid as extras, which initData reads, and it starts the
 * screen for a result. Sending a code starts a 60-second countdown and asks the presenter for an
 * SMS. The presenter's sendSms callback stores the token that confirm requires, along with the
 * typed code and a ticked agreement. The TextWatcher and the countdown share control of the send
 * button. A successful bind returns the user data as JSON to the caller and closes the screen.
 */
package com.brararex.app.module.login.thirdpartybind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.UserResultBean;
import com.brararex.app.module.webview.WebViewActivity;
import com.brararex.app.utils.GsonUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.dialog.LoadDialog;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyBindActivity extends BaseActivity<ThirdPartyBindPresenter> implements ThirdPartyBindContract.IBaseView {

  /**
   * Used as the request code in launch and as the result code in loginSuccess, so callers match
   * the result by this value, not by RESULT_OK.
   */
  public static final int LOGIN_WITH_WX_CODE = 101; //第三方登录

  @BindView(R.id.et_mobile)
  EditText etMobile;
  @BindView(R.id.et_code)
  EditText etCode;
  @BindView(R.id.btn_send_code)
  Button btnSendCode;
  @BindView(R.id.btn_confirm)
  Button btnConfirm;
  @BindView(R.id.tv_check_protocol)
  TextView tvCheckProtocol;
  @BindView(R.id.iv_agree)
  ImageView ivAgree;

  /**
   * Set only by the sendSms callback; confirm is refused while it is empty, and a later send
   * replaces it.
   */
  private String mSmsToken;
  private LoadDialog loadDialog;

  private String mAccessToken; //微信授权返回token
  private String mOpenid; //微信openid

  public static void launch(Activity context, String accessToken, String openid) {
    Intent intent = new Intent(context, ThirdPartyBindActivity.class);
    // These extra keys must match the ones read in initData.
    intent.putExtra("accessToken", accessToken);
    intent.putExtra("openid", openid);
    context.startActivityForResult(intent, LOGIN_WITH_WX_CODE);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_thirdparty_bind;
  }

  @Override
  protected void initView() {
    setToolBarTitle("绑定手机号码");

    loadDialog = LoadDialog.create(mActivity);
    initProtocolView();
    // Both inputs share one watcher, so editing either one re-evaluates both buttons.
    etMobile.addTextChangedListener(textWatcher);
    etCode.addTextChangedListener(textWatcher);
  }

  @Override
  protected void initData() {
    mPresenter = new ThirdPartyBindPresenter(this);
    mAccessToken = getIntent().getStringExtra("accessToken");
    mOpenid = getIntent().getStringExtra("openid");
  }

  //显示协议
  private void initProtocolView() {
    ClickableSpan userService = new ClickableSpan() {
      @Override
      public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(getResources().getColor(R.color.theme_color));
        paint.setUnderlineText(false);
      }

      @Override
      public void onClick(View widget) {
        WebViewActivity.launchService(mContext);
      }
    };
    ClickableSpan privacyPolicy = new ClickableSpan() {
      @Override
      public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(getResources().getColor(R.color.theme_color));
        paint.setUnderlineText(false);
      }

      @Override
      public void onClick(View widget) {
        WebViewActivity.launchPrivacy(mContext);
      }
    };
    //协议
    String agreement = String.format(getString(R.string.check_service_and_privacy), getString(R.string.dialog_service_agreement),
      getString(R.string.dialog_privacy_policy));
    SpannableStringBuilder builder = new SpannableStringBuilder(agreement);
    // The spans cover the fixed character ranges 2 to 10 and 11 to 19 of the formatted text, so
    // they line up with the two titles only while the string resources keep those positions;
    // editing a resource means updating these offsets.
    builder.setSpan(userService, 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(privacyPolicy, 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight hides
    // the tap background on the links.
    tvCheckProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    tvCheckProtocol.setHighlightColor(Color.TRANSPARENT);
    tvCheckProtocol.setText(builder);
  }

  @OnClick({R.id.btn_send_code, R.id.btn_confirm, R.id.iv_agree})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_send_code: //发送短信验证
        // Only the leading 1 is checked here; the minimum length of 11 is enforced because
        // textWatcher and onFinish enable this button only at that length.
        if (!getEtMobile().startsWith("1")) {
          ToastUtils.showShort("手机号格式不正确");
          return;
        }

        // The button is disabled and the countdown started before the request, so even when
        // sending fails the user must wait for onFinish to try again.
        btnSendCode.setEnabled(false);
        countTask.start();
        mPresenter.sendSms(getEtMobile());
        break;
      case R.id.btn_confirm: //登录绑定
        // mSmsToken exists only after a successful send, which blocks confirming a code that was
        // never requested.
        if (TextUtils.isEmpty(mSmsToken)) {
          ToastUtils.showShort("请先获取验证码");
          return;
        }

        if (!ivAgree.isSelected()) {
          ToastUtils.showShort("请同意《用户服务协议》和《用户隐私政策》");
          return;
        }

        login();
        break;
      case R.id.iv_agree:
        // The selected state of this image is the agreement flag that confirm checks.
        ivAgree.setSelected(!ivAgree.isSelected());
        break;
    }
  }

  private void login() {
    // The code is passed as typed, with no format check, and all five entries go to
    // loginBindWithWX unchanged.
    Map<String, String> params = new HashMap<>();
    params.put("mobile", getEtMobile());           //手机号
    params.put("smsToken", mSmsToken);             //短信token
    params.put("smsCode", getEtCode());            //短信验证码
    params.put("accessToken", mAccessToken);       //授权返回的token
    params.put("openid", mOpenid);                 //微信openid
    mPresenter.loginBindWithWX(params);
  }

  //发送短信倒计时
  private CountDownTimer countTask = new CountDownTimer(60 * 1000, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
      // Integer division truncates, so 42,300 ms left shows 42s.
      btnSendCode.setText(String.format("%ds",
        millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
      btnSendCode.setText(getResources().getString(R.string.send_code));
      // Re-enables the button only for a number of 11 or more characters; otherwise textWatcher
      // enables it once the number reaches that length.
      if (getEtMobile().length() >= 11) {
        btnSendCode.setEnabled(true);
      }
    }
  };

  @Override
  public void showLoadingDialog(String tag) {
    super.showLoadingDialog(tag);

    // tag must not be null, since equals is called on it; only the login request shows the
    // blocking LoadDialog, and other tags get just the base behavior.
    if (tag.equals("login")) {
      loadDialog.show();
    }
  }

  @Override
  public void dismissLoadingDialog(String tag) {
    super.dismissLoadingDialog(tag);

    if (tag.equals("login")) {
      loadDialog.dismiss();
    }
  }

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      // Confirm needs text in both fields; onClick checks the token and the agreement later.
      if (getEtMobile().length() > 0 && getEtCode().length() > 0) {
        btnConfirm.setEnabled(true);
      } else {
        btnConfirm.setEnabled(false);
      }
      if (getEtMobile().length() >= 11) {
        // The label equals send_code only when no countdown is running, so typing cannot re-enable
        // the button during a countdown.
        if (btnSendCode.getText().toString()
          .equals(getResources().getString(R.string.send_code))) {
          btnSendCode.setEnabled(true);
        }
      } else {
        btnSendCode.setEnabled(false);
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
  };

  @Override
  public void sendSms(String smsToken) {
    ToastUtils.showShort(getString(R.string.send_success));
    this.mSmsToken = smsToken;
  }

  @Override
  public void sendSmsError(String msg) {
    ToastUtils.showShort(msg);
  }

  @Override
  public void loginSuccess(UserResultBean bean) {
    // The result code is LOGIN_WITH_WX_CODE, and the user bean is passed as a JSON string under
    // data.
    setResult(LOGIN_WITH_WX_CODE, new Intent().putExtra("data", GsonUtils.parseString(bean)));
    finish();
  }

  @Override
  public void loginError(String msg) {
    ToastUtils.showShort(msg);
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
    // Cancels the timer so that no tick or finish touches the views after the activity is
    // destroyed.
    countTask.cancel();
  }
}
