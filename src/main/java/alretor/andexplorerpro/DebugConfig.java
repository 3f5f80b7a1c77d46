/*
 * Compile-time debug switch; as a constant, it is inlined into the code that reads it.
 */
package alretor.andexplorerpro;

public final class DebugConfig {
    public static final boolean debugEnabled = false;
}
