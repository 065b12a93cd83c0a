package com.ss.android.sdk.minusscreen.common.model.feed;

import com.ss.android.sdk.minusscreen.common.model.Essay;

import java.util.ArrayList;
import java.util.List;

/** The essays of an image list (a category of picture posts) as far as they are loaded. */
public class EssayImageListData {
    /**
     * Final and never null: loaded essays are added to this one list.
     */
    public final List<Essay> essays = new ArrayList<Essay>();
}
