/*
 * Guice module that binds BookDownloadManager so the injector can supply it.
 */
package com.elnoren.download.book;

import com.google.inject.AbstractModule;

public class BookDownloadModule extends AbstractModule {
	@Override
	protected void configure() {
		bind(BookDownloadManager.class);
	}
}
