// Stand-in for ShareSDK's Platform (ShareSDK is not served): a sharing service that sends nothing
// anywhere. share() checks what it is given and reports the outcome to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Shares a page: needs a "url"; completes with what was shared plus the platform name. */
    public void share(Map<String, Object> params) {
        // Without a listener this stub returns at once, unlike ShareSDK, which still shares.
        if (listener == null) {
            return;
        }
        Object url = params.get("url");
        if (url == null || url.toString().isEmpty()) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
            return;
        }
        HashMap<String, Object> res = new HashMap<>(params);
        res.put("platform", name);
        listener.onComplete(this, ACTION_SHARE, res);
    }
}
