/*
 * Plays sounds through MMAPI Players held in 7 channel slots, plus one tone player built from a
 * built-in byte array passed as audio/midi. load creates and prefetches a channel's Player from a
 * resource. queue only records a pending channel; the synchronized run method then starts it,
 * stopping whatever was playing first. Playback happens only while the host's settings allow
 * sound, as isPlaybackEnabled reads them. close marks the manager disposed and closes every
 * player; after that, load does nothing, run stays silent and isPlaying reports false.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements Runnable, SoundChannels {
    private BaseCanvas host;
    private int channelCount;
    /**
     * volatile so the flag set by close is seen by unsynchronized readers such as
     * isPlaybackEnabled.
     */
    private volatile boolean disposed;
    private static byte[] midiData;
    /**
     * Channel waiting for run to start it, or -1 when none is waiting.
     */
    private int pendingIndex;
    /**
     * Channel last started by run, or -1 after stopCurrent.
     */
    private int playingIndex;
    private int[] loopCounts;
    /**
     * Per-channel ranking that queue compares; load sets each entry to 1.
     */
    private int[] playCounts;
    /**
     * VolumeControl level, 0 to 100, applied each time run starts a player.
     */
    private int volume = 100;
    private Player[] players;
    private Player currentPlayer;
    private Player tonePlayer;

    /**
     * The disposed check turns a second call into a no-op; closePlayer(-1) stops and closes every
     * channel.
     */
    public final synchronized void close() {
        if (!this.disposed) {
            this.disposed = true;
            this.closePlayer(-1);
            if (this.tonePlayer != null) {
                this.tonePlayer.close();
            }
        }
    }

    /**
     * Refreshes host settings with syncSettings, then returns false once disposed; otherwise
     * lockedSound decides while settingsLocked is set, and soundEnabled decides when it is not.
     */
    private boolean isPlaybackEnabled() {
        this.host.syncSettings();
        return !this.disposed && (this.host.settingsLocked ? this.host.lockedSound
                : this.host.soundEnabled);
    }

    /**
     * A call matching the current state does nothing. While settings are locked, only lockedSound
     * changes and any current sound keeps playing; when unlocked, the current sound is stopped
     * before soundEnabled changes.
     */
    public final void setEnabled(boolean enabled) {
        if (this.isPlaybackEnabled() != enabled) {
            if (this.host.settingsLocked) {
                this.host.lockedSound = enabled;
                return;
            }
            this.stopCurrent();
            if (this.host.settingsLocked) {
                this.host.lockedSound = enabled;
            } else {
                this.host.soundEnabled = enabled;
            }
            this.host.syncSettings();
        }
    }

    /**
     * Unlisted codes, including 0 used for the tone player, give audio/midi; for example, 3 gives
     * audio/amr.
     */
    private static String mimeTypeFor(byte type) {
        if (type == 1) {
            return "audio/x-wav";
        }
        if (type == 2) {
            return "audio/mpeg";
        }
        if (type == 3) {
            return "audio/amr";
        }
        if (type == 4) {
            return "audio/aac";
        }
        if (type == 5) {
            return "audio/basic";
        }
        if (type == 8) {
            return "audio/x-tone-seq";
        }
        if (type == 27) {
            return "audio/x-ms-wma";
        }
        return "audio/midi";
    }

    private static Player createPlayer(byte[] data, String mimeType)
            throws IOException, MediaException {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        return Manager.createPlayer(stream, mimeType);
    }

    public final synchronized void run() {
        // Plays only when isPlaybackEnabled and host.soundEnabled both hold, so a locked true
        // setting stays silent while soundEnabled is false.
        if (this.isPlaybackEnabled() && this.host.soundEnabled) {
            // The pending channel is copied first because stopCurrent resets pendingIndex to -1.
            int channel = this.pendingIndex;
            if (this.pendingIndex >= 0) {
                if (this.playingIndex >= 0) {
                    this.stopCurrent();
                }
                this.pendingIndex = -1;
                Player player = this.players[channel];
                try {
                    // If prefetch fails the sound is dropped; pendingIndex is already cleared, so
                    // it is not retried.
                    player.prefetch();
                } catch (Throwable t1) {
                    return;
                }
                try {
                    // Failures to rewind or to set the loop count are ignored, so playback still
                    // starts.
                    player.setMediaTime(0L);
                } catch (Throwable t2) {
                }
                try {
                    player.setLoopCount(this.loopCounts[channel]);
                } catch (Throwable t3) {
                }
                VolumeControl volumeControl;
                if ((volumeControl = (VolumeControl) ((Controllable) player)
                        .getControl("VolumeControl")) != null) {
                    volumeControl.setLevel(this.volume);
                }
                try {
                    // A failed start returns before playingIndex and currentPlayer are set.
                    player.start();
                } catch (Throwable t4) {
                    return;
                }
                this.playingIndex = channel;
                this.currentPlayer = player;
            }
        }
    }

    /**
     * Replaces any Player already on the channel; the old one is closed, and stopped first if it
     * is playing or pending. Errors are swallowed: if reading or creating fails, the slot stays
     * null and isLoaded reports false.
     */
    public final synchronized void load(int channel, int resourceId, int loops,
            int priority) {
        if (!this.disposed) {
            if (this.players[channel] != null) {
                this.closePlayer(channel);
            }
            this.loopCounts[channel] = loops;
            this.playCounts[channel] = 1;
            try {
                byte[] data;
                data = GraphicsUtil.loadBytes(resourceId);
                byte type = GraphicsUtil.getResourceType(resourceId);
                this.players[channel] = createPlayer(data, mimeTypeFor(type));
                this.players[channel].realize();
                this.players[channel].prefetch();
            } catch (Throwable t) {
            }
        }
    }

    private synchronized void closePlayer(int channel) {
        // -1 means every channel from 0 to 6.
        if (channel == -1) {
            for (int i = 0; i < this.channelCount; ++i) {
                this.closePlayer(i);
            }
            return;
        }
        if (this.playingIndex == channel || this.pendingIndex == channel) {
            this.stopCurrent();
        }
        if (this.players[channel] != null) {
            this.players[channel].close();
            this.players[channel] = null;
        }
    }

    public final void queue(int channel) {
        // A request replaces the pending channel only if its playCount is at least the pending
        // one's, so with every count at 1 a later queue replaces an earlier one. It also backs off
        // while a started player has a higher count. The sound starts only when run executes.
        if (this.isPlaybackEnabled() && this.players[channel] != null
                && (this.pendingIndex < 0 || this.playCounts[this.pendingIndex] <= this.playCounts[channel])) {
            int playing = this.playingIndex;
            Player currentPlayer;
            if ((currentPlayer = this.currentPlayer) != null
                    && currentPlayer.getState() == Player.STARTED
                    && this.playCounts[playing] > this.playCounts[channel]) {
                return;
            }
            this.pendingIndex = channel;
        }
    }

    /**
     * Stops the current player if it is started, then waits with BaseCanvas.sleep(25), ignoring
     * errors; the pending and playing indices are cleared even when no player is current.
     */
    public final synchronized void stopCurrent() {
        if (this.currentPlayer != null) {
            try {
                if (this.currentPlayer.getState() == Player.STARTED) {
                    this.currentPlayer.stop();
                    BaseCanvas.sleep(25);
                }
            } catch (Throwable t) {
            }
            this.currentPlayer = null;
        }
        this.pendingIndex = -1;
        this.playingIndex = -1;
    }

    public final boolean isLoaded(int channel) {
        return this.players[channel] != null;
    }

    public final synchronized boolean isPlaying(int channel) {
        // -1 asks whether any channel's Player is in STARTED state; once disposed, every channel
        // reports false.
        if (channel == -1) {
            for (int i = 0; i < this.channelCount; ++i) {
                if (this.isPlaying(i)) {
                    return true;
                }
            }
            return false;
        }
        Player player;
        return !this.disposed && (player = this.players[channel]) != null
                && player.getState() == Player.STARTED;
    }

    /**
     * Returns true when no tone player exists, as when its creation failed in the constructor;
     * otherwise true only if start succeeds and the player reaches STARTED.
     */
    final synchronized boolean startTone() {
        boolean started;
        if (this.tonePlayer == null) {
            started = true;
        } else {
            started = false;
            try {
                this.tonePlayer.start();
                started = (this.tonePlayer.getState() == Player.STARTED);
            } catch (Throwable t) {
            }
        }
        return started;
    }

    /**
     * Arrays are sized for 7 channels, so channel indices run from 0 to 6. The byte array is built
     * once and shared by all instances. A failure to create the tone player is swallowed and
     * leaves tonePlayer null. The manager registers itself on host.soundManager as the last step.
     */
    public SoundManager(BaseCanvas host, int channels) {
        this.host = host;
        this.pendingIndex = -1;
        this.playingIndex = -1;
        this.channelCount = 7;
        this.loopCounts = new int[this.channelCount];
        this.playCounts = new int[this.channelCount];
        this.players = new Player[this.channelCount];
        try {
            if (SoundManager.midiData == null) {
                final byte[] midiData = new byte[37];
                midiData[0] = 77;
                midiData[1] = 84;
                midiData[2] = 104;
                midiData[3] = 100;
                midiData[4] = 0;
                midiData[5] = 0;
                midiData[6] = 0;
                midiData[7] = 6;
                midiData[8] = 0;
                midiData[9] = 0;
                midiData[10] = 0;
                midiData[11] = 1;
                midiData[12] = 1;
                midiData[13] = 40;
                midiData[14] = 77;
                midiData[15] = 84;
                midiData[16] = 114;
                midiData[17] = 107;
                midiData[21] = 15;
                midiData[22] = 0;
                midiData[23] = -64;
                midiData[24] = 0;
                midiData[25] = 0;
                midiData[26] = -112;
                midiData[27] = 20;
                midiData[28] = 1;
                midiData[29] = -113;
                midiData[30] = 80;
                midiData[31] = 20;
                midiData[32] = 0;
                midiData[33] = 0;
                midiData[34] = -1;
                midiData[35] = 47;
                midiData[36] = 0;
                SoundManager.midiData = midiData;
            }
            this.tonePlayer = createPlayer(SoundManager.midiData,
                    mimeTypeFor((byte) 0));
            this.tonePlayer.realize();
            this.tonePlayer.prefetch();
        } catch (Throwable t) {
        }
        this.host.soundManager = this;
    }
}
