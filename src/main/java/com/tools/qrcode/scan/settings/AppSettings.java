/*
 * Keeps the app's settings in one private SharedPreferences file. Static getters read one key with
 * a fixed default, and setters write that key with apply(). A null Context falls back to
 * App.getInstance(). The singleton also holds a MutableLiveData copy of the stored VIP type: the
 * constructor loads it, and setVipType writes the preference and then posts the value to
 * observers. Nested classes keep launcher, language and rating keys in the same file.
 */
package com.tools.qrcode.scan.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tools.qrcode.scan.App;
import com.tools.qrcode.scan.RemoteConfig;

import java.util.Objects;

public class AppSettings {
    /**
     * Every key in this class and its nested classes lives in this one file, so renaming it makes
     * all stored values read as their defaults.
     */
    private static final String PREFS_NAME = "com.barcode.qrcode.zscanner";
    private static final String VIP_TYPE_KEY = "KEY_VIP_TYPE";
    private static final String SCAN_HISTORY_KEY = "KEY_SCAN_HISTORY";
    private static final String SCAN_BEEP_KEY = "KEY_SCAN_BEEP";
    private static final String SCAN_VIBRATE_KEY = "KEY_SCAN_VIBRATE";
    private static final String PERMIT_DIALOG_KEY = "KEY_PERMIT_DIALOG";
    private static final String NOTIFICATION_OPEN_KEY = "KEY_NOTIFICATION_OPEN";
    private static final String SPLASH_GUIDE_KEY = "KEY_CAN_SHOW_SPLASH_GUIDE";
    private static final String SHOW_EXIT_DIALOG_KEY = "KEY_SHOW_EXIT_DIALOG";

    /**
     * Set once in the constructor; setVipType always writes through this context, never through
     * one from a caller.
     */
    private Context appContext;
    /**
     * Observers read it through getVipLiveData(); the inner MutableLiveData is private, so only
     * this class can change the value.
     */
    public final VipLiveData vipLiveData = new VipLiveData();   // 储存是否是VIP用户的MutableLiveData

    /**
     * Runs once, on the first getInstance(). syncVipLiveData uses setValue, which LiveData allows
     * only on the main thread, so the first getInstance() call must be made there.
     */
    private AppSettings() {
        appContext = App.getInstance();
        syncVipLiveData();
    }

    /**
     * Every read and write in this class and its nested classes goes through here, so they all
     * share PREFS_NAME opened with MODE_PRIVATE.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (context == null) {
            context = App.getInstance();
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, and callers chain one put with apply(). apply() updates the
     * in-memory values at once, so a read straight after the write sees the new value.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        if (context == null) {
            context = App.getInstance();
        }
        return getPrefs(context).edit();
    }

    public static AppSettings getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE only when this holder class is first touched, which is the first
     * getInstance(), and class initialization is thread-safe. The Lint warning is suppressed
     * because the static instance keeps a Context in appContext.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final AppSettings INSTANCE = new AppSettings();
    }

    //*******************      VUP相关的    （开始）     *********************/
    @VipType
    public static int getVipType(Context context) {
        // Returns VIP_TYPE_0 when nothing has been stored; isVip and syncVipLiveData both read
        // through here.
        return getPrefs(context).getInt(VIP_TYPE_KEY, VipType.VIP_TYPE_0);
    }
    public void setVipType(@VipType int type) {
        // Compares with the LiveData's current value, so setting the same type again writes
        // nothing and notifies no one. For example, with 0 stored, setVipType(2) stores 2 and
        // posts 2. postValue can be called from any thread and delivers on the main thread later.
        if (!Objects.equals(vipLiveData.value.getValue(), type)) {
            getEditor(appContext).putInt(VIP_TYPE_KEY, type).apply();
            vipLiveData.value.postValue(type);
        }
    }
    /**
     * Uses setValue so the value is there at once, and observers start from the stored type
     * instead of null.
     */
    private void syncVipLiveData() {
        vipLiveData.value.setValue(
                getVipType(appContext)
        );
    }
    /**
     * Inner class, so each instance belongs to an AppSettings; outside code sees the value only as
     * read-only LiveData.
     */
    public class VipLiveData {
        private final MutableLiveData<Integer> value = new MutableLiveData<>();  // ⚠️ 监听的变量
        public LiveData<Integer> getVipLiveData() {
            return value;
        }
    }
    /**
     * Any stored type other than VIP_TYPE_0 counts as VIP; for example 1 or 2 gives true.
     */
    public static boolean isVip(Context context) {
        return AppSettings.getVipType(context) != VipType.VIP_TYPE_0;
    }
    /**
     * Ads need both conditions: not VIP, and the RemoteConfig flag enabled. Both are read again on
     * every call.
     */
    public static boolean isAdAllowed(Context context) {
        return !isVip(context) && RemoteConfig.getInstance().isEnabled();
    }
    //*******************      VUP相关的    （结束）     *********************/


    // ****************** 首页启动器相关的（开始）**********************/
    public static class MainLauncherPrefs {
        /**
         * Launch counter and first-launch time, stored under their own keys in the shared file.
         */
        private static final String LAUNCHER_COUNT_KEY = "KEY_MAIN_LAUNCHER_COUNT";
        private static final String LAUNCHER_FIRST_TIME_KEY = "KEY_MAIN_LAUNCHER_FIRST_TIME";

        public static int getLauncherCount(Context context) {
            return getPrefs(context).getInt(LAUNCHER_COUNT_KEY, 0);
        }
        /**
         * A result of 0 means setFirstLaunchTime has never been called.
         */
        public static long getFirstLaunchTime(Context context) {
            return getPrefs(context).getLong(LAUNCHER_FIRST_TIME_KEY, 0);
        }
        /**
         * Overwrites on every call; to keep the first launch time, call it only while
         * getFirstLaunchTime returns 0.
         */
        public static void setFirstLaunchTime(Context context) {
            getEditor(context).putLong(LAUNCHER_FIRST_TIME_KEY, System.currentTimeMillis()).apply();
        }
        /**
         * Reads and then writes, so a count of 3 becomes 4. The read sees earlier apply() writes
         * because apply updates memory first.
         */
        public static void incrementLauncherCount(Context context) {
            int curCount = getLauncherCount(context);
            getEditor(context).putInt(LAUNCHER_COUNT_KEY, curCount + 1).apply();
        }
    }
    // ****************** 首页启动器相关的（结束）**********************/

    // ********************     通知相关      (开始）***********************/
    public static boolean isNotificationOpen(Context context) {
        return AppSettings.getPrefs(context).getBoolean(NOTIFICATION_OPEN_KEY, true);   //默认开启
    }

    public static void setNotificationOpen(Context context, boolean state) {
        AppSettings.getEditor(context).putBoolean(NOTIFICATION_OPEN_KEY, state).apply();
    }

    /**
     * Returns the new state. The unset value reads as true, so the first toggle stores and returns
     * false.
     */
    public static boolean toggleNotificationOpen(Context context) {
        boolean isOpen = isNotificationOpen(context);
        setNotificationOpen(context, !isOpen);
        return !isOpen;
    }
    // ******************** 通知相关      (结束)***********************/

    /* ********************      历史相关        (开始)***********************/
    public static boolean isScanBeep(Context context) {
        return AppSettings.getPrefs(context).getBoolean(SCAN_BEEP_KEY, false); // 默认关闭
    }

    public static boolean isScanHistory(Context context) {
        return AppSettings.getPrefs(context).getBoolean(SCAN_HISTORY_KEY, true);// 默认打开
    }

    public static boolean isScanVibrate(Context context) {
        return AppSettings.getPrefs(context).getBoolean(SCAN_VIBRATE_KEY, true);// 默认打开震动
    }

    /**
     * Counts 0, 1 and 2 give true; after three calls to increasePermitDialogCount the count is 3
     * and this returns false.
     */
    public static boolean shouldShowPermitDialog(Context context) {
        return AppSettings.getPrefs(context).getInt(PERMIT_DIALOG_KEY, 0) <= 2; // 大于2时不弹 默认打开
    }

    public static void increasePermitDialogCount(Context context) {
        int count = AppSettings.getPrefs(context).getInt(PERMIT_DIALOG_KEY, 0);
        AppSettings.getEditor(context).putInt(PERMIT_DIALOG_KEY, count + 1).apply();
    }

    public static boolean isShowExitDialog(Context context) {
        return AppSettings.getPrefs(context).getBoolean(SHOW_EXIT_DIALOG_KEY, false);
    }

    public static void setShowExitDialog(Context context, boolean status) {
        AppSettings.getEditor(context).putBoolean(SHOW_EXIT_DIALOG_KEY, status).apply();
    }

    /**
     * Starts true; disableSplashGuide is the only writer of this key in this class, and it only
     * ever writes false.
     */
    public static boolean canShowSplashGuide(Context context) {
        return AppSettings.getPrefs(context).getBoolean(SPLASH_GUIDE_KEY, true); // 默认要显示
    }

    public static void disableSplashGuide(Context context) {
        AppSettings.getEditor(context).putBoolean(SPLASH_GUIDE_KEY, false).apply();
    }

    public static void setScanBeep(Context context, boolean state) {
        AppSettings.getEditor(context).putBoolean(SCAN_BEEP_KEY, state).apply();
    }

    public static void setScanHistory(Context context, boolean state) {
        AppSettings.getEditor(context).putBoolean(SCAN_HISTORY_KEY, state).apply();
    }

    public static void setScanVibrate(Context context, boolean state) {
        AppSettings.getEditor(context).putBoolean(SCAN_VIBRATE_KEY, state).apply();
    }

    /**
     * The unset value reads as false, so the first toggle turns the beep on and returns true.
     */
    public static boolean toggleScanBeep(Context context) {
        boolean isOpen = isScanBeep(context);
        setScanBeep(context, !isOpen);
        return !isOpen;
    }

    /**
     * The unset value reads as true, so the first toggle stores and returns false;
     * toggleScanVibrate works the same way.
     */
    public static boolean toggleScanHistory(Context context) {
        boolean isOpen = isScanHistory(context);
        setScanHistory(context, !isOpen);
        return !isOpen;
    }

    public static boolean toggleScanVibrate(Context context) {
        boolean isOpen = isScanVibrate(context);
        setScanVibrate(context, !isOpen);
        return !isOpen;
    }
    /* ********************      历史相关        (结束)***********************/


    public static class LanguagePrefs {
        private static final String LANG_KEY = "KEY_LANG";

        public static String getLanguage(Context context) {
            // Returns an empty string when nothing is stored; BaseActivity then uses
            // Locale.getDefault().
            return getPrefs(context).getString(LANG_KEY, "");
        }

        /**
         * Calls getPrefs(...).edit() directly, which writes to the same file that getEditor would.
         */
        public static void setLanguage(Context context, String lang) {
            getPrefs(context).edit().putString(LANG_KEY, lang).apply();
        }
    }

    // ********************     评分相关      (开始）***********************/
    public static class RatePrefs {
        private static final String RATE_ME_KEY = "KEY_RATE_ME";
        private static final String RATE_FIVE_START_KEY = "KEY_RATE_FIVE_START";
        private static final String RATE_FEEDBACK_KEY = "KEY_RATE_FEEDBACK";
        private static final String SHOW_CHANCE_COUNT_KEY = "KEY_SHOW_CHANCE_COUNT";

        /**
         * Returns the stored number unchanged; setShowChanceCount writes any int with no bounds
         * check.
         */
        public static int getShowChanceCount(Context context) {
            return getPrefs(context).getInt(SHOW_CHANCE_COUNT_KEY, 0);
        }
        /**
         * Each rating flag starts false; its setter can only write true, and nothing here resets
         * it.
         */
        public static boolean isRateFeedback(Context context) {
            return getPrefs(context).getBoolean(RATE_FEEDBACK_KEY, false);
        }

        public static boolean isRateFiveStar(Context context) {
            return getPrefs(context).getBoolean(RATE_FIVE_START_KEY, false);
        }

        public static boolean isRateMe(Context context) {
            return getPrefs(context).getBoolean(RATE_ME_KEY, false);
        }

        public static void setShowChanceCount(Context context, int count) {
            getEditor(context).putInt(SHOW_CHANCE_COUNT_KEY, count).apply();
        }

        public static void setRateFeedback(Context context) {
            getEditor(context).putBoolean(RATE_FEEDBACK_KEY, true).apply();
        }

        public static void setRateFiveStar(Context context) {
            getEditor(context).putBoolean(RATE_FIVE_START_KEY, true).apply();
        }

        public static void setRateMe(Context context) {
            getEditor(context).putBoolean(RATE_ME_KEY, true).apply();
        }
    }
    // ******************** 评分相关      (结束)***********************/
}
