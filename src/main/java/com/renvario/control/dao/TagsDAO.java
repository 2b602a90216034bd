/*
 * Looks up an organisation's tags and the links between tags and devices held in device_tags. A
 * lookup by device runs in two steps on one session: first the link rows for the device, then the
 * tags whose ids those rows list. A lookup by tag reads only the link rows. Each method opens its
 * own session and closes it in finally.
 */
package com.renvario.control.dao;

import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;
import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.DeviceTags;
import com.renvario.control.entity.Tags;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO of an organisation's device tags and their links to devices (device_tags).
 */
public class TagsDAO extends BaseDAO<Tags, Integer> {

	public TagsDAO(String orgId) throws SQLException {
		super(Tags.class, orgId);
	}

	/** The tag with this name, or null. */
	public Tags findByName(String name) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(Tags.class);
			query.addCriteria("name", " = ", name);
			// With a limit of 1, the first match is returned if a name repeats.
			query.setLimit(1);
			return (Tags) query.executeQueryAsSingleObject();
		} finally {
			session.close();
		}
	}

	/** The tags of the device, by ascending id. */
	@SuppressWarnings("unchecked")
	public List<Tags> getAllTagsByDeviceId(Integer deviceId) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(DeviceTags.class);
			query.addCriteria("device_id", " = ", deviceId);
			List<Integer> ids = new ArrayList<Integer>();
			for (DeviceTags dt : (List<DeviceTags>) query.executeQueryAsObject()) {
				ids.add(dt.getTagId());
			}
			// With no links there is nothing to fetch, so the second query is skipped and an empty
			// list is returned.
			if (ids.isEmpty()) {
				return new ArrayList<Tags>();
			}
			// A fresh query object is built for the second step, while the same session serves
			// both steps.
			query = session.createQuery();
			query.setQueryClass(Tags.class);
			query.addCriteria("id", " in ", ids);
			query.addOrderBy("id", true);
			return query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}

	/** The ids of the devices with this tag, by ascending id. */
	@SuppressWarnings("unchecked")
	public List<Integer> getDeviceIdListByTagId(Integer tagId) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(DeviceTags.class);
			query.addCriteria("tag_id", " = ", tagId);
			query.addOrderBy("device_id", true);
			List<Integer> ids = new ArrayList<Integer>();
			// Only the device ids are kept; a device linked to the tag twice would appear twice in
			// the list.
			for (DeviceTags dt : (List<DeviceTags>) query.executeQueryAsObject()) {
				ids.add(dt.getDeviceId());
			}
			return ids;
		} finally {
			session.close();
		}
	}
}
