/*
 * Creates the Database lazily on the first getDatabase call and then returns that same instance to
 * every later caller for as long as the process lives.
 */
package biz.cyrivia.gasapp.application;

import android.app.Application;

import biz.cyrivia.gasapp.data.Database;

/**
 * The app's Application: holds the one Database that MainActivity and LocationUtil share.
 */
public class GasAppApplication extends Application {

    private Database database;

    public Database getDatabase() {
        if (database == null) {
            database = new Database(this);
        }
        return database;
    }
}
