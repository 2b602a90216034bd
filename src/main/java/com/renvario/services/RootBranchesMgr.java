/*
 * Runs a monitoring query through a root-branches DAO built once at construction, and returns its
 * integer result or null on any failure.
 */
package com.renvario.services;

import com.renvario.control.dao.root.RootBranchesDAO;

import org.jboss.logging.Logger;

public class RootBranchesMgr {
    private static final Logger log = Logger.getLogger(RootBranchesMgr.class);

    private RootBranchesDAO rootBranchesDao;

    public RootBranchesMgr() {
        init();
    }

    private void init() {
        try {
            rootBranchesDao = new RootBranchesDAO();
        } catch (Exception e) {
            log.error("SnsOrganizationMgr.init() - ", e);
        }
    }

    public Integer getMonitorResult() {
        Integer result = null;

        try {
            // If init could not build the DAO, it is null here; the exception this causes is
            // caught and logged, so null is returned.
            result = rootBranchesDao.monitorRootDb();
        } catch(Exception e) {
            log.error("RootBranchesMgr.getMonitorResult() - ", e);
        }

        return result;
    }
}
