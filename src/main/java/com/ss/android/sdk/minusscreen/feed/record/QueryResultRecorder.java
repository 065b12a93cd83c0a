package com.ss.android.sdk.minusscreen.feed.record;

import com.ss.android.common.util.Logger;
import com.ss.android.sdk.minusscreen.common.article.query.ArticleQuery;

/**
 * Statistics of the feed's loads (a plain stand-in, like the SDK's event API: no statistics
 * service is reached): each successful query is written to the log.
 */
public class QueryResultRecorder {
    /**
     * Created eagerly; there is one instance for the process.
     */
    private static final QueryResultRecorder sInstance = new QueryResultRecorder();

    public static QueryResultRecorder getInstance() {
        return sInstance;
    }

    public void record(ArticleQuery query) {
        // query must not be null; a null data list logs as 0 cells. The numbers only go to the
        // log.
        Logger.d("QueryResultRecorder", query.category + ": " + (query.data != null ? query.data.size() : 0)
                + " cells" + (query.fromCache ? " from the cache" : "") + ", top " + query.newTopTime
                + ", bottom " + query.newBottomTime);
    }
}
