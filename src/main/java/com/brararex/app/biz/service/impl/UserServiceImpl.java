/*
 * Implements user operations on the user DAO, with the school DAO added for token login. Most
 * methods forward directly; the login calls choose the login type, token or weixinweb, and build
 * the parameter map. In the school version, token login also fetches the bound school user and
 * stores its token. Nickname and avatar updates reduce the JSON reply to one string, empty when
 * the field is missing.
 */
package com.brararex.app.biz.service.impl;

import android.text.TextUtils;

import com.weldemex.lib.common.Const;
import com.google.gson.JsonObject;
import com.brararex.app.bean.BindResultBean;
import com.brararex.app.bean.UserBean;
import com.brararex.app.bean.UserResultBean;
import com.brararex.app.biz.dao.SchoolDAO;
import com.brararex.app.biz.dao.UserDAO;
import com.brararex.app.biz.dao.factory.DAOFactory;
import com.brararex.app.biz.service.UserService;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.UserUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserServiceImpl implements UserService {

    private UserDAO userDAO;
    private SchoolDAO schoolDAO;

    public UserServiceImpl() {
        userDAO = DAOFactory.getUserDAO();
        schoolDAO = DAOFactory.getSchoolDAO();
    }

    @Override
    public Observable<UserResultBean> loginWithToken(String token) {

        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        // In the school version the login and bind-info requests run together, and zip emits only
        // once both have emitted. The bind token, URL and current user id are read here, when the
        // stream is built, not after login completes.
        if (UserUtils.isSchoolVersion()) {
            // A failed bind lookup becomes an empty BindResultBean so it cannot fail the login,
            // but a failed login still fails the whole stream.
            return Observable.zip(userDAO.login("token", params), schoolDAO.getBindUserInfo(
                    ApiTokenUtils.getBindToken(),
                    getUrl(),
                    ApiTokenUtils.getUserInfo().getId()).onErrorReturn(e -> new BindResultBean()), (userResultBean, bindResultBean) -> {
                // The bind token and user are saved only when the reply carries a non-empty token;
                // the login result is emitted either way.
                if (!TextUtils.isEmpty(bindResultBean.getToken())) {
                    ApiTokenUtils.saveBindTokenAndUser(bindResultBean.getToken(), bindResultBean.getUser());
                }
                return userResultBean;
            });

        }
        return userDAO.login("token", params);
    }

    @Override
    public Observable<UserResultBean> loginWithWX(String accessToken, String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("openid", openId);
        return userDAO.login("weixinweb", params);
    }

    @Override
    public Observable<UserResultBean> loginBindWithWX(Map<String, String> params) {
        return userDAO.register("weixinweb", params);
    }

    @Override
    public Observable<JsonObject> bindThirdParty(String type, Map<String, String> params) {
        return userDAO.bindThirdParty(type, params);
    }

    @Override
    public Observable<JsonObject> sendSms(String mobile, String sendingWay) {

        return userDAO.sendSms(mobile, sendingWay);
    }

    /**
     * Adds a slash between the bind school URL and the bind-token path only when the URL does not
     * already end with one, so a base ending in a slash is joined directly.
     */
    private String getUrl() {
        String schoolUrl = ApiTokenUtils.getBindSchoolUrl();
        String seperator = schoolUrl.endsWith("/") ? "" : "/";
        String url = schoolUrl + seperator + Const.API_BIND_SCHOOL_TOKEN;
        return url;
    }

    @Override
    public Observable<UserBean> getUserInfo() {
        return userDAO.getUserInfo();
    }

    @Override
    public Observable<String> updateUserInfo(Map<String, String> params) {

        // The user id comes from the stored user info; the reply's nickname is emitted, or an
        // empty string when the reply has none.
        return userDAO.updateUserInfo(ApiTokenUtils.getUserInfo().getId(), params)
                .flatMap(object -> {
                    if (object.get("nickname") != null) {
                        return Observable.just(object.get("nickname").getAsString());
                    }
                    return Observable.just("");
                });
    }

    @Override
    public Observable<String> updateUserAvater(String avatar) {

        // Wraps the file at the given path as a multipart part named file, sent under the file's
        // own name.
        File file = new File(avatar);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        return userDAO.updateUserAvater(body).flatMap(object -> {
            if (object.get("avatar_url") != null) {
                return Observable.just(object.get("avatar_url").getAsString());
            }
            return Observable.just("");
        });
    }

    @Override
    public Observable<JsonObject> updateUserMobile(Map<String, String> params) {
        return userDAO.updateUserMobile(params);
    }

    @Override
    public Observable<JsonObject> cancelAccount(String mobile, String password) {
        return userDAO.cancelAccount(mobile, password);
    }
}
