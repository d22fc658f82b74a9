// Stand-in for OkGo 3 (com.lzy.okgo.db.UploadManager): the saved upload task list, kept in SharedPreferences
// (one entry per tag; each Progress with its request and extras is stored Java-serialized, so extras keep
// their own types).
package com.lzy.okgo.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return OkGo.getInstance().getContext().getSharedPreferences("okgo_upload", Context.MODE_PRIVATE);
    }

    /** Every saved task that has not finished, oldest first. */
    public List<Progress> getUploading() {
        List<Progress> list = new ArrayList<>();
        for (Progress p : getAll()) {
            if (p.status != Progress.FINISH) {
                list.add(p);
            }
        }
        return list;
    }

    public List<Progress> getAll() {
        List<Progress> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            Progress p = decode((String) e.getValue());
            if (p != null) {
                list.add(p);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(a.date, b.date));
        return list;
    }

    public synchronized void replace(Progress progress) {
        prefs().edit().putString(progress.tag, encode(progress)).apply();
    }

    public synchronized void delete(String tag) {
        prefs().edit().remove(tag).apply();
    }

    private static String encode(Progress progress) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Each saved copy lacks the exception, which is blanked only while the object is
            // written, under the progress lock.
            synchronized (progress) {
                Throwable exception = progress.exception;
                progress.exception = null;
                try {
                    out.writeObject(progress);
                } finally {
                    progress.exception = exception;
                }
            }
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalStateException("cannot save upload task " + progress.tag, e);
        }
    }

    /**
     * An entry that cannot be read back is silently left out of every list, but it stays in the
     * preferences until it is deleted.
     */
    private static Progress decode(String value) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            return (Progress) in.readObject();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
