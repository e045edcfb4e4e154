/*
 * Declares four playback states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev649829.app733119;

public final class Playback {
    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused,
    }
}
