package com.obsatro.online.sdk.map.copyrights;

import android.content.Context;

import com.obsatro.online.sdk.common.util.ResourceUtils;
import com.obsatro.online.sdk.utils.config.loader.ConfigFileLoader;

import io.reactivex.Single;

import timber.log.Timber;

class CopyrightsServices {

    private NativeCopyrightsCaptionService captionService;

    private NativeCopyrightsService copyrightsService;

    CopyrightsServices(final Context context, final String copyrightsApiKey) {
        // User agent and app version come from the host app and are shared by both services.
        String userAgent = ResourceUtils.getApplicationUserAgent(context);
        String appVersion = ResourceUtils.getApplicationVersion(context);
        // The endpoint is read from the config loader separately for each service; the api and sdk
        // version strings are fixed.
        captionService = new NativeCopyrightsCaptionService(
                ConfigFileLoader.INSTANCE.getCopyrightsEndpoint(context),
                "1",
                copyrightsApiKey,
                "2.4.340",
                userAgent,
                appVersion);

        copyrightsService = new NativeCopyrightsService(
                ConfigFileLoader.INSTANCE.getCopyrightsEndpoint(context),
                "1",
                copyrightsApiKey,
                "2.4.340",
                userAgent,
                appVersion);
    }

    public Single<CaptionResponse> queryCaption(CaptionQuery query) {
        Timber.v("caption(query = " + query + ")");
        return captionService.query(query);
    }

    public Single<CopyrightsResponse> queryCopyrights(CopyrightsQuery query) {
        Timber.v("copyrights(query = " + query + ")");
        return copyrightsService.query(query);
    }

}
