/*
 * Finds the web view and empty layout in source and assigns them to the fragment's fields, failing
 * if either is missing or of another type. unbind nulls both fields and throws if called a second
 * time.
 */
package com.brararex.app.module.mainrank;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brararex.app.R;
import com.brararex.app.view.EmptyLayout;
import com.brararex.app.view.webview.ProgressWebView;

public class MainRankFragment_ViewBinding implements Unbinder {
  private MainRankFragment target;

  public MainRankFragment_ViewBinding(MainRankFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ProgressWebView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    MainRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of nulling twice.
    this.target = null;

    target.webView = null;
    target.emptyLayout = null;
  }
}
