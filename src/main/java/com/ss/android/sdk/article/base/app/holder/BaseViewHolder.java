package com.ss.android.sdk.article.base.app.holder;

import com.ss.android.sdk.article.base.app.impression.ImpressionHolder;

/** The holder of a list row that is seen as a whole (a card): its impressions are recorded. */
public abstract class BaseViewHolder extends ImpressionHolder {
}
