/*
 * Robolectric tests for start-up and app-wide plumbing: SplashActivity's permission flow and
 * hand-off to MainActivity, the stored splash ad policy, MyApp's activity stack and request
 * cancelling, the double-back exit, base page states, download notifications and a main-thread
 * watchdog. All tests share the MyApp instance. Launches go through launch(), and wentToMain()
 * drains the intents an activity has started to see whether MainActivity was among them. The
 * requests list, read from the download controller, records the commands that reach it, and tap()
 * clears it before each action.
 */
package com.cn.welvalor.ledshow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.widget.*;

import com.bytedance.sdk.openadsdk.TTAppDownloadInfo;
import com.cn.welvalor.ledshow.activity.*;
import com.cn.welvalor.ledshow.dream.*;
import com.cn.welvalor.ledshow.permission.StoragePermissionHelper;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.ss.android.b.a.AnrWatchdog;
import com.welvalor.technology.AdManager;
import com.welvalor.technology.util.*;
import com.welvalor.technology.util.tt.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.net.*;
import java.util.*;

import okhttp3.*;

@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {
    /**
     * STORAGE and PHONE are the rationale lines in the order they are shown. ON and OFF begin one
     * policy entry that is closed by a platform name and a brace, so ON + "GDT}" gives
     * {adIsOpen:true,adSupportType:GDT}.
     */
    private static final String STORAGE = "存储权限：用于保存和读取背景视频、音乐\n", PHONE = "读取手机状态权限：用于识别设备\n",
            ON = "{adIsOpen:true,adSupportType:", OFF = "{adIsOpen:false,adSupportType:";
    private MyApp app = MyApp.getInstance();
    private List<String> requests = ReflectionHelpers.getField(TTAdManagerHolder.getManager(app).getGlobalAppDownloadController(app), "requests");

    private static SplashActivity launch(int flags) {
        // The intent flags let a test imitate a launch that brings the task to the front.
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class, new Intent().addFlags(flags)).setup().get();
        Host.idle(1);
        return s;
    }

    private static boolean wentToMain(Activity a) {
        // Reads every started intent. The result is true only if one of them names MainActivity
        // and the splash is finishing; ComponentName's string form ends in "}", which the suffix
        // match relies on.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if ((i.getComponent() + "").endsWith(".MainActivity}")) return a.isFinishing();
        return false;
    }

    private static TextView popup(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String message() {
        return popup(R.id.basePopupMessage).getText().toString();
    }

    private static SplashActivity denied() {
        SplashActivity s = launch(0);
        ShadowActivity.PermissionsRequest r = shadowOf(s).getLastRequestedPermission();
        // Both requested permissions are answered with -1, which is PERMISSION_DENIED.
        s.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1});
        return s;
    }

    @Test
    public void grantedGoesOnAndMakesThumbnails() throws Exception {
        // Gives every bundled video path fake metadata and a frame, so a thumbnail can be made for
        // each one.
        for (String code : DreamConfig.codes) {
            String path = AppUtils.getVideoFile(code).getAbsolutePath();
            for (int key : new int[]{9, 18, 19}) ShadowMediaMetadataRetriever.addMetadata(path, key, "320");
            ShadowMediaMetadataRetriever.addFrame(path, 160000, Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        }
        Host.grantPermissions();
        SplashActivity s = launch(0);
        assertEquals("LED显示屏", ((TextView) s.findViewById(R.id.rz_splash_name)).getText().toString());
        assertEquals(R.mipmap.ic_app, shadowOf(((ImageView) s.findViewById(R.id.rz_splash_icon)).getDrawable()).getCreatedFromResId());
        assertTrue(wentToMain(s));
        for (String code : DreamConfig.codes) {
            File f = new File(AppUtils.getThumbnailPath(code));
            // Thumbnails are written off the test thread, so each file is polled for up to 100 ×
            // 50 ms.
            for (int t = 0; t < 100 && !f.exists(); t++) Thread.sleep(50);
            assertTrue(code, f.exists());
        }
    }

    @Test
    public void deniedRationaleClosesOrOpensSettings() {
        SplashActivity s = denied();
        // The title and message together are expected to list both permissions.
        assertEquals("需要开启以下权限" + STORAGE + PHONE, popup(R.id.basePopupTitle).getText() + message());
        popup(R.id.basePopupNegative).performClick();
        // Dismissing leaves the splash open, with no dialog and no MainActivity.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || wentToMain(s) || s.isFinishing());
        s = denied();
        popup(R.id.basePopupPositive).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(s).getNextStartedActivityForResult();
        // Settings are opened for result with request code 3003 and the app's package URI.
        assertEquals("3003 android.settings.APPLICATION_DETAILS_SETTINGS package:com.cn.welvalor.ledshow",
                settings.requestCode + " " + settings.intent.getAction() + " " + settings.intent.getData());
        Host.grantPermissions();
        // Permissions are granted before the result comes back, so even RESULT_CANCELED goes on to
        // MainActivity.
        shadowOf(s).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Host.idle(1);
        assertTrue(wentToMain(s));
    }

    @Test
    public void rationaleListsFromTheDeniedOn() {
        // Storage is granted first, so the rationale shown at denial lists only the phone
        // permission.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        StoragePermissionHelper helper = new StoragePermissionHelper(denied(), null);
        assertEquals(PHONE, message());
        // Listing begins at the permission passed in: storage lists both lines, and a permission
        // outside the list gives an empty message.
        helper.showPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
        assertEquals(STORAGE + PHONE, message());
        helper.showPermissionRationale("android.permission.CAMERA");
        assertEquals("", message());
    }

    @Test
    public void openAdPlatformsLoadNoAdThenGoOn() {
        Host.grantPermissions();
        // Both platforms are switched on, but no ad loads here, and the splash still has to reach
        // MainActivity.
        new PrefsStore(app, "ad_load_policy").putString("ad_load_splash_policy", "[" + ON + "GDT}," + ON + "TOUTIAO}]");
        assertTrue(wentToMain(launch(0)));
    }

    @Test
    public void closesWhenAppRunsOrBroughtToFront() {
        Host.grantPermissions();
        // The two created activities stand in as a running app, so the splash closes at once
        // without starting anything, both on a plain launch and when brought to the front.
        Robolectric.buildActivity(ClockTimeActivity.class).create();
        Robolectric.buildActivity(ClockTimeActivity.class).create();
        for (int flags : new int[]{0, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT}) {
            SplashActivity s = launch(flags);
            assertTrue(s.isFinishing() && shadowOf(s).getNextStartedActivity() == null);
            // Each pass removes one of the two activities; once both are gone, a launch goes to
            // MainActivity again.
            app.removeActivity(app.getTopActivity());
        }
        assertTrue(wentToMain(launch(0)));
    }

    @Test
    public void secondBackWithin2sExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出应用！", ShadowToast.getTextOfLatestToast());
        // Waits until the exit window has closed, which the test method's name puts at 2 s.
        assertTrue(Host.await(() -> !(boolean) ReflectionHelpers.getField(main, "exitPending")));
        main.onBackPressed();
        // A press after the window shows the toast a second time and does not finish; a press
        // right after that does finish.
        assertFalse(ShadowToast.shownToastCount() != 2 || main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void stackAndDestroyCancellingRequests() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<ClockTimeActivity> clock = Robolectric.buildActivity(ClockTimeActivity.class).setup();
        assertTrue(app.getActivityCount() == 2 && app.getTopActivity() == clock.get());
        // Nothing ever accepts on this socket, so the calls stay pending. With a limit of one
        // running request, one call runs and two are queued.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Dispatcher d = app.getHttpClient().dispatcher();
            d.setMaxRequests(1);
            for (String tag : new String[]{"ClockTimeActivity", "MainActivity", "ClockTimeActivity"})
                DreamQuery.query("http://127.0.0.1:" + silent.getLocalPort(), null, tag, null);
            List<Call> calls = new ArrayList<>(d.runningCalls());
            calls.addAll(d.queuedCalls());
            app.cancelRequests(null);
            clock.pause().stop().destroy();
            String left = calls.size() + " ";
            for (Call c : calls) left += c.isCanceled() ? "" : c.request().tag();
            // After cancelRequests(null) and the destruction of the clock page, only the call
            // tagged MainActivity is still live among the three.
            assertEquals("3 MainActivity", left);
            // Cancels what is left before the socket closes.
            d.cancelAll();
        }
        assertTrue(app.getActivityCount() == 1 && app.getTopActivity() == main);
    }

    private static String shown(Activity a) {
        String s = "";
        // Visibility codes are 0 for VISIBLE and 8 for GONE, given for content, network error and
        // empty, in that order.
        for (int id : new int[]{R.id.fltContent, R.id.viewNetError, R.id.viewEmpty}) s += " " + a.findViewById(id).getVisibility();
        return s;
    }

    @Test
    public void contentErrorEmptyOneAtATime() {
        ClockTimeActivity page = Robolectric.buildActivity(ClockTimeActivity.class).setup().get();
        Host.idle(1);
        page.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        page.showNetError(true);
        // Showing the network error closes the loading dialog and leaves only the error view
        // visible.
        assertEquals("false 8 0 8", loading.isShowing() + shown(page));
        page.findViewById(R.id.viewNetError).performClick();
        // Tapping the error view hides all three views.
        assertEquals(" 8 8 8", shown(page));
        page.showEmpty(true);
        assertEquals(" 8 8 0", shown(page));
        page.showContent(true);
        assertEquals(" 0 8 8", shown(page));
    }

    @Test
    public void adSetUpOnceThenSplashOverTopActivity() {
        assertEquals("5000000", ReflectionHelpers.getStaticField(TTAdManagerHolder.class, "appId"));
        AdManager.getInstance().init(app, true);
        boolean[] done = {false};
        // A second init runs the callback before returning, and nothing is started on the
        // application.
        AdManager.getInstance().init(app, () -> done[0] = true);
        assertTrue(done[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new onCreate with MainActivity on top starts SplashActivity over it; once every
        // network is cleared, it starts nothing.
        app.onCreate();
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        app.onCreate();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private Notification note() {
        // 5 is the download id set on the info below, which the notification uses.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5);
    }

    private String tap(PendingIntent action) throws Exception {
        requests.clear();
        action.send();
        // Delivers the service intent that the PendingIntent started to a new AppDownloadService.
        // The result starts with "cancel " when the notification is gone, followed by the requests
        // recorded.
        Robolectric.buildService(AppDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return (note() == null ? "cancel " : "") + requests;
    }

    @Test
    public void downloadNotificationActionsReachService() throws Exception {
        AppDownloadListener listener = new AppDownloadListener(app);
        TTAppDownloadInfo info = new TTAppDownloadInfo();
        // Pairs of field name and value are set by reflection; 50 of 200 bytes gives the 25% in
        // the text.
        Object[] state = {"id", 5L, "internalStatusKey", 2, "appName", "Game", "totalBytes", 200L, "currBytes", 50L};
        for (int i = 0; i < state.length; i += 2) ReflectionHelpers.setField(info, (String) state[i], state[i + 1]);
        listener.onDownloadActive(info);
        assertEquals("Game 下载中 25%", note().extras.getString("android.title") + " " + note().extras.getString("android.text"));
        assertEquals("[change 2 5]", tap(note().actions[0].actionIntent));
        listener.onDownloadPaused(info);
        assertEquals("[change 2 5]", tap(note().actions[0].actionIntent));
        listener.onDownloadFailed(info);
        // A failed download still sends the change request, and the tap also removes the
        // notification.
        assertEquals("cancel [change 2 5]", tap(note().actions[0].actionIntent));
        listener.onInstalled(info);
        // Tapping an installed app's notification removes it and sends no request.
        assertEquals("cancel []", tap(note().contentIntent));
        listener.onDownloadActive(info);
        // The second action on an active download sends remove and takes the notification away.
        assertEquals("cancel [remove 5]", tap(note().actions[1].actionIntent));
    }

    @Test
    public void splashAdLoaderPolicyPaths() {
        List<String> calls = new ArrayList<>();
        SplashAdLoader loader = new SplashAdLoader(app, new SplashAdLoader.SplashAdListener() {
            public void onGdt() { calls.add("GDT"); }
            public void onToutiao() { calls.add("TOUTIAO"); }
            public void onFail() { calls.add("fail"); }
        });
        // With no policy loaded, the first attempt fails.
        loader.tryNextPlatform();
        // Each of the first five policies (empty, bad JSON, empty list, GDT switched off, unknown
        // platform) gives fail; the enabled TOUTIAO entry gives TOUTIAO, and the last one gives
        // GDT.
        for (String policy : new String[]{"", "{bad", "[]", "[" + OFF + "GDT}]", "[" + ON + "X}]", "[" + ON + "TOUTIAO}]",
                "[" + ON + "GDT}," + OFF + "TOUTIAO}]"}) {
            new PrefsStore(app, "ad_load_policy").putString("ad_load_splash_policy", policy);
            loader.loadSplashPolicy();
        }
        loader.tryNextPlatform();
        // The next two attempts on the last policy give TOUTIAO and then fail.
        loader.tryNextPlatform();
        assertEquals("[fail, fail, fail, fail, fail, fail, TOUTIAO, GDT, TOUTIAO, fail]", calls.toString());
    }

    @Test
    public void stalledMainThreadReports100OnceIn20s() throws Exception {
        List<Integer> codes = new Vector<>();
        // The callback collects report codes on the watchdog's thread, so the list is a Vector.
        // The test thread only sleeps and never runs main-looper tasks.
        AnrWatchdog watchdog = new AnrWatchdog((code, path) -> codes.add(code), 50);
        watchdog.start();
        for (int t = 0; t < 100 && codes.isEmpty(); t++) Thread.sleep(20);
        // The extra 300 ms after the first report checks that no second report comes.
        Thread.sleep(300);
        watchdog.interrupt();
        assertEquals("[100]", codes.toString());
    }
}
