package loader;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import app.util.AppUtils;
import model.AppItem;

/**
 * Loads the splash JSON {status, ac_link, privacy_link, data[]} off the main thread and hands
 * the listed apps to the caller on the UI thread.
 */
public class RemoteConfigLoader {

    public interface ConfigCallback {
        void onConfigLoaded(ArrayList<AppItem> items, boolean isPending);
    }

    /**
     * The context must also be the ConfigCallback. Any failure (bad address, no network, a false
     * "status", bad JSON) hands it null. Only the non-pending answer is saved as "splash_json",
     * since the offline path shows that one in the main grid.
     */
    public void fetch(Context context, String url, boolean isPending) {
        new ConfigFetchTask(context, isPending).execute(url);
    }

    public ArrayList<AppItem> parseApps(JSONArray data) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            AppItem item = new AppItem();
            item.name = app.optString("name");
            item.icon = app.optString("icon");
            item.link = app.optString("link");
            apps.add(item);
        }
        return apps;
    }

    private class ConfigFetchTask extends AsyncTask<String, Void, ArrayList<AppItem>> {
        private final Context context;
        private final boolean isPending;

        ConfigFetchTask(Context context, boolean isPending) {
            this.context = context;
            this.isPending = isPending;
        }

        @Override
        protected ArrayList<AppItem> doInBackground(String... urls) {
            try {
                Scanner scanner = new Scanner(new URL(urls[0]).openStream(), "UTF-8");
                String json = scanner.useDelimiter("\\A").next();
                scanner.close();
                JSONObject jsonObject = new JSONObject(json);
                if (!jsonObject.getBoolean("status")) {
                    return null;
                }
                // A blank link leaves the value from an earlier load in place.
                if (!TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    AppUtils.accountLink = jsonObject.optString("ac_link");
                }
                if (!TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    AppUtils.privacyLink = jsonObject.optString("privacy_link");
                }
                if (!isPending) {
                    AppUtils.putStringPref(context, "splash_json", json);
                }
                return parseApps(jsonObject.getJSONArray("data"));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<AppItem> items) {
            ((ConfigCallback) context).onConfigLoaded(items, isPending);
        }
    }
}
