/*
 * Lazily created, process-wide holder of the app's image cache, video and audio directories. The
 * constructor chooses the locations once and creates any that are missing. Later getters return
 * the same File objects, and getImageCachePath creates its directory again if it has since been
 * removed.
 */
package com.cn.welvalor.ledshow.util;

import android.os.Environment;

import com.cn.welvalor.ledshow.MyApp;

import java.io.File;

public class StorageDirs {
    private File externalCacheDir;
    private File imageCacheDir;
    private File videoDir;
    private File audioDir;

    private static StorageDirs instance;

    private StorageDirs() {
        try {
            // The app-specific external cache directory, used as the fallback base for all three
            // media folders.
            externalCacheDir = MyApp.getInstance().getExternalCacheDir();
            // When storage is mounted, media goes to a shared welvalor/led folder; otherwise it
            // goes under the app's external cache directory.
            if (isExternalStorageMounted()) {
                imageCacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/welvalor/led/imgCache/");
                videoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/welvalor/led/video/");
                audioDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/welvalor/led/audio/");
            } else {
                imageCacheDir = new File(externalCacheDir, "imgCache");
                videoDir = new File(externalCacheDir, "video");
                audioDir = new File(externalCacheDir, "audio");
            }

            // mkdirs also creates missing parent folders; the cache directory is created even when
            // media goes to the shared folder.
            if (!externalCacheDir.exists()) externalCacheDir.mkdirs();
            if (!imageCacheDir.exists()) imageCacheDir.mkdirs();
            if (!videoDir.exists()) videoDir.mkdirs();
            if (!audioDir.exists()) audioDir.mkdirs();
        } catch (Exception e) {
            // The exception is printed; fields set before the failure keep their values and the
            // rest stay null.
            e.printStackTrace();
        }
    }


    public static StorageDirs getInstance() {
        if (instance == null) {
            instance = new StorageDirs();
        }
        return instance;
    }

    /**
     * 获取视频保存目录.
     */
    public File getVideoDir() {
        return videoDir;
    }

    /**
     * 获取音频保存目录.
     */
    public File getAudioDir() {
        return audioDir;
    }

    /**
     * 获得图片缓存目录路径.
     */
    public String getImageCachePath() {
        if (!imageCacheDir.exists()) imageCacheDir.mkdirs();
        return imageCacheDir.getAbsolutePath();
    }

    /**
     * 外部存储是否装载完成
     */
    public boolean isExternalStorageMounted() {
        // Only the fully mounted state counts; a read-only mount also selects the cache-based
        // folders.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
