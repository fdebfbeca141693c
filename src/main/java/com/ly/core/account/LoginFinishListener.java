package com.ly.core.account;

import com.ly.child.account.LoginInfo;

/**
 * Told once how a login through AccountManager ended.
 */
public interface LoginFinishListener {
    void onLoginSuccess(LoginInfo loginInfo);

    void onLoginFail(String reason);
}
