/*
 * Runs a nine-tile picture puzzle: the player taps two tiles to swap their pictures, and the
 * puzzle is solved when tile i shows picture en i. onClick marks each tapped tile as
 * half-transparent. Once exactly two tiles are marked, it plays a sound and starts a thread that
 * waits about swapDelay and then posts mUpdateResults to the UI thread. updateResultsInUi swaps
 * the two marked pictures, clears every mark and checks the board. A solved board reveals a
 * blinking next tile, and tapping it opens kharasli9. The click handler and the posted update
 * share the imgclk marks, the drawable ids kept as view tags, and the waiting counter.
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

public class puzzleasli8 extends Activity implements View.OnClickListener {

    MediaPlayer mp;
    MediaPlayer arar;

    private long swapDelay=1000;
    private boolean delayActive = true;
    private boolean paused=false;
    /**
     * The activity itself, kept as the Context passed to MediaPlayer.create.
     */
    Context context = this;


    /**
     * Slots 1 to 9 hold the tiles. Slots 10 and 11 are overwritten in updateResultsInUi with the
     * two marked tiles, and slot 0 is never set.
     */
    ImageView img[] = new ImageView[13];
    ImageView next;
    /**
     * imgclk[i] is true while tile i is marked; index 0 is unused.
     */
    boolean imgclk[] = new boolean[10];
    /**
     * Recounted after every click and reset to 0 when a pair starts a swap, so between clicks it
     * holds only 0 or 1.
     */
    int selected = 0;
    // Swap threads still counting; the post of the last one swaps.
    int waiting = 0;
    int imgarr[];
    /**
     * Set only by updateResultsInUi; while it is false, taps on next do nothing.
     */
    boolean puzzle_ok= false;

    AlphaAnimation anim ;

    /**
     * Built with the activity on the main thread, so runnables posted here run on the UI thread,
     * where views may be changed.
     */
    final Handler mHandler = new Handler();

    /**
     * A single shared Runnable. Each swap thread posts it once, so two pending pairs queue it
     * twice, and waiting decides which run does the swap.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateResultsInUi();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, because a feature request made
        // after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.puzzle8);

        img[1] = findViewById(R.id.imageView1);
        img[2] = findViewById(R.id.imageView2);
        img[3] = findViewById(R.id.imageView3);
        img[4] = findViewById(R.id.imageView4);
        img[5] = findViewById(R.id.imageView5);
        img[6] = findViewById(R.id.imageView6);
        img[7] = findViewById(R.id.imageView7);
        img[8] = findViewById(R.id.imageView8);
        img[9] = findViewById(R.id.imageView9);
        next =  findViewById(R.id.imageView10);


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

        // Shuffled starting layout; index 0 is unused
        imgarr = new int[]{0, R.drawable.en9, R.drawable.en5, R.drawable.en4, R.drawable.en3,
                R.drawable.en1, R.drawable.en2, R.drawable.en8, R.drawable.en6, R.drawable.en7};

        // The drawable id is also stored as the tag because an ImageView cannot report which
        // resource it shows; the swap and the win check read the id back from the tag.
        for (int i=1;i<=9;i++) {
            imgclk[i]= false;
            img[i].setImageResource(imgarr[i]);
            img[i].setTag(imgarr[i]);
        }


        anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        // INFINITE together with REVERSE keeps the fade going back and forth with no end, one
        // second each way.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);

        mp = MediaPlayer.create(context, R.raw.clk);
        arar = MediaPlayer.create(context, R.raw.arar1);

        for (int i=1;i<=9;i++) {
            imgclk[i]= false;
        }
        // next starts fully transparent but still receives taps; onClick acts on them only once
        // puzzle_ok is true.
        next.setAlpha(0);
    }



    /**
     * A tap on next after the win opens the following screen. Every tap then falls through to the
     * marking code, where next matches no case.
     */
    public void onClick(View v) {

        if (puzzle_ok) {
            switch (v.getId()) {
                case R.id.imageView10:
                    try {
                        // A click sound that is still playing is stopped and its player replaced,
                        // so each tap restarts the sound; an exception from the player is printed
                        // and the screen change still happens.
                        if (mp.isPlaying()) {
                            mp.stop();
                            mp.release();
                            mp = MediaPlayer.create(context, R.raw.clk);
                        }
                        mp.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, kharasli9.class);
                    startActivity(intent);
                    break;
            }
        }

        // Because selected is 0 or 1 on entry, this switch runs on every tap: the first tap on a
        // tile marks it at alpha 128, and a second tap unmarks it at 255.
        if (selected<2) {
            switch (v.getId()) {
                case R.id.imageView1:
                    if (!imgclk[1]) {
                        img[1].setAlpha(128);
                    } else {
                        img[1].setAlpha(255);
                    }
                    imgclk[1] = !imgclk[1];
                    break;
                case R.id.imageView2:
                    if (!imgclk[2]) {
                        img[2].setAlpha(128);
                    } else {
                        img[2].setAlpha(255);
                    }
                    imgclk[2] = !imgclk[2];
                    break;
                case R.id.imageView3:
                    if (!imgclk[3]) {
                        img[3].setAlpha(128);
                    } else {
                        img[3].setAlpha(255);
                    }
                    imgclk[3] = !imgclk[3];
                    break;
                case R.id.imageView4:
                    if (!imgclk[4]) {
                        img[4].setAlpha(128);
                    } else {
                        img[4].setAlpha(255);
                    }
                    imgclk[4] = !imgclk[4];
                    break;
                case R.id.imageView5:
                    if (!imgclk[5]) {
                        img[5].setAlpha(128);
                    } else {
                        img[5].setAlpha(255);
                    }
                    imgclk[5] = !imgclk[5];
                    break;
                case R.id.imageView6:
                    if (!imgclk[6]) {
                        img[6].setAlpha(128);
                    } else {
                        img[6].setAlpha(255);
                    }
                    imgclk[6] = !imgclk[6];
                    break;
                case R.id.imageView7:
                    if (!imgclk[7]) {
                        img[7].setAlpha(128);
                    } else {
                        img[7].setAlpha(255);
                    }
                    imgclk[7] = !imgclk[7];
                    break;
                case R.id.imageView8:
                    if (!imgclk[8]) {
                        img[8].setAlpha(128);
                    } else {
                        img[8].setAlpha(255);
                    }
                    imgclk[8] = !imgclk[8];
                    break;
                case R.id.imageView9:
                    if (!imgclk[9]) {
                        img[9].setAlpha(128);
                    } else {
                        img[9].setAlpha(255);
                    }
                    imgclk[9] = !imgclk[9];
                    break;
                default:

            }
        }
        selected=0;
        for (int i=1;i<=9;i++) {
            if (imgclk[i]) {
                selected++;
            }
        }

        // A third mark clears them all. For example, with tiles 1 and 2 waiting, a tap on 3 brings
        // the count to 3 and every flag drops.
        if (selected>2) {
            for (int i=1;i<=9;i++) {
                imgclk[i]= false;
                img[i].setAlpha(255);
            }
            selected=0;
        }

        if (selected==2) {
            // Reset so that a tap during the wait still reaches the marking switch.
            selected=0;
            try {
                // Restarts the pair sound if it is still playing; player errors are printed and do
                // not stop the swap.
                if (arar.isPlaying()) {
                    arar.stop();
                    arar.release();
                    arar = MediaPlayer.create(context, R.raw.arar1);
                }
                arar.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Waits swapDelay, then swaps the two selected pieces on the UI thread
            waiting++;
            Thread mythread = new Thread() {
                @Override
                public void run() {
                    // Each pair counts its own second, so a later pair can't cut it short.
                    long ms = 0;
                    try {
                        // paused is never set in this class, so the loop runs ten 100 ms ticks,
                        // about swapDelay.
                        while (delayActive && ms < swapDelay) {
                            if (!paused) ms = ms + 100;
                            sleep(100);
                        }
                    } catch (Exception e) {

                    } finally {
                        // The swap is posted even if sleep is interrupted.
                        mHandler.post(mUpdateResults);
                    }

                }
            };
            mythread.start();
        }
    }

    /**
     * Swaps the two flagged tiles, then checks whether the board is solved. Runs on the UI thread
     * through mHandler. With fewer than two imgclk flags still set it leaves the board as it is.
     */
    public void updateResultsInUi() {
        // Only the latest pair's thread swaps; an earlier thread's post does nothing.
        if (--waiting > 0) return;
        // Copies the marked tiles into slots 10 and 11, lowest index first. With tiles 2 and 7
        // marked, img[10] is tile 2, img[11] is tile 7, and tmp_i ends at 12.
        int tmp_i = 10;
        for (int i=1;i<=9;i++) {
            if (imgclk[i]) {
                img[tmp_i] = img[i];
                tmp_i++;
            }
        }
        // A pair unmarked or cleared by a third mark while it waited is not swapped.
        if (tmp_i < 12) return;
        // Both pictures are set from the tags before the tags are swapped, so each tile takes the
        // other's old picture; swapping the tags first would leave both pictures unchanged.
        img[11].setImageResource(Integer.parseInt(img[10].getTag().toString()));
        img[10].setImageResource(Integer.parseInt(img[11].getTag().toString()));

        // The tags then follow the pictures, so each one still names what its tile shows.
        Object tmp_tag = img[11].getTag();
        img[11].setTag(img[10].getTag());
        img[10].setTag(tmp_tag);

        for (int i=1;i<=9;i++) {
            imgclk[i]= false;
            img[i].setAlpha(255);
        }
        selected=0;

        // Solved only when every tile i from 1 to 9 shows en i. From the starting layout, swapping
        // tiles 1 and 5 puts en1 on tile 1, which is correct, and en9 on tile 5, which is not.
        if (Integer.parseInt(img[1].getTag().toString())==R.drawable.en1 && Integer.parseInt(img[2].getTag().toString())==R.drawable.en2 &&
                Integer.parseInt(img[3].getTag().toString())==R.drawable.en3 && Integer.parseInt (img[4].getTag().toString())==R.drawable.en4
                && Integer.parseInt (img[5].getTag().toString())==R.drawable.en5 && Integer.parseInt (img[6].getTag().toString())==R.drawable.en6
                && Integer.parseInt (img[7].getTag().toString())==R.drawable.en7 && Integer.parseInt (img[8].getTag().toString())==R.drawable.en8
                && Integer.parseInt (img[9].getTag().toString())==R.drawable.en9) {

            Toast.makeText(getApplicationContext(), R.string.youWine, Toast.LENGTH_SHORT).show();

            // next becomes visible and pulses, and puzzle_ok now lets its tap through.
            next.setAlpha(255);
            next.startAnimation(anim);

            puzzle_ok = true;
        } else {
            // A later swap that breaks the solution hides next and blocks its tap again.
            puzzle_ok = false;
            next.setAlpha(0);
        }


    }

    /**
     * Opens this app's details page in the store app named by setPackage. The unused View
     * parameter gives the public (View) form that a layout onClick attribute calls.
     */
    public void nazar(View v) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setData(Uri.parse("bazaar://details?id=ir.norlarel.kharasli"));
        intent.setPackage("com.farsitel.bazaar");// Package name of Bazaar
        // Without the store app nothing opens, and the game goes on.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void infor(View v) {
        info();
    }

    /**
     * Shows an info dialog with one button, which only cancels it.
     */
    public void info() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.infoTitle)
                .setMessage(R.string.infoMsg)
                .setPositiveButton(R.string.infoOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }

                })
                .create().show();
    }

    /**
     * Frees both players when the activity leaves the screen; onRestart builds new ones, since a
     * released MediaPlayer cannot play again.
     */
    @Override
    public void onStop() {
        super.onStop();
        mp.release();
        arar.release();
    }

    @Override
    public void onRestart() {
        // A stopped activity runs this before it returns to the screen, so both players exist
        // again before the next tap.
        super.onRestart();
        mp = MediaPlayer.create(context, R.raw.clk);
        arar = MediaPlayer.create(context, R.raw.arar1);
    }


}
