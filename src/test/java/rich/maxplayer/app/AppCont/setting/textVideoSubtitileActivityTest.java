/*
 * Launches textVideoSubtitileActivity and checks that the sample is copied to external storage and
 * handed to the video view. It then calls the view's info listener directly with a player that
 * reports a timed-text track and reads the two stored flags. A second launch over an existing copy
 * shows that the copy is not redone.
 */
package rich.maxplayer.app.AppCont.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import rich.maxplayer.app.R;

/** The subtitle check screen: plays the bundled sample and stores whether a timed-text track shows. */
@RunWith(RobolectricTestRunner.class)
public class textVideoSubtitileActivityTest {

    /**
     * TrackInfo has no public constructor, so reflection builds one. The empty MediaFormat leaves
     * the track type as the only data.
     */
    static MediaPlayer.TrackInfo track(int type) {
        return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class, ClassParameter.from(int.class, type),
                ClassParameter.from(MediaFormat.class, new MediaFormat()));
    }

    @Test
    public void copiesTheSampleOncePlaysItStoresTheTrackCheckAndCloses() throws Exception {
        // Clears the AppPreferences singleton so the screen writes to this test's preferences file
        // and not to one held from an earlier test.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        textVideoSubtitileActivity screen = Robolectric.buildActivity(textVideoSubtitileActivity.class).setup().get();
        File copy = new File(Environment.getExternalStorageDirectory(), ".vedpop/tempvideo1.mkv");
        assertTrue(copy.length() > 0);
        assertEquals(copy.getPath(), shadowOf(screen.videoView).getVideoPath());
        assertTrue(screen.videoView.isPlaying());

        // Only getTrackInfo is overridden. It reports a video, an audio and a timed-text track, in
        // that order.
        MediaPlayer sample = new MediaPlayer() {
            @Override
            public TrackInfo[] getTrackInfo() {
                return new TrackInfo[]{track(TrackInfo.MEDIA_TRACK_TYPE_VIDEO), track(TrackInfo.MEDIA_TRACK_TYPE_AUDIO),
                        track(TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)};
            }
        };
        ((MediaPlayer.OnInfoListener) ReflectionHelpers.getField(screen.videoView, "mOnInfoListener")).onInfo(sample, 3, 0);
        SharedPreferences stored = screen.getSharedPreferences("videosettings", 0);
        // With a timed-text track present, the screen stores ShowInternalSubtitleInDevice as true
        // and CheckInternalSubtitle as false.
        assertTrue(stored.getBoolean("ShowInternalSubtitleInDevice", false));
        assertFalse(stored.getBoolean("CheckInternalSubtitle", true));
        screen.findViewById(R.id.layout_close).performClick();
        assertTrue(screen.isFinishing());

        // The copy is shrunk to one byte. After a second launch it is still one byte, so an
        // existing file is kept rather than copied over.
        try (FileWriter kept = new FileWriter(copy)) {
            kept.write("x");
        }
        Robolectric.buildActivity(textVideoSubtitileActivity.class).setup();
        assertEquals(1, copy.length());
    }
}
