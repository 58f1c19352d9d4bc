/*
 * Immutable holder for major, minor and micro numbers; the constructor takes them in that order.
 * For new VersionInfo2(1, 2, 3), toString gives VersionInfo{major=1, minor=2, micro=3}.
 */
package app.util;

public class VersionInfo2 {
    private final int major;
    private final int micro;
    private final int minor;

    public VersionInfo2(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    public int getMajor() {
        return this.major;
    }

    public int getMinor() {
        return this.minor;
    }

    public int getMicro() {
        return this.micro;
    }

    public String toString() {
        return "VersionInfo{major=" + this.major + ", minor=" + this.minor + ", micro=" + this.micro + '}';
    }
}
