/*
 * Turns a byte count into text using 1024-based units. Below 1024 the raw count is printed with
 * "Byte". Larger sizes are divided into KB, MB or GB and shown with two decimals, so 1536 gives
 * "1.50 KB". The exact sizes 1024, 1048576 and 1073741824 print as "1 KB", "1 MB" and "1 GB".
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    public String format(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + " Byte";
        } else if (size < 1048576) {
            if (size == 1024) {
                return "1 KB";
            }
            return df.format((float) (size / 1024.0)) + " KB";
        } else if (size < 1073741824) {
            if (size == 1048576) {
                return "1 MB";
            }
            return df.format((float) (size / 1048576.0)) + " MB";
        } else if (size == 1073741824) {
            return "1 GB";
        } else {
            return df.format((float) (size / 1.073741824E9)) + " GB";
        }
    }
}
