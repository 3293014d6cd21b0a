-- 源库与目标库表结构，可重复执行
-- 100个线程各占两个连接，默认的151不够
SET GLOBAL max_connections = 512;

CREATE DATABASE IF NOT EXISTS vd_weike;
CREATE TABLE IF NOT EXISTS vd_weike.t_wm_weiagency_weike (
    id bigint PRIMARY KEY,
    is_user_payoff int
);

CREATE DATABASE IF NOT EXISTS vd_user_attr;
-- (wid, attr_key)唯一，replace into时替换旧记录
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_0 (
    id bigint AUTO_INCREMENT PRIMARY KEY,
    wid bigint NOT NULL,
    attr_key varchar(64) NOT NULL,
    attr_value varchar(255),
    group_attr varchar(64),
    create_time datetime,
    update_time datetime,
    is_deleted tinyint NOT NULL DEFAULT 0,
    UNIQUE KEY uk_wid_attr_key (wid, attr_key)
);
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_1 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_2 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_3 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_4 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_5 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_6 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_7 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_8 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_9 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_10 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_11 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_12 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_13 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_14 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_15 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_16 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_17 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_18 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_19 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_20 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_21 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_22 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_23 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_24 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_25 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_26 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_27 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_28 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_29 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_30 LIKE vd_user_attr.t_vd_user_attr_0;
CREATE TABLE IF NOT EXISTS vd_user_attr.t_vd_user_attr_31 LIKE vd_user_attr.t_vd_user_attr_0;
