/*
 * Pairs the start presenter's token-login request with the two view callbacks it reports to: the
 * server's user result on success, or an error.
 */
package com.brararex.app.module.start;

import com.brararex.app.bean.UserResultBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

public class StartContract {
	public interface IStartPresenter extends IBasePresenter {
		void loginWithToken();
	}

	public interface IStartView extends IBaseView {
		void loginWithToken(UserResultBean userResultBean);

		void loginWithTokenError();
	}
}
