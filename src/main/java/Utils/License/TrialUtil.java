package Utils.License;

import Syncronization.Settings.Settings;

/**
 * The evaluation period, counted from the program's first start that Settings records.
 */
public final class TrialUtil {

    public static final int TRIAL_DAYS = 30;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private TrialUtil() {
    }

    public static int getDaysLeft(Settings settings) {
        long used = System.currentTimeMillis() - settings.getFirstStart().getTime();
        // Whole days used are subtracted, rounded down: 2.5 days used leaves 28. Never below 0.
        return (int) Math.max(0, TRIAL_DAYS - used / DAY_MS);
    }

    public static boolean isTrialExpired(Settings settings) {
        // DAY_MS is long, so the product is computed in long. This turns true exactly when
        // getDaysLeft reaches 0.
        return System.currentTimeMillis() >= settings.getFirstStart().getTime() + TRIAL_DAYS * DAY_MS;
    }
}
