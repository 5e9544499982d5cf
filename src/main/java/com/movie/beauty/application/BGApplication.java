/*
 * Application that keeps a static reference to itself and owns the one MessagePump that every
 * MessageHelper reaches through getInstance.
 */
package com.movie.beauty.application;

import android.app.Application;

import com.movie.beauty.message.MessagePump;

public class BGApplication extends Application {

    private static BGApplication sInstance;
    private final MessagePump mMessagePump = new MessagePump();

    public static BGApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        sInstance = this;
    }

    public MessagePump getMessagePump() {
        return mMessagePump;
    }
}
