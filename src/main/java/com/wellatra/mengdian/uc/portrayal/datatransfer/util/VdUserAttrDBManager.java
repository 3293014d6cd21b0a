/*
 * Writes one user attribute row into the target database configured under the vd_user_attr prefix.
 * It binds a source record's id and payoff flag into a caller-supplied seven-parameter statement,
 * run on a connection the caller owns.
 */
package com.wellatra.mengdian.uc.portrayal.datatransfer.util;

import com.wellatra.mengdian.uc.portrayal.datatransfer.dao.SourceDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * 目标库vd_user_attr操作
 */
public class VdUserAttrDBManager extends DBManager {

    public VdUserAttrDBManager() {
        super("vd_user_attr");
    }

    /**
     * 写入用户属性，sql为带7个参数的replace into语句
     * @param sql
     * @param dto
     * @param connection
     */
    public void insert(String sql, SourceDto dto, Connection connection) throws SQLException {
        // One timestamp fills both time columns, so they hold the same instant.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
            preparedStatement.setLong(1, dto.getId());
            //属性名取源表字段名
            preparedStatement.setString(2, "is_user_payoff");
            // The int flag is stored as decimal text, so 1 becomes "1".
            preparedStatement.setString(3, String.valueOf(dto.getIsPayOff()));
            //属性分组，对应uc:weike:static
            preparedStatement.setString(4, "weike");
            preparedStatement.setTimestamp(5, now);
            preparedStatement.setTimestamp(6, now);
            preparedStatement.setInt(7, 0);
            preparedStatement.executeUpdate();
        }
    }
}
