/*
 * Adapts the untyped AsyncLoader callback to LargeImageLoader, casting the raw arguments to
 * strings and forwarding them in the order given.
 */
package com.ss.android.sdk.article.base.app;

import com.ss.android.common.loader.AsyncLoader;

class LoaderCallbackAdapter implements AsyncLoader.LoaderCallback
{
    final LargeImageLoader loader;

    LoaderCallbackAdapter(LargeImageLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public Object doInBackground(Object arg0, Object arg1, Object arg2)
    {
        return loadImageInBackground ((String) arg0, (String) arg1, (String) arg2);
    }

    @Override
    public void onLoaded(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4)
    {
        notifyLoadComplete((String) arg0, (String) arg1, (String) arg2, (Void) arg3, arg4);
    }
    
    public Object loadImageInBackground(String url, String requestTag, String type)
    {
        return this.loader.loadImageInBackground(url, requestTag, type);
    }

    /**
     * Only the second argument and the result are passed on, and the second argument is reported
     * to the listener as the URL.
     */
    public void notifyLoadComplete(String imageUrl, String requestTag, String type, Void params, Object result)
    {
        this.loader.notifyResult (requestTag, result);    
    }
}
