package com.ly.child;

import android.app.Activity;

/**
 * Base for a store/market agent, which may bring its own account and pay agents. The exit
 * interface answers through MarketManager.onConfirmExitGame / onCancelExitGame.
 */
public abstract class BaseMarketAgent extends BaseAgent {

    public abstract BaseAccountAgent getMarketAccount();

    public abstract BasePayAgent getMarketPay();

    public abstract boolean hasExitAppInterface();

    /**
     * The answer comes later through MarketManager.onConfirmExitGame or onCancelExitGame, not as a
     * return value.
     */
    public abstract void openExitInterface(Activity activity);

    public abstract boolean checkJumpToAppStore();

    public abstract boolean checkJumpToGameCenter();

    /**
     * Pair with checkJumpToAppStore, which says whether this agent offers the jump at all.
     */
    public abstract boolean jumpToAppStore(Activity activity, String packageName, boolean autoDownload);

    public abstract boolean jumpToGameCenter(Activity activity, String packageName, boolean autoDownload);
}
