package com.wellatra.mengdian.uc.portrayal.datatransfer.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ResourceBundle;

/**
 * 数据库连接管理，连接配置读取自jdbc.properties
 */
public class DBManager {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("jdbc");

    /**
     * jdbc.properties中的配置前缀，即库名
     */
    private final String database;

    protected DBManager(String database) {
        this.database = database;
    }

    /**
     * 获取新的数据库连接
     * @return
     */
    public Connection getConnection() {
        try {
            return DriverManager.getConnection(bundle.getString(database + ".url"),
                    bundle.getString(database + ".user"), bundle.getString(database + ".password"));
        } catch (Exception e) {
            System.out.println(database + "数据库连接异常：" + e.getMessage());
            // Thrown rather than returned as null: a worker without connections must stop before
            // it pops ids, not drain them into fail.
            throw new IllegalStateException(e);
        }
    }
}
