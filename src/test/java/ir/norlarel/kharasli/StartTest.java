/*
 * Robolectric tests for everything outside the puzzles: the splash's service start and delayed
 * hand-off, bgasli's player lifecycle, kharasli's in-place start and back dialog, the eight story
 * screens and the ending. Each test builds its activity with setup, or its service with a
 * ServiceController, and reads launches and stops back from the shadows' recorded queues. opened
 * and pressBack wrap the two checks that several tests repeat.
 */
package ir.norlarel.kharasli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The splash, the music, the intro with its exit question, the story screens and the end. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void mediaInfo() {
		// The host's media: Robolectric plays every file as a one-second clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	static String opened(Activity a) {
		// If nothing was started, getNextStartedActivity returns null and this throws
		// NullPointerException, failing the test.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashStartsTheMusicThenOpensTheIntro() throws InterruptedException {
		Activity splash = Robolectric.buildActivity(splashasli.class).setup().get();
		Intent music = shadowOf(splash).getNextStartedService();
		assertEquals(bgasli.class.getName(), music.getComponent().getClassName());
		// The splash opens the intro only after a delay, so the first read must be empty; the loop
		// then polls every 50 ms for up to about five seconds.
		assertNull(shadowOf(splash).getNextStartedActivity());
		Intent intro = null;
		for (int i = 0; i < 100 && intro == null; i++) {
			Thread.sleep(50);
			intro = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(kharasli.class.getName(), intro.getComponent().getClassName());
		System.out.println("splashasli started " + music.getComponent().getShortClassName()
				+ ", then opened " + intro.getComponent().getShortClassName());
	}

	@Test
	public void musicLoopsOverdoitUntilTheServiceIsDestroyed() {
		// startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand, which starts the
		// looping player built in onCreate.
		ServiceController<bgasli> service = Robolectric.buildService(bgasli.class).create().startCommand(0, 1);
		// player is package-private, and this test shares the package, so it can be read directly.
		MediaPlayer player = service.get().player;
		assertEquals(R.raw.overdoit, shadowOf(player).getSourceResId());
		assertTrue(player.isLooping());
		assertTrue(player.isPlaying());
		service.destroy();
		// destroy runs onDestroy, whose release moves the player to END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void startShowsStageOneWhoseNextOpensTheFirstPuzzle() {
		Activity intro = Robolectric.buildActivity(kharasli.class).setup().get();
		// imageView1 is start, which swaps this activity's content to khar1, so the views found
		// afterwards belong to that layout.
		intro.findViewById(R.id.imageView1).performClick();
		TextView title = intro.findViewById(R.id.textView2);
		assertEquals(intro.getString(R.string.marhale1), title.getText().toString());
		intro.findViewById(R.id.imageView3).performClick();
		assertEquals(puzzleasli1.class.getName(), opened(intro));
	}

	static AlertDialog pressBack(Activity a) {
		a.onBackPressed();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(question.isShowing());
		assertEquals(a.getString(R.string.doUwntExit), shadowOf(question).getMessage().toString());
		return question;
	}

	@Test
	public void backAsksBeforeLeavingAndYesEndsTheMusic() {
		Activity intro = Robolectric.buildActivity(kharasli.class).setup().get();
		AlertDialog question = pressBack(intro);
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dismissal is posted to the main looper and only takes effect once idle drains it.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(question.isShowing());
		assertFalse(intro.isFinishing());
		assertNull(shadowOf(intro.getApplication()).getNextStoppedService());

		// A second back press builds a fresh dialog; yes records a stopService for bgasli and
		// finishes the intro.
		pressBack(intro).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent stopped = shadowOf(intro.getApplication()).getNextStoppedService();
		assertEquals(bgasli.class.getName(), stopped.getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void eachStoryOpensItsPuzzle() {
		Class<?>[] stories = { kharasli2.class, kharasli3.class, kharasli4.class, kharasli5.class,
				kharasli6.class, kharasli7.class, kharasli8.class, kharasli9.class };
		Class<?>[] puzzles = { puzzleasli2.class, puzzleasli3.class, puzzleasli4.class, puzzleasli5.class,
				puzzleasli6.class, puzzleasli7.class, puzzleasli8.class, puzzleasli9.class };
		// stories[i] and puzzles[i] are paired by index, and imageView3 is each story layout's
		// next.
		for (int i = 0; i < stories.length; i++) {
			Activity story = Robolectric.buildActivity(stories[i].asSubclass(Activity.class)).setup().get();
			story.findViewById(R.id.imageView3).performClick();
			assertEquals(puzzles[i].getName(), opened(story));
		}
	}

	@Test
	public void endShowsTheEnding() {
		Activity end = Robolectric.buildActivity(kharasliEnd.class).setup().get();
		// The ending's title is expected in textView2, the same view id the intro's stage 1 title
		// uses.
		TextView title = end.findViewById(R.id.textView2);
		assertEquals(end.getString(R.string.marhaleEnd), title.getText().toString());
	}
}
