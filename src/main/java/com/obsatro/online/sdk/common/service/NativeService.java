/*
 * Wraps a native service behind an RxJava Single. Each subscription constructs its own native
 * handle from the server, API version and key, and initializes analytics on it. It then prepares
 * the query if it is a JniDataModel and runs requestSync. The result becomes either a success or a
 * ServiceException. The handle is destroyed when that subscription's work ends, so handles are not
 * shared between subscriptions. Subclasses supply the native calls, and the base cancel, which
 * query invokes before each new request, does nothing.
 */
package com.obsatro.online.sdk.common.service;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.jni.JniDataModel;
import com.obsatro.online.sdk.common.jni.NativeObject;

import io.reactivex.Single;

import lombok.Getter;

/**
 * NativeService class is responsible for managing c++ native service
 * and his lifecycle.
 */
public abstract class NativeService<ResponseType extends ServiceResponse, QueryType extends NativeObject>
        implements Service<ResponseType, QueryType> {

    @Getter
    protected final String server;
    @Getter
    protected final String apiKey;
    @Getter
    protected final String apiVersion;
    @Getter
    protected final String sdkVersion;
    @Getter
    protected final String applicationClientId;
    @Getter
    protected final String applicationClientVersion;

    public NativeService(String server, String apiVersion, String apiKey, String sdkVersion,
                         String applicationClientId, String applicationClientVersion) {
        this.server = server;
        this.apiKey = apiKey;
        this.apiVersion = apiVersion;
        this.sdkVersion = sdkVersion;
        this.applicationClientId = applicationClientId;
        this.applicationClientVersion = applicationClientVersion;
    }

    /**
     * The returned handle is passed to initializeAnalytics, requestSync and destruct, and query
     * releases every handle it constructs.
     */
    protected abstract long construct(String server, String apiVersion, String apiKey);

    protected abstract void cancel(long nativeHandle);

    protected abstract void destruct(long nativeHandle);

    protected abstract void initializeAnalytics(long nativeHandle, String sdkVersion,
                                                String applicationClientId,
                                                String applicationClientVersion);

    @NonNull
    protected abstract <ResponseType> ResponseType requestSync(long nativeHandle, long nativeHandleQuery);

    void dispose(long nativeHandle) {
        destruct(nativeHandle);
    }

    @Override
    public void cancel() {
    }

    @Override
    public Single<ResponseType> query(final QueryType queryObject) {
        // Runs when query is called, not at subscription. Single.create defers all native work
        // until something subscribes.
        cancel();

        return Single.create(emitter -> {
            if (emitter.isDisposed()) {
                return;
            }

            // The native handle is created on subscription, and each subscription gets its own
            // handle.
            final long nativeHandle = construct(server, apiVersion, apiKey);
            // The try starts after construct, so destruct runs only for a handle that was created.
            // It still runs if analytics, preparation or the request throws.
            try {
                initializeAnalytics(nativeHandle, sdkVersion, applicationClientId,
                        applicationClientVersion);

                if (queryObject instanceof JniDataModel) {
                    ((JniDataModel) queryObject).prepare();
                }

                final ResponseType responseObject = requestSync(nativeHandle, queryObject.getNativeHandle());

                if (!emitter.isDisposed()) {
                    // A null response becomes a ServiceException with the message "Invalid service
                    // response" and no status. A response reporting an error passes on its own
                    // message and status.
                    if (responseObject != null && !((ServiceResponse) responseObject).hasError()) {
                        emitter.onSuccess(responseObject);
                    } else {
                        String errorMessage = responseObject != null ? ((ServiceResponse) responseObject).getErrorMessage() : "Invalid service response";
                        ResponseStatus responseStatus = responseObject != null ? ((ServiceResponse) responseObject).getResponseStatus() : null;
                        emitter.onError(new ServiceException(errorMessage, responseStatus));
                    }
                }
                // Runs after emission even if the subscriber has disposed, but is skipped if an
                // earlier step throws.
                if (queryObject.isAutoDisposable()) {
                    queryObject.dispose();
                }
            } finally {
                destruct(nativeHandle);
            }
        });
    }
}
