/*
 * Lists every product row of the shared database in ascending id order, over sessions that can be
 * read-only.
 */
package com.renvario.control.dao.branch;

import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;
import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.branch.Products;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO of the products in the shared database.
 */
public class ProductsDAO extends BaseDAO<Products, Integer> {

	/**
	 * A null orgId selects the shared database; readonly is handed to every session this DAO
	 * opens.
	 */
	public ProductsDAO(boolean readonly) throws SQLException {
		super(Products.class, null, readonly);
	}

	/** Every product, by ascending id. */
	@SuppressWarnings("unchecked")
	public List<Products> getAllProducts() throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(Products.class);
			query.addOrderBy("id", true);
			// No limit is set, so the whole table is returned.
			return query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}
}
