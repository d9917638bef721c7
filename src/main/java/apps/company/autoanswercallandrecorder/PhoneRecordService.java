/*
 * Runs an answering machine for phone calls, driven by intents that carry a commandType extra. An
 * incoming-number command remembers the caller. For an incoming call, a call-start command plays a
 * greeting over the speaker with raised volumes and shows a floating button that skips it. When
 * the greeting completes or the button is pressed, a background thread starts recording to
 * external storage and posts a notification. A call-end command stops playback and recording,
 * clears the caller, resets the audio mode and stops the service. The player, recorder, caller
 * number and saved volumes are static, so they are shared between commands and across service
 * instances.
 */
package apps.company.autoanswercallandrecorder;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;

import apps.company.constant.Constant;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * The lint suppression covers the toUpperCase calls on the manufacturer and brand strings, which
 * use the default locale.
 */
@SuppressLint("DefaultLocale")
public class PhoneRecordService extends Service {

    /**
     * Values of the "commandType" extra; a missing extra or a null intent counts as
     * STATE_INCOMING_NUMBER.
     */
    public static final int STATE_INCOMING_NUMBER = 0;
    public static final int STATE_CALL_START = 1;
    public static final int STATE_CALL_END = 2;

    /**
     * Static, so a later call-end command can stop the recorder and player that an earlier start
     * command or callback created.
     */
    private static MediaRecorder recorder = null;
    private static MediaPlayer player = null;
    private static String phoneNumber = null;
    /**
     * Stream volumes captured by PlayingSound before it changes anything, written back by
     * StopPlay.
     */
    private static int volume_level;
    private static int volume_system;
    private static int volume_dtmf;
    private static int volume_voice_call;
    /**
     * Set by PlayingSound and startRecord; startRecordAfterGreeting and the call-end branch use it
     * after one of those has run.
     */
    AudioManager am;
    private String audio_name;
    private String audio_path;
    private NotificationManager manger;
    private Boolean is_play = false;
    private Boolean is_record = false;
    private String myFileName;
    private int notificationID = 100;
    int numMessages = 0;
    /**
     * Read from the "isRecord" extra, default 1; only the value 1 lets recordEvent start a
     * recording.
     */
    private int isRecoding;
    /**
     * Kept so the call-end command can wait for the recording thread before stopping the recorder.
     */
    private Thread recordThread;
    String tag = "AUTO_ANSWER_PHONE_CALL";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int commandType = STATE_INCOMING_NUMBER;
        if (intent != null)
            commandType = intent.getIntExtra("commandType", STATE_INCOMING_NUMBER);
        if (commandType == STATE_INCOMING_NUMBER) {
            // phoneNumber is static and only filled while it is null, so the first number received
            // is kept for the call's later commands and for file and notification names, until the
            // call ends.
            if (phoneNumber == null && intent != null)
                phoneNumber = intent.getStringExtra("phoneNumber");
        } else if (commandType == STATE_CALL_START) {
            if (phoneNumber == null)
                phoneNumber = intent.getStringExtra("phoneNumber");
            // A missing flag counts as incoming. Only then are the greeting played and the skip
            // button shown; otherwise the extras are just stored.
            boolean incomingFlag = intent.getBooleanExtra("incomingFlag", true);
            isRecoding = intent.getIntExtra("isRecord", 1);
            audio_name = intent.getStringExtra("audio_name");
            audio_path = intent.getStringExtra("audio_path");
            if (incomingFlag) {

                PlayingSound();
                is_play = true;
                showViewTurnOffVoice();
            }
        } else if (commandType == STATE_CALL_END) {
            try {
                if (is_play)
                    StopPlay();
                // A recording thread still setting up is waited for, so that its recorder is
                // stopped here.
                if (recordThread != null)
                    recordThread.join();
                if (is_record) {
                    stopRecord();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Clearing the number lets the next call's first incoming-number command set it again.
            phoneNumber = null;
            if (manger != null)
                manger.cancel(0);
            if (am != null) {
                am.setMode(AudioManager.MODE_NORMAL);
            }
            // Leaves foreground state and removes its notification, then ends the service so the
            // next call starts fresh.
            stopForeground(true);
            stopSelf();
        }
        // The default return lets the system restart the service after it is killed, which can
        // deliver a null intent; the first branch tolerates that.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Routes audio to the speaker, saves and raises volumes, then plays either the bundled
     * greeting or the user's file. The player's completion listener is what starts recording.
     */
    private void PlayingSound() {
        // 1. Turn speaker on
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setSpeakerphoneOn(true);
        String manfac = android.os.Build.MANUFACTURER.toUpperCase();
        String Brand = android.os.Build.BRAND.toUpperCase();
        // The mode is chosen by manufacturer or brand. HTC and unlisted makers get
        // MODE_IN_COMMUNICATION, while Samsung and LGE get MODE_IN_CALL. Every branch sends
        // incall_music_enabled=true.
        if (manfac.contentEquals("HTC") || Brand.contentEquals("HTC")) {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setParameters("incall_music_enabled=true");
        } else if (manfac.contentEquals("SAMSUNG")
                || Brand.contentEquals("SAMSUNG")) {
            am.setMode(AudioManager.MODE_IN_CALL);
            am.setParameters("incall_music_enabled=true");
        } else if (manfac.contentEquals("LGE") || Brand.contentEquals("LGE")) {
            am.setMode(AudioManager.MODE_IN_CALL);
            am.setParameters("incall_music_enabled=true");
        } else {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setParameters("incall_music_enabled=true");
        }
        // These four readings come before any setStreamVolume below, so StopPlay restores the
        // levels as they were before the call.
        volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        volume_system = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        volume_dtmf = am.getStreamVolume(AudioManager.STREAM_DTMF);
        volume_voice_call = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        am.setStreamVolume(AudioManager.STREAM_DTMF, 0,
                AudioManager.FLAG_PLAY_SOUND);
        // 2. Set volume
        // max volume
        int max_volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Samsung mutes voice call, sets music to its maximum and sets system to half its maximum
        // plus two. For example, a system maximum of 7 gives 7/2+2 = 5 with integer division.
        if (manfac.contentEquals("SAMSUNG") || Brand.contentEquals("SAMSUNG")) {
            am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0,
                    AudioManager.FLAG_PLAY_SOUND);
            am.setStreamVolume(AudioManager.STREAM_MUSIC, max_volume,
                    AudioManager.FLAG_PLAY_SOUND);
            max_volume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            am.setStreamVolume(AudioManager.STREAM_SYSTEM, max_volume / 2 + 2,
                    AudioManager.FLAG_PLAY_SOUND);
        } else {
            // LGE sets music and voice call to their maximums and mutes the system stream.
            if (manfac.contentEquals("LGE") || Brand.contentEquals("LGE")) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC,
                        am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        AudioManager.FLAG_PLAY_SOUND);
                am.setStreamVolume(AudioManager.STREAM_SYSTEM, 0,
                        AudioManager.FLAG_PLAY_SOUND);
                am.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        AudioManager.FLAG_PLAY_SOUND);
            } else {
                // Other makers change volumes only when music is below its maximum. They then
                // follow Samsung's pattern but use half plus one for system, e.g. 7/2+1 = 4.
                if (volume_level < max_volume) {
                    am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0,
                            AudioManager.FLAG_PLAY_SOUND);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, max_volume,
                            AudioManager.FLAG_PLAY_SOUND);
                    max_volume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                    am.setStreamVolume(AudioManager.STREAM_SYSTEM,
                            max_volume / 2 + 1, AudioManager.FLAG_PLAY_SOUND);
                }
            }
        }
        // 3. Play audio
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
                player.release();
                player = null;
            }
        }
        boolean isFileExist = false;
        // audio_path counts only when it is non-null and non-empty; otherwise, or when the file is
        // absent, the bundled greeting is played.
        if ((audio_path != null) && (!audio_path.equals(""))
                && (audio_path.length() != 0)) {
            File fileAu = new File(audio_path);
            isFileExist = fileAu.exists();
        }
        // The name "leave_message_please" selects the bundled greeting even when a user file
        // exists.
        if ((audio_name.trim().compareTo("leave_message_please") == 0)
                || (!isFileExist)) {
            // 3.1 default message
            player = MediaPlayer
                    .create(getBaseContext(), R.raw.leave_message_please);
            player.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // Adds a half-second pause after the bundled greeting; the finally block
                        // still starts recording if the sleep is interrupted.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        startRecordAfterGreeting(mp);
                    }
                }
            });
            player.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(false);
            try {
                // MediaPlayer.create returns an already prepared player. Stopping it puts it in
                // the stopped state, from which prepare is allowed again.
                if (player != null)
                    player.stop();
                player.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.start();
        } else {
            // 3.2 user audio
            player = new MediaPlayer();
            try {
                player.setDataSource(audio_path);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // The user file's completion starts recording at once, without the bundled greeting's
            // pause.
            player.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    startRecordAfterGreeting(mp);
                }
            });
            player.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(false);
            try {
                player.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.start();
        }
    }

    /**
     * Called by the call-end command and by the skip button. It turns off in-call music, puts back
     * the saved volumes, turns off the speaker if on and frees the shared player.
     */
    private void StopPlay() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setParameters("incall_music_enabled=false");
        // The volumes PlayingSound saved are put back, also when the finished greeting has already
        // turned the speaker off. While the speaker is still on, the mode then goes back to an
        // in-call mode, not normal; STATE_CALL_END resets it to normal.
        try {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume_level,
                    AudioManager.FLAG_PLAY_SOUND);
            am.setStreamVolume(AudioManager.STREAM_SYSTEM, volume_system,
                    AudioManager.FLAG_PLAY_SOUND);
            am.setStreamVolume(AudioManager.STREAM_DTMF, volume_dtmf,
                    AudioManager.FLAG_PLAY_SOUND);
            am.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    volume_voice_call, AudioManager.FLAG_PLAY_SOUND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (am.isSpeakerphoneOn()) {
            am.setMode(AudioManager.MODE_IN_CALL);
            am.setSpeakerphoneOn(false);
        }
        // stop is guarded so that release and clearing the field still happen when the player is
        // not in a stoppable state.
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }

    /**
     * Records from the voice recognition source as 3GPP with AMR narrowband. The size cap of
     * 262144000 bytes equals 250 × 1048576, i.e. 250 MiB. The method also raises the voice call
     * volume to its maximum.
     */
    public void startRecord() {

        try {
            myFileName = getFileNameRemake();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
            // for choosing format like .3gp
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            // for choosing encoder
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // set max size or the length u want to record
            recorder.setMaxFileSize(262144000L);
            recorder.setOutputFile(myFileName);
            am = (AudioManager) getSystemService(AUDIO_SERVICE);
            int volume_level = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            int max_volume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            // Only raises the volume, never lowers it; FLAG_SHOW_UI shows the system volume panel.
            if (volume_level < max_volume) {
                am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max_volume,
                        AudioManager.FLAG_SHOW_UI);
            }
        } catch (IllegalStateException e) {
            // Any setup failure stops the recorder and deletes the output file before returning.
            terminateAndEraseFile();
            return;
        } catch (Exception e) {
            terminateAndEraseFile();
            return;
        }
        // callback to handle recorder errors
        MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {

            @Override
            public void onError(MediaRecorder arg0, int arg1, int arg2) {
                // On a recorder error, the recorder passed in is stopped, reset and released
                // before the file is removed.
                arg0.stop();
                arg0.reset();
                arg0.release();
                terminateAndEraseFile();
            }

        };
        recorder.setOnErrorListener(errorListener);
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            recorder.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Setting is_record makes the call-end command call stopRecord.
        is_record = true;
        createNotification(phoneNumber);
    }

    /**
     * stop and reset have their own try, so release still runs when stop throws, for example when
     * nothing was recorded. is_record is cleared only when a recorder existed.
     */
    private void stopRecord() {
        try {
            if (recorder != null) {
                try {
                    recorder.stop();
                    recorder.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recorder.release();
                recorder = null;
                is_record = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * Used on every recording failure path. It stops the shared recorder, then deletes myFileName
     * so no broken file stays in the recordings folder.
     */
    private void terminateAndEraseFile() {
        try {
            stopRecord();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        File file = new File(myFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the floating button if the service ends before it was pressed.
        removeChatHead();
        System.gc();
    }

    /**
     * Builds a path in autoanswercall_st/allcalls under external storage, creating the folders
     * first. The name joins a local timestamp with 24-hour kk hours, the caller number and
     * Constant.ISSYNC0 with dashes, and ends in "-.mp3".
     */
    public String getFilename() {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, "autoanswercall_st/allcalls");
        if (!file.exists()) {
            file.mkdirs();
        }
        String myDate = (String) DateFormat.format("yyyyMMddkkmmss",
                new Date());
        return (file.getAbsolutePath() + "/" + myDate + "-" + phoneNumber
                + "-" + Constant.ISSYNC0 + "-" + ".mp3");
    }

    /**
     * Uses the same folder, but the name starts with epoch milliseconds. For example, 1000 and
     * number 555 give "1000-555-.mp3"; a null phoneNumber becomes the text "null".
     */
    public String getFileNameRemake() {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, "autoanswercall_st/allcalls");
        if (!file.exists()) {
            file.mkdirs();
        }
        return (file.getAbsolutePath() + "/" + new Date().getTime() + "-"
                + phoneNumber + "-" + ".mp3");
    }

    @SuppressLint("NewApi")
    public void createNotification(String phoneNumber) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.widget);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(R.mipmap.ic_launcher).setContent(remoteViews);
        remoteViews.setTextViewText(R.id.tvNotificationTitle,
                getString(R.string.new_record));
        String content = getString(R.string.msg_notify) + phoneNumber;
        remoteViews.setTextViewText(R.id.tvNotificationContent, content);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, ActivityDashboard.class);
        resultIntent.putExtra("notify", "me");
        // The stack builder object will contain an artificial back stack for
        // the started Activity. This ensures that navigating backward from the
        // Activity
        // leads out of your app to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this
                .getApplicationContext());
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(ActivityDashboard.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras each time.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notify, resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 100 makes each new recording replace the earlier notification instead of
        // adding another.
        mNotificationManager.notify(notificationID, mBuilder.build());
    }

    private WindowManager windowManager;
    private Button chatHead;

    /**
     * Adds a floating button in a TYPE_PHONE window above other apps; showing such a window needs
     * the overlay permission.
     */
    private void showViewTurnOffVoice() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        chatHead = new Button(this);
        chatHead.setText(getResources().getString(R.string.chat_head_button));
        chatHead.setBackgroundColor(Color.BLUE);
        chatHead.setTextColor(Color.WHITE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Pins the button to the top right corner, 100 pixels down. FLAG_NOT_FOCUSABLE leaves key
        // input with the windows below.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.x = 0;
        params.y = 100;
        windowManager.addView(chatHead, params);
        // Pressing the button ends the greeting early and starts recording at once instead of
        // waiting for playback to complete.
        chatHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // turn off audio
                if (is_play)
                    StopPlay();
                if (isRecoding == 1) {
                    recordEvent();
                }
                removeChatHead();
            }

        });
    }

    /**
     * The null check and clearing let both the click path and onDestroy call this without removing
     * the view twice.
     */
    void removeChatHead() {
        if (chatHead != null) {
            windowManager.removeView(chatHead);
            chatHead = null;
        }
    }

    /**
     * Completion path of the greeting: it frees the finished player, turns the speaker off, starts
     * recording and removes the button, since nothing is left to skip.
     */
    void startRecordAfterGreeting(MediaPlayer mp) {
        mp.stop();
        mp.reset();
        mp.release();
        am.setSpeakerphoneOn(false);
        recordEvent();
        removeChatHead();
    }

    /**
     * Recorder setup runs on a new thread at urgent audio priority instead of on the caller's
     * thread. The thread is stored so the call-end command can join it.
     */
    void recordEvent() {
        if (isRecoding == 1) {
            recordThread = new Thread(new Runnable() {
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                    startRecordRemake();
                }
            });
            recordThread.start();
        }
    }

    /**
     * Records from the camcorder source with the default format and encoder at 128000 bits per
     * second and 44100 Hz. Unlike startRecord, it sets is_record and posts the notification only
     * after start succeeds.
     */
    private void startRecordRemake() {
        recorder = new MediaRecorder();
        try {
            myFileName = getFileNameRemake();
            System.err.println("myFileName" + myFileName);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            recorder.setAudioEncodingBitRate(128000);
            recorder.setAudioSamplingRate(44100);
            recorder.setOutputFile(myFileName);
        } catch (IllegalStateException e) {
            terminateAndEraseFile();
            return;
        } catch (Exception e) {
            terminateAndEraseFile();
            return;
        }
        MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {

            @Override
            public void onError(MediaRecorder arg0, int arg1, int arg2) {
                // Here the error callback leaves stopping, releasing and deleting to
                // terminateAndEraseFile.
                terminateAndEraseFile();
            }

        };
        recorder.setOnErrorListener(errorListener);

        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed prepare is only logged; start then fails, and the catch below erases the file.
        try {
            recorder.start();
            is_record = true;
            createNotification(phoneNumber);
        } catch (Exception e) {
            terminateAndEraseFile();
            e.printStackTrace();
        }
    }
}
