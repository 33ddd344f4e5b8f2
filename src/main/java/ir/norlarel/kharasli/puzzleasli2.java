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
 * Nine-cell swap puzzle. The player taps two cells, and about a second later their pictures trade
 * places. When every cell i shows khab i, the next button appears and opens kharasli3.
 */
public class puzzleasli2 extends Activity implements View.OnClickListener {

	MediaPlayer mp, arar; //صداهای سفارشی برنامه
	private long swapDelay = 1000; // مدت انتظار
	private boolean delayActive = true; // فعال یا غیر فعال بودن انجام کار
	private boolean paused = false; //توقف عمل
	Context context = this;
	/**
	 * Slots 1..9 hold the cells. updateResultsInUi copies the two selected cells into slots 10 and
	 * 11 for the swap.
	 */
	ImageView[] img = new ImageView[13]; //آرایه‌ای از عکس‌های صفحه
	ImageView next; //دکمه‌ی صفحه‌ی بعدی
	int[] imgarr; //آرایه‌ای از مشخص کننده‌ی خانه
	/**
	 * Indexed 1..9 like img. True means that cell is currently selected.
	 */
	boolean[] imgclk = new boolean[10]; //آرایه‌ای از مشخص کننده‌ی خانه
	int selected = 0; //تعداد خانه انتخاب شده
	// Swap threads still counting; the post of the last one swaps.
	int waiting = 0;
	boolean puzzle_ok = false; //مشخص کننده‌ی تکمیل یا عدم تکمیل پازل
	AlphaAnimation anim; //شکلک روی دکمه

	/**
	 * Created on the UI thread, so runnables posted from the timer thread run there and may touch
	 * views.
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
		// Window features must be requested before setContentView, or the call fails.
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

		// برای تعریف دکمه‌ها کافیست عکس‌ها را ثبت کنیم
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
		
		// بخش تعریف عکس خانه‌ها
		imgarr = new int[] { 0, R.drawable.khab9, R.drawable.khab5,
				R.drawable.khab4, R.drawable.khab3, R.drawable.khab1,
				R.drawable.khab2, R.drawable.khab8, R.drawable.khab6,
				R.drawable.khab7 };
		// finish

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
		// Hidden but still clickable. onClick only acts on it once puzzle_ok is true.
		next.setAlpha(0); //محو کردن دکمه‌ی بعدی
		// finish
	}

	/**
	 * Needed for the int overload of ImageView.setAlpha.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		// اگر پازل تکمیل شده بود و دکمه‌ی بعدی فعال بود
		if (puzzle_ok) {
			if (v.getId() == R.id.imageView10) {
				// بخش اجرای صدای کلیک
				try {
					// A playing sound is stopped, released and created anew, so a quick second tap
					// replays it from the start. Any failure here only logs, and the next screen
					// still opens.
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
Intent intent = new Intent(this, kharasli3.class);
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
		// Recounted from imgclk rather than tracked, so deselecting a cell lowers the count.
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

		// اگر تعداد خانه‌های انتخابی برابر حد مجاز بود، عملیات لازم برای ضعویض خانه را انجام می‌دهد
		if (selected == 2) {
			// Reset now so this pair does not start a second timer. The cells stay marked in
			// imgclk until updateResultsInUi reads them.
			selected = 0;
			//بخش اجرای صدای ضربه زدن به خانه‌ها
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
			//finish
			
			//بخش ایجاد یک چند وظیفگی برای ایجاد یک نامه‌ی زمانی
			waiting++;
			Thread mythread = new Thread() {
				public void run() {
					// Each pair counts its own second, so a later pair can't cut it short.
					long ms = 0; //تعداد میلی ثانیه
					try {
						// Counts in 100 ms steps. With swapDelay 1000 the loop runs 10 times,
						// about one second, so both dimmed cells stay visible before the swap.
						while (delayActive && ms < swapDelay) {
							if (!paused)
								ms = ms + 100;
							sleep(100);
						}
					} catch (Exception e) {
						return;
					} finally {
						// In finally, so the swap is posted even if sleep is interrupted.
						mHandler.post(mUpdateResults);

					}

				}
			};
			mythread.start();
			//finish
		}
		// finish
	}

	//بخش از جا کندن 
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
		// Both images are set from the tags before the tags change, so each cell gets the other's
		// picture.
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
		//finish
		
		// اعلام تمام شدن پازل
		if (Integer.parseInt(img[1].getTag().toString()) == R.drawable.khab1
				&& Integer.parseInt(img[2].getTag().toString()) == R.drawable.khab2
				&& Integer.parseInt(img[3].getTag().toString()) == R.drawable.khab3
				&& Integer.parseInt(img[4].getTag().toString()) == R.drawable.khab4
				&& Integer.parseInt(img[5].getTag().toString()) == R.drawable.khab5
				&& Integer.parseInt(img[6].getTag().toString()) == R.drawable.khab6
				&& Integer.parseInt(img[7].getTag().toString()) == R.drawable.khab7
				&& Integer.parseInt(img[8].getTag().toString()) == R.drawable.khab8
				&& Integer.parseInt(img[9].getTag().toString()) == R.drawable.khab9) {
			Toast.makeText(getApplicationContext(), R.string.youWine,
					Toast.LENGTH_SHORT).show();

			next.setAlpha(255);
			next.startAnimation(anim);
			puzzle_ok = true;
		} else {
			// A later swap that breaks the solved order hides the button again.
			puzzle_ok = false;
			next.setAlpha(0);
		}
		// finish
	}
	//ارتباط با کافه بازار برای ثبت نظر
	public void nazar(View v) {
		Intent intent = 
	    new Intent(Intent.ACTION_EDIT);
	intent.setData(Uri.parse("bazaar://details?id=ir.norlarel.kharasli"));
	// setPackage limits the intent to the Bazaar app, which opens this app's page.
	intent.setPackage("com.farsitel.bazaar");
	// Without the store app nothing opens, and the game goes on.
	try {
		startActivity(intent);
	} catch (ActivityNotFoundException e) {
		e.printStackTrace();
	}
		}
	//نمایش راهنمایی
	public void infor(View v) {
		// The View parameter lets the layout call this. info() itself needs none.
		info();
		}
	public void info() {
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(R.string.infoTitle)
		.setMessage(R.string.infoMsg)
		.setPositiveButton(R.string.infoOk, new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
		}
		}).create()
		.show();
	}

	//بخش آزاد سازی رسانه
	@Override
	public void onStop() {
		super.onStop();
		// Released here and rebuilt in onRestart, the callback that runs when the stopped activity
		// returns.
		mp.release();
		arar.release();
		}
	//بخش راه اندازی مجدد رسانه
	@Override
	public void onRestart() {
		super.onRestart();
		mp = MediaPlayer.create(context, R.raw.clk);
		arar = MediaPlayer.create(context, R.raw.arar1);
		}
	
}
