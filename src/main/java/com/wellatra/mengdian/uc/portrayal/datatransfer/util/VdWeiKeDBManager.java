/*
 * Reads one source record from the database configured under the vd_weike prefix. It runs a
 * caller-built query on a caller-owned connection and maps the first row to a SourceDto.
 */
package com.wellatra.mengdian.uc.portrayal.datatransfer.util;

import com.wellatra.mengdian.uc.portrayal.datatransfer.dao.SourceDto;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 源库vd_weike操作
 */
public class VdWeiKeDBManager extends DBManager {

    public VdWeiKeDBManager() {
        super("vd_weike");
    }

    /**
     * 查询单条源数据，无记录时返回null
     * @param sql
     * @param connection
     * @return
     */
    public SourceDto findById(String sql, Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            // Only the first row is read, and any further rows are ignored.
            if (!resultSet.next()) {
                return null;
            }
            SourceDto dto = new SourceDto();
            dto.setId(resultSet.getLong("id"));
            dto.setIsPayOff(resultSet.getInt("is_user_payoff"));
            return dto;
        }
    }
}
