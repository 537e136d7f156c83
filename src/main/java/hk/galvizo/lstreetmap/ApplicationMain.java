/*
 * Application object that sets up the Firebase SDK at process start and hands out one lazily built
 * analytics tracker.
 */
package hk.galvizo.lstreetmap;

import android.app.Application;

import com.firebase.client.Firebase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class ApplicationMain extends Application {
    private MapHelper mapHelper = new MapHelper(this);

    private Tracker tracker;
    /**
     * Synchronized so that concurrent first calls build only one tracker from the global_tracker
     * configuration.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //Initialize Firebase SDK
        Firebase.setAndroidContext(this);
    }

}
