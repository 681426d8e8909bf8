/*
 * Provides the application's dependency component and injects the application itself when it
 * starts. One ApplicationComponentManager is created along with the object. Its supplier builds
 * the component by reflection: it loads DaggerLanbeRexApplication_HiltComponents_SingletonC from
 * this class's package, calls the static builder(), passes an ApplicationContextModule that wraps
 * this application, and calls build(). generatedComponent() reaches that component through the
 * manager. onCreate() uses it to inject the subclass before the framework's own start-up runs.
 */
package com.lanberex.app;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hand-written stand-in for the base class Hilt's processor generates for an
 * {@code @HiltAndroidApp}. LanbeRexApplication.kt extends it explicitly (no bytecode rewriting).
 */
public abstract class Hilt_LanbeRexApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Makes hiltInternalInject run once, so a second call injects nothing.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          // DaggerLanbeRexApplication_HiltComponents_SingletonC only exists after the second javac pass (Dagger over
          // App_HiltComponents.java), which runs after this class is compiled: look it up reflectively.
          try {
            Class<?> dagger = Class.forName(Hilt_LanbeRexApplication.class.getPackage().getName()
                + ".DaggerLanbeRexApplication_HiltComponents_SingletonC");
            Object builder = dagger.getMethod("builder").invoke(null);
            builder.getClass()
                .getMethod("applicationContextModule", ApplicationContextModule.class)
                .invoke(builder, new ApplicationContextModule(Hilt_LanbeRexApplication.this));
            return builder.getClass().getMethod("build").invoke(builder);
          } catch (ReflectiveOperationException e) {
            // Any lookup or invoke failure, such as the class not existing at run time, surfaces
            // here with the reflective error as the cause. It is thrown on the first call that
            // needs the component.
            throw new IllegalStateException("Dagger component missing: run the dagger-compile pass", e);
          }
        }
      });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs first so that a subclass's onCreate body, which runs after its
    // super.onCreate() call, already sees its @Inject fields.
    hiltInternalInject();
    super.onCreate();
  }

  /**
   * The cast assumes the component implements LanbeRexApplication_GeneratedInjector and that this
   * object is a LanbeRexApplication; otherwise a ClassCastException is thrown.
   */
  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((LanbeRexApplication_GeneratedInjector) generatedComponent()).injectLanbeRexApplication(UnsafeCasts.<LanbeRexApplication>unsafeCast(this));
    }
  }
}
