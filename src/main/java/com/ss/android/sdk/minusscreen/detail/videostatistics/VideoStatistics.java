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

/**
 * Collects playback timestamps and network details for one video session in mParams, then hands
 * them to a ReportTask on flush; mParams is null between a flush and the next initialize, and
 * every put is then a no-op.
 */
public class VideoStatistics
{
  private static final String TAG = "VideoStatistics";
  private static String dns;
  private static String ip;
  private int bufferCount = 0;
  private ConnectivityReceiver connectivityReceiver;
  private Context context;
  private boolean isApi17OrLater = false;
  private boolean isReceivedConnectivityEvent = false;
  private JSONObject mParams;
  private AppEnvironment settings = AppEnvironment.getInstance();
  private String videoUrl;

  public VideoStatistics(Context paramContext, String paramString)
  {
    // The application context is kept so the receiver registration and the background report do
    // not hold an Activity.
    this.context = paramContext.getApplicationContext();
    initialize(paramString);
    // API level 17 decides which callback stamps the render time "vt"; see onInfo and
    // onRenderStart.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
    {
      this.isApi17OrLater = true;
      return;
    }
    this.isApi17OrLater = false;
  }

  private static void dumpLog(JSONObject paramJSONObject) {
      if (paramJSONObject != null) {
      	Iterator<String> iter = paramJSONObject.keys();
          StringBuffer sb = new StringBuffer();
          try {
          	while (iter.hasNext()) {
          		final String key = iter.next();
          		if (key != null) {
          			sb.append(key).append(':').append(String.valueOf(paramJSONObject.get(key))).append("\n");
          		}
          	}
          } catch (Exception localException) {
          	// On any read failure the partial dump is discarded and nothing is logged.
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
    // The receiver is registered only while bit 0x1 is set; unregister checks for a null receiver,
    // so a flush without a registration is harmless.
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
      this.connectivityReceiver = null;
    }
  }

  public void endPlay(boolean paramBoolean)
  {
    String str = "et";
    if (paramBoolean)
      str = "lt";
    putTimestamp(str);
    // The buffer count is reported only for sessions that rendered ("vt") and ended normally
    // ("et"); with paramBoolean true only "lt" is stamped, so "bc" is skipped unless "et" was set
    // earlier.
    if ((containsKey("vt")) && (containsKey("et")) && (this.bufferCount > 0))
      putLong("bc", this.bufferCount);
    flushReport();
  }

  // Follows two nested iframes of the diagnostics page and reads the first two IPv4 addresses found.
  private static void fetchDnsIp(String[] paramArrayOfString)
  {
    try
    {
      String str1 = NetworkUtils.doGet(204800, "http://tools.fastweb.com.cn/Index/Diag", false, false);
      if (!StringUtils.isEmpty(str1))
      {
        // If no "<iframe" is present, indexOf returns -1 and the search starts at 0, so the first
        // quote in the page is used; a bad extract is rejected by the isHttpUrl check below.
        int i = 1 + str1.indexOf("\"", str1.indexOf("<iframe"));
        String str2 = str1.substring(i, str1.indexOf("\"", i));
        if (AppUtil.isHttpUrl(str2))
        {
          String str3 = NetworkUtils.doGet(204800, str2, false, false);
          if (!StringUtils.isEmpty(str3))
          {
            int j = 1 + str3.indexOf("\"", str3.indexOf("<iframe"));
            String str4 = str3.substring(j, str3.indexOf("\"", j));
            if (AppUtil.isHttpUrl(str4))
            {
              String str5 = NetworkUtils.doGet(204800, str4, false, false);
              if (!StringUtils.isEmpty(str5))
              {
                // The first IPv4 match goes to slot 0 and the second to slot 1; DnsParseTask and
                // ReportTask store these as ip and dns.
                Matcher localMatcher = ipMatcher(str5);
                if (localMatcher.find())
                  paramArrayOfString[0] = localMatcher.group();
                if (localMatcher.find())
                  paramArrayOfString[1] = localMatcher.group();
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
      int k = NetworkUtils.getErrorCode(localException, null);
      // Only positive error codes are recorded, in slot 2 as "ERR:n".
      if (k > 0)
        paramArrayOfString[2] = ("ERR:" + k);
    }
  }

  private static void fetchServerIp(String paramString, String[] paramArrayOfString)
  {
    if (AppUtil.isHttpUrl(paramString))
    {
      String str = "";
      String str1;
      int i;
      try
      {
        HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(paramString).openConnection();
        // Redirects must not be followed, or the Location header holding the edge server address
        // would be consumed by the connection.
        localHttpURLConnection.setInstanceFollowRedirects(false);
        localHttpURLConnection.setConnectTimeout(5000);
        // Bit 0x4 together with a v2.pstatp.com URL selects a HEAD request that reads the Fw-Via
        // header; any other case uses GET with redirects off and reads the address from the
        // Location header.
        if (((0x4 & AppEnvironment.getInstance().getVideoStatisticsFlag()) <= 0L) || (!paramString.contains("v2.pstatp.com")))
        {
          Logger.d("VideoStatistics", "Get SI by GET");
          localHttpURLConnection.setRequestMethod("GET");
          localHttpURLConnection.connect();
          str1 = localHttpURLConnection.getHeaderField("location");
          if (!StringUtils.isEmpty(str1))
          {
            Matcher localMatcher = ipMatcher(str1);
            if (localMatcher.find())
              str = localMatcher.group();
          }
        }
        else
        {
          Logger.d("VideoStatistics", "Get SI by HEAD");
          localHttpURLConnection.setRequestMethod("HEAD");
          localHttpURLConnection.connect();
          String str2 = localHttpURLConnection.getHeaderField("Fw-Via");
          if (!StringUtils.isEmpty(str2))
          {
            Matcher localModel = ipMatcher(str2);
            if (localModel.find())
            {
              str = localModel.group();
            }
          }
          // For HEAD the original URL is kept as the reported "vu", while the GET branch reports
          // the redirect target.
          str1 = paramString;
        }
        localHttpURLConnection.disconnect();
        // -1 marks success; only a positive error code is written to slot 2.
        i = -1;
      }
      catch (MalformedURLException localMalformedURLException)
      {
        localMalformedURLException.printStackTrace();
        i = NetworkUtils.getErrorCode(localMalformedURLException, null);
        str1 = paramString;
      }
      catch (ProtocolException localProtocolException)
      {
        localProtocolException.printStackTrace();
        i = NetworkUtils.getErrorCode(localProtocolException, null);
        str1 = paramString;
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        i = NetworkUtils.getErrorCode(localIOException, null);
        str1 = paramString;
      }
      // Slot 0 is the server IP or "", slot 1 the URL actually reached, slot 2 an optional "ERR:n"
      // string.
      paramArrayOfString[0] = str;
      paramArrayOfString[1] = str1;
      if (i > 0)
        paramArrayOfString[2] = ("ERR:" + i);
    }
  }

  private static Matcher ipMatcher(String paramString)
  {
      return Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)").matcher(paramString);
  }

  public void initialize(String paramString)
  {
    this.mParams = new JSONObject();
    putString("sv", "1.0");
    putString("v", paramString);
    putString("n", NetworkUtils.getNetworkTypeName(this.context));
    putString("m", NetworkUtils.getNetworkOperator(this.context));
    registerConnectivityReceiver();
  }

  public void flushReport()
  {
    unregisterConnectivityReceiver();
    if (this.mParams != null)
    {
      // The JSON object is handed to the background task without copying; nulling mParams right
      // after keeps this instance from writing into a report that is already being sent.
      new ReportTask(this.context, this.mParams, this.videoUrl, this.bufferCount).start();
      this.mParams = null;
      this.bufferCount = 0;
      this.videoUrl = null;
    }
  }

  public boolean containsKey(String paramString)
  {
    return (this.mParams != null) && (!StringUtils.isEmpty(paramString)) && (this.mParams.has(paramString));
  }

  public void onInfo(int paramInt1, int paramInt2)
  {
    if (paramInt1 == MediaPlayer.MEDIA_INFO_BUFFERING_START)
    {
      this.bufferCount = (1 + this.bufferCount);
      return;
    }
    if (paramInt1 == MediaPlayer.MEDIA_INFO_BUFFERING_END)
    {
      // Before API 17 the end of buffering is ignored; "vt" then comes only from onRenderStart.
      if (this.isApi17OrLater)
      {
        putTimestamp("vt");
        return;
      }
    }
    else if ((this.isApi17OrLater) && (paramInt1 == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START))
    {
      putTimestamp("vt");
      return;
    }
  }

  public void onPlayState(boolean paramBoolean)
  {
    if (paramBoolean)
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
   * Stores value under ex.group.key, creating the "ex" and group objects on first use; null target
   * or empty names make this a no-op.
   */
  public static void putErrorInfo(JSONObject paramJSONObject, String paramString1, String paramString2, Object paramObject)
  {
    if ((paramJSONObject == null) || (StringUtils.isEmpty(paramString1)) || (StringUtils.isEmpty(paramString2)))
      return;
    try
    {
      JSONObject localJSONObject1;
      if (paramJSONObject.has("ex"))
        localJSONObject1 = paramJSONObject.getJSONObject("ex");
      else
        localJSONObject1 = null;
      if (localJSONObject1 == null)
      {
        localJSONObject1 = new JSONObject();
        paramJSONObject.put("ex", localJSONObject1);
      }
      JSONObject localJSONObject2;
      if (localJSONObject1.has(paramString1))
        localJSONObject2 = localJSONObject1.getJSONObject(paramString1);
      else
        localJSONObject2 = null;
      if (localJSONObject2 == null)
      {
        localJSONObject2 = new JSONObject();
        localJSONObject1.put(paramString1, localJSONObject2);
      }
      localJSONObject2.put(paramString2, paramObject);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  public void putLong(String paramString, long paramLong)
  {
    if (StringUtils.isEmpty(paramString))
      return;
    // Negative values are dropped, so a bufferCount of -1 can never be written as "bc".
    if ((paramLong < 0L) || (this.mParams == null))
      return;
	try {
		this.mParams.put(paramString, paramLong);
	} catch (JSONException localJSONException) {
		localJSONException.printStackTrace();
	}
  }

  public void putString(String paramString1, String paramString2)
  {
    if (StringUtils.isEmpty(paramString1))
      return;
    if ((paramString2 == null) || (this.mParams == null))
      return;
	try {
		this.mParams.put(paramString1, paramString2);
	} catch (JSONException localJSONException) {
		localJSONException.printStackTrace();
	}
  }

  public void putTimestamp(String paramString)
  {
	putLong(paramString, System.currentTimeMillis());
  }

  public void recordError(String paramString, Object paramObject)
  {
    try
    {
      putErrorInfo(this.mParams, "error", paramString, paramObject);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public void retry(String paramString1, String paramString2)
  {
    // The pause time of the failed session is read before the flush clears mParams, then attached
    // to the new session as ex.retry.pt; optLong gives 0 when "pt" was never set.
    long l = 0L;
    if (this.mParams != null)
      l = this.mParams.optLong("pt");
    putTimestamp("lt");
    flushReport();
    // Set to -1 before initialize so a stale count cannot leak into the new session; ReportTask
    // only treats counts above zero as buffering, so -1 reads as none.
    this.bufferCount = -1;
    this.mParams = null;
    this.isReceivedConnectivityEvent = false;
    initialize(paramString1);
    putTimestamp("st");
    setVideoUrl(paramString2);
    // Stamps "pt" at the retry start so the new session carries a pause time as well.
    pause();
    if (this.mParams != null)
      putErrorInfo(this.mParams, "retry", "pt", Long.valueOf(l));
  }

  public void setVideoUrl(String paramString)
  {
    if ((AppUtil.isHttpUrl(paramString)) && (this.mParams != null))
    {
      this.videoUrl = paramString;
      putString("vu", paramString);
    }
  }

  public void stop(boolean paramBoolean)
  {
    if (!paramBoolean)
    {
      String str;
      // A session that rendered ends with "et", one that never rendered with "lt"; with
      // paramBoolean true no end time is stamped at all.
      if (containsKey("vt"))
    	  str = "et";
      else 
    	  str = "lt";
      putTimestamp(str);
    }
    flushReport();
  }

  public void switchVideo(String paramString1, String paramString2)
  {
    String str = "lt";
    if (containsKey("vt"))
      str = "et";
    putTimestamp(str);
    if ((containsKey("vt")) && (containsKey("et")) && (this.bufferCount > 0))
      putLong("bc", this.bufferCount);
    flushReport();
    this.bufferCount = -1;
    this.mParams = null;
    this.isReceivedConnectivityEvent = false;
    initialize(paramString1);
    putTimestamp("st");
    setVideoUrl(paramString2);
  }

  public static class DnsParseTask extends BackgroundTask
  {
    @Override
    public void run()
    {
      Logger.d("VideoStatistics", "parse new DNSIP");
      String[] arrayOfString = new String[3];
      VideoStatistics.fetchDnsIp(arrayOfString);
      VideoStatistics.ip = arrayOfString[0];
      VideoStatistics.dns = arrayOfString[1];
    }
  }

  private class ConnectivityReceiver extends BroadcastReceiver
  {
    private ConnectivityReceiver()
    {
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
      // The first broadcast after registering is skipped: Android delivers the current sticky
      // connectivity state on registration, so only later changes trigger a new DNS lookup.
      if ((ConnectivityManager.CONNECTIVITY_ACTION.equals(paramIntent.getAction())) && (VideoStatistics.this.isReceivedConnectivityEvent))
        new VideoStatistics.DnsParseTask().start();
      // Set after the check so the initial sticky broadcast flips the flag without starting a
      // lookup.
      VideoStatistics.this.isReceivedConnectivityEvent = true;
    }
  }

  public static class ReportTask extends BackgroundTask
  {
    private int bufferCount;
    private Context context;
    private JSONObject mParams;
    private String videoUrl;

    public ReportTask(Context paramContext, JSONObject paramJSONObject, String paramString, int paramInt)
    {
      this.context = paramContext;
      this.mParams = paramJSONObject;
      this.videoUrl = paramString;
      this.bufferCount = paramInt;
    }

    private boolean hasParam(String paramString)
    {
      return (this.mParams != null) && (!StringUtils.isEmpty(paramString)) && (this.mParams.has(paramString));
    }

    @Override
    public void run()
    {
      // Network lookups run only when bit 0x1 is set and the session buffered or reached a leave
      // timestamp "lt", so short clean sessions skip the extra HTTP requests.
      if (((0x1 & AppEnvironment.getInstance().getVideoStatisticsFlag()) > 0L) && ((this.bufferCount > 0) || (hasParam("lt"))))
      {
        String[] arrayOfString2 = new String[3];
        // The static dns and ip are cached across sessions and shared by all instances; they are
        // refetched here only while dns is still empty, otherwise only after a connectivity
        // change.
        if (StringUtils.isEmpty(VideoStatistics.dns))
        {
          Logger.d("VideoStatistics", "fetchDNSIP");
          VideoStatistics.fetchDnsIp(arrayOfString2);
          VideoStatistics.ip = arrayOfString2[0];
          VideoStatistics.dns = arrayOfString2[1];
        }
        try
        {
          if ((this.mParams != null) && (!StringUtils.isEmpty(VideoStatistics.ip)))
            this.mParams.put("ip", VideoStatistics.ip);
          if ((this.mParams != null) && (!StringUtils.isEmpty(VideoStatistics.dns)))
            this.mParams.put("dns", VideoStatistics.dns);
          // arrayOfString2 stays all null when the cached values were used, so a DNS error is
          // recorded only for a lookup made in this run.
          if ((this.mParams != null) && (!StringUtils.isEmpty(arrayOfString2[2])))
            VideoStatistics.putErrorInfo(this.mParams, "error", "DNS_ERR", arrayOfString2[2]);
        }
        catch (Exception localException)
        {
          Logger.e("VideoStatistics", "error when fetch DNSIP : " + localException.toString());
        }
      }
      try
      {
        if (((0x2 & AppEnvironment.getInstance().getVideoStatisticsFlag()) > 0L) && ((this.bufferCount > 0) || (hasParam("lt"))))
        {
          Logger.d("VideoStatistics", "fetch ServerIP");
          String[] arrayOfString1 = new String[3];
          VideoStatistics.fetchServerIp(this.videoUrl, arrayOfString1);
          if ((this.mParams != null) && (!StringUtils.isEmpty(arrayOfString1[0])))
            this.mParams.put("si", arrayOfString1[0]);
          if ((this.mParams != null) && (!StringUtils.isEmpty(arrayOfString1[1])))
            this.mParams.put("vu", arrayOfString1[1]);
          if ((this.mParams != null) && (!StringUtils.isEmpty(arrayOfString1[2])))
            VideoStatistics.putErrorInfo(this.mParams, "error", "SIP_ERR", arrayOfString1[2]);
        }
      }
      catch (Exception localException)
      {
      }
      VideoStatistics.dumpLog(this.mParams);
      if (this.mParams != null)
        UserStats.reportEvent(this.context, "video_playq", toMap(this.mParams));
    }
  }

  /** The report's parameters as the statistics take them. */
  static java.util.Map<String, String> toMap(JSONObject json)
  {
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
