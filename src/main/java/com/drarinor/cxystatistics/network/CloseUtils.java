package com.drarinor.cxystatistics.network;

import java.io.Closeable;

class CloseUtils {

    static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
