/*
 * Connects MainMaterialFragment's view fields to layout views found by id, and routes clicks on
 * four views to the fragment's onClick through debouncing listeners. The constructor must run
 * before the fragment touches those fields; unbind reverses it by nulling every field and
 * detaching each listener, and may run only once.
 */
package com.brararex.app.module.mainmateriallist;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;
import com.brararex.app.view.MaterialTypeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainMaterialFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks bindings already released.
     */
    private MainMaterialFragment target;

    /**
     * Clickable views are kept so unbind can remove their listeners after the fragment's fields
     * are cleared.
     */
    private View viewTipsCloseView;
    private View tvSearchClearView;
    private View tvUploadView;
    private View ivSearchView;

    public MainMaterialFragment_ViewBinding(MainMaterialFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.etKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etKey'", EditText.class);
        // The clear view is both a field and a click target, so it is found untyped first, then
        // cast, and then given its listener.
        View view = Utils.findRequiredView(source, R.id.tv_search_clear, "field 'tvSearchClear' and method 'onClick'");
        target.tvSearchClear = Utils.castView(view, R.id.tv_search_clear, "field 'tvSearchClear'", TextView.class);
        tvSearchClearView = view;
        // DebouncingOnClickListener guards against rapid repeated clicks before forwarding to the
        // fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewType = Utils.findRequiredViewAsType(source, R.id.view_type, "field 'viewType'", MaterialTypeView.class);
        target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.viewTips = Utils.findRequiredViewAsType(source,R.id.view_tips,"field 'viewTips'", RelativeLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source,R.id.ll_empty,"field 'llEmpty'", LinearLayout.class);

        // The remaining three views are click targets only, with no fragment field.
        view = Utils.findRequiredView(source,R.id.view_tips_close,"method 'onClick'");
        viewTipsCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.tv_upload,"method 'onClick'");
        tvUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.iv_search,"method 'onClick'");
        ivSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainMaterialFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSearch = null;
        target.etKey = null;
        target.tvSearchClear = null;
        target.viewType = null;
        target.smartLayout = null;
        target.recyclerView = null;
        target.viewTips=null;
        target.llEmpty=null;
        // Listeners are removed so these views no longer call into the fragment.
        tvSearchClearView.setOnClickListener(null);
        tvSearchClearView = null;
        viewTipsCloseView.setOnClickListener(null);
        viewTipsCloseView = null;
        tvUploadView.setOnClickListener(null);
        tvUploadView = null;
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
    }
}
