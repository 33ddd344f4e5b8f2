/*
 * Shows the intro fullscreen and without a title bar on layout khar. The start handler swaps this
 * same activity's content to khar1 instead of opening a new screen. The next handler on that
 * layout launches puzzleasli1 without finishing this activity. Back is caught on either layout.
 */
package ir.norlarel.kharasli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The intro after the splash. start shows the stage 1 story, whose next opens puzzleasli1.
 */
public class kharasli extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.khar);
	}

	public void start(View v) {
		setContentView(R.layout.khar1);
	}

	public void next(View v) {
		startActivity(new Intent(this, puzzleasli1.class));
	}

	// Back asks before leaving; yes also stops the background music.
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.exit)
		.setMessage(R.string.doUwntExit)
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The explicit intent names bgasli, whose onDestroy releases its looping player.
				stopService(new Intent(kharasli.this, bgasli.class));
				finish();
			}
		})
		.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only the dialog goes away; the activity and the music stay as they were.
				dialog.cancel();
			}
		})
		.create().show();
	}
}
