package com.ss.android.sdk.minusscreen.common.model;

import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.minusscreen.common.model.card.FeedCardCell;
import com.ss.android.sdk.minusscreen.common.model.panel.PanelInfo;
import com.ss.android.sdk.minusscreen.common.model.cell.FilterWord;
import com.ss.android.sdk.minusscreen.common.model.cell.GroupCell;
import com.ss.android.sdk.minusscreen.common.model.cell.LinkItem;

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
    public List<FilterWord> filterWords = new ArrayList<FilterWord>();
    public ArticleItem mArticle;
    public Essay mEssay;
    public final List<CacheItem> mSubCells = new ArrayList<CacheItem>();

    public CacheItem(String category, long behotTime, ArticleItem article) {
        // The article must not be null, because its item key becomes the cell id.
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
        // Entries are split on commas, trimmed and compared with the type's decimal form: in "3,
        // 17", 17 matches and 7 does not.
        for (String t : SUPPORTED_CELL_TYPES.split(",")) {
            if (t.trim().equals(String.valueOf(cellType))) {
                return true;
            }
        }
        return false;
    }

    /** Reads the content of a cell of a supported type; false when it has none it can read. */
    public static boolean parseCellContent(CacheItem cell, JSONObject json) {
        // False for a null object or an unsupported type, whatever the JSON holds.
        return isSupportedCellType(cell.mCellType) && json != null;
    }

    /** Reads what every cell may carry: its id, log extra and dislike reasons. */
    public static void parseCellCommon(CacheItem cell, JSONObject json, boolean fromStream) {
        // json must not be null. An id the cell already has, such as the item key set by the
        // constructor, wins over the one in the JSON.
        String id = json.optString("id");
        if (StringUtils.isEmpty(cell.mCellId) && !StringUtils.isEmpty(id)) {
            cell.mCellId = id;
        }
        // A missing or empty log_extra keeps the one the cell had.
        String logExtra = json.optString("log_extra");
        if (!StringUtils.isEmpty(logExtra)) {
            cell.logExtra = logExtra;
        }
        // Always replaced: a missing array leaves an empty list, never null.
        cell.filterWords = FilterWord.parseList(json.optJSONArray("filter_words"));
        // The old extra stays when the key is missing.
        cell.extra = json.optString("extra", cell.extra);
    }

    /** Reads the ad a cell shows: its id, log extra and tracking URLs. */
    public static void parseAdData(CacheItem cell, JSONObject json, boolean fromStream) {
        // Without an id in the JSON, the cell's ad id stays as it was.
        cell.mAdId = json.optLong("id", cell.mAdId);
        String logExtra = json.optString("log_extra");
        if (!StringUtils.isEmpty(logExtra)) {
            cell.logExtra = logExtra;
        }
        // Replaced on each call; an empty list, never null, when the key is missing.
        cell.adTrackUrls = readStrings(json.optJSONArray("track_url_list"));
    }

    private static List<String> readStrings(JSONArray array) {
        List<String> list = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String s = array.optString(i);
                // Empty entries are dropped, so the list holds only non-empty URLs.
                if (!StringUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    // feed
    /** Cell type of the marker the list puts above the last cell read, or above older days. */
    public static final int TYPE_MARKER = -1;

    public int subType;
    public String extra;
    /** The user disliked the cell (cells other than articles and essays). */
    public boolean disliked;
    /** The cell's time is over: the list drops it. */
    public boolean expired;
    public boolean hideDivider;
    /** A marker of older days (true) or of the last cell read at markerTime (false). */
    public boolean isDateDivider;
    public long markerTime;
    public AppAd appAd;
    public WebCard webCard;
    public EmbeddedAd embeddedAd;
    public GroupCell groupCell;
    public LinkItem linkItem;

    /** A marker cell (TYPE_MARKER) or another cell without content yet. */
    public CacheItem(int cellType) {
        this(cellType, null, 0);
    }

    public boolean hasArticle() {
        return mArticle != null;
    }

    public boolean hasLinkItem() {
        return linkItem != null;
    }

    /** The id of what the cell shows: its article's or essay's group, else its ad. */
    public long getItemKey() {
        // An article wins over an essay, and an essay wins over the ad id.
        if (mArticle != null) {
            return mArticle.groupId;
        }
        return mEssay != null ? mEssay.groupId : mAdId;
    }

    /** The target type of an action on the cell: 1 an article, 2 an essay, 3 an ad. */
    public int getActionType() {
        // An ad id wins over any article or essay the cell carries. A cell with none of the three
        // still gives 1.
        if (mAdId > 0) {
            return 3;
        }
        return mEssay != null ? 2 : 1;
    }

    /** The user opened the cell: its article counts as read from now. */
    public void markViewed() {
        // Only the first view sets the time; later views keep it.
        if (mArticle != null && mArticle.mReadTimestamp <= 0) {
            mArticle.mReadTimestamp = System.currentTimeMillis();
        }
    }

    /** A link cell whose time is over is expired. */
    public void refreshState() {
        // expireTime is in seconds, so the clock is cut to seconds, and the cell expires at that
        // very second. Nothing here ever sets expired back to false.
        if (linkItem != null && linkItem.expireTime <= System.currentTimeMillis() / 1000) {
            expired = true;
        }
    }

    /** Cells the user may dislike, whose cached row then goes. */
    public static boolean canDislike(int cellType) {
        // Every type that canReport accepts is also listed here.
        switch (cellType) {
            case TYPE_ARTICLE:
            case TYPE_ESSAY:
            case 1:
            case 9:
            case 10:
            case 11:
            case 16:
            case 17:
            case 25:
            case 27:
            case 30:
                return true;
            default:
                return false;
        }
    }

    /** Cells whose dislike is reported to the server. */
    public static boolean canReport(int cellType) {
        // A subset of canDislike: dislikes of the other types are not reported.
        return cellType == TYPE_ARTICLE || cellType == TYPE_ESSAY || cellType == 1 || cellType == 10
                || cellType == 16 || cellType == 30;
    }

    /** Cell type of a card: a titled group of articles and cells. */
    public static final int TYPE_CARD = 17;
    /** Cell type of a panel: a small web page in the list. */
    public static final int TYPE_PANEL = 25;

    /** The kind of ad an article cell carries (3 an app to download); 0 for none. */
    public int adType;
    /** 0 for a cell that shows as it is; other states show without images. */
    public int state;
    public int flags;
    /** The cell shows without its info bar. */
    public boolean isHidden;
    /** The icon shown by the source of a loved cell. */
    public ImageInfo avatarInfo;
    /** Words of the title and of the abstract to highlight (a search's words). */
    public String[] highlightWords;
    public String[] abstractWords;
    /** A text shown in place of the comment count. */
    public String commentText;
    public int pgcDetailCount;
    public PanelInfo panelInfo;
    public long readTimestamp;
    // a card's title, sub-title, links, footer and content
    public String title;
    public String subTitle;
    public String headerUrl;
    public String moreUrl;
    public String footerText;
    public boolean showFooter;
    public boolean keepBottomPadding;
    /** 1 for the "hot" look of a card. */
    public int cardStyle;
    public List<CacheItem> articles = new ArrayList<CacheItem>();
    public List<FeedCardCell> cells = new ArrayList<FeedCardCell>();
    public List<EmbeddedAd> cardAds = new ArrayList<EmbeddedAd>();

    public boolean isCard() {
        return mCellType == TYPE_CARD;
    }

    public long getCardId() {
        // The cell id read as a number, with 0 passed as the fallback for an id that does not
        // parse.
        return ObjectUtils.parseLong(mCellId, 0);
    }

    public boolean isPanelItem() {
        // The type alone is not enough: a panel cell without its info does not count as one.
        return mCellType == TYPE_PANEL && panelInfo != null;
    }

    /** The video of the article plays in a web view in the list (detail cells of sub-type 3 and 4). */
    public boolean isAllowHtmlVideo() {
        // All four must hold: an article, a video, sub-type 3 or 4, and the app-wide setting.
        return mArticle != null && mArticle.mHasVideo && (subType == 3 || subType == 4)
                && ArticleConfig.getInstance().isAllowHtmlVideo();
    }

    /** A cell of a source the user loves: it shows the source's label and icon. */
    public boolean isLoved() {
        return mArticle != null && !StringUtils.isEmpty(mArticle.loveLabel);
    }

    /** A cell that shows its article's video large, with its title over the image. */
    public boolean isDetailCell() {
        // Any positive subType counts, including 3 and 4, whose videos may also play in a web
        // view.
        return subType > 0;
    }

    public boolean isRecommended() {
        return mArticle != null && mArticle.mLevel > 0;
    }

    public boolean isHot() {
        return mArticle != null && mArticle.mHot > 0;
    }

    public boolean hasCommentText() {
        // Either a text of the cell's own or any comment on the article is enough.
        return !StringUtils.isEmpty(commentText) || (mArticle != null && mArticle.mCommentCount > 0);
    }

    /** The cell's article may be read offline, so the list names its source. */
    public boolean isOfflineSupported() {
        // Depends only on the app-wide setting, not on the cell.
        return ArticleConfig.getInstance().isOfflineSupported();
    }

    /** Keeps a value in the cell's stored JSON (cell_data). */
    public static void putExtra(CacheItem cell, String key, String value) {
        // Unparseable cell_data is left unchanged and the value is lost. A null value removes the
        // key, as org.json's put does.
        try {
            JSONObject json = StringUtils.isEmpty(cell.mCellData) ? new JSONObject() : new JSONObject(cell.mCellData);
            json.put(key, value);
            cell.mCellData = json.toString();
        } catch (Exception e) {
            // a cell whose data does not parse keeps it as it is
        }
    }
}
