package app.chat.registry;

import app.chat.list.ChatMessage;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Where incoming chat messages are handed out: listeners are kept per owner, weakly, so an owner
 * that goes away stops receiving.
 */
public class MessageListenerRegistry {

    public interface Listener {
        void onNewMessage(ChatMessage message);
    }

    private static final Map<Object, Listener> listeners = new WeakHashMap<>();

    public static synchronized void register(Object owner, Listener listener) {
        listeners.put(owner, listener);
    }

    public static void dispatch(ChatMessage message) {
        Listener[] all;
        synchronized (MessageListenerRegistry.class) {
            all = listeners.values().toArray(new Listener[0]);
        }
        for (Listener listener : all) {
            listener.onNewMessage(message);
        }
    }
}
