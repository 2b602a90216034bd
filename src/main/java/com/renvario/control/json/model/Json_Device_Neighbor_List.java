package com.renvario.control.json.model;

import com.renvario.pool.object.DevNeighborListObject.Neighbor;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's neighbour list as the server hands it out.
 */
public class Json_Device_Neighbor_List {

	private List<Neighbor> neighbor_list = new ArrayList<Neighbor>();

	public void addDevNeighbor(Neighbor neighbor) {
		neighbor_list.add(neighbor);
	}

	public List<Neighbor> getNeighbor_list() {
		return neighbor_list;
	}
}
