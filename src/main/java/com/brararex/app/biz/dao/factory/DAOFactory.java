/*
 * Hands out one shared implementation object per data-access interface, built lazily. Each getter
 * checks its own static field, constructs the matching impl class on the first call and stores it,
 * so every later call returns that same instance. The getters are independent: each touches only
 * its own field, and no call order is required. Callers hold only the interface types, so changing
 * an implementation means changing just the constructor call in its getter.
 */
package com.brararex.app.biz.dao.factory;

import com.brararex.app.biz.dao.AppDAO;
import com.brararex.app.biz.dao.MaterialDAO;
import com.brararex.app.biz.dao.OrderDAO;
import com.brararex.app.biz.dao.SchoolDAO;
import com.brararex.app.biz.dao.ShareDAO;
import com.brararex.app.biz.dao.StorageDAO;
import com.brararex.app.biz.dao.UserDAO;
import com.brararex.app.biz.dao.VideoDAO;
import com.brararex.app.biz.dao.VipDAO;
import com.brararex.app.biz.dao.impl.AppDAOImpl;
import com.brararex.app.biz.dao.impl.MaterialDAOImpl;
import com.brararex.app.biz.dao.impl.OrderDAOImpl;
import com.brararex.app.biz.dao.impl.SchoolDAOImpl;
import com.brararex.app.biz.dao.impl.ShareDAOImpl;
import com.brararex.app.biz.dao.impl.StorageDAOImpl;
import com.brararex.app.biz.dao.impl.UserDAOImpl;
import com.brararex.app.biz.dao.impl.VideoDAOImpl;
import com.brararex.app.biz.dao.impl.VipDAOImpl;

public class DAOFactory {
    /**
     * Each field stays null until its getter first runs and is never reset afterwards, so one
     * instance serves the rest of the process.
     */
    private static AppDAO appDAO;
    private static ShareDAO shareDAO;
    private static VideoDAO esVideoDAO;
    private static MaterialDAO materialDAO;
    private static UserDAO userDAO;
    private static VipDAO vipDAO;
    private static OrderDAO orderDAO;
    private static SchoolDAO schoolDAO;
    private static StorageDAO storageDAO;

    /**
     * Example: the first call sees appDAO null, builds an AppDAOImpl and caches it; the second
     * call finds it non-null and returns that same object without building another.
     */
    public static AppDAO getAppDAO() {
        if (appDAO != null) {
            return appDAO;
        }

        appDAO = new AppDAOImpl();
        return appDAO;
    }

    public static ShareDAO getShareDAO() {
        if (shareDAO != null) {
            return shareDAO;
        }

        shareDAO = new ShareDAOImpl();
        return shareDAO;
    }

    /**
     * Builds a VideoDAOImpl and keeps it in esVideoDAO; this is the only getter here that returns
     * a VideoDAO.
     */
    public static VideoDAO getESVideoDAO() {
        if (esVideoDAO != null) {
            return esVideoDAO;
        }

        esVideoDAO = new VideoDAOImpl();
        return esVideoDAO;
    }

    public static MaterialDAO getMaterialDAO() {
        if (materialDAO != null) {
            return materialDAO;
        }

        materialDAO = new MaterialDAOImpl();
        return materialDAO;
    }

    public static UserDAO getUserDAO() {
        if (userDAO != null) {
            return userDAO;
        }

        userDAO = new UserDAOImpl();
        return userDAO;
    }

    public static VipDAO getVipDAO() {
        if (vipDAO != null) {
            return vipDAO;
        }

        vipDAO = new VipDAOImpl();
        return vipDAO;
    }

    public static OrderDAO getOrderDAO() {
        if (orderDAO != null) {
            return orderDAO;
        }

        orderDAO = new OrderDAOImpl();
        return orderDAO;
    }

    public static SchoolDAO getSchoolDAO() {
        if (schoolDAO != null) {
            return schoolDAO;
        }

        schoolDAO = new SchoolDAOImpl();
        return schoolDAO;
    }

    public static StorageDAO getStorageDAO() {
        if (storageDAO != null) {
            return storageDAO;
        }

        storageDAO = new StorageDAOImpl();
        return storageDAO;
    }
}
