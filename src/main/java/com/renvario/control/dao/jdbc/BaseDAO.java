/*
 * Gives each DAO one entity class and a connection source: the DBUtil instance and orgId decide
 * the database, and readonly decides the connection kind. Every read and write opens a session
 * through getSession, does one operation and closes the session in finally, so no session spans
 * two calls. save and saveOrUpdate first call the entity's own DBObject method and then store the
 * entity, so T must be a DBObject for them.
 */
package com.renvario.control.dao.jdbc;

import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBObject;
import com.peplink.api.db.util.DBUtil;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Base of the DAOs: with an orgId it reads that organisation's database, without one the shared
 * database of its instance (IC2CORE unless a subclass names another). Each call opens its own session.
 */
public abstract class BaseDAO<T, ID extends Serializable> {

	protected String orgId;
	protected boolean readonly;
	/**
	 * Every constructor sets this; the instance constructor overwrites it after this(...) has set
	 * the default.
	 */
	protected DBUtil dbUtil;
	protected Class<T> persistentClass;

	public BaseDAO(Class<T> persistentClass) throws SQLException {
		this(persistentClass, null, false);
	}

	public BaseDAO(Class<T> persistentClass, String orgId) throws SQLException {
		this(persistentClass, orgId, false);
	}

	public BaseDAO(Class<T> persistentClass, String orgId, boolean readonly) throws SQLException {
		this.persistentClass = persistentClass;
		this.orgId = orgId;
		this.readonly = readonly;
		this.dbUtil = DBUtil.getInstance();
	}

	/**
	 * this(...) must run first, so the default DBUtil is fetched and then replaced by the named
	 * instance; orgId stays null here.
	 */
	protected BaseDAO(Class<T> persistentClass, BaseDaoInstances.InstanceType instance) throws SQLException {
		this(persistentClass, null, false);
		this.dbUtil = DBUtil.getInstance(instance.getValue());
	}

	/**
	 * Each call opens a new connection, which the caller owns and must close.
	 */
	protected DBConnection getSession() throws SQLException {
		return dbUtil.getConnection(readonly, orgId, false);
	}

	/** "1,2,3" for use inside an SQL in (...). */
	protected String intListToParam(List<Integer> list) {
		return StringUtils.join(list, ",");
	}

	@SuppressWarnings("unchecked")
	public T findById(ID id) throws SQLException {
		DBConnection session = getSession();
		try {
			return (T) session.findById(persistentClass, id);
		} finally {
			session.close();
		}
	}

	/**
	 * create() runs on the entity before the session stores it.
	 */
	public void save(T transientInstance) throws SQLException {
		((DBObject) transientInstance).create();
		write(transientInstance);
	}

	public void saveOrUpdate(T instance) throws SQLException {
		((DBObject) instance).saveOrUpdate();
		write(instance);
	}

	private void write(T instance) throws SQLException {
		DBConnection session = getSession();
		try {
			session.save((DBObject) instance);
		} finally {
			session.close();
		}
	}

	public void update(T instance) throws SQLException {
		DBConnection session = getSession();
		try {
			session.update((DBObject) instance);
		} finally {
			session.close();
		}
	}

	public void delete(T persistentInstance) throws SQLException {
		DBConnection session = getSession();
		try {
			session.delete((DBObject) persistentInstance);
		} finally {
			session.close();
		}
	}

	/**
	 * Each instance is deleted in its own session; if one throws, the earlier ones stay deleted
	 * and the later ones are not tried.
	 */
	public void delete(T[] persistentInstances) throws SQLException {
		for (T instance : persistentInstances) {
			delete(instance);
		}
	}
}
