/*
 * Concrete ArticleImageStorage that adds nothing and only hands the context to its superclass.
 */
package com.ss.android.sdk.article.base.app;

import android.content.Context;

import com.ss.android.sdk.article.base.ArticleImageStorage;

public class DefaultArticleHelper extends ArticleImageStorage {

    public DefaultArticleHelper(Context context) {
        super(context);
    }
}
