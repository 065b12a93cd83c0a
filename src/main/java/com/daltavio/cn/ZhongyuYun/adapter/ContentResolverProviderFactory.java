/*
 * Supplies the Android ContentResolver to the injection graph by calling
 * RepositoryModule.provideContentResolver on each get(). It needs no other dependency, and its
 * type matches the Provider<ContentResolver> that RepositoryProviderFactory takes.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.content.ContentResolver;

import dagger.internal.Factory;

public final class ContentResolverProviderFactory implements Factory<ContentResolver> {
  private final RepositoryModule module;

  public ContentResolverProviderFactory(RepositoryModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ContentResolver get() {
    ContentResolver resolver = module.provideContentResolver();
    // A null resolver is rejected here instead of being passed on.
    if (resolver == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return resolver;
  }

  public static Factory<ContentResolver> create(RepositoryModule module) {
    return new ContentResolverProviderFactory(module);
  }
}
