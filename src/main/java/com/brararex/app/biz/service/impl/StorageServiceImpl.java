/*
 * Fetches storage expansion records through the storage DAO and unwraps the returned page into its
 * list of records.
 */
package com.brararex.app.biz.service.impl;

import com.brararex.app.bean.ExpandRecordBean;
import com.brararex.app.biz.dao.StorageDAO;
import com.brararex.app.biz.dao.factory.DAOFactory;
import com.brararex.app.biz.service.StorageService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StorageServiceImpl implements StorageService {

    private StorageDAO storageDAO;

    public StorageServiceImpl() {
        storageDAO = DAOFactory.getStorageDAO();
    }

    @Override
    public Observable<List<ExpandRecordBean>> getExpandHistory(Map<String, String> params) {
        return storageDAO.getExpandHistory(params).flatMap(pageBean -> {
            // A page whose data is null emits a new empty list, so subscribers receive a list
            // either way.
            if (pageBean.data == null) {
                return Observable.just(new ArrayList<ExpandRecordBean>());
            }

            return Observable.just(pageBean.data);
        });

    }
}
