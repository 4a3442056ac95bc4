package rich.maxplayer.app.AppCont.service;

import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

class Serv2FullscreenWaitTask implements Runnable {
    final Serv2FullscreenClickListener owner;

    Serv2FullscreenWaitTask(Serv2FullscreenClickListener owner) {
        this.owner = owner;
    }

    /**
     * Waits in 100 ms steps while fullscreenWaiting and the app is in the background, then posts
     * Serv2FullscreenTask and clears fullscreenWaiting. When fullscreenWaiting is false the loop re-checks
     * without sleeping. Any exception inside ends the wait without posting.
     */
    @Override
    public void run() {
        // Keep waiting while the app stays in the background
        do
        {
            try
            {

                if(owner.service.fullscreenWaiting)
                {
                    try
                    {
                        Thread.sleep(100);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


            }
            catch(Exception e)
            {
                return;
            }
        }
        while (AppUtils.isAppInBackground(owner.service.getApplicationContext()));

        SecondSplashActivity.instance.runOnUiThread(new Serv2FullscreenTask(this));
        owner.service.fullscreenWaiting = false;
    }
}
