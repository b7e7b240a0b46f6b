package com.elnoren;

import com.elnoren.core.DroidApplication;

/**
 * Application base of the reader library; the shared client, pools and exit() come from
 * DroidApplication.
 */
public class ReaderApplication extends DroidApplication {
}
