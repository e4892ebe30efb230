package com.cylerex.skradio.Services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.cylerex.skradio.Models.Radio;
import com.cylerex.skradio.Utils.AlarmHelper;
import com.cylerex.skradio.Utils.AlarmScheduler;
import com.cylerex.skradio.Utils.AppUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plays the radio whose id it is started with, from its HQ or LQ stream by "key_high_quality", and
 * tells the app's own package when loading starts and ends and when playing starts and ends. While
 * it plays it reads the stream's ICY metadata for the current title.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public static final String EXTRA_RADIO_ID = "radio_id";
    /**
     * Sent with the loading-finished broadcast: whether the stream started.
     */
    public static final String EXTRA_LOADED = "loaded";
    public static final String ACTION_LOADING_STARTED = "ACTION.SERVICE.LOADING.STARTED";
    public static final String ACTION_LOADING_FINISHED = "ACTION.SERVICE.LOADING.FINISHED";
    public static final String ACTION_PLAYER_STARTED = "ACTION.MEDIA.PLAYER.STARTED";
    public static final String ACTION_PLAYER_FINISHED = "ACTION.MEDIA.PLAYER.FINISHED";
    /**
     * Sent when the stream announces a title other than the one before it.
     */
    public static final String ACTION_TITLE_CHANGED = "ACTION.MEDIA.PLAYER.TITLE.CHANGED";
    private static final String TAG = "MediaPlayerService";

    public static volatile boolean isLoading;
    /**
     * Set before stopping the service to have it start again on the saved radio.
     */
    public static volatile boolean restartRequested;

    private MediaPlayer player;
    private Radio radio;
    private String url;
    private Thread metadataReader;
    private volatile HttpURLConnection metadataConnection;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int radioId = intent != null ? intent.getIntExtra(EXTRA_RADIO_ID, AlarmScheduler.getSavedRadioId())
                : AlarmScheduler.getSavedRadioId();
        radio = AppUtils.findRadioById(radioId, Radio.getLocalRadios());
        if (radio == null) {
            radio = AppUtils.findRadioById(radioId, Radio.getDefaultRadios());
        }
        if (radio == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        url = radio.getStreamUrl();
        play();
        return START_NOT_STICKY;
    }

    private void play() {
        releasePlayer();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        isLoading = true;
        send(new Intent(ACTION_LOADING_STARTED));
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot open " + url, e);
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        isLoading = false;
        send(new Intent(ACTION_LOADING_FINISHED).putExtra(EXTRA_LOADED, true));
        send(new Intent(ACTION_PLAYER_STARTED));
        String url = this.url;
        int radioId = radio.getId();
        metadataReader = new Thread(() -> readMetadata(url, radioId));
        metadataReader.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        isLoading = false;
        send(new Intent(ACTION_LOADING_FINISHED).putExtra(EXTRA_LOADED, false));
        stopSelf();
        return true;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        isLoading = false;
        send(new Intent(ACTION_PLAYER_FINISHED));
        if (restartRequested) {
            restartRequested = false;
            AlarmHelper.startPlayer(this, AlarmScheduler.getSavedRadioId());
        }
        super.onDestroy();
    }

    private void releasePlayer() {
        if (metadataReader != null) {
            metadataReader.interrupt();
            metadataReader = null;
        }
        // Closing the connection ends a read that is waiting for the stream.
        HttpURLConnection connection = metadataConnection;
        if (connection != null) {
            connection.disconnect();
        }
        if (radio != null) {
            Radio.setStreamTitle(radio.getId(), null);
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void send(Intent intent) {
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Asks the stream for ICY metadata and keeps each announced title for the radio, telling the
     * app's package of each new one, until interrupted. A stream without metadata leaves the title
     * to the radio's name.
     */
    private void readMetadata(String url, int radioId) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            metadataConnection = connection;
            connection.setRequestProperty("Icy-MetaData", "1");
            int metaInterval = connection.getHeaderFieldInt("icy-metaint", 0);
            if (metaInterval <= 0) {
                return;
            }
            InputStream in = new BufferedInputStream(connection.getInputStream());
            String last = null;
            while (!Thread.currentThread().isInterrupted()) {
                String title = parseStreamTitle(readMetadataBlock(in, metaInterval));
                if (title != null && !title.equals(last) && !Thread.currentThread().isInterrupted()) {
                    Radio.setStreamTitle(radioId, title);
                    send(new Intent(ACTION_TITLE_CHANGED));
                    last = title;
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "Stream metadata ended: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Skips one interval of audio and reads the metadata block after it, whose first byte gives its
     * length in 16-byte units.
     */
    static String readMetadataBlock(InputStream stream, int metaInterval) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        in.readFully(new byte[metaInterval]);
        byte[] block = new byte[in.readUnsignedByte() * 16];
        in.readFully(block);
        return new String(block, StandardCharsets.UTF_8);
    }

    /**
     * The text of "StreamTitle='...';" in a metadata block, or null when there is none or it is
     * empty.
     */
    static String parseStreamTitle(String block) {
        int start = block.indexOf("StreamTitle='");
        if (start == -1) {
            return null;
        }
        start += "StreamTitle='".length();
        int end = block.indexOf("';", start);
        String title = end == -1 ? null : block.substring(start, end).trim();
        return title == null || title.isEmpty() ? null : title;
    }
}
