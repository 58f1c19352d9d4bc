// Stand-in for BidMachine's z (an obfuscated name): the default error handler of an aJ task,
// which ignores the error.
package io.bidmachine.internal;

public final class z {

    public static void Kr(aJ task, Throwable throwable) {
    }
}
