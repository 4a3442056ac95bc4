/*
 * Forwards every broadcast it receives to onNetworkChange on the host context it was built with,
 * provided that host is one of four activity types. Otherwise it does nothing, which includes when
 * it was made with the no-argument constructor. The context passed to onReceive is ignored.
 */
package rich.maxplayer.app.SplashExit.Receiver;

import receiver.BaseReceiver;

import android.content.Context;
import android.content.Intent;

import rich.maxplayer.app.SplashExit.activities.AppDetailActivity;
import rich.maxplayer.app.SplashExit.activities.ExitActivity;
import rich.maxplayer.app.SplashExit.activities.FirstSplashActivity;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends BaseReceiver {

    Context hostContext;

    /**
     * Leaves hostContext null; every instanceof test then fails, so onReceive has no effect.
     */
    public NetworkChangeReceiver(){

    }

    public NetworkChangeReceiver(Context mContext){
        hostContext = mContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatches on the stored host, not on the context argument; the first matching type
        // wins.
        if(hostContext instanceof FirstSplashActivity){
            ((FirstSplashActivity)hostContext).onNetworkChange();
        } else if(hostContext instanceof SecondSplashActivity){
            ((SecondSplashActivity)hostContext).onNetworkChange();
        } else if(hostContext instanceof ExitActivity){
            ((ExitActivity)hostContext).onNetworkChange();
        } else if(hostContext instanceof AppDetailActivity) {
            ((AppDetailActivity)hostContext).onNetworkChange();
        }
    }

}
