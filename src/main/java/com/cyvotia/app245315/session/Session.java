/*
 * Persistable session record identified by a name. The no-arg constructor builds the name from a
 * session_ prefix and the current millis, a prefix that SessionFileFilter matches. toMap writes
 * the start and end times as strings into its map, and fromMap reads them back, using -1 when a
 * key is absent.
 */
package com.cyvotia.app245315.session;

import com.cyvotia.app245315.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    private long startTimeMs = -1;
    private long endTimeMs = -1;
    private final Map values = new HashMap();

    public Session() {
        super("session_" + System.currentTimeMillis());
    }
    public Session(String name) {
        super(name);
    }

    @Override
    public final Map toMap() {

        values.put("startTimeMS", String.valueOf(startTimeMs));
        values.put("endTimeMS", String.valueOf(endTimeMs));

        return values;
    }

    @Override
    public final void fromMap(Map m) {
        // A stored value that is not numeric makes parseLong throw NumberFormatException.
        startTimeMs = (m.get("startTimeMS") == null) ? -1 : Long.parseLong((String)m.get("startTimeMS"));
        endTimeMs = (m.get("endTimeMS") == null) ? -1 : Long.parseLong((String)m.get("endTimeMS"));
    }

    public final long getStartTime() {
        return startTimeMs;
    }

    public final void stampStartTime() {
        startTimeMs = System.currentTimeMillis();
    }
}
