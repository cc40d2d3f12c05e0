/*
 * Stores the app's settings, counters, quest flags and purchase flags in one private
 * SharedPreferences file, and also serves as the Application class that opens that file. onCreate
 * assigns the static preferences and editor fields, so every static getter and setter here depends
 * on the application having been created first. Each setter writes one key through the shared
 * editor and commits it immediately, and each getter reads one key with a fixed default. The class
 * also holds number and name formatting helpers, wrappers that show or dismiss a dialog after
 * checking its activity's state, and lifecycle callbacks that cancel notifications.
 */
package com.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class PreferenceManager extends MultiDexApplication {
    /**
     * Shared reader for all getters. It stays null until onCreate assigns it, so a getter called
     * before the application is created throws NullPointerException.
     */
    static SharedPreferences preferences;
    /**
     * One editor reused by every setter. Each setter calls commit, which writes synchronously on
     * the calling thread, and the boolean it returns is ignored here.
     */
    static SharedPreferences.Editor editor;

    static ConfigHelper configHelper = ConfigHelper.getInstance();

    public static void setChips(long chips) {
        editor.putLong("CHIPS", chips).commit();
    }

    /**
     * 10000 chips is the balance reported when no value has been stored yet.
     */
    public static long getChips() {
        return preferences.getLong("CHIPS", 10000);
    }

    public static void setRemoveAdPurchased() {
        editor.putBoolean("removeAdPurchased", true).commit();
    }

    public static boolean getRemoveAdPurchased() {
        return preferences.getBoolean("removeAdPurchased", false);
    }

    public static void setRemoveAdPurchasedDash() {
        editor.putBoolean("removeAdPurchasedDash", true).commit();
    }

    public static boolean getRemoveAdPurchasedDash() {
        return preferences.getBoolean("removeAdPurchasedDash", false);
    }

    public static void setVibrate(boolean vibrate) {
        editor.putBoolean("VIBRATE", vibrate).commit();
    }

    /**
     * Vibration, sound and push notifications all default to on while their keys are absent.
     */
    public static boolean getVibrate() {
        return preferences.getBoolean("VIBRATE", true);
    }

    public static void setSound(boolean sound) {
        editor.putBoolean("SOUND", sound).commit();
    }

    public static boolean getSound() {
        return preferences.getBoolean("SOUND", true);
    }

    public static void setPushNotifications(boolean push) {
        editor.putBoolean("PushNotifications", push).commit();
    }

    public static boolean getPushNotifications() {
        return preferences.getBoolean("PushNotifications", true);
    }

    public static void setLaunchCount(int count) {
        editor.putInt("LAUNCH_COUNT", count).commit();
    }

    public static int getLaunchCount() {
        return preferences.getInt("LAUNCH_COUNT", 0);
    }

    public static void setTotalLaunchCount(int count) {
        editor.putInt("TOTAL_LAUNCH_COUNT", count).commit();
    }

    public static int getTotalLaunchCount() {
        return preferences.getInt("TOTAL_LAUNCH_COUNT", 0);
    }

    /**
     * Always stores 1, so getFirstTime returns 0 until this has been called once and 1 from then
     * on.
     */
    public static void setFirstTime() {
        editor.putInt("FIRST_TIME", 1).commit();
    }

    public static int getFirstTime() {
        return preferences.getInt("FIRST_TIME", 0);
    }

    public static void setFirstTimePlus(int status) {
        editor.putInt("FIRST_TIME_PLUS", status).commit();
    }

    public static int getFirstTimePlus() {
        return preferences.getInt("FIRST_TIME_PLUS", 0);
    }

    public static void setDate(int date) {
        editor.putInt("DATE", date).commit();
    }

    public static int getDate() {
        return preferences.getInt("DATE", 0);
    }

    public static void setInstallDay(int date) {
        editor.putInt("INSTALL_DAY", date).commit();
    }

    public static int getInstallDay() {
        return preferences.getInt("INSTALL_DAY", 0);
    }

    public static void setInstallYear(int year) {
        editor.putInt("INSTALL_YEAR", year).commit();
    }

    public static int getInstallYear() {
        return preferences.getInt("INSTALL_YEAR", 0);
    }

    /**
     * Both of these return false while their key is absent from the file.
     */
    public static boolean getRate() {
        return preferences.getBoolean("RATE", false);
    }

    public static boolean getAuto() {
        return preferences.getBoolean("Auto", false);
    }

    // Shortens large amounts to billions (" B") or millions (" M"); smaller ones get grouping separators
    public static String formatCount(long count) {
        try {
            // Amounts of a billion or more are divided down to billions as a double before
            // formatting.
            if (count >= 1000000000) {
                double scaled = count;
                scaled = scaled / 1000000000;
                double tenths = scaled * 10;
                // The value is a multiple of 10 when the scaled amount is whole: 3,000,000,000
                // gives scaled 3.0 and tenths 30.0, so the result is "3.0 B", because a double's
                // text keeps the ".0".
                if (tenths % 10 == 0) {
                    return tenths / 10 + " B";
                } else {
                    // Otherwise "###.##" with US symbols keeps at most two decimals, rounding
                    // half-even. Parsing the result back through Double.valueOf drops trailing
                    // zeros: 1,234,567,890 gives 1.23456789, then "1.23", then "1.23 B".
                    DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
                    return Double.valueOf(df.format(scaled)) + " B";
                }
            } else if (count >= 1000000) {

                double scaled = count;
                scaled = scaled / 1000000;
                double tenths = scaled * 10;

                if (tenths % 10 == 0) {
                    return tenths / 10 + " M";
                } else {
                    DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
                    return Double.valueOf(df.format(scaled)) + " M";
                }

            } else {

                // Counts below a million, including zero and negatives, get US grouping: 12345
                // becomes "12,345" and -5000 becomes "-5,000".
                try {
                    return formatNumber(String.valueOf(count));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Plain digits without grouping are the fallback whenever formatting throws.
                return String.valueOf(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(count);
    }

    public static String formatNumber(String num) {
        String amount = "0";
        // Null or the literal text "null" yields "0". Any other non-numeric text makes
        // Long.valueOf throw NumberFormatException to the caller.
        if (num != null && !num.equals("null")) {
            // The US locale fixes comma grouping whatever the device locale is.
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            amount = format.format(Long.valueOf(num));
        }

        return amount;
    }

    public static String firstWord(String name) {
        String firstWord = "";
        try {
            // Splits on runs of whitespace. Leading whitespace produces an empty first element, so
            // " Ann Lee" returns "" while "Ann Lee" returns "Ann"; an empty name returns "".
            String[] words = name.split("\\s+");
            firstWord = words[0];
            return firstWord;
        } catch (Exception e) {
            // A null name throws on split and lands here, so null is returned as it came in.
            firstWord = name;
        }

        return firstWord;
    }

    public static void setDbDate(int date) {
        editor.putInt("DB_DATE", date).commit();
    }

    public static int getDbDate() {
        return preferences.getInt("DB_DATE", 0);
    }

    public static void setDbCount(int count) {
        editor.putInt("DB_COUNT", count).commit();
    }

    public static int getDbCount() {
        return preferences.getInt("DB_COUNT", 0);
    }

    public static void setDbCollectDay(int day) {
        editor.putInt("DB_COLLECT_DAY", day).commit();
    }

    public static int getDbCollectDay() {
        return preferences.getInt("DB_COLLECT_DAY", 0);
    }

    public static void setUserName(String name) {
        editor.putString("USER_NAME", name).commit();
    }

    public static String getUserName() {
        // "Self User" is the name reported until one is saved.
        return preferences.getString("USER_NAME", "Self User");
    }

    public static void setUserPicture(String picture) {
        editor.putString("USER_PICTURE", picture).commit();
    }

    public static String getUserPicture() {
        return preferences.getString("USER_PICTURE", "");
    }

    public static void setId(String id) {
        editor.putString("ID", id).commit();
    }

    public static String getId() {
        // Returns the stored id, or a fixed fallback string when none has been saved.
        return preferences.getString("ID", "ifjaffiggb7777");
    }

    public static void setMac(String mac) {
        editor.putString("MAC", mac).commit();
    }

    public static long getPendingChips() {
        return preferences.getLong("PendingChips", 0);
    }

    /**
     * Writes 0 to the pending chips key. getPendingChips also reads 0 when nothing has been
     * stored.
     */
    public static void resetPendingChips() {
        editor.putLong("PendingChips", 0).commit();
    }

    public static void setPlayServicesConnected(boolean connected) {
        editor.putBoolean("isPlayServicesConnected", connected).commit();
    }

    public static boolean getPlayServicesConnected() {
        // Defaults to true, so the connected state reads as true until false is explicitly
        // written.
        return preferences.getBoolean("isPlayServicesConnected", true);
    }

    /**
     * These clear methods write false to their boolean keys. They do not remove the keys, so
     * readers see false, not their own default.
     */
    public static void clearPlayServicePopupShow() {
        editor.putBoolean("isPlayServicePopupShow", false).commit();
    }

    public static void clearShareBonusCollectedFacebook() {
        editor.putBoolean("isShareBonushCollected_Facebook", false).commit();

    }

    public static void clearShareBonusCollectedWhatsApp() {
        editor.putBoolean("isShareBonushCollected_WhatsApp", false).commit();
    }

    public static void markDbCollected() {
        editor.putBoolean("SetDBcollected", true).commit();
    }

    public static boolean isDbCollected() {
        return preferences.getBoolean("SetDBcollected", false);
    }

    /**
     * Pack flags are boolean keys reset to false. The quest_Pack methods next to them write the
     * int 1 to separate keys, so the two groups never overlap.
     */
    public static void clearPack999Flag() {
        editor.putBoolean("pack_9.99", false).commit();
    }

    public static void setQuestPackTenDoller() {
        editor.putInt("quest_PackTenDoller", 1).commit();
    }

    public static void clearPack499Flag() {
        editor.putBoolean("pack_4.99", false).commit();
    }

    public static void setQuestPackFiveDoller() {
        editor.putInt("quest_PackFiveDoller", 1).commit();
    }

    public static void clearPack299Flag() {
        editor.putBoolean("pack_2.99", false).commit();
    }

    public static void setQuestPackThreeDoller() {
        editor.putInt("quest_PackThreeDoller", 1).commit();
    }

    public static void clearPack099Flag() {
        editor.putBoolean("pack_0.99", false).commit();
    }

    public static void setRestoreBtnClicked() {
        editor.putBoolean("GetRestoreBtnClicked", true).commit();
    }

    public static boolean getRestoreBtnClicked() {
        return preferences.getBoolean("GetRestoreBtnClicked", false);
    }

    public static void setQuestPackOneDoller() {
        editor.putInt("quest_PackOneDoller", 1).commit();
    }

    public static void setQuestRemoveAds() {
        editor.putInt("quest_RemoveAds", 1).commit();
    }

    public static void setQuestRemoveAdsCalimLife() {
        editor.putInt("quest_removeads_calim_life", 1).commit();
    }

    public static int getQuestShareCalimLife() {
        return preferences.getInt("quest_share_calim_life", 0);
    }

    public static void setQuestShareCalimLife(int ShareCalimLife) {
        editor.putInt("quest_share_calim_life", ShareCalimLife).commit();
    }

    public static int getQuestShareToday() {
        return preferences.getInt("quest_share_today", 0);
    }

    public static void setQuestShareToday(int ShareToday) {
        editor.putInt("quest_share_today", ShareToday).commit();
    }

    public static int getQuestShare() {
        return preferences.getInt("quest_share", 0);
    }

    public static void setQuestShare(int Share) {
        editor.putInt("quest_share", Share).commit();
    }

    /**
     * Writes 0 to this daily key. The video, won and 52court reset methods below follow the same
     * pattern for their own keys.
     */
    public static void resetQuestShareCalimToday() {
        editor.putInt("quest_share_calim_today", 0).commit();
    }

    public static int getQuestVideoCalimLife() {
        return preferences.getInt("quest_video_calim_life", 0);
    }

    public static void setQuestVideoCalimLife(int VideoCalimLife) {
        editor.putInt("quest_video_calim_life", VideoCalimLife).commit();
    }

    public static int getQuestWatchvideoToday() {
        return preferences.getInt("quest_watchvideo_today", 0);
    }

    public static void setQuestWatchvideoToday(int WatchvideoToday) {
        editor.putInt("quest_watchvideo_today", WatchvideoToday).commit();
    }

    public static int getQuestWatchvideo() {
        return preferences.getInt("quest_watchvideo", 0);
    }

    /**
     * Stores true only; this method cannot clear the flag, and getFirstTimeChipForRate reads false
     * until it is called.
     */
    public static void setFirstTimeChipForRate() {
        editor.putBoolean("GetFirstTimeChipForRate", true).commit();
    }

    public static boolean getFirstTimeChipForRate() {
        return preferences.getBoolean("GetFirstTimeChipForRate", false);
    }

    public static void resetQuestVideoCalimToday() {
        editor.putInt("quest_video_calim_today", 0).commit();
    }

    public static int getQuestWonCalimLife() {
        return preferences.getInt("quest_won_calim_life", 0);
    }

    public static void setQuestWonCalimLife(int WonCalimLife) {
        editor.putInt("quest_won_calim_life", WonCalimLife).commit();
    }

    public static int getQuestWonToday() {
        return preferences.getInt("quest_won_today", 0);
    }

    public static void setQuestWonToday(int WonToday) {
        editor.putInt("quest_won_today", WonToday).commit();
    }

    public static int getQuestWongame() {
        return preferences.getInt("quest_wongame", 0);
    }

    public static void setQuestWongame(int wongame) {
        editor.putInt("quest_wongame", wongame).commit();
    }

    public static void resetQuestWonCalimToday() {
        editor.putInt("quest_won_calim_today", 0).commit();
    }

    public static int getQuest52courtCalimLife() {
        return preferences.getInt("quest_52court_calim_life", 0);
    }

    public static void setQuest52courtCalimLife(int courtCalimLife) {
        editor.putInt("quest_52court_calim_life", courtCalimLife).commit();
    }

    public static int getQuest52courtToday() {
        return preferences.getInt("quest_52court_today", 0);
    }

    public static void setQuest52courtToday(int courtToday) {
        editor.putInt("quest_52court_today", courtToday).commit();
    }

    public static int getQuest52court() {
        return preferences.getInt("quest_52court", 0);
    }

    public static void setQuest52court(int court) {
        editor.putInt("quest_52court", court).commit();
    }

    public static void resetQuest52courtCalimToday() {
        editor.putInt("quest_52court_calim_today", 0).commit();
    }

    /**
     * Writes 0 to the daily notification counter; it has no reader in this class.
     */
    public static void resetDailyNotiCount() {
        editor.putInt("daily_noti_count", 0).commit();
    }

    //-------------------------------------SHOW DIALOG (SAFELY)----------------------------------
    public static final void showDialogSafely(Dialog currentDialog) {
        try {
            // Expects the dialog's context to be a ContextWrapper. Otherwise the cast throws
            // ClassCastException, which the outer catch prints, and nothing is shown. A null
            // dialog ends the same way.
            Context context = ((ContextWrapper) currentDialog.getContext()).getBaseContext();

            if (context instanceof Activity) {

                // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices
                // check isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                    // Adding a dialog window to a finishing or destroyed activity fails. These
                    // checks skip the show call instead of letting it fail.
                    if (!((Activity) context).isFinishing()) {
                        if (!((Activity) context).isDestroyed()) {
                            // Skips show when the dialog is already visible, so repeated calls do
                            // nothing.
                            if (!currentDialog.isShowing()) {
                                try {
                                    currentDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                } else {
                    if (!((Activity) context).isFinishing()) {
                        if (!currentDialog.isShowing()) {
                            try {
                                currentDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }

            } else {
                // A base context that is not an Activity gets no lifecycle check. Any error from
                // show is printed and swallowed.
                try {
                    if (!currentDialog.isShowing()) {
                        currentDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-------------------------------------DISMISS DIALOG (SAFELY)----------------------------------


    public static final void dismissSafely(Dialog currentDialog) {
        try {
            // Unwraps the context the same way showDialogSafely does, with the same outcome for a
            // null dialog or an unexpected context type.
            Context context = ((ContextWrapper) currentDialog.getContext()).getBaseContext();

            if (context instanceof Activity) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // When the activity is finishing or destroyed, dismiss is skipped rather than
                    // forced, so it is left to the window teardown.
                    if (!((Activity) context).isFinishing()) {
                        if (!((Activity) context).isDestroyed()) {
                            if (currentDialog.isShowing()) {
                                try {
                                    currentDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    if (!((Activity) context).isFinishing()) {
                        // Calls dismiss only on a dialog that is showing, so dismissing an already
                        // hidden dialog does nothing.
                        if (currentDialog.isShowing()) {
                            try {
                                currentDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                try {
                    // A base context that is not an Activity gets no lifecycle check, only the
                    // isShowing test.
                    if (currentDialog.isShowing()) {
                        currentDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the preferences are opened, so while this call is running the static fields
        // are still unassigned on first creation.
        a.a.a.a.c.a(this,
                new com.b.a.a.a_2(),
                new com.b.a.a_2());

        // Opens the private-mode file that every static accessor uses. Until this line runs, none
        // of them can be called.
        preferences = getSharedPreferences("MindiOfflinePreference", MODE_PRIVATE);
        // Creates the one editor kept for the whole process.
        editor = preferences.edit();


        try {

            // Only the stop and destroy callbacks have bodies; the other overrides are empty
            // because the interface requires them.
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Whenever any activity stops, all notifications this app has posted are
                    // cancelled, for example when the user moves to another app. Errors are
                    // printed and ignored.
                    try {

                        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Cancels all of the app's notifications again when any activity is destroyed;
                // unlike the stop callback, this call has no catch of its own.
                @Override
                public void onActivityDestroyed(Activity activity) {
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
