package com.ss.android.sdk.minusscreen.common.model;

import com.ss.android.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of a category's feed: an article (type 0), an essay (type 3) or another kind of cell
 * kept as its JSON (cell_data), with the time that orders it in the category.
 */
public class CacheItem {
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_ESSAY = 3;

    /**
     * Cell types stored in the category list as their own JSON, besides articles and essays, as
     * an SQL list. None yet: each kind comes with the code that reads its content.
     */
    public static final String SUPPORTED_CELL_TYPES = "";

    public final int mCellType;
    public final String mCategory;
    public String mCellId;
    public String mCellData;
    public long mCateBehotTime;
    public long mAdId;
    public String logExtra;
    public List<String> adTrackUrls;
    public List<String> filterWords;
    public ArticleItem mArticle;
    public Essay mEssay;
    public final List<CacheItem> mSubCells = new ArrayList<CacheItem>();

    public CacheItem(String category, long behotTime, ArticleItem article) {
        this(TYPE_ARTICLE, category, behotTime);
        mArticle = article;
        mCellId = article.getItemKey();
    }

    public CacheItem(String category, long behotTime, Essay essay) {
        this(TYPE_ESSAY, category, behotTime);
        mEssay = essay;
        mCellId = essay.getItemKey();
    }

    public CacheItem(int cellType, String category, long behotTime) {
        mCellType = cellType;
        mCategory = category;
        mCateBehotTime = behotTime;
    }

    public long getAdId() {
        return mAdId;
    }

    public static boolean isSupportedCellType(int cellType) {
        for (String t : SUPPORTED_CELL_TYPES.split(",")) {
            if (t.trim().equals(String.valueOf(cellType))) {
                return true;
            }
        }
        return false;
    }

    /** Reads the content of a cell of a supported type; false when it has none it can read. */
    public static boolean parseCellContent(CacheItem cell, JSONObject json) {
        return isSupportedCellType(cell.mCellType) && json != null;
    }

    /** Reads what every cell may carry: its id, log extra and dislike reasons. */
    public static void parseCellCommon(CacheItem cell, JSONObject json, boolean fromStream) {
        String id = json.optString("id");
        if (StringUtils.isEmpty(cell.mCellId) && !StringUtils.isEmpty(id)) {
            cell.mCellId = id;
        }
        String logExtra = json.optString("log_extra");
        if (!StringUtils.isEmpty(logExtra)) {
            cell.logExtra = logExtra;
        }
        cell.filterWords = readStrings(json.optJSONArray("filter_words"));
    }

    /** Reads the ad a cell shows: its id, log extra and tracking URLs. */
    public static void parseAdData(CacheItem cell, JSONObject json, boolean fromStream) {
        cell.mAdId = json.optLong("id", cell.mAdId);
        String logExtra = json.optString("log_extra");
        if (!StringUtils.isEmpty(logExtra)) {
            cell.logExtra = logExtra;
        }
        cell.adTrackUrls = readStrings(json.optJSONArray("track_url_list"));
    }

    private static List<String> readStrings(JSONArray array) {
        List<String> list = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String s = array.optString(i);
                if (!StringUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }
}
