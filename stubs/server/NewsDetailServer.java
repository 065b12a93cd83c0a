package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Replacement of the news SDK's server for the detail pages (README, "Stand-ins and
 * replacements"). The real server can't be had, so this small HTTP server, started by the tests
 * on 127.0.0.1, answers the detail page's requests with its state in memory: an article's body
 * and its information (counts, the user's votes, related articles, tags), its comments (newest
 * first, paged by offset; the most dug are also the hot ones), a posted comment or reply, a
 * deleted comment, the user's actions on an article (digg, bury, favor) or on a comment, and an
 * essay.
 * <p>
 * Answers use the SDK's envelope {"message": "success", "data": ...}; an unknown item gets
 * {"message": "error"}.
 */
public class NewsDetailServer {

    private final HttpServer mServer;
    private final Map<Long, JSONObject> mArticles = new LinkedHashMap<>();
    private final Map<Long, JSONObject> mEssays = new LinkedHashMap<>();
    private final Map<Long, List<JSONObject>> mComments = new HashMap<>();
    private long mNextId = 5000;

    private NewsDetailServer(HttpServer server) {
        mServer = server;
        mServer.createContext("/", this::exchange);
        mServer.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static NewsDetailServer start() throws IOException {
        NewsDetailServer server = new NewsDetailServer(HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The base URL to give ApiConstants.setBaseUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Publishes an article with its HTML body and a number of comments; returns its group id. */
    public synchronized long addArticle(String title, String html, int comments) throws JSONException {
        long groupId = ++mNextId;
        JSONObject article = new JSONObject();
        article.put("group_id", groupId);
        article.put("item_id", groupId);
        article.put("aggr_type", 1);
        article.put("title", title);
        article.put("source", "新闻");
        article.put("content", html);
        article.put("publish_time", System.currentTimeMillis() / 1000);
        article.put("behot_time", System.currentTimeMillis() / 1000);
        article.put("share_url", getBaseUrl() + "/a/" + groupId + "/");
        article.put("digg_count", 0).put("bury_count", 0).put("repin_count", 0).put("comment_count", 0);
        article.put("user_digg", false).put("user_bury", false).put("user_repin", false);
        mArticles.put(groupId, article);
        mComments.put(groupId, new ArrayList<JSONObject>());
        for (int i = 0; i < comments; i++) {
            addComment(groupId, "读者" + (i + 1), "第" + (i + 1) + "条评论", 0);
        }
        return groupId;
    }

    /** Changes an article's body. */
    public synchronized void editArticle(long groupId, String html) throws JSONException {
        mArticles.get(groupId).put("content", html);
    }

    /** Publishes an essay (text only); returns its group id. */
    public synchronized long addEssay(String text) throws JSONException {
        long groupId = ++mNextId;
        JSONObject essay = new JSONObject();
        essay.put("group_id", groupId);
        essay.put("item_id", groupId);
        essay.put("content", text);
        essay.put("create_time", System.currentTimeMillis() / 1000);
        essay.put("behot_time", System.currentTimeMillis() / 1000);
        essay.put("digg_count", 0).put("bury_count", 0).put("repin_count", 0).put("comment_count", 0);
        essay.put("user_digg", false).put("user_bury", false).put("user_repin", false);
        mEssays.put(groupId, essay);
        mComments.put(groupId, new ArrayList<JSONObject>());
        return groupId;
    }

    /** The article (or essay) as the server holds it now: counts and the user's actions. */
    public synchronized JSONObject item(long groupId) {
        JSONObject item = mArticles.get(groupId);
        return item != null ? item : mEssays.get(groupId);
    }

    /** An item's comments, newest first. */
    public synchronized List<JSONObject> comments(long groupId) {
        return new ArrayList<>(mComments.get(groupId));
    }

    private JSONObject addComment(long groupId, String user, String text, long replyId) throws JSONException {
        JSONObject comment = new JSONObject();
        comment.put("id", ++mNextId);
        comment.put("group_id", groupId);
        comment.put("user_id", 100 + mNextId);
        comment.put("user_name", user);
        comment.put("text", text);
        comment.put("create_time", System.currentTimeMillis() / 1000);
        comment.put("digg_count", 0).put("bury_count", 0).put("reply_count", 0);
        List<JSONObject> comments = mComments.get(groupId);
        if (replyId > 0) {
            comment.put("reply_id", replyId);
            JSONObject replied = find(comments, replyId);
            if (replied != null) {
                replied.put("reply_count", replied.optInt("reply_count") + 1);
            }
        }
        comments.add(0, comment);
        JSONObject item = item(groupId);
        item.put("comment_count", comments.size());
        return comment;
    }

    private static JSONObject find(List<JSONObject> comments, long id) {
        for (JSONObject c : comments) {
            if (c.optLong("id") == id) {
                return c;
            }
        }
        return null;
    }

    private JSONObject content(Map<String, String> query) throws JSONException {
        JSONObject article = mArticles.get(parseLong(query.get("group_id")));
        if (article == null) {
            return error();
        }
        JSONObject data = new JSONObject();
        data.put("content", article.getString("content"));
        data.put("cache_token", "t" + article.getLong("group_id"));
        data.put("expire_seconds", 3600);
        data.put("article", listed(article));
        return ok(data);
    }

    private JSONObject information(Map<String, String> query) throws JSONException {
        long groupId = parseLong(query.get("group_id"));
        JSONObject article = mArticles.get(groupId);
        if (article == null) {
            return error();
        }
        JSONObject data = new JSONObject();
        for (String key : new String[] {"digg_count", "bury_count", "share_url"}) {
            data.put(key, article.get(key));
        }
        // the information gives the user's votes as numbers
        data.put("user_digg", article.optBoolean("user_digg") ? 1 : 0);
        data.put("user_bury", article.optBoolean("user_bury") ? 1 : 0);
        JSONArray related = new JSONArray();
        for (JSONObject other : mArticles.values()) {
            if (other.getLong("group_id") != groupId && related.length() < 3) {
                related.put(listed(other));
            }
        }
        data.put("related_news", related);
        data.put("labels", new JSONArray().put(new JSONObject().put("name", "新闻")));
        return ok(data);
    }

    /** An article as a list shows it: everything but its body. */
    private static JSONObject listed(JSONObject article) throws JSONException {
        JSONObject item = new JSONObject(article.toString());
        item.remove("content");
        return item;
    }

    /**
     * A page of an item's comments by tab: 2 the recent ones, 1 the hot ones (dug at least once,
     * most dug first), -2 the first page of both.
     */
    private JSONObject comments(Map<String, String> query) throws JSONException {
        List<JSONObject> comments = mComments.get(parseLong(query.get("group_id")));
        if (comments == null) {
            return error();
        }
        long tab = parseLong(query.get("tab"));
        int offset = (int) parseLong(query.get("offset"));
        int count = (int) Math.max(1, parseLong(query.get("count")));
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject c : comments) {
            if (c.optInt("digg_count") > 0) {
                hot.add(c);
            }
        }
        hot.sort((a, b) -> b.optInt("digg_count") - a.optInt("digg_count"));
        JSONObject data = new JSONObject();
        JSONObject answer = ok(data);
        if (tab != 1) {
            data.put("recent_comments", page(comments, offset, count));
            answer.put("has_more", offset + count < comments.size());
        }
        if (tab != 2) {
            data.put("hot_comments", page(hot, tab == 1 ? offset : 0, count));
            data.put("hot_has_more", (tab == 1 ? offset : 0) + count < hot.size());
        }
        answer.put("total_number", comments.size());
        return answer;
    }

    private static JSONArray page(List<JSONObject> list, int offset, int count) {
        JSONArray page = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + count; i++) {
            page.put(list.get(i));
        }
        return page;
    }

    private JSONObject postMessage(Map<String, String> form) throws JSONException {
        long groupId = parseLong(form.get("group_id"));
        String text = form.get("text");
        if (item(groupId) == null || text == null || text.trim().isEmpty()) {
            return error();
        }
        return ok(addComment(groupId, "我", text, parseLong(form.get("reply_id"))));
    }

    private JSONObject deleteComment(Map<String, String> form) throws JSONException {
        long id = parseLong(form.get("id"));
        for (Map.Entry<Long, List<JSONObject>> entry : mComments.entrySet()) {
            JSONObject comment = find(entry.getValue(), id);
            if (comment != null) {
                entry.getValue().remove(comment);
                item(entry.getKey()).put("comment_count", entry.getValue().size());
                return ok(new JSONObject());
            }
        }
        return error();
    }

    /** digg, bury, repin (favor), unrepin on an item; counts and the user's state follow. */
    private JSONObject itemAction(Map<String, String> form) throws JSONException {
        JSONObject item = item(parseLong(form.get("group_id")));
        String action = form.get("action");
        if (item == null || action == null) {
            return error();
        }
        switch (action) {
            case "digg":
                vote(item, "digg");
                break;
            case "bury":
                vote(item, "bury");
                break;
            case "repin":
                if (!item.optBoolean("user_repin")) {
                    item.put("user_repin", true).put("repin_count", item.optInt("repin_count") + 1);
                }
                break;
            case "unrepin":
                if (item.optBoolean("user_repin")) {
                    item.put("user_repin", false).put("repin_count", Math.max(0, item.optInt("repin_count") - 1));
                }
                break;
            default:
                break;
        }
        JSONObject data = new JSONObject();
        for (String key : new String[] {"digg_count", "bury_count", "repin_count", "comment_count"}) {
            data.put(key, item.optInt(key));
        }
        return ok(data);
    }

    /** A user votes once on an item: a digg or a bury, not both. */
    private static void vote(JSONObject item, String kind) throws JSONException {
        if (!item.optBoolean("user_digg") && !item.optBoolean("user_bury")) {
            item.put("user_" + kind, true).put(kind + "_count", item.optInt(kind + "_count") + 1);
        }
    }

    private JSONObject commentAction(Map<String, String> form) throws JSONException {
        for (List<JSONObject> comments : mComments.values()) {
            JSONObject comment = find(comments, parseLong(form.get("comment_id")));
            if (comment != null) {
                String key = "bury".equals(form.get("action")) ? "bury_count" : "digg_count";
                comment.put(key, comment.optInt(key) + 1);
                return ok(new JSONObject());
            }
        }
        return error();
    }

    private JSONObject essay(Map<String, String> query) throws JSONException {
        JSONObject essay = mEssays.get(parseLong(query.get("group_id")));
        return essay != null ? ok(essay) : error();
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("message", "success").put("data", data);
    }

    private static JSONObject error() throws JSONException {
        return new JSONObject().put("message", "error");
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                params.putAll(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            JSONObject answer = null;
            synchronized (this) {
                if (path.equals("/2/article/content/")) {
                    answer = content(params);
                } else if (path.equals("/2/article/information/v2/")) {
                    answer = information(params);
                } else if (path.equals("/2/article/v3/all_comments/") || path.equals("/2/data/v4/get_comments/")) {
                    answer = comments(params);
                } else if (path.equals("/2/data/post_message/")) {
                    answer = postMessage(params);
                } else if (path.equals("/2/data/delete_comment/")) {
                    answer = deleteComment(params);
                } else if (path.equals("/2/data/item_action/")) {
                    answer = itemAction(params);
                } else if (path.equals("/2/data/comment_action/")) {
                    answer = commentAction(params);
                } else if (path.equals("/2/essay/detail/")) {
                    answer = essay(params);
                }
            }
            if (answer != null) {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            body = null;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
