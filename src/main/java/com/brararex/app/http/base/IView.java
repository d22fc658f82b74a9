/*
 * View side: loading-dialog control per request tag, and a Context supplier.
 */
package com.brararex.app.http.base;

import android.content.Context;

public interface IView {
    void showLoadingDialog(String requestTag);
    void dismissLoadingDialog(String requestTag);
    Context getContext();
}
