/*
 * Stores an organisation's client SSID usage rows through the shared DAO base, which is built for
 * one organisation id. Its one save method queues each row on a single session and commits them
 * together, reporting the outcome as a boolean instead of passing failures on to the caller.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.report.ClientSsidUsages;
import com.peplink.api.db.DBConnection;

import java.sql.SQLException;
import java.util.List;

import org.jboss.logging.Logger;

/**
 * DAO for the organization's client_ssid_usages table.
 */
public class ClientSsidUsagesDAO extends BaseDAO<ClientSsidUsages, Integer> {
	private static final Logger log = Logger.getLogger(ClientSsidUsagesDAO.class);

	public ClientSsidUsagesDAO(String orgId) throws SQLException {
		super(ClientSsidUsages.class, orgId);
	}

	/**
	 * Writes the rows in one batch, each as it is marked. Any exception is logged and yields false.
	 */
	public boolean saveClientSsidUsagesList(List<ClientSsidUsages> clientSsidUsageList) throws SQLException {
		boolean isSave = false;
		DBConnection batchConnection = null;
		try {
			batchConnection = getSession();
			// A null list is skipped, and the commit then runs with nothing queued.
			if (clientSsidUsageList != null) {
				for (ClientSsidUsages clientSsidUsage : clientSsidUsageList) {
					batchConnection.addBatch(clientSsidUsage);
				}
			}
			batchConnection.commit();
			isSave = true;
		} catch (Exception e) {
			log.error("ClientSsidUsagesDAO.saveClientSsidUsagesList() - Exception: ", e);
		} finally {
			// getSession can throw before the variable is set, so only a session that was actually
			// opened is closed.
			if (batchConnection != null) {
				batchConnection.close();
			}
		}
		return isSave;
	}
}
