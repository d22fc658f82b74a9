/*
 * Stores and queries LocalVideoBean records in the default Realm, one record per recorded video
 * file, mostly scoped to the current user's id. The delete and update helpers find a record by its
 * file path, and each opens a Realm, queues an asynchronous write transaction and closes its own
 * instance. The query helpers return detached copies, so callers can keep using the results after
 * the Realm is closed.
 */
package com.brararex.app.utils.sql;

import android.text.TextUtils;

import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.FileUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SQLUtils {

    /**
     * Field name shared by the name-uniqueness check and the fuzzy search; stored names include
     * the ".mp4" extension.
     */
    public static String FIELD_FILENAME = "fileName";
    /**
     * Key field used by every update and delete helper to find the record for a file.
     */
    public static String FIELD_FILEPATH = "filePath";
    public static String FIELD_UUID = "uuid";
    public static String FIELD_GLOBALID = "globalId";

    /**
     * 文件名是否已经存在
     */
    public static boolean isNameExisted(String name) {
        // The name is passed without its extension and ".mp4" is appended before matching, so
        // "clip" checks for a stored "clip.mp4" belonging to the current user.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<LocalVideoBean> results = realm.where(LocalVideoBean.class)
                .equalTo("userId", ApiTokenUtils.getUserInfo().getId())
                .equalTo(FIELD_FILENAME, name + ".mp4")
                .findAll();
        boolean existed = results.size() > 0;
        realm.close();
        return existed;
    }

    /**
     * 获取真正的不重复的文件名
     */
    public static String getFileName(String name) {
        // Each probe opens and closes its own Realm; if "clip" is taken, this tries "clip(1)",
        // "clip(2)" and so on up to "clip(99)", returning the first free one.
        if (!isNameExisted(name)) {
            return name;
        }

        String newName;
        for (int i = 1; i < 100; i++) {
            newName = name + "(" + i + ")";
            if (!isNameExisted(newName)) {
                return newName;
            }
        }

        // Reached only when all 99 suffixed names are taken; falls back to the current time
        // formatted as year-month-day-hour-minute.
        return DateTimeUtils.dateToString(new Date(), "yyyy-MM-dd-HH-mm");
    }

    /**
     * 存储视频数据
     */
    public static LocalVideoBean saveVideoData(String filePath, String materialId, String thumPath, String recordType, String recordSetting) {
        // Used for a local recording with no global id or uuid; passing time 0 makes the shared
        // overload stamp the current time.
        return saveVideoData(filePath, null, materialId, thumPath, recordType, recordSetting, "", 0);
    }

    public static LocalVideoBean saveVideoData(String filePath, String globalId, String materialId, String uuid, long time) {
        // Variant with a global id, uuid and explicit time; the thumbnail, record type and
        // settings are stored as empty strings.
        return saveVideoData(filePath, globalId, materialId, "", "", "", uuid, time);
    }

    private static LocalVideoBean saveVideoData(String filePath, String globalId, String materialId, String thumPath, String recordType, String recordSetting, String uuid, long time) {
        final Realm realm = Realm.getDefaultInstance();
        final LocalVideoBean bean2 = new LocalVideoBean();
        // The MD5, name and size are all derived from the file at filePath when saving.
        bean2.setMd5(FileUtils.getFileMD5(new File(filePath)));
        bean2.setFileName(new File(filePath).getName());
        bean2.setFilePath(filePath);
        bean2.setFileSize(FileUtils.getFileSize(new File(filePath)));
        bean2.setTime(time == 0 ? System.currentTimeMillis() : time);
        bean2.setGlobalId(globalId);
        bean2.setUserId(ApiTokenUtils.getRealUserInfo().getId());
        // Concatenating with "" turns a null materialId into the text "null".
        bean2.setMaterialId("" + materialId);
        bean2.setThumPath(thumPath);
        bean2.setRecordType(recordType);
        bean2.setRecordSetting(recordSetting);
        bean2.setUuid(uuid);
        // copyToRealmOrUpdate inserts or replaces by the bean's primary key; the write runs in the
        // background, so the returned bean is the unmanaged object built above and may not be
        // stored yet when this method returns.
        realm.executeTransactionAsync(bgRealm -> {
            LocalVideoBean bean = bgRealm.copyToRealmOrUpdate(bean2);
        });
        realm.close();
        return bean2;
    }

    /**
     * 删除视频数据
     */
    public static void deleteSQLData(String filePath) {
        final Realm realm = Realm.getDefaultInstance();
        // Only the first record with this path is deleted; if none matches, the transaction does
        // nothing.
        realm.executeTransactionAsync(bgRealm -> {
            LocalVideoBean bean = bgRealm.where(LocalVideoBean.class)
                    .equalTo(FIELD_FILEPATH, filePath)
                    .findFirst();
            if (bean != null) {
                bean.deleteFromRealm();
            }
        });
        realm.close();
    }

    /**
     * 更新数据库中的数据
     */
    public static void updateSQLData(String filePath, String globalId) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(bgRealm -> {
            LocalVideoBean bean = bgRealm.where(LocalVideoBean.class)
                    .equalTo(FIELD_FILEPATH, filePath)
                    .findFirst();
            if (bean != null) {
                bean.setGlobalId(globalId);
            }
        });
        realm.close();
    }

    public static void updateUUID2SQLData(String filePath, String uuid) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(bgRealm -> {
            LocalVideoBean bean = bgRealm.where(LocalVideoBean.class)
                    .equalTo(FIELD_FILEPATH, filePath)
                    .findFirst();
            if (bean != null) {
                bean.setUuid(uuid);
            }
        });
        realm.close();
    }

    public static void updateThum2SQLData(String filePath, String thumPath) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(bgRealm -> {
            LocalVideoBean bean = bgRealm.where(LocalVideoBean.class)
                    .equalTo(FIELD_FILEPATH, filePath)
                    .findFirst();
            if (bean != null) {
                bean.setThumPath(thumPath);
            }
        });
        realm.close();
    }

    /**
     * 更新视频重命名
     */
    public static void renameVideoSQLData(String filePath, File newFile) {
        // Both path and name are updated, so later path lookups and name searches find the renamed
        // file.
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(bgRealm -> {
            LocalVideoBean bean = bgRealm.where(LocalVideoBean.class)
                    .equalTo(FIELD_FILEPATH, filePath)
                    .findFirst();
            if (bean != null) {
                bean.setFilePath(newFile.getAbsolutePath());
                bean.setFileName(newFile.getName());
            }
        });
        realm.close();
    }

    /**
     * 通过文件名模糊查询
     */
    public static List<LocalVideoBean> searchVideoSQLDataByName(String name) {
        List<LocalVideoBean> videoBeans = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        // The name is wrapped in "*" wildcards so any file name containing it matches, e.g. "trip"
        // finds "my trip(1).mp4".
        RealmResults<LocalVideoBean> results = realm.where(LocalVideoBean.class)
                .equalTo("userId", ApiTokenUtils.getRealUserInfo().getId())
                .like(FIELD_FILENAME, "*" + name + "*")
                .findAll();
        videoBeans.addAll(realm.copyFromRealm(results));
        realm.close();
        return videoBeans;
    }

    /**
     * 搜索指定状态的视频
     */
    public static List<LocalVideoBean> searchVideoSQLData(String field, String type) {
        List<LocalVideoBean> videoBeans = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<LocalVideoBean> results;
        // An empty or null type selects records whose field is null or an empty string, so a
        // search with no value finds records that were never given one.
        if (TextUtils.isEmpty(type)) {
            //同步失败的，没有标示为null的
            results = realm.where(LocalVideoBean.class)
                    .equalTo("userId", ApiTokenUtils.getRealUserInfo().getId())
                    .beginGroup()
                    .isNull(field)
                    .or().equalTo(field, "")
                    .endGroup()
                    .findAll();
        } else {
            results = realm.where(LocalVideoBean.class)
                    .equalTo("userId", ApiTokenUtils.getRealUserInfo().getId())
                    .equalTo(field, type)
                    .findAll();
        }
        videoBeans.addAll(realm.copyFromRealm(results));
        realm.close();

        return videoBeans;
    }

    public static void clearUserSQLData() {
        Realm realm = Realm.getDefaultInstance();
        //直接获取所有数据
        RealmResults<LocalVideoBean> results = realm.where(LocalVideoBean.class)
                .equalTo("userId", ApiTokenUtils.getUserInfo().getId())
                .findAll();
        // Unlike the other writers, this delete runs synchronously on the calling thread, so all
        // of the user's records are gone when it returns.
        realm.executeTransaction(defaultRealm -> {
            results.deleteAllFromRealm();
        });
        realm.close();
    }
}
