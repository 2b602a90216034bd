CREATE TABLE IF NOT EXISTS network_email_notifications (
  id INT NOT NULL AUTO_INCREMENT,
  network_id INT NOT NULL,
  alert_type VARCHAR(32) DEFAULT NULL,
  level VARCHAR(16) DEFAULT NULL,
  recipient_type VARCHAR(32) DEFAULT NULL,
  enabled TINYINT(1) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY network_id (network_id)
);

-- Usage reports (client, SSID, DPI, WAN): hourly rows, and the daily and monthly roll-ups made from them
CREATE TABLE IF NOT EXISTS client_usages (
  id bigint NOT NULL AUTO_INCREMENT,
  network_id int, device_id int, mac varchar(32), ip varchar(64), name varchar(255),
  tx float, rx float, type varchar(32), datetime datetime, unixtime int,
  PRIMARY KEY (id), KEY network_id (network_id, unixtime)
);
CREATE TABLE IF NOT EXISTS daily_client_usages (
  id bigint NOT NULL AUTO_INCREMENT, unixtime int NOT NULL,
  network_id int, device_id int, mac varchar(32), ip varchar(64), name varchar(255), manufacturer varchar(255),
  tx float, rx float, type varchar(32), datetime datetime,
  PRIMARY KEY (id, unixtime), KEY mac (mac), KEY manufacturer (manufacturer), KEY network_id (network_id, unixtime)
);
CREATE TABLE IF NOT EXISTS client_monthly_usages (
  id bigint NOT NULL AUTO_INCREMENT, unixtime int NOT NULL,
  network_id int, device_id int, mac varchar(32), ip varchar(64),
  tx float, rx float, type varchar(32), datetime datetime,
  PRIMARY KEY (id, unixtime)
);
CREATE TABLE IF NOT EXISTS client_ssid_usages (
  id int NOT NULL AUTO_INCREMENT,
  network_id int, device_id int, mac varchar(32), name varchar(255), bssid varchar(32), essid varchar(255),
  encryption varchar(64), active tinyint(1), type varchar(32), datetime datetime, unixtime int,
  PRIMARY KEY (id), UNIQUE KEY device_mac_essid_time (device_id, mac, essid, unixtime)
);
CREATE TABLE IF NOT EXISTS device_ssid_usages (
  id bigint NOT NULL AUTO_INCREMENT,
  network_id int, device_id int, essid varchar(255), encryption varchar(64),
  tx float, rx float, datetime datetime, unixtime int,
  PRIMARY KEY (id), KEY network_id (network_id, unixtime)
);
CREATE TABLE IF NOT EXISTS daily_device_ssid_usages (
  id int NOT NULL AUTO_INCREMENT,
  network_id int, device_id int, essid varchar(255), encryption varchar(64),
  tx float, rx float, datetime datetime, unixtime int,
  PRIMARY KEY (id), UNIQUE KEY device_essid_time (network_id, device_id, essid, encryption, unixtime)
);
CREATE TABLE IF NOT EXISTS device_daily_dpi_usages (
  id int NOT NULL AUTO_INCREMENT,
  network_id int, device_id int, unixtime int, service varchar(128), size bigint,
  PRIMARY KEY (id), KEY network_id (network_id, unixtime)
);
CREATE TABLE IF NOT EXISTS device_monthly_dpi_usages (
  id int NOT NULL AUTO_INCREMENT,
  network_id int, device_id int, unixtime int, service varchar(128), size bigint,
  PRIMARY KEY (id), KEY network_id (network_id, device_id, unixtime)
);
CREATE TABLE IF NOT EXISTS device_usages (
  id bigint NOT NULL AUTO_INCREMENT, unixtime int NOT NULL,
  network_id int, device_id int, wan_id int, wan_name varchar(255), tx float, rx float, datetime datetime,
  PRIMARY KEY (id, unixtime), KEY device_id (device_id, wan_id, unixtime)
);
CREATE TABLE IF NOT EXISTS daily_device_usages (
  id bigint NOT NULL AUTO_INCREMENT, unixtime int NOT NULL,
  network_id int, device_id int, wan_id int, wan_name varchar(255), tx float, rx float, datetime datetime,
  PRIMARY KEY (id, unixtime), KEY device_id (device_id, wan_id, unixtime)
);
CREATE TABLE IF NOT EXISTS device_monthly_usages (
  id int NOT NULL AUTO_INCREMENT,
  network_id int, device_id int, wan_id int, wan_name varchar(255), tx float, rx float, datetime datetime, unixtime int,
  PRIMARY KEY (id), KEY device_id (device_id, wan_id, unixtime)
);

-- Devices and networks of the organisation
CREATE TABLE IF NOT EXISTS devices (
  id INT NOT NULL AUTO_INCREMENT,
  network_id INT DEFAULT NULL,
  iana_id INT DEFAULT NULL,
  sn VARCHAR(32) DEFAULT NULL,
  name VARCHAR(255) DEFAULT NULL,
  product_id INT DEFAULT NULL,
  online_status INT DEFAULT NULL,
  dev_level_cfg VARCHAR(64) DEFAULT NULL,
  active TINYINT(1) NOT NULL DEFAULT 1,
  PRIMARY KEY (id),
  KEY network_id (network_id)
);
CREATE TABLE IF NOT EXISTS networks (
  id INT NOT NULL AUTO_INCREMENT,
  timezone VARCHAR(16) DEFAULT NULL,
  email_notification_enabled TINYINT(1) NOT NULL DEFAULT 0,
  silence_period_enabled TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS client_infos (
  id VARCHAR(64) NOT NULL,
  client_id VARCHAR(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY client_id (client_id)
);
CREATE TABLE IF NOT EXISTS configuration_settings (
  network_id INT NOT NULL,
  device_id INT NOT NULL,
  PRIMARY KEY (network_id, device_id)
);
CREATE TABLE IF NOT EXISTS network_silence_periods (
  network_id INT NOT NULL,
  target_type VARCHAR(32) DEFAULT NULL,
  start VARCHAR(32) DEFAULT NULL,
  end VARCHAR(32) DEFAULT NULL,
  device_tags VARCHAR(1024) DEFAULT NULL,
  PRIMARY KEY (network_id)
);
CREATE TABLE IF NOT EXISTS devices_channel_utilizations (
  id INT NOT NULL AUTO_INCREMENT,
  device_id INT DEFAULT NULL,
  channel INT DEFAULT NULL,
  utilization FLOAT DEFAULT NULL,
  unixtime INT DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS device_updates (
  device_id INT NOT NULL,
  conf_update INT NOT NULL DEFAULT 0,
  retry INT NOT NULL DEFAULT 0,
  sid VARCHAR(64) DEFAULT NULL,
  reason VARCHAR(255) DEFAULT NULL,
  detail TEXT,
  error VARCHAR(500) DEFAULT NULL,
  config MEDIUMTEXT,
  firstsave DATETIME DEFAULT NULL,
  firstput DATETIME DEFAULT NULL,
  lastput DATETIME DEFAULT NULL,
  lastapply DATETIME DEFAULT NULL,
  timestamp DATETIME DEFAULT NULL,
  PRIMARY KEY (device_id)
);

CREATE TABLE IF NOT EXISTS device_gps_records (
  network_id INT NOT NULL,
  device_id INT NOT NULL,
  unixtime INT NOT NULL,
  last_unixtime INT NOT NULL DEFAULT 0,
  first_latitude FLOAT DEFAULT NULL,
  first_longitude FLOAT DEFAULT NULL,
  last_latitude FLOAT DEFAULT NULL,
  last_longitude FLOAT DEFAULT NULL,
  location_data MEDIUMTEXT,
  PRIMARY KEY (network_id, device_id, unixtime),
  KEY device_unixtime (device_id, unixtime)
);

-- Device cache and device link: tags, stored device features, online-status history
CREATE TABLE IF NOT EXISTS tags (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY name (name)
);
CREATE TABLE IF NOT EXISTS device_tags (
  device_id INT NOT NULL,
  tag_id INT NOT NULL,
  PRIMARY KEY (device_id, tag_id),
  KEY tag_id (tag_id)
);
CREATE TABLE IF NOT EXISTS device_features (
  device_id INT NOT NULL,
  timestamp DATETIME DEFAULT NULL,
  wifi_ssid INT NOT NULL DEFAULT 0,
  mvpn_license INT DEFAULT NULL,
  wan VARCHAR(45) DEFAULT NULL,
  wan_count INT DEFAULT NULL,
  radio_support VARCHAR(3000) DEFAULT NULL,
  feature_list VARCHAR(3000) DEFAULT NULL,
  gps_support TINYINT(1) DEFAULT NULL,
  PRIMARY KEY (device_id)
);
CREATE TABLE IF NOT EXISTS device_online_histories (
  id INT NOT NULL AUTO_INCREMENT,
  device_id INT DEFAULT NULL,
  from_status VARCHAR(32) DEFAULT NULL,
  to_status VARCHAR(32) DEFAULT NULL,
  datetime DATETIME DEFAULT NULL,
  reason VARCHAR(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY device_id (device_id)
);

-- Captive portal
CREATE TABLE IF NOT EXISTS captive_portals (
  id INT NOT NULL AUTO_INCREMENT,
  network_id INT NOT NULL,
  device_id INT DEFAULT NULL,
  ssid_id INT DEFAULT NULL,
  mode VARCHAR(255) NOT NULL,
  template_id VARCHAR(64) NOT NULL,
  user_group_id VARCHAR(64) DEFAULT NULL,
  logo_data MEDIUMBLOB,
  logo_filename VARCHAR(255) DEFAULT NULL,
  landing_page VARCHAR(1024) DEFAULT NULL,
  user_home_page VARCHAR(1024) DEFAULT NULL,
  fb_gateway_id VARCHAR(255) DEFAULT NULL,
  fb_gateway_secret VARCHAR(255) DEFAULT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 0,
  created_at DATETIME DEFAULT NULL,
  updated_at DATETIME DEFAULT NULL,
  PRIMARY KEY (id),
  KEY network_id (network_id)
);
CREATE TABLE IF NOT EXISTS captive_portal_activities (
  id INT NOT NULL AUTO_INCREMENT,
  activity_type VARCHAR(32) DEFAULT NULL,
  cp_id INT DEFAULT NULL,
  iana_id INT DEFAULT NULL,
  sn VARCHAR(32) DEFAULT NULL,
  ssid VARCHAR(255) DEFAULT NULL,
  bssid VARCHAR(32) DEFAULT NULL,
  client_mac VARCHAR(32) DEFAULT NULL,
  username VARCHAR(255) DEFAULT NULL,
  status VARCHAR(32) DEFAULT NULL,
  bandwidth_used BIGINT DEFAULT NULL,
  time_used BIGINT DEFAULT NULL,
  created_at DATETIME DEFAULT NULL,
  PRIMARY KEY (id),
  KEY ssid (ssid),
  KEY cp_id (cp_id, created_at)
);
CREATE TABLE IF NOT EXISTS captive_portal_daily_usages (
  id INT NOT NULL AUTO_INCREMENT,
  cp_id INT DEFAULT NULL,
  report_date DATE DEFAULT NULL,
  unixtime INT DEFAULT NULL,
  bandwidth_used DECIMAL(30,0) DEFAULT NULL,
  time_used DECIMAL(30,0) DEFAULT NULL,
  session_count INT DEFAULT NULL,
  PRIMARY KEY (id),
  KEY cp_id (cp_id, report_date)
);
CREATE TABLE IF NOT EXISTS captive_portal_daily_user_usages (
  id INT NOT NULL AUTO_INCREMENT,
  cp_id INT DEFAULT NULL,
  username VARCHAR(255) DEFAULT NULL,
  user_group_id VARCHAR(64) DEFAULT NULL,
  report_date DATE DEFAULT NULL,
  unixtime INT DEFAULT NULL,
  bandwidth_used DECIMAL(30,0) DEFAULT NULL,
  time_used DECIMAL(30,0) DEFAULT NULL,
  session_count INT DEFAULT NULL,
  status TINYINT(1) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY cp_id (cp_id, report_date)
);
CREATE TABLE IF NOT EXISTS captive_portal_sessions (
  id INT NOT NULL AUTO_INCREMENT,
  iana_id INT DEFAULT NULL,
  sn VARCHAR(32) DEFAULT NULL,
  network_id INT DEFAULT NULL,
  ssid_id INT DEFAULT NULL,
  ssid VARCHAR(255) DEFAULT NULL,
  bssid VARCHAR(32) DEFAULT NULL,
  client_mac VARCHAR(32) DEFAULT NULL,
  client_ip VARCHAR(64) DEFAULT NULL,
  cp_id INT DEFAULT NULL,
  access_mode VARCHAR(255) DEFAULT NULL,
  username VARCHAR(255) DEFAULT NULL,
  user_group_id VARCHAR(64) DEFAULT NULL,
  status VARCHAR(32) DEFAULT NULL,
  quota_type INT DEFAULT NULL,
  remain_bandwidth BIGINT DEFAULT NULL,
  remain_time BIGINT DEFAULT NULL,
  session_timeout INT DEFAULT NULL,
  connect_time DATETIME DEFAULT NULL,
  last_access_time DATETIME DEFAULT NULL,
  disconnect_time DATETIME DEFAULT NULL,
  expiry_date DATETIME DEFAULT NULL,
  created_at DATETIME DEFAULT NULL,
  device_reply_login TINYINT(1) DEFAULT NULL,
  client_logout TINYINT(1) DEFAULT NULL,
  last_house_keep_check_time DATETIME DEFAULT NULL,
  PRIMARY KEY (id),
  KEY network_id (network_id, client_mac)
);
CREATE TABLE IF NOT EXISTS configuration_ssids (
  network_id INT NOT NULL,
  device_id INT NOT NULL DEFAULT 0,
  ssid_id INT NOT NULL,
  ssid VARCHAR(255) DEFAULT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 0,
  config TEXT,
  PRIMARY KEY (network_id, device_id, ssid_id)
);
