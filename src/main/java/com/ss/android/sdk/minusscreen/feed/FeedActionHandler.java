/*
 * Turns feed item clicks into detail requests: article and essay clicks both end in
 * FeedSdk.openDetail, which forwards them to the host's FeedCallback, and essay clicks log a
 * go_detail analytics event first.
 */
package com.ss.android.sdk.minusscreen.feed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.ui.FeedActionListener;

import org.json.JSONObject;

import java.util.HashMap;

public class FeedActionHandler
  implements FeedActionListener
{
  @Override
  public void openDetail(Context paramContext, HashMap<String, Object> paramHashMap, ArticleItem paramArticleItem, boolean paramBoolean)
  {
    if (paramArticleItem != null)
    {
      String str = paramArticleItem.mArticleUrl;
      // Prefers the article URL and falls back to the plain URL when it is null or empty; a null
      // item opens nothing.
      if (StringUtils.isEmpty(str))
        str = paramArticleItem.mUrl;
      FeedSdk.openDetail(paramArticleItem.mSource, paramArticleItem.mTitle, paramArticleItem.mKeywords, str, paramBoolean);
    }
  }

  @Override
  public void openDetailFromFragment(Context paramContext, Fragment paramFragment, HashMap<String, Object> paramHashMap, int paramInt, ArticleItem paramArticleItem, boolean paramBoolean)
  {
    openDetail(paramContext, paramHashMap, paramArticleItem, paramBoolean);
  }

  @Override
  public void openEssayDetail(Context paramContext, Essay paramEssay, boolean paramBoolean, String paramString)
  {
    long l = paramEssay.mItemId;
    int i = paramEssay.aggrType;
    JSONObject localJSONObject = null;
    // A failing put is swallowed, so the event may be logged with a partly filled extra object.
    try
    {
      localJSONObject = new JSONObject();
      if (!localJSONObject.has("item_id"))
        localJSONObject.put("item_id", l);
      if (!localJSONObject.has("aggr_type"))
        localJSONObject.put("aggr_type", i);
    }
    catch (Exception localException)
    {
    }
    // The label is click_ plus the category, e.g. "video" gives click_video; a null category or
    // the all-category "__all__" gives click_headline.
    String str = (paramString != null) && (!"__all__".equals(paramString)) ? "click_" + paramString : "click_headline";
    EventLogger.onEvent(paramContext, "go_detail", str, paramEssay.groupId, 0L, localJSONObject);
    // The essay content is passed as the title and its share URL as the detail URL, with no source
    // or keywords.
    FeedSdk.openDetail(null, paramEssay.mContent, null, paramEssay.mShareUrl, paramEssay.openDirectly);
  }

  @Override
  public void openEssayDetailById(Context paramContext, long paramLong, boolean paramBoolean)
  {
  }

  @Override
  public void openSearch(Context paramContext)
  {
  }
}
