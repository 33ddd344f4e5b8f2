package ir.norlarel.kharasli;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music: plays overdoit over and over from the splash until the player leaves the game.
 */
public class bgasli extends Service {

	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, R.raw.overdoit);
		player.setLooping(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		player.start();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		player.release();
	}
}
