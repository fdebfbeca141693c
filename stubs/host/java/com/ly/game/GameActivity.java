// Stand-in for the game's Android shell: its launcher Activity, forwarding every lifecycle
// callback through POFactory's activity loader and starting the SDK in onCreate, as a game does.
package com.ly.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ly.core.bridge.IActivityLoader;
import com.ly.core.bridge.POFactory;

/**
 * Each callback runs the platform's super method first and then hands this activity to the loader,
 * which is fetched afresh from POFactory on every call; onBackPressed is the one exception,
 * calling the loader before super. onCreate sets the content view and starts the loader before it
 * calls the SDK's init.
 */
public class GameActivity extends Activity {

    private IActivityLoader loader() {
        return POFactory.getInstance().getActivityLoader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game's own view; the engine would draw into it.
        setContentView(new FrameLayout(this));
        loader().onCreate(this);
        POFactory.getInstance().getSdkApi().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loader().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        loader().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loader().onDestroy(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loader().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loader().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        loader().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loader().onNewIntent(this, intent);
    }

    @Override
    public void onBackPressed() {
        loader().onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loader().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loader().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loader().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        loader().onSaveInstanceState(this, outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        loader().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loader().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
