/*
 * Process-wide singleton that fans one change event out to every registered Listener, calling
 * onChanged on the caller's thread.
 */
package com.lorvelix.emo;

import java.util.concurrent.CopyOnWriteArrayList;

public class ChangeNotifier {

    public interface Listener {
        void onChanged();
    }

    private static ChangeNotifier instance = null;
    /**
     * Iteration walks a snapshot, so a listener may remove itself inside onChanged, and one added
     * during a notify is first called on the next one. Duplicates are kept and called twice.
     */
    private CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private ChangeNotifier() {

    }

    public static ChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (ChangeNotifier.class) {
                if (instance == null) {
                    instance = new ChangeNotifier();
                }
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }

    public boolean hasNoListeners() {
        return listeners.isEmpty();
    }
}
