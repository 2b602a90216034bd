package com.renvario.ac.json.model;

import java.io.Serializable;
import java.util.List;

/**
 * A device's neighbour message: the list under the device's key "neighbor".
 */
public class Json_DeviceNeighborList implements Serializable {

	private List<Json_DeviceNeighbor> neighbor;

	public List<Json_DeviceNeighbor> getNeighbor() {
		return neighbor;
	}
}
