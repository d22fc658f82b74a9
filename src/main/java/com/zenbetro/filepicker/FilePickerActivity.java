/*
 * Takes a maximum count and a list of type names from its start intent, and builds one tab per
 * name. Each tab lists the matching files from the lists that ScanDirUtils fills for the external
 * storage root. The scan reports back through mHandler, which then shows the current tab. Tapping
 * a row changes mSelectedFiles, and refreshChecked redraws the ticks and the confirm button from
 * that one list. Confirm returns the selection with RESULT_OK. Back finishes without setting a
 * result.
 */
package com.zenbetro.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.brararex.app.R;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.ScanDirUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描文件选择
 * Scans external storage for documents with ScanDirUtils and lists them in one tab per requested
 * type. Up to the requested count of files can be ticked; confirm returns them as EssFile.
 */
public class FilePickerActivity extends AppCompatActivity {

    private int mMaxCount;
    private String[] mFileTypes;
    /**
     * Index into mFileTypes of the tab on show. It starts at the first tab, so the end of the scan
     * shows that one.
     */
    private int mCurrentType = 0;

    private LinearLayout llFileTypes;
    private ListView lvFiles;
    private TextView tvEmpty;
    private TextView tvConfirm;

    /**
     * Files of the tab on show, in the list's order.
     */
    private final List<EssFile> mShowFiles = new ArrayList<>();
    /**
     * Selected files across all tabs, in tap order. This list, not the ListView's own check state,
     * decides what is ticked and what confirm returns.
     */
    private final ArrayList<EssFile> mSelectedFiles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // isFinishing keeps a late scan result from touching the views of a screen that is
            // already closing.
            if (msg.what == ScanDirUtils.SCAN_FINISH && !isFinishing()) {
                tvEmpty.setText(R.string.file_picker_no_file);
                showType(mCurrentType);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        mMaxCount = getIntent().getIntExtra(FilePicker.EXTRA_MAX_COUNT, 1);
        mFileTypes = getIntent().getStringArrayExtra(FilePicker.EXTRA_FILE_TYPES);

        llFileTypes = findViewById(R.id.ll_file_types);
        lvFiles = findViewById(R.id.lv_files);
        tvEmpty = findViewById(R.id.tv_file_empty);
        tvConfirm = findViewById(R.id.tv_confirm);

        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        tvConfirm.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(FilePicker.EXTRA_RESULT_SELECTION, mSelectedFiles);
            setResult(RESULT_OK, data);
            finish();
        });

        for (int i = 0; i < mFileTypes.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(mFileTypes[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(36, 0, 36, 0);
            tab.setOnClickListener(v -> showType(index));
            llFileTypes.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        lvFiles.setAdapter(mAdapter);
        lvFiles.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvFiles.setEmptyView(tvEmpty);
        // ListView has already toggled the row's tick when this runs, and refreshChecked below
        // overrides it from mSelectedFiles. With a maximum of 3 and three already chosen, a fourth
        // tap adds nothing and its tick is taken back.
        lvFiles.setOnItemClickListener((parent, view, position, id) -> {
            EssFile file = mShowFiles.get(position);
            if (mSelectedFiles.contains(file)) {
                mSelectedFiles.remove(file);
            } else if (mSelectedFiles.size() < mMaxCount) {
                mSelectedFiles.add(file);
            } else if (mMaxCount == 1) {
                // With a single file allowed, a new tap replaces the earlier choice.
                mSelectedFiles.clear();
                mSelectedFiles.add(file);
            }
            refreshChecked();
        });

        refreshConfirm();
        ScanDirUtils.getFolderData(mHandler, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Shows the scanned files of one tab. The tab text names the extension; any other text (such
     * as "all") shows every document.
     */
    private void showType(int index) {
        mCurrentType = index;
        for (int i = 0; i < llFileTypes.getChildCount(); i++) {
            ((TextView) llFileTypes.getChildAt(i)).setTextColor(i == index ? 0xFF1E88E5 : 0xFF666666);
        }
        mShowFiles.clear();
        // With no type names there is no tab to index, so the list stays empty and tvEmpty shows.
        if (mFileTypes.length > 0) {
            // Copies the tab's entries so that a row position is also an index into mShowFiles for
            // the click handler.
            mShowFiles.addAll(filesOfType(mFileTypes[index]));
        }
        mAdapter.clear();
        for (EssFile file : mShowFiles) {
            mAdapter.add(file.getName());
        }
        refreshChecked();
    }

    private List<EssFile> filesOfType(String type) {
        switch (type) {
            case "ppt":
                return ScanDirUtils.pptData;
            case "doc":
                return ScanDirUtils.wordData;
            case "xls":
                return ScanDirUtils.xlsData;
            case "pdf":
                return ScanDirUtils.pdfData;
            case "txt":
                return ScanDirUtils.txtData;
            default:
                return ScanDirUtils.allData;
        }
    }

    private void refreshChecked() {
        for (int i = 0; i < mShowFiles.size(); i++) {
            // EssFile does not override equals, so contains matches the same scanned object. Ticks
            // are recomputed for every row because the positions change with the tab.
            lvFiles.setItemChecked(i, mSelectedFiles.contains(mShowFiles.get(i)));
        }
        refreshConfirm();
    }

    private void refreshConfirm() {
        tvConfirm.setText(getString(R.string.file_picker_confirm, mSelectedFiles.size(), mMaxCount));
        // Confirm stays off while nothing is chosen, so the RESULT_OK reply carries at least one
        // file.
        tvConfirm.setEnabled(!mSelectedFiles.isEmpty());
    }
}
