package com.ss.android.sdk.minusscreen.common.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.ResponseHelper;
import com.ss.android.common.util.CallbackList;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PrefsUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.ApiConstants;
import com.ss.android.sdk.minusscreen.common.model.CategoryItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The feed's categories: the list the server gives (kept in the SDK's preferences, so the tabs
 * show before it answers), the "__all__" category shown first, and which categories are new and
 * not yet seen. Listeners hear each change of the list on the main thread.
 */
public class CategoryManager {

    /** Hears the category list change. */
    public interface CategoryListener {
        void onCategoryListRefreshed(boolean changed);
    }

    private static final String PREFS = "app_setting";
    private static final String KEY_LIST = "category_list";
    private static final String KEY_READ = "category_read";

    private static CategoryManager sInstance;

    private final Context mContext;
    /**
     * Results from the loading thread are posted here, so listeners and the maps change only on
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CallbackList<CategoryListener> mListeners = new CallbackList<CategoryListener>();
    /**
     * Only grows: a category once read is never made new again, even if it leaves the list and
     * comes back.
     */
    private final Set<String> mReadCategories = new HashSet<String>();
    private boolean mLoading;

    /** The categories in tab order ("__all__" only when the server lists it). */
    public final LinkedHashMap<String, CategoryItem> categoryMap = new LinkedHashMap<String, CategoryItem>();
    /** Categories the last list added, until their tab has been in view. */
    public final Map<String, CategoryItem> newCategoryMap = new LinkedHashMap<String, CategoryItem>();
    public final Map<String, CategoryItem> updatedCategoryMap = new LinkedHashMap<String, CategoryItem>();
    public final Map<String, CategoryItem> extraCategoryMap = new LinkedHashMap<String, CategoryItem>();
    public final Map<String, CategoryItem> tipCategoryMap = new LinkedHashMap<String, CategoryItem>();
    /** The recommended stream of every category, shown as the first tab. */
    public final CategoryItem allCategory;

    private CategoryManager(Context context, Map<String, CategoryItem> categoryParam) {
        // The instance outlives any activity through sInstance, so the application context is kept
        // whenever there is one.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ResourceHelper.init(mContext);
        allCategory = new CategoryItem("__all__", mContext.getString(
                ResourceHelper.getInstance().getIdentifier("string", "jrtt_category_all")));
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, 0);
        // The saved server list wins. The host's categories are used only while nothing has been
        // saved.
        List<CategoryItem> saved = parseList(prefs.getString(KEY_LIST, null));
        if (saved.isEmpty() && categoryParam != null) {
            saved.addAll(categoryParam.values());
        }
        for (CategoryItem item : saved) {
            categoryMap.put(item.category, item);
        }
        // Read categories are kept comma-joined. "".split(",") yields one empty entry, which this
        // check skips.
        for (String name : prefs.getString(KEY_READ, "").split(",")) {
            if (!StringUtils.isEmpty(name)) {
                mReadCategories.add(name);
            }
        }
    }

    /**
     * Builds the manager the SDK shares. categoryParam, the host's own categories, is the list
     * shown until the server has given one.
     */
    public static synchronized CategoryManager create(Context context, Map<String, CategoryItem> categoryParam, Context hostParam) {
        // Replaces any earlier instance, and listeners added to that instance are not carried
        // over. hostParam, when given, is the context used.
        sInstance = new CategoryManager(hostParam != null ? hostParam : context, categoryParam);
        return sInstance;
    }

    public static synchronized CategoryManager getInstance(Context context) {
        if (sInstance == null) {
            // Without create(), the manager starts with no host categories and only a saved list.
            sInstance = new CategoryManager(context, null);
        }
        return sInstance;
    }

    public void addListener(CategoryListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(CategoryListener listener) {
        mListeners.remove(listener);
    }

    public CategoryItem getCategory(String category) {
        if (StringUtils.isEmpty(category)) {
            return null;
        }
        // "__all__" is answered from allCategory even when the server's list holds its own entry
        // for it.
        if (allCategory.category.equals(category)) {
            return allCategory;
        }
        return categoryMap.get(category);
    }

    /**
     * Tells the listeners about the list in hand, then asks the server for the current one; a
     * request already running is not repeated.
     */
    public void loadCategories() {
        // Listeners first hear the list already in hand, with changed false, even while a request
        // is running.
        notifyListeners(false);
        if (mLoading) {
            return;
        }
        mLoading = true;
        new Thread("CategoryList") {
            @Override
            public void run() {
                List<CategoryItem> list = null;
                try {
                    JSONObject json = new JSONObject(NetworkUtils.executeGet(-1,
                            ApiConstants.buildUrl("/article/category/list/")));
                    if (ResponseHelper.isSuccess(json)) {
                        // A success reply without a data array throws here and is caught, so the
                        // current list stays as it is.
                        list = parseList(json.optJSONArray("data").toString());
                    }
                } catch (Exception e) {
                    Logger.w("CategoryManager", "load categories exception: " + e);
                }
                final List<CategoryItem> result = list;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread whether or not the load worked, so a later
                        // loadCategories can try again. A failed load tells no listener.
                        mLoading = false;
                        if (result != null) {
                            onCategoriesLoaded(result);
                        }
                    }
                });
            }
        }.start();
    }

    /** Takes the server's list: categories that were not in the one before are new. */
    void onCategoriesLoaded(List<CategoryItem> list) {
        // Before the first list, nothing counts as new, so a first start does not mark every tab.
        boolean hadList = !categoryMap.isEmpty();
        // Order alone is not compared: the same categories in a new order, with the same names and
        // types, leave changed false.
        boolean changed = list.size() != categoryMap.size();
        // The old entries are copied before clearing, so each incoming category can be looked up.
        LinkedHashMap<String, CategoryItem> old = new LinkedHashMap<String, CategoryItem>(categoryMap);
        categoryMap.clear();
        JSONArray saved = new JSONArray();
        for (CategoryItem item : list) {
            CategoryItem before = old.get(item.category);
            if (before == null) {
                changed = true;
                if (hadList && !mReadCategories.contains(item.category)) {
                    item.isNew = true;
                    newCategoryMap.put(item.category, item);
                }
            } else if (!StringUtils.equal(before.name, item.name) || before.type != item.type) {
                changed = true;
            }
            categoryMap.put(item.category, item);
            try {
                saved.put(item.toJson());
            } catch (Exception e) {
                // not kept; the list is asked for again at the next start
            }
        }
        // Drops new marks for categories the server no longer lists.
        newCategoryMap.keySet().retainAll(categoryMap.keySet());
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS, 0).edit();
        // Saved after every successful load, even when nothing changed.
        editor.putString(KEY_LIST, saved.toString());
        PrefsUtils.apply(editor);
        notifyListeners(changed);
    }

    private void notifyListeners(boolean changed) {
        for (CategoryListener listener : mListeners) {
            if (listener != null) {
                listener.onCategoryListRefreshed(changed);
            }
        }
    }

    public boolean isCategoryRead(String category) {
        return mReadCategories.contains(category);
    }

    /**
     * The tabs up to this position have been in view: their categories are read and no longer
     * new.
     */
    public void setLastVisiblePosition(int position) {
        // the "__all__" tab comes first when the server's list does not hold it
        int tab = categoryMap.containsKey("__all__") ? 0 : 1;
        boolean added = false;
        for (CategoryItem item : categoryMap.values()) {
            // Tabs are counted with "__all__" first. If the map lacks it and position is 2, the
            // first two categories are marked read and the third stops the loop.
            if (tab++ > position) {
                break;
            }
            // add is true only for a category not read before, so the preferences are written only
            // when the set grows.
            added |= mReadCategories.add(item.category);
            item.isNew = false;
            newCategoryMap.remove(item.category);
        }
        if (added) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS, 0).edit();
            // Saved in the comma-joined form that the constructor splits back.
            editor.putString(KEY_READ, android.text.TextUtils.join(",", mReadCategories));
            PrefsUtils.apply(editor);
        }
    }

    /** The city of the local news, as the settings hold it; empty when none is known. */
    public String getCity() {
        String city = AppEnvironment.getInstance().getCurrentCityName();
        // A null city becomes an empty string, so callers never see null.
        return city != null ? city : "";
    }

    public boolean isCityMissing() {
        return StringUtils.isEmpty(getCity());
    }

    private static List<CategoryItem> parseList(String json) {
        List<CategoryItem> list = new ArrayList<CategoryItem>();
        // Null or empty text gives an empty list. On a parse error inside the array, the items
        // read before it are kept.
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                CategoryItem item = CategoryItem.fromJson(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        } catch (Exception e) {
            // a bad saved list counts as none
        }
        return list;
    }
}
