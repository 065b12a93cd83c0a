/*
 * Keeps one impression recorder per list type and key and hands back the same one until it is
 * saved. Saving writes the recorder's impressions to the stats database, tagged with the current
 * session id.
 */
package com.ss.android.sdk.article.base.app.impression;

import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.app.db.OpDbHelper;
import com.ss.android.sdk.article.base.app.model.ImpressionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The impression recorders of the lists in use, by key, for the current session. A saved
 * recorder goes to the item database.
 */
public class ImpressionManager {
    private static final ImpressionManager sInstance = new ImpressionManager();

    private final Map<String, ImpressionRecorder> recorders = new HashMap<String, ImpressionRecorder>();
    /**
     * Starts at class load time, and each startSession call replaces it.
     */
    private long sessionId = System.currentTimeMillis();

    public static ImpressionManager getInstance() {
        return sInstance;
    }

    /** Starts a new session: impressions saved from now on are grouped under it. */
    public synchronized void startSession() {
        sessionId = System.currentTimeMillis();
    }

    public synchronized ImpressionRecorder getRecorder(int listType, String key) {
        // The map key joins type and key, so type 1 with "news" gives "1:news", and a null key
        // gives "1:null".
        String id = listType + ":" + key;
        ImpressionRecorder recorder = recorders.get(id);
        if (recorder == null) {
            recorder = new ImpressionRecorder(listType, key);
            recorders.put(id, recorder);
        }
        return recorder;
    }

    public void saveRecorder(ImpressionRecorder recorder, String key) {
        ImpressionItem item = new ImpressionItem();
        synchronized (this) {
            // Removing it under the lock means the next getRecorder for this key builds a fresh,
            // empty recorder; the session id is read under the same lock.
            recorders.remove(recorder.listType + ":" + key);
            item.sessionId = sessionId;
        }
        item.keyName = key;
        item.listType = recorder.listType;
        item.impressions = recorder.toJson();
        // An empty JSON array means no impressions were recorded, so nothing is stored.
        if (item.impressions.length() == 0) {
            return;
        }
        OpDbHelper db = ArticleConfig.getInstance().createStatsHandler(null);
        // Without a stats handler the impressions are lost, since the recorder was already
        // removed.
        if (db != null) {
            List<ImpressionItem> list = new ArrayList<ImpressionItem>();
            list.add(item);
            db.saveImpressions(list);
        }
    }
}
