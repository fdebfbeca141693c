/*
 * Forwards every analytics call, covering sign-in and sign-off, player level, payments, purchases,
 * item use, bonuses, level progress and custom events, to the AnalyticsManager singleton with the
 * same arguments in the same order. It keeps no state of its own. getInstance is looked up on each
 * call, so whichever instance AnalyticsManager returns at that moment receives the event.
 * POFactory creates the instance exposed as IAnalyticsApi.
 */
package com.ly.core.bridge;

import android.content.Context;

import com.ly.core.analytics.AnalyticsManager;

import java.util.HashMap;

public class AnalyticsApiImpl implements IAnalyticsApi{
	@Override
	public void profileSignIn(Context context,String userID) {
		AnalyticsManager.getInstance().profileSignIn(context, userID);
	}
	
	@Override
	public void profileSignIn(Context context, String provider, String userID) {
		AnalyticsManager.getInstance().profileSignIn(context, provider, userID);
	}
	
	@Override
	public void profileSignOff(Context context) {
		AnalyticsManager.getInstance().profileSignOff(context);
	}
	
	@Override
	public void setPlayerLevel(Context context,int level) {
		AnalyticsManager.getInstance().setPlayerLevel(context,level);
	}
	
	/**
	 * First of two pay overloads: cash with a coin amount and a source string; the next one adds
	 * item, amount and price.
	 */
	@Override
	public void pay(Context context,int cash, double coin, String source) {
		AnalyticsManager.getInstance().pay(context,cash,coin,source);
	}

	@Override
	public void pay(Context context,int cash, String item, int amount, double price, String source) {
		AnalyticsManager.getInstance().pay(context,cash,item,amount,price,source);
	}

	@Override
	public void buy(Context context,String item, int amount, double price) {
		AnalyticsManager.getInstance().buy(context,item,amount,price);
	}

	@Override
	public void use(Context context,String item, int amount, double price) {
		AnalyticsManager.getInstance().use(context,item,amount,price);
	}

	/**
	 * The bonus source is an int here, unlike the string source of the pay methods, and is passed
	 * on unchanged.
	 */
	@Override
	public void bonus(Context context,double coin, int source) {
		AnalyticsManager.getInstance().bonus(context,coin,source);
	}

	@Override
	public void bonus(Context context,String item, int amount, double price, int source) {
		AnalyticsManager.getInstance().bonus(context,item,amount,price,source);
	}

	@Override
	public void startLevel(Context context,String level) {
		AnalyticsManager.getInstance().startLevel(context,level);
	}

	@Override
	public void finishLevel(Context context,String level, String score) {
		AnalyticsManager.getInstance().finishLevel(context,level,score);
	}

	@Override
	public void failLevel(Context context,String level, String score) {
		AnalyticsManager.getInstance().failLevel(context,level,score);
	}

	@Override
	public void event(Context context, String eventId) {
		AnalyticsManager.getInstance().event(context,eventId);
	}

	@Override
	public void event(Context context, String eventId, String eventLabel) {
		AnalyticsManager.getInstance().event(context,eventId,eventLabel);
	}

	/**
	 * The attributes map is handed over as the same reference, not copied here.
	 */
	@Override
	public void event(Context context, String eventId, HashMap<String, String> attributes) {
		AnalyticsManager.getInstance().event(context,eventId,attributes);
	}

	@Override
	public void event(Context context, String eventId, HashMap<String, String> attributes, int counter) {
		AnalyticsManager.getInstance().event(context,eventId,attributes,counter);
	}

}
