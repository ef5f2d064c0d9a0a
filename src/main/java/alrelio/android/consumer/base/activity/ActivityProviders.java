/*
 * Hands out the module's callback, either at once through provide or lazily through the provider
 * from create, which asks the module at each get.
 */
package alrelio.android.consumer.base.activity;

import javax.inject.Provider;

import alrelio.android.consumer.base.mvp.BaseCallback;

public final class ActivityProviders {
    public static BaseCallback provide(ActivityModule module) {
        return module.provideCallback();
    }

    public static Provider<BaseCallback> create(ActivityModule module) {
        return () -> provide(module);
    }
}
