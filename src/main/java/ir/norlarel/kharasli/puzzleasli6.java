/*
 * Runs one level of a nine-piece picture puzzle. Each of nine slots starts with a shuffled
 * drawable, and the drawable's id is kept in the view's tag. Tapping two slots marks them at half
 * alpha, plays a sound and starts a background thread. That thread waits about a second and then
 * posts updateResultsInUi to the main-thread handler, which swaps the two pieces' images and tags
 * and clears the marks. The shared counter waiting lets only the most recent pair's post do the
 * swap. When slot k holds piece k for every k, a toast appears and the blinking next image opens
 * kharasli7.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

public class puzzleasli6 extends Activity implements View.OnClickListener
{
	/**
	 * mp sounds when next is tapped and arar when a pair is marked; each is built in onCreate or
	 * onRestart and released in onStop.
	 */
	MediaPlayer mp,arar;
	/**
	 * Milliseconds a marked pair waits before its swap; the thread counts it in 100 ms steps, so
	 * 1000 means ten steps.
	 */
	private long swapDelay=1000;
	/**
	 * Clearing delayActive ends every pending wait at its next step, and the swap is then posted
	 * at once.
	 */
	private boolean delayActive = true;
	/**
	 * While paused is true the steps still sleep but add nothing, so the wait stretches until it
	 * turns false.
	 */
	private boolean paused=false;
	Context context = this;
	AlphaAnimation anim;
	int []imgarr;
	/**
	 * Slots 1 to 9 are the board; updateResultsInUi fills 10 and 11 with the two marked pieces so
	 * the swap can name them by fixed index.
	 */
	ImageView []img =new ImageView[13];
	ImageView next;
	boolean [] imgclk=new boolean[10];
	int selected=0;
	// Swap threads still counting; the post of the last one swaps.
	int waiting=0;
	/**
	 * Set only when the board is solved; it gates the next button in onClick.
	 */
	boolean puzzle_ok=false;
	final android.os.Handler mHandler = new android.os.Handler();
	final Runnable mUpdateResults = new Runnable() {
	    public void run() {
	       updateResultsInUi();
	    }
	};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		// Window features must be requested before setContentView adds content, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.puzzle6);
		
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
		// Slot k starts with imgarr[k], e.g. slot 1 with piece 9 and slot 5 with piece 1; the
		// board is solved when slot k holds riazk for every k.
		imgarr=new int[10];
		imgarr[1]=R.drawable.riaz9;
		imgarr[2]=R.drawable.riaz5;
		imgarr[3]=R.drawable.riaz4;
		imgarr[4]=R.drawable.riaz3;
		imgarr[5]=R.drawable.riaz1;
		imgarr[6]=R.drawable.riaz2;
		imgarr[7]=R.drawable.riaz8;
		imgarr[8]=R.drawable.riaz6;
		imgarr[9]=R.drawable.riaz7;
		
		
		//Show the shuffled pieces, the tag keeps each piece's drawable id
		for(int i=1;i<=9;i++)
		{
			imgclk[i]=false;
			img[i].setImageResource(imgarr[i]);
			img[i].setTag(imgarr[i]);
		}
		
		//Define Animation
		anim = new AlphaAnimation(1.0f, 0.0f);
	    // Once started on a win, next fades from visible to invisible over a second and back,
	    // without end.
	    anim.setDuration(1000);
	    anim.setRepeatCount(Animation.INFINITE);
	    anim.setRepeatMode(Animation.REVERSE);
		
		//Define Sounds Of Clk And AraR
		mp = MediaPlayer.create(context, R.raw.clk);
		arar= MediaPlayer. create(context, R.raw.arar1);
		
		for(int i=1;i<=9;i++)
		{imgclk[i]=false;}
		// next starts with image alpha 0 but still gets clicks; onClick ignores it until puzzle_ok
		// is set.
		next.setAlpha(0);
	}	
	@Override
	public void onClick(View v) 
	{
		// After a win a tap on next also falls through the rest of onClick, where its id matches
		// no case.
		if(puzzle_ok &&v.getId()==R.id.imageView10)
		{
			try 
			{
		    	// A player still sounding is stopped, released and rebuilt so the sound starts
		    	// again from the beginning.
		    	if (mp.isPlaying()) 
		    	{
		    		mp.stop();
		    		mp.release();				
					mp= MediaPlayer. create(context, R.raw.clk);
		    	}
				mp.start();
			} 
	    	catch (Exception e) 
	    	{
				e.printStackTrace();
			}
			
			
			Intent i = new Intent(this, kharasli7.class);
	        startActivity(i);
		}
		
		if(selected<2)
		{
		// A tap toggles the slot's mark: alpha 128 shows it marked, 255 unmarked.
		switch (v.getId())
		{
			case R.id.imageView1:
				if(!imgclk[1])
				{img[1].setAlpha(128);}
				else
				{img[1].setAlpha(255);}
				imgclk[1]=!imgclk[1];
				break;
			case R.id.imageView2:
				if(!imgclk[2])
				{img[2].setAlpha(128);}
				else
				{img[2].setAlpha(255);}
				imgclk[2]=!imgclk[2];
				break;
			case R.id.imageView3:
				if(!imgclk[3])
				{img[3].setAlpha(128);}
				else
				{img[3].setAlpha(255);}
				imgclk[3]=!imgclk[3];
				break;
			case R.id.imageView4:
				if(!imgclk[4])
				{img[4].setAlpha(128);}
				else
				{img[4].setAlpha(255);}
				imgclk[4]=!imgclk[4];
				break;
			case R.id.imageView5:
				if(!imgclk[5])
				{img[5].setAlpha(128);}
				else
				{img[5].setAlpha(255);}
				imgclk[5]=!imgclk[5];
				break;
			case R.id.imageView6:
				if(!imgclk[6])
				{img[6].setAlpha(128);}
				else
				{img[6].setAlpha(255);}
				imgclk[6]=!imgclk[6];
				break;
			case R.id.imageView7:
				if(!imgclk[7])
				{img[7].setAlpha(128);}
				else
				{img[7].setAlpha(255);}
				imgclk[7]=!imgclk[7];
				break;
			case R.id.imageView8:
				if(!imgclk[8])
				{img[8].setAlpha(128);}
				else
				{img[8].setAlpha(255);}
				imgclk[8]=!imgclk[8];
				break;
			case R.id.imageView9:
				if(!imgclk[9])
				{img[9].setAlpha(128);}
				else
				{img[9].setAlpha(255);}
				imgclk[9]=!imgclk[9];
				break;
			default:
				break;
		}
		}
		
		// The count is rebuilt from imgclk on every click, so a tap that unmarks a slot lowers it
		// too.
		selected=0;
		
		//Counting Selected Images
		for(int i=1;i<=9;i++)
		{
			if(imgclk[i])
			{selected++;}
		}
		// A third mark clears every mark, and the user starts a new pair.
		if(selected>2)
		{
			for(int i=1;i<=9;i++)
			{	
				imgclk[i]=false;
				img[i].setAlpha(255);
			}
			selected=0;
		}
		
		if(selected==2)
		{
			
			// Reset at once so taps keep working while this pair waits; a new pair marked
			// meanwhile starts its own thread.
			selected=0;
			
			try 
			{
		    	if (arar.isPlaying()) 
		    	{
		    		arar.stop();
		    		arar.release();				
					arar = MediaPlayer. create(context, R.raw.arar1);
		    	}
				arar.start();
			} 
	    	catch (Exception e) 
	    	{
				e.printStackTrace();
			}
			
			
			//Wait a moment, then swap the two selected pieces on the UI thread
			waiting++;
			Thread mythread = new Thread() 
			{
	            @Override
	            public void run() 
	            {
	               // Each pair counts its own second, so a later pair can't cut it short.
	               long ms=0;
	               try
	               {
	                   while(delayActive && ms<swapDelay)
	                   {
	                       if(!paused)
	                        ms=ms+100;
	                       sleep(100);
	                   }
	               } catch(Exception e){}
	               finally
	               {
	                  // The post sits in finally, so the swap runs even if the sleep is
	                  // interrupted.
	                  // mHandler was created with the activity on the main thread, so the swap
	                  // runs on the UI thread.
	                  mHandler.post(mUpdateResults);
	               }
	            }
	        };
	        mythread.start();
		}
	}

	public void updateResultsInUi() 
	{
		// Only the latest pair's thread swaps; an earlier thread's post does nothing.
		if (--waiting > 0) return;
		int tmp_i,i;
		tmp_i=10;
		
		// Marked slots are copied to img[10] and img[11] in slot order; at most two can be marked,
		// because onClick clears all marks on a third.
		for(i=1;i<=9;i++)
		{
			if(imgclk[i])
			{
				img[tmp_i]=img[i];
				tmp_i++;
			}
		}
		
		// A pair unmarked or cleared by a third mark while it waited is not swapped.
		if (tmp_i < 12) return;
		// Images are set from the tags before the tags swap, so each read sees the other piece's
		// original id: slots 1 and 5 holding riaz9 and riaz1 end with riaz1 in slot 1 and riaz9 in
		// slot 5.
		img[11].setImageResource(Integer.parseInt(img[10].getTag().toString()));
		img[10].setImageResource(Integer.parseInt(img[11].getTag().toString()));
		Object tmp_tag=img[11].getTag();
		img[11].setTag(img[10].getTag());
		img[10].setTag(tmp_tag);
		
		for(i=1;i<=9;i++)
		{
			imgclk[i]=false;
			img[i].setAlpha(255);
		}
		selected=0;
		
		// The win check compares each slot's tag, not its picture, with the piece that belongs
		// there.
		if(Integer.parseInt(img[1].getTag().toString())==R.drawable.riaz1 &&
				Integer.parseInt(img[2].getTag().toString())==R.drawable.riaz2 &&
				Integer.parseInt(img[3].getTag().toString())==R.drawable.riaz3 &&
				Integer.parseInt(img[4].getTag().toString())==R.drawable.riaz4 &&
				Integer.parseInt(img[5].getTag().toString())==R.drawable.riaz5 &&
				Integer.parseInt(img[6].getTag().toString())==R.drawable.riaz6 &&
				Integer.parseInt(img[7].getTag().toString())==R.drawable.riaz7 &&
				Integer.parseInt(img[8].getTag().toString())==R.drawable.riaz8 &&
				Integer.parseInt(img[9].getTag().toString())==R.drawable.riaz9)
		{
	    	Toast.makeText(getApplicationContext(),R.string.youWine, Toast.LENGTH_SHORT).show();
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
	
	
	public void nazar(View view)
	{
		Intent i = new Intent(Intent.ACTION_EDIT);

		   //bazaar specific
		   i.setData(Uri.parse("bazaar://details?id=ir.norlarel.kharasli"));
		   // setPackage limits the intent to that one store app, so no other app can take the
		   // link.
		   i.setPackage("com.farsitel.bazaar");

		   // Without the store app nothing opens, and the game goes on.
		   try {
		       startActivity(i);
		   } catch (ActivityNotFoundException e) {
		       e.printStackTrace();
		   }
		  
	}
		
	/**
	 * Takes a View only to fit a view click callback; the view is ignored.
	 */
	public void infor(View view)
	{
		 info();
	}
	
	public void info()
	{
		 new AlertDialog.Builder(this)
	     .setIcon(android.R.drawable.ic_dialog_info)
	     .setTitle(R.string.infoTitle)
	     .setMessage(R.string.infoMsg)
	      .setPositiveButton(R.string.infoOk,new DialogInterface.OnClickListener() 
	      {
	          public void onClick(DialogInterface dialog, int which) { dialog.cancel(); }
	      })
	     .create().show();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		// The players are rebuilt in onRestart, because onCreate does not run again when the
		// activity comes back.
		mp.release();
		arar.release();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		mp= MediaPlayer. create(context, R.raw.clk);
		arar= MediaPlayer. create(context, R.raw.arar1);
	}
	
	

}
