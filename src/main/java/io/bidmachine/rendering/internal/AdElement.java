package io.bidmachine.rendering.internal;

/**
 * An element of an ad that the rendering engine executes (the engine hands it in).
 */
public interface AdElement {

    void execute() throws Exception;
}
