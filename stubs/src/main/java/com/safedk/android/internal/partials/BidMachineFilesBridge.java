// Stand-in for SafeDK's BidMachineFilesBridge, the hook SafeDK's instrumentation puts around
// BidMachine's file writes: it opens the file's output stream.
package com.safedk.android.internal.partials;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class BidMachineFilesBridge {

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }
}
