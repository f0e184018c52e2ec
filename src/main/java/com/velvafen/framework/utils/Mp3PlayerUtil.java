/*
 * Plays a sound file from the app's assets, chosen by its name. Names containing ".mp3" or ".MP3"
 * go to a MediaPlayer that is prepared asynchronously and started from its prepared callback. Any
 * other name is streamed as raw bytes to an AudioTrack on a new thread. Creating an instance
 * starts playback at once, and ring is the static entry that skips a null context or an empty
 * path. The mPlayer field is shared by the completion callback and the error path, and each of
 * them releases the player and nulls the field.
 */
package com.velvafen.framework.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.io.InputStream;

public class Mp3PlayerUtil {
    private MediaPlayer mPlayer;
    private Context mContext;

    SoundPool soundPool;
    public static final int MSG_SENT = 0;
    public static final int MSG_NOTIFY = 1;


    /**
     * The choice is a substring test, so "a.mp3" plays through MediaPlayer while "a.wav" or
     * "a.Mp3" takes the AudioTrack path; a null name throws from contains.
     */
    public Mp3PlayerUtil(Context context, String newSound) {
        mContext = context;

        if (newSound.contains(".mp3") || newSound.contains(".MP3")) {
            playMp3(newSound);
        } else {
            new AudioTrackThread(newSound).start();
        }
    }

    private void playMp3(String newSound) {
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // When playback ends the player is stopped, released and nulled, so the instance holds
            // no player afterwards.
            mPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                mPlayer.stop();
                                mPlayer.release();
                                mPlayer = null;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

            // The data source takes the asset's offset and length because an asset descriptor
            // covers a region of the packaged APK file, not a whole file.
            AssetFileDescriptor afd = mContext.getAssets().openFd(newSound);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            mPlayer.prepareAsync();

            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                }
            });

        } catch (Exception ex) {
            // On any failure the partly set up player is released.
            ex.printStackTrace();
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    /**
     * Blocks its thread until every byte has been read and written, and returns true whether or
     * not an IOException occurred.
     */
    private boolean playWav(String filePath) {
        AudioTrack at = null;
        try {
            AssetFileDescriptor afd = mContext.getAssets().openFd(filePath);
            InputStream inputStream = afd.createInputStream();
            // The track is opened at 44100 Hz, mono, 16-bit, and the file is then copied into it
            // 512 bytes at a time.
            int bufsize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            at = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufsize, AudioTrack.MODE_STREAM);

            byte[] music = new byte[512];
            at.play();
            int len = 0;
            while ((len = inputStream.read(music)) != -1) {
                at.write(music, 0, len);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //收尾释放工作
        if (at != null) {
            at.stop();
            at.release();
        }
        return true;
    }


    public static void ring(Context context, String filePath) {
        if (context == null || StringUtils.isEmpty(filePath)) {
            return ;
        }
        new Mp3PlayerUtil(context, filePath);
    }

    /**
     * An inner class, so its run method can call playWav on the enclosing instance.
     */
    public class AudioTrackThread extends Thread {
        String assetsFile;

        public AudioTrackThread(String assetsFile) {
            this.assetsFile = assetsFile;
        }

        @Override
        public void run() {
            playWav(assetsFile);
        }
    }
}
