package com.ly.core.bridge;

import android.content.Context;

import com.ly.core.analytics.AnalyticsManager;

import java.util.HashMap;

/**
 * Stateless pass-through to the AnalyticsManager singleton; each call fetches the instance again,
 * so nothing is cached here.
 */
public class AnalyticsApiImpl implements IAnalyticsApi{
	@Override
	public void profileSignIn(Context mContext,String userID) {
		AnalyticsManager.getInstance().profileSignIn(mContext, userID);
	}
	
	@Override
	public void profileSignIn(Context mContext, String provider, String userID) {
		AnalyticsManager.getInstance().profileSignIn(mContext, provider, userID);
	}
	
	@Override
	public void profileSignOff(Context mContext) {
		AnalyticsManager.getInstance().profileSignOff(mContext);
	}
	
	@Override
	public void setPlayerLevel(Context mContext,int level) {
		AnalyticsManager.getInstance().setPlayerLevel(mContext,level);
	}
	
	/**
	 * Two pay overloads: one records cash for coin, the other cash for a counted item at a price;
	 * both carry a source string.
	 */
	@Override
	public void pay(Context mContext,int cash, double coin, String source) {
		AnalyticsManager.getInstance().pay(mContext,cash,coin,source);
	}

	@Override
	public void pay(Context mContext,int cash, String item, int amount, double price, String source) {
		AnalyticsManager.getInstance().pay(mContext,cash,item,amount,price,source);
	}

	@Override
	public void buy(Context mContext,String item, int amount, double price) {
		AnalyticsManager.getInstance().buy(mContext,item,amount,price);
	}

	@Override
	public void use(Context mContext,String item, int amount, double price) {
		AnalyticsManager.getInstance().use(mContext,item,amount,price);
	}

	/**
	 * Unlike pay, bonus takes its source as an int.
	 */
	@Override
	public void bonus(Context mContext,double coin, int source) {
		AnalyticsManager.getInstance().bonus(mContext,coin,source);
	}

	@Override
	public void bonus(Context mContext,String item, int amount, double price, int source) {
		AnalyticsManager.getInstance().bonus(mContext,item,amount,price,source);
	}

	@Override
	public void startLevel(Context mContext,String level) {
		AnalyticsManager.getInstance().startLevel(mContext,level);
	}

	@Override
	public void finishLevel(Context mContext,String level, String score) {
		AnalyticsManager.getInstance().finishLevel(mContext,level,score);
	}

	@Override
	public void failLevel(Context mContext,String level, String score) {
		AnalyticsManager.getInstance().failLevel(mContext,level,score);
	}

	@Override
	public void event(Context mContext, String eventId) {
		AnalyticsManager.getInstance().event(mContext,eventId);
	}

	@Override
	public void event(Context mContext, String eventId, String eventLabel) {
		AnalyticsManager.getInstance().event(mContext,eventId,eventLabel);
	}

	/**
	 * Attributes are passed as the same HashMap, so changing it after the call may affect what
	 * AnalyticsManager sees if it keeps the reference.
	 */
	@Override
	public void event(Context mContext, String eventId, HashMap<String, String> attributes) {
		AnalyticsManager.getInstance().event(mContext,eventId,attributes);
	}

	@Override
	public void event(Context mContext, String eventId, HashMap<String, String> attributes, int counter) {
		AnalyticsManager.getInstance().event(mContext,eventId,attributes,counter);
	}

}
