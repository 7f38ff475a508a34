// Stand-in for the Cocos2d-x engine (not its code): the engine's receiving end. Every native
// callback that the host makes arrives here (through the shadows in EngineNatives), is printed
// with its arguments and kept in order, so that a console or a test can read it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NativeCalls {

    private static final List<String> received = new ArrayList<>();

    private NativeCalls() {
    }

    public static void received(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                line.append(", ");
            }
            Object arg = args[i];
            line.append(arg instanceof byte[] ? "byte[" + ((byte[]) arg).length + "]"
                    : arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
        }
        String text = line.append(')').toString();
        synchronized (received) {
            received.add(text);
        }
        System.out.println("[engine] " + text);
    }

    /** What has arrived so far, oldest first. */
    public static List<String> all() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public static void clear() {
        synchronized (received) {
            received.clear();
        }
    }
}
