/*
 * Stand-in for the outside database library's query condition (the library is served by no registry).
 */
package com.peplink.api.db.query;

/** How a criterion is joined to the ones before it. */
public enum Condition {
	AND, OR
}
