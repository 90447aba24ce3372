/*
 * Receives raw socket events: non-ping frames are decoded and dispatched, a close marks the login
 * engine logged out and informs the connection manager, and a connect goes to an optional
 * listener.
 */
package com.lorvelix.core;

import com.lorvelix.connection.ConnectManager;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.network.socket.SocketListener;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.utils.LogUtil;

import qd.protocol.messages.qd_mailer;

public class SocketCallbackImpl implements SocketListener {

    private ConnectListener dispatcher;

    public SocketCallbackImpl(ConnectListener disp) {
        this.dispatcher = disp;
    }

    @Override
    public void onData(byte[] data) {
        if (Protocol.isPingData(data)) {
            LogUtil.i("QdSocketCallback", "Having received ping msg.");
        } else {
            try {
                final qd_mailer mailer = Protocol.compostToMsg(data);
                ProtocolDispatcher.getInstance().dispatch(mailer);
            } catch (Throwable e) {
                if (e instanceof Exception) {
                    ((Exception) e).printStackTrace();
                }
                LogUtil.i("QdSocketCallback", "handle msg dispatch exception.");
            }
        }
    }

    @Override
    public void onClosed() {
        LogUtil.i("QdSocketCallback", "socket disconnected...");
        // Cleared before the connection manager hears of the disconnect, so code run from
        // onDisconnected already sees it false.
        LoginEngine.getInstance().loggedIn = false;
        ConnectManager.getInstance().onDisconnected();
    }

    @Override
    public void onConnected() {
        LogUtil.i("QdSocketCallback", "socket connected...");
        // With a null listener, connects are only logged.
        if (dispatcher != null) {
            dispatcher.onConnected();
        }
    }

    public interface ConnectListener {
        void onConnected();
    }
}
