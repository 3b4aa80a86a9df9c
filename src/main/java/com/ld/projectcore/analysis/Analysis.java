/*
 * Builds analytics events and sends them through one static AnalysisTracker to several reporting
 * targets. A caller sets the tracker with setTracker and takes a builder from newBuilder or
 * newDefaultBuilder. It then changes the target list with the add and only methods, fills params,
 * and calls send or report. send walks the target list in order and makes one tracker call per
 * entry. DefaultEventBuilder overrides send to use the tracker's once-style methods. Builders read
 * the static tracker when they send, not when they are created, so a later setTracker also affects
 * builders that already exist.
 */
package com.ld.projectcore.analysis;

import app.core.EnvironmentHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalysisTracker;

public class Analysis {
    /**
     * Shared by every builder. send calls a method on it for each target, so it must be set before
     * the first send.
     */
    public static AnalysisTracker tracker;

    /**
     * Returns the same field as getTracker.
     */
    public static AnalysisTracker getSharedTracker() {
        return tracker;
    }

    public static AnalysisTracker getTracker() {
        return tracker;
    }

    public static void setTracker(AnalysisTracker sharedTracker) {
        tracker = sharedTracker;
    }

    /**
     * Each call starts a fresh builder with its own target list and params map.
     */
    public static EventBuilder newBuilder(String eventName) {
        return new EventBuilder(eventName);
    }

    public static DefaultEventBuilder newDefaultBuilder(String eventName) {
        return new DefaultEventBuilder(eventName);
    }

    public enum Type {
        umeng,
        firebase,
        ldevnet,
        adjust,
        spark,
        wjevnet
    }

    public static class EventBuilder {
        public final String eventName;
        /**
         * Keeps insertion order, and send walks it in that order.
         */
        public final List<Type> types = new ArrayList<>();
        /**
         * The same map object goes to every tracker call in send, so all targets of one event get
         * the same params.
         */
        public Map<String, Object> params = new HashMap<>();

        /**
         * The starting type depends on the build: firebase in debug mode, umeng otherwise. Both
         * reach tracker.onEvent in send(), so the default target is the same call either way.
         */
        public EventBuilder(String eventName) {
            this.eventName = eventName;
            if (EnvironmentHelper.isDebugMode()) {
                types.add(Type.firebase);
            } else {
                types.add(Type.umeng);
            }
        }

        /**
         * Types are appended without removing duplicates. Adding a type already in the list sends
         * the event once more per copy. umeng plus firebase also means two onEvent calls.
         */
        public EventBuilder addTypes(Type... types) {
            this.types.addAll(Arrays.asList(types));
            return this;
        }

        /**
         * Calling it with no arguments leaves the list empty, and send then makes no tracker
         * calls.
         */
        public EventBuilder onlyTypes(Type... types) {
            this.types.clear();
            this.types.addAll(Arrays.asList(types));
            return this;
        }

        public EventBuilder addUmeng() {
            types.add(Type.umeng);
            return this;
        }

        public EventBuilder addAdjust() {
            types.add(Type.adjust);
            return this;
        }

        /**
         * The only methods replace the whole list, while the add methods append to it; for
         * example, onlyAdjust().addUmeng() sends to adjust first and then umeng.
         */
        public EventBuilder onlyUmeng() {
            types.clear();
            types.add(Type.umeng);
            return this;
        }

        public EventBuilder onlyAdjust() {
            types.clear();
            types.add(Type.adjust);
            return this;
        }

        public EventBuilder addFirebase() {
            types.add(Type.firebase);
            return this;

        }

        public EventBuilder onlyFirebase() {
            types.clear();
            types.add(Type.firebase);
            return this;

        }

        public EventBuilder addSpark() {
            types.add(Type.spark);
            return this;

        }

        public EventBuilder onlySpark() {
            types.clear();
            types.add(Type.spark);
            return this;

        }

        public EventBuilder addWjevnet() {
            types.add(Type.wjevnet);
            return this;
        }

        public EventBuilder onlyWjevnet() {
            types.clear();
            types.add(Type.wjevnet);
            return this;
        }

        public EventBuilder addLdevnet() {
            types.add(Type.ldevnet);
            return this;
        }

        public EventBuilder onlyLdevnet() {
            types.clear();
            types.add(Type.ldevnet);
            return this;
        }

        public EventBuilder putAll(Map<String, Object> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * A later put with the same key overwrites the earlier value.
         */
        public EventBuilder put(String key, Object val) {
            this.params.put(key, val);
            return this;
        }

        /**
         * Calls send through dynamic dispatch, so on a DefaultEventBuilder it runs the overriding
         * send.
         */
        public void report() {
            send();
        }

        public void send() {
            // Example: types [firebase, spark] leads to onEvent and then onADSparkEvent, each with
            // the same name and params.
            for (Type type : types) {
                switch (type) {
                    case umeng:
                    case firebase:
                        tracker.onEvent(eventName, params);
                        break;
                    case ldevnet:
                        tracker.onLDEvent(eventName, params);
                        break;
                    // Here adjust goes to onSecondaryEvent, while DefaultEventBuilder sends it to
                    // onExtraEvent.
                    case adjust:
                        tracker.onSecondaryEvent(eventName, params);
                        break;
                    case spark:
                        tracker.onADSparkEvent(eventName, params);
                        break;
                    case wjevnet:
                        tracker.onReportEvent(eventName, params);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Routes to the same targets as EventBuilder but through the tracker's once-only methods.
     * The type list is built the same way.
     */
    public static class DefaultEventBuilder extends EventBuilder {


        public DefaultEventBuilder(String eventName) {
            super(eventName);
        }

        @Override
        public void send() {
            for (Type type : types) {
                switch (type) {
                    case umeng:
                    case firebase:
                        tracker.onEventOnce(eventName, params);
                        break;
                    case ldevnet:
                        tracker.onLDEventOnce(eventName, params);
                        break;
                    case adjust:
                        // Unlike the other branches, adjust calls onExtraEvent rather than a
                        // method with the Once suffix.
                        tracker.onExtraEvent(eventName, params);
                        break;
                    case spark:
                        tracker.onADSparkEventOnce(eventName, params);
                        break;
                    case wjevnet:
                        tracker.onReportEventOnce(eventName, params);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
