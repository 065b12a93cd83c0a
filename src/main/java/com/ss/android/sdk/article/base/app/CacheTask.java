/*
 * Holds three URL lists for pending, failed and loaded entries plus three identifiers, each
 * normalized so that a null id becomes an empty string.
 */
package com.ss.android.sdk.article.base.app;

import com.ss.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class CacheTask
{
    public final List<String> pendingUrls = new ArrayList();
    public final List<String> failedUrls = new ArrayList();
    public final List<String> loadedUrls = new ArrayList();
    public final String secondaryId;
    public final String tertiaryId;
    public long updateTime;
    public String primaryId;

    public CacheTask(String primaryId, String secondaryId, String tertiaryId)
    {
        if (secondaryId == null)
        {
            secondaryId = "";
        }
        this.secondaryId = secondaryId;
        if (tertiaryId == null)
        {
            tertiaryId = "";
        }
        this.tertiaryId = tertiaryId;
        this.primaryId = primaryId == null ? "" : primaryId;
    }

    /**
     * Joins two parts with an underscore, so 12 and 34 give 12_34. If either part is null or
     * empty, the result is empty.
     */
    public static String joinKey(String a, String b)
    {
        if ((StringUtils.isEmpty(a)) || (StringUtils.isEmpty(b)))
        {
            return "";
        }
        return a + "_" + b;
    }
}
