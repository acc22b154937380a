/*
 * Plays and stops short sounds bundled as app assets, on JSON messages sent from JavaScript in a
 * web page. Each "playSound" message names a key; the first play for a key loads and prepares a
 * player, which is cached and replayed from the start on later plays. A "stopSound" message stops
 * that player and drops it from the cache.
 */
package com.pellezo.runmarco;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccNativeMessenger {
    private Activity activity;
    /**
     * Maps a message key to its prepared player; a key keeps the asset it was first created with,
     * even if later messages name another path.
     */
    HashMap<String, MediaPlayer> audioPlayers;

    public AccNativeMessenger(Activity activity) {
        this.activity = activity;
        audioPlayers = new HashMap<>();
    }

    /**
     * A path "sfx/jump" with ext "mp3" opens asset "www/sfx/jump.mp3"; if preparing fails, the
     * player is released before the error is rethrown.
     */
    protected MediaPlayer createPlayer(JSONObject msg) throws JSONException, IOException {
        String path = "www/" + msg.getString("path");
        String ext = msg.getString("ext");
        String mediaFile = path + "." + ext;
        AssetFileDescriptor afd = activity.getAssets().openFd(mediaFile);

        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try (afd) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
        } catch (Exception ex) {
            player.release();
            throw ex;
        }

        return player;
    }

    @JavascriptInterface
    public void postMessage(String data) {
        try {
            JSONObject msg = new JSONObject(data);
            String service = msg.getString("service");
            if (service.equals("playSound")) {
                String key = msg.getString("key");

                MediaPlayer player = audioPlayers.get(key);
                if (player == null) {
                    player = createPlayer(msg);
                    audioPlayers.put(key, player);
                }
                // Rewinding first makes a repeated play restart the sound rather than resume or do
                // nothing.
                player.seekTo(0);
                player.start();
            } else if (service.equals("stopSound")) {
                String key = msg.getString("key");

                MediaPlayer player = audioPlayers.get(key);
                if (player != null) {
                    player.stop();
                    // A stopped player cannot be restarted without preparing again,
                    // so drop it and let the next playSound create a fresh one.
                    audioPlayers.remove(key);
                    player.release();
                }
            }
        } catch (Exception ex) {
            // Bad JSON, missing fields or missing assets are only logged, and unknown services are
            // ignored.
            ex.printStackTrace();
        }
    }
}
