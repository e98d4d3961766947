package com.caldavel.shop.im;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/**
 * Records one voice message at a time into a temp AAC file. A recording stops by itself after
 * MAX_DURATION_MS and then calls OnTimeOutListener.
 */
public class RecorderUtil {

    private static final String TAG = "RecorderUtil";
    private static final int MAX_DURATION_MS = 60 * 1000;

    public interface OnTimeOutListener {
        void onTimeOut();
    }

    private final OnTimeOutListener mTimeOutListener;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private long mTimeInterval;

    public RecorderUtil(OnTimeOutListener listener) {
        mTimeOutListener = listener;
    }

    public void startRecording() {
        stopRecording();
        mTimeInterval = 0;
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        if (file == null) {
            return;
        }
        mFilePath = file.getPath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.setMaxDuration(MAX_DURATION_MS);
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mTimeOutListener != null) {
                        mTimeOutListener.onTimeOut();
                    }
                }
            });
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(TAG, "startRecording failed: " + e.getMessage());
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Ends the recording and fixes getTimeInterval. A recording that never started gives 0.
     */
    public void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        mTimeInterval = (System.currentTimeMillis() - mStartTime) / 1000;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Already stopped at the duration limit, or nothing was recorded.
            Log.e(TAG, "stopRecording: " + e.getMessage());
        }
        mRecorder.release();
        mRecorder = null;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Length of the last recording in whole seconds.
     */
    public long getTimeInterval() {
        return mTimeInterval;
    }
}
