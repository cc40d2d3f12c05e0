/*
 * Tests each preference job of the app under Robolectric, where the application object is the
 * manifest's PreferenceManager subclass and its static editor, getters and setters are imported
 * directly. Most tests change values through the app's setters and then call reread, which loads
 * the committed shared_prefs XML into store. assertKept then checks both that file and the
 * matching getter. seed writes a value through the same editor first, so a clear or reset has
 * something to replace. reread must come after the writes and before any check of store.
 */
package com.utils;

import static com.utils.PreferenceManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.support.multidex.MultiDexApplication;

import com.android.internal.util.XmlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/** Each job of the app, run through PreferenceManager as Robolectric starts it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {
    /**
     * Robolectric builds this from the manifest, which is why the first test can find it to be a
     * PreferenceManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until reread runs, so calling assertKept or assertCleared before it throws
     * NullPointerException.
     */
    private Map<?, ?> store;

    /** Reads the store's file afresh, as the app committed it. */
    private void reread() throws Exception {
        // If the app has committed nothing under this name, the file does not exist and
        // FileInputStream throws FileNotFoundException.
        File file = new File(app.getDataDir(), "shared_prefs/MindiOfflinePreference.xml");
        try (FileInputStream in = new FileInputStream(file)) {
            // The map keeps the stored types, so an expected value must be boxed the same way:
            // Long 5000 never equals Integer 5000, hence 5000L for CHIPS but 3 for LAUNCH_COUNT.
            store = XmlUtils.readMapXml(in);
        }
    }

    /** The value stands in the file under its key, and the getter reads it back. */
    private void assertKept(String key, Object value, Object read) {
        // The key is the failure message, so a broken assertion names the preference.
        assertEquals(key, value, store.get(key));
        assertEquals(key, value, read);
    }

    /** Puts the value under each key through the app's own editor, for a reset to replace. */
    private void seed(Object value, String... keys) {
        for (String key : keys) {
            // Only Boolean and Integer are handled; any other value falls to the Integer cast and
            // throws ClassCastException.
            if (value instanceof Boolean) {
                // commit writes synchronously, so the seeded value is stored before the reset
                // under test runs.
                editor.putBoolean(key, (Boolean) value).commit();
            } else {
                editor.putInt(key, (Integer) value).commit();
            }
        }
    }

    /** Each key holds the value in the file. */
    private void assertCleared(Object value, String... keys) {
        // A missing key reads as null, so the check fails unless the expected value is itself
        // null.
        for (String key : keys) {
            assertEquals(key, value, store.get(key));
        }
    }

    @Test
    public void appStartsFromManifestAndOpensTheStore() {
        assertTrue(app instanceof PreferenceManager);
        assertTrue(app instanceof MultiDexApplication);
        // The app's configHelper field must be the very object the singleton hands out.
        assertSame(ConfigHelper.getInstance(), configHelper);
        // With an empty store the chip balance reads 10000.
        assertEquals(10000, getChips());
    }

    @Test
    public void notificationsAreCancelledWhenAnActivityStopsOrIsDestroyed() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = new Notification.Builder(app, "game")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // setup drives the activity through create, start and resume.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        manager.notify(1, notification);
        manager.notify(2, notification);
        // Notifications 1 and 2 are posted while the activity runs; pause then stop must leave
        // none active.
        controller.pause().stop();
        assertEquals(0, shadowOf(manager).size());
        // Posting again after the stop shows that destroy also cancels.
        manager.notify(3, notification);
        controller.destroy();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void chipBalanceAndPendingChips() throws Exception {
        setChips(5000);
        // PendingChips is seeded as a long, matching the Long 0 the reset is expected to store.
        editor.putLong("PendingChips", 300).commit();
        assertEquals(300, getPendingChips());
        resetPendingChips();
        reread();
        assertKept("CHIPS", 5000L, getChips());
        assertKept("PendingChips", 0L, getPendingChips());
    }

    @Test
    public void purchasesAndPacks() throws Exception {
        // All three purchase flags read false on a fresh store.
        assertFalse(getRemoveAdPurchased() || getRemoveAdPurchasedDash() || getRestoreBtnClicked());
        setRemoveAdPurchased();
        setRemoveAdPurchasedDash();
        setRestoreBtnClicked();
        String[] packs = {"pack_0.99", "pack_2.99", "pack_4.99", "pack_9.99"};
        // The packs start true so that each clear visibly turns its key to false.
        seed(true, packs);
        clearPack099Flag();
        clearPack299Flag();
        clearPack499Flag();
        clearPack999Flag();
        setQuestPackOneDoller();
        setQuestPackThreeDoller();
        setQuestPackFiveDoller();
        setQuestPackTenDoller();
        setQuestRemoveAds();
        setQuestRemoveAdsCalimLife();
        reread();
        assertKept("removeAdPurchased", true, getRemoveAdPurchased());
        assertKept("removeAdPurchasedDash", true, getRemoveAdPurchasedDash());
        assertKept("GetRestoreBtnClicked", true, getRestoreBtnClicked());
        assertCleared(false, packs);
        // Each quest-pack setter stores the integer 1.
        assertCleared(1, "quest_PackOneDoller", "quest_PackThreeDoller", "quest_PackFiveDoller",
                "quest_PackTenDoller", "quest_RemoveAds", "quest_removeads_calim_life");
    }

    @Test
    public void settingsReadTrueUntilSet() throws Exception {
        // All three settings read true before anything is stored.
        assertTrue(getVibrate() && getSound() && getPushNotifications());
        setVibrate(false);
        setSound(false);
        setPushNotifications(false);
        reread();
        assertKept("VIBRATE", false, getVibrate());
        assertKept("SOUND", false, getSound());
        assertKept("PushNotifications", false, getPushNotifications());
    }

    @Test
    public void launchInstallAndRating() throws Exception {
        // FIRST_TIME reads 0 until setFirstTime stores 1.
        assertEquals(0, getFirstTime());
        assertFalse(getRate() || getAuto() || getFirstTimeChipForRate());
        setLaunchCount(3);
        setTotalLaunchCount(12);
        setFirstTime();
        setFirstTimePlus(2);
        setDate(350);
        setInstallDay(349);
        setInstallYear(2026);
        setFirstTimeChipForRate();
        reread();
        assertKept("LAUNCH_COUNT", 3, getLaunchCount());
        assertKept("TOTAL_LAUNCH_COUNT", 12, getTotalLaunchCount());
        assertKept("FIRST_TIME", 1, getFirstTime());
        assertKept("FIRST_TIME_PLUS", 2, getFirstTimePlus());
        assertKept("DATE", 350, getDate());
        assertKept("INSTALL_DAY", 349, getInstallDay());
        assertKept("INSTALL_YEAR", 2026, getInstallYear());
        assertKept("GetFirstTimeChipForRate", true, getFirstTimeChipForRate());
    }

    @Test
    public void dailyBonus() throws Exception {
        // The collected flag reads false until markDbCollected stores true under SetDBcollected.
        assertFalse(isDbCollected());
        setDbDate(350);
        setDbCount(4);
        setDbCollectDay(5);
        markDbCollected();
        reread();
        assertKept("DB_DATE", 350, getDbDate());
        assertKept("DB_COUNT", 4, getDbCount());
        assertKept("DB_COLLECT_DAY", 5, getDbCollectDay());
        assertKept("SetDBcollected", true, isDbCollected());
    }

    @Test
    public void playerProfile() throws Exception {
        // These are the profile values read back before any setter runs.
        assertEquals("Self User", getUserName());
        assertEquals("", getUserPicture());
        assertEquals("ifjaffiggb7777", getId());
        setUserName("Ann Lee");
        setUserPicture("ann.png");
        setId("player-42");
        setMac("02:00:00:00:00:00");
        reread();
        assertKept("USER_NAME", "Ann Lee", getUserName());
        assertKept("USER_PICTURE", "ann.png", getUserPicture());
        assertKept("ID", "player-42", getId());
        // MAC has no getter here, so only the file is checked.
        assertCleared("02:00:00:00:00:00", "MAC");
    }

    @Test
    public void playServicesAndShareBonus() throws Exception {
        // Play services read as connected until set otherwise.
        assertTrue(getPlayServicesConnected());
        setPlayServicesConnected(false);
        String[] flags = {"isPlayServicePopupShow", "isShareBonushCollected_Facebook",
                "isShareBonushCollected_WhatsApp"};
        seed(true, flags);
        clearPlayServicePopupShow();
        clearShareBonusCollectedFacebook();
        clearShareBonusCollectedWhatsApp();
        reread();
        assertKept("isPlayServicesConnected", false, getPlayServicesConnected());
        assertCleared(false, flags);
    }

    @Test
    public void questCountersAndDailyResets() throws Exception {
        // Each counter gets a distinct value from 1 to 11, so a getter that reads another
        // counter's key fails.
        setQuestShareCalimLife(1);
        setQuestShareToday(2);
        setQuestShare(3);
        setQuestVideoCalimLife(4);
        setQuestWatchvideoToday(5);
        setQuestWonCalimLife(6);
        setQuestWonToday(7);
        setQuestWongame(8);
        setQuest52courtCalimLife(9);
        setQuest52courtToday(10);
        setQuest52court(11);
        String[] daily = {"quest_share_calim_today", "quest_video_calim_today", "quest_won_calim_today",
                "quest_52court_calim_today", "daily_noti_count"};
        // Daily counters start at 9, so each reset must store 0.
        seed(9, daily);
        resetQuestShareCalimToday();
        resetQuestVideoCalimToday();
        resetQuestWonCalimToday();
        resetQuest52courtCalimToday();
        resetDailyNotiCount();
        reread();
        assertCleared(0, daily);
        assertKept("quest_share_calim_life", 1, getQuestShareCalimLife());
        assertKept("quest_share_today", 2, getQuestShareToday());
        assertKept("quest_share", 3, getQuestShare());
        assertKept("quest_video_calim_life", 4, getQuestVideoCalimLife());
        assertKept("quest_watchvideo_today", 5, getQuestWatchvideoToday());
        // quest_watchvideo is a separate key from quest_watchvideo_today and, never set, reads 0.
        assertEquals(0, getQuestWatchvideo());
        assertKept("quest_won_calim_life", 6, getQuestWonCalimLife());
        assertKept("quest_won_today", 7, getQuestWonToday());
        assertKept("quest_wongame", 8, getQuestWongame());
        assertKept("quest_52court_calim_life", 9, getQuest52courtCalimLife());
        assertKept("quest_52court_today", 10, getQuest52courtToday());
        assertKept("quest_52court", 11, getQuest52court());
    }

    @Test
    public void numberFormatting() {
        // Billions show one or two decimals with " B": 1,234,567,890 gives 1.23 B.
        assertEquals("2.0 B", formatCount(2_000_000_000L));
        assertEquals("1.23 B", formatCount(1_234_567_890L));
        assertEquals("1.0 M", formatCount(1_000_000L));
        assertEquals("2.5 M", formatCount(2_500_000L));
        // Below a million no suffix is used; the value is grouped with commas and keeps its sign.
        assertEquals("-5,000", formatCount(-5000L));
        // Both null and the text "null" read as 0, but other non-numeric text throws
        // NumberFormatException.
        assertEquals("0", formatNumber(null));
        assertEquals("0", formatNumber("null"));
        assertEquals("1,234,567", formatNumber("1234567"));
        assertThrows(NumberFormatException.class, () -> formatNumber("12 chips"));
    }

    @Test
    public void firstWordOfAName() {
        // The result is the text before the first space, so a leading space gives an empty string,
        // and null passes through.
        assertEquals("Ann", firstWord("Ann Lee"));
        assertEquals("", firstWord(" Ann Lee"));
        assertNull(firstWord(null));
    }

    @Test
    public void dialogsAreShownAndDismissedSafely() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        showDialogSafely(dialog);
        // Showing a dialog that is already up does not show it a second time, so only one shown
        // dialog is recorded.
        showDialogSafely(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        dismissSafely(dialog);
        assertFalse(dialog.isShowing());

        Dialog left = new Dialog(activity);
        left.show();
        activity.finish();
        // Once the activity is finishing, dismissSafely leaves the dialog showing.
        dismissSafely(left);
        assertTrue(left.isShowing());
        Dialog late = new Dialog(activity);
        // After the activity finishes, a new dialog is not shown at all.
        showDialogSafely(late);
        assertFalse(late.isShowing());

        // A dialog built on the application context is shown and dismissed normally, since it does
        // not depend on an activity.
        Dialog direct = new Dialog(app);
        showDialogSafely(direct);
        assertTrue(direct.isShowing());
        dismissSafely(direct);
        assertFalse(direct.isShowing());
    }
}
