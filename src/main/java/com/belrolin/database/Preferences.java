/*
 * Stores and reads plain values by key in one private SharedPreferences file, through a single
 * lazily built instance, and keeps a list of ServiceType as one JSON string under its own key.
 * Each write goes through apply(), so the new value is visible to reads at once while the disk
 * write happens later.
 */
package com.belrolin.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrolin.MyApplication;
import com.belrolin.model.common.ServiceType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's key/value store over SharedPreferences; values survive a restart. The services
 * available for the chosen addresses are kept as Gson JSON.
 */
public final class Preferences {

    private static final String PREFS_NAME = "belrolin_prefs";
    private static final String PREFS_AVAILABLE_SERVICES = "prefs_available_services";
    private static Preferences instance;
    private final SharedPreferences sharedPreferences;

    private Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at the same time build only one instance; the instance
     * is built from the context MyApplication.getAppContext() returns.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences(MyApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Each save opens its own editor for one value; saving a different type under a key that holds
     * another type makes the getter for the old type throw ClassCastException.
     */
    public void save(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void save(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void setAvailableServices(List<ServiceType> services) {
        save(PREFS_AVAILABLE_SERVICES, new Gson().toJson(services));
    }

    /**
     * The list last set, or an empty list when none was set.
     */
    public List<ServiceType> getAvailableServices() {
        // With nothing stored, getString gives null and Gson.fromJson returns null for it, so the
        // fallback below gives an empty list; the TypeToken keeps the element type so items come
        // back as ServiceType objects.
        List<ServiceType> services = new Gson().fromJson(getString(PREFS_AVAILABLE_SERVICES, null),
                new TypeToken<ArrayList<ServiceType>>() {
                }.getType());
        return services != null ? services : new ArrayList<ServiceType>();
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    /**
     * Removes every key in the file, including the stored service list.
     */
    public void clear() {
        sharedPreferences.edit().clear().apply();
    }
}
