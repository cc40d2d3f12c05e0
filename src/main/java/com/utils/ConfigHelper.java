package com.utils;

/**
 * The app's single configuration holder. PreferenceManager takes it once, when that class loads.
 */
public class ConfigHelper {
    private static ConfigHelper instance;

    private ConfigHelper() {
    }

    public static synchronized ConfigHelper getInstance() {
        if (instance == null) {
            instance = new ConfigHelper();
        }
        return instance;
    }
}
