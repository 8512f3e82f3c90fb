/*
 * Holds NotificationsViewModel's fully qualified name, used as the string key of its lazily keyed
 * KeyModule entry.
 */
package yd.testswap.app.feature.notifications;

public final class NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotificationsViewModel keepFieldType;

  public static String lazyClassKeyName = "yd.testswap.app.feature.notifications.NotificationsViewModel";
}
