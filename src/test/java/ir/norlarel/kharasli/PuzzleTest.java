/*
 * Robolectric tests that build each of the nine puzzle activities and drive their tile, help,
 * rating and next views. The static arrays map stage n, from 1 to 9, to its activity, its
 * following screen and its picture prefix, all at index n - 1. Tile tags hold the drawable id each
 * tile shows, and solve compares them with ids looked up by name. Swaps land after a delay, so
 * every swap goes through awaitSwap, which sleeps real time and then drains the main looper.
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
import android.widget.ImageView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The nine puzzle screens, each driven by taps as a player drives it. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

	/**
	 * PUZZLES, AFTER and PICTURES run in parallel: index n - 1 holds stage n's activity, the
	 * screen its next must open, and its drawable name prefix.
	 */
	static final Class<?>[] PUZZLES = { puzzleasli1.class, puzzleasli2.class, puzzleasli3.class,
			puzzleasli4.class, puzzleasli5.class, puzzleasli6.class, puzzleasli7.class, puzzleasli8.class,
			puzzleasli9.class };
	static final Class<?>[] AFTER = { kharasli2.class, kharasli3.class, kharasli4.class, kharasli5.class,
			kharasli6.class, kharasli7.class, kharasli8.class, kharasli9.class, kharasliEnd.class };
	static final String[] PICTURES = { "barfi", "khab", "riz", "fa", "far", "riaz", "riazi", "en", "eng" };
	/**
	 * Indexed from 1, so TILES[i] is tile i's view id for i from 1 to 9, matching the 1-based
	 * loops; index 0 is never read.
	 */
	static final int[] TILES = { 0, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
			R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9 };

	@Before
	public void mediaInfo() {
		// The host's media: Robolectric plays every file as a one-second clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	static ActivityController<? extends Activity> build(int n) {
		// asSubclass narrows Class<?> so buildActivity accepts it, and setup drives the activity
		// through create, start and resume so its views can take clicks.
		return Robolectric.buildActivity(PUZZLES[n - 1].asSubclass(Activity.class)).setup();
	}

	static ImageView tile(Activity a, int i) {
		return a.findViewById(TILES[i]);
	}

	static int tag(Activity a, int i) {
		// The cast expects an Integer tag; a tile without a tag would throw NullPointerException
		// on unboxing.
		return (Integer) tile(a, i).getTag();
	}

	static ImageView next(Activity a) {
		return a.findViewById(R.id.imageView10);
	}

	/** Waits out the swap's delay on its own thread, then runs what it posted. */
	static void awaitSwap() throws InterruptedException {
		// The first idle runs whatever is already queued. The loop then sleeps in 50 ms steps, up
		// to 100 times or about five seconds, for as long as the main looper stays idle, that is
		// until the swap's thread posts. The last idle runs that post. If nothing posts, it simply
		// returns after the full wait.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void swap(Activity a, int first, int second) throws InterruptedException {
		// Marking the second tile starts the delayed swap, so without awaitSwap the tags would
		// still be unchanged when the caller reads them.
		tile(a, first).performClick();
		tile(a, second).performClick();
		awaitSwap();
	}

	/** Tile i's picture when puzzle n is solved; the Persian letters and digits read right to left. */
	static int solved(Activity a, int n, int i) {
		// For stages 4 and 5 each row of three is mirrored. Tile 1 gives (0)/3*3 + 3 - 0 = 3, tile
		// 3 gives 1, tile 4 gives 3 + 3 - 0 = 6, and tile 6 gives 4. Every other stage uses k = i.
		int k = (n == 4 || n == 5) ? (i - 1) / 3 * 3 + 3 - (i - 1) % 3 : i;
		// Looks the drawable up by name; for example, stage 1 tile 2 is barfi2. getIdentifier
		// returns 0 when no drawable has that name.
		return a.getResources().getIdentifier(PICTURES[n - 1] + k, "drawable", a.getPackageName());
	}

	static void solve(Activity a, int n) throws InterruptedException {
		// Selection by swaps: for each position p, later tiles are scanned and the one holding p's
		// solved picture is swapped in, and the scan stops once p is right. This needs each solved
		// picture to sit on exactly one tile, and it costs one awaitSwap per swap.
		for (int p = 1; p <= 9; p++)
			for (int q = p + 1; q <= 9 && tag(a, p) != solved(a, n, p); q++)
				if (tag(a, q) == solved(a, n, p))
					swap(a, p, q);
	}

	@Test
	public void eachSolvedPuzzleShowsNextThatOpensTheFollowingScreen() throws InterruptedException {
		for (int n = 1; n <= 9; n++) {
			// A fresh activity is built per stage, so no board state carries from one stage to the
			// next.
			Activity a = build(n).get();
			solve(a, n);
			assertEquals(a.getString(R.string.youWine), ShadowToast.getTextOfLatestToast());
			// Alpha 255 means next is fully shown once the board is solved.
			assertEquals(255, next(a).getImageAlpha());
			next(a).performClick();
			assertEquals(AFTER[n - 1].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void helpShowsTheRulesUntilItsButtonIsTapped() {
		for (int n = 1; n <= 9; n++) {
			Activity a = build(n).get();
			// imageView11 is the help button on every puzzle layout.
			a.findViewById(R.id.imageView11).performClick();
			AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(help.isShowing());
			assertEquals(a.getString(R.string.infoMsg), shadowOf(help).getMessage().toString());
			help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The button's dismissal is posted to the main looper, so it must be drained before
			// isShowing is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(help.isShowing());
		}
	}

	@Test
	public void ratingAsksTheStoreAppForThisAppsPage() {
		for (int n = 1; n <= 9; n++) {
			Activity a = build(n).get();
			// Without the store app the tap opens nothing, and the puzzle goes on.
			shadowOf(a.getApplication()).checkActivities(true);
			// checkActivities(true) makes startActivity throw ActivityNotFoundException when
			// nothing resolves the intent. This click returning and recording no launch shows the
			// puzzle absorbs that failure.
			a.findViewById(R.id.imageView12).performClick();
			assertNull(shadowOf(a).getNextStartedActivity());
			// With checking off, the launch is recorded whether or not anything could take it, so
			// the intent's fields can be read.
			shadowOf(a.getApplication()).checkActivities(false);
			a.findViewById(R.id.imageView12).performClick();
			Intent rate = shadowOf(a).getNextStartedActivity();
			// An edit action on this app's details URI, pinned by setPackage to the store's
			// package so that only that app can receive it.
			assertEquals(Intent.ACTION_EDIT, rate.getAction());
			assertEquals("bazaar://details?id=ir.norlarel.kharasli", rate.getDataString());
			assertEquals("com.farsitel.bazaar", rate.getPackage());
		}
	}

	@Test
	public void tapsMarkTilesAndOnlyTwoMarksSwap() throws InterruptedException {
		for (int n = 1; n <= 9; n++) {
			Activity a = build(n).get();
			int first = tag(a, 1), second = tag(a, 2);
			tile(a, 1).performClick();
			// A mark dims the tile to 128, and a second tap on the same tile unmarks it back to
			// 255.
			assertEquals(128, tile(a, 1).getImageAlpha());
			tile(a, 1).performClick();
			assertEquals(255, tile(a, 1).getImageAlpha());

			// A third mark, made while a pair waits, clears every mark and cancels the swap.
			tile(a, 1).performClick();
			tile(a, 2).performClick();
			tile(a, 3).performClick();
			for (int i = 1; i <= 3; i++)
				assertEquals(255, tile(a, i).getImageAlpha());
			// This gives any delayed swap time to land before the test checks that tiles 1 and 2
			// kept their tags.
			awaitSwap();
			assertEquals(first, tag(a, 1));
			assertEquals(second, tag(a, 2));

			swap(a, 1, 2);
			assertEquals(second, tag(a, 1));
			assertEquals(first, tag(a, 2));
			// The picture must follow the tag: each tile now draws the resource id its new tag
			// names, which shows that tags are drawable ids.
			assertEquals(second, shadowOf(tile(a, 1).getDrawable()).getCreatedFromResId());
			assertEquals(first, shadowOf(tile(a, 2).getDrawable()).getCreatedFromResId());
			// Marks are cleared after a swap, so tile 2 is back at full alpha.
			assertEquals(255, tile(a, 2).getImageAlpha());

			// A pair marked while an unmarked pair's second runs waits its own full second.
			int fifth = tag(a, 5), sixth = tag(a, 6);
			tile(a, 4).performClick();
			tile(a, 5).performClick();
			tile(a, 4).performClick();
			Thread.sleep(500);
			tile(a, 6).performClick();
			// At about 1250 ms the timer started at 0 ms by the 4 and 5 pair has run out, but the
			// 5 and 6 pair, marked at 500 ms, still has roughly 250 ms left. Tile 5 must therefore
			// be unchanged here, and the loop then polls for up to five seconds until that swap
			// lands.
			Thread.sleep(750);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(fifth, tag(a, 5));
			for (int i = 0; i < 100 && tag(a, 5) == fifth; i++, shadowOf(Looper.getMainLooper()).idle())
				Thread.sleep(50);
			assertEquals(sixth, tag(a, 5));
			assertEquals(fifth, tag(a, 6));
		}
	}

	@Test
	public void nextWorksOnlyOnASolvedBoard() throws InterruptedException {
		for (int n = 1; n <= 9; n++) {
			Activity a = build(n).get();
			next(a).performClick();
			// On the board as built, next starts nothing.
			assertNull(shadowOf(a).getNextStartedActivity());
			solve(a, n);
			// One swap after solving breaks the board again: next is hidden at alpha 0 and its
			// click starts nothing.
			swap(a, 1, 2);
			assertEquals(0, next(a).getImageAlpha());
			next(a).performClick();
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	@Test
	public void playersReleasedOnStopAreMadeAgainOnReturn() throws Exception {
		for (int n = 1; n <= 9; n++) {
			ActivityController<? extends Activity> screen = build(n);
			// Stopping must release both players, leaving each in END.
			Activity a = screen.pause().stop().get();
			for (String player : new String[] { "mp", "arar" })
				assertEquals(ShadowMediaPlayer.State.END, state(a, player));
			// Coming back must build new players; state reads the fields again each time, so it
			// sees the new objects, which MediaPlayer.create returns already PREPARED.
			screen.restart().start().resume();
			for (String player : new String[] { "mp", "arar" })
				assertEquals(ShadowMediaPlayer.State.PREPARED, state(a, player));
		}
	}

	static ShadowMediaPlayer.State state(Activity a, String player) throws Exception {
		// Reflection reads fields named mp and arar on the concrete puzzle class. It works for
		// fields this package can see, and a puzzle lacking either field throws
		// NoSuchFieldException, which fails the test.
		return shadowOf((MediaPlayer) a.getClass().getDeclaredField(player).get(a)).getState();
	}
}
