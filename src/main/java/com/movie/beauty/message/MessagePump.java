/*
 * Holds the registered helpers and delivers each broadcast to them on the main thread.
 */
package com.movie.beauty.message;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息泵：消息在主线程依次交给每个已注册的 MessageHelper
 */
public class MessagePump {

    private final List<MessageHelper> mHelpers = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    synchronized void register(MessageHelper helper) {
        // Registering the same helper twice keeps one entry, so it gets each message once.
        if (!mHelpers.contains(helper)) {
            mHelpers.add(helper);
        }
    }

    synchronized void unregister(MessageHelper helper) {
        mHelpers.remove(helper);
    }

    public void broadcastMessage(Message.Type type) {
        broadcastMessage(new Message(type, null));
    }

    public void broadcastMessage(final Message message) {
        // Posted even when called on the main thread, so delivery is always asynchronous and comes
        // after the caller's current work.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<MessageHelper> helpers;
                synchronized (MessagePump.this) {
                    // Copying under the lock lets callbacks register or unregister helpers during
                    // delivery without breaking the loop; such changes apply from the next
                    // message.
                    helpers = new ArrayList<>(mHelpers);
                }
                for (MessageHelper helper : helpers) {
                    helper.deliver(message);
                }
            }
        });
    }
}
