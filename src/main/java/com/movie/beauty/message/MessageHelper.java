/*
 * Filters broadcasts for one receiver: attachMessage adds types, registerMessages adds the helper
 * to the app-wide MessagePump, and deliver passes on only attached types, and only when a callback
 * is set.
 */
package com.movie.beauty.message;

import com.movie.beauty.application.BGApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 关注若干消息类型；registerMessages 后，MessagePump 把这些类型的消息交给 callback
 */
public class MessageHelper {

    private final Set<Message.Type> mTypes = new HashSet<>();
    private MessageCallback mCallback;

    public void setMessageCallback(MessageCallback callback) {
        mCallback = callback;
    }

    public void attachMessage(Message.Type type) {
        mTypes.add(type);
    }

    public void registerMessages() {
        BGApplication.getInstance().getMessagePump().register(this);
    }

    public void unRegisterMessages() {
        BGApplication.getInstance().getMessagePump().unregister(this);
    }

    public void clearMessages() {
        mTypes.clear();
    }

    /**
     * Types and callback are read at delivery time, so attaching or clearing types after
     * registering takes effect for later broadcasts.
     */
    void deliver(Message message) {
        if (mCallback != null && mTypes.contains(message.type)) {
            mCallback.onReceiveMessage(message);
        }
    }
}
