package com.velnonex.ijkplayer;

/**
 * Told when the player has laid itself out anew (full screen entered or left, video size known),
 * so its controls can show the new state.
 */
public interface PlayerStateListener {
    void onStateRefresh();
}
