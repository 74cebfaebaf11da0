/*
 * Static helpers used across the app: debug logging, full-screen window flags, screen size and dp
 * conversion, network checks, an intent for the app's settings page, and media file handling.
 * Media names resolve to files in the StorageDirs directories. A video or audio file missing there
 * is first copied from the bundled assets under v/ or a/. Video thumbnails are cached as image
 * files in the image cache directory, so later calls read them back instead of decoding the video
 * again.
 */
package com.cn.welvalor.ledshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.dream.DreamConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class AppUtils {
    private static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Logs at verbose level with tag CN, only while the app reports itself debuggable.
     */
    public static void logVerbose(String message) {
        if (MyApp.getInstance().isDebuggable())
            Log.v("CN", message);
    }

    public static void prepareActivity(Activity activity) {
    }


    /**
     * Fills the thumbnail cache for every name in DreamConfig.codes; each video may be copied out
     * of the assets first.
     */
    public static void createAllThumbnails() {
        for (String file : DreamConfig.codes) {
            ensureVideoThumbnail(file);
        }
    }


    /**
     * 如果本地不存在指定视频文件的缩略图则创建该缩略图
     */
    public static String ensureVideoThumbnail(String videoFile) {
        // getVideoFile copies the video from the assets when it is missing, so the thumbnail has a
        // source to decode.
        File file = getVideoFile(videoFile);
        String thumbnail = getThumbnailPath(videoFile);
        File thumbFile = new File(thumbnail);

        // An existing thumbnail is never made again. When decoding returns null nothing is written
        // but the path is still returned, so callers should check that the file exists.
        if (!thumbFile.exists()) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                saveBitmapAsJpeg(bitmap, thumbnail);
            }
        }
        return thumbnail;
    }

    public static Bitmap getVideoThumbnail(String videoFile) {
        File file = getVideoFile(videoFile);
        // ensureVideoThumbnail has already tried to write the cache file, so the decode branch
        // below runs only when that attempt left no file.
        String thumbnail = ensureVideoThumbnail(videoFile);
        File thumbFile = new File(thumbnail);
        Bitmap bitmap = null;
        if (!thumbFile.exists()) {
            bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            saveBitmapAsJpeg(bitmap, thumbnail);
        } else {
            // Reads the cached image back through the content resolver; a failure is printed and
            // null is returned.
            Uri fileUri = Uri.fromFile(thumbFile);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(MyApp.getInstance().getApplicationContext().getContentResolver(),
                        fileUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public static String getDanmuAudioBackground() {
        // Reads the stored danmu audio background choice, with "jbwq" as the default when the key
        // is unset.
        return new SharedPrefs("setting_danmu").getString("danmu_audio_bg", "jbwq");
    }

    public static void setImmersiveMode(Activity activity) {
        // From KitKat the immersive flag lets the user touch the screen while navigation stays
        // hidden; on earlier versions the hide flags are cleared by the next user interaction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    public static String getThumbnailPath(String videoFile) {
        // The thumbnail name is the video name plus ".png" in the image cache directory; "a.mp4"
        // maps to <imgCache>/a.mp4.png.
        return StorageDirs.getInstance().getImageCachePath() + "/" + videoFile + ".png";
    }

    public static File getVideoFile(String videoFile) {
        File file;
        try {
            String path = StorageDirs.getInstance().getVideoDir().getAbsolutePath() + "/" + videoFile;
            file = new File(path);
            // A failed copy deletes its partial file, so the File returned here may not exist;
            // null comes back only when resolving the directory throws.
            if (!file.exists()) {
                copyAssetToFile("v/" + videoFile, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

        return file;
    }

    public static String getVideoFilePath(String videoFile) {
        String out;
        try {
            String path = StorageDirs.getInstance().getVideoDir().getAbsolutePath() + "/" + videoFile;
            // A successful copy returns the copied path at once. When the copy fails, control
            // falls through and the target path is still returned although no file is there.
            if (!(new File(path)).exists()) {
                out = copyAssetToFile("v/" + videoFile, path);
                if (out != null) {
                    return out;
                }
            }
            out = path;
        } catch (Exception e) {
            e.printStackTrace();
            out = null;
        }

        return out;
    }

    public static String getAudioFilePath(String audioFile) {
        String out;
        try {
            // Same resolution as getVideoFilePath, but in the audio directory and the a/ asset
            // folder.
            String path = StorageDirs.getInstance().getAudioDir().getAbsolutePath() + "/" + audioFile;
            if (!(new File(path)).exists()) {
                out = copyAssetToFile("a/" + audioFile, path);
                if (out != null) {
                    return out;
                }
            }
            out = path;
        } catch (Exception e) {
            e.printStackTrace();
            out = null;
        }

        return out;
    }

    /**
     * Overwrites toFileName in 1 KB chunks. Returns toFileName on success; on any exception the
     * file is deleted and null is returned.
     */
    public static String copyAssetToFile(String assetPathName, String toFileName) {
        String result = null;
        // try-with-resources closes both streams whether the copy finishes or throws.
        try (InputStream inputStream = MyApp.getInstance().getAssets().open(assetPathName);
             FileOutputStream fileOutputStream = new FileOutputStream(new File(toFileName))) {
            byte[] buffer = new byte[1024];
            int c;
            while ((c = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, c);
            }
            fileOutputStream.flush();

            result = toFileName;
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy is removed, so the next call copies again.
            new File(toFileName).delete();
        }

        return result;
    }

    public static void keepImmersiveMode(final Activity activity, final Handler handler) {
        final View decorView = activity.getWindow().getDecorView();
        // Hides the navigation and status bars. Whenever the system clears the fullscreen flag,
        // for example after a user swipe, the listener sets both flags again 1000 ms later on the
        // given handler. Each call replaces the decor view's earlier visibility listener.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                    }, 1000);
                }
            }
        });
    }


    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) MyApp.getInstance().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // Width of the default display in pixels, read through the deprecated Display.getWidth.
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) MyApp.getInstance().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        float scale = MyApp.getInstance().getApplicationContext().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 10.3 dp
        // gives 20.6 + 0.5 = 21.1, returned as 21.
        return (int) (scale * dpValue + 0.5f);
    }

    public static Intent createAppSettingsIntent() {
        // Targets the system details page for this app's own package, where the user can grant
        // permissions; PermissionHelper opens it with request code 3003.
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uriPackage = Uri.fromParts("package", MyApp
                .getInstance().getPackageName(), null);
        intent.setData(uriPackage);
        return intent;
    }

    /**
     * Full-quality JPEG, replacing any existing file. Any failure, a null bitmap included, deletes
     * the file and returns null.
     */
    public static String saveBitmapAsJpeg(Bitmap bitmap, String toFile) {
        File saveFile;
        try {
            saveFile = new File(toFile);
            if (saveFile.exists() == false)
                saveFile.createNewFile();
            // FileOutputStream truncates the file, so a thumbnail that already exists is fully
            // replaced.
            try (FileOutputStream out = new FileOutputStream(saveFile)) {
                bitmap.compress(
                        Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No empty or partial file is left to pass for a saved one.
            new File(toFile).delete();
            return null;
        }
        return saveFile.getAbsolutePath();
    }

    public static boolean isNetworkAvailable() {
        boolean available = false;
        // Before API 21 only the active network counts. From 21 any connected Wi-Fi or mobile
        // network counts. Other network types never count.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager manager = (ConnectivityManager) MyApp.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    available = networkInfo.isConnected();
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    available = networkInfo.isConnected();
                }
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApp.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns true at the first connected Wi-Fi or mobile network and skips networks whose
            // info is null.
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (int i = 0; i < networks.length; i++) {
                networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                        return true;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return available;
    }

}
