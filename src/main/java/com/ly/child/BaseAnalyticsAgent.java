/*
 * Defines the analytics calls a BaseAgent subclass must implement: debug mode, the OpenGL ES
 * context, level start, finish and failure, player level, profile sign-in and sign-off, payments,
 * bonuses, item use and purchase, and custom events. No logic lives here; every method is
 * abstract, so each analytics backend supplies its own behaviour.
 */
package com.ly.child;

import android.content.Context;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseAnalyticsAgent extends BaseAgent {

    public abstract void setDebugMode(boolean debug);

    /**
     * Receives the GL10 handle from the javax.microedition.khronos OpenGL ES API.
     */
    public abstract void setOpenGLContext(GL10 gl);

    public abstract void startLevel(Context context, String level);

    public abstract void finishLevel(Context context, String level, String result);

    public abstract void failLevel(Context context, String level, String reason);

    public abstract void setPlayerLevel(Context context, int level);

    public abstract void profileSignIn(Context context, String provider);

    public abstract void profileSignIn(Context context, String provider, String id);

    public abstract void profileSignOff(Context context);

    /**
     * The longer pay overload adds an order type and an order number to the amount, price and
     * currency carried by the shorter one.
     */
    public abstract void pay(Context context, int orderType, String orderNum, int amount, double price, String currencyType);

    public abstract void pay(Context context, int amount, double price, String currencyType);

    public abstract void bonus(Context context, String item, int amount, double price, int orderType);

    public abstract void bonus(Context context, double price, int orderType);

    public abstract void use(Context context, String item, int amount, double price);

    public abstract void buy(Context context, String item, int amount, double price);

    public abstract void event(Context context, String id);

    public abstract void event(Context context, String id, String label);

    /**
     * Custom events come in four forms: an id alone, an id with a label, an id with a string map,
     * and a map plus an int passed as ms.
     */
    public abstract void event(Context context, String id, Map<String, String> map);

    public abstract void event(Context context, String id, Map<String, String> map, int ms);

}
