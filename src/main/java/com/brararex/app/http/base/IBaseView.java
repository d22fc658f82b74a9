/*
 * View contract giving presenters a Context and loading-dialog show and dismiss hooks.
 */
package com.brararex.app.http.base;

import android.content.Context;

public interface IBaseView {
    Context getContext();
    void showLoadingDialog(String msg);
    void dismissLoadingDialog(String msg);
}
