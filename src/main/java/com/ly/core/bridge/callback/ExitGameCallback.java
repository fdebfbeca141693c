/*
 * Receives the exit decision that SdkApiImpl.openExitGame relays from SdkManager.
 */
package com.ly.core.bridge.callback;

public interface ExitGameCallback {
	
	public void onExitGame(boolean confirmExit);
}
