package net.dortatra.sunniplayer;

/**
 * What the player reports to the screen that shows it.
 */
public interface SunniplayerListener {
	void onPlayerPlaying();

	void onPlayerPaused();

	void onPlayerStoped();

	void onPlayerEndReached();

	void onPlayerEncounteredError();

	void onPlayerPositionChanged();

	void onPlayerBuffering(float buffering);

	void onVideoSizeChanged(int width, int height);
}
