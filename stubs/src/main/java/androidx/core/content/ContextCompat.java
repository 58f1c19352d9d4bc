// Stand-in for androidx.core's ContextCompat (shipped only as an AAR): the color lookup, which on
// the API levels this SDK runs on is the Context's own.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
