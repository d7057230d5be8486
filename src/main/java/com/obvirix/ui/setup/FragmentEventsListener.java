/*
 * Callback that carries one of three setup events to its implementer.
 */
package com.obvirix.ui.setup;

public interface FragmentEventsListener {
  enum Event {
    SIGNUP_COMPLETED, PROFILE_MADE, PROFILE_EXISTS
  }

  void onFragmentEvent(Event event);
}
