/*
 * When run, hides the player controls by toggling them, but only while controlsLayout is showing,
 * so a late run does not toggle hidden controls back on.
 */
package rich.maxplayer.app.AppCont.player;

class ControlsAutoHide implements Runnable {
    final MainActivity activity;

    ControlsAutoHide(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (activity.controlsLayout.isShown()) {
            activity.toggleControls();
        }
    }
}
