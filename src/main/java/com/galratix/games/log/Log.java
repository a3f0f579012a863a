/*
 * Static access to the SDK's debug and error streams, standard out and standard error; the private
 * constructor blocks instances.
 */
package com.galratix.games.log;

import java.io.PrintStream;

/**
 * Where the SDK writes its debug and error output.
 */
public final class Log {
    private Log() {
    }

    public static PrintStream debug() {
        return System.out;
    }

    public static PrintStream err() {
        return System.err;
    }
}
