/*
 * Declares the storage screen's view callbacks for fresh user info and the WeChat bind result, and
 * its presenter requests for loading user info and binding a third-party account with an option
 * map.
 */
package com.brararex.app.module.storagespace;

import com.brararex.app.bean.UserBean;

import java.util.Map;

public class StoragePayContract {
	public interface IBaseView extends com.brararex.app.http.base.IBaseView {
		void setUserInfo(UserBean userBean);

		void bindSuccess(String authId);

		void bindError(String message);
	}

	public interface IBasePresenter extends com.brararex.app.http.base.IBasePresenter {
		void getUserInfo();

		void bindThirdParty(String type, Map<String, String> options);
	}
}
