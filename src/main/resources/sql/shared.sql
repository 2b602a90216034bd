
-- Organisations and firmware releases
CREATE TABLE IF NOT EXISTS organizations (
  id VARCHAR(32) NOT NULL,
  name VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS firmware_versions (
  id INT NOT NULL AUTO_INCREMENT,
  version VARCHAR(32) DEFAULT NULL,
  custom_version VARCHAR(32) DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS device_diag_reports (
  id INT NOT NULL AUTO_INCREMENT,
  organization_id VARCHAR(64) DEFAULT NULL,
  iana_id INT DEFAULT NULL,
  sn VARCHAR(64) DEFAULT NULL,
  report MEDIUMTEXT,
  create_date DATETIME DEFAULT NULL,
  PRIMARY KEY (id),
  KEY device_date (organization_id, iana_id, sn, create_date)
);

CREATE TABLE IF NOT EXISTS oui_infos (
  oui INT UNSIGNED NOT NULL,
  manufacturer VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (oui)
);

CREATE TABLE IF NOT EXISTS house_keep_logs (
  id INT NOT NULL AUTO_INCREMENT,
  organization_id VARCHAR(64) DEFAULT NULL,
  table_name VARCHAR(64) DEFAULT NULL,
  created_at DATETIME DEFAULT NULL,
  PRIMARY KEY (id),
  KEY org_table (organization_id, table_name, created_at)
);

CREATE TABLE IF NOT EXISTS debug_logs (
  id INT NOT NULL AUTO_INCREMENT,
  machine_id VARCHAR(64) DEFAULT NULL,
  type VARCHAR(64) DEFAULT NULL,
  msg TEXT,
  PRIMARY KEY (id)
);

-- Device cache and device link: DDNS records, products, device-to-organisation records
CREATE TABLE IF NOT EXISTS ddns_records (
  iana_id INT NOT NULL,
  sn VARCHAR(32) NOT NULL,
  hostname VARCHAR(255) DEFAULT NULL,
  ip VARCHAR(64) DEFAULT NULL,
  PRIMARY KEY (iana_id, sn)
);
CREATE TABLE IF NOT EXISTS products (
  id INT NOT NULL,
  name VARCHAR(255) DEFAULT NULL,
  endpoint_support TINYINT(1) DEFAULT NULL,
  hub_support TINYINT(1) DEFAULT NULL,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS sns_organizations (
  iana_id INT NOT NULL,
  sn VARCHAR(32) NOT NULL,
  organization_id VARCHAR(32) DEFAULT NULL,
  PRIMARY KEY (iana_id, sn)
);
