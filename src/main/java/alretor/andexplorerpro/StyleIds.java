/*
 * Final class that declares no style constants and no members at all.
 */
package alretor.andexplorerpro;

public final class StyleIds {}
