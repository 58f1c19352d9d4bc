/*
 * An immutable holder for a status string, an AdUnitConfig payload and a message, all set in the
 * constructor. Only status and data have getters; message is visible only through toString, though
 * it also takes part in equals and hashCode. Any field may be null, because the comparisons use
 * Objects.equals and Objects.hash.
 */
package app.util;

import java.util.Objects;

public class ConfigResponse {
    private final String status;
    private final AdUnitConfig data;
    private final String message;

    public ConfigResponse(String status, AdUnitConfig data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public AdUnitConfig getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConfigResponse)) return false;
        ConfigResponse other = (ConfigResponse) o;
        return Objects.equals(status, other.status) &&
                Objects.equals(data, other.data) &&
                Objects.equals(message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, data, message);
    }

    @Override
    public String toString()  {
        return "ConfigResponse(status=" + status + ", data=" + data + ", message=" + message + ")";
    }
}
