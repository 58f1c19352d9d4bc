package gson.config.bean.local;

import java.util.List;

/**
 * The JSON value of the custom params int4_cooling_time and int1_cooling_time: {"times":[...]}.
 */
public class Int4CoolingTime {

    private List<Times> times;

    public List<Times> getTimes() {
        return times;
    }
}
