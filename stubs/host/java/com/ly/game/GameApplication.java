// Stand-in for the game's Android shell: its Application, forwarding its lifecycle to the SDK
// through POFactory's application loader, as a game built on the SDK does.
package com.ly.game;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ly.core.bridge.POFactory;

public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        POFactory.getInstance().getApplicationLoader().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        POFactory.getInstance().setResource(getResources(), getPackageName());
        POFactory.getInstance().getApplicationLoader().onCreate(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        POFactory.getInstance().getApplicationLoader().onTrimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        POFactory.getInstance().getApplicationLoader().onLowMemory(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        POFactory.getInstance().getApplicationLoader().onConfigurationChanged(this, newConfig);
    }
}
