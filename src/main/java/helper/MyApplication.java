package helper;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The app's Application: keeps the effect lock flags, saved in Arrays.toString form, across
 * starts.
 */
public class MyApplication extends Application {

    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("effects", MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing was saved yet.
     */
    public static String getLockedEffects() {
        return preferences.getString("locked_effects", "");
    }

    public static void setLockedEffects(String lockedEffects) {
        preferences.edit().putString("locked_effects", lockedEffects).apply();
    }
}
