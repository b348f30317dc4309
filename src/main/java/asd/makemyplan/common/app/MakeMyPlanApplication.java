package asd.makemyplan.common.app;

import android.app.Application;

import com.parse.Parse;

import asd.makemyplan.R;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.common.utils.WebCrawler;

/**
 * Connects the app to its Parse Server, whose address and keys are settings (res/values/parse.xml), and
 * hands WebCrawler the addresses of the web pages it reads and Utils those of the picture services (settings
 * too, res/values/strings_screens.xml).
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
        WebCrawler.BASE_URL_BING = getString(R.string.web_search_service_url);
        WebCrawler.BASE_URL_WIKIPEDIA = getString(R.string.encyclopedia_service_url);
        Utils.STORAGE_BASE_URL = getString(R.string.storage_service_url);
        Utils.STOCK_PHOTO_BASE_URL = getString(R.string.stock_photo_service_url);
        Utils.FREE_PHOTO_BASE_URL = getString(R.string.free_photo_service_url);
        Utils.PHOTO_CDN_BASE_URL = getString(R.string.photo_cdn_service_url);
        Utils.KEYWORD_PHOTO_BASE_URL = getString(R.string.keyword_photo_service_url);
    }
}
