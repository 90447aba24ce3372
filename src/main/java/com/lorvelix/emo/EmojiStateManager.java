/*
 * Singleton that holds two emoji flags and broadcasts an arbitrary state object to registered
 * listeners. The flags and the broadcast are independent: setting a flag notifies no one, and
 * dispatchEmojiState leaves both flags as they are, so callers must read the flags themselves.
 */
package com.lorvelix.emo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 表情状态管理<br>
 */
public class EmojiStateManager {

    private static EmojiStateManager instance = null;
    /**
     * Copy-on-write list, so dispatch runs over a snapshot and listeners may unregister during
     * their callback without breaking the loop.
     */
    private CopyOnWriteArrayList<EmojiStateListener> listeners = new CopyOnWriteArrayList<>();

    private boolean emojiLoaded;
    private boolean emojiReady;

    public interface EmojiStateListener {
        void onEmojiStateUpdate(Object obj);
    }

    private EmojiStateManager() {
    }

    public static EmojiStateManager getInstance() {
        if (instance == null) {
            synchronized (EmojiStateManager.class) {
                if (instance == null) {
                    instance = new EmojiStateManager();
                }
            }
        }
        return instance;
    }

    public void addListener(EmojiStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EmojiStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs each listener synchronously on the calling thread, passing obj unchanged.
     */
    public void dispatchEmojiState(Object obj) {
        for (EmojiStateListener listener : listeners) {
            listener.onEmojiStateUpdate(obj);
        }
    }

    public boolean hasNoListeners() {
        return listeners.isEmpty();
    }

    public void setEmojiLoaded(boolean emojiLoaded) {
        this.emojiLoaded = emojiLoaded;
    }

    public boolean getEmojiLoaded() {
        return emojiLoaded;
    }

    public void setEmojiReady(boolean emojiReady) {
        this.emojiReady = emojiReady;
    }

    public boolean getEmojiReady() {
        return emojiReady;
    }
}
