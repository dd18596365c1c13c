/*
 * Collects named attributes through put overloads for string, long, double and boolean values.
 */
package com.vector.pes.telemetry.datacollection.attributes;

public interface IAttributeCollector {

	void put(String name, String value);

	void put(String name, long value);

	void put(String name, double value);

	void put(String name, boolean value);

}
