/*
 * Measures microphone loudness on a background thread and reports it to one listener as a decibel
 * figure. setFBListener stores the listener and starts a worker that opens the mic at 44100 Hz
 * with 16-bit PCM. The worker reads a buffer, takes ten times the log of the mean squared sample,
 * and pauses about 60 ms before the next read. release stops the loop, waits for the worker, then
 * stops and frees the recorder. It joins the thread that setFBListener creates, so setFBListener
 * must run first.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class RecordService {

    /**
     * Smallest buffer the platform reports for this rate and format, reused below as both the read
     * length and the array size.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(44100,
            AudioFormat.CHANNEL_IN_DEFAULT,
            AudioFormat.ENCODING_PCM_16BIT);
    private AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
            AudioFormat.CHANNEL_IN_DEFAULT,
            AudioFormat.ENCODING_PCM_16BIT,
            BUFFER_SIZE);

    private FBListener mFbListener;

    /**
     * volatile so the worker thread sees the false written by release and leaves its loop.
     */
    private volatile boolean isRunning = true;
    private Thread thread;
    private Object mLock;

    public void setFBListener(FBListener fbListener){
        this.mFbListener = fbListener;
        mLock = new Object();
        thread =  new Thread(){
            @Override
            public void run() {
                super.run();
                try{
                    audioRecord.startRecording();
                    short[] buffer = new short[BUFFER_SIZE];
                    while(isRunning){
                        // Can return fewer samples than asked for, or a negative error code, so
                        // only this count is used below.
                        int bufferRead = audioRecord.read(buffer, 0, BUFFER_SIZE);
                        //bufferRead是实际读取的数据长度
                        long v = 0;
                        // Sums the squares of the samples this read returned.
                        for (int i = 0; i < bufferRead; i++) {
                            // Each square is at most 32767², which still fits an int before it is
                            // added to the long.
                            v += buffer[i] * buffer[i];
                        }

                        double fbData_do = v;
                        // A zero count gives 0/0 = NaN, a negative count gives -0.0, and all-zero
                        // samples give log10(0) = -Infinity; the check below drops all of these.
                        // Example: a mean square of 1,000,000 gives 10·log10(1e6) = 60 dB.
                        fbData_do /= bufferRead;
                        double fb = 10*Math.log10(fbData_do);
                        if(!Double.isNaN(fb)&&!Double.isInfinite(fb)){
                            if(mFbListener != null){
                                mFbListener.getFB(fb);
                            }
                        }

                        synchronized (mLock) {
                            try {
                                // Nothing in this class notifies mLock, so this is a fixed pause
                                // of about 60 ms between reads.
                                mLock.wait(60);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * 结束录音
     */
    public void release() {
        try {
            mFbListener = null;
            isRunning = false;
            // Waits for the worker to leave its loop, which can take one read plus the 60 ms
            // pause, so the recorder is not freed under a read.
            thread.join();
            if(audioRecord != null){
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface FBListener{
        void getFB(double fb);
    }
}
