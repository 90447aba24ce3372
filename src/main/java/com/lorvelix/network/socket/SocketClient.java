/*
 * Keeps one TCP connection and splits its incoming byte stream into frames for a SocketListener.
 * connect replaces any earlier socket, opens data streams and fires onConnected. receiveLoop then
 * blocks on the caller's thread and hands each frame to onData until the stream ends or a length
 * is invalid. close tears everything down, fires onClosed and nulls the streams, which turns write
 * into a no-op and stops receiveLoop at its null checks.
 */
package com.lorvelix.network.socket;

import com.lorvelix.connection.ConnectManager;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.utils.LogUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 长连接
 */

public class SocketClient {
    private static final String TAG = SocketClient.class.getSimpleName();

    private Socket socket;
    private SocketListener listener;
    private DataOutputStream outputStream;
    private DataInputStream inputStream;
    /**
     * Thirty seconds in milliseconds, used only as the connect timeout.
     */
    private int timeout = 1000 * 30;

    public SocketClient(SocketListener listener) {
        this.listener = listener;
    }

    public void connect(String addr, int port) throws IOException {
        // An earlier socket is closed directly, without close(), so onClosed is not fired on
        // reconnect.
        if (socket != null) {
            socket.close();
            socket = null;
        }
        socket = new Socket();
        InetSocketAddress address = new InetSocketAddress(addr, port);
        // Blocks up to timeout and throws on failure, in which case streams stay from any earlier
        // state and onConnected is not called.
        socket.connect(address, timeout);
        if (isConnected()) {
            LogUtil.verbose(TAG, "connect " + addr + ":" + port + " suc.");
            outputStream = new DataOutputStream(socket.getOutputStream());
            inputStream = new DataInputStream(socket.getInputStream());
            if (listener != null) listener.onConnected();
        }
    }

    /**
     * Socket.isConnected stays true once a socket has connected, even after it is closed, so this
     * relies on close() setting socket to null.
     */
    public boolean isConnected() {
        return socket != null ? socket.isConnected() : false;
    }

    /**
     * Writes nothing and raises nothing when no connection has opened the output stream.
     */
    public void write(byte[] data) throws IOException {
        if (outputStream != null) {
            outputStream.write(data);
            outputStream.flush();
        }
    }

    /**
     * Shuts down input then output before closing the streams and socket; any exception skips the
     * remaining steps but the finally block still runs.
     */
    public void close() {
        try {
            if (socket != null) {
                if (!socket.isInputShutdown()) {
                    socket.shutdownInput();
                }
                if (!socket.isOutputShutdown()) {
                    socket.shutdownOutput();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                socket.close();
            }
        } catch (Exception e) {
            LogUtil.verbose(TAG, "close socket exception. here goto finally, so don't care.");
            e.printStackTrace();
        } finally {
            // onClosed fires on every call, even when no socket existed, so listeners may see it
            // more than once.
            if (listener != null) {
                listener.onClosed();
            }
            outputStream = null;
            inputStream = null;
            socket = null;
        }
    }

    /**
     * Must be called after connect, since it does nothing when inputStream is null.
     */
    public void receiveLoop() throws IOException {
        byte[] buf = null;
        int len = 0;
        if (inputStream != null) {
            while (true) {
                // Called once per frame, before the blocking read of its first two bytes.
                ConnectManager.getInstance().startReadTimeout();
                // 先读取协议头
                buf = new byte[2];
                byte[] len_buf = null;
                int readLen;
                // read returns -1 at end of stream, which ends the loop normally; readFully below
                // throws EOFException instead.
                if (inputStream == null || (readLen = inputStream.read(buf)) <= 0) {
                    // 没有收到数据块，断线
                    break;
                }
                // read may return a single byte, so the second byte is completed with readFully.
                if (readLen < buf.length) {
                    inputStream.readFully(buf, readLen, buf.length - readLen);
                }
                // When the first two bytes pass isFlag, four length bytes follow; otherwise the
                // two bytes already read are the first half of the four-byte header.
                if (Protocol.isFlag(buf)) {
                    len_buf = new byte[4];
                } else {
                    len_buf = new byte[2];
                }
                inputStream.readFully(len_buf);

                byte[] header;
                if (Protocol.isFlag(buf)) {
                    header = len_buf;
                } else {
                    header = new byte[4];
                    header[0] = buf[0];
                    header[1] = buf[1];
                    header[2] = len_buf[0];
                    header[3] = len_buf[1];
                }

                IntValue intValue = new IntValue();
                intValue.decode(header, 0);
                int length = intValue.getValue();
                // A zero length is a frame made only of its header, so the header itself is passed
                // to onData and no body is read.
                if (length == 0) {
                    if (listener != null) {
                        listener.onData(header);
                    }
                    continue;
                }
                // 包长度减去已读取的字节
                int dataLength = length - 2 - len_buf.length;
                // length counts the first two bytes and the length bytes, so a non-flag frame with
                // length 10 leaves 10-2-2=6 body bytes, and a flag frame with length 10 leaves
                // 10-2-4=4.
                if (dataLength < 0) {
                    // 包长度非法，断线
                    break;
                }
                // 读取实际协议数据
                byte[] data = new byte[dataLength];
                // close() from another thread may have nulled the stream since the header was
                // read.
                if(inputStream==null)
                    break;
                // A failed body read is only printed, and the loop goes on to the next frame on
                // the same stream.
                try {
                    inputStream.readFully(data);
                    if (listener != null) {
                        listener.onData(data);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
