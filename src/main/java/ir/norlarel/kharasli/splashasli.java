/*
 * Shows the splash layout, starts the bgasli service, and after about splashTime milliseconds
 * opens kharasli from a background thread. The thread adds 100 ms per tick only while paused is
 * false, so time spent off screen does not count.
 */
package ir.norlarel.kharasli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class splashasli extends Activity {
    /**
     * Elapsed splash time, changed only by the countdown thread.
     */
    private long ms=0;
    private long splashTime=2000;
    private boolean splashActive = true;
    private boolean paused=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.splash);
        Intent svc=new Intent(this, bgasli.class);
        startService(svc);
        // Shows the splash for splashTime, then opens the main screen
        Thread mythread = new Thread() {

            @Override
            public void run() {
                try {
                    // With splashTime at 2000, the loop needs 20 unpaused ticks of 100 ms.
                    while(splashActive && ms<(splashTime)){
                        if(!paused)ms=ms+100;
                        sleep(100);
                    }
                } catch(Exception e) {

                } finally {

                    // This sits in the finally block, so the main screen opens even if the sleep
                    // is interrupted.
                    Intent intent = new Intent(splashasli.this, kharasli.class);
                    startActivity(intent);

                    paused=true;
                }
            }
        };
        mythread.start();
    }

    // The countdown stands while the splash is away and goes on when it returns.
    @Override
    protected void onPause() {
        super.onPause();
        paused=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused=false;
    }
}
