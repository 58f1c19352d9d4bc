/*
 * Holds what one ad element gets from the engine (context, repository, params, listener and event
 * callback) plus a random id fixed at construction. A subclass supplies its view through
 * createView, which contentView calls and caches. The lifecycle hooks are empty defaults for
 * subclasses to override. assetsHolder and brokenCreativeDetector are taken by the constructor but
 * not stored.
 */
package io.bidmachine.rendering.internal.adform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.rendering.AdRepository;
import io.bidmachine.rendering.internal.DebugLog;
import io.bidmachine.rendering.internal.detector.brokencreative.BrokenCreativeDetector;
import io.bidmachine.rendering.internal.event.EventCallback;
import io.bidmachine.rendering.model.AdElementParams;
import io.bidmachine.util.SystemComponent;

import java.util.UUID;

/**
 * One element of an ad as the rendering engine drives it: the engine creates the form, takes its
 * view, and calls the lifecycle methods; the form reports to its AdFormListener and its
 * EventCallback. The lifecycle methods do nothing unless a form overrides them; onShown, destroy
 * and contentView reach a form through onFormShown, onDestroy and createView.
 */
public abstract class AdForm {

    @NonNull
    private final Context context;
    @NonNull
    private final AdRepository repository;
    @NonNull
    private final AdElementParams params;
    @NonNull
    private final AdFormListener listener;
    @NonNull
    private final EventCallback eventCallback;
    /**
     * Each form gets its own random UUID when it is constructed, so two forms built from the same
     * params still have different ids.
     */
    @NonNull
    private final String adId = UUID.randomUUID().toString();
    /**
     * Filled lazily by contentView. It stays null while createView returns null.
     */
    @Nullable
    private View view;

    public AdForm(@NonNull Context context,
                  @NonNull Object assetsHolder,
                  @NonNull AdRepository repository,
                  @NonNull AdElementParams params,
                  @NonNull AdFormListener listener,
                  @NonNull EventCallback eventCallback,
                  @Nullable BrokenCreativeDetector brokenCreativeDetector) {
        this.context = context;
        this.repository = repository;
        this.params = params;
        this.listener = listener;
        this.eventCallback = eventCallback;
    }

    @NonNull
    public Context context() {
        return context;
    }

    @NonNull
    public AdRepository repository() {
        return repository;
    }

    @NonNull
    public AdElementParams params() {
        return params;
    }

    @NonNull
    public String adId() {
        return adId;
    }

    /**
     * listener and getAdFormListener return the same object, as do getEventCallback and
     * videoEvents below.
     */
    @NonNull
    public AdFormListener listener() {
        return listener;
    }

    @NonNull
    public AdFormListener getAdFormListener() {
        return listener;
    }

    @NonNull
    public EventCallback getEventCallback() {
        return eventCallback;
    }

    @NonNull
    public EventCallback videoEvents() {
        return eventCallback;
    }

    protected void logError(@NonNull String message) {
        DebugLog.log(message);
    }

    /**
     * Builds the view on the first call and reuses it afterwards. If createView returns null,
     * nothing is cached and the next call runs createView again.
     */
    @Nullable
    public View contentView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    @Nullable
    protected View createView() {
        return null;
    }

    /**
     * The view the engine placed the form's view in, if any.
     */
    @Nullable
    public View containerView() {
        // This calls contentView, so asking for the container can itself create the view. The
        // result is null when there is no view, when the view is not attached, or when its parent
        // is not a View (for example, a window's root).
        View content = contentView();
        return content != null && content.getParent() instanceof View ? (View) content.getParent() : null;
    }

    public void register() {
    }

    public void startPlayback() {
    }

    public void startCountdown(@Nullable String duration) {
    }

    public void attachView(@NonNull ViewGroup rootContainer) {
    }

    /**
     * Forwards to onFormShown, the hook a subclass overrides, so the engine's call stays the same
     * whatever the subclass does.
     */
    public void onShown() {
        onFormShown();
    }

    public void onFormShown() {
    }

    public void onHide() {
    }

    public void playVideo() {
    }

    public void pauseVideo() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void skip() {
    }

    public void onMute(@Nullable Integer tag) {
    }

    public void onUnmute(@Nullable Integer tag) {
    }

    public void onClick(@NonNull SystemComponent component) {
    }

    /**
     * Forwards to onDestroy. The cached view is not cleared here, so contentView after destroy
     * still returns the same view.
     */
    public void destroy() {
        onDestroy();
    }

    public void onDestroy() {
    }
}
