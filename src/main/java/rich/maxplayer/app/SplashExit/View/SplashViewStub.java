/*
 * Package-private empty class with no fields or methods.
 */
package rich.maxplayer.app.SplashExit.View;

class SplashViewStub {
}
