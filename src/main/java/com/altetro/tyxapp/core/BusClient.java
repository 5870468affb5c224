/*
 * Keeps a line-based TCP connection to a bus position server on a background thread and turns each
 * received line into an OnBusLocationChange callback. start launches the thread. The thread
 * connects and retries every 10 seconds on failure. After any read or parse error it closes the
 * socket and reconnects, and it keeps going until stop sets mIsExit. Requests are written from the
 * caller's thread through the shared out stream, which is set only once the thread has connected.
 * Host and port come from the system properties tyx.bus.host and tyx.bus.port, and fall back to
 * the constants when those are not set.
 */
package com.altetro.tyxapp.core;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

import timber.log.Timber;

public class BusClient {


    private static final String IP = "203.0.113.10";
    private static final int PORT = 9090;
    /**
     * Set by the worker thread after a successful connect and cleared after any read failure;
     * volatile so that callers of isConnected on other threads see the change.
     */
    private volatile boolean connected;

    public boolean isConnected() {
        return connected;
    }


    public interface OnBusLocationCallBack {
        void OnBusLocationChange(int no, int total, int busId, String line, float lng, float lat, int speed, int angle, int nextStationOrder, int peoples, boolean status, String date, String time, boolean direction, boolean online, String offlineMark, String driverId, boolean seatStatus, boolean isFirstData);

        void OnConnected();
    }

    private volatile Socket mClient;

    public void setOnBusGPSCallBack(OnBusLocationCallBack callback) {
        this.mOnBusGPSCallBack = callback;
    }

    private volatile boolean mIsExit = false;

    private OnBusLocationCallBack mOnBusGPSCallBack;

    private BufferedReader mReader;

    public void start() {
        Timber.d("start");
        // A thread is created only while mMyThread is null, and nothing shown resets it, so only
        // the first start call launches a thread.
        if (mMyThread == null) {
            mIsExit = false;
            mMyThread = new MyThread();
            mMyThread.start();
        }
    }

    /**
     * The callback is cleared first so no further events are delivered. Closing the socket makes a
     * blocked readLine throw, which lets the loop see mIsExit and end.
     */
    public void stop() {
        Timber.d("stop");
        this.mOnBusGPSCallBack = null;
        mIsExit = true;
        try {
            if (mClient != null) {
                mClient.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void requestByNo(String... busList) {
        // For busList {"12", "35"} this builds "$|001|12|35|#\n", and with no arguments it builds
        // "$|001|#\n". It must be called after connecting, for example from OnConnected, because
        // out is null before that and only IOException is caught.
        String ret = "$|001";
        for (String no : busList) {
            ret += "|" + no;
        }
        ret += "|#\n";
        try {
            out.write(ret.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void requestOneByStation(List<QueryBusParams> busList) {
        // Each parameter adds one field made of name, back and start station joined by commas. The
        // trailing "|#\n" ends the frame as a single line.
        String ret = "$|002";
        for (QueryBusParams param : busList) {
            ret += "|" + param.name + "," + param.back + "," + param.getStartStation();
        }
        ret += "|#\n";
        Timber.d("Send:" + ret);
        try {
            out.write(ret.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    volatile OutputStream out;
    MyThread mMyThread;

    class MyThread extends Thread {

        @Override
        public void run() {

            while (!mIsExit) {
                try {
                    if (!connected) {
                        try {
                            Timber.d("connect to %s:%d", IP, PORT);
                            // The properties are read again on each attempt, so a changed host or
                            // port takes effect at the next reconnect.
                            mClient = new Socket(InetAddress.getByName(System.getProperty("tyx.bus.host", IP)), Integer.getInteger("tyx.bus.port", PORT));
                            mReader = new BufferedReader(new InputStreamReader(mClient.getInputStream()));
                            out = mClient.getOutputStream();
                            // Set only after mReader and out are assigned, so the read below
                            // always has a reader to use.
                            connected = true;
                            Timber.d("connect to succeed!");
                            // OnConnected runs on this worker thread, not on the UI thread.
                            if (mOnBusGPSCallBack != null) {
                                mOnBusGPSCallBack.OnConnected();
                            }
                        } catch (ConnectException e) {
                            Timber.e("connect failed!");
                            // Waits 10 seconds before the next attempt. An interrupt during the
                            // wait is caught by the outer catch, and the loop then goes on.
                            Thread.sleep(10000);
                            continue;
                        } catch (IOException e) {
                            e.printStackTrace();
                            Thread.sleep(10000);
                            continue;
                        }
                    }

                    try {
                        String cmd = mReader.readLine();
                        // Both end of stream (null) and an empty line are treated as a broken
                        // connection and go to the reconnect path below.
                        if (TextUtils.isEmpty(cmd)) {
                            throw new Exception("recv null");
                        }
                        // fields are separated by '|'; fields 2..20 are passed to the callback
                        String[] args = cmd.split("\\|");
                        if (mOnBusGPSCallBack != null) {
                            // A line with fewer than 21 fields, or a non-numeric field, throws
                            // here and leads to a reconnect, just like a read error. Fields 12,
                            // 15, 19 and 20 are true when they equal "1", while field 16 is true
                            // when it equals "0".
                            mOnBusGPSCallBack.OnBusLocationChange(Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]), args[5], Float.parseFloat(args[6]), Float.parseFloat(args[7]), Integer.parseInt(args[8]), Integer.parseInt(args[9]), Integer.parseInt(args[10]), Integer.parseInt(args[11]),
                                    args[12].equals("1"), args[13], args[14], args[15].equals("1"), args[16].equals("0"), args[17], args[18], args[19].equals("1"), args[20].equals("1"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mClient != null) {
                            try {
                                mClient.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // The next loop pass opens a new socket at once, with no delay before that
                        // first retry.
                        connected = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
