/*
 * Stores the app's settings in one private SharedPreferences file, through typed getters and
 * setters over fixed string keys. getInstance creates one shared instance the first time it is
 * needed. Every setter writes through the single editor made in the constructor and commits
 * straight away, so the value is on disk when the setter returns. Each getter gives its own
 * default when its key was never written.
 */
package rich.maxplayer.app.AppCont.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

@SuppressWarnings("unused")
public class AppPreferences {
	



	/**
	 * Each key string names one entry in the preferences file, so renaming one hides any value
	 * already stored under the old name.
	 */
	private String checkInternalSubtitleKey = "CheckInternalSubtitle";
	private String facebookNativeAdsFlagKey = "facebook_native_ads_flag";
	private String googleNativeAdsFlagKey = "google_native_ads_flag";
	
	private String internalSubtitleKey = "InternalSubtitle";
	private String nativeAdsOnOffFlagKey = "native_ads_on_off_flag";
	

	private String nativeAdsSwitchKey = "native_ads_switch";
	private String screen1NativeAdsFacebookFlagKey = "screen_1_native_ads_facebook_flag";
	private String screen1NativeAdsGoogleFlagKey = "screen_1_native_ads_google_flag";
	public String screen1NativeAdsPreferenceKey = "screen_1_native_ads_preference";
	private String screen2NativeAdsFacebookFlagKey = "screen_2_native_ads_facebook_flag";
	private String screen2NativeAdsGoogleFlagKey = "screen_2_native_ads_google_flag";
	private String screen2NativeAdsPreferenceKey = "screen_2_native_ads_preference";
	
	private String showInternalSubtitleInDeviceKey = "ShowInternalSubtitleInDevice";
	private String subtitleKey = "Subtitle";	
	private String preferencesName = "videosettings";
	public int counter = 0;
	private SharedPreferences preferences;
	/**
	 * Created once in the constructor and used by every setter and by save(); commit() applies all
	 * pending edits on it synchronously.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Assigned lazily in getInstance without locking, so the context passed on the first call is
	 * the one that opens the file.
	 */
	private static AppPreferences instance;
	private String audioCountKey = "audioCount";
	private String backgroundPlayingKey = "backgroundplaying";
	private String backgroundPlayingPopupKey = "backgroundplayingPopop";

	private String dayCountKey = "dayCount";
	private String enableKey = "enable";
	public boolean active = false;
	private String inAppCountKey = "inappcount";

	
	/**
	 * Overwritten on every getInstance call, so it holds the application context of the most
	 * recent caller, never an activity that could outlive its screen.
	 */
	static Context appContext;

	private String lockScreenKey = "lockscreen";
	private String logFlagKey = "log_flag";


	private String multipleViewKey = "multipleview";
	private String navigationNativeAdsKey ="navigation_activity_native_ads_1";


	private String neverFlagKey = "neverFlag";


	private String popupCountKey = "popupcount";


	private String purchaseFlagKey = "purchaseFlag";

	private String ratingFlagKey = "ratingFlag";
	
	public boolean pending = false;

	private String userVersionKey = "userVersion";

	private String weekDayKey = "weekDay";

	/**
	 * Because the constructor is public, callers can make extra instances; they read the same file
	 * but each has its own editor.
	 */
	public AppPreferences(Context context){
		preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
		editor = preferences.edit();
		appContext = context.getApplicationContext();
	}

	/**
	 * The context is used to open the file only on the first call, while appContext is refreshed
	 * on every call.
	 */
	public static AppPreferences getInstance(Context context){
		appContext = context.getApplicationContext();

		if(instance == null){
			instance = new AppPreferences(context);

		}
		return instance;
	}

	

	/**
	 * Returns 0 until a count has been stored.
	 */
	public int getDayCount(){
		return preferences.getInt(dayCountKey,0);
	}

	public void setDayCount(int val){
		editor.putInt(dayCountKey, val).commit();
	}



	public void setCheckInternalSubtitle(boolean val){
		editor.putBoolean(checkInternalSubtitleKey, val).commit();
	}
	
	public void setWeekDay(int val){
		editor.putInt(weekDayKey, val).commit();
	}

	public void setShowInternalSubtitleInDevice(boolean val){
		editor.putBoolean(showInternalSubtitleInDeviceKey, val).commit();
	}

	/**
	 * Commits whatever is pending on the shared editor; like the setters, it ignores commit's
	 * boolean result, so a failed write is not reported.
	 */
	public void save(){
		editor.commit();
	}








	public boolean isEnabled(){
		return preferences.getBoolean(enableKey,false);
	}

	public boolean isInternalSubtitle(){
		return preferences.getBoolean(internalSubtitleKey,false);
	}

	/**
	 * Defaults to true when nothing is stored, as do background playing, the background popup and
	 * the lock screen.
	 */
	public boolean isMultipleView(){
		return preferences.getBoolean(multipleViewKey,true);
	}

	public boolean isSubtitle(){
		return preferences.getBoolean(subtitleKey,false);
	}

	@SuppressLint("WrongConstant")
	public int getWeekDay()
	{
		// With no stored value the default is today's DAY_OF_WEEK minus one, so Monday (2) gives
		// 1; values stored by setWeekDay are returned unchanged.
		return preferences.getInt(weekDayKey,Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1);
		
	}

	public boolean isBackgroundPlaying(){
		return preferences.getBoolean(backgroundPlayingKey,true);
	}
	
	public boolean isBackgroundPlayingPopup(){
		return preferences.getBoolean(backgroundPlayingPopupKey,true);
	}

	public boolean isLockScreen(){
		return preferences.getBoolean(lockScreenKey,true);
	}
	
	public boolean isLogFlag(){
		return preferences.getBoolean(logFlagKey,false);
	}
	
	
	

}
