package asd.makemyplan.common.app;

import android.app.Application;

import com.parse.Parse;

import asd.makemyplan.R;

/**
 * Connects the app to its Parse Server, whose address and keys are settings (res/values/parse.xml).
 * The local datastore stays off: the code's setCachePolicy calls fail with it on.
 */
public class MakeMyPlanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
