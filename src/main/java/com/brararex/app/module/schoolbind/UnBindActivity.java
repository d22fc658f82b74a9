/*
 * Shows the bound school's name and the teacher's nickname, and lets the user remove that binding.
 * A click passes the logged-in user's id to UnBindPresenter. On success the stored bind token,
 * user, school and school plugin info are removed, SwitchBindSchoolModel is set to false and the
 * screen closes. Failures only show a toast.
 */
package com.brararex.app.module.schoolbind;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.SchoolBean;
import com.brararex.app.bean.UserBean;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.viewmodel.SwitchBindSchoolModel;

public class UnBindActivity extends BaseActivity<UnBindPresenter> implements UnBindContract.IBaseView {

    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;

    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;

    private LoadDialog loadDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_unbind;
    }

    @Override
    protected void initView() {
        setToolBarTitle("EduSoho教师绑定");
        // Both stored values are dereferenced directly, so this screen needs the binding saved
        // earlier by BindActivity.bindSchool.
        SchoolBean school = ApiTokenUtils.getBindSchool();
        UserBean user = ApiTokenUtils.getBindUserInfo();
        tvSchoolName.setText(school.getName());
        tvTeacherName.setText(user.getNickname());
    }

    @Override
    protected void initData() {
        mPresenter = new UnBindPresenter(this);
        // Dialog and presenter exist only after initData; onClick and the loading callbacks use
        // them.
        loadDialog = LoadDialog.create(mActivity);
    }

    @OnClick({R.id.btn_unbind})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_unbind) {
            mPresenter.unBindSchool(ApiTokenUtils.getUserInfo().getId());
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
    public void unBindSchool() {
        // Removes what BindActivity.bindSchool stored, and also the bound school's plugin info.
        ApiTokenUtils.removeBindTokenAndUserAndSchool();
        ApiTokenUtils.removeBindSchoolPluginInfo();
        ToastUtils.showShort(getString(R.string.unbind_success));
        ViewModelProviders.of(this)
                .get(SwitchBindSchoolModel.class)
                .changeContent(false);
        finish();
    }

    @Override
    public void unBindSchoolError(String msg) {
        ToastUtils.showShort(msg);
    }
}
