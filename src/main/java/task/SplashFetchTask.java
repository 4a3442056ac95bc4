package task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.net.URL;
import java.util.Scanner;

import app.util.AppUtils;
import crypto.StringDecryptor;

/**
 * Run once per install with the app's name: requests the splash data from the address that
 * AppUtils keeps and saves the answer as "splash_json". Any failure is dropped.
 */
public class SplashFetchTask extends AsyncTask<String, Void, Void> {
    private final Context context;

    public SplashFetchTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... names) {
        try {
            String url = Uri.parse(StringDecryptor.decrypt(AppUtils.hexString)).buildUpon()
                    .appendQueryParameter("app_name", names[0]).build().toString();
            Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8");
            AppUtils.putStringPref(context, "splash_json", scanner.useDelimiter("\\A").next());
            scanner.close();
        } catch (Exception e) {
        }
        return null;
    }
}
