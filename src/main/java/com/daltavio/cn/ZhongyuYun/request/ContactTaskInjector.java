/*
 * Injects a ContactTask: RequestTask's fields through the base injector, then api from a
 * ContactListApi provider. The constructor holds both, create returns a new one, and injectMembers
 * forwards to the typed injectFields.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ContactListApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactTaskInjector implements MembersInjector {
    private final MembersInjector<RequestTask> baseInjector;
    private final Provider<ContactListApi> apiProvider;

    public ContactTaskInjector(MembersInjector<RequestTask> baseInjector, Provider<ContactListApi> apiProvider) {
        // Checked only when assertions are enabled.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // An instance of the wrong type fails here with ClassCastException.
        injectFields((ContactTask) instance);
    }

    public void injectFields(ContactTask instance) {
        // An explicit null check with a clear message runs before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.baseInjector.injectMembers(instance);
            instance.api = this.apiProvider.get();
        }
    }

    public static MembersInjector<ContactTask> create(MembersInjector<RequestTask> baseInjector, Provider<ContactListApi> apiProvider) {
        return new ContactTaskInjector(baseInjector, apiProvider);
    }
}
