/*
 * A voice widget: holding the circular progress view records microphone audio, the play button
 * replays it, and the upload button sends the recording and passes the returned file list to a
 * listener. Recording and playback each run in an AsyncTask. RecordAudio writes raw 16-bit mono
 * PCM at 11025 Hz into a temp file in external storage, looping while isRecording is true, and
 * publishes a counter that drives the progress arc. Releasing the touch or starting playback
 * clears isRecording, which ends that loop. PlayAudio streams playinfFile, which each new
 * recording points at, back through an AudioTrack with the same settings.
 */
package com.oa8000.component.voice;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.CirclePercentView.CirclePercentView;
import com.oa8000.component.upload.UploadUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoiceRecordLayout extends LinearLayout implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Length in milliseconds of each progress animation; every published count restarts the arc
     * from 0, so a short duration keeps it close to the latest value.
     */
    public static final int ANIMATOR_DURATION = 10;
    private View voiceLayout;
    /**
     * 上传录音按钮
     */
    private Button btn_three_recorder;
    /**
     * 播放按钮
     */
    private Button btn_three_play;
    /**
     * 录音按钮
     */
    private CirclePercentView mTv_progress3;
    /**
     * 播放录音器
     */
    private MediaPlayer mediaPlayer;
    /**
     * recording or not
     */
    private boolean isVoice = false;
    private boolean isRecording = false;
    /**
     * Set on the first finger-up after a recording; the progress view's click listener plays only
     * once this is true.
     */
    private boolean canclick = false;
    private boolean isPlaying = false;
    /**
     * Sample rate in Hz, shared with the format and channel fields by AudioRecord and AudioTrack,
     * so playback reads samples at the same rate and layout they were written with.
     */
    private int frequency = 11025;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int audiosource = MediaRecorder.AudioSource.MIC;
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    /**
     * File the current recording is written to and uploaded from; each press replaces it with a
     * new temp file.
     */
    private File recordingFile = null;
    /**
     * File that PlayAudio reads; recorder_Audio points it at each new recording, and the public
     * setter can point it at another file in the same raw sample format.
     */
    private File playinfFile = null;
    private RecordAudio recordAudio = null;
    private PlayAudio playAudio = null;
    private LinearLayout voiceClick;
    /**
     * Static, so every instance shares one listener; upload results are dropped while it is null.
     */
    public static VoiceRecordCallInterface voiceRecordCallInterface;
    private Context context;

    public VoiceRecordLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public File getPlayinfFile() {
        return playinfFile;
    }

    public void setPlayinfFile(File playinfFile) {
        this.playinfFile = playinfFile;
    }

    /**
     * 初始化界面控件
     */
    private void init() {
        // Inflated without a parent and then added, so this layout is the widget's only container.
        voiceLayout = LayoutInflater.from(context).inflate(
                R.layout.voice_record, null);
        addView(voiceLayout);
        btn_three_play = (Button) voiceLayout.findViewById(R.id.btn_three_play);
        btn_three_recorder = (Button) voiceLayout.findViewById(R.id.btn_three_recorder);
        mTv_progress3 = (CirclePercentView) voiceLayout .findViewById(R.id.tv_progress3);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        btn_three_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playRecorder();
            }
        });

        btn_three_recorder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // recordingFile is set only by recorder_Audio, so an upload press before any
                // recording does nothing.
                if (recordingFile == null) {
                    return;
                }
                // Uploads the file by its path; when UploadUtil reports back, voiceCall forwards
                // the resulting FileModel list to the static listener.
                UploadUtil.uploadPhoto(context, recordingFile.getPath(),
                        new ManagerCallback<ArrayList<FileModel>>() {
                            @Override
                            public void setResult(ArrayList<FileModel> fileModel) {
                                LoggerUtil.e("fileModel--===>" + OaBaseTools.toJson(fileModel));
                                voiceCall(fileModel);
                            }
                        });
            }
        });

        mTv_progress3.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts a new recording. Release ends it by clearing isRecording, which the
                // background loop checks once per buffer read, and enables click-to-play.
                // Returning true consumes the touch events.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            recorder_Audio();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        canclick = true;
                        isRecording = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mTv_progress3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canclick) {
                    playRecorder();
                }
            }
        });

    }

    /**
     * set data
     * <p/>
     *
     * @param time
     * @param countTime
     */
    private void setData(int time, float countTime) {

        // Animates the view's percentage property from 0 to 100 * countTime / time. With time = 60
        // and a count of 30, the arc goes to 50.0; each pass of the read loop raises the count by
        // one.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTv_progress3,
                "percentage", 0.0F, 100.0F * countTime / time);
        animator.setDuration(ANIMATOR_DURATION);
        animator.start();
    }

    /**
     * start recoder
     * <p/>
     *
     * @throws IOException
     */
    public void recorder_Audio() throws IOException {
        // The temp file goes straight into the external storage root, and mkdirs makes sure that
        // folder exists. If creating the file fails, the method returns before any recording
        // starts and leaves recordingFile as it was.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        file.mkdirs();// 创建文件夹
        try {
            // 创建临时文件
            this.recordingFile = File.createTempFile("recording", ".mp3", file);
            // Playback follows the newest recording.
            playinfFile = recordingFile;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 开始录音
        isRecording = true;
        recordAudio = new RecordAudio();
        recordAudio.execute();

    }

    /**
     * play recorder
     */
    public void playRecorder() {
        // Clearing isRecording first makes a running RecordAudio loop exit after its current read.
        isRecording = false;
        playAudio = new PlayAudio();
        playAudio.execute();

    }

    /**
     * 录音
     */
    private class RecordAudio extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            DataOutputStream dos = null;
            AudioRecord record = null;
            try {
                // 开通输出流到指定的文件
                dos = new DataOutputStream(
                        new BufferedOutputStream(new FileOutputStream(
                                recordingFile)));
                // 根据定义好的几个配置，来获取合适的缓冲大小
                int bufferSize = AudioRecord.getMinBufferSize(frequency,
                        channelConfig, audioFormat);
                // 实例化AudioRecord
                record = new AudioRecord(audiosource, frequency,
                        channelConfig, audioFormat, bufferSize);
                // 定义缓冲
                short[] buffer = new short[bufferSize];
                // 开始录制
                record.startRecording();
                // Counts buffer reads; each count is published to drive the progress arc.
                int i = 0;
                // 定义循环，根据isRecording的值来判断是否继续录制
                while (isRecording) {
                    // 从bufferSize中读取字节，返回读取的short个数
                    int buffertime = record.read(buffer, 0, bufferSize);
                    // 循环将buffer中的音频数据写入到OutputStream中
                    for (int j = 0; j < buffertime; j++) {
                        // DataOutputStream writes each sample big-endian, the same order
                        // DataInputStream.readShort uses in PlayAudio.
                        dos.writeShort(buffer[j]);
                    }
                    // 更新 进度
                    publishProgress(new Integer(i));
                    i++;

                }
                // 录制结束
                record.stop();
                dos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // finally releases the recorder and closes the stream even when setup or reading
                // throws.
                if (record != null) {
                    record.release();
                }
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A duration of 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(context, "正在录音", 0).show();
        }

        /**
         * The system calls this to perform work in the UI thread and delivers
         * the progress published from doInBackground()
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread; the fixed 60 is the count that maps to a full 100 percent
            // arc.
            setData(60, progress[0]);
        }

    }

    /**
     * 回放
     */
    private class PlayAudio extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Playback stops when available() reaches 0 or when isPlaying is false before a chunk.
            isPlaying = true;
            // 获取适合的缓存大小
            int bufferSize = AudioTrack.getMinBufferSize(frequency,
                    channelConfig, audioFormat);
            // 定义缓存
            short[] buffer = new short[bufferSize / 4];
            // 定义输入流，将录音的保存到文件中读到输入流中
            DataInputStream dis = null;
            // With no file, the task ends at once, but onPostExecute still shows the finished
            // toast.
            if (playinfFile == null) {
                return null;
            }
            try {
                dis = new DataInputStream(new BufferedInputStream(
                        new FileInputStream(playinfFile)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            // 实例AudioTrack
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC,
                    frequency, channelConfig, audioFormat, bufferSize,
                    AudioTrack.MODE_STREAM);
            // 开始播放
            track.play();
            try {
                // 由于AudioTrack播放的是流，所以，我们需要一边播放一边读
                while (isPlaying && dis.available() > 0) {
                    int i = 0;
                    // Fills one chunk sample by sample; the last chunk may be shorter, so only i
                    // samples are written.
                    while (dis.available() > 0 && i < buffer.length) {
                        buffer[i] = dis.readShort();
                        i++;
                    }
                    // 然后将数据写入到AudioTrack中
                    track.write(buffer, 0, i);
                }
                // 播放结束
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The track is stopped and released after the loop whether or not reading threw.
            track.stop();
            track.release();

            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(context, "语音开始播放", 0).show();
        }

        /**
         * Runs on the UI thread after doInBackground returns, including the early returns for a
         * missing file.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(context, "语音播放完了", 0).show();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
    }

    private void voiceCall(List<FileModel> fileModel) {
        if (voiceRecordCallInterface != null) {
            voiceRecordCallInterface.recordVoiceCall(fileModel);
        }
    }

    /**
     * Receives the FileModel list from a finished upload; register it through the static
     * voiceRecordCallInterface field.
     */
    public interface VoiceRecordCallInterface {
        void recordVoiceCall(List<FileModel> fileModel);
    }

}
