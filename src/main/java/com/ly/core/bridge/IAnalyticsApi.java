package com.ly.core.bridge;

import android.content.Context;

import java.util.HashMap;

/**
 * Analytics calls for sign-in, payments, item flow, levels and custom events; every call takes a
 * context.
 */
public interface IAnalyticsApi {

   public void profileSignIn(Context mContext,String userID);
   public void profileSignIn(Context mContext, String provider, String userID);
   public void profileSignOff(Context mContext);
   public void setPlayerLevel(Context mContext,int level);
   public void pay(Context mContext,int cash, double coin, String source);
   public void pay(Context mContext,int cash, String item, int amount, double price, String source);
   public void buy(Context mContext,String item, int amount, double price);
   public void use(Context mContext,String item, int amount, double price);
   public void bonus(Context mContext,double coin, int source);
   public void bonus(Context mContext,String item, int amount, double price, int source);
   public void startLevel(Context mContext,String level);
   public void finishLevel(Context mContext,String level, String score);
   public void failLevel(Context mContext,String level, String score);
   public void event(Context mContext, String eventId);
   public void event(Context mContext, String eventId, String eventLabel);
   public void event(Context mContext, String eventId, HashMap<String, String> attributes);
   public void event(Context mContext, String eventId, HashMap<String, String> attributes, int counter);

}
