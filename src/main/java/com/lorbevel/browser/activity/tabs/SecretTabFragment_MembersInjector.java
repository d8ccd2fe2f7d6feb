/*
 * Dagger members injector that sets SecretTabFragment's bus field from a Provider on each
 * injectMembers call. It throws NullPointerException for a null target and is built only through
 * the static create factory, whose provider is checked by an assert.
 */
package com.lorbevel.browser.activity.tabs;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SecretTabFragment_MembersInjector implements MembersInjector<SecretTabFragment> {
  private final Provider<Bus> busProvider;

  @Override
  public void injectMembers(SecretTabFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  private SecretTabFragment_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<SecretTabFragment> create(
      Provider<Bus> busProvider) {  
    return new SecretTabFragment_MembersInjector(busProvider);
  }
}
