/*
 * Dagger member injector for BrowserMainActivity. create() wraps two providers, and injectMembers
 * casts the given object to BrowserMainActivity and fills its eventBus (an Otto Bus) and helper (a
 * LoadingDialog) fields from fresh provider.get() calls. A null instance is rejected with
 * NullPointerException, and any other type fails the cast with ClassCastException.
 */
package com.lorbevel.browser.activity;

import com.lorbevel.browser.activity.dialog.LoadingDialog;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BrowserMainActivityMembersInjector implements MembersInjector {

    private final Provider<LoadingDialog> helperProvider;
    private final Provider<com.squareup.otto.Bus> eventBusProvider;

    private BrowserMainActivityMembersInjector(Provider<com.squareup.otto.Bus> eventBusProvider,
                                               Provider<LoadingDialog> helperProvider) {
        // These null checks are Java asserts, so they run only when assertions are enabled;
        // otherwise a null provider is stored and fails only at get() during injection.
        assert eventBusProvider != null ;
        this.eventBusProvider = eventBusProvider;
        assert helperProvider != null ;
        this.helperProvider = helperProvider;
    }

    @Override
    public final void injectMembers(Object instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BrowserMainActivity activity = (BrowserMainActivity)instance;
        activity.eventBus = eventBusProvider.get();
        activity.helper = helperProvider.get();
    }

    public static MembersInjector<BrowserMainActivity> create(
            Provider<com.squareup.otto.Bus> eventBusProvider,  Provider<LoadingDialog> helperProvider) {
        return new BrowserMainActivityMembersInjector(eventBusProvider, helperProvider);
    }

}
