/*
 * Sets the package name and home folder on ConstantModule and calls init before
 * BaseRoboApplication.onCreate, so those values exist when the base setup runs.
 */
package com.zenlevex.lib.sdk;

import com.elnoren.util.ConstantModule;

/** The library's application, set up the way the program's application class does it. */
public class TestReaderApplication extends BaseRoboApplication {
	@Override
	public void onCreate() {
		ConstantModule.packageName = getPackageName();
		ConstantModule.homeFolder = getFilesDir();
		init();
		super.onCreate();
	}
}
