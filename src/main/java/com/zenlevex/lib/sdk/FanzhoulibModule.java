/*
 * Guice module that binds the HDDINFO and uniqueId constants, the shared preferences name, the
 * shelf and book DAO interfaces to SqliteShelfDao, and the cloudSearchHistory list.
 */
package com.zenlevex.lib.sdk;

import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.dao.SqliteShelfDao;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.SharedPreferencesName;

public class FanzhoulibModule extends AbstractModule {

    @Override
    protected void configure() {
        // The statics are read when configure runs, so BaseRoboApplication.onCreate must already
        // have set them.
        this.bindConstant().annotatedWith(Names.named("HDDINFO")).to(BaseRoboApplication.HDD_INFO);
        this.bindConstant().annotatedWith(SharedPreferencesName.class).to("zenlevex");
        this.bindConstant().annotatedWith(Names.named("uniqueId")).to(BaseRoboApplication.UNIQUE_ID);
        this.bind(ShelfDao.class).to(SqliteShelfDao.class);
        this.bind(BookDao.class).to(SqliteShelfDao.class);
        // toInstance binds one list object, so every injection of cloudSearchHistory shares the
        // same mutable list.
        this.bind(List.class).annotatedWith(Names.named("cloudSearchHistory")).toInstance(new ArrayList<String>());
    }

}
