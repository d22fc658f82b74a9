package com.zenbetro.filepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * 文件选择器入口
 * FilePicker.from(activity).chooseForMimeType().setMaxCount(n).setFileTypes(...).requestCode(c).start()
 * opens FilePickerActivity. The picked files come back to the activity's onActivityResult as an
 * ArrayList of EssFile under EXTRA_RESULT_SELECTION.
 */
public final class FilePicker {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    static final String EXTRA_MAX_COUNT = "extra_max_count";
    static final String EXTRA_FILE_TYPES = "extra_file_types";

    private final Activity mActivity;

    private FilePicker(Activity activity) {
        this.mActivity = activity;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity);
    }

    /**
     * 按文件类型选择
     */
    public SelectCreator chooseForMimeType() {
        return new SelectCreator(mActivity);
    }

    public static final class SelectCreator {

        private final Activity mActivity;
        private int maxCount = 1;
        private String[] fileTypes = new String[0];
        private int requestCode;

        private SelectCreator(Activity activity) {
            this.mActivity = activity;
        }

        public SelectCreator setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * One tab per type, in this order. A type other than the known extensions (ppt, doc, xls,
         * pdf, txt) shows every document found.
         */
        public SelectCreator setFileTypes(String... fileTypes) {
            this.fileTypes = fileTypes;
            return this;
        }

        public SelectCreator requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void start() {
            Intent intent = new Intent(mActivity, FilePickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, maxCount);
            intent.putExtra(EXTRA_FILE_TYPES, fileTypes);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
