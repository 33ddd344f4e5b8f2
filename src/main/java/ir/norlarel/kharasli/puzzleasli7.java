/*
 * Plays another level of the nine-piece picture puzzle, using the riazi pieces and opening
 * kharasli8 once solved. Every slot shows a drawable from a shuffled start, and its id rides in
 * the view's tag. Marking two slots by tapping them plays a sound and starts a thread that waits
 * about a second, then posts updateResultsInUi through the main-thread handler. That method swaps
 * the pair's images and tags, clears the marks and checks whether slot k holds piece k for all
 * nine. The counter waiting makes sure only the last pending pair is swapped, and the sound
 * players live from onCreate or onRestart until onStop.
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

public class puzzleasli7 extends Activity implements View.OnClickListener
{
	/**
	 * mp is the click sound for next and arar the sound for a marked pair; onStop releases both
	 * and onRestart builds new ones.
	 */
	MediaPlayer mp,arar;
	/**
	 * Wait before a swap in milliseconds, counted in ten 100 ms steps when it is 1000.
	 */
	private long swapDelay=1000;
	/**
	 * If delayActive turns false, each pending wait stops at its next step and posts its swap
	 * straight away.
	 */
	private boolean delayActive = true;
	/**
	 * A paused wait keeps sleeping without counting, so it lasts longer.
	 */
	private boolean paused=false;
	Context context = this;
	AlphaAnimation anim;
	int []imgarr;
	/**
	 * Indices 1 to 9 hold the board's pieces; 10 and 11 receive the marked pair in
	 * updateResultsInUi.
	 */
	ImageView []img =new ImageView[13];
	ImageView next;
	boolean [] imgclk=new boolean[10];
	int selected=0;
	// Swap threads still counting; the post of the last one swaps.
	int waiting=0;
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
		// Must run before setContentView, since the platform rejects feature requests after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.puzzle7);
		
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
		// Slot k begins with imgarr[k], so slot 5 shows riazi1 and slot 1 shows riazi9; solving
		// means moving riazik into slot k for each k.
		imgarr=new int[10];
		imgarr[1]=R.drawable.riazi9;
		imgarr[2]=R.drawable.riazi5;
		imgarr[3]=R.drawable.riazi4;
		imgarr[4]=R.drawable.riazi3;
		imgarr[5]=R.drawable.riazi1;
		imgarr[6]=R.drawable.riazi2;
		imgarr[7]=R.drawable.riazi8;
		imgarr[8]=R.drawable.riazi6;
		imgarr[9]=R.drawable.riazi7;
		
		
		//Show the shuffled pieces, the tag keeps each piece's drawable id
		for(int i=1;i<=9;i++)
		{
			imgclk[i]=false;
			img[i].setImageResource(imgarr[i]);
			img[i].setTag(imgarr[i]);
		}
		
		//Define Animation
		anim = new AlphaAnimation(1.0f, 0.0f);
	    // The blink on a win: alpha runs from 1 to 0 in a second, then back, repeating forever.
	    anim.setDuration(1000);
	    anim.setRepeatCount(Animation.INFINITE);
	    anim.setRepeatMode(Animation.REVERSE);
		
		//Define Sounds Of Clk And AraR
		mp = MediaPlayer.create(context, R.raw.clk);
		arar= MediaPlayer. create(context, R.raw.arar1);
		
		for(int i=1;i<=9;i++)
		{imgclk[i]=false;}
		// Hidden but still clickable; the puzzle_ok test in onClick keeps it inert before a win.
		next.setAlpha(0);
	}	
	@Override
	public void onClick(View v) 
	{
		if(puzzle_ok &&v.getId()==R.id.imageView10)
		{
			try 
			{
		    	// Stopping, releasing and rebuilding a player that is still sounding makes the
		    	// click start over.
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
			
			
			Intent i = new Intent(this, kharasli8.class);
	        startActivity(i);
		}
		
		if(selected<2)
		{
		// Each piece tap flips its mark, shown by alpha 128 when marked and 255 when not.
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
		
		// The count comes fresh from imgclk each click, so unmarking a slot is counted as well.
		selected=0;
		
		//Counting Selected Images
		for(int i=1;i<=9;i++)
		{
			if(imgclk[i])
			{selected++;}
		}
		if(selected>2)
		{
			for(int i=1;i<=9;i++)
			{	
				imgclk[i]=false;
				img[i].setAlpha(255);
			}
			selected=0;
		}
		
		// Zeroed right away so more taps are handled during the wait; a second pair marked
		// meanwhile gets its own thread.
		if(selected==2)
		{
			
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
	                  // Posting inside finally makes the swap happen even after an interrupted sleep.
	                  // mHandler belongs to the main thread that built the activity, so
	                  // updateResultsInUi runs on the UI thread.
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
		
		// Copies the marked slots, lowest first, into img[10] and img[11]; more than two cannot be
		// marked, since a third mark clears them all in onClick.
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
		// Both images are set before the tags swap, so each reads the other's original id; slots 1
		// and 5 with riazi9 and riazi1 end holding riazi1 and riazi9.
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
		
		// Tags, not pictures, decide the win: each of the nine must equal its own piece id.
		if(Integer.parseInt(img[1].getTag().toString())==R.drawable.riazi1 &&
				Integer.parseInt(img[2].getTag().toString())==R.drawable.riazi2 &&
				Integer.parseInt(img[3].getTag().toString())==R.drawable.riazi3 &&
				Integer.parseInt(img[4].getTag().toString())==R.drawable.riazi4 &&
				Integer.parseInt(img[5].getTag().toString())==R.drawable.riazi5 &&
				Integer.parseInt(img[6].getTag().toString())==R.drawable.riazi6 &&
				Integer.parseInt(img[7].getTag().toString())==R.drawable.riazi7 &&
				Integer.parseInt(img[8].getTag().toString())==R.drawable.riazi8 &&
				Integer.parseInt(img[9].getTag().toString())==R.drawable.riazi9)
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
		   // With setPackage set, only that store app can resolve the intent.
		   i.setPackage("com.farsitel.bazaar");

		   // Without the store app nothing opens, and the game goes on.
		   try {
		       startActivity(i);
		   } catch (ActivityNotFoundException e) {
		       e.printStackTrace();
		   }
		  
	}
		
	/**
	 * The View parameter only gives it a click callback's shape; the view is not used.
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
		// Rebuilt in onRestart, because a return from stop does not run onCreate again.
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
