package com.allerio.android.utils.managers;

import android.app.NotificationManager;
import android.content.Context;

import com.ixnelio.android.db.config.AppConfig;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<UserNotificationManager>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructors and fields.</li>
 * </ul>
 *
 * @generated
 */
public final class UserNotificationManager$$InjectAdapter extends Binding<UserNotificationManager>
    implements Provider<UserNotificationManager> {
  private Binding<Context> appContext;
  private Binding<NotificationManager> notificationManager;
  private Binding<AppConfig> appConfig;
  private Binding<EventBus> eventBus;

  public UserNotificationManager$$InjectAdapter() {
    super(
        "com.allerio.android.utils.managers.UserNotificationManager",
        "members/com.allerio.android.utils.managers.UserNotificationManager",
        true,
        UserNotificationManager.class);
  }

  /*
   * Requests the bindings for the constructor dependencies from the linker.
   */
  @Override
  public void attach(Linker linker) {
    this.appContext = (Binding<Context>) linker.requestBinding(
        "@javax.inject.Named(value=appContext)/android.content.Context", UserNotificationManager.class, getClass().getClassLoader());
    this.notificationManager = (Binding<NotificationManager>) linker.requestBinding(
        "android.app.NotificationManager", UserNotificationManager.class, getClass().getClassLoader());
    this.appConfig = (Binding<AppConfig>) linker.requestBinding(
        "com.ixnelio.android.db.config.AppConfig", UserNotificationManager.class, getClass().getClassLoader());
    this.eventBus = (Binding<EventBus>) linker.requestBinding(
        "de.greenrobot.event.EventBus", UserNotificationManager.class, getClass().getClassLoader());
  }

  /*
   * Get the Dagger dependencies that this Binding depends on.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(appContext);
    getBindings.add(notificationManager);
    getBindings.add(appConfig);
    getBindings.add(eventBus);
  }

  /*
   * Returns a new instance built from the injected constructor dependencies.
   */
  @Override
  public UserNotificationManager get() {
    UserNotificationManager result = new UserNotificationManager(appContext.get(), notificationManager.get(), appConfig.get(), eventBus.get());
    return result;
  }
}
