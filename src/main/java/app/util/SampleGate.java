package app.util;

/**
 * Whether an event is meant for a report channel. The int tags a report call passes (1, 4 ...)
 * name the event's channels; an event that names none is meant for every channel.
 */
public class SampleGate {

    public static boolean isSampled(int channel, int... tags) {
        if (tags == null || tags.length == 0) {
            return true;
        }
        for (int tag : tags) {
            if (tag == channel) {
                return true;
            }
        }
        return false;
    }
}
