/*
 * Dagger members injector that fills NormalTabFragment's bus field from a Provider, calling the
 * provider on each injectMembers call. It throws NullPointerException for a null target, and
 * instances come only from the static create factory.
 */
package com.lorbevel.browser.activity.tabs;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NormalTabFragment_MembersInjector implements MembersInjector<NormalTabFragment> {
  private final Provider<Bus> busProvider;

  @Override
  public void injectMembers(NormalTabFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  private NormalTabFragment_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<NormalTabFragment> create(
      Provider<Bus> busProvider) {  
    return new NormalTabFragment_MembersInjector(busProvider);
  }
}
