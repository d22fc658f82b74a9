package com.brararex.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brararex.app.R;

/**
 * 空数据布局
 * Stands in for a list or page that has nothing to show.
 */
public class EmptyLayout extends FrameLayout {

    /**
     * 无数据
     */
    public static final int NODATA = 3;

    private TextView tvEmpty;
    private String noDataContent = "";

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_empty_layout, this, true);
        tvEmpty = findViewById(R.id.tv_empty);
    }

    /**
     * Shows the layout in the given state. NODATA shows the text set by setNoDataContent, or the
     * default text when none was set.
     */
    public void setErrorType(int type) {
        setVisibility(VISIBLE);
        if (type == NODATA) {
            if (TextUtils.isEmpty(noDataContent)) {
                tvEmpty.setText(R.string.empty_no_data);
            } else {
                tvEmpty.setText(noDataContent);
            }
        }
    }

    public void setNoDataContent(String noDataContent) {
        this.noDataContent = noDataContent;
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
