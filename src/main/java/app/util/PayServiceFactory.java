package app.util;

/**
 * Makes the pay service PayManager works through.
 */
public class PayServiceFactory {

    public static PayService create() {
        return new PayServiceImpl();
    }
}
