package com.prinono.cloud.core.control.record;

import java.io.Serializable;

import org.json.JSONObject;

import app.log.Logger2;

/**
 * Playback settings of one operation record: how it loops, how fast it runs and whether it starts
 * on boot. Times are in milliseconds. The JSON keys are the field names.
 */
public class RecordInfo implements Serializable {
    /**
     * 0 counted (loopTimes), 1 timed (loopDuration), 2 endless.
     */
    public int loopType;
    public int loopTimes;
    public int loopDuration;
    public int loopInterval;
    public double accelerateTimesEx = 1;
    public boolean playOnBoot;
    public int rebootTiming;

    /**
     * Copies every field of from into to.
     */
    public static void copy(RecordInfo from, RecordInfo to) {
        if (from == null || to == null) {
            return;
        }
        to.loopType = from.loopType;
        to.loopTimes = from.loopTimes;
        to.loopDuration = from.loopDuration;
        to.loopInterval = from.loopInterval;
        to.accelerateTimesEx = from.accelerateTimesEx;
        to.playOnBoot = from.playOnBoot;
        to.rebootTiming = from.rebootTiming;
    }

    /**
     * True when any field differs from other, or other is null.
     */
    public boolean isChange(RecordInfo other) {
        if (other == null) {
            return true;
        }
        return loopType != other.loopType
                || loopTimes != other.loopTimes
                || loopDuration != other.loopDuration
                || loopInterval != other.loopInterval
                || Math.abs(accelerateTimesEx - other.accelerateTimesEx) > 0.0001
                || playOnBoot != other.playOnBoot
                || rebootTiming != other.rebootTiming;
    }

    public JSONObject toJsonObj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("loopType", loopType);
            obj.put("loopTimes", loopTimes);
            obj.put("loopDuration", loopDuration);
            obj.put("loopInterval", loopInterval);
            obj.put("accelerateTimesEx", accelerateTimesEx);
            obj.put("playOnBoot", playOnBoot);
            obj.put("rebootTiming", rebootTiming);
        } catch (Exception ex) {
            Logger2.e("RecordInfo", "toJsonObj: %s", ex);
        }
        return obj;
    }

    /**
     * Reads the reply of operateinfo. The settings may sit under "info" or at the top level;
     * returns null on malformed JSON.
     */
    public static RecordInfo toRecordInfo(String jsonText) {
        try {
            JSONObject obj = new JSONObject(jsonText);
            JSONObject infoObj = obj.optJSONObject("info");
            if (infoObj != null) {
                obj = infoObj;
            }
            RecordInfo info = new RecordInfo();
            info.loopType = obj.optInt("loopType");
            info.loopTimes = obj.optInt("loopTimes");
            info.loopDuration = obj.optInt("loopDuration");
            info.loopInterval = obj.optInt("loopInterval");
            info.accelerateTimesEx = obj.optDouble("accelerateTimesEx", 1);
            info.playOnBoot = obj.optBoolean("playOnBoot");
            info.rebootTiming = obj.optInt("rebootTiming");
            return info;
        } catch (Exception ex) {
            Logger2.e("RecordInfo", "toRecordInfo: %s", ex);
            return null;
        }
    }

    /**
     * A duration split into hours, minutes and seconds.
     */
    public static class HmsTime {
        public int hours;
        public int minutes;
        public int seconds;

        public static HmsTime fromSeconds(int totalSeconds) {
            HmsTime hmsTime = new HmsTime();
            hmsTime.hours = totalSeconds / 3600;
            hmsTime.minutes = totalSeconds % 3600 / 60;
            hmsTime.seconds = totalSeconds % 60;
            return hmsTime;
        }

        public int toSeconds() {
            return hours * 3600 + minutes * 60 + seconds;
        }
    }
}
