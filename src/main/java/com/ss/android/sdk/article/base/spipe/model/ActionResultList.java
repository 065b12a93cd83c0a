package com.ss.android.sdk.article.base.spipe.model;

import java.util.ArrayList;
import java.util.List;

/** The answers to several actions sent together. */
public class ActionResultList {
    /**
     * Starts empty and is never null; results are added in place.
     */
    public final List<ActionResult> results = new ArrayList<ActionResult>();
}
