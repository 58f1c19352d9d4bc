package app.util;

/**
 * What every pay-server answer carries: its code ("0000": done) and message.
 */
public class BaseResult {
    public static final String SUCCESS_CODE = "0000";

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
