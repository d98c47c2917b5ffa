package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics service, which no registry here serves: it sends nothing and keeps
 * the events and user properties it is given, in order, where tests can read them.
 */
public final class FirebaseAnalytics {
  private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

  private final List<String> events = new ArrayList<>();
  private final Map<String, String> userProperties = new HashMap<>();

  private FirebaseAnalytics() {}

  public static FirebaseAnalytics getInstance(Context context) {
    return INSTANCE;
  }

  /**
   * Only keeps the name and drops params, unlike Firebase, which uploads the event.
   */
  public synchronized void logEvent(String name, Bundle params) {
    events.add(name);
  }

  public synchronized void setUserProperty(String name, String value) {
    userProperties.put(name, value);
  }

  public synchronized List<String> getEvents() {
    return new ArrayList<>(events);
  }

  public synchronized String getUserProperty(String name) {
    return userProperties.get(name);
  }
}
