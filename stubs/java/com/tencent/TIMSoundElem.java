// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

import java.io.IOException;
import java.io.RandomAccessFile;

public class TIMSoundElem extends TIMElem {
    private String path;
    private byte[] data;
    private long duration;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Delivers the sound bytes: the data if set, otherwise the content of the file at path. */
    public void getSound(final TIMValueCallBack<byte[]> cb) {
        byte[] bytes = data;
        if (bytes == null) {
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                bytes = new byte[(int) file.length()];
                file.readFully(bytes);
            } catch (IOException | NullPointerException e) {
                final String desc = String.valueOf(e.getMessage());
                TIMManager.post(() -> cb.onError(6004, desc));
                return;
            }
        }
        final byte[] sound = bytes;
        TIMManager.post(() -> cb.onSuccess(sound));
    }
}
