package com.elnoren;

import com.elnoren.core.DroidApplication;

/**
 * Application of the reader library; its state (activities, services, shared client and pool)
 * lives in DroidApplication.
 */
public class ReaderApplication extends DroidApplication {
}
