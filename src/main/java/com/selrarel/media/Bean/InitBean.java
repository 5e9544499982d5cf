/*
 * Holds seven independent on/off flags in a Serializable object so the whole set can be passed or
 * stored as one value; each flag stays false until its setter is called, and nothing here links
 * one flag to another or checks how they combine.
 */
package com.selrarel.media.Bean;

import java.io.Serializable;

public class InitBean implements Serializable {
    private boolean outWindowState;
    /**
     * The field name starts with a capital letter while its accessors are isInWindowState and
     * setInWindowState; the setter's parameter differs from it only in case, so the assignment
     * reaches the field without needing this.
     */
    private boolean InWindowState;
    private boolean pushState;
    private boolean bannerState;
    private boolean splashState;
    private boolean ifstreamState;
    private boolean ifbannerState;

    public boolean isIfbannerState() {
        return ifbannerState;
    }

    public void setIfbannerState(boolean ifbannerState) {
        this.ifbannerState = ifbannerState;
    }

    public boolean isIfstreamState() {
        return ifstreamState;
    }

    public void setIfstreamState(boolean ifstreamState) {
        this.ifstreamState = ifstreamState;
    }

    public boolean isSplashState() {
        return splashState;
    }

    public void setSplashState(boolean splashState) {
        this.splashState = splashState;
    }

    public boolean isBannerState() {
        return bannerState;
    }

    public void setBannerState(boolean bannerState) {
        this.bannerState = bannerState;
    }

    public boolean isInWindowState() {
        return InWindowState;
    }

    public void setInWindowState(boolean inWindowState) {
        InWindowState = inWindowState;
    }

    public boolean isOutWindowState() {
        return outWindowState;
    }

    public void setOutWindowState(boolean outWindowState) {
        this.outWindowState = outWindowState;
    }

    public boolean isPushState() {
        return pushState;
    }

    public void setPushState(boolean pushState) {
        this.pushState = pushState;
    }
}
