package com.ixbedor.collect.storage;

/**
 * 统计数据库表结构定义
 */
public class StatTableSchema {
    // 创建表的SQL语句
    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS yd_stat_table" + " (" + "_id INTEGER PRIMARY KEY, "
            + "protocol_id INTEGER, " + "data_info TEXT, " + "date_time TEXT)";
}
