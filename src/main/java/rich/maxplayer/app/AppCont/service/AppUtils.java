/*
 * Static helpers shared by the service classes. fileExists checks a path on disk, and the mute
 * prepared listeners call it before loading a subtitle file. isAppInBackground tells whether any
 * foreground process belongs to this package, and OpenSplashClickListener uses it to decide
 * whether to relaunch the app.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.File;

public class AppUtils {
   public static int popupWidth = 260;
   public static int popupHeight = 150;
   public static boolean backgroundFlag = false;

   @SuppressLint({"WrongConstant"})
   public static void refreshAppState(Context context) {
      isAppInBackground(context.getApplicationContext());
   }

   public static boolean fileExists(String path) {
      // Wraps File.exists, so a directory at the path also counts; a null path throws
      // NullPointerException from the File constructor.
      return (new File(path)).exists();
   }

   /**
    * Returns true unless a process at importance IMPORTANCE_FOREGROUND lists this package.
    * Above API 20 the process list is scanned; on older versions the top task's activity is
    * checked.
    */
   public static boolean isAppInBackground(Context context) {
      boolean inBackground = true;
      ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
         try {
            for(ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
               // A match in any foreground process clears the flag, and the scan goes on over the
               // rest of the list without changing the result.
               if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                  String[] pkgList = processInfo.pkgList;
                  int length = pkgList.length;
                  int index = 0;

                  while(index < length) {
                     try {
                        if(pkgList[index].equals(context.getPackageName())) {
                           inBackground = false;
                        }

                        ++index;
                     } catch (Exception e) {
                        ;
                     }
                  }
               }
            }

            return inBackground;
         } catch (Exception e) {
            e.printStackTrace();
            return inBackground;
         }
      }

      return !activityManager.getRunningTasks(1).get(0).topActivity.getPackageName().equals(context.getPackageName());
   }
}
