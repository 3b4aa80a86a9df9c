/*
 * Static timing logger: init stores a global start time and schedules a dump of all timers,
 * startTimer and markTimerEnd bracket named records, and the log methods append elapsed
 * milliseconds before handing text to Logger2. All state is static and shared, so elapsed figures
 * only make sense after init; before it, globalStartTime is 0 and elapsed values equal the raw
 * epoch time.
 */
package app.log;

import android.os.Handler;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.log.Logger2;

public class LogTimer {

    public static final String emptyText = "";
    public static long globalStartTime;
    public static long lastLogTime;
    /**
     * Epoch-millisecond stamps for one tag; lastTime moves forward on each logSectionTime call,
     * and finished blocks further end updates.
     */
    public static class TimerRecord {
        public long startTime;
        public long endTime;
        public long lastTime;
        public boolean finished;
    }
    /**
     * LinkedHashMap keeps insertion order, so dumpTimings lists timers in the order they were
     * started.
     */
    public static Map<String, TimerRecord> timers = new LinkedHashMap<>();
    public static void logInfo(String format, Object... args) {
        Logger2.logFormat(emptyText, format, args);
    }
    /**
     * Adds the time since init and the time since the previous call; e.g. init at 1000, prior call
     * at 1400 and now 1500 give allTime:500 lastTime:100, appended to the format text itself.
     */
    public static void logWithElapsed(String format, Object... args) {
        long _now = System.currentTimeMillis();
        long allTime = _now - globalStartTime;
        long lastTime = _now - lastLogTime;
        lastLogTime = _now;
        String msg = format + "|allTime:" + allTime + " lastTime:" + lastTime ;


        Logger2.logFormat(emptyText, msg, args);

    }
    /**
     * Does nothing for a tag never started; runTime counts from the tag's start, risk from its
     * last section log (or start), and lastTime is then advanced.
     */
    public static void logSectionTime(String tag, String format, Object... args) {
        if (timers.containsKey(tag)){
            long _now = System.currentTimeMillis();
            TimerRecord tr = timers.get(tag);
            long allTime = _now - globalStartTime;
            long runTime = _now - tr.startTime;
            long risk = _now - tr.lastTime;
            tr.lastTime = _now;
            String msg = format + "|总时间:" + allTime + " 运行："+runTime +" 耗时:" + risk ;

            Logger2.logFormat(emptyText, msg, args);
        }
    }

    public static void logDebug(String tag, Object... args) {
        Logger2.logFormat(emptyText, tag, args);
    }
    /**
     * Only the first call for a started tag sets endTime; later calls and unknown tags are
     * ignored.
     */
    public static void markTimerEnd(String tag){
        if (timers.containsKey(tag)){
            TimerRecord tr = timers.get(tag);
            if (!tr.finished) {
                tr.finished = true;
                tr.endTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * An existing name is left untouched, so a second start keeps the first start time; all three
     * stamps begin equal, so an unended timer reports zero duration.
     */
    public static void startTimer(String timerName){
        if (!timers.containsKey(timerName)) {
            TimerRecord tr = new TimerRecord();
            tr.endTime = tr.startTime = tr.lastTime = System.currentTimeMillis();
            timers.put(timerName, tr);
        }
    }

    public static void init(){
        Logger2.log(emptyText, "LogTime::init");
        globalStartTime = System.currentTimeMillis();
        lastLogTime = globalStartTime;
        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one; the dump fires after 10 * 1000 = 10,000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dumpTimings();
            }
        }, 10 * 1000);
    }

    public static void dumpTimings(){
        StringBuffer sb = new StringBuffer();
        Iterator iter = timers.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry entry = (Map.Entry) iter.next();
            TimerRecord tr = (TimerRecord) entry.getValue();
            // Times print relative to init; e.g. start at init+200 and end at init+900 print 200,
            // 900 and 700.
            long diffTime = tr.endTime - tr.startTime;
            long startTime = tr.startTime - globalStartTime;
            long endTime = tr.endTime - globalStartTime;
            sb.append("\n");
            sb.append(String.format("%s:\t 计时开始:%d 计时结束:%d 耗时:%d", entry.getKey(), startTime, endTime, diffTime));
        }
        logInfo(sb.toString());
    }

    /**
     * Fixed tag strings; passing the same constant to startTimer, logSectionTime and markTimerEnd
     * keeps one record per phase.
     */
    public static final String bigScreenTitle = "大屏总计";
    public static final String sdkInitLabel = "sdk初始化";
    public static final String appLoginLabel = "APP登录";
    public static final String moduleInitLabel = "模块初始化";
    public static final String deviceOnlineLabel = "设备上线";
    public static final String onlineSyncLabel = "同步在线";
    public static final String deviceConnectLabel = "设备连接";
    public static final String requestListLabel = "请求列表";
    public static final String firstProtocolLabel = "第一条协议";
    public static final String appStartLabel = "app启动";
    public static final String splashLoadLabel = "加载闪屏";
    public static final String mainUiLoadLabel = "加载MainUI";
    public static final String homeUiLoadLabel = "加载主页UI";
    public static final String uiThreadLabel = "UI线程";
    public static final String listUiLoadLabel  = "加载列表UI";
    public static final String listMainUiLabel = "列表总UI";
    public static final String threadSwitchLabel = "数据获取的线程切换";
    public static final String requestContentLabel = "请求内容";
    public static final String subscribeStartLabel = "开始订阅";
    public static final String firstFrameLabel   ="收到首帧";
    public static final String bigScreenOpenLabel = "大屏打开";
    public static final String bigScreenLoadLabel = "大屏加载";
    public static final String bigScreenShowLabel = "大屏展示";

}
