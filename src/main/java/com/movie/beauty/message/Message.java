/*
 * Mutable message carrying a type and optional data; its fields are public and unchecked, and
 * every helper that receives a broadcast gets the same instance, so receivers should not modify
 * it.
 */
package com.movie.beauty.message;

/**
 * 应用内消息：类型加可选数据，由 MessagePump 分发给关注该类型的 MessageHelper
 */
public class Message {

    public enum Type {
        ALL_PROGRAM_MANAGE_SWITCH_OPEN,
        ALL_PROGRAM_MANAGE_SWITCH_CLOSE,
        ALL_GAME_MANAGE_SWITCH_OPEN,
        ALL_GAME_MANAGE_SWITCH_CLOSE,
        DELETE_PROGRAM,
        DELETE_GAME,
        USER_GAME_MANAGE_SWITCH_OPEN,
        USER_GAME_MANAGE_SWITCH_CLOSE,
        USER_PROGRAM_MANAGE_SWITCH_OPEN,
        USER_PROGRAM_MANAGE_SWITCH_CLOSE,
        USER_PROGRAM_MANAGE_SWITCH_PUT_LANCHER,
        CLOSE_SEARCH_FRAGMENT
    }

    public Type type;
    public Object data;

    public Message(Type type, Object data) {
        this.type = type;
        this.data = data;
    }
}
