/*
 * Fetches one essay's details by group id with a blocking GET on the caller's thread, parses them
 * into an Essay and saves it to ArticleDbCache before returning it. It returns null when groupId
 * is not positive, the response is empty or isApiSuccess rejects the JSON. IO and JSON exceptions
 * propagate to the caller.
 */
package com.ss.android.sdk.minusscreen.detail.comment;

import android.content.Context;

import com.ss.android.common.ApiThread;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.minusscreen.common.settings.ApiUrls;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EssayImageQuery extends ApiThread
{
	public static  Essay queryEssay(Context context, long groupId, ArticleCallback callback) throws IOException, JSONException
	{
		Essay essay = null;
		if(groupId > 0) {
			UrlBuilder request = new UrlBuilder(ApiUrls.ESSAY_DETAIL_URL);
			request.addParam("group_id", groupId);
			String url = request.buildUrl();
			String response = NetworkUtils.executeGet(-1, url);
			if(!StringUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				if(isApiSuccess(json)) {
					// getJSONObject throws if a successful response has no "data" object, so
					// nothing is saved in that case.
					JSONObject data = json.getJSONObject("data");
					essay = new Essay(groupId, callback);
					essay.parseJson(data);
					//save essay to db
					ArticleDbCache dbCache = ArticleDbCache.getInstance(context);
					List<CacheItem> toSave = new ArrayList<CacheItem>();
					// saveEssayList takes a list, so the single essay is wrapped together with its
					// mBehotTime.
					toSave.add(new CacheItem("", essay.mBehotTime, essay));
					dbCache.saveEssayList(toSave);
				}else {
					Logger.d("EssayImageQueryThread", "get essay error: " + json);
				}
			}
		}
		return essay;
	}
}
