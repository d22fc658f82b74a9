package com.brararex.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.brararex.app.R;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.base.IBaseView;
import com.brararex.app.http.base.IView;
import com.brararex.app.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity基类: 标题栏 + getLayoutId() 内容, ButterKnife, EventBus, ImmersionBar, presenter
 * */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IView, IBaseView {

    protected AppCompatActivity mActivity;
    protected Context mContext;
    /** Created by loadPresenter, or assigned by the subclass in initData. */
    protected P mPresenter;

    private Toolbar mToolbar;
    private TextView mToolbarTitle;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // The subclass layout goes under the base toolbar, which stays hidden until a title is set.
        setContentView(R.layout.activity_base);
        mToolbar = findViewById(R.id.base_toolbar);
        mToolbarTitle = findViewById(R.id.base_toolbar_title);
        FrameLayout content = findViewById(R.id.base_content);
        getLayoutInflater().inflate(getLayoutId(), content, true);
        if (isShowBacking()) {
            mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        // Not unbound in onDestroy: subclasses use their bound views after super.onDestroy().
        ButterKnife.bind(this);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        mPresenter = loadPresenter();
        initView();
        initData();
        // Registered for the activity's whole life: MainActivity must get the logout and tab events
        // that other screens post while it is stopped underneath them.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent messageEvent) {

    }

    /**接收sticky事件*/
    @Subscribe(sticky = true)
    public void onStickyMessage(MessageEvent messageEvent) {

    }

    protected P loadPresenter() {
        return null;
    }

    /**
     * Subclasses return false to keep the window as it is.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Whether the toolbar shows the back arrow.
     */
    protected boolean isShowBacking() {
        return true;
    }

    /**
     * Sets the toolbar title and shows the toolbar.
     */
    protected void setToolBarTitle(String title) {
        mToolbarTitle.setText(title);
        mToolbar.setVisibility(View.VISIBLE);
    }

    protected View getRootToolbar() {
        return mToolbar;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void dismissLoadingDialog(String msg) {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }
}
