package com.ss.android.sdk.article.base.util;

/**
 * 标记接口
 */
public interface MarkerInterface
{
}
