-- 认证授权服务的表（PostgreSQL）；sp_app_audit.app_id 与 sp_app_check.app_id 为 sp_app.id
create table if not exists sp_app (id varchar(64) primary key, app_id varchar(64) not null unique, app_secret varchar(128), name varchar(128), status int, redirect_url varchar(512), url varchar(512), icon text);
create table if not exists sp_app_audit (id varchar(64) primary key, app_id varchar(64), user_id varchar(64), status int);
create table if not exists sp_app_cert_check (id varchar(64) primary key, checks text);
create table if not exists sp_app_check (id varchar(64) primary key, app_id varchar(64), check_id varchar(64));
create table if not exists sp_cert (id varchar(64) primary key, cert text, private_key text, type int);
create table if not exists sp_engine (id varchar(64) primary key, type int, address varchar(128), port int, password varchar(128), timeout int);
create table if not exists sp_oauth_access_token (id varchar(64) primary key, token_type varchar(16), algorithm varchar(32), client_id varchar(64), username varchar(128), created_time timestamp, scope varchar(64), token_value varchar(512), refresh_token_id varchar(64));
create table if not exists sp_oauth_code (id varchar(64) primary key, client_id varchar(64), code varchar(64), state varchar(256), username varchar(128), created_time timestamp);
create table if not exists sp_oauth_refresh_token (id varchar(64) primary key, refresh_token varchar(128), client_id varchar(64), scope varchar(64), username varchar(128), created_time timestamp);
create table if not exists sp_oauth_request_log (id varchar(64) primary key, ts varchar(32), nonce varchar(128), access_token varchar(512));
create table if not exists sp_oauth_state (state varchar(256) primary key, username varchar(128));
create table if not exists sp_oauth_statistics (id varchar(64) primary key, client_id varchar(64), user_id varchar(64), action varchar(256), year int, month int, day int, access_count int);
create table if not exists sp_operation_log (id varchar(64) primary key, operation varchar(256), field varchar(256), type int, target varchar(256), result varchar(64), ip varchar(64), msg varchar(256), log_time timestamp, operate_by varchar(64), operate_by_name varchar(128));
create table if not exists sp_sys_param (id varchar(64) primary key, value text);
create table if not exists sp_user (id varchar(64) primary key, username varchar(128) unique, password varchar(256), enable_status int, nickname varchar(128), mail varchar(128), avatar text, phone varchar(32));
create table if not exists sp_user_cert (id varchar(64) primary key, user_id varchar(64), cert_id varchar(64));
