/*
 * Stand-in for MaterialRefreshLayout's listener (com.cjj, not served): told when the user pulls
 * the list to refresh it or to load more.
 */
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout layout);

    public abstract void onRefreshLoadMore(MaterialRefreshLayout layout);
}
