/*
 * Shows a row of four radio buttons (all, PPT, document, image) from an inflated layout and
 * reports which material type is chosen. The constructor inflates the layout, attaches one
 * checked-change listener to the radio group and then checks the "all" button, so the first
 * styling pass runs through the same listener as user taps. On each change the listener enlarges
 * and bolds the chosen button, resets the other three, and forwards the matching MaterialTypeEnum
 * to the optional OnToolBarListener.
 */
package com.brararex.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brararex.app.R;
import com.brararex.app.bean.MaterialTypeEnum;

public class MaterialTypeView extends ConstraintLayout {
    private Context mContext;
    private RadioButton rbAll;
    private RadioButton rbPPT;
    private RadioButton rbDoc;
    private RadioButton rbImg;
    private RadioGroup rbType;
    /**
     * Optional callback target, null until setOnToolBarListener is called, so the initial "all"
     * selection made in the constructor is never reported to it.
     */
    private OnToolBarListener onToolBarListener;

    public MaterialTypeView(Context context) {
        this(context, null);
    }

    public MaterialTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this
        // ConstraintLayout, which is why the findViewById calls below work on this view.
        LayoutInflater.from(mContext).inflate(R.layout.view_material_type, this, true);
        rbType = findViewById(R.id.rg_type);
        rbAll = findViewById(R.id.rb_all);
        rbPPT = findViewById(R.id.rb_ppt);
        rbDoc = findViewById(R.id.rb_doc);
        rbImg = findViewById(R.id.rb_img);
        // The listener field is already assigned here because Java runs field initializers before
        // the constructor body calls initView, and it must be attached before the setChecked call
        // below so that call triggers the styling.
        rbType.setOnCheckedChangeListener(onCheckedChangeListener);

        // Checking "all" fires the group listener, giving the starting look of 16sp bold for "all"
        // and 14sp normal for the rest.
        rbAll.setChecked(true);
    }

    /**
     * Each case gives the checked button 16sp bold and the other three 14sp normal, then reports
     * one enum value; for example, checking rb_doc bolds rbDoc and sends
     * MaterialTypeEnum.document. Adding a button means resetting it in every case.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = (group, checkedId) -> {
        switch (checkedId) {
            case R.id.rb_all:
                rbAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                rbPPT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbDoc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbImg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                rbPPT.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rbDoc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rbImg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // The null check covers the constructor's initial check and any caller that never
                // sets a listener.
                if (onToolBarListener != null)
                    onToolBarListener.onClickType(MaterialTypeEnum.all);
                break;
            case R.id.rb_ppt:
                rbAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbPPT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                rbDoc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbImg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rbPPT.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                rbDoc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rbImg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (onToolBarListener != null)
                    onToolBarListener.onClickType(MaterialTypeEnum.ppt);
                break;
            case R.id.rb_doc:
                rbAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbPPT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbDoc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                rbImg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rbPPT.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rbDoc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                rbImg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (onToolBarListener != null)
                    onToolBarListener.onClickType(MaterialTypeEnum.document);
                break;
            case R.id.rb_img:
                rbAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbPPT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbDoc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rbImg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                rbAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rbPPT.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rbDoc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rbImg.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (onToolBarListener != null)
                    onToolBarListener.onClickType(MaterialTypeEnum.image);
                break;
            // Any other id leaves the styles unchanged and reports nothing.
            default:
                break;
        }
    };

    /**
     * Receives one call per selection change, with the type matching the newly checked button.
     */
    public interface OnToolBarListener {
        void onClickType(MaterialTypeEnum type);
    }

    /**
     * Replaces any earlier listener; the current selection is not replayed, so a caller sees only
     * later changes.
     */
    public void setOnToolBarListener(OnToolBarListener onToolBarListener) {
        this.onToolBarListener = onToolBarListener;
    }
}
