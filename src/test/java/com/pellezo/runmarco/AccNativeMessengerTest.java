/*
 * Starts the real activity under Robolectric, takes the bridge object back out of its WebView, and
 * drives it with message strings, checking the map of media players it keeps per sound key.
 */
package com.pellezo.runmarco;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AccNativeMessengerTest {
    private static final String PLAY = "{service:'playSound',key:'beep',path:'sounds/beep',ext:'wav'}";
    private AccNativeMessenger messenger;

    @Before
    public void startApp() {
        // Each media source reports a 1000 ms duration and no preparation delay, so players can
        // prepare and start without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The WebView is the only child of the content frame because onCreate passes it straight
        // to setContentView.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        messenger = (AccNativeMessenger) shadowOf(webView).getJavascriptInterface("AccNativeMessenger");
    }

    @Test
    public void playSoundStartsThePlayerOfItsKey() {
        messenger.postMessage(PLAY);
        assertTrue(messenger.audioPlayers.get("beep").isPlaying());
    }

    @Test
    public void stopSoundReleasesAndDropsThePlayer() {
        messenger.postMessage(PLAY);
        var player = messenger.audioPlayers.get("beep");
        messenger.postMessage("{service:'stopSound',key:'beep'}");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(messenger.audioPlayers.containsKey("beep"));
    }

    @Test
    public void badJsonAndMissingAssetKeepNoPlayer() {
        messenger.postMessage("not json");
        // No asset exists at this path, so this playSound must leave no entry behind, as the
        // unparsable string above must not.
        messenger.postMessage("{service:'playSound',key:'beep',path:'sounds/none',ext:'wav'}");
        assertTrue(messenger.audioPlayers.isEmpty());
    }
}
