/*
 * Singleton that records 8000 Hz 16-bit PCM from the microphone and, on a worker thread, turns
 * each buffer into a volume level from 0 to 9000, posted as ArEventRank. init creates the recorder
 * and the thread once. destroy stops, releases and nulls the recorder, which also makes the worker
 * thread exit on its next pass. isRun tells whether a recorder is held. Load success or failure is
 * reported through CSMEventAddMessage.
 */
package com.torlarex.carlauncher.widget.audioRecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.torlarex.carlauncher.widget.Constants;
import com.torlarex.carlauncher.widget.SharedPreUtil;
import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;

import org.greenrobot.eventbus.EventBus;

public class AudioRecordManage {

    public static AudioRecordManage self() {
        return AudioRecordManage.SingletonHolder.instance;
    }

    private AudioRecordManage() {
    }

    /**
     * The JVM creates the instance when the holder class is first used, so self is lazy and needs
     * no locking.
     */
    private static class SingletonHolder {
        //注意此处修饰词为staitc final
        private static final AudioRecordManage instance = new AudioRecordManage();
    }


    /**
     * This field is shared by the caller's thread and the worker thread; a null value is the
     * worker's signal to stop.
     */
    private AudioRecord audioRecord;

    public void init() {
        // Does nothing while a recorder exists. Only destroy or a failed start clears it.
        if (audioRecord == null) {
            try {
                int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, size);
                // The thread starts before startRecording; if that call throws, the catch nulls
                // the field and the thread returns on its next pass.
                new Thread(() -> {
                    while (true) {
                        // Reading the field into a local means a destroy during this pass cannot
                        // turn record into null halfway through.
                        AudioRecord record = audioRecord;
                        if (record == null) {
                            return;
                        }
                        try {
                            // A new zero-filled array each pass means entries past readSize stay
                            // zero and add nothing to the sum.
                            short[] samples = new short[size];
                            int readSize = record.read(samples, 0, samples.length);
                            if (readSize > 0) {
                                // 根据均方值计算音量等级
                                long squareSum = 0;
                                for (int sample : samples) {
                                    // A square is at most 32768 squared, about 1.07e9, which fits
                                    // in an int; the long sum takes the total.
                                    squareSum += sample * sample;
                                }
                                int rms = 0;
                                int sensitivity = SharedPreUtil.getInteger(Constants.SDATA_LUYIN_SENSITIVITY, Constants.SDATA_LUYIN_SENSITIVITY_DEFAULT);
                                double rt = (double) squareSum / readSize;
                                try {
                                    // Maps mean square to 0–9000. For example, a mean square of
                                    // 1e8 gives log10 8, so (80 - 20) / 63 * 9000 ≈ 8571. A mean
                                    // square of 100 gives 0. Silence gives log10 of 0, negative
                                    // infinity, which casts to Integer.MIN_VALUE and then falls
                                    // below the sensitivity.
                                    rms = (int) ((Math.log10(rt) * 10 - 20) / 63 * 9000);
                                    if (rms < sensitivity) {
                                        rms = 0;
                                    }
                                    if (rms > 9000) rms = 9000;
                                    EventBus.getDefault().post(new ArEventRank(rms));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // continue skips the sleep, so the next read starts at once.
                                    continue;
                                }
                            }
                            // After each handled read, the loop pauses 200 ms. An interrupt lands
                            // in the outer catch, and the loop goes on.
                            Thread.sleep(200);
                        } catch (Exception e) {
                            // Errors are logged and the loop keeps going; only a null recorder
                            // ends the thread.
                            e.printStackTrace();
                        }
                    }
                }).start();
                audioRecord.startRecording();
                EventBus.getDefault().post(new CSMEventAddMessage("录音加载成功！"));
            } catch (Exception e) {
                // Releasing a partly built recorder and clearing the field lets a later init try
                // again.
                if (audioRecord != null) audioRecord.release();
                audioRecord = null;
                EventBus.getDefault().post(new CSMEventAddMessage("录音加载失败,可能是没权限！"));
            }
        }
    }

    public void destroy() {
        if (audioRecord != null) {
            // Nulling the field after release is what stops the worker loop.
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    public boolean isRun() {
        return audioRecord != null;
    }

}
