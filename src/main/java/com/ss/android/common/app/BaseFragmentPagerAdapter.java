/*
 * Follows the PagerAdapter update cycle. startUpdate checks the container, instantiateItem and
 * destroyItem gather their attach, add and detach steps in one lazily begun transaction, and
 * finishUpdate commits it at once and clears it. Fragments are detached, never removed, so a
 * returning page reuses the fragment found under its tag. Only the primary page has its menu and
 * user-visible hint on, and setPrimaryItem moves them when the page changes.
 */
package com.ss.android.common.app;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager of fragments that keeps every page's fragment in the fragment manager (detached while
 * off screen), found again by a tag made of the pager's id and the page's item id. Subclasses may
 * act on the pending transaction of an update (mCurTransaction) and name their pages.
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {
    protected final FragmentManager fragmentManager;
    /**
     * Null between updates; the first instantiateItem or destroyItem of an update begins it.
     */
    protected FragmentTransaction mCurTransaction;
    /**
     * The page now shown; every other fragment is kept with its menu and hint off.
     */
    private Fragment mCurrentPrimaryItem;

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    /** A page's id, stable while its content stays the same; its position by default. */
    public long getItemId(int position) {
        // By default position 3 gets id 3; if pages can move, override this so the tag follows the
        // content.
        return position;
    }

    /** The name a page is logged under; none by default. */
    protected String getPageName(int position) {
        return null;
    }

    public static String makeFragmentName(int viewId, long id) {
        // With view id 100 and item id 3 the tag is "android:switcher:100:3".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Tags are built from the container id, so the pager needs a real view id.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = fragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // A fragment already in the manager is reattached rather than created again, keeping its
        // state.
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            if (fragment == null) {
                // When getItem gives null, nothing is added and null is returned as the page
                // object.
                return null;
            }
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // A new or reattached page that is not the primary one starts hidden from menus and the
        // user.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = fragmentManager.beginTransaction();
        }
        if (object instanceof Fragment) {
            // Detaching keeps the fragment in the manager for a later attach; objects that are not
            // fragments are ignored.
            mCurTransaction.detach((Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Runs the gathered steps at once, even after state was saved, then clears the field
            // so the next update begins a new transaction.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view matches when it is the fragment's root view.
        return object instanceof Fragment && ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved; the fragments themselves stay in the fragment manager.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
