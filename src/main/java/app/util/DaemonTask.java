/*
 * Task that passes true to RandomIdBase and whose run does nothing.
 */
package app.util;

public class DaemonTask extends RandomIdBase {
    public DaemonTask() {
        super(true);
    }

    @Override
    public void run() {
    }
}
