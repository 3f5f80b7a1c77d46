/*
 * Immutable event that a data source hands to its task listeners: a type code from the constants
 * below, a silent flag and a message, with the source object kept by EventObject.
 */
package alretor.transfer.client.filechooser;

import java.util.EventObject;

/**
 * Event sent by a data source to its task listeners.
 */
public class BrowseEvent extends EventObject {

	/**
	 * Type codes: start and end pairs for listing and for searching, and one for plain messages.
	 */
	public static final int LIST_START = 1;
	public static final int LIST_END = 2;
	public static final int SEARCH_START = 3;
	public static final int SEARCH_END = 4;
	public static final int TYPE_MESSAGE = 5;

	private final int type;
	private final boolean silent;
	private final String message;

	public BrowseEvent(Object source, int type, boolean silent, String message) {
		super(source);
		this.type = type;
		this.silent = silent;
		this.message = message;
	}

	public int getType() {
		return this.type;
	}

	public boolean isSilent() {
		return this.silent;
	}

	public String getMessage() {
		return this.message;
	}
}
