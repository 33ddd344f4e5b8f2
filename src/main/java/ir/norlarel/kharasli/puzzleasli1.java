/*
 * Runs a nine-piece picture puzzle in which the player swaps pieces by marking two of them. Each
 * board view keeps its current drawable id as its tag. onClick toggles marks and, at exactly two,
 * starts a thread that waits about a second and posts to mHandler, so updateResultsInUi swaps the
 * pair on the UI thread. After each swap the tags are checked against the solved order; on a match
 * a blinking next button appears and opens kharasli2.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

public class puzzleasli1 extends Activity implements OnClickListener{

	private long swapDelay=1000;
	private boolean delayActive = true;
	private boolean paused=false;
	MediaPlayer mp, arar;
	Context context=this;
	/**
	 * Slots 1 to 9 are the board in place order; updateResultsInUi fills slots 10 and 11 as
	 * aliases for the two marked views.
	 */
	ImageView img[]=new ImageView[13];
	boolean imgclk[]=new boolean[10];
	int selected=0;
	// Swap threads still counting; the post of the last one swaps.
	int waiting=0;
	boolean puzzle_ok=false;
	ImageView next;
	/**
	 * Index 0 is a placeholder; slot i is solved when it holds barfi i, so slot 1 starts with
	 * barfi9.
	 */
	int imgarr[];
	AlphaAnimation anim;
	
/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
WindowManager.LayoutParams.FLAG_FULLSCREEN);
// Window features must be requested before setContentView, or the platform throws.
requestWindowFeature(Window.FEATURE_NO_TITLE); 
 setContentView(R.layout.puzzle1);
 img[1]=findViewById(R.id.imageView1);
 img[2]=findViewById(R.id.imageView2);
 img[3]=findViewById(R.id.imageView3);
 img[4]=findViewById(R.id.imageView4);
 img[5]=findViewById(R.id.imageView5);
 img[6]=findViewById(R.id.imageView6);
 img[7]=findViewById(R.id.imageView7);
 img[8]=findViewById(R.id.imageView8);
 img[9]=findViewById(R.id.imageView9);
 next=findViewById(R.id.imageView10);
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
 imgarr=new int[]{0,R.drawable.barfi9,R.drawable.barfi5,R.drawable.barfi4,R.drawable.barfi3,R.drawable.barfi1,R.drawable.barfi2,R.drawable.barfi8,R.drawable.barfi6,R.drawable.barfi7};
 for(int i=1;i<=9;i++)
	 {
	 imgclk[i]=false;
	 img[i].setImageResource(imgarr[i]);
	 // The tag is the only record of which piece a view shows, read back with toString and
	 // parseInt.
	 img[i].setTag(imgarr[i]);
	 }
 
 // Blinks the next button from opaque to clear and back, forever, once the puzzle is solved.
 anim = new AlphaAnimation(1.0f, 0.0f);
 anim.setDuration(1000);
 anim.setRepeatCount(Animation.INFINITE);
 anim.setRepeatMode(Animation.REVERSE);
 mp = MediaPlayer.create(context, R.raw.clk);
 arar=MediaPlayer.create(context, R.raw.arar1);
for(int i=1;i<=9;i++)
	imgclk[i]=false;
next.setAlpha(0);
 }

@Override
public void onClick(View v) {
	if(puzzle_ok && v.getId()==R.id.imageView10){
		try{
			// A stopped, released player can't restart, so a fresh one replays the click; errors
			// only print and don't block the next screen.
			if (mp.isPlaying()) {
				mp.stop();
				mp.release();
				mp = MediaPlayer.create(context, R.raw.clk);
				}
			mp.start();
			}catch(Exception e){e.printStackTrace();}
	Intent intent = new Intent(puzzleasli1.this, kharasli2.class);
	startActivity(intent);
}
if(selected<2)
	switch(v.getId()){
	case R.id.imageView1:
		if(!imgclk[1])
			img[1].setAlpha(128);
		else
			img[1].setAlpha(255);
			imgclk[1]=!imgclk[1];
		break;
	case R.id.imageView2:
		if(!imgclk[2])
			img[2].setAlpha(128);
		else
			img[2].setAlpha(255);
		imgclk[2]=!imgclk[2];
	break;
	case R.id.imageView3:
		if(!imgclk[3])
			img[3].setAlpha(128);
		else
			img[3].setAlpha(255);
		imgclk[3]=!imgclk[3];
	break;
	case R.id.imageView4:
		if(!imgclk[4])
			img[4].setAlpha(128);
		else
			img[4].setAlpha(255);
		imgclk[4]=!imgclk[4];
	break;
	case R.id.imageView5:
		if(!imgclk[5])
			img[5].setAlpha(128);
		else
			img[5].setAlpha(255);
		imgclk[5]=!imgclk[5];
	break;
	case R.id.imageView6:
		if(!imgclk[6])
			img[6].setAlpha(128);
		else
			img[6].setAlpha(255);
		imgclk[6]=!imgclk[6];
	break;
	case R.id.imageView7:
		if(!imgclk[7])
		img[7].setAlpha(128);
		else
		img[7].setAlpha(255);
		imgclk[7]=!imgclk[7];
	break;
	case R.id.imageView8:
		if(!imgclk[8])
			img[8].setAlpha(128);
		else
			img[8].setAlpha(255);
		imgclk[8]=!imgclk[8];
		break;
	case R.id.imageView9:
		if(!imgclk[9])
			img[9].setAlpha(128);
		else
			img[9].setAlpha(255);
		imgclk[9]=!imgclk[9];
		break;
	}
// Recounts marks from imgclk, so selected ends as 0, 1 or 2.
selected=0;
for(int i=1;i<=9;i++){
	if(imgclk[i])
		selected++;
}
// With a pair marked and waiting, marking any third piece clears all marks, and the pending swap
// then finds too few.
if (selected>2){
	for(int i=1;i<=9;i++){
		imgclk[i]=false;
		img[i].setAlpha(255);
		}
	selected=0;
}
// Marks stay set until the delayed swap reads them.
if(selected==2){
	selected=0;
	try{
		if (arar.isPlaying()) {
			arar.stop();
			arar.release();
			arar = MediaPlayer.create(context, R.raw.arar1);
			}
		arar.start();
		}catch(Exception e){e.printStackTrace();}
	// wait about a second before swapping the two selected pieces
	waiting++;
	Thread mythread = new Thread() {
		public void run() {
			// Each pair counts its own second, so a later pair can't cut it short.
			long ms=0;
			try {
				// Counts 100 ms steps up to swapDelay: 10 steps, about one second.
				while (delayActive && ms < swapDelay) {
					// While paused is true the count stops, so the swap waits too.
					if(!paused)
						ms=ms+100;
					sleep(100);
				}
			} catch (Exception e) {
			} finally {
				// Posting from finally makes every thread post once, even if interrupted, matching
				// each waiting increment with one decrement.
				mHandler.post(mUpdateResults);
			}
		}
	};

	mythread.start();
}
}

/**
 * Built on the UI thread, so posted runnables run where views may change.
 */
final Handler mHandler = new Handler();
final Runnable mUpdateResults = new Runnable() {
	public void run() {
		updateResultsInUi();
	}
};
public void updateResultsInUi() {
	// Only the latest pair's thread swaps; an earlier thread's post does nothing.
	if (--waiting > 0) return;
	// Example: marks on pieces 3 and 7 alias img[10] to img[3] and img[11] to img[7], leaving
	// tmp_i at 12.
	int tmp_i=10;
	for(int i=1;i<=9;i++)
		if(imgclk[i])
			img[tmp_i++]=img[i];
	// A pair unmarked or cleared by a third mark while it waited is not swapped.
	if (tmp_i < 12) return;
	// Images are set from the old tags before the tags swap; swapping tags first would reload each
	// view's own picture.
	img[11].setImageResource(Integer.parseInt(img[10].getTag().toString()));
	img[10].setImageResource(Integer.parseInt(img[11].getTag().toString()));
	Object tmp_tag=img[11].getTag();
	img[11].setTag(img[10].getTag());
	img[10].setTag(tmp_tag);
	for(int i=1;i<=9;i++)
	{imgclk[i]=false;img[i].setAlpha(255);}
	selected=0;
	
	if(Integer.parseInt(img[1].getTag().toString())==R.drawable.barfi1
		&& Integer.parseInt(img[2].getTag().toString())==R.drawable.barfi2
		&& Integer.parseInt(img[3].getTag().toString())==R.drawable.barfi3
		&& Integer.parseInt(img[4].getTag().toString())==R.drawable.barfi4
		&& Integer.parseInt(img[5].getTag().toString())==R.drawable.barfi5
		&& Integer.parseInt(img[6].getTag().toString())==R.drawable.barfi6
		&& Integer.parseInt(img[7].getTag().toString())==R.drawable.barfi7
		&& Integer.parseInt(img[8].getTag().toString())==R.drawable.barfi8
		&& Integer.parseInt(img[9].getTag().toString())==R.drawable.barfi9)
					{
						Toast.makeText(getApplicationContext(), R.string.youWine, Toast.LENGTH_SHORT).show();
						next.setAlpha(255);
						next.startAnimation(anim);
						puzzle_ok=true;
					}
				else
				{
					puzzle_ok=false;
					next.setAlpha(0);
				}
}

public void nazar(View v){
	// Bound to the store app's package, so no other app takes the intent.
	Intent intent = new Intent(Intent.ACTION_EDIT);
	intent.setData(Uri.parse("bazaar://details?id=ir.norlarel.kharasli"));
	intent.setPackage("com.farsitel.bazaar");
	// Without the store app nothing opens, and the game goes on.
	try {
		startActivity(intent);
	} catch (ActivityNotFoundException e) {
		e.printStackTrace();
	}

}

public void infor(View v){
	info();
	}

public void info(){
	new AlertDialog.Builder(puzzleasli1.this)
    .setIcon(android.R.drawable.ic_dialog_info)
    .setTitle(R.string.infoTitle)
    .setMessage(R.string.infoMsg)
    .setPositiveButton(R.string.infoOk, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.cancel();
        }
    })
    .create().show();
	
}

@Override
public void onStop(){
	super.onStop();
	// Rebuilt in onRestart; no sound may play between the two.
	mp.release();
	arar.release();
}
@Override
public
void onRestart(){
	super.onRestart();
	mp = MediaPlayer.create(context, R.raw.clk);
	 arar=MediaPlayer.create(context, R.raw.arar1);
	
}
}
