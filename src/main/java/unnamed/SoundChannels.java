/*
 * Declares the channel operations sound goes through: loading a resource into a channel with a
 * loop count and priority, checking, queueing and stopping.
 */
package unnamed;

/**
 * The sound channels GameScreen plays through.
 */
public interface SoundChannels {

	public void stopCurrent();

	public void setEnabled(boolean enabled);

	public boolean isLoaded(int channel);

	public void load(int channel, int resourceId, int loops, int priority);

	public boolean isPlaying(int channel);

	public void queue(int channel);
}
