/*
 * Feedback screen whose only logic keeps a live character count of the content box in the form
 * "n/200"; initData does nothing.
 */
package com.brararex.app.module.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;

/**
 * description:意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_word_count)
    TextView tvWordCount;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        setToolBarTitle("意见反馈");

        // onTextChanged receives the full current text, so its length is the count. For example,
        // 37 characters shows "37/200". The 200 appears only in the label text; this class sets no
        // limit on the input.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvWordCount.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {

    }
}
