package gson.config.bean.local;

/**
 * One entry of an interstitial cooling-time list (the "times" of the custom params
 * int1_cooling_time / int4_cooling_time). The engine keeps the parsed list on the zone config
 * (int1CoolingTimes / int4CoolingTimes); nothing in it reads an entry's fields yet.
 */
public class Times {
}
