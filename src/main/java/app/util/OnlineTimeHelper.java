/*
 * Reports app run time from ticks of the OnlineTimeTicker singleton. init restores the persisted
 * upload count and registers the tick listener. Each tick then sends an app_run event carrying the
 * tick length. It also looks through the live-time configs for one whose threshold was crossed
 * during that tick, reports it by its event name and persists the new count.
 */
package app.util;

import android.content.Context;

import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineTimeHelper {

    /**
     * Restored from the liveTimeUpedCount preference in init and written back after each record
     * report.
     */
    private int uploadedCount = 0;
    private ArrayList<LiveTimeConfig> records;

    public OnlineTimeHelper() {

    }

    private void onDurationTick(Long durationMillis, int tickSeconds) {
        // 每次回调上报 app_run，并携带 _duration=tickSeconds
        reportAppRunDuration(tickSeconds);

        // 检查是否需要上报某条 liveTime 记录
        reportMatchingRecord(durationMillis, tickSeconds);
    }

    private void reportMatchingRecord(long duration, int seconds) {
        if (records == null) {
            records = LiveTimeConfigManager.getInstance().getConfigs();
        }
        // Once the list size is not above the count, the list is cleared, so every later tick
        // returns here and reports no more records.
        if (records.size() <= uploadedCount) {
            records.clear();
            Logger.LogD("COM-OnLineTimeHelper", "数据已上报完成");
            return;
        }
        // Example: a config of 5 gives 300, and with duration 310 and seconds 30 the window (280,
        // 310] holds it, so it is reported; the break limits each tick to one report.
        for (LiveTimeConfig curDate : records) {
            long timeMillis = curDate.getMinutes() * 60;
            if (timeMillis > duration - seconds && timeMillis <= duration) {      //配置时间大于在线时长减去间隔，且不大于在线时长
                Logger.LogD("COM-OnLineTimeHelper", "捕获配置数据与当前在线时长一致开始统计");
                AdEventReporter.reportEvent(curDate.getEventName(), new HashMap<>());
                uploadedCount++;
                SharedPreferencesUtil.getInstance().setString("liveTimeUpedCount", String.valueOf(uploadedCount));
                Logger.LogD("COM-OnLineTimeHelper", "总上报的数量：" + uploadedCount + " 剩余报的数量：" + (records.size() - uploadedCount));
                break;
            }
        }
    }

    private void reportAppRunDuration(int seconds) {
        HashMap params = new HashMap(4);
        params.put("_duration", seconds);
        AdEventReporter.reportEvent("app_run", params);
    }


    public void init(Context context) {
        String count = SharedPreferencesUtil.getInstance().getString("liveTimeUpedCount", "0");
        uploadedCount = Integer.parseInt(count);
        Logger.LogD("COM-OnLineTimeHelper", "appRunLevel 已上传的数据条数:" + count);


        OnlineTimeTicker.getInstance().setOnTickListener((duration, tickSeconds) -> onDurationTick(duration, tickSeconds));
    }
}
