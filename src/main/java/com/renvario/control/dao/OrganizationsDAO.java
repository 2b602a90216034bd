/*
 * Data access for organization records, adding nothing to the generic base DAO: each constructor
 * only passes the entity class and, optionally, an org id and read-only flag up to it, with String
 * keys.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.Organizations;

import java.sql.SQLException;

import org.jboss.logging.Logger;

public class OrganizationsDAO extends BaseDAO<Organizations, String> {

    private static final Logger log = Logger.getLogger(OrganizationsDAO.class);

    public OrganizationsDAO() throws SQLException{
        super(Organizations.class);
    }

    public OrganizationsDAO(String orgId) throws SQLException {
        super(Organizations.class, orgId);
    }

    public OrganizationsDAO(String orgId,boolean readonly) throws SQLException {
        super(Organizations.class, orgId, readonly);
    }
}
