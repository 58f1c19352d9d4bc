/*
 * Takes memory snapshots of the device, the app's PSS and the Java heap at selected ad events and
 * reports each one as an analytics event, linking the samples through two baselines. onEvent maps
 * a raw ad event to a trigger and checks the online switch. The synchronized handleMemoryEvent
 * then checks the baselines, collects a MemorySnapshot and builds the parameter map, and building
 * that map is also where the click and play baselines are replaced. A video click must come first:
 * without a click baseline a play is skipped, and without a play baseline ad clicks and
 * backgrounding are skipped.
 */
package com.jh.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import app.util.AdEventReporter;
import app.util.AppContextProvider;
import app.util.OnlineConfig;
import app.util.PriceFormatter;

import com.adv.constant.ReportConstant;

import java.util.HashMap;

/**
 * 广告内存上报工具
 *
 * <p>在广告关键事件发生时采集本地内存快照，并以 ad_memory_snapshot 事件上报。
 *
 * <p>采样点：
 * <p>1. 视频点击：采集点击基准，并清空播放基准
 * <p>2. 视频播放（广告类型为视频的广告展示）：输出相对点击基准的增量，并保存为播放基准
 * <p>3. 广告点击（仅视频广告位）与退到后台：输出相对播放基准的增量
 * <p>4. 视频播放成功或失败：清理基准
 * <p>
 * <p>上报受在线参数 ad_memory_up 控制，关闭时同时清理基准。
 */
public class AdMemoryReportUtil {

    /**
     * Prefix added to every log line; the trailing spaces separate it from the message.
     */
    private static final String TAG = "AdMemoryReportUtil  ";
    /** 触发事件：视频广告点击 */
    public static final String EVENT_VIDEO_CLICK = "video_click";
    /** 触发事件：视频广告播放 */
    public static final String EVENT_VIDEO_PLAY = "video_play";
    /** 触发事件：广告点击 */
    public static final String EVENT_AD_CLICK;
    /** 触发事件：广告展示，仅视频广告映射为播放事件 */
    private static final String EVENT_AD_SHOW;
    /** 触发事件：应用切到后台 */
    public static final String EVENT_APP_BACKGROUND = "app_background";
    /** 触发事件：视频广告播放成功 */
    public static final String EVENT_VIDEO_SUCCESS = "video_success";
    /** 触发事件：视频广告播放失败 */
    public static final String EVENT_VIDEO_FAIL = "video_fail";
    /** 广告视频内存上报事件名 */
    public static final String EVENT_AD_MEMORY_SNAPSHOT = "ad_memory_snapshot";
    /** app 是否上报内存的控制开关参数名 */
    private static final String ONLINE_KEY_AD_MEMORY_UP = "ad_memory_up";
    /** 上报参数中标记本次触发场景的字段名 */
    private static final String KEY_TRIGGER_EVENT = "trigger_event";
    /** 广告事件参数中的广告位枚举编码字段名 */
    private static final String KEY_ADZ_CODE = "adzCode";
    /** 广告事件参数中的广告类型字段名 */
    private static final String KEY_ADZ_TYPE = "adz_type";
    /** 广告类型值：视频广告 */
    private static final int ADZ_TYPE_VIDEO = 4;
    /** 当前场景下的设备内存增量 */
    private static final String KEY_DEVICE_MEMORY_INCREASE = "device_memory_increase";
    /** 当前场景下的设备总内存使用量 */
    private static final String KEY_DEVICE_USED_MEMORY_SIZE = "device_used_memory_size";
    /** 当前场景下的设备可用内存 */
    private static final String KEY_DEVICE_AVAIL_MEMORY_SIZE = "device_avail_memory_size";
    /** 当前场景下的 App 总 PSS 增量 */
    private static final String KEY_APP_PSS_MEMORY_INCREASE = "app_pss_memory_increase";
    /** 当前场景下的 Java PSS 增量 */
    private static final String KEY_APP_JAVA_PSS_MEMORY_INCREASE = "app_java_pss_memory_increase";
    /** 当前场景下的 Native PSS 增量 */
    private static final String KEY_APP_NATIVE_PSS_MEMORY_INCREASE = "app_native_pss_memory_increase";
    /** 当前场景下的 App 总 PSS 使用量 */
    private static final String KEY_APP_MEMORY_PSS_SIZE = "app_memory_pss_size";
    /** 当前场景下的 App Java 侧 PSS 使用量 */
    private static final String KEY_APP_MEMORY_JAVA_PSS_SIZE = "app_memory_java_pss_size";
    /** 当前场景下的 App Native 侧 PSS 使用量 */
    private static final String KEY_APP_MEMORY_NATIVE_PSS_SIZE = "app_memory_native_pss_size";
    /** 当前场景下的 Java 堆可用上限 */
    private static final String KEY_APP_MAX_HEAP_SIZE = "app_max_heap_size";
    /** 当前场景下的 Java 堆已使用量 */
    private static final String KEY_APP_HEAP_USE_SIZE = "app_heap_use_size";
    /** 当前场景下的 Java 堆剩余可用量 */
    private static final String KEY_APP_HEAP_AVAIL_SIZE = "app_heap_avail_size";
    /** 字节转 MB 的换算分母 */
    private static final long BYTE_TO_MB = 1024L * 1024L;
    /** KB 转 MB 的换算分母 */
    private static final long KB_TO_MB = 1024L;
    /**
     * Created lazily and volatile, so the double-checked locking in getInstance publishes a fully
     * built object. The two baseline fields below are read and written only by code running under
     * this instance's monitor, that is handleMemoryEvent and clearBaselines.
     */
    private static volatile AdMemoryReportUtil instance;
    /** 当前生效的视频播放内存基准快照 */
    private MemorySnapshot playBaseline;
    /** 当前生效的视频点击内存基准快照 */
    private MemorySnapshot clickBaseline;

    /**
     * Private, so getInstance is the only way to get an instance, and one pair of baselines serves
     * the whole process.
     */
    private AdMemoryReportUtil() {
    }

    static {
        // The ad show and ad click names are taken by position from the shared event-name array:
        // EVENT_AD_SHOW is its third entry and EVENT_AD_CLICK its fourth. Reordering that array
        // changes which raw events this class reacts to.
        String[] adEvent = ReportConstant.ADV_AD_EVENT;
        EVENT_AD_SHOW = adEvent[2];
        EVENT_AD_CLICK = adEvent[3];
    }

    /**
     * 获取单例。
     *
     * @return AdMemoryReportUtil
     */
    public static AdMemoryReportUtil getInstance() {
        if (instance == null) {
            synchronized (AdMemoryReportUtil.class) {
                if (instance == null) {
                    instance = new AdMemoryReportUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 构造当前时点的内存快照参数。
     *
     * @param triggerEvent 当前触发场景
     * @param snapshot     当前时点的内存快照
     * @return 当前快照参数
     */
    private HashMap<String, Object> buildBaseSnapshotParams(String triggerEvent, MemorySnapshot snapshot) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_TRIGGER_EVENT, triggerEvent);
        putSnapshotFields(params, snapshot);
        return params;
    }

    /**
     * 构造相对基准快照的内存增量参数。
     *
     * @param triggerEvent 当前触发场景
     * @param current      当前时点内存快照
     * @param baseline     当前需要比较的基准快照
     * @return 增量参数
     */
    private HashMap<String, Object> buildDiffSnapshotParams(String triggerEvent, MemorySnapshot current,
            MemorySnapshot baseline) {
        HashMap<String, Object> params = buildBaseSnapshotParams(triggerEvent, current);
        putDiffFields(params, current, baseline);
        return params;
    }

    /**
     * 按当前触发场景构造广告内存上报参数。
     * 视频点击和播放直接覆盖当前基准；点击、app_back 等事件只比较当前基准，不替换基准。
     *
     * @param triggerEvent 当前触发场景
     * @param snapshot     当前时点内存快照
     * @return 当前场景最终参数
     */
    private HashMap<String, Object> buildMemoryReportParams(String triggerEvent, MemorySnapshot snapshot) {
        // Null is returned for an empty trigger, a missing snapshot or any trigger outside the
        // three reporting cases (video_success, for example), so the caller sends nothing.
        if (TextUtils.isEmpty(triggerEvent) || snapshot == null) {
            return null;
        }
        // A video click starts a new sequence. It becomes the click baseline, and any play
        // baseline left from an earlier video is dropped so later ad clicks are not measured
        // against it. Its report carries absolute sizes only.
        if (EVENT_VIDEO_CLICK.equals(triggerEvent)) {
            clickBaseline = snapshot;
            playBaseline = null;
            return buildBaseSnapshotParams(triggerEvent, snapshot);
        }
        if (EVENT_VIDEO_PLAY.equals(triggerEvent)) {
            // The play is compared with the click baseline and then becomes the new play baseline.
            // The click baseline is kept, so a second play after the same click is again compared
            // with that click.
            HashMap<String, Object> params = buildDiffSnapshotParams(triggerEvent, snapshot, clickBaseline);
            playBaseline = snapshot;
            return params;
        }
        // Ad clicks and backgrounding only compare against the play baseline and never replace it,
        // so several of them in a row all measure growth since the same play.
        if (EVENT_AD_CLICK.equals(triggerEvent) || EVENT_APP_BACKGROUND.equals(triggerEvent)) {
            return buildDiffSnapshotParams(triggerEvent, snapshot, playBaseline);
        }
        return null;
    }

    /**
     * 将字节换算为 MB。
     *
     * @param value 字节值
     * @return MB 值
     */
    private long byteToMb(long value) {
        // Integer division truncates toward zero: 1,572,864 bytes (1.5 MB) gives 1, and a
        // difference of -1,572,864 gives -1.
        return value / BYTE_TO_MB;
    }

    /**
     * 判断当前触发场景是否允许继续采集内存快照。
     *
     * @param triggerEvent 当前触发场景
     * @return true 表示允许采集，false 表示应跳过，避免无基准场景的孤立采样
     */
    private boolean canCollectMemorySnapshot(String triggerEvent) {
        // A play needs an earlier click, and an ad click or backgrounding needs an earlier play.
        // Every other trigger returns false, which also makes handleMemoryEvent stop before any
        // snapshot is taken.
        if (EVENT_VIDEO_CLICK.equals(triggerEvent)) {
            return true;
        }
        if (EVENT_VIDEO_PLAY.equals(triggerEvent)) {
            return clickBaseline != null;
        }
        if (EVENT_AD_CLICK.equals(triggerEvent) || EVENT_APP_BACKGROUND.equals(triggerEvent)) {
            return playBaseline != null;
        }
        return false;
    }

    /**
     * 判断当前 app 是否允许上报广告内存数据。
     *
     * @return true 表示允许上报
     */
    private boolean canReportAdMemory() {
        // Reporting is on only when the online parameter is exactly the string "1"; a missing
        // value, "0", "true" or " 1" all count as off.
        return TextUtils.equals(OnlineConfig.getOnlineConfigParams(ONLINE_KEY_AD_MEMORY_UP), "1");
    }

    /**
     * 清空当前保存的视频内存基准。
     */
    private synchronized void clearBaselines() {
        // Runs on the same monitor as handleMemoryEvent, so a switch-off coming from onEvent
        // cannot interleave with a baseline update.
        playBaseline = null;
        clickBaseline = null;
    }

    /**
     * 采集当前时点的内存快照。
     *
     * @return 当前时点内存快照，当前环境不满足采集条件时返回 null
     */
    private MemorySnapshot collectMemorySnapshot() {
        // Without an application context or device memory info no snapshot is made, and
        // handleMemoryEvent then drops the event and leaves the baselines as they were.
        Application application = AppContextProvider.getContext();
        if (application == null) {
            return null;
        }
        ActivityManager.MemoryInfo deviceMemory = getActivityMemoryInfo(application);
        if (deviceMemory == null) {
            return null;
        }
        // Debug.MemoryInfo gives PSS values in kilobytes, hence the Kb fields below; the device
        // and heap figures are in bytes.
        Debug.MemoryInfo appMemory = getDebugMemoryInfo();

        Runtime runtime = Runtime.getRuntime();
        long heapMaxBytes = runtime.maxMemory();
        long heapTotalBytes = runtime.totalMemory();
        long heapFreeBytes = runtime.freeMemory();

        MemorySnapshot snapshot = new MemorySnapshot();
        // Used device memory is total minus available, clamped at zero.
        snapshot.deviceUsedBytes = Math.max(0L, deviceMemory.totalMem - deviceMemory.availMem);
        snapshot.deviceAvailableBytes = Math.max(0L, deviceMemory.availMem);
        snapshot.appPssKb = appMemory.getTotalPss();
        snapshot.appJavaPssKb = appMemory.dalvikPss;
        snapshot.appNativePssKb = appMemory.nativePss;
        snapshot.appJavaHeapMaxBytes = Math.max(0L, heapMaxBytes);
        // Heap used is the allocated heap minus its free part. Heap available is measured against
        // the heap cap, not the current heap size. Example: max 512 MB, total 200 MB and free 50
        // MB give 150 MB used and 362 MB available.
        snapshot.appJavaHeapUsedBytes = Math.max(0L, heapTotalBytes - heapFreeBytes);
        snapshot.appJavaHeapAvailableBytes = Math.max(0L, heapMaxBytes - snapshot.appJavaHeapUsedBytes);
        return snapshot;
    }

    /**
     * 判断广告位枚举编码中是否包含指定的位置关键字。
     *
     * @param adzCode 广告位枚举编码
     * @param keyword 待命中关键字
     * @return 是否包含关键字
     */
    private boolean containsAdzCode(String adzCode, String keyword) {
        // Case-sensitive substring test; an empty code or keyword always yields false.
        return !TextUtils.isEmpty(adzCode)
                && !TextUtils.isEmpty(keyword)
                && adzCode.contains(keyword);
    }

    /**
     * 真正下发广告内存上报事件。
     *
     * @param params 当前场景最终参数
     */
    private void dispatchAdMemoryReport(HashMap<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        // The log line shows the full map before it is sent, with every size already converted to
        // MB.
        log("上报设备内存快照：" + params.toString());
        AdEventReporter.reportEvent(EVENT_AD_MEMORY_SNAPSHOT, params, 1);
    }

    /**
     * 读取系统级设备内存信息。
     *
     * @param context 上下文
     * @return ActivityManager.MemoryInfo 实例，获取失败时返回 null
     */
    private ActivityManager.MemoryInfo getActivityMemoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        // The instanceof test turns both a null result and a non-ActivityManager result into null,
        // which stops the snapshot.
        Object serviceObj = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(serviceObj instanceof ActivityManager)) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) serviceObj;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * 从广告事件参数中获取广告位枚举编码。
     *
     * @param params 广告事件参数
     * @return 广告位枚举编码，缺失时返回空字符串
     */
    private String getAdzCode(HashMap<String, Object> params) {
        if (params == null) {
            return "";
        }
        // The empty-string default is used when no code can be read, and an empty code never
        // counts as a video click.
        return PriceFormatter.parseStringOr(params.get(KEY_ADZ_CODE), "");
    }

    /**
     * 从广告事件参数中获取广告类型。
     *
     * @param params 广告事件参数
     * @return 广告类型，缺失时返回 -1
     */
    private int getAdzType(HashMap<String, Object> params) {
        if (params == null) {
            return -1;
        }
        // The -1 default can never equal the video type 4, so an ad show without a usable adz_type
        // is not treated as a video play.
        return PriceFormatter.parseInt(params.get(KEY_ADZ_TYPE), -1);
    }

    /**
     * 读取当前进程的 PSS / NativePss / DalvikPss 内存信息。
     *
     * @return Debug.MemoryInfo 实例
     */
    private Debug.MemoryInfo getDebugMemoryInfo() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        // Debug.getMemoryInfo fills the object with figures for the current process.
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * 判断当前关键事件是否代表视频流程已结束，需要清理后续比较基准。
     *
     * @param triggerEvent 当前触发场景
     * @return true 表示当前是视频成功或失败事件，应清理状态基准
     */
    private boolean isMemoryStateClearEvent(String triggerEvent) {
        // These two triggers end a sequence; handleMemoryEvent clears the baselines for them and
        // reports nothing.
        return EVENT_VIDEO_SUCCESS.equals(triggerEvent) || EVENT_VIDEO_FAIL.equals(triggerEvent);
    }

    /**
     * 判断当前广告点击是否为视频广告点击。
     *
     * @param params 广告事件参数
     * @return 是否视频广告点击
     */
    private boolean isVideoAdClick(HashMap<String, Object> params) {
        String adzCode = getAdzCode(params);
        // Only ad positions whose code contains the upper-case text VIDEO count, so ad clicks on
        // other positions are never reported.
        return containsAdzCode(adzCode, "VIDEO");
    }

    /**
     * 将 KB 换算为 MB。
     *
     * @param value KB 值
     * @return MB 值
     */
    private long kbToMb(long value) {
        // 2047 KB gives 1 MB; the remainder is dropped.
        return value / KB_TO_MB;
    }

    private static void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * 将当前快照相对基准快照的变化量写入参数。
     *
     * @param params   当前上报参数
     * @param current  当前时点内存快照
     * @param baseline 当前需要比较的基准快照
     */
    private void putDiffFields(HashMap<String, Object> params, MemorySnapshot current, MemorySnapshot baseline) {
        // Without a baseline nothing is added, so the report keeps only the absolute fields.
        if (params == null || current == null || baseline == null) {
            return;
        }
        // Device growth is the drop in available memory, so baseline minus current, while the app
        // fields are current minus baseline. Differences are formed in raw units and converted
        // once. Example: available falling from 3,221,225,472 to 2,936,012,800 bytes is a drop of
        // 285,212,672 bytes, reported as 272; PSS rising from 153,600 KB to 204,800 KB is reported
        // as 50.
        params.put(KEY_DEVICE_MEMORY_INCREASE, byteToMb(baseline.deviceAvailableBytes - current.deviceAvailableBytes));
        params.put(KEY_APP_PSS_MEMORY_INCREASE, kbToMb(current.appPssKb - baseline.appPssKb));
        params.put(KEY_APP_JAVA_PSS_MEMORY_INCREASE, kbToMb(current.appJavaPssKb - baseline.appJavaPssKb));
        params.put(KEY_APP_NATIVE_PSS_MEMORY_INCREASE, kbToMb(current.appNativePssKb - baseline.appNativePssKb));
    }

    /**
     * 将快照转换成广告内存上报字段。
     *
     * @param params   当前上报参数
     * @param snapshot 当前时点内存快照
     */
    private void putSnapshotFields(HashMap<String, Object> params, MemorySnapshot snapshot) {
        if (params == null || snapshot == null) {
            return;
        }
        // Byte fields go through byteToMb and PSS fields through kbToMb; swapping them would scale
        // values by a factor of 1024.
        params.put(KEY_DEVICE_USED_MEMORY_SIZE, byteToMb(snapshot.deviceUsedBytes));
        params.put(KEY_DEVICE_AVAIL_MEMORY_SIZE, byteToMb(snapshot.deviceAvailableBytes));
        params.put(KEY_APP_MEMORY_PSS_SIZE, kbToMb(snapshot.appPssKb));
        params.put(KEY_APP_MEMORY_JAVA_PSS_SIZE, kbToMb(snapshot.appJavaPssKb));
        params.put(KEY_APP_MEMORY_NATIVE_PSS_SIZE, kbToMb(snapshot.appNativePssKb));
        params.put(KEY_APP_MAX_HEAP_SIZE, byteToMb(snapshot.appJavaHeapMaxBytes));
        params.put(KEY_APP_HEAP_USE_SIZE, byteToMb(snapshot.appJavaHeapUsedBytes));
        params.put(KEY_APP_HEAP_AVAIL_SIZE, byteToMb(snapshot.appJavaHeapAvailableBytes));
    }

    /**
     * 将当前广告关键事件映射为内存触发场景。
     *
     * @param eventName 原始广告事件名
     * @param params    广告事件参数
     * @return 内存触发场景，不需要采集时返回空字符串
     */
    private String resolveMemoryTriggerEvent(String eventName, HashMap<String, Object> params) {
        // An empty string tells onEvent to ignore the event.
        if (TextUtils.isEmpty(eventName)) {
            return "";
        }
        if (EVENT_VIDEO_CLICK.equals(eventName)) {
            return EVENT_VIDEO_CLICK;
        }
        // An ad show becomes a video play only when its adz_type is 4; every other show maps to
        // empty and is ignored.
        if (EVENT_AD_SHOW.equals(eventName) && getAdzType(params) == ADZ_TYPE_VIDEO) {
            return EVENT_VIDEO_PLAY;
        }
        if (EVENT_AD_CLICK.equals(eventName)) {
            return EVENT_AD_CLICK;
        }
        if (EVENT_APP_BACKGROUND.equals(eventName)) {
            return EVENT_APP_BACKGROUND;
        }
        if (EVENT_VIDEO_SUCCESS.equals(eventName)) {
            return EVENT_VIDEO_SUCCESS;
        }
        if (EVENT_VIDEO_FAIL.equals(eventName)) {
            return EVENT_VIDEO_FAIL;
        }
        return "";
    }

    /**
     * 处理广告事件。
     * <p>1. 将原始事件映射为触发场景，未命中时直接返回
     * <p>2. 上报开关关闭时清理基准状态
     * <p>3. 否则交由 {@link #handleMemoryEvent(String, HashMap)} 采集并上报
     *
     * @param eventName 原始广告事件名
     * @param params    广告事件参数
     */
    public void onEvent(String eventName, HashMap<String, Object> params) {
        // Unmapped events return before the online switch is read.
        String triggerEvent = resolveMemoryTriggerEvent(eventName, params);
        if (TextUtils.isEmpty(triggerEvent)) {
            return;
        }
        // With the switch off, any mapped event clears both baselines, so after it is turned back
        // on the sequence has to restart with a video click.
        if (!canReportAdMemory()) {
            log("设备内存上报开关关闭，清理基准状态");
            clearBaselines();
            return;
        }
        handleMemoryEvent(triggerEvent, params);
    }

    /**
     * 处理广告内存采集事件。
     *
     * @param triggerEvent 满足触发条件的广告事件名
     * @param params       广告事件参数，可为空
     */
    private synchronized void handleMemoryEvent(String triggerEvent, HashMap<String, Object> params) {
        if (isMemoryStateClearEvent(triggerEvent)) {
            log("视频终态清理设备内存基准，triggerEvent:" + triggerEvent);
            clearBaselines();
            return;
        }
        // Checked before collecting, so no snapshot is taken for an event that has no baseline to
        // compare with.
        if (!canCollectMemorySnapshot(triggerEvent)) {
            return;
        }
        // Ad clicks are reported only for video positions; other clicks return here and leave the
        // baselines unchanged.
        if (EVENT_AD_CLICK.equals(triggerEvent) && !isVideoAdClick(params)) {
            return;
        }
        MemorySnapshot snapshot = collectMemorySnapshot();
        if (snapshot == null) {
            return;
        }
        // This call also replaces the baselines for video click and play, so it has to stay inside
        // this synchronized method.
        HashMap<String, Object> reportParams = buildMemoryReportParams(triggerEvent, snapshot);
        if (reportParams == null || reportParams.isEmpty()) {
            return;
        }
        dispatchAdMemoryReport(reportParams);
    }

    /**
     * 视频广告基准内存快照。
     *
     * <p>采集时机：
     * <p>1. 视频点击时保存为点击基准
     * <p>2. 视频播放时保存为播放基准
     * <p>3. 视频成功或失败时清理
     */
    private static class MemorySnapshot {
        /** 已使用设备内存 */
        long deviceUsedBytes;
        /** 可用设备内存 */
        long deviceAvailableBytes;
        /** 当前 App 总 PSS */
        long appPssKb;
        /** 当前 App Java 侧 PSS */
        long appJavaPssKb;
        /** 当前 App Native 侧 PSS */
        long appNativePssKb;
        /** 当前堆可用上限 */
        long appJavaHeapMaxBytes;
        /** 当前堆已使用 */
        long appJavaHeapUsedBytes;
        /** 当前堆剩余可用 */
        long appJavaHeapAvailableBytes;
    }
}
