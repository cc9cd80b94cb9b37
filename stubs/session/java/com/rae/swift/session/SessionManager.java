// Stand-in for rae's SessionManager (com.rae.swift.session), which no registry here serves: keeps
// the logged-in user as JSON in SharedPreferences, read back as the configured user class, so a
// login lasts across restarts.
package com.rae.swift.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class SessionManager {
    private static final String PREFS_NAME = "swift_session";
    private static final String KEY_USER = "user";
    private static SessionManager defaultManager;

    private final Gson gson = new Gson();
    private final SharedPreferences prefs;
    private final Class<?> userClass;

    private SessionManager(Config config) {
        prefs = config.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        userClass = config.userClass;
    }

    public static void initWithConfig(Config config) {
        defaultManager = new SessionManager(config);
    }

    public static SessionManager getDefault() {
        if (defaultManager == null) {
            throw new IllegalStateException("SessionManager.initWithConfig was not called");
        }
        return defaultManager;
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    /** The stored user as a fresh instance of the user class, or null when nobody is logged in. */
    public Object getUser() {
        String json = prefs.getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, userClass);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public void setUser(Object user) {
        if (user == null) {
            clear();
        } else {
            prefs.edit().putString(KEY_USER, gson.toJson(user)).apply();
        }
    }

    public void clear() {
        prefs.edit().remove(KEY_USER).apply();
    }

    public static class Config {
        final Context context;
        final Class<?> userClass;

        Config(Context context, Class<?> userClass) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.userClass = userClass;
        }
    }

    public static class ConfigBuilder {
        private Context context;
        private Class<?> userClass = Object.class;

        public ConfigBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public ConfigBuilder userClass(Class<?> userClass) {
            this.userClass = userClass;
            return this;
        }

        public Config build() {
            if (context == null) {
                throw new IllegalStateException("context is required");
            }
            return new Config(context, userClass);
        }
    }
}
