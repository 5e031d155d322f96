/*
 * Records microphone audio as 16 kHz mono 16-bit PCM through one shared instance.
 * startRecordAndFile opens an AudioRecord and starts a thread that streams samples into the raw
 * file while isRecording is set, then copies that file into the WAV file behind a 44-byte header.
 * stopRecordAndFile clears the flag, waits up to two seconds for that thread, and then releases
 * the recorder. The WAV file is only complete once the thread has ended, which is what
 * getRecordFileSize measures.
 */
package com.oa8000.estateServe.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音：用 AudioRecord 录 16 位单声道 PCM 到临时文件，停止后转成 WAV（AudioFileFunc.getWavFilePath）。
 */
public class AudioRecordFunc {

    private static AudioRecordFunc instance;

    private AudioRecord audioRecord;
    private int bufferSize;
    /**
     * Volatile so that the recording thread sees the stop request written from the caller's
     * thread.
     */
    private volatile boolean isRecording = false;
    private Thread recordThread;

    private AudioRecordFunc() {
    }

    public static synchronized AudioRecordFunc getInstance() {
        if (instance == null) {
            instance = new AudioRecordFunc();
        }
        return instance;
    }

    /**
     * 开始录音
     *
     * @return ErrorCode 的结果码，成功为 SUCCESS
     */
    public int startRecordAndFile() {
        // Checks run in order: storage, then busy state, then hardware. Each failure returns its
        // ErrorCode before any thread is started.
        if (!AudioFileFunc.isSdcardExit()) {
            return ErrorCode.E_NOSDCARD;
        }
        if (isRecording) {
            return ErrorCode.E_STATE_RECODING;
        }
        try {
            bufferSize = AudioRecord.getMinBufferSize(AudioFileFunc.AUDIO_SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error value when the rate, channel or encoding
            // is unsupported.
            if (bufferSize <= 0) {
                return ErrorCode.E_UNKOWN;
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioFileFunc.AUDIO_SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            // Frees a recorder that was created but failed to start, so the next attempt begins
            // from a null audioRecord.
            release();
            return ErrorCode.E_UNKOWN;
        }
        // The flag is set before the thread starts so that its read loop runs at once.
        isRecording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeRawFile();
                copyWaveFile(AudioFileFunc.getRawFilePath(), AudioFileFunc.getWavFilePath());
            }
        });
        recordThread.start();
        return ErrorCode.SUCCESS;
    }

    /**
     * 停止录音；WAV 文件在录音线程结束时写好
     */
    public void stopRecordAndFile() {
        isRecording = false;
        if (recordThread != null) {
            try {
                // Waits at most two seconds for the raw file and the WAV copy to be written before
                // the recorder is released below.
                recordThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recordThread = null;
        }
        release();
    }

    /**
     * WAV 文件大小（字节）
     */
    public long getRecordFileSize() {
        // File.length gives 0 when the WAV file does not exist yet.
        return new File(AudioFileFunc.getWavFilePath()).length();
    }

    private void release() {
        if (audioRecord != null) {
            try {
                // stop throws IllegalStateException on a recorder that never started recording;
                // the catch lets release still run.
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * 录音线程：把读到的 PCM 数据写入临时文件，直到停止
     */
    private void writeRawFile() {
        byte[] buffer = new byte[bufferSize];
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(AudioFileFunc.getRawFilePath());
            while (isRecording) {
                // Takes a local copy so the null check and the read use the same reference.
                AudioRecord record = audioRecord;
                if (record == null) {
                    break;
                }
                // read returns a negative error code on failure, so only positive byte counts are
                // written.
                int read = record.read(buffer, 0, bufferSize);
                if (read > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * PCM 文件加 WAV 文件头
     */
    private void copyWaveFile(String inFileName, String outFileName) {
        FileInputStream in = null;
        FileOutputStream out = null;
        long sampleRate = AudioFileFunc.AUDIO_SAMPLE_RATE;
        int channels = 1;
        // 16 bits × 16000 samples × 1 channel / 8 = 32000 bytes per second.
        long byteRate = 16 * sampleRate * channels / 8;
        // Uses at least 1024 bytes, so the copy buffer is never smaller than that.
        byte[] data = new byte[Math.max(bufferSize, 1024)];
        try {
            in = new FileInputStream(inFileName);
            out = new FileOutputStream(outFileName);
            long totalAudioLen = in.getChannel().size();
            // The RIFF size field counts everything after its own 8 bytes: the 36 remaining header
            // bytes plus the audio. For example, 32000 bytes of audio give 32036.
            writeWaveFileHeader(out, totalAudioLen, totalAudioLen + 36, sampleRate, channels, byteRate);
            int read;
            while ((read = in.read(data)) != -1) {
                out.write(data, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays out the 44-byte PCM WAV header: RIFF and WAVE tags, then a 16-byte fmt chunk with
     * format 1, the channel count, sample rate, byte rate, block align and 16 bits per sample,
     * then the data tag and the audio length.
     */
    private void writeWaveFileHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long sampleRate,
                                     int channels, long byteRate) throws IOException {
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        putInt(header, 4, totalDataLen);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        putInt(header, 16, 16);
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        putInt(header, 24, sampleRate);
        putInt(header, 28, byteRate);
        // Block align is bytes per sample frame: 1 channel × 16 / 8 = 2.
        header[32] = (byte) (channels * 16 / 8);
        header[33] = 0;
        header[34] = 16;
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        putInt(header, 40, totalAudioLen);
        out.write(header, 0, 44);
    }

    /**
     * Stores the low 32 bits of value little-endian, as the WAV format expects. For example, 16000
     * (0x3E80) becomes 80 3E 00 00.
     */
    private void putInt(byte[] header, int offset, long value) {
        header[offset] = (byte) (value & 0xff);
        header[offset + 1] = (byte) ((value >> 8) & 0xff);
        header[offset + 2] = (byte) ((value >> 16) & 0xff);
        header[offset + 3] = (byte) ((value >> 24) & 0xff);
    }
}
