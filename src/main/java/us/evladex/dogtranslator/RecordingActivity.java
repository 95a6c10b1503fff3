/*
 * Records from the microphone only to measure loudness. It draws the peak amplitude every 40 ms on
 * a VisualizerView, then passes the recording length in whole seconds to one of two playback
 * activities, chosen by the "type" extra. The record button toggles: start creates a MediaRecorder
 * and posts amplitudeUpdater; stop computes the elapsed time, shows the next button and tears down
 * the recorder through stopRecording. The recording flag keeps the updater polling, and clearing
 * it ends the loop.
 */
package us.evladex.dogtranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class RecordingActivity extends Activity {
	
	private VisualizerView visualizer;
	private ImageView recordButton;
	private ImageView nextButton;
	/**
	 * Holds the start timestamp while recording and the elapsed milliseconds after the stop tap.
	 */
	private long recordingTime = 0;
	private Handler handler;
	private File tempDir;
	/**
	 * Null whenever no recording is active; stopRecording checks it, so repeated calls do nothing.
	 */
	private MediaRecorder recorder = null;
	private boolean recording = false;
	private int type = 1; // 1: dog to human, otherwise human to dog
	Context context = this;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if(item.getItemId() == R.id.action_help){
			new AlertDialog.Builder(context)
		    .setTitle("ABOUT")
		    .setMessage("Dog translator is a simulation of a tool which can translate your language to dog's language. Of course this app is only for making jokes!")
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
		        public void onClick(DialogInterface dialog, int which) {
		        }
		     })
		    .setIcon(android.R.drawable.ic_dialog_alert)
		     .show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recording);
		visualizer = (VisualizerView) findViewById(R.id.visualizer);
		
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			// type stays 1 when there are no extras or the key is absent.
			if (extra.containsKey("type")) {
				type = extra.getInt("type");
			}
		}
		
		recordButton = (ImageView)findViewById(R.id.imageView1);
		nextButton = (ImageView) findViewById(R.id.imageView2);
		nextButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The time is sent as whole seconds and truncated, so 4500 ms gives 4.
				if (type == 1) {
					startActivity(new Intent(getApplicationContext(),
							PlayDogToHuman.class).putExtra("time", (int) (recordingTime/1000)));
				} else {
					startActivity(new Intent(getApplicationContext(),
							PlayHumanToDog.class).putExtra("time", (int) (recordingTime/1000)));
				}
			}
		});
		// Stays hidden until a recording has been stopped, so the time it sends is an elapsed
		// duration rather than a start timestamp.
		nextButton.setVisibility(View.INVISIBLE);
		recordButton.setOnClickListener(recordClickListener);
		// Create the temp directory, or empty it if it already exists:
		tempDir = new File (Environment.getExternalStorageDirectory(), "AudioTemp");
		
		if(tempDir.exists())
		{
			clearDirectory(tempDir);
		}
		else
		{
			tempDir.mkdirs();
		}
		
		handler = new Handler();
		TextView text = (TextView)findViewById(R.id.textView1);
		Typeface font = Typeface.createFromAsset( getAssets(), "PuppyBellies.ttf" );
		text.setTypeface(font);
	}
	
	private void stopRecording() {
		if (recorder != null) {
			recording = false;
			// Clearing the flag and removing pending posts both end the 40 ms polling loop before
			// the recorder goes away.
			handler.removeCallbacks(amplitudeUpdater);
			visualizer.clear();


			// stop throws if it is called in the wrong state or before any data is captured. The
			// error is ignored so that reset and release still run.
			try {
				recorder.stop();
			} catch (Exception e) {
			}
			
			try {
				recorder.reset();
				recorder.release();
			} catch (Exception e) {
			}
			recorder = null;
		}
	}
	
	/**
	 * Deletes only the plain files directly inside dir and returns true whatever the delete
	 * results are.
	 */
	public static boolean clearDirectory(File dir) {
        if(dir.exists())
        {
            File[] files = dir.listFiles();
            if(null != files)
            {
                for(int i = 0; i < files.length; i++)
                {
                    // Subdirectories are skipped
                    if(!files[i].isDirectory())
                    {
                        files[i].delete();
                    }
                }
            }
        }
        return true;
    }
	
	OnClickListener recordClickListener = new OnClickListener() {
		
		public void onClick(View v) {
			if(!recording)
			{
				recordingTime = System.currentTimeMillis();
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				// Audio goes to /dev/null: only the getMaxAmplitude readings are used, and no file
				// is kept.
				recorder.setOutputFile("/dev/null");
				try {
					recorder.prepare();
					recorder.start();
					recording = true;
					recordButton.setImageResource(R.drawable.recordingbutton2);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					// On failure, stopRecording releases the recorder and recording stays false,
					// so the updater posted below returns at once.
					stopRecording();
				} catch (IOException e) {
					e.printStackTrace();
					stopRecording();
				}
				handler.post(amplitudeUpdater);
				
			} else {
				// Turns the stored start time into elapsed milliseconds. For example, a start of
				// 10000 and a stop at 14500 give 4500.
				recordingTime = System.currentTimeMillis() - recordingTime;
				nextButton.setVisibility(View.VISIBLE);
				recordButton.setImageResource(R.drawable.recordbutton);
				stopRecording();
			}
				
		}
	};
	
	Runnable amplitudeUpdater = new Runnable() {
		
		public void run() {
			if(recording)
			{
				// getMaxAmplitude returns the peak since the previous call, so each sample covers
				// roughly one 40 ms interval.
				final int amp = recorder.getMaxAmplitude();
				visualizer.addAmplitude(amp); // update the VisualizerView
				visualizer.invalidate(); // refresh the VisualizerView
				// update in 40 milliseconds
				handler.postDelayed(this, 40);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the microphone if the activity ends in the middle of a recording.
		stopRecording();
	}
}
