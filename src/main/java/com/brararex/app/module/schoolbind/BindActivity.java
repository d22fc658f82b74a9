/*
 * Binds the user to a school from an address, a username and a password. initData creates the
 * BindPresenter and attaches text watchers that enable the bind button only while all three fields
 * are non-empty. It also fills the address dropdown from addresses saved in the "search_history"
 * preferences. A click passes the fields and the logged-in user's id to the presenter, which calls
 * back bindSchool or bindSchoolError. On success the address joins the history, the returned
 * token, user and school are stored, SwitchBindSchoolModel is set to true and the screen closes.
 */
package com.brararex.app.module.schoolbind;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.BindResultBean;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.KeyboardUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.ESClearEditText;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.viewmodel.SwitchBindSchoolModel;

import java.util.ArrayList;
import java.util.Map;

public class BindActivity extends BaseActivity<BindPresenter> implements BindContract.IBindView {

    @BindView(R.id.et_school_url)
    AutoCompleteTextView etSchoolUrl;

    @BindView(R.id.et_username)
    ESClearEditText etUsername;

    @BindView(R.id.et_password)
    ESClearEditText etPassword;

    @BindView(R.id.btn_bind)
    Button btnBind;

    /**
     * Created in initData; showLoadingDialog and dismissLoadingDialog dereference it, so they
     * depend on initData having run first.
     */
    private LoadDialog loadDialog;
    /**
     * Filled once by loadSchoolHistory; schoolTextWatcher puts suffix suggestions ahead of this
     * list, and the list is not reloaded after saveSearchHistory adds an address.
     */
    private ArrayList<String> mSchoolList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_bind;
    }

    @Override
    protected void initView() {
        setToolBarTitle("EduSoho教师绑定");
        KeyboardUtils.openSoftKeyboard(mContext, etSchoolUrl);
    }

    @Override
    protected void initData() {
        // The presenter is assigned here, so onClick works only after initData has run.
        mPresenter = new BindPresenter(this);
        loadDialog = LoadDialog.create(mContext);
        etSchoolUrl.addTextChangedListener(schoolTextWatcher);
        etUsername.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        loadSchoolHistory();
    }

    /**
     * 设置搜索提示
     */
    private void setSearchEdmContexttory(ArrayList<String> schoolList){
        // Each call replaces the whole dropdown source; item_search_school_dropdown renders every
        // entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                mContext, R.layout.item_search_school_dropdown, schoolList);
        etSchoolUrl.setAdapter(adapter);
    }

    private void loadSchoolHistory() {
        mSchoolList = new ArrayList<>();
        // Each saved address is stored as a key with an empty-string value, so only the key set is
        // read.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("search_history", MODE_PRIVATE);
        Map<String, ?> all = sharedPreferences.getAll();
        mSchoolList.addAll(all.keySet());
        setSearchEdmContexttory(mSchoolList);
    }


    private void saveSearchHistory(String bindUrl){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("search_history", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // An address already present is left alone, so the history never holds duplicates; the
        // editor obtained above is then discarded unused.
        if (sharedPreferences.contains(bindUrl)){
            return;
        }
        edit.putString(bindUrl, "");
        edit.apply();
    }


    @OnClick({R.id.btn_bind})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_bind) {
            // Text is sent as typed, with no trimming. The watchers keep the button disabled while
            // any field is empty, so empty values normally never reach the presenter.
            mPresenter.bindSchool(getSchoolUrlText(), ApiTokenUtils.getUserInfo().getId(), getUsernameText(), getPasswordText());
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

    @Override
    public void bindSchool(BindResultBean result) {
        // The address is re-read from the field when the callback runs, so an edit made during the
        // request changes what is saved.
        saveSearchHistory(getSchoolUrlText());
        ApiTokenUtils.saveBindTokenAndUserAndSchool(result.getToken(), result.getUser(), result.getSchool());
        ToastUtils.showShort(getString(R.string.bind_success));
        // Sets changeContent(true) on the SwitchBindSchoolModel obtained for this activity;
        // UnBindActivity sets false on the same model type.
        ViewModelProviders.of(this)
                .get(SwitchBindSchoolModel.class)
                .changeContent(true);
        finish();
    }

    @Override
    public void bindSchoolError(String msg) {
        ToastUtils.showLong(msg);
    }

    private String getSchoolUrlText() {
        return etSchoolUrl.getText().toString();
    }


    private String getUsernameText() {
        return etUsername.getText().toString();
    }

    private String getPasswordText() {
        return etPassword.getText().toString();
    }

    private TextWatcher schoolTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Applies the same enabling rule as textWatcher, which the address field does not use,
            // so the button still reacts to address edits.
            if (!TextUtils.isEmpty(getSchoolUrlText()) && !TextUtils.isEmpty(getUsernameText()) && !TextUtils.isEmpty(getPasswordText())) {
                btnBind.setEnabled(true);
            } else {
                btnBind.setEnabled(false);
            }

            Editable editable = etSchoolUrl.getText();
            // Deleting the last character fires this callback with empty text, and charAt(-1)
            // would throw.
            if (s.length() == 0) return;
            if (editable.charAt(s.length() - 1) == '.'){
                if (editable.toString().endsWith("www.")){
                    return;
                }
                ArrayList<String> commonString = new ArrayList<>();
                commonString.add(etSchoolUrl.getText() + "com");
                commonString.add(etSchoolUrl.getText() + "cn");
                commonString.add(etSchoolUrl.getText() + "net");
                commonString.add(etSchoolUrl.getText() + "org");
                commonString.addAll(mSchoolList);
                setSearchEdmContexttory(commonString);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(getSchoolUrlText()) && !TextUtils.isEmpty(getUsernameText()) && !TextUtils.isEmpty(getPasswordText())) {
                btnBind.setEnabled(true);
            } else {
                btnBind.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
