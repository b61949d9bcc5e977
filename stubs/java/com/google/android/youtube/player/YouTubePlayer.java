// Stand-in for the video player library, which no registry serves. It renders nothing: the player
// keeps what it is told and reports it to its listeners.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlayerStateChangeListener {
        /** Loading. */
        void b();

        void onLoaded(String videoId);

        /** Ad started. */
        void d();

        /** Video ended. */
        void j_();

        /** Video started. */
        void c();

        void onError(ErrorReason reason);
    }

    enum PlayerStyle { DEFAULT }

    enum ErrorReason { NOT_PLAYABLE }

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlayerStyle(PlayerStyle style);

    /** Sets the fullscreen control flags. */
    void a(int flags);

    /** Loads and plays a video. */
    void a(String videoId);

    /** Enters or leaves fullscreen. */
    void a(boolean fullscreen);
}
