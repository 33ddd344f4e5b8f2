package ir.norlarel.kharasli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Same swap puzzle as puzzleasli2 with the riz pictures. Solving it opens kharasli4.
 */
public class puzzleasli3 extends Activity implements View.OnClickListener {

	MediaPlayer mp, arar;
	private long swapDelay = 1000;
	private boolean delayActive = true;
	private boolean paused = false;
	Context context = this;
	/**
	 * Slots 1..9 are the cells. Slots 10 and 11 receive the two selected cells during a swap.
	 */
	ImageView[] img = new ImageView[13];
	ImageView next;
	int[] imgarr;
	/**
	 * Indexed 1..9. True marks a selected cell.
	 */
	boolean[] imgclk = new boolean[10];
	int selected = 0;
	// Swap threads still counting; the post of the last one swaps.
	int waiting = 0;
	boolean puzzle_ok = false;
	AlphaAnimation anim;

	/**
	 * Bound to the UI thread, so the timer thread posts through it to change views.
	 */
	final Handler mHandler = new Handler();

	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};
	// finish

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.puzzle1);

		// بخش تعریف عکس‌ها
		img[1] = findViewById(R.id.imageView1);
		img[2] = findViewById(R.id.imageView2);
		img[3] = findViewById(R.id.imageView3);
		img[4] = findViewById(R.id.imageView4);
		img[5] = findViewById(R.id.imageView5);
		img[6] = findViewById(R.id.imageView6);
		img[7] = findViewById(R.id.imageView7);
		img[8] = findViewById(R.id.imageView8);
		img[9] = findViewById(R.id.imageView9);
		next = findViewById(R.id.imageView10);
		// finish

		img[1].setOnClickListener(this);
		img[2].setOnClickListener(this);
		img[3].setOnClickListener(this);
		img[4].setOnClickListener(this);
		img[5].setOnClickListener(this);
		img[6].setOnClickListener(this);
		img[7].setOnClickListener(this);
		img[8].setOnClickListener(this);
		img[9].setOnClickListener(this);
		next.setOnClickListener(this);

		imgarr = new int[] { 0, R.drawable.riz9, R.drawable.riz5,
				R.drawable.riz4, R.drawable.riz3, R.drawable.riz1,
				R.drawable.riz2, R.drawable.riz8, R.drawable.riz6,
				R.drawable.riz7 };

		// Index 0 of imgarr is a filler so indices match cells. Cell 1 starts with riz9, and
		// solving needs cell i to show riz i. The tag stores the drawable id for the swap and the
		// win check.
		for (int i = 1; i <= 9; i++) {
			imgclk[i] = false;
			img[i].setImageResource(imgarr[i]);
			img[i].setTag(imgarr[i]);
		}

		// تعریف شکلک
		anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		// finish

		// تعریف صداهای کختصاصی
		mp = MediaPlayer.create(context, R.raw.clk);
		arar = MediaPlayer.create(context, R.raw.arar1);
		// finish

		// بخش قالب سازی ابتایی صفحه
		for (int i = 1; i <= 9; i++) {
			imgclk[i] = false;
		}
		// The button stays clickable while hidden. Its clicks only count when puzzle_ok is true.
		next.setAlpha(0); // محو کردن دکمه‌ی بعدی
		// finish
	}

	/**
	 * Covers the int setAlpha overload.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		// اگر پازل تکمیل شده بود و دکمه‌ی بعدی فعال بود
		if (puzzle_ok) {
			if (v.getId() == R.id.imageView10) {
				// بخش اجرای صدای کلیک
				try {
					// Recreating the player lets a repeated tap restart the click sound. Failures
					// only log, and the next activity still starts.
					if (mp.isPlaying()) {
						mp.stop();
						mp.release();
						mp = MediaPlayer.create(context, R.raw.clk);
					}
					mp.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// finish
// ماده ی بعدی کلاس بعدی رااجرا نماید
Intent intent = new Intent(this, kharasli4.class);
startActivity(intent);
			}
		}
		// finish

		// اگر عدد منتخب خانه‌ها کمتر از تعداد مورد نیاز بود
		if (selected < 2) {
			switch (v.getId()) { // باید تمام دکمه‌ها تعیین شوند
			case R.id.imageView1:
				if (!imgclk[1])
					img[1].setAlpha(128);
				else
					img[1].setAlpha(255);
				imgclk[1] = !imgclk[1];
				break;
			case R.id.imageView2:
				if (!imgclk[2])
					img[2].setAlpha(128);
				else
					img[2].setAlpha(255);
				imgclk[2] = !imgclk[2];
				break;
			case R.id.imageView3:
				if (!imgclk[3])
					img[3].setAlpha(128);
				else
					img[3].setAlpha(255);
				imgclk[3] = !imgclk[3];
				break;
			case R.id.imageView4:
				if (!imgclk[4])
					img[4].setAlpha(128);
				else
					img[4].setAlpha(255);
				imgclk[4] = !imgclk[4];
				break;
			case R.id.imageView5:
				if (!imgclk[5])
					img[5].setAlpha(128);
				else
					img[5].setAlpha(255);
				imgclk[5] = !imgclk[5];
				break;
			case R.id.imageView6:
				if (!imgclk[6])
					img[6].setAlpha(128);
				else
					img[6].setAlpha(255);
				imgclk[6] = !imgclk[6];
				break;
			case R.id.imageView7:
				if (!imgclk[7])
					img[7].setAlpha(128);
				else
					img[7].setAlpha(255);
				imgclk[7] = !imgclk[7];
				break;
			case R.id.imageView8:
				if (!imgclk[8])
					img[8].setAlpha(128);
				else
					img[8].setAlpha(255);
				imgclk[8] = !imgclk[8];
				break;
			case R.id.imageView9:
				if (!imgclk[9])
					img[9].setAlpha(128);
				else
					img[9].setAlpha(255);
				imgclk[9] = !imgclk[9];
				break;
			default:

			}
		}
		// finish

		// محاسبه‌ی تعداد خانه‌های انتخاب شده
		selected = 0;
		// Counted again from imgclk on every tap, so deselection is reflected.
		for (int i = 1; i <= 9; i++)
			if (imgclk[i])
				selected++;
		// finish

		// اگر تعداد خانه‌های انتخابی از حد مجاز تجاوز کرد
		if (selected > 2) {
			for (int i = 1; i <= 9; i++) {
				imgclk[i] = false;
				img[i].setAlpha(255);
			}
			selected = 0;
		}
		// finish

		// اگر تعداد خانه‌های انتخابی برابر حد مجاز بود، عملیات لازم برای ضعویض
		// خانه را انجام می‌دهد
		if (selected == 2) {
			// Cleared at once so the same pair does not start another timer. imgclk keeps the pair
			// for the swap.
			selected = 0;
			// بخش اجرای صدای ضربه زدن به خانه‌ها
			try {
				if (arar.isPlaying()) {
					arar.stop();
					arar.release();
					arar = MediaPlayer.create(context, R.raw.arar1);
				}
				arar.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// finish

			// بخش ایجاد یک چند وظیفگی برای ایجاد یک نامه‌ی زمانی
			waiting++;
			Thread mythread = new Thread() {
				public void run() {
					// Each pair counts its own second, so a later pair can't cut it short.
					long ms = 0;
					try {
						// 10 passes of 100 ms reach swapDelay 1000, delaying the swap by about a
						// second.
						while (delayActive && ms < swapDelay) {
							if (!paused)
								ms = ms + 100;
							sleep(100);
						}
					} catch (Exception e) {
						return;
					} finally {
						// finally runs on interruption too, so the swap is still posted.
						mHandler.post(mUpdateResults);

					}

				}
			};
			mythread.start();
			// finish
		}
		// finish
	}

	/**
	 * Swaps only when two cells are still selected. The lower-numbered one goes to slot 10. The win check
	 * parses each tag back to a drawable id.
	 */
	public void updateResultsInUi() {
		// Only the latest pair's thread swaps; an earlier thread's post does nothing.
		if (--waiting > 0) return;
		int tmp_i = 10;
		for (int i = 1; i <= 9; i++) {
			if (imgclk[i]) {
				img[tmp_i] = img[i];
				tmp_i++;
			}
		}
		// A pair unmarked or cleared by a third mark while it waited is not swapped.
		if (tmp_i < 12) return;
		// Images are set from both tags before the tags are swapped, so each cell shows the
		// other's picture.
		img[11].setImageResource(Integer.parseInt(img[10].getTag().toString()));
		img[10].setImageResource(Integer.parseInt(img[11].getTag().toString()));
		Object tmp_tag = img[11].getTag();
		img[11].setTag(img[10].getTag());
		img[10].setTag(tmp_tag);

		for (int i = 1; i <= 9; i++) {
			imgclk[i] = false;
			img[i].setAlpha(255);
		}
		selected = 0;
		// finish

		// اعلام تمام شدن پازل
		if (Integer.parseInt(img[1].getTag().toString()) == R.drawable.riz1
				&& Integer.parseInt(img[2].getTag().toString()) == R.drawable.riz2
				&& Integer.parseInt(img[3].getTag().toString()) == R.drawable.riz3
				&& Integer.parseInt(img[4].getTag().toString()) == R.drawable.riz4
				&& Integer.parseInt(img[5].getTag().toString()) == R.drawable.riz5
				&& Integer.parseInt(img[6].getTag().toString()) == R.drawable.riz6
				&& Integer.parseInt(img[7].getTag().toString()) == R.drawable.riz7
				&& Integer.parseInt(img[8].getTag().toString()) == R.drawable.riz8
				&& Integer.parseInt(img[9].getTag().toString()) == R.drawable.riz9) {
			Toast.makeText(getApplicationContext(), R.string.youWine,
					Toast.LENGTH_SHORT).show();

			next.setAlpha(255);
			next.startAnimation(anim);
			puzzle_ok = true;
		} else {
			// Breaking the solved order hides the next button again.
			puzzle_ok = false;
			next.setAlpha(0);
		}
		// finish
	}

	public void nazar(View v) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setData(Uri.parse("bazaar://details?id=ir.norlarel.kharasli"));
		// Restricts the intent to the Bazaar app, which shows this app's page.
		intent.setPackage("com.farsitel.bazaar");
		// Without the store app nothing opens, and the game goes on.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layout-facing wrapper that takes a View.
	 */
	public void infor(View v) {
		info();
	}

	public void info() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.infoTitle).setMessage(R.string.infoMsg)
				.setPositiveButton(R.string.infoOk,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create().show();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with onRestart, which creates both players again.
		mp.release();
		arar.release();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		mp = MediaPlayer.create(context, R.raw.clk);
		arar = MediaPlayer.create(context, R.raw.arar1);
	}

}
