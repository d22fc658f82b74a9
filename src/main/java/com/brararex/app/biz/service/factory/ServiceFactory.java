/*
 * Hands out one lazily created instance per service interface. Each getter checks its static
 * field, builds the matching implementation on the first call, stores it, and returns that same
 * instance on every later call, so all callers in the process share it. The implementations that
 * take their DAOs from DAOFactory in their constructors make those DAO lookups at this first call,
 * not at application start.
 */
package com.brararex.app.biz.service.factory;

import com.brararex.app.biz.service.AppService;
import com.brararex.app.biz.service.MaterialService;
import com.brararex.app.biz.service.OrderService;
import com.brararex.app.biz.service.SchoolService;
import com.brararex.app.biz.service.ShareService;
import com.brararex.app.biz.service.StorageService;
import com.brararex.app.biz.service.UserService;
import com.brararex.app.biz.service.VideoService;
import com.brararex.app.biz.service.VipService;
import com.brararex.app.biz.service.impl.AppServiceImpl;
import com.brararex.app.biz.service.impl.MaterialServiceImpl;
import com.brararex.app.biz.service.impl.OrderServiceImpl;
import com.brararex.app.biz.service.impl.SchoolServiceImpl;
import com.brararex.app.biz.service.impl.ShareServiceImpl;
import com.brararex.app.biz.service.impl.StorageServiceImpl;
import com.brararex.app.biz.service.impl.UserServiceImpl;
import com.brararex.app.biz.service.impl.VideoServiceImpl;
import com.brararex.app.biz.service.impl.VipServiceImpl;

/**
 * 服务工厂，按需创建并缓存各服务实例
 */
public class ServiceFactory {

    /**
     * Cached instances, one per service; each stays null until its getter first runs, and nothing
     * in this class ever resets it.
     */
    private static ShareService shareService;
    private static UserService userService;
    private static VideoService videoService;
    private static MaterialService materialService;
    private static AppService appService;
    private static VipService vipService;
    private static OrderService orderService;
    private static SchoolService schoolService;
    private static StorageService storageService;


    /**
     * First call creates an AppServiceImpl, which fetches the app DAO right away; later calls
     * return the stored object.
     */
    public static AppService getAppService() {
        if (appService != null) {
            return appService;
        }
        appService = new AppServiceImpl();
        return appService;
    }


    public static ShareService getShareService() {
        if (shareService != null) {
            return shareService;
        }
        shareService = new ShareServiceImpl();
        return shareService;
    }

    /**
     * Callers must use this exact method name to reach the shared VideoService; the instance is
     * built on first use and reused afterwards.
     */
    public static VideoService getVideoServce() {
        if (videoService != null) {
            return videoService;
        }
        videoService = new VideoServiceImpl();
        return videoService;
    }

    public static MaterialService getMaterialService() {
        if (materialService != null) {
            return materialService;
        }
        materialService = new MaterialServiceImpl();
        return materialService;
    }


    /**
     * The first call also builds the user service's DAOs, which include the school DAO as well as
     * the user DAO, because token login can need both.
     */
    public static UserService getUserService() {
        if (userService != null) {
            return userService;
        }
        userService = new UserServiceImpl();
        return userService;
    }

    public static VipService getVipService() {
        if (vipService != null) {
            return vipService;
        }
        vipService = new VipServiceImpl();
        return vipService;
    }

    public static OrderService getOrderService() {
        if (orderService != null) {
            return orderService;
        }
        orderService = new OrderServiceImpl();
        return orderService;
    }

    /**
     * The school service built here and the user service both take the school DAO from DAOFactory,
     * so they reach the same backing calls by separate routes.
     */
    public static SchoolService getSchoolService() {
        if (schoolService != null) {
            return schoolService;
        }
        schoolService = new SchoolServiceImpl();
        return schoolService;
    }

    /**
     * Same lazy pattern: a StorageServiceImpl is created once, and its storage DAO is fetched at
     * that moment.
     */
    public static StorageService getStorageService() {
        if (storageService != null) {
            return storageService;
        }
        storageService = new StorageServiceImpl();
        return storageService;
    }

}
