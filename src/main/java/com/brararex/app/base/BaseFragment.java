/*
 * Base fragment that, in onCreateView, inflates the subclass view, binds ButterKnife, loads an
 * optional presenter, then runs initView and initData in that order. Subclasses must implement
 * inflaterView and may override loadPresenter and the two hooks. EventBus registration is tied to
 * onStart and onStop, and onDestroy detaches and clears the presenter.
 */
package com.brararex.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.brararex.app.R;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;
import com.brararex.app.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 碎片基类
 * */
public abstract class BaseFragment<P extends IBasePresenter> extends SimpleImmersionFragment implements IBaseView {

    /**
     * Set in onCreate, so these stay null before that callback runs.
     */
    protected Activity mActivity;
    protected Context mContext;
    protected View mContainerView;

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContainerView = inflaterView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, mContainerView);

        // The presenter is loaded after binding but before initView and initData, so both hooks
        // can use it; it stays null unless loadPresenter is overridden.
        mPresenter = loadPresenter();
        initView(mContainerView);
        initData();
        return mContainerView;
    }

    @Override
    public void initImmersionBar() {
        // Applied only when immersionBarEnabled returns true, and the base returns false, so
        // subclasses opt in.
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws on register when a class has no @Subscribe methods; the two empty
        // handlers below ensure every subclass has them. Pairing with the unregister in onStop
        // means events arrive only while started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent messageEvent) {

    }

    /**接收sticky事件*/
    @Subscribe(sticky = true)
    public void onStickyMessage(MessageEvent messageEvent) {

    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected P loadPresenter() {
        return null;
    }

    /**
     * Empty defaults, so fragments without a dialog still satisfy IBaseView.
     */
    @Override
    public void showLoadingDialog(String title) {

    }

    @Override
    public void dismissLoadingDialog(String rtMsg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers fragments with no presenter, and clearing the field drops the
        // reference after detach.
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

}
