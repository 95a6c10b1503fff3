/*
 * Stand-in for the StartApp ad SDK's splash settings: only the members the app calls.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {

	public enum Theme { SKY }

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

}
