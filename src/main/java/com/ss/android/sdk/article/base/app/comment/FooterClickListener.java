package com.ss.android.sdk.article.base.app.comment;

import android.view.View;

/** A tap on a section's footer: more of that section is asked for. */
class FooterClickListener implements View.OnClickListener {
    final CommentAdapter.SectionFooterHolder holder;

    FooterClickListener(CommentAdapter.SectionFooterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CommentAdapter adapter = AvatarClickListener.adapterOf(v);
        if (adapter != null) {
            // holder.position tells which section's footer was tapped; the view goes along as the
            // tapped one.
            adapter.notifyFooterClick(v, holder.position);
        }
    }
}
