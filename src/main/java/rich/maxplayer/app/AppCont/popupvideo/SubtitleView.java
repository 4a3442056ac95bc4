/*
 * setSubtitleSource parses a file into two parallel cue lists, and setPlayer starts a ticker that
 * re-posts itself on the view's message queue. Each tick passes the player's position to
 * showCueAt, which scans those lists; the setters work in either order, and with no cues the text
 * stays empty.
 */
package rich.maxplayer.app.AppCont.popupvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the SubRip cue for the attached MediaPlayer's position, checked every 100 ms. A null
 * player stops the checks; a null or unreadable source clears the cues.
 */
public class SubtitleView extends TextView {
    private MediaPlayer player;
    /**
     * Index i of times holds the start and end in milliseconds of the text at index i of texts;
     * addCue adds to both, keeping their sizes equal.
     */
    private final List<long[]> times = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            try {
                showCueAt(player.getCurrentPosition());
            } catch (IllegalStateException e) {
                // The player was released or reset; keep waiting for the next one.
            }
            // Re-posted even after an IllegalStateException, so only setPlayer ends the loop.
            postDelayed(this, 100);
        }
    };

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(MediaPlayer mediaPlayer) {
        // Cancelling the pending tick first keeps one loop running when the player is swapped.
        removeCallbacks(ticker);
        player = mediaPlayer;
        setText("");
        if (player != null) {
            post(ticker);
        }
    }

    public void setSubtitleSource(String path, String mimeType) {
        times.clear();
        texts.clear();
        setText("");
        if (path == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            long[] time = null;
            StringBuilder text = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Drops a byte order mark that may lead the first line.
                line = line.replace("\uFEFF", "").trim();
                if (line.contains("-->")) {
                    String[] parts = line.split("-->");
                    // A timing line lacking a second part or with a bad number throws, and the
                    // catch below drops every cue.
                    time = new long[]{toMillis(parts[0]), toMillis(parts[1])};
                    text.setLength(0);
                } else if (line.isEmpty()) {
                    // A blank line closes the cue; the number line after it is skipped because
                    // time is null.
                    addCue(time, text);
                    time = null;
                } else if (time != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line);
                }
            }
            // Saves the last cue when the file has no trailing blank line.
            addCue(time, text);
        } catch (IOException | RuntimeException e) {
            times.clear();
            texts.clear();
        }
    }

    private void addCue(long[] time, StringBuilder text) {
        if (time != null && text.length() > 0) {
            times.add(time);
            texts.add(text.toString());
        }
    }

    private void showCueAt(long position) {
        String cue = "";
        for (int i = 0; i < times.size(); i++) {
            // Both ends are inclusive; where cues overlap, the first in file order wins.
            if (position >= times.get(i)[0] && position <= times.get(i)[1]) {
                cue = texts.get(i);
                break;
            }
        }
        // Skips setText when unchanged, avoiding a redraw every 100 ms.
        if (!cue.contentEquals(getText())) {
            setText(cue);
        }
    }

    // "hh:mm:ss,mmm" (SubRip), with a point accepted for the comma.
    private static long toMillis(String value) {
        // E.g. "00:01:02,500" splits into 0, 1, 2, 500, giving ((0*60+1)*60+2)*1000+500 = 62500.
        String[] parts = value.trim().split("[:,.]");
        return ((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 1000
                + Long.parseLong(parts[3]);
    }
}
