/*
 * Holds process-wide static state plus small helpers: a network connectivity check, string and
 * boolean storage in one private preferences file whose name comes from a string resource, and a
 * bold typeface loaded from assets. getInstance records that file name in prefName and lazily
 * creates a single shared instance. The static lists and counters are plain mutable fields with no
 * access control, so any caller in the process can read or change them.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import rich.maxplayer.app.R;
import model.AppItem;

public class AppUtils {
    public static String hexCode = "7C578B4AAA5DAFE60BE12A4908779BEF";
    public static String hexString = "FA508212FBB601A4E49D51327846BED5A72E3981CDEEE5F7DE2EE9E6D66F96C3C9E5493E4A0E88B6FB70AFDEE700F55A1ADCCCC89C0DE7B17C9211E9695D16ECE195CADCB5860046236D73E433A2F77A";
    public static String shortHexString = "FA508212FBB601A4E49D51327846BED5A72E3981CDEEE5F7DE2EE9E6D66F96C330B28359A8084D9E68CB8DC12D8DE146";
    public static ArrayList<AppItem> items = new ArrayList<>();
    public static ArrayList<AppItem> pendingItems = new ArrayList<>();
    public static String prefName;
    public static boolean ready = false;
    public static int index = 0;
    public static ArrayList<Integer> indexList = new ArrayList<>();
    public static int count = 0;
    public static ArrayList<Integer> idList = new ArrayList<>();
    public static int position = 0;
    public static ArrayList<Integer> selectionList = new ArrayList<>();
    public static String accountLink;
    public static String privacyLink;
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static AppUtils instance = null;

    //check connected to internet or not
    public static Boolean isNetworkConnected(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that case yields false
        // instead of throwing.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    //fetch string from shared preferences
    public static String getStringPref(Context context, String key) {
        // A null context returns the empty string, the same value a missing key gives.
        String value = "";
        if (context != null) {
            SharedPreferences sharePref = context.getSharedPreferences(context.getString(R.string.prefFileName), Context.MODE_PRIVATE);
            value = sharePref.getString(key, "");
        }
        return value;
    }

    //save string to shared preferences
    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.prefFileName), Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread, and its success flag is not
        // returned to the caller.
        editor.commit();
    }

    //save boolean to shared preferences
    public static void putBooleanPref(Context context, String key, boolean value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(context.getString(R.string.prefFileName), Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        sp.commit();
    }

    public static AppUtils getInstance(Context context) {
        // prefName is overwritten on every call, even when the instance already exists.
        prefName = context.getString(R.string.prefFileName);
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public static Typeface getBoldTypeface(Context context) {
        // Builds a new Typeface on each call from a font file that must sit at the root of the
        // assets folder.
        return Typeface.createFromAsset(context.getAssets(), "TitilliumWeb-Bold.ttf");
    }
}
