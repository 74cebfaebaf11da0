package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's PlayerFactory: which player engine the video views use.
 */
public class PlayerFactory {

    /**
     * Defaults to SystemPlayerManager, whereas GSYVideoPlayer's own default engine is
     * IjkPlayerManager.
     */
    private static Class<? extends SystemPlayerManager> playManager = SystemPlayerManager.class;

    // Sets the engine class that every new playback uses
    public static void setPlayManager(Class<? extends SystemPlayerManager> managerClass) {
        playManager = managerClass;
    }

    // Creates an engine of the set class
    public static SystemPlayerManager getPlayManager() {
        try {
            return playManager.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + playManager, e);
        }
    }
}
