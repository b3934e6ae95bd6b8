/*
 * Robolectric tests of the update check, the notices pushed with it and the info-center download,
 * all run against TestServer. The check service is built and its onHandleIntent called directly on
 * the test thread. The main looper is then idled, so results posted back to it, such as screens,
 * toasts and notifications, are delivered before asserting. Tests repoint the app by setting the
 * screenlock.server system property, including an unreachable address to force failures.
 * Preferences come from PrefsProvider; application start queues a silent check that several tests
 * take or discard first.
 */
package com.hi.screenlock.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hi.screenlock.R;
import com.hi.screenlock.TestServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts against the default stub server even if an
        // earlier test changed screenlock.server.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PrefsProvider.getInstance(app).getPreferences();
    }

    Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * onHandleIntent runs synchronously here; the idle afterwards delivers anything the check
     * posted to the main thread.
     */
    void runCheck(Intent i) {
        Robolectric.buildService(CheckUpdateService.class, i).create().get().onHandleIntent(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    int notices() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /**
     * The screen starts the check service itself and shows the checking text until that check is
     * run by runCheck.
     */
    CheckUpdateActivity checkScreen(Intent extras) {
        CheckUpdateActivity a = Robolectric.buildActivity(CheckUpdateActivity.class, extras).setup().get();
        Intent i = nextService();
        assertEquals(app.getString(R.string.checking_update), text(a, R.id.message));
        runCheck(i);
        return a;
    }

    static String text(CheckUpdateActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void silentStartCheckReachesServerAndShowsNothingWhenLatest() {
        // The first queued service is the check started by the application itself.
        Intent i = nextService(); // LockApplication's check
        assertEquals(CheckUpdateService.ACTION_CHECK_UPDATE, i.getAction());
        runCheck(i);
        // The server's JSON is cached under update_info; version_code 1 is not newer, so no screen
        // opens.
        assertTrue(prefs.getString("update_info", "").contains("\"version_code\":1"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void checkScreenLatestNewerAndServerDown() throws Exception {
        // Kept unrun, to replay later once a newer version is cached.
        Intent silent = nextService();
        CheckUpdateActivity a = checkScreen(null);
        assertEquals(app.getString(R.string.check_update_is_latest_msg), text(a, R.id.message));

        // A temp directory laid out like the server's data, holding version 2 with a {server}
        // placeholder in http_url.
        File d = Files.createTempDirectory("upd").toFile(), f = new File(d, "hi_ios_locker/update/com.hi.screenlock.txt");
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), "{\"version_code\":2,\"change_log\":\"Faster unlock\",\"market_url\":\"market://details?id=x\",\"http_url\":\"http://{server}/a.apk\"}");
        String server = TestServer.launch(d.getPath());
        System.setProperty("screenlock.server", server);
        a = checkScreen(null);
        assertEquals("Faster unlock", text(a, R.id.message));
        // For a newer version the middle button is hidden, and OK opens the market URL. Cancel,
        // labelled download, opens http_url with {server} replaced by the live address, then the
        // screen finishes.
        assertEquals(View.GONE, a.findViewById(R.id.btn_mid).getVisibility());
        assertEquals(app.getString(R.string.button_playstore), text(a, R.id.btn_ok));
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("market://details?id=x", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(app.getString(R.string.download), text(a, R.id.btn_cancel));
        a.findViewById(R.id.btn_cancel).performClick();
        assertEquals("http://" + server + "/a.apk", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());

        // the silent check opens the screen on its cached result
        runCheck(silent);
        Intent screen = shadowOf(app).getNextStartedActivity();
        // Replaying the silent check opens the screen with use_cache. Even with the server
        // unreachable it shows the cached change log, so nothing is fetched.
        assertTrue(screen.getBooleanExtra("use_cache", false));
        System.setProperty("screenlock.server", "127.0.0.1:1");
        assertEquals("Faster unlock", text(checkScreen(screen), R.id.message));

        // A fresh check against an unreachable server shows the failed toast and finishes.
        a = checkScreen(null);
        assertEquals(app.getString(R.string.check_update_failed_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noticeShownOnceAndRepeatedWhileShowsRemain() {
        // The first check posts one notice, records its id 1 and one show, and schedules no alarm.
        runCheck(nextService());
        assertEquals(1, notices());
        assertEquals(1, prefs.getInt("notice_id", 0));
        assertEquals(1, prefs.getInt("notice_show_times", 0));
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // A second check against the same server posts nothing after the notice was cleared, so a
        // notice is shown once.
        CheckUpdateService.startCheck(app, true, false, false, null);
        runCheck(nextService());
        assertEquals(0, notices());

        // the daily alarm shows it while shows remain
        Intent push = new Intent(CheckUpdateService.ACTION_PUSH_MESSAGE).putExtra("title", "T");
        runCheck(push);
        assertEquals(1, notices());
        prefs.edit().putInt("notice_show_times", 0).commit();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        runCheck(push);
        assertEquals(0, notices());
    }

    /**
     * Runs UpdateHandler directly on a bundle of notice fields. It returns true only when the next
     * scheduled alarm differs by reference from the one before, that is when handling scheduled a
     * new alarm.
     */
    boolean handleNotice(int id, int showTimes, int min, int max, int target) {
        CheckUpdateService s = Robolectric.buildService(CheckUpdateService.class).create().get();
        Bundle b = new Bundle();
        b.putInt("notice_id", id);
        b.putInt("notice_show_times", showTimes);
        b.putInt("notice_min_version", min);
        b.putInt("notice_max_version", max);
        b.putInt("notice_free_paid_all_users", target);
        b.putString("notice_content", "News " + id);
        Object alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        new UpdateHandler(s).handleMessage(Message.obtain(null, 0, b));
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm() != alarm;
    }

    @Test
    public void noticeRules() {
        // One show within version range 1..1 posts the notice at once and schedules no alarm.
        assertFalse(handleNotice(5, 1, 1, 1, 0));
        assertEquals(1, notices());
        assertFalse(handleNotice(6, 3, 2, 9, 0)); // version 1 is out of range
        assertFalse(handleNotice(7, 3, 0, 9, 2)); // premium users only
        // Rejected notices keep the earlier message, yet notice_id still moves to the newest id,
        // 7.
        assertEquals("News 5", prefs.getString("notice_show_msg", ""));
        assertEquals(7, prefs.getInt("notice_id", 0));
        // Show times of -1 for target 1 schedules an alarm and stores -1 as given.
        assertTrue(handleNotice(8, -1, 0, 9, 1));
        assertEquals(-1, prefs.getInt("notice_show_times", 0));
        assertTrue(handleNotice(9, 2, 0, 9, 0));
        assertEquals("News 9", prefs.getString("notice_show_msg", ""));
    }

    @Test
    public void noticeScreenCountsShowsDown() {
        prefs.edit().putInt("notice_show_times", 2).putString("notice_show_msg", "Hello").commit();
        Intent i = new Intent().putExtra("extra_push_message", true);
        CheckUpdateActivity a = Robolectric.buildActivity(CheckUpdateActivity.class, i).setup().get();
        assertEquals("Hello", text(a, R.id.message));
        assertEquals(app.getString(R.string.tip), text(a, R.id.custom_title));
        a.findViewById(R.id.btn_mid).performClick();
        assertEquals(1, prefs.getInt("notice_show_times", 0));
        assertTrue(a.isFinishing());
        prefs.edit().putInt("notice_show_times", -1).commit();
        Robolectric.buildActivity(CheckUpdateActivity.class, i).setup().get().findViewById(R.id.btn_mid).performClick();
        assertEquals(-1, prefs.getInt("notice_show_times", 0));
    }

    /**
     * Starts the info request, then runs the service it queued synchronously.
     */
    void requestInfo(int version) {
        InfoCenterConfigService.requestInformation(app, version);
        Intent i = nextService();
        Robolectric.buildService(InfoCenterConfigService.class, i).create().get().onHandleIntent(i);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes for real, so a non-picture gives no bitmap
    public void requestInformationStoresConfigAndImageOnce() throws Exception {
        // Drops the startup check, so nextService returns the info request's intent.
        nextService(); // LockApplication's check
        // Asking with a version newer than the server's writes no config, so reading it throws
        // FileNotFoundException.
        requestInfo(2); // newer than the server's
        assertFalse(new File(InfoCenterConfigService.getConfigFilePath()).exists());
        assertThrows(FileNotFoundException.class, InfoCenterConfigService::readConfigLine);
        // a server without the image, then with one that is no picture: no empty file is left, so
        // the next request fetches it
        File data = Files.createTempDirectory("info").toFile();
        File config = new File(data, "hi_ios_locker/message_notify/message_config.txt");
        config.getParentFile().mkdirs();
        // The temp server gets the stub config but, at first, no content_image.png.
        Files.copy(new File("stubs/server/data/hi_ios_locker/message_notify/message_config.txt").toPath(), config.toPath());
        System.setProperty("screenlock.server", TestServer.launch(data.getPath()));
        requestInfo(0);
        assertFalse(new File(InfoCenterConfigService.getContentImagePath()).exists());
        Files.writeString(new File(config.getParentFile(), "content_image.png").toPath(), "no picture");
        requestInfo(0);
        assertFalse(new File(InfoCenterConfigService.getContentImagePath()).exists());
        // Back on the default server, the config's image URL points at screenlock.server and a
        // non-empty image is saved.
        TestServer.start();
        requestInfo(0);
        assertTrue(InfoCenterConfigService.readConfigLine().contains("\"content_image\":\"http://" + System.getProperty("screenlock.server")));
        File image = new File(InfoCenterConfigService.getContentImagePath());
        assertTrue(image.length() > 0);
        // A later request leaves an image already on disk untouched, so it is fetched once.
        Files.writeString(image.toPath(), "kept");
        requestInfo(1);
        assertEquals("kept", Files.readString(image.toPath()));
    }
}
