/*
 * End-to-end tests of the scrolling-text (danmu) screen opened from MainActivity. They cover the
 * marquee's text, size, speed and direction, the video, colour and music backgrounds, the settings
 * and templet popups, and what is kept in the setting_danmu preferences across a reopen. open
 * waits until the page's layout and media players match the stored settings before any check. The
 * tests read private fields of the activity, marquee and video view by reflection, and wait with
 * Host.await for media set up off the main thread.
 */
package com.cn.welvalor.ledshow;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.welvalor.ledshow.activity.*;
import com.cn.welvalor.ledshow.util.*;
import com.cn.welvalor.ledshow.view.popup.AnimatedPopupWindow;
import com.dalong.marqueeview.MarqueeView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.*;
import java.util.*;
import java.util.function.*;

@RunWith(RobolectricTestRunner.class)
public class DanMuTest {
    /**
     * Ids of the video and colour background lists in the settings popup.
     */
    private static final int VID = R.id.recyclerViewBgVideo, COL = R.id.recyclerViewBgColor;
    private ActivityController<DanMuActivity> page;
    private DanMuActivity act;
    private MarqueeView marquee;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any page open, to prepare the media that the pages play.
        Host.media();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("setting_danmu", 0);
    }

    private void open() throws Exception {
        var main = Host.startToMain();
        main.findViewById(R.id.btnDanmu).performClick();
        page = Robolectric.buildActivity(DanMuActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        act = page.get();
        // A video player exists only when the stored background type is 1, which is also the
        // default. The audio player stays IDLE only when the stored audio background is none.
        // Waiting for both keeps checks from running while media is still starting.
        until(() -> act.isLayoutReady() && (video() != null) == (prefs.getInt("danmu_bg_type", 1) == 1)
                && (shadowOf(audio()).getState() == State.IDLE) == "none".equals(AppUtils.getDanmuAudioBackground()));
        marquee = act.findViewById(R.id.danMuView);
    }

    private static void until(BooleanSupplier done) throws Exception {
        assertTrue(Host.await(done));
    }

    /** The marquee's size, speed, direction, running and colour. */
    private List<Object> look() {
        // Reads the marquee's paint, speed, direction and running flag straight from its private
        // fields.
        Paint p = getField(marquee, "paint");
        return asList(p.getTextSize(), getField(marquee, "speed"), getField(marquee, "direction"),
                getField(marquee, "running"), p.getColor());
    }

    private static float px(int dp) {
        return AppUtils.dpToPx(dp);
    }

    private MediaPlayer audio() {
        return getField(act, "mediaPlayer");
    }

    private MediaPlayer video() {
        // A video view with no player yet gives null, which the tests use to tell that no video
        // background is running.
        Object player = getField(act.findViewById(R.id.videoView), "player");
        return player == null ? null : getField(player, "mediaPlayer");
    }

    private static void plays(Supplier<MediaPlayer> mp, String asset) throws Exception {
        // Waits until the player's data source is the file Host.copied gives for the asset, then
        // expects it playing in a loop.
        until(() -> mp.get() != null && DataSource.toDataSource(Host.copied(asset)).equals(shadowOf(mp.get()).getDataSource()));
        assertTrue(mp.get().isPlaying() && mp.get().isLooping());
    }

    private static EditText field() {
        // The popup's edit field is the first child of its content frame.
        return (EditText) ((FrameLayout) ShadowDialog.getLatestDialog().findViewById(R.id.basePopupContent)).getChildAt(0);
    }

    private static Dialog send(String text) {
        var d = ShadowDialog.getLatestDialog();
        field().setText(text);
        d.findViewById(R.id.basePopupPositive).performClick();
        // The dialog is returned so the caller can check whether it stayed open; a rejected text
        // keeps it showing.
        return d;
    }

    private View popup(int button, String field) {
        act.findViewById(button).performClick();
        Host.idle(1);
        // The settings and templet popups are private activity fields named by the caller.
        return ((AnimatedPopupWindow) getField(act, field)).getContentView();
    }

    private static List<Object> items(View root, int list, String field) {
        var a = (BaseQuickAdapter<?, ?>) root.<RecyclerView>findViewById(list).getAdapter();
        var out = new ArrayList<Object>();
        for (int i = 0; i < a.getItemCount(); i++) {
            out.add(getField(a.getItem(i), field));
        }
        return out;
    }

    /** Per list, its one checked position or -1. */
    private static List<Integer> checked(View root, int... lists) {
        var out = new ArrayList<Integer>();
        for (int list : lists) {
            var on = items(root, list, "isChecked");
            // At most one item per list may be checked; if first and last checked indices differ,
            // the test fails.
            assertEquals(on.indexOf(true), on.lastIndexOf(true));
            out.add(on.indexOf(true));
        }
        return out;
    }

    /** Taps a templet, then a menu item: 0 send, 1 edit, 2 delete. */
    private static void menu(View root, int pos, int item) {
        // Tapping a templet's text opens a list dialog, and the item index picks the action.
        Host.row(root, R.id.recyclerViewTemplet, pos).findViewById(R.id.txtTemplet).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.basePopupList)).performItemClick(item);
        Host.idle(1);
    }

    private void reopen() throws Exception {
        // Destroying the page and opening it again shows which settings were stored, not just
        // applied.
        page.pause().stop().destroy();
        open();
    }

    private static void click(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).performClick();
        }
    }

    private int bg() {
        return ((ColorDrawable) act.findViewById(R.id.rltBg).getBackground()).getColor();
    }

    @Test
    public void pageScrollsTextOverVideoWithMusicAndStoresText() throws Exception {
        open();
        assertEquals("欢迎使用弹幕", marquee.getMargueeString());
        // Defaults: text size 160 dp, speed 5, direction 0, running, white.
        assertEquals(asList(px(160), 5, 0, true, 0xFFFFFFFF), look());
        plays(this::video, "v/skcs");
        plays(this::audio, "a/jbwq");
        act.findViewById(R.id.txtContent).performClick();
        // Spaces only are rejected with a toast, and the dialog stays open.
        assertTrue(send("  ").isShowing());
        assertEquals("请输入弹幕内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(send("生日快乐").isShowing());
        assertEquals("生日快乐", marquee.getMargueeString());
        page.pause();
        // The non-short-circuit | evaluates all three, so each one is read.
        assertFalse(audio().isPlaying() | video().isPlaying() | (boolean) look().get(3));
        page.resume();
        assertTrue(audio().isPlaying() & video().isPlaying() & (boolean) look().get(3));
        reopen();
        assertEquals("生日快乐", marquee.getMargueeString());
        act.playAudioBackground("jbwq");
        act.setVideoBackground("skcs");
        Thread.sleep(300); // the paths are handed to the UI thread, which runs them after the page is gone
        page.pause().stop().destroy();
        Host.idle(1);
        // Once the page is destroyed, the audio player has been released, and the video view has
        // no player.
        assertEquals(State.END, shadowOf(audio()).getState());
        assertNull(video());
    }

    @Test
    public void settingsAreStoredAppliedAndShownCheckedAgain() throws Exception {
        open();
        View v = popup(R.id.btnSetting, "settingDialog");
        assertTrue(v.findViewById(R.id.btnHideCtrl).getHeight() > 0);
        // Large size, very fast speed and the right direction, then text colour row 1 and
        // background colour row 2.
        click(v, R.id.radioBtnBig, R.id.radioBtnVeryFast, R.id.radioBtnRight);
        Host.row(v, R.id.recyclerViewTxtColor, 1).performClick();
        Host.row(v, COL, 2).performClick();
        // Large is 220 dp, very fast is 12, and right is direction 1.
        assertEquals(asList(px(220), 12, 1, true, 0xFFFF0000), look());
        assertEquals(0xFFB71C1C, bg());
        click(v, R.id.txtAudioSetting);
        Host.row(v, R.id.recyclerViewBgAudio, 2).performClick();
        plays(this::audio, "a/tcdh");
        // Audio row 0 stops the music; the stopped state is kept as no audio after a reopen.
        Host.row(v, R.id.recyclerViewBgAudio, 0).performClick();
        assertEquals(State.STOPPED, shadowOf(audio()).getState());
        reopen();
        assertEquals(asList(px(220), 12, 1, true, 0xFFFF0000), look());
        // The stored colour background replaces video, so no video player is created.
        assertTrue(bg() == 0xFFB71C1C && video() == null && shadowOf(audio()).getState() == State.IDLE);
        v = popup(R.id.btnSetting, "settingDialog");
        for (int id : new int[] {R.id.radioBtnBig, R.id.radioBtnVeryFast, R.id.radioBtnRight}) {
            assertTrue(v.<RadioButton>findViewById(id).isChecked());
        }
        // Text colour row 1 and colour row 2 are checked, no video row is checked because colour
        // is in use, and audio row 0 is checked.
        assertEquals(asList(1, 2, -1, 0), checked(v, R.id.recyclerViewTxtColor, COL, VID, R.id.recyclerViewBgAudio));
        v.findViewById(R.id.btnHideCtrl).performClick();
        Host.idle(1);
        assertFalse(((AnimatedPopupWindow) getField(act, "settingDialog")).isShowing());
    }

    @Test
    public void templetsAreSeededAddedEditedDeletedSentAndKeptUpToTen() throws Exception {
        open();
        View v = popup(R.id.txtWords, "wordsDialog");
        var presets = asList("我喜欢你", "我为你打Call", "我爱你", "小姐姐，可以加个微信吗？", "加油", "生日快乐");
        assertEquals(presets, items(v, R.id.recyclerViewTemplet, "content"));
        click(v, R.id.txtAddTemplet);
        // A new templet goes in at position 0, so the edit below opens it with its text already in
        // the field.
        send("新的");
        menu(v, 0, 1);
        assertEquals("新的", field().getText().toString());
        send("改过");
        // After the edit, position 1 holds the first preset, which is deleted here.
        menu(v, 1, 2);
        // 6 presets + 1 added - 1 deleted + 4 = 10 templets, so the next add is refused with the
        // limit toast.
        for (String t : new String[] {"一", "二", "三", "四"}) {
            click(v, R.id.txtAddTemplet);
            send(t);
        }
        click(v, R.id.txtAddTemplet);
        assertEquals("最多增加 10 个弹幕！", ShadowToast.getTextOfLatestToast());
        // Sending from the menu puts the templet on the marquee and closes the popup.
        menu(v, 0, 0);
        assertEquals("四", marquee.getMargueeString());
        until(() -> !((AnimatedPopupWindow) getField(act, "wordsDialog")).isShowing());
        reopen();
        // The stored order read after a reopen: the user templets in this order, then the presets
        // without the deleted first one.
        var all = new ArrayList<Object>(asList("四", "三", "二", "改过", "一"));
        all.addAll(presets.subList(1, 6));
        assertEquals(all, items(popup(R.id.txtWords, "wordsDialog"), R.id.recyclerViewTemplet, "content"));
    }

    @Test
    public void levelsMapToSizeSpeedAndDirection() throws Exception {
        open();
        // Levels 1 to 5 map to these sizes and speeds; level 5 gives the same values as level 4.
        int[] dp = {100, 160, 220, 280, 280}, speed = {3, 5, 10, 12, 12};
        for (int i = 1; i <= 5; i++) {
            act.setTextSize(i);
            act.setSpeed(i);
            assertEquals(asList(px(dp[i - 1]), speed[i - 1]), look().subList(0, 2));
        }
        // Code 1 gives direction 1 and keeps running, codes 3 and 2 give direction 1 and stop, and
        // code 0 gives direction 0 and runs.
        for (int[] c : new int[][] {{1, 1, 1}, {3, 1, 0}, {2, 1, 0}, {0, 0, 1}}) { // code, direction, runs
            act.setDirection(c[0]);
            assertEquals(asList(c[1], c[2] == 1), look().subList(2, 4));
        }
    }

    @Test
    public void assetsAreCopiedOnceAndPathsFallBack() throws Exception {
        // Asking for a video path copies the asset's bytes into the file that the path names.
        assertArrayEquals(RuntimeEnvironment.getApplication().getAssets().open("v/skcs").readAllBytes(),
                Files.readAllBytes(Paths.get(AppUtils.getVideoFilePath("skcs"))));
        // A file already at the copy path is not overwritten: it keeps its one byte and its path
        // is returned.
        Files.write(Paths.get(Host.copied("v/kxkj")), new byte[] {1});
        assertEquals(Host.copied("v/kxkj"), AppUtils.getVideoFilePath("kxkj"));
        assertEquals(1, Files.size(Paths.get(Host.copied("v/kxkj"))));
        // A name with no asset still gets the path where its copy would be.
        assertEquals(Host.copied("a/nope"), AppUtils.getAudioFilePath("nope"));
    }

    @Test
    public void videoAndColourBackgroundsExcludeEachOther() throws Exception {
        open();
        View v = popup(R.id.btnSetting, "settingDialog");
        // By default video row 0 is checked and no colour is checked.
        assertEquals(asList(0, -1), checked(v, VID, COL));
        Host.row(v, COL, 1).performClick();
        assertEquals(asList(-1, 1), checked(v, VID, COL));
        click(v, R.id.txtVideoSetting);
        // Choosing a video clears the colour choice and stores background type 1 with the video's
        // name.
        Host.row(v, VID, 3).performClick();
        plays(this::video, "v/jzxk");
        assertEquals(asList(3, -1), checked(v, VID, COL));
        assertEquals(asList(1, "jzxk"), asList(prefs.getInt("danmu_bg_type", 0), prefs.getString("danmu_media_bg", null)));
    }
}
