/*
 * Runs a nine-piece swap puzzle. onCreate lays the pieces out in scrambled order and stores each
 * piece's drawable id as its view tag. onClick toggles a mark on tapped pieces, and when exactly
 * two are marked it starts a thread that waits about a second and then posts mUpdateResults to
 * mHandler. updateResultsInUi swaps the two marked pieces' images and tags, clears all marks and
 * compares every tag with the solved order. A solved board makes next visible and blinking, and
 * sets puzzle_ok so that a tap on next opens kharasli5.
 */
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

public class puzzleasli4 extends Activity implements View.OnClickListener {

	// Delay before the two selected pieces are swapped
    private long swapDelay=1000;
    /**
     * While true, a swap thread counts up to swapDelay; once false, its loop ends and the swap is
     * posted at once.
     */
    private boolean delayActive = true;
    /**
     * While true, a swap thread keeps sleeping in 100 ms steps but adds nothing, so the delay
     * stretches until it turns false.
     */
    private boolean paused=false;
	
    Context context = this;
    /**
     * Slots 1 to 9 are the board pieces; updateResultsInUi reuses slots 10 and 11 to hold the two
     * marked pieces during a swap.
     */
    ImageView[] img = new ImageView[13];
    /**
     * Mark per piece, indexed 1 to 9; index 0 is unused.
     */
    boolean[] imgclk = new boolean[10];
    /**
     * Starting drawable id for each slot 1 to 9, in scrambled order.
     */
    int[] imgarr;
    /**
     * Recounted after each tap and left at 0 or 1 between taps, because a count of 2 or more
     * resets it.
     */
    int selected = 0;
    // Swap threads still counting; the post of the last one swaps.
    int waiting = 0;
    /**
     * Set only when the last swap left the board solved; it gates the next-puzzle tap.
     */
    boolean puzzle_ok = false;
    AlphaAnimation anim ;	
    ImageView next ;
    MediaPlayer mp ;
    /**
     * Sound for a marked pair; like mp, it is released in onStop and recreated in onRestart.
     */
    MediaPlayer arar ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title feature must be requested before setContentView adds content to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.puzzle4);
		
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
		
			imgarr= new int[10];
			// Slot 1 starts with fa9 while the solved board wants fa3 there, so the board begins
			// scrambled.
			imgarr[1]=R.drawable.fa9;
			imgarr[2]=R.drawable.fa5;
			imgarr[3]=R.drawable.fa4;
			imgarr[4]=R.drawable.fa3;
			imgarr[5]=R.drawable.fa1;
			imgarr[6]=R.drawable.fa2;
			imgarr[7]=R.drawable.fa8;
			imgarr[8]=R.drawable.fa6;
			imgarr[9]=R.drawable.fa7;
		
		
		for (int i=1; i<=9; i++) {
			imgclk[i]=false;
			img[i].setImageResource(imgarr[i]);
			// The win check reads drawable ids from tags, not from the images, so each tag must
			// match what its slot shows.
			img[i].setTag(imgarr[i]);
		}
			
			// Fades next from opaque to clear over one second and back, forever, so it blinks once
			// started.
			anim = new AlphaAnimation(1, 0);
			anim.setDuration(1000); //You can manage the blinking time with this parameter
			anim.setRepeatCount(Animation.INFINITE);
			anim.setRepeatMode(Animation.REVERSE);
			
			mp = MediaPlayer.create(context, R.raw.clk);
			arar = MediaPlayer.create(context, R.raw.arar1);

			for (int i=1; i<=9; i++) imgclk[i]=false; //reset all selections
			// next stays clickable while invisible; onClick ignores it until puzzle_ok is set.
			next.setAlpha(0);

	} //end of onCreate

		    
	@Override
	public void onClick(View click) {
		if (puzzle_ok && click.getId() == R.id.imageView10) { //go to next puzzle
			try {
				// A playing sound is stopped, released and recreated so that start plays it from
				// the beginning; exceptions are only printed, so a sound failure does not block
				// the screen change.
				if (mp.isPlaying()) {
					mp.stop();
					mp.release();
					mp = MediaPlayer.create(context, R.raw.clk);
				}
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this,kharasli5.class);
		    startActivity(intent);
		} 

		if ( selected < 2 ) {
		switch (click.getId()) {
		case R.id.imageView1:
			// First tap marks a piece at half opacity, second tap unmarks it at full opacity.
			if ( ! imgclk[1] ){ img[1].setAlpha(128); }
			else img[1].setAlpha(255);
			imgclk[1]= ! imgclk[1];
			break;

		case R.id.imageView2:
			if ( ! imgclk[2] ){ img[2].setAlpha(128); }
			else img[2].setAlpha(255);
			imgclk[2]= ! imgclk[2];
			break;

		case R.id.imageView3:
			if ( ! imgclk[3] ){ img[3].setAlpha(128); }
			else img[3].setAlpha(255);
			imgclk[3]= ! imgclk[3];
			break;

		case R.id.imageView4:
			if ( ! imgclk[4] ){ img[4].setAlpha(128); }
			else img[4].setAlpha(255);
			imgclk[4]= ! imgclk[4];
			break;

		case R.id.imageView5:
			if ( ! imgclk[5] ){ img[5].setAlpha(128); }
			else img[5].setAlpha(255);
			imgclk[5]= ! imgclk[5];
			break;

		case R.id.imageView6:
			if ( ! imgclk[6] ){ img[6].setAlpha(128); }
			else img[6].setAlpha(255);
			imgclk[6]= ! imgclk[6];
			break;

		case R.id.imageView7:
			if ( ! imgclk[7] ){ img[7].setAlpha(128); }
			else img[7].setAlpha(255);
			imgclk[7]= ! imgclk[7];
			break;

		case R.id.imageView8:
			if ( ! imgclk[8] ){ img[8].setAlpha(128); }
			else img[8].setAlpha(255);
			imgclk[8]= ! imgclk[8];
			break;

		case R.id.imageView9:
			if ( ! imgclk[9] ){ img[9].setAlpha(128); }
			else img[9].setAlpha(255);
			imgclk[9]= ! imgclk[9];
			break;

		} // end of switch

		} // end of if selected < 2

		selected = 0;
		for (int i=1; i<=9; i++) { if ( imgclk[i] ) selected += 1; }
		
		if ( selected > 2 ) {
			// A third mark clears every mark, so a waiting thread later finds fewer than two
			// marked and swaps nothing.
			for (int i=1; i<=9; i++) { imgclk[i] = false; img[i].setAlpha(255); }
			selected = 0;
		} else {
					
		if ( selected == 2){
			// The marks in imgclk stay until the swap; only the counter is reset.
			selected = 0;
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
			waiting++;
			// With swapDelay 1000 the loop takes ten 100 ms steps, checking delayActive and paused
			// at each step.
			Thread mythread = new Thread() {
				public void run() {
					// Each pair counts its own second, so a later pair can't cut it short.
					long ms = 0;
					try {
						while (delayActive && ms < swapDelay) {
							if(!paused) ms=ms+100;
							sleep(100);
						}
					} catch (Exception e) {} finally {
						// Because this is in finally, the swap is posted even if sleep is
						// interrupted.
						mHandler.post(mUpdateResults);
					}
				}
			};
			mythread.start();
		}
			}	
		
		
	} // end of OnClick


	/**
	 * Created on the main thread during construction, so posted runnables run there, where views
	 * may be changed.
	 */
	final Handler mHandler = new Handler(); // Handles delivering messages between threads.
	//Runnable posted back to the UI thread.
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};

	
	
	public void updateResultsInUi() {
		// Only the latest pair's thread swaps; an earlier thread's post does nothing.
		if (--waiting > 0) return;
		
		int tmp_i = 10;
		
		// Copies the marked pieces, in board order, into slots 10 and 11.
		for (int i=1; i<=9; i++) { 
			if ( imgclk[i] ) {
				img[tmp_i] = img[i]; tmp_i ++;
				}
			}

		// A pair unmarked or cleared by a third mark while it waited is not swapped.
		if (tmp_i < 12) return;
		// Each piece takes the other's image from tags that are swapped only afterwards, so both
		// reads see the old ids; for example, with slots 1 (fa9) and 4 (fa3) marked, slot 1 now
		// shows fa3 and slot 4 shows fa9.
		img[11].setImageResource( Integer.parseInt(img[10].getTag().toString()) );
		img[10].setImageResource( Integer.parseInt(img[11].getTag().toString()) );
		
		Object tmp_tag = img[11].getTag() ;
		img[11].setTag( img[10].getTag() );
		img[10].setTag( tmp_tag );
		for (int i=1; i<=9; i++) { imgclk[i] = false; img[i].setAlpha(255); }
		selected = 0;
		
		// Solved order for slots 1 to 9 is fa3, fa2, fa1, fa6, fa5, fa4, fa9, fa8, fa7; any other
		// arrangement hides next and clears puzzle_ok.
		if ( Integer.parseInt(img[1].getTag().toString())==R.drawable.fa3 && Integer.parseInt(img[2].getTag().toString())==R.drawable.fa2 &&
				Integer.parseInt(img[3].getTag().toString())==R.drawable.fa1 && Integer.parseInt(img[4].getTag().toString())==R.drawable.fa6 &&
				Integer.parseInt(img[5].getTag().toString())==R.drawable.fa5 && Integer.parseInt(img[6].getTag().toString())==R.drawable.fa4 &&
				Integer.parseInt(img[7].getTag().toString())==R.drawable.fa9 && Integer.parseInt(img[8].getTag().toString())==R.drawable.fa8 &&
				Integer.parseInt(img[9].getTag().toString())==R.drawable.fa7 ) 
		{ 		Toast.makeText(getApplicationContext(), R.string.youWine,Toast.LENGTH_SHORT).show();
				next.setAlpha(255);
				next.startAnimation(anim);
				puzzle_ok = true; 
		} else { puzzle_ok = false; next.setAlpha(0); }
		
	}// end of updateResultsInUi
	
	
	
	
	
	/**
	 * Opens this app's page in the store app named by setPackage, using a custom-scheme URI.
	 */
	public void nazar(View v) {
		final String appName = "ir.norlarel.kharasli";//application package name
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setData(Uri.parse("bazaar://details?id=" + appName));
		intent.setPackage("com.farsitel.bazaar");
		// Without the store app nothing opens, and the game goes on.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	} //end of nazar
	
	/**
	 * Takes a View, the shape a click handler needs, and forwards to info.
	 */
	public void infor(View v) {
		info();
	} //end of infor
	
	/**
	 * Shows an info dialog whose only button cancels it.
	 */
	public void info() {

		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(
						R.string.infoTitle).setMessage(R.string.infoMsg)
				.setPositiveButton(R.string.infoOk,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).create().show();

	} //end of info

	/**
	 * Both players are released here and rebuilt in onRestart, so onClick relies on onRestart
	 * having run before the next tap.
	 */
	public void onStop() {
		super.onStop();
		mp.release();
		arar.release();
	}

	/**
	 * Recreates the players released in onStop when the activity comes back.
	 */
	public void onRestart() {
		super.onRestart();
		mp = MediaPlayer.create(context, R.raw.clk);
		arar = MediaPlayer.create(context, R.raw.arar1);
	}

	}
