// Stand-in for an app-store plug-in agent (a store SDK with its own sign-in, billing, exit dialog
// and store pages): its service connects shortly after init; its sign-in and billing work like the
// plain stand-ins; its exit dialog answers with the player's choice; its jumps open the store's
// pages with ACTION_VIEW once connected.
package com.ly.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ly.account.StubAccountAgent;
import com.ly.child.BaseAccountAgent;
import com.ly.child.BaseMarketAgent;
import com.ly.child.BasePayAgent;
import com.ly.core.market.MarketManager;
import com.ly.pay.StubPayAgent;

public class StubMarketAgent extends BaseMarketAgent {
    private static final String NAME = "StubStore";

    /** Whether the store offers its exit dialog; a caller turns it off to try the SDK's own ways. */
    public static boolean exitInterface = true;

    private static StubMarketAgent sInstance;

    private final StubAccountAgent mAccount = new StubAccountAgent(NAME);
    private final StubPayAgent mPay = new StubPayAgent(NAME);

    public static StubMarketAgent getInstance() {
        if (sInstance == null) {
            sInstance = new StubMarketAgent();
        }
        return sInstance;
    }

    @Override
    public String getAgentName() {
        return NAME;
    }

    @Override
    protected void onInit(Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(this::onInitSuccess, 200);
    }

    @Override
    public BaseAccountAgent getMarketAccount() {
        return mAccount;
    }

    @Override
    public BasePayAgent getMarketPay() {
        return mPay;
    }

    @Override
    public boolean hasExitAppInterface() {
        return exitInterface;
    }

    @Override
    public void openExitInterface(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("Leave the game?")
                .setPositiveButton("Leave", (dialog, which) -> MarketManager.getInstance().onConfirmExitGame())
                .setNegativeButton("Stay", (dialog, which) -> MarketManager.getInstance().onCancelExitGame())
                .setCancelable(false).show();
    }

    @Override
    public boolean checkJumpToAppStore() {
        return getInitStatus() == 2;
    }

    @Override
    public boolean checkJumpToGameCenter() {
        return getInitStatus() == 2;
    }

    @Override
    public boolean jumpToAppStore(Activity activity, String packageName, boolean autoDownload) {
        return open(activity, "market://details?id=" + packageName + "&autoDownload=" + autoDownload);
    }

    @Override
    public boolean jumpToGameCenter(Activity activity, String packageName, boolean autoDownload) {
        return open(activity, "market://gamecenter?id=" + packageName + "&autoDownload=" + autoDownload);
    }

    private boolean open(Activity activity, String page) {
        if (getInitStatus() != 2) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        return true;
    }
}
