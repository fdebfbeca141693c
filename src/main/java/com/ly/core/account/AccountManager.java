/*
 * Singleton that maps a login-type string to an account agent and runs a login through it. The
 * stored listener gets exactly one result, success or failure, on the UI thread.
 */
package com.ly.core.account;

import android.app.Activity;

import com.ly.child.BaseAccountAgent;
import com.ly.child.BaseAgent;
import com.ly.child.account.LoginInfo;
import com.ly.core.base.BaseManager;
import com.ly.core.market.MarketManager;
import com.ly.core.utils.ThreadUtil;

public class AccountManager extends BaseManager {
	private static AccountManager mInstance = null;
	
	public static AccountManager getInstance() {
		if (null == mInstance) {
			mInstance = new AccountManager();
			mInstance.init();
		}
		return mInstance;
	}
	
	@Override
	public void init() {
		super.init();
	}
	
	@Override
	protected String getPluginsPackagePath() {
		return "account";
	}

	@Override
	protected Class getPluginBaseClass() {
		return BaseAccountAgent.class;
	}
	
	/**
	 * Exactly "platform" returns the market agent as is, even when it is null. For "platform_abc",
	 * the suffix "abc" must equal the market agent's platform exactly, case included. Otherwise
	 * the search falls through and compares the whole string "platform_abc", ignoring case, with
	 * each agent in mAgentList. Null means nothing matched.
	 */
	public BaseAccountAgent getAccountAgent(String accountPlatform) {
		if (accountPlatform.equals("platform")) {
			return MarketManager.getInstance().getMarketAccountAgent();
		}
		else if (accountPlatform.startsWith("platform_")) {
			String accountPlatformName = accountPlatform.substring("platform_".length());
			BaseAccountAgent accountAgent = MarketManager.getInstance().getMarketAccountAgent();
			if (accountAgent.getAccountPlatform().equals(accountPlatformName)) {
				return accountAgent;
			}
		}
		
		for(BaseAgent agent: mAgentList) {
			BaseAccountAgent accountAgent = (BaseAccountAgent)agent;
			if (accountAgent.getAccountPlatform().equalsIgnoreCase(accountPlatform)) {
				return accountAgent;
			}
		}
		
		return null;
	}
	
	public boolean isSupportLogin(String loginType) {
		BaseAccountAgent accountAgent = getAccountAgent(loginType);
		return (accountAgent != null);
	}
	
	public void login(Activity activity, String loginType, LoginFinishListener loginFinishListener) {
		// The listener is stored before the lookup so that the unsupported-type failure below
		// reaches it. A second login before a result replaces the pending listener.
		mLoginFinishListener = loginFinishListener;
		BaseAccountAgent accountAgent = getAccountAgent(loginType);
		if(null == accountAgent) {
			onLoginFail("登录失败，暂不支持此登录方式");
			return;
		}
		accountAgent.login(activity);
	}
	
	private LoginFinishListener mLoginFinishListener = null;
	public final void onLoginSuccess(final LoginInfo loginInfo) {
		if( mLoginFinishListener != null && loginInfo != null) {
			// The listener is taken and cleared before posting, so only the first result of a
			// login is delivered and later ones are dropped. A null loginInfo is ignored and
			// leaves the listener waiting.
			final LoginFinishListener loginFinishListener = mLoginFinishListener;
			mLoginFinishListener = null;
			ThreadUtil.runOnUiThread(new Runnable() {
				public void run() {
					loginFinishListener.onLoginSuccess(loginInfo);
				}
			});
		}
	}
	
	public final void onLoginFail() {
		onLoginFail("登录失败");
	}
	public final void onLoginFail(final String reason) {
		if (mLoginFinishListener != null) {
			final LoginFinishListener loginFinishListener = mLoginFinishListener;
			mLoginFinishListener = null;
			ThreadUtil.runOnUiThread(new Runnable() {
				public void run() {
					loginFinishListener.onLoginFail(reason);
				}
			});
		}
	}
	
}
