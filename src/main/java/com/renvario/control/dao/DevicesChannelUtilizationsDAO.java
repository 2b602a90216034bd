/*
 * Data access for DevicesChannelUtilizations entities keyed by Integer, adding nothing to BaseDAO
 * but two constructors: one passes only the entity class, and the other also passes an
 * organisation id.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.report.DevicesChannelUtilizations;

import java.sql.SQLException;

import org.jboss.logging.Logger;

public class DevicesChannelUtilizationsDAO extends BaseDAO<DevicesChannelUtilizations, Integer> {
    private static final Logger log = Logger.getLogger(DevicesChannelUtilizationsDAO.class);
    
    public DevicesChannelUtilizationsDAO() throws SQLException{
        super(DevicesChannelUtilizations.class);
    }

    public DevicesChannelUtilizationsDAO(String orgId) throws SQLException {
        super(DevicesChannelUtilizations.class, orgId);
    } 
}
