package com.ss.android.common.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ss.android.sdk.article.base.app.impression.ImpressionListAdapter;

import java.lang.ref.WeakReference;

import java.util.ArrayList;

/**
 * 包括分区视图的适配器. 每一个分区可以跟随一条或多条信息. 在分区的顶部可以设置一个header,
 * 用PinnedHeaderListView的时候当分区滚动到顶部时会一直固定在顶部.
 */
public abstract class SectionAdapter<T> extends ImpressionListAdapter implements PinnedHeaderListView.PinnedSectionAdapter {
    /** 当前上下文 */
    public final Context context;
    
    /** 分区数量 */
    private int sectionCount = 0;

    /** 分区列表 */
    private ArrayList<Section<T>> sections = new ArrayList<Section<T>>();
    
    /** 位置无效标志 */
    private boolean dataDirty = false;

    /** 数据总数 */
    private int totalCount = 0;
    
    /**
     * 构造函数.
     * @param context 当前上下文
     */
    protected SectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * 清空定义.
     */
    protected void resetSections() {
        // Section objects are kept and reused by addSection to avoid reallocating; only
        // sectionCount marks how many are live.
        for (Section<T> section : sections) {
            section.itemCount = 0;
            section.item = null;
        }

        sectionCount = 0;
    }

    /**
     * 节区设置完成.
     */
    protected void onSectionsReset() {
    }

    /**
     * 增加一个节区.
     * @param itemCount 节区的元素数量
     * @param section 节区的数据对象
     */
    protected void addSection(int itemCount, T section) {
        // Zero-item sections are rejected, so every section header is followed by at least one
        // item.
        if (itemCount <= 0) {
            throw new IllegalArgumentException("section count must be positive: " + itemCount);
        }

        Section<T> sectionInfo;
        // Reuses a previously allocated Section slot when one exists past the live count,
        // otherwise grows the list.
        if (sections.size() > sectionCount) {
            sectionInfo = sections.get(sectionCount);
        } else {
            sectionInfo = new Section<T>();
            sections.add(sectionInfo);
        }

        sectionInfo.itemCount = itemCount;
        sectionInfo.item = section;

        sectionCount++;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        refreshSections();

        if (sectionCount > 0) {
            int start = 0;

            for (int i = 0; i < sectionCount; i++) {
                // Each section occupies its item count plus one row for its header, so with
                // sections of 2 and 3 items the header rows are 0 and 3 and the total is 7.
                int end = start + sections.get(i).itemCount + 1;
                if (position >= start && position < end) {
                    // Subtracting the headers passed so far (i) and this section's own header
                    // gives the flat item index; with sections of 2 and 3 items, position 5 maps
                    // to item 5 - 1 - 1 = 3.
                    int itemPosition = position - i - 1;
                    View view;
                    if (position == start) {
                        view = getSectionView(i, convertView, parent);
                    } else {
                        view = getItemView(itemPosition, convertView, parent,
                                position == start + 1, position == end - 1);
                    }

                    if (view == null) {
                        throw new NullPointerException("View should not be null, section: " + i + " position: "
                                + position + " itemPos: " + itemPosition);
                    }

                    return view;
                }

                start = end;
            }

            // A position past the last section row is out of range; this throws rather than
            // returning a view.
            throw new ArrayIndexOutOfBoundsException(position);
        }

        // With no sections defined the list is flat, so the position is already the item index and
        // no header rows exist.
        return getItemView(position, convertView, parent, position == 0, position == totalCount - 1);
    }

    /**
     * Create a section view. The default implementation simply calls {@link #createView(Context, ViewGroup)}, but you
     * can override this method to create different views for normal views and sections.
     */
    protected View getSectionView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(context, parent);
        }

        configureSectionView(false, section, convertView, sections.get(section).item);

        return convertView;
    }

    /**
     * 获得需要插入在ListView顶上的view.
     */
    @Override
    public View getPlaceholderView(int position, View convertViewCache, ViewGroup parent) {
        // Lazy create placeholder view
        if (placeholderView == null) {
            View view = createView(context, parent);
            // The placeholder is non-focusable and disabled, so it does not take input meant for
            // the list.
            view.setFocusable(false);
            view.setEnabled(false);
            placeholderView = view;
        }

        return placeholderView;
    }

    @Override
    public final int getPinnedHeaderCount() {
        // We always have a single header (view)
        return 1;
    }

    /**
     * Despite its name, dataDirty is true when the layout is current; only notifyDataSetChanged
     * clears it, so subclasses must call that after data changes or stale section counts are used.
     */
    private void refreshSections() {
        if (!dataDirty) {
            resetSections();
            onSectionsReset();

            // The total counts one header row per section plus every item, which assumes the
            // section item counts sum to getItemCount().
            totalCount = sectionCount + getItemCount();
            dataDirty = true;
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Section item view types plus one for the section headers
        // see getItemViewType function
        return getSectionViewTypeCount() + 1;
    }

    protected int getSectionViewTypeCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        refreshSections();
        // This loop bounds on the live section count, so stale reused slots beyond sectionCount
        // after resetSections zeroes them are not visited.
        final int sectionCount = this.sectionCount;
        if (sectionCount > 0) {
            int start = 0;

            for (int i = 0; i < sectionCount; i++) {
                int count = this.sections.get(i).itemCount + 1;
                int end = start + count;
                if (position >= start && position < end) {
                    // Section headers use view type 0
                    if (position == start) {
                        return 0;
                    }
                    int type = getSectionItemViewType(position - i - 1);
                    // Item types are shifted up by one because type 0 is reserved for section
                    // headers; -1 is passed through unchanged as the ignore type.
                    return type != -1 ? type + 1 : type;
                }

                start = end;
            }

            return -1;
        } else {
            int type = getSectionItemViewType(position);
            return type != -1 ? type + 1 : type;
        }
    }

    /**
     * Returns type of section item for given item position.
     * @param position section item position.
     * @return view type of section item.
     */
    protected int getSectionItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getCount() {
        refreshSections();
        return totalCount;
    }
    
    @Override
    public final boolean areAllItemsEnabled() {
        // Because of sections
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Section headers and out-of-range positions map to a negative value and are reported as
        // disabled, so headers cannot be clicked.
        final int pos = positionToItem(position);
        return pos < 0 ? false : isSectionItemEnabled(pos);
    }

    protected boolean isSectionItemEnabled(int position) {
        return true;
    }

    @Override
    public final Object getItem(int position) {
        refreshSections();
        if (sectionCount == 0) {
            // a list without sections has no header rows
            return position >= 0 && position < totalCount ? getItemAt(position) : null;
        }
        int start = 0;
        for (int i = 0; i < sectionCount; i++) {
            int count = sections.get(i).itemCount + 1;
            int end = start + count;
            if (position >= start && position < end) {
                return position == start ? null : getItemAt(position - i - 1);
            }
            start = end;
        }

        return null;
    }
    
    /**
     * Returns actual item by adapter position.
     * @param position position of item. This position must be without considering section items
     * already. Must be in interval <tt>[0,</tt>{@link #getItemCount()}<tt>]</tt>
     * @return item object
     */
    public abstract Object getItemAt(int position);

    /**
     * Returns position of actual position of item in list considering sections.
     * @param position position of item. Must be in interval <tt>[0,</tt>{@link #getItemCount()}<tt>]</tt>
     * @return position of item in list
     */
    public int itemToPosition(int position) {
        refreshSections();

        if (sectionCount > 0) {
            int start = 0;

            for (int i = 0; i < sectionCount; i++) {
                // Here counts exclude the header row because the input is a flat item index; the
                // result adds back one header per section up to and including this one.
                int count = this.sections.get(i).itemCount;
                int end = start + count;
                if (position >= start && position < end) {
                    return position + i + 1;
                }
                
                start = end;
            }
            
            // An item index beyond all sections yields -1.
            return -1;
        } else {
            return position;
        }
    }

    /**
     * Returns section item's position by the adapter's position.
     * @param position adapter's position
     * @return section item's position, or -1 if the argument position is invalid or belongs to the section. 
     */
    public int positionToItem(int position) {
        refreshSections();

        // getCount also refreshes sections, so the bounds check always uses the current total.
        final int total = getCount();
        if (position < 0 || position >= total) {
            return -1;
        }
        if (sectionCount == 0) {
            return position;
        }

        int start = 0;
        for (int i = 0; i < sectionCount; i++) {
            int count = sections.get(i).itemCount + 1;
            int end = start + count;
            if (position >= start && position < end) {
                return position == start ? -1 : (position - i - 1);
            }
            start = end;
        }

        return -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns section for the given view position (including section views).
     * @param position view position.
     * @return section index, or -1 if no section at the given position.
     */
    private int getSectionForPosition(int position) {
        refreshSections();
        int start = 0;
        for (int i = 0; i < sectionCount; i++) {
            int end = start + sections.get(i).itemCount + 1;
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }

        return -1;
    }

    /**
     * Returns position of the section.
     * @param section section index.
     * @return view position of the section header; 0 if the section index is negative,
     * the total count if it is past the last section.
     */
    private int getPositionForSection(int section) {
        refreshSections();
        if (section < 0) {
            return 0;
        }

        if (section >= sectionCount) {
            return getCount();
        }

        int position = 0;
        for (int i = 0; i < sectionCount; i++) {
            if (i == section) {
                break;
            }
            // Sums full section sizes including headers up to the requested section, giving that
            // header's row position.
            position += sections.get(i).itemCount + 1;
        }

        return position;
    }

    @Override
    public void configurePinnedHeader(PinnedHeaderListView header) {
        refreshSections();

        if (getCount() == 0) {
            header.setHeaderInvisible(0, false);
        } else {
            int firstVisiblePosition = header.getFirstVisiblePosition();

            // As section list contains headers (views) we need to subtract lv's header count
            int position = firstVisiblePosition - header.getHeaderViewsCount();
            
            final int currentSection = getSectionForPosition(position);
            if (currentSection == -1) {
                header.setHeaderInvisible(0, false);
            } else {               
                // placeholderView is created lazily in getPlaceholderView; this relies on that
                // having run before the header is configured.
                configureSectionView(true, currentSection, placeholderView, sections.get(currentSection).item);
                
                // Set header visible
                header.setHeaderPinnedAtTop(0, 0, false);
                
                // Compute header offset
                final int nextSectionPosition = getPositionForSection(currentSection + 1) - 1;                
                header.setFadingHeader(0, firstVisiblePosition, position == nextSectionPosition);
            }
        }
    }

    @Override
    public int getHeaderState(int position) {
        return -1;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing the flag forces the section layout to be rebuilt before observers are notified,
        // so they see the new counts.
        dataDirty = false;
        refreshSections();
        super.notifyDataSetChanged();
    }

    protected abstract int getItemCount();

    /**
     * Creates view.
     */
    protected abstract View createView(Context context, ViewGroup parent);

    /**
     * Configures section view.
     */
    protected abstract void configureSectionView(boolean pinned, int section, View view, T sectionItem);

    /**
     * Creates item's view.
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent,
            boolean first, boolean last);

    /** 占位view */
    private View placeholderView;

    /**
     * 分区消息描述.
     */
    private static class Section<T> {
        /** 消息数 */
        public int itemCount = 0;

        /** 分区消息 */
        public T item = null;
    }

    /** The list showing this adapter, held weakly. */
    protected WeakReference<ListView> listViewRef;

    public void bindListView(ListView listView) {
        listViewRef = new WeakReference<ListView>(listView);
    }

    public ListView getListView() {
        return listViewRef != null ? listViewRef.get() : null;
    }
}
