/*
 * Builds the DataRepository that the API factories in this package take through a
 * Provider<DataRepository>. On each get(), it pulls a ContentResolver from its provider, passes it
 * to RepositoryModule.provideRepository and returns the result. The static create() only wraps the
 * constructor.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryProviderFactory implements Factory<DataRepository> {
  private final RepositoryModule module;

  private final Provider<ContentResolver> resolverProvider;

  public RepositoryProviderFactory(
      RepositoryModule module, Provider<ContentResolver> resolverProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument
    // surfaces later, on the first get().
    assert module != null;
    this.module = module;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
  }

  @Override
  public DataRepository get() {
    DataRepository repository = module.provideRepository(resolverProvider.get());
    // A null repository is rejected here rather than handed to the API factories that depend on
    // it.
    if (repository == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return repository;
  }

  public static Factory<DataRepository> create(
      RepositoryModule module, Provider<ContentResolver> resolverProvider) {
    return new RepositoryProviderFactory(module, resolverProvider);
  }
}
