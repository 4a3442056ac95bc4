/*
 * Checks whether the device's media player exposes an embedded subtitle track. On creation it
 * copies a bundled video to a hidden folder on external storage, skipping the copy if the file is
 * already there. It then plays the video in a VodView. Each info callback scans the player's
 * tracks, stores the result through setShowInternalSubtitleInDevice and clears
 * CheckInternalSubtitle. The close button finishes the screen, and so does any exception during
 * the scan.
 */
package rich.maxplayer.app.AppCont.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rich.maxplayer.app.AppCont.player.VodView;
import rich.maxplayer.app.R;

public class textVideoSubtitileActivity extends Activity implements MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,View.OnClickListener{
	LinearLayout closeLayout;
	String videoPath;
	VodView videoView;
	/**
	 * Set true in onCreate and cleared by the first onInfo call.
	 */
	boolean firstLoad;
	/**
	 * Static reference, reassigned by onCreate to the most recently created instance.
	 */
	public static textVideoSubtitileActivity activeInstance;
	AppPreferences settings; 
	
	
	/**
	 * Copies in 1 KB chunks until read() returns 0 or less. Both streams are closed in finally
	 * even if a write fails. The output file is opened first, so failing to open it leaves no
	 * stream open.
	 */
	private void copyRawResource (int rawID, String to)
			throws IOException
			{
				FileOutputStream out = new FileOutputStream(to);
			InputStream in = getResources().openRawResource(rawID);
				byte buff[] = new byte[1024];
				int read = 0;
				
			try {
			while ((read = in.read(buff)) > 0) {
			out.write(buff, 0, read);
			}
			} finally {
			in.close();
			out.close();
			}
			}
	
	private void extractVideoFile() {
		
		// The destination name below is fixed to tempvideo1.mkv, whatever the array entry is.
		final int array[]= new int[]{R.raw.tempvideo1};
		
		for(int i=0;i<array.length;i++)
		{  try {
					String name="tempvideo1"+".mkv";
					String dirPath = Environment.getExternalStorageDirectory() + "/.vedpop"; 
					
					File projDir = new File(dirPath);
				

					// mkdirs returns false when the folder already exists, so isDirectory covers
					// that case; the existence check makes the copy happen only once across
					// launches.
					if(projDir.mkdirs() || projDir.isDirectory()){
					
						if(!new File(dirPath+"/"+name).exists()){  
						
							copyRawResource(array[i],dirPath+File.separator+name);
					}
					}
					
				}
					catch (IOException e) {
				// The error is only printed, and onCreate goes on with the same fixed path.
				e.printStackTrace();
			}
		}
		
		

	}
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.layout_close:
			finish();
			break;
		}
		
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeInstance=this;
		setContentView(R.layout.activity_checkinternal_subtitle);
		settings=AppPreferences.getInstance(textVideoSubtitileActivity.this);
		firstLoad=true;
		extractVideoFile();
		// Must match the dirPath and name built in extractVideoFile.
		videoPath=Environment.getExternalStorageDirectory()+"/.vedpop/tempvideo1.mkv";
		closeLayout=(LinearLayout)findViewById(R.id.layout_close);
		videoView=(VodView)findViewById(R.id.surface_view);
		videoView.setVideoPath(videoPath);
		videoView.setOnPreparedListener(textVideoSubtitileActivity.this);
		videoView.setOnInfoListener(textVideoSubtitileActivity.this);
		closeLayout.setOnClickListener(this);
		videoView.start();
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Only timedTextTrack is read after the loop. It ends as the index of the last timed-text
		// track, and index 0 counts as none found.
		int videoTrack = 0, videoTrack1 = 0, videoTrack2 = 0, timedTextTrack=0;
		try{
			// If getTrackInfo throws, the catch finishes the activity and returns false without
			// storing anything.
			MediaPlayer.TrackInfo[] trackInfo = mp.getTrackInfo();
			for (int i = 0; i < trackInfo.length; i++) {
				if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
					videoTrack = i;
				}
				if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
					videoTrack1 = i;
				}
				if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
					videoTrack2 = i;
				}
				if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
					timedTextTrack = i;
				}

				if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN) {
					videoTrack = videoTrack;
				}
				if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN) {
					videoTrack = videoTrack;
				}

			}
			// Example: tracks [video, audio, timed text] leave timedTextTrack at 2, so true is
			// stored; a single timed-text track at index 0 stores false.
			if (timedTextTrack==0)
			{
				settings.setShowInternalSubtitleInDevice(false);
			}
			else
			{
				settings.setShowInternalSubtitleInDevice(true);
			}
			
			// Written after the result, in both branches.
			settings.setCheckInternalSubtitle(false);
			
			if (firstLoad) {
				firstLoad = false;
			}
			// Returning true marks the info event as handled.
			return true;
		}catch(Exception e)
		{
			finish();
			return false;
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		
		
	}

	
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
