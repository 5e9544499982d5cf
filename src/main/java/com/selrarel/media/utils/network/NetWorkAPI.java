/*
 * Callback for request outcomes: a single object, a list, or a failure.
 */
package com.selrarel.media.utils.network;

import java.util.List;

public interface NetWorkAPI {
    <T> void onNetSuccess(T object);

    <T> void onNetFailed(T object);

    <T> void onNetSuccess(List<T> objects);

}
