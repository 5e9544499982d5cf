package com.movie.beauty.message;

/**
 * Receives messages of the types its MessageHelper attached, on the main thread.
 */
public interface MessageCallback {

    void onReceiveMessage(Message message);
}
