package com.brararex.app.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

/**
 * DialogFragment基类
 * Subclasses give their layout through setLayoutId and find their views in initView. A subclass
 * that wants another window style calls setStyle in its own onCreate, after super.onCreate.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private boolean isCancelOnTouchOutside = true;

    protected abstract int setLayoutId();

    protected void initView(View view) {
    }

    /**
     * Dialogs shown over the full-screen recording screens return true, so the system bars stay
     * hidden while they are open.
     */
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists only from here on, and ImmersionBar works on that window.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dialog.setCanceledOnTouchOutside(true) would also make a non-cancelable dialog
        // cancelable, so it is only applied to cancelable ones.
        if (isCancelable()) {
            getDialog().setCanceledOnTouchOutside(isCancelOnTouchOutside);
        }
    }

    /**
     * 是否可以按返回键取消
     */
    public BaseDialogFragment setCancel(boolean cancel) {
        setCancelable(cancel);
        return this;
    }

    /**
     * 点击外部是否可以取消
     */
    public BaseDialogFragment setCancelOnTouchOutside(boolean cancel) {
        this.isCancelOnTouchOutside = cancel;
        return this;
    }

    /**
     * Shows the dialog under its class name as tag. A dialog that is already added is not added
     * twice.
     */
    public void showDialog(FragmentManager manager) {
        if (isAdded()) {
            return;
        }
        show(manager, getClass().getSimpleName());
    }

    /**
     * Dismisses without the state check, so it may also be called from onDestroy or after
     * onSaveInstanceState. A dialog that is not shown is left alone.
     */
    public void dismissDialog(FragmentManager manager) {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
