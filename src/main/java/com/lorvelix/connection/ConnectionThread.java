/*
 * Runs one socket connection on its own thread, which the constructor starts. run connects, marks
 * the connection, starts the WriteLoop and then blocks in receiveLoop. A connect failure is
 * reported to LoginEngine and ends the thread without a reconnect. When receiving ends or a write
 * fails, shutdown(true) schedules a back-off reconnect through ConnectManager. WriteLoop pulls
 * requests from RequestQueue and pauses when none is ready, and RequestQueue wakes it through
 * wakeWriter.
 */
package com.lorvelix.connection;

import com.lorvelix.group.LoginEngine;
import com.lorvelix.network.socket.SocketClient;
import com.lorvelix.network.socket.SocketListener;
import com.lorvelix.protocol.model.MsgReq;
import com.lorvelix.utils.BaseWorkerThread;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionThread extends Thread {

    private static final String TAG = ConnectionThread.class.getSimpleName();

    private SocketClient socketConnection;
    private boolean running = false;
    /**
     * compareAndSet lets exactly one of the reader, the writer or an outside caller perform the
     * shutdown.
     */
    private final AtomicBoolean stopped = new AtomicBoolean(false);

    private WriteLoop writeLoop;
    private String address;
    private int port = -1;
    /**
     * Set once the socket connects. Until then every WriteLoop step does nothing.
     */
    private boolean connected = false;

    public ConnectionThread(SocketListener callback, String domain, int port) {
        this.socketConnection = new SocketClient(callback);
        this.writeLoop = new WriteLoop();
        this.address = domain;
        this.port = port;

        this.running = true;
        // The thread is already running when the constructor returns.
        start();
    }

    public void run() {
        // -1 means the port was never set. A missing address or port ends the thread with this
        // exception before any connect attempt.
        if (address == null || port == -1) {
            throw new NullPointerException("not set address");
        }

        // The body runs at most once. A connect failure breaks out, and the shutdown in finally
        // clears running.
        while (running) {
            synchronized (this) {
                try {
                    socketConnection.connect(address, port);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This path reports the failure and closes the socket but schedules no
                    // reconnect alarm.
                    LoginEngine.getInstance().onSocketConnectFailed();
                    socketConnection.close();
                    break;
                }
            }

            connected = true;
            // The writer starts only after the connect succeeds and connected is true.
            writeLoop.startThread();
            try {
                socketConnection.receiveLoop();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                LogUtil.verbose(TAG, "read block connect disconnected.");
                LogFileWriter.writeLog("Socket read thread disconnected so reconnected.");
                // Runs however receiveLoop ends, including a normal return, so every end of
                // receiving asks for a reconnect.
                shutdown(true);
            }
        }//end while
    }

    public void disconnect() {
        // Because stopped is now set, a later shutdown(true) from the reader or writer does
        // nothing and no reconnect follows.
        shutdown(false);
    }

    /**
     * Stops the writer and closes the socket. Passing true also schedules a backed-off reconnect;
     * disconnect() passes false. Only the first call takes effect.
     */
    public void shutdown(boolean reconnect) {
        if (!stopped.compareAndSet(false, true)) {
            return;
        }
        // Clearing running makes run's while loop exit after the current pass.
        running = false;
        writeLoop.requestStop();
        socketConnection.close();
        if (reconnect) {
            ConnectManager.getInstance().scheduleReconnect();
        }
    }

    /**
     * Locks on this, the same lock run holds while connecting, so a wake waits for a connect in
     * progress to finish.
     */
    public synchronized void wakeWriter() {
        if (writeLoop != null)
            writeLoop.wakeUp();
    }

    /**
     * Returns false after a write IOException, which also shuts down with a reconnect. runStep
     * does not use the result.
     */
    private boolean writeBytes(byte[] req) {
        try {
            socketConnection.write(req);
        } catch (IOException e) {
            LogUtil.verbose(TAG, "read block connect disconnected.");
            shutdown(true);
            LogFileWriter.writeLog("Socket write thread disconnected so reconnected.");
            return false;
        }
        return true;
    }

    private class WriteLoop extends BaseWorkerThread {

        public WriteLoop() {
            super(WriteLoop.class.getSimpleName());
        }

        @Override
        public void runStep() {
            //write to socket
            if (connected) {
                RequestQueue queue = RequestQueue.getInstance();
                // takeNext returns null when the queue that matches the current login state is
                // empty.
                MsgReq req = queue.takeNext();// take next request to send
                if (req != null) {
                    byte[] bytes = req.encode();
                    writeBytes(bytes);
                } else {
                    //No request to send, keep connect alive.
                    if (LoginEngine.getInstance().loggedIn) {
                        // While logged in, an idle writer re-arms the keep-alive alarm and then
                        // pauses until wakeWriter calls wakeUp.
                        ConnectManager.getInstance().startKeepAlive();
                    }
                    pause();
                }
            }
        }
    }

    public boolean isRunning() {
        return running;
    }
}
