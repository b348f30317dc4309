package com.obsatro.online.sdk.map.copyrights;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.gson.Gson;
import com.obsatro.online.sdk.common.functional.Maybe;
import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.util.Contextable;
import com.obsatro.online.sdk.map.R;
import com.obsatro.online.sdk.map.UiSettings;
import com.obsatro.online.sdk.map.rx.RxContext;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStreamReader;

import timber.log.Timber;

/**
 * Extension class that requests copyrights data from copyrights service
 * then visualize them both as caption and dialog with every source text.
 */
public class CopyrightsExtension implements Contextable, RxContext {

    /**
     * Number of decimals that showCopyrights passes to BoundingBox.roundUp before querying.
     */
    public static final int DECIMAL_PRECISION = 2;

    private UiSettings uiSettings;
    private Context context;
    private CopyrightsServices services;
    /**
     * Holds pending service subscriptions so onPause can drop them before results reach the views.
     */
    private CompositeDisposable disposables;
    private TextView textView;
    /**
     * The dialog shown last, kept so that a new one can cancel it first.
     */
    private AlertDialog dialog;

    /**
     * @param uiSettings - settings providing the copyrights view adapter
     * @param textView - view showing the copyrights caption
     * @param copyrightsApiKey - copyrights api key
     */
    public CopyrightsExtension(UiSettings uiSettings, TextView textView, String copyrightsApiKey) {
        this.uiSettings = uiSettings;
        this.textView = textView;
        this.context = textView.getContext();
        services = new CopyrightsServices(context, copyrightsApiKey);
        disposables = new CompositeDisposable();
    }

    private static Maybe<CopyrightsViewAdapter> copyrightsAdapterOf(UiSettings settings) {
        // Empty when the settings hold no adapter, which makes getDialogContext fall back.
        return Maybe.ofNullable(settings.getCopyrightsViewAdapter());
    }

    private void setCaption(CaptionResponse response) {
        textView.setText(response.getCopyrightsCaption());
    }

    private void showLoadError(Throwable e) {
        Timber.e(e, "Error when loading copyrights");
        Snackbar.make(textView, R.string.copy_rights_error_msg, Snackbar.LENGTH_SHORT).show();
    }

    @NonNull
    @SuppressLint("InflateParams")
    private View inflateDialogView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.copyrights_dialog_layout, null, false);
    }

    private static void logCaptionError(Throwable throwable) {
        // A caption failure is only logged; the text view keeps whatever text it had.
        Timber.w("can't load caption");
    }

    @NonNull
    private Context getDialogContext() {
        // Uses the adapter's context when both the settings and an adapter exist; a null settings
        // object or adapter yields the text view's context.
        return Maybe.ofNullable(uiSettings).flatMap(CopyrightsExtension::copyrightsAdapterOf)
            .map(CopyrightsViewAdapter::getContext).getOrElse(context);
    }

    private void onCopyrightsError(Throwable throwable) {
        showWholeWorldCopyrights();
    }

    private CopyrightsResponse loadDefaultCopyrights() throws IOException {
        String defaultCopyrights;
        // Reads the raw resource in full as UTF-8; try-with-resources closes the reader even if
        // reading throws.
        try (InputStreamReader reader = new InputStreamReader(
            getContext().getResources()
                .openRawResource(R.raw.default_copyrights), Charsets.UTF_8)) {
            defaultCopyrights = CharStreams.toString(reader);
        }
        return new Gson().fromJson(defaultCopyrights, CopyrightsResponse.class);
    }

    void showWholeWorldCopyrights() {
        Timber.v("showWholeWorldCopyrights()");
        // Catches everything, so errors from reading, Gson parsing or showing the dialog all end
        // in the snackbar.
        try {
            CopyrightsResponse defaultCopyrights = loadDefaultCopyrights();
            showDialog(defaultCopyrights);
        } catch (Exception e) {
            showLoadError(e);
        }
    }

    @VisibleForTesting
    void showDialog(CopyrightsResponse copyrights) {
        View dialogView = inflateDialogView();
        Timber.v("showDialog(copyrights = " + copyrights + ")");
        String html = new CopyrightsHtmlBuilder().buildHtml(copyrights);
        ((TextView) dialogView.findViewById(R.id.copyrights_dialog_textview)).setText(Html.fromHtml(html));
        // Cancels any dialog still open, so repeated calls leave a single dialog on screen.
        if (dialog != null) {
            dialog.cancel();
        }
        String okText = getContext().getString(android.R.string.ok);
        // Built with the adapter's context when available; the OK button has no listener and only
        // dismisses the dialog.
        dialog = new AlertDialog.Builder(getDialogContext())
            .setView(dialogView)
            .setPositiveButton(okText, null)
            .show();
    }

    @NonNull
    @Override
    public Context getContext() {
        return this.context;
    }

    @NonNull
    @Override
    public Scheduler getResultScheduler() {
        // Results are delivered on the Android main thread, where the views may be touched.
        return AndroidSchedulers.mainThread();
    }

    @NonNull
    @Override
    public Scheduler getWorkingScheduler() {
        return Schedulers.io();
    }

    public void onPause() {
        if (disposables != null) {
            // clear() disposes the pending requests but leaves the container usable, so later
            // calls can still add new ones.
            disposables.clear();
        }
    }

    public void onResume() {
        // Nothing to do
    }

    @SuppressLint("CheckResult")
    public void setupCopyrightsCaption() {
        Timber.v("setupCopyrightsCaption()");
        // CaptionQuery takes no area, so the requested caption does not depend on the viewport.
        Disposable copyrightsOfWorld = services.queryCaption(new CaptionQuery())
            .subscribeOn(getWorkingScheduler())
            .observeOn(getResultScheduler())
            .subscribe(this::setCaption, CopyrightsExtension::logCaptionError);
        disposables.add(copyrightsOfWorld);
    }

    @SuppressLint("CheckResult")
    public void showCopyrights(BoundingBox displayBBox) {
        Timber.v("showCopyrights(displayBBox = " + displayBBox + ")");
        // The viewport is reduced to DECIMAL_PRECISION (2) decimals via roundUp before the context
        // is built.
        BoundingBox boundingBoxRounded = displayBBox.roundUp(DECIMAL_PRECISION);
        CopyrightsContext context = new BoundingBoxContext(boundingBoxRounded);
        CopyrightsQuery query = new CopyrightsQuery(context, false);
        Disposable copyrights = services.queryCopyrights(query)
            .subscribeOn(getWorkingScheduler())
            .observeOn(getResultScheduler())
            .subscribe(this::showDialog, this::onCopyrightsError);
        disposables.add(copyrights);
    }
}
