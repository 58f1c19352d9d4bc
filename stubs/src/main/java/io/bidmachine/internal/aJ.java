// Stand-in for BidMachine's aJ (an obfuscated name): a task whose work is ya() and whose errors
// go to Kr(Throwable).
package io.bidmachine.internal;

public interface aJ extends Runnable {

    void Kr(Throwable throwable);

    void ya();
}
