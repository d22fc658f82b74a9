/*
 * Pairs the presenter's three profile requests (nickname, avatar, third-party binding) with the
 * view callbacks that report each success or error.
 */
package com.brararex.app.module.mineinfo;

import com.brararex.app.http.base.IPresenter;
import com.brararex.app.http.base.IView;

import java.util.Map;

public class MineInfoContract {

  public interface IMineInfoPresenter extends IPresenter {

    void updateUserInfo(Map<String, String> map);

    void updateUserAvater(String path);

    void bindThirdParty(String type, Map<String, String> map);
  }

  public interface IMineInfoView extends IView {

    void setUserInfo(String nikename);

    void updateUserAvaterSuccess(String url);

    void updateError(String message);

    void bindSuccess(String authid);

    void bindError(String message);
  }
}
