/*
 * Posted with a delay by PopupToast to dismiss its dialog when the show time ends.
 */
package com.ss.android.sdk.article.base.app;

class ToastDismissRunnable implements Runnable
{
    final PopupToast owner;

    ToastDismissRunnable(PopupToast owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.dismiss();
    }
}
