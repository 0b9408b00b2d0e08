/*
 * Sets up Firebase and the Facebook SDK once, when the application process starts: it turns on
 * automatic app-event logging and advertiser ID collection, then fully initializes the SDK and
 * activates app-event logging.
 */
package kr.co.tk.game.bingo75.google;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;

public class MyApp extends Application{


    public void onCreate(){
        super.onCreate();
        FirebaseApp.initializeApp(this);

        // 페북 로그를 사용하도록 한다.
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);


        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(this);

    }

    public void onTrimMemory(int level){
        super.onTrimMemory(level);

    }

}
