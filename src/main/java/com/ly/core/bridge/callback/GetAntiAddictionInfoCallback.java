/*
 * Receives either a real name and age, or an int failure flag.
 */
package com.ly.core.bridge.callback;

public interface GetAntiAddictionInfoCallback {

    public void onSuccess(String realname, int age);

    public void onFailure(int flag);
}
