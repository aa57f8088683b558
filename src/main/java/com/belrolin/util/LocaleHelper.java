package com.belrolin.util;

import android.content.Context;
import android.content.res.Configuration;

import com.belrolin.database.CommonData;

import java.util.Locale;

/**
 * Applies the language saved in CommonData ("en" / "es") to a context.
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        return setLocale(context);
    }

    /**
     * @return a context whose resources use the saved language; the context itself when none is saved
     */
    public static Context setLocale(Context context) {
        String language = CommonData.getLanguage();
        if (language == null) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
