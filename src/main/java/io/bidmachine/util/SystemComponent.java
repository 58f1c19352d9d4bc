package io.bidmachine.util;

/**
 * A system part of an ad's UI that the user can click.
 */
public interface SystemComponent {
}
