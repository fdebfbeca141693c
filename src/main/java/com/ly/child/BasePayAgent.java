package com.ly.child;

import android.app.Activity;

import com.ly.child.pay.PayRequest;

/**
 * Base for a pay agent. Results go back through PayManager.onPayFinish, and pending orders
 * through PayManager.onCheckWaitHandleOrderFinish.
 */
public abstract class BasePayAgent extends BaseAgent {

    public abstract String getPayType();

    /**
     * The outcome comes later through PayManager.onPayFinish; this method returns nothing.
     */
    public abstract void pay(Activity activity, PayRequest payRequest);

    /**
     * Tops up an order found by the last pending-order check; false means refused.
     */
    public abstract boolean payOrderNum(Activity activity, PayRequest payRequest);

    /**
     * True means the agent will report later through PayManager.onCheckWaitHandleOrderFinish.
     */
    public abstract boolean checkWaitHandleOrder(Activity activity);
}
