package alretor.andexplorerpro;

/**
 * Holds no array resource IDs.
 */
public final class ArrayIds {}
