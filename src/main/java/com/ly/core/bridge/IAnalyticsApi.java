/*
 * Declares the analytics reporting calls: user sign-in and sign-off, player level, payments,
 * purchases and item use, bonuses, level start, finish and fail, and custom events with an
 * optional label, attribute map and counter.
 */
package com.ly.core.bridge;

import android.content.Context;

import java.util.HashMap;

public interface IAnalyticsApi {

   public void profileSignIn(Context context,String userID);
   public void profileSignIn(Context context, String provider, String userID);
   public void profileSignOff(Context context);
   public void setPlayerLevel(Context context,int level);
   /**
    * pay and bonus each have one overload for a plain amount and one for an item with amount and
    * price; the source is a String for pay and an int for bonus.
    */
   public void pay(Context context,int cash, double coin, String source);
   public void pay(Context context,int cash, String item, int amount, double price, String source);
   public void buy(Context context,String item, int amount, double price);
   public void use(Context context,String item, int amount, double price);
   public void bonus(Context context,double coin, int source);
   public void bonus(Context context,String item, int amount, double price, int source);
   public void startLevel(Context context,String level);
   public void finishLevel(Context context,String level, String score);
   public void failLevel(Context context,String level, String score);
   public void event(Context context, String eventId);
   public void event(Context context, String eventId, String eventLabel);
   public void event(Context context, String eventId, HashMap<String, String> attributes);
   /**
    * counter is an int sent along with the attributes; AnalyticsApiImpl forwards it unchanged.
    */
   public void event(Context context, String eventId, HashMap<String, String> attributes, int counter);

}
