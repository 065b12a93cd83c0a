/*
 * Collects timing and network facts for one video playback session in a JSONObject and hands them
 * to a background task that reports them as a "video_playq" event. initialize seeds the params and
 * may register a connectivity receiver. Player callbacks (onInfo, onRenderStart, onPlayState,
 * pause) stamp millisecond timestamps under short keys. endPlay, stop, onPlayState(false),
 * switchVideo and retry close the session through flushReport, which passes the params to
 * ReportTask and clears them, so later puts do nothing until the next initialize. Depending on
 * bits of the statistics flag, ReportTask adds an ip/dns pair cached in static fields shared by
 * every instance and a server IP found by probing the video URL.
 */
package com.ss.android.sdk.minusscreen.detail.videostatistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.ss.android.common.BackgroundTask;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.analytics.event.UserStats;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;

public class VideoStatistics
{
  private static final String TAG = "VideoStatistics";
  /**
   * Shared by every instance and written by DnsParseTask and ReportTask; once it is non-empty,
   * ReportTask reuses it instead of fetching again.
   */
  private static String dns;
  private static String ip;
  /**
   * Counts BUFFERING_START events. switchVideo and retry set it to -1, so the first buffering
   * start of the new session brings it to 0 rather than 1; reports probe the network only when it
   * is positive or "lt" is set.
   */
  private int bufferCount = 0;
  private ConnectivityReceiver connectivityReceiver;
  private Context context;
  /**
   * Chooses where "vt" comes from: on API 17+ onInfo sets it, below that onRenderStart does.
   */
  private boolean isApi17OrLater = false;
  /**
   * False until the receiver's first broadcast, so that broadcast only flips the flag and does not
   * start a DNS refresh.
   */
  private boolean isReceivedConnectivityEvent = false;
  /**
   * Params of the current session; null between flushReport and the next initialize, during which
   * every put does nothing and containsKey returns false.
   */
  private JSONObject mParams;
  private AppEnvironment settings = AppEnvironment.getInstance();
  private String videoUrl;

  public VideoStatistics(Context context, String videoId)
  {
    // The application context is kept so the receiver registration and the later report do not
    // hold on to the caller's context.
    this.context = context.getApplicationContext();
    initialize(videoId);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
    {
      this.isApi17OrLater = true;
      return;
    }
    this.isApi17OrLater = false;
  }

  /**
   * Writes each entry as a "key:value" line to the debug log; any exception while reading a value
   * drops the whole dump rather than logging part of it.
   */
  private static void dumpLog(JSONObject params) {
      if (params != null) {
      	Iterator<String> iter = params.keys();
          StringBuffer sb = new StringBuffer();
          try {
          	while (iter.hasNext()) {
          		final String key = iter.next();
          		if (key != null) {
          			sb.append(key).append(':').append(String.valueOf(params.get(key))).append("\n");
          		}
          	}
          } catch (Exception localException) {
          	sb = null;
          }
          if (sb != null) {
          	Logger.d(TAG, "video statistics: \n" + sb.toString());
          }
      }
  }
  
  private void registerConnectivityReceiver()
  {
    Logger.d("VideoStatistics", "registerConnectivityReceiver");
    // Bit 0x1 of the flag gates both this receiver and the DNS lookup in ReportTask; the receiver
    // object is reused across sessions.
    if ((this.settings.getVideoStatisticsFlag() & 0x1) > 0L)
    {
      if (this.connectivityReceiver == null)
        this.connectivityReceiver = new ConnectivityReceiver();
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      this.context.registerReceiver(this.connectivityReceiver, localIntentFilter);
    }
  }

  private void unregisterConnectivityReceiver()
  {
    Logger.d("VideoStatistics", "unregisterConnectivityReceiver");
    if (this.connectivityReceiver != null)
    {
      this.context.unregisterReceiver(this.connectivityReceiver);
      // Nulled after unregistering so a repeated flushReport skips the unregister call.
      this.connectivityReceiver = null;
    }
  }

  /**
   * Ends the session with "et", or with "lt" when paramBoolean is true, then flushes. "bc" is
   * added only when both "vt" and "et" are present, so with paramBoolean true it needs an "et"
   * stamped earlier; e.g. vt set, et stamped now and bufferCount 3 give bc=3.
   */
  public void endPlay(boolean paramBoolean)
  {
    String endKey = "et";
    if (paramBoolean)
      endKey = "lt";
    putTimestamp(endKey);
    if ((containsKey("vt")) && (containsKey("et")) && (this.bufferCount > 0))
      putLong("bc", this.bufferCount);
    flushReport();
  }

  // Follows two nested iframes of the diagnostics page and reads the first two IPv4 addresses found.
  private static void fetchDnsIp(String[] result)
  {
    try
    {
      String diagPage = NetworkUtils.doGet(204800, "http://tools.fastweb.com.cn/Index/Diag", false, false);
      if (!StringUtils.isEmpty(diagPage))
      {
        // When a marker is missing, indexOf returns -1 and substring can throw; the catch below
        // then handles it the same way as a network failure.
        int frameUrlStart = 1 + diagPage.indexOf("\"", diagPage.indexOf("<iframe"));
        String frameUrl = diagPage.substring(frameUrlStart, diagPage.indexOf("\"", frameUrlStart));
        if (AppUtil.isHttpUrl(frameUrl))
        {
          String framePage = NetworkUtils.doGet(204800, frameUrl, false, false);
          if (!StringUtils.isEmpty(framePage))
          {
            int innerFrameUrlStart = 1 + framePage.indexOf("\"", framePage.indexOf("<iframe"));
            String innerFrameUrl = framePage.substring(innerFrameUrlStart, framePage.indexOf("\"", innerFrameUrlStart));
            if (AppUtil.isHttpUrl(innerFrameUrl))
            {
              String innerPage = NetworkUtils.doGet(204800, innerFrameUrl, false, false);
              if (!StringUtils.isEmpty(innerPage))
              {
                Matcher matcher = ipMatcher(innerPage);
                // The first match goes to slot 0 and the second to slot 1; DnsParseTask and
                // ReportTask read them as ip and dns.
                if (matcher.find())
                  result[0] = matcher.group();
                if (matcher.find())
                  result[1] = matcher.group();
              }
            }
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Logger.e("VideoStatistics", "error fetch DNSIP : " + localException.toString());
      int errorCode = NetworkUtils.getErrorCode(localException, null);
      // Slot 2 is set only for a positive code; otherwise it stays null and no DNS error is
      // recorded.
      if (errorCode > 0)
        result[2] = ("ERR:" + errorCode);
    }
  }

  /**
   * Fills result with the server IP in slot 0, the URL the probe ended at in slot 1 and "ERR:code"
   * in slot 2; a non-HTTP url leaves all three null.
   */
  private static void fetchServerIp(String url, String[] result)
  {
    if (AppUtil.isHttpUrl(url))
    {
      String serverIp = "";
      String reachedUrl;
      int errorCode;
      try
      {
        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
        // Redirects are not followed so that the redirect's location header can be read.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(5000);
        // GET is used unless bit 0x4 is set and the url contains the host checked here; only then
        // does a HEAD request take the IP from the Fw-Via header.
        if (((0x4 & AppEnvironment.getInstance().getVideoStatisticsFlag()) <= 0L) || (!url.contains("v2.pstatp.com")))
        {
          Logger.d("VideoStatistics", "Get SI by GET");
          connection.setRequestMethod("GET");
          connection.connect();
          // Without a redirect this is null, so slot 1 stays empty and ReportTask keeps the "vu"
          // already in the params.
          reachedUrl = connection.getHeaderField("location");
          if (!StringUtils.isEmpty(reachedUrl))
          {
            Matcher matcher = ipMatcher(reachedUrl);
            if (matcher.find())
              serverIp = matcher.group();
          }
        }
        else
        {
          Logger.d("VideoStatistics", "Get SI by HEAD");
          connection.setRequestMethod("HEAD");
          connection.connect();
          String fwVia = connection.getHeaderField("Fw-Via");
          if (!StringUtils.isEmpty(fwVia))
          {
            Matcher matcher = ipMatcher(fwVia);
            if (matcher.find())
            {
              serverIp = matcher.group();
            }
          }
          reachedUrl = url;
        }
        connection.disconnect();
        // -1 marks success, so the error slot stays null.
        errorCode = -1;
      }
      catch (MalformedURLException localMalformedURLException)
      {
        localMalformedURLException.printStackTrace();
        errorCode = NetworkUtils.getErrorCode(localMalformedURLException, null);
        // On failure the requested url is reported unchanged and serverIp stays empty.
        reachedUrl = url;
      }
      catch (ProtocolException localProtocolException)
      {
        localProtocolException.printStackTrace();
        errorCode = NetworkUtils.getErrorCode(localProtocolException, null);
        reachedUrl = url;
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        errorCode = NetworkUtils.getErrorCode(localIOException, null);
        reachedUrl = url;
      }
      result[0] = serverIp;
      result[1] = reachedUrl;
      if (errorCode > 0)
        result[2] = ("ERR:" + errorCode);
    }
  }

  private static Matcher ipMatcher(String text)
  {
      return Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)").matcher(text);
  }

  /**
   * Starts a fresh session: it replaces any previous params, records "sv", "v", "n" and "m", and
   * registers the receiver if the flag allows. "n" or "m" is left out when NetworkUtils returns
   * null, because putString skips null values.
   */
  public void initialize(String videoId)
  {
    this.mParams = new JSONObject();
    putString("sv", "1.0");
    putString("v", videoId);
    putString("n", NetworkUtils.getNetworkTypeName(this.context));
    putString("m", NetworkUtils.getNetworkOperator(this.context));
    registerConnectivityReceiver();
  }

  /**
   * Unregisters first so no DNS refresh starts after the session ends. The params object is handed
   * to ReportTask and the field nulled, so later puts cannot change a report in flight and a
   * second call does nothing.
   */
  public void flushReport()
  {
    unregisterConnectivityReceiver();
    if (this.mParams != null)
    {
      new ReportTask(this.context, this.mParams, this.videoUrl, this.bufferCount).start();
      this.mParams = null;
      this.bufferCount = 0;
      this.videoUrl = null;
    }
  }

  public boolean containsKey(String key)
  {
    return (this.mParams != null) && (!StringUtils.isEmpty(key)) && (this.mParams.has(key));
  }

  /**
   * BUFFERING_START only counts. BUFFERING_END, and on API 17+ also VIDEO_RENDERING_START, stamp
   * "vt", each later event overwriting the earlier time; below API 17 both are ignored and
   * onRenderStart stamps it.
   */
  public void onInfo(int what, int extra)
  {
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
    {
      this.bufferCount = (1 + this.bufferCount);
      return;
    }
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
    {
      if (this.isApi17OrLater)
      {
        putTimestamp("vt");
        return;
      }
    }
    else if ((this.isApi17OrLater) && (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START))
    {
      putTimestamp("vt");
      return;
    }
  }

  /**
   * true stamps "at"; false stamps "lt" and ends the session through flushReport.
   */
  public void onPlayState(boolean started)
  {
    if (started)
    {
      putTimestamp("at");
      return;
    }
    putTimestamp("lt");
    flushReport();
  }

  public void onRenderStart()
  {
    if (!this.isApi17OrLater)
    {
      putTimestamp("vt");
      return;
    }
  }

  public void pause()
  {
    putTimestamp("pt");
  }

  /**
   * Stores value at target.ex.group.key, creating "ex" and the group object as needed; e.g.
   * ("error", "DNS_ERR", "ERR:7") on empty params gives {"ex":{"error":{"DNS_ERR":"ERR:7"}}}. If
   * "ex" or the group exists but is not an object, getJSONObject throws and nothing is stored.
   */
  public static void putErrorInfo(JSONObject target, String group, String key, Object value)
  {
    if ((target == null) || (StringUtils.isEmpty(group)) || (StringUtils.isEmpty(key)))
      return;
    try
    {
      JSONObject ex;
      if (target.has("ex"))
        ex = target.getJSONObject("ex");
      else
        ex = null;
      if (ex == null)
      {
        ex = new JSONObject();
        target.put("ex", ex);
      }
      JSONObject groupObject;
      if (ex.has(group))
        groupObject = ex.getJSONObject(group);
      else
        groupObject = null;
      if (groupObject == null)
      {
        groupObject = new JSONObject();
        ex.put(group, groupObject);
      }
      groupObject.put(key, value);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  public void putLong(String key, long value)
  {
    if (StringUtils.isEmpty(key))
      return;
    // Negative values are dropped, as is anything put after flushReport.
    if ((value < 0L) || (this.mParams == null))
      return;
	try {
		this.mParams.put(key, value);
	} catch (JSONException localJSONException) {
		localJSONException.printStackTrace();
	}
  }

  public void putString(String key, String value)
  {
    if (StringUtils.isEmpty(key))
      return;
    if ((value == null) || (this.mParams == null))
      return;
	try {
		this.mParams.put(key, value);
	} catch (JSONException localJSONException) {
		localJSONException.printStackTrace();
	}
  }

  public void putTimestamp(String key)
  {
	putLong(key, System.currentTimeMillis());
  }

  /**
   * Adds value under ex.error.key; after flushReport it does nothing, since putErrorInfo ignores a
   * null target.
   */
  public void recordError(String key, Object value)
  {
    try
    {
      putErrorInfo(this.mParams, "error", key, value);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Closes the current session with "lt" and opens a new one. "pt" is read before flushReport
   * because the flush drops the params, and optLong gives 0 when no pause was stamped. The new
   * session gets "st", "vu" and a fresh "pt" from pause(), and the old pause time goes to
   * ex.retry.pt.
   */
  public void retry(String videoId, String videoUrl)
  {
    long pauseTime = 0L;
    if (this.mParams != null)
      pauseTime = this.mParams.optLong("pt");
    putTimestamp("lt");
    flushReport();
    // Set after the flush, which reset it to 0, so the new session's first buffering start is not
    // counted.
    this.bufferCount = -1;
    this.mParams = null;
    this.isReceivedConnectivityEvent = false;
    initialize(videoId);
    putTimestamp("st");
    setVideoUrl(videoUrl);
    pause();
    if (this.mParams != null)
      putErrorInfo(this.mParams, "retry", "pt", Long.valueOf(pauseTime));
  }

  /**
   * Only HTTP URLs are kept. videoUrl also goes to ReportTask on its own, so the server probe
   * works from it.
   */
  public void setVideoUrl(String url)
  {
    if ((AppUtil.isHttpUrl(url)) && (this.mParams != null))
    {
      this.videoUrl = url;
      putString("vu", url);
    }
  }

  public void stop(boolean completed)
  {
    if (!completed)
    {
      String endKey;
      // A session that rendered ends with "et", one that never rendered with "lt"; with
      // completed true no end time is stamped at all.
      if (containsKey("vt"))
    	  endKey = "et";
      else 
    	  endKey = "lt";
      putTimestamp(endKey);
    }
    flushReport();
  }

  /**
   * Ends the current session like stop(false), plus the "bc" rule of endPlay, then starts a new
   * one with "st" and the new URL; unlike retry, it stamps no pause.
   */
  public void switchVideo(String videoId, String videoUrl)
  {
    String endKey = "lt";
    if (containsKey("vt"))
      endKey = "et";
    putTimestamp(endKey);
    if ((containsKey("vt")) && (containsKey("et")) && (this.bufferCount > 0))
      putLong("bc", this.bufferCount);
    flushReport();
    this.bufferCount = -1;
    this.mParams = null;
    this.isReceivedConnectivityEvent = false;
    initialize(videoId);
    putTimestamp("st");
    setVideoUrl(videoUrl);
  }

  /**
   * Refreshes the static ip and dns pair in the background; a failed lookup writes null into both,
   * so the next report fetches again.
   */
  public static class DnsParseTask extends BackgroundTask
  {
    @Override
    public void run()
    {
      Logger.d("VideoStatistics", "parse new DNSIP");
      String[] result = new String[3];
      VideoStatistics.fetchDnsIp(result);
      VideoStatistics.ip = result[0];
      VideoStatistics.dns = result[1];
    }
  }

  private class ConnectivityReceiver extends BroadcastReceiver
  {
    private ConnectivityReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      // The first broadcast after registration only sets the flag, and each later one starts a DNS
      // refresh; switchVideo and retry reset the flag for each new session.
      if ((ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) && (VideoStatistics.this.isReceivedConnectivityEvent))
        new VideoStatistics.DnsParseTask().start();
      VideoStatistics.this.isReceivedConnectivityEvent = true;
    }
  }

  /**
   * Adds network data to a finished session's params off the calling thread and reports them; it
   * works on the object flushReport handed over, which the session no longer touches.
   */
  public static class ReportTask extends BackgroundTask
  {
    private int bufferCount;
    private Context context;
    private JSONObject mParams;
    private String videoUrl;

    public ReportTask(Context context, JSONObject params, String videoUrl, int bufferCount)
    {
      this.context = context;
      this.mParams = params;
      this.videoUrl = videoUrl;
      this.bufferCount = bufferCount;
    }

    private boolean hasParam(String key)
    {
      return (this.mParams != null) && (!StringUtils.isEmpty(key)) && (this.mParams.has(key));
    }

    @Override
    public void run()
    {
      // Network probes run only for sessions that buffered or ended with "lt"; other sessions are
      // still reported below, just without ip, dns or si.
      if (((0x1 & AppEnvironment.getInstance().getVideoStatisticsFlag()) > 0L) && ((this.bufferCount > 0) || (hasParam("lt"))))
      {
        String[] dnsResult = new String[3];
        // The lookup runs again only while dns is empty, i.e. before the first success or after a
        // failed refresh.
        if (StringUtils.isEmpty(VideoStatistics.dns))
        {
          Logger.d("VideoStatistics", "fetchDNSIP");
          VideoStatistics.fetchDnsIp(dnsResult);
          VideoStatistics.ip = dnsResult[0];
          VideoStatistics.dns = dnsResult[1];
        }
        try
        {
          if ((this.mParams != null) && (!StringUtils.isEmpty(VideoStatistics.ip)))
            this.mParams.put("ip", VideoStatistics.ip);
          if ((this.mParams != null) && (!StringUtils.isEmpty(VideoStatistics.dns)))
            this.mParams.put("dns", VideoStatistics.dns);
          // dnsResult stays all null when the cached values were used, so a DNS error is
          // recorded only for a lookup made in this run.
          if ((this.mParams != null) && (!StringUtils.isEmpty(dnsResult[2])))
            VideoStatistics.putErrorInfo(this.mParams, "error", "DNS_ERR", dnsResult[2]);
        }
        catch (Exception localException)
        {
          Logger.e("VideoStatistics", "error when fetch DNSIP : " + localException.toString());
        }
      }
      try
      {
        // Bit 0x2 enables the server probe; its "vu" replaces the one setVideoUrl stored, e.g.
        // with the redirect target.
        if (((0x2 & AppEnvironment.getInstance().getVideoStatisticsFlag()) > 0L) && ((this.bufferCount > 0) || (hasParam("lt"))))
        {
          Logger.d("VideoStatistics", "fetch ServerIP");
          String[] serverResult = new String[3];
          VideoStatistics.fetchServerIp(this.videoUrl, serverResult);
          if ((this.mParams != null) && (!StringUtils.isEmpty(serverResult[0])))
            this.mParams.put("si", serverResult[0]);
          if ((this.mParams != null) && (!StringUtils.isEmpty(serverResult[1])))
            this.mParams.put("vu", serverResult[1]);
          if ((this.mParams != null) && (!StringUtils.isEmpty(serverResult[2])))
            VideoStatistics.putErrorInfo(this.mParams, "error", "SIP_ERR", serverResult[2]);
        }
      }
      catch (Exception localException)
      {
      }
      // Every session reaches this point, whether or not it was probed.
      VideoStatistics.dumpLog(this.mParams);
      if (this.mParams != null)
        UserStats.reportEvent(this.context, "video_playq", toMap(this.mParams));
    }
  }

  /** The report's parameters as the statistics take them. */
  static java.util.Map<String, String> toMap(JSONObject json)
  {
    // Each value becomes its string form, so numbers turn into decimal text and the nested "ex"
    // object into its JSON text.
    java.util.Map<String, String> map = new java.util.HashMap<String, String>();
    if (json != null) {
      for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
        String key = it.next();
        map.put(key, json.optString(key));
      }
    }
    return map;
  }
}
