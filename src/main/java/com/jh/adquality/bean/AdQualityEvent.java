package com.jh.adquality.bean;

/**
 * One ad-quality event: its type (0 a show, 3 an abnormal display) and its time in elapsed
 * realtime milliseconds.
 */
public class AdQualityEvent {
    public int type;
    public long ts;

    public AdQualityEvent(int type, long ts) {
        this.type = type;
        this.ts = ts;
    }
}
