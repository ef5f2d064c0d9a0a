/*
 * setLocale returns a new context carrying the language and also sets the JVM default locale. The
 * given context is left unchanged, so the caller must use the returned one.
 */
package alrelio.android.consumer.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the consumer's chosen language to a context.
 */
public class LocaleHelper {

    public static boolean isEnabled() {
        return true;
    }

    public static Context setLocale(Context context, String language) {
        // A null or empty language leaves both the default locale and the context as they were.
        if (TextUtils.isEmpty(language)) return context;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
