/*
 * Stand-in for the outside database library's entity base class (the library is served by no registry).
 * An entity marks how it is written when a batch or a save runs; the mapping is read from the JPA
 * annotations on its getters (see EntityMapping).
 */
package com.peplink.api.db;

public abstract class DBObject {

	/** How the object is written: INSERT, REPLACE INTO, or INSERT ... ON DUPLICATE KEY UPDATE. */
	enum WriteMode { CREATE, REPLACE, UPSERT }

	private transient WriteMode writeMode = WriteMode.UPSERT;

	public void create() {
		writeMode = WriteMode.CREATE;
	}

	public void replace() {
		writeMode = WriteMode.REPLACE;
	}

	public void createReplace() {
		writeMode = WriteMode.UPSERT;
	}

	public void saveOrUpdate() {
		writeMode = WriteMode.UPSERT;
	}

	WriteMode writeMode() {
		return writeMode;
	}
}
