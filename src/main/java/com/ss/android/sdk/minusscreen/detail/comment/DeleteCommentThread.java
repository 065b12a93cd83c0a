/*
 * Deletes a comment, a reply or a dongtai entry on the server from a background ApiThread and
 * reports the result to an optional Handler. run picks the endpoint from type (5, 6 or 4) and
 * returns silently for any other type. It posts the id and, on a "success" message, fills a
 * DeleteCommentParams with related ids from the response. Success and failure both go out as
 * message 10001: errorCode is assigned only on the failure path and otherwise keeps its default of
 * 0.
 */
package com.ss.android.sdk.minusscreen.detail.comment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.ss.android.common.ApiThread;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.common.settings.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeleteCommentThread
  extends ApiThread
{
  private final Context appContext;
  private long commentId;
  private final Handler handler;
  private final boolean retryOnce;
  private int type;
  
  public DeleteCommentThread(Context appContext, Handler handler, long commentId, int type, boolean retryOnce)
  {
    super("DeleteCommentThread");
    // Keeps the application context of the given context, or null; it is used only to map
    // exceptions to error codes.
    this.appContext = (appContext == null ? null : appContext.getApplicationContext());
    this.handler = handler;
    this.commentId = commentId;
    this.type = type;
    this.retryOnce = retryOnce;
  }
  
  /**
   * dongtai_id is added only when positive, and a (reply_dongtai_id, dongtai_comment_id) pair only
   * when both are positive; for example {"dongtai_id":12,"dongtai_comment_id":7} gives dongtaiIds
   * [12] and no pair.
   */
  private void fillResult(JSONObject data, DeleteCommentParams result)
  {
	  if (data != null) {
		  try {
			  long value = data.optLong("dongtai_id", 0L);
			  if (value > 0L) {
				  result.dongtaiIds.add(Long.valueOf(value));
			  }
			  value = data.optLong("dongtai_comment_id", 0L);
			  long replyDongtaiId = data.optLong("reply_dongtai_id", 0L);
			  if ((replyDongtaiId > 0L) && (value > 0L)) {
				  result.replyPairs.add(new Pair(Long.valueOf(replyDongtaiId), Long.valueOf(value)));
			  }
		  } catch (Exception e) {

		  }
	  }
  }
  
  @Override
  public void run()
  {
    // Default reported when no attempt sets a more specific code.
    int errorCode = 18;
    DeleteCommentParams params = new DeleteCommentParams();
    params.id = this.commentId;
    params.type = this.type;
    UrlBuilder request = new UrlBuilder();
    if (this.type == 5) {
      request.setUrl(ApiUrls.DELETE_COMMENT_URL);
    } else if(this.type == 6) {
      request.setUrl(ApiUrls.DELETE_REPLY_URL);
    } else if(this.type == 4) {
    	request.setUrl(ApiUrls.DELETE_DONGTAI_URL);
    } else {
    	return;
    }
    request.addParam("id", this.commentId);
    String url = request.getUrl();
    Map<String, String> postParams = request.getParams();
    // With retryOnce the loop allows two attempts, and only an exception mapped to a network error
    // code moves on to the next one.
    int maxtrytime = this.retryOnce ? 2 : 1;
    int i = 0;
    while (true) {
      if (i < maxtrytime) {
        try {
          String response = NetworkUtils.executePost(8192, url, postParams);
          // An empty response, an "error" message or an unknown message leaves the try block
          // without continue, so it is reported straight away with no retry.
          if ((response == null) || (response.length() == 0)) {
        	  errorCode = 18;
        } else {
          JSONObject json = new JSONObject(response);
          // getString throws when "message" is missing, which lands in the catch and is mapped
          // through AppUtil.toErrorCode.
          String msg = json.getString("message");
          if ("success".equals(msg)) {
        	  fillResult(json.optJSONObject("data"), params);
          if (this.handler != null) {
        	  Message successMessage = this.handler.obtainMessage(10001);
        	  successMessage.obj = params;
                this.handler.sendMessage(successMessage);
          }
            return;
          } else if ("error".equals(msg)) {
        	  errorCode = 18;
          JSONObject data = json.optJSONObject("data");
          if (data != null) {
        	  // The server's error text is taken from data.name and travels back in params.
        	  params.errorMessage = data.optString("name");
          }
        } else {
        	errorCode = 17;
        	 }
          Logger.w("snssdk", "update_delete error: " + response);          }
        } catch (Throwable t) {
        	errorCode = AppUtil.toErrorCode(this.appContext, t);
        	// only errors that allow a retry start another attempt
        	if (AppUtil.isNetworkErrorCode(errorCode)) {
				i++;
				continue;
			}
        }
      }
      // Reached after a non-retried failure or when attempts run out; for example, two network
      // errors with retryOnce report the second error's code.
      if (this.handler != null) {
        Message errorMessage = this.handler.obtainMessage(10001);
        params.errorCode = errorCode;
        errorMessage.obj = params;
        this.handler.sendMessage(errorMessage);
        return;
      }
      return;
    }
  }
  
  public static class DeleteCommentParams
  {
    public List<Long> dongtaiIds = new ArrayList();
    public int errorCode;
    public String errorMessage;
    public long id;
    public List<Pair<Long, Long>> replyPairs = new ArrayList();
    public int type;
  }
}
