/*
 * Declares what an SDK integration implements to follow an Android activity's lifecycle, back
 * press, configuration changes, state saving, new intents and activity results, plus how it
 * receives the GL surface view.
 */
package game.client.android.app.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface SDKInterface {
    public void init(Context context);
    public void onStart();
    public void onPause();
    public void onResume();
    public void onStop();
    public void onRestart();
    public void onDestroy();
    public void onBackPressed();
    public void onConfigurationChanged(Configuration config);
    public void onRestoreInstanceState(Bundle savedInstanceState);
    public void onSaveInstanceState(Bundle outState);
    public void onNewIntent(Intent intent);
    /**
     * Takes the same parameters as Activity.onActivityResult, so an implementation can filter on
     * its own request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void setGLSurfaceView(GLSurfaceView view);
}
