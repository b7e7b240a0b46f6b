package com.elnoren;

import com.elnoren.core.DroidApplication;

/**
 * Application base of the reader library; the shared client, pools and exit() come from
 * DroidApplication.
 * Application of the reader library; its state (activities, services, shared client and pool)
 * lives in DroidApplication.
 */
public class ReaderApplication extends DroidApplication {
}
