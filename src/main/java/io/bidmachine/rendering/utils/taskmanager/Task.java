package io.bidmachine.rendering.utils.taskmanager;

/**
 * A unit of work the rendering engine runs.
 */
public abstract class Task implements Runnable {
}
