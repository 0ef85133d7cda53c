/*
 * Session record with start and end times in milliseconds, persisted to internal storage under a
 * filename starting with session_ plus the creation time by default. toMap writes both times as
 * strings into the map, and restoreFromMap reads them back, with -1 meaning unset.
 */
package com.cyvotia.app369810.session;

import com.cyvotia.app369810.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
    private final Map values = new HashMap();
    private long startTime = -1;
    private long endTime = -1;

    public Session() {
        super("session_" + System.currentTimeMillis());
    }

    public Session(String filename) {
        super(filename);
    }

    public final void markStarted() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public final Map toMap() {
        values.put("startTimeMS", String.valueOf(startTime));
        values.put("endTimeMS", String.valueOf(endTime));
        return values;
    }

    @Override
    public final void restoreFromMap(Map map) {
        // A missing key restores -1, while a present non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        startTime = (map.get("startTimeMS")==null)?-1:Long.parseLong((String) map.get("startTimeMS"));
        endTime = (map.get("endTimeMS")==null)?-1:Long.parseLong((String) map.get("endTimeMS"));
    }

    public final long getStartTime() {
        return startTime;
    }
}
