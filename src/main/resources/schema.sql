-- WelsaRa database schema, run at every start (H2 embedded or MySQL/MariaDB).
-- {bans} {mutes} {warnings} {kicks} are the punishment tables, {history} the player name/address history,
-- {sync} the messages the proxies exchange. Statements end with a semicolon.

CREATE TABLE IF NOT EXISTS {bans} (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uuid VARCHAR(36),
  name VARCHAR(16),
  ip VARCHAR(45),
  reason VARCHAR(2048),
  operator_uuid VARCHAR(36),
  operator_name VARCHAR(128),
  time BIGINT NOT NULL,
  until BIGINT NOT NULL,
  server_scope VARCHAR(32),
  server_origin VARCHAR(32),
  silent BOOLEAN NOT NULL DEFAULT FALSE,
  ipban BOOLEAN NOT NULL DEFAULT FALSE,
  active BOOLEAN NOT NULL DEFAULT TRUE,
  removed_by_uuid VARCHAR(36),
  removed_by_name VARCHAR(128),
  removed_by_date BIGINT
);

CREATE TABLE IF NOT EXISTS {mutes} (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uuid VARCHAR(36),
  name VARCHAR(16),
  ip VARCHAR(45),
  reason VARCHAR(2048),
  operator_uuid VARCHAR(36),
  operator_name VARCHAR(128),
  time BIGINT NOT NULL,
  until BIGINT NOT NULL,
  server_scope VARCHAR(32),
  server_origin VARCHAR(32),
  silent BOOLEAN NOT NULL DEFAULT FALSE,
  ipban BOOLEAN NOT NULL DEFAULT FALSE,
  active BOOLEAN NOT NULL DEFAULT TRUE,
  removed_by_uuid VARCHAR(36),
  removed_by_name VARCHAR(128),
  removed_by_date BIGINT
);

CREATE TABLE IF NOT EXISTS {warnings} (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uuid VARCHAR(36),
  name VARCHAR(16),
  ip VARCHAR(45),
  reason VARCHAR(2048),
  operator_uuid VARCHAR(36),
  operator_name VARCHAR(128),
  time BIGINT NOT NULL,
  until BIGINT NOT NULL,
  server_scope VARCHAR(32),
  server_origin VARCHAR(32),
  silent BOOLEAN NOT NULL DEFAULT FALSE,
  ipban BOOLEAN NOT NULL DEFAULT FALSE,
  active BOOLEAN NOT NULL DEFAULT TRUE,
  removed_by_uuid VARCHAR(36),
  removed_by_name VARCHAR(128),
  removed_by_date BIGINT
);

CREATE TABLE IF NOT EXISTS {kicks} (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uuid VARCHAR(36),
  name VARCHAR(16),
  ip VARCHAR(45),
  reason VARCHAR(2048),
  operator_uuid VARCHAR(36),
  operator_name VARCHAR(128),
  time BIGINT NOT NULL,
  until BIGINT NOT NULL,
  server_scope VARCHAR(32),
  server_origin VARCHAR(32),
  silent BOOLEAN NOT NULL DEFAULT FALSE,
  ipban BOOLEAN NOT NULL DEFAULT FALSE,
  active BOOLEAN NOT NULL DEFAULT FALSE,
  removed_by_uuid VARCHAR(36),
  removed_by_name VARCHAR(128),
  removed_by_date BIGINT
);

CREATE TABLE IF NOT EXISTS {history} (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  date BIGINT NOT NULL,
  name VARCHAR(16),
  uuid VARCHAR(36),
  ip VARCHAR(45)
);

CREATE TABLE IF NOT EXISTS {sync} (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(32) NOT NULL,
  message VARCHAR(4096),
  time BIGINT NOT NULL,
  server VARCHAR(32)
)
