package com.jh.adquality.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored events of one (adzPlat, adzType) pair.
 */
public class AdQualityBucket {
    public List<AdQualityEvent> events = new ArrayList<>();
    public int version;
}
