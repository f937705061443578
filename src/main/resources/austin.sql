-- The schema and seed rows. The connection URL runs this on every connection, so each statement
-- can run again.
CREATE TABLE IF NOT EXISTS sec_user (
    user_id INT PRIMARY KEY,
    user_name VARCHAR(64) NOT NULL UNIQUE,
    password_hash VARBINARY(32) NOT NULL,
    company_id INT NOT NULL,
    log_flag INT NOT NULL,
    austin_flag BOOLEAN NOT NULL
);
CREATE TABLE IF NOT EXISTS sec_object_action (
    object_action_id INT PRIMARY KEY,
    name VARCHAR(128) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS sec_user_object_action (
    user_id INT NOT NULL,
    object_action_id INT NOT NULL,
    PRIMARY KEY (user_id, object_action_id)
);
CREATE TABLE IF NOT EXISTS sec_log_useractivity (
    user_id INT NOT NULL,
    company_id INT NOT NULL,
    page INT NOT NULL,
    activity_date TIMESTAMP NOT NULL
);
CREATE TABLE IF NOT EXISTS perf_log (
    section VARCHAR(255) NOT NULL,
    start_time TIMESTAMP NOT NULL,
    duration_ms BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS spec (
    name VARCHAR(128) NOT NULL,
    version INT NOT NULL,
    definition CLOB,
    PRIMARY KEY (name, version)
);

-- admin, password admin: an Austin user of company 1 who may view the spec cache page and whose
-- page views are logged.
MERGE INTO sec_user KEY (user_id) VALUES (1, 'admin', HASH('SHA-256', 'admin'), 1, 1, TRUE);
MERGE INTO sec_object_action KEY (object_action_id) VALUES (1, 'SPEC_CACHE__view');
MERGE INTO sec_user_object_action KEY (user_id, object_action_id) VALUES (1, 1);
