/*
 * Static handlers for player and media events, all with empty bodies. Each accepts its arguments,
 * ignores them and returns, so calling one changes no state and does not fail on null arguments.
 * The class holds no fields, and no order of calls matters.
 */
package app.util;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzau;
import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzbb;
import com.google.android.gms.internal.ads.zzbv;
import com.google.android.gms.internal.ads.zzjb;
import com.google.android.gms.internal.ads.zzjc;
import com.google.android.gms.internal.ads.zznn;
import com.google.android.gms.internal.ads.zzno;
import com.google.android.gms.internal.ads.zznp;
import com.google.android.gms.internal.ads.zzv;
import com.google.android.gms.internal.ads.zzxb;
import com.google.android.gms.internal.ads.zzxg;

import java.io.IOException;

/** No-op event handlers. */
public final class PlayerEventSink {

  public static void onSourceEvent(zznp eventTime, zznn mediaSource, zzau reason) {}

  public static void onSourceMetadata(
      zznp eventTime, zznn mediaSource, Object metadata, long durationUs) {}

  /**
   * The IOException is only received as an argument; it is neither thrown nor logged, and
   * wasCanceled changes nothing.
   */
  public static void onLoadFailure(
      zznp eventTime,
      zznn mediaSource,
      zzxb loadEventInfo,
      zzxg mediaLoadData,
      IOException error,
      boolean wasCanceled) {}

  public static void onStateChanged(
      zznp eventTime, zznn eventPlayer, int state) {}

  public static void onTrackChanged(
      zznp eventTime, zznn eventPlayer, zzba newFormat, zzba newFormat1, int trackType) {}

  public static void onRendererEvent(
      zznp eventTime, zzbb decoder, zzno rendererCounters) {}

  public static void onVideoSizeChanged(
      zznp eventTime, zznn eventPlayer, zzbv videoSize) {}

  public static void onLoadStarted(
      zznp eventTime,
      zznn eventPlayer,
      zzv loadEventInfo,
      @Nullable zzjc mediaLoadData) {}

  public static void onBufferingProgress(
      zznp eventTime, zznn eventPlayer, int currentWindowIndex, long nextId) {}

  public static void onPositionUpdate(
      zznp eventTime,
      zznn eventPlayer,
      int currentWindowIndex,
      long oldId,
      long progressMs) {}

  public static void onDecoderEvent(
      zznp eventTime,
      zznn eventPlayer,
      zzjb counters) {}

  public static void onMediaLoaded(
      zznp eventTime, zznn eventPlayer, zzxg mediaLoadData) {}

  public static void onLoadCompleted(
      zznp eventTime,
      zznn eventPlayer,
      zzv loadEventInfo,
      @Nullable zzjc mediaLoadData) {}
}
