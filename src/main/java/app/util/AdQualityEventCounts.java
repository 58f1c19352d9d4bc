package app.util;

/**
 * An adapter's ad-quality report context for one show: the platform and slot that had the
 * highest real ecpm among the candidates, that ecpm, its quality weight, and the raw weight of the
 * adapter that was shown.
 */
public class AdQualityEventCounts {
    public int adQualityAdzPlat;
    public String adzCode;
    public double ecpm;
    public double weightPercent;
    public double rawWeight;

    public AdQualityEventCounts(int adQualityAdzPlat, String adzCode, double ecpm, double weightPercent,
                                double rawWeight) {
        this.adQualityAdzPlat = adQualityAdzPlat;
        this.adzCode = adzCode;
        this.ecpm = ecpm;
        this.weightPercent = weightPercent;
        this.rawWeight = rawWeight;
    }
}
