package gson.config.bean.local;

/**
 * One entry of a zone's itstShowIntervalRange JSON list. The engine keeps the parsed list on the
 * zone config (itstShowIntervalRanges); nothing in it reads an entry's fields yet.
 */
public class ItstShowIntervalRange {
}
