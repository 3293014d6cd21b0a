/*
 * Worker that drains ids from a Redis wait set, copies each matching source row into a routed
 * target table, and records each id in a succ or fail set. Each call takes one connection from
 * each manager, reuses them for every id it pops, and closes both when the loop ends. Many
 * instances run side by side and share only the Redis sets.
 */
package com.wellatra.mengdian.uc.portrayal.datatransfer.service;

import com.wellatra.mengdian.uc.portrayal.datatransfer.dao.SourceDto;
import com.wellatra.mengdian.uc.portrayal.datatransfer.util.CRCUtils;
import com.wellatra.mengdian.uc.portrayal.datatransfer.util.RedisCacheUtils;
import com.wellatra.mengdian.uc.portrayal.datatransfer.util.VdUserAttrDBManager;
import com.wellatra.mengdian.uc.portrayal.datatransfer.util.VdWeiKeDBManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

/**
 *数据插入线程
 */
public class DataTranserThread implements Callable<Boolean> {
    private VdUserAttrDBManager vdUserAttrDbManager = null;
    private VdWeiKeDBManager vdWeiKeDBManager = null;

    private Connection vdUserAttrConnection = null;
    private Connection vdWeiKeConnection = null;

    private PreparedStatement preparedStatement = null;
    private ResultSet resultSet = null;

    public DataTranserThread(VdUserAttrDBManager vdUserAttrDbManager,VdWeiKeDBManager vdWeiKeDBManager){
        this.vdUserAttrDbManager = vdUserAttrDbManager;
        this.vdWeiKeDBManager = vdWeiKeDBManager;
    }

    @Override
    public Boolean call() {
        String currentThreadName = Thread.currentThread().getName();
        String sourceId = null;

        // Connections are opened once per worker, not per id; the finally block below closes them
        // however the loop ends.
        vdUserAttrConnection = this.vdUserAttrDbManager.getConnection();
        vdWeiKeConnection = this.vdWeiKeDBManager.getConnection();

        try {
            RedisCacheUtils redisIntance = new RedisCacheUtils();
            // SPOP removes the id from wait in one step, so the 100 workers never take the same
            // id. The loop ends when wait is empty or when spop hits a Redis error, since both
            // return null, and when an id cannot be recorded in succ or fail.
            while ((sourceId = redisIntance.spop("uc:weike:static:wait"))!= null){
                // dealData catches everything, so any failure, such as a non-numeric id or a
                // database error, arrives here as false.
                boolean success = dealData(sourceId,vdUserAttrConnection,vdWeiKeConnection);
                if(!success){
                    // If the fail set cannot take the id, the loop stops with sourceId still set,
                    // and the code after the loop tries to return it to wait.
                    if(!redisIntance.sadd("uc:weike:static:fail",new String[]{sourceId})){
                        break;
                    }
                    // Skips the succ write, so a failed id is recorded in only one set.
                    continue;
                }
                if(!redisIntance.sadd("uc:weike:static:succ",new String[]{sourceId})){
                    break;
                }
            }
            //未能记录结果的id放回wait，下次再处理
            if(sourceId != null && !redisIntance.sadd("uc:weike:static:wait",new String[]{sourceId})){
                // sourceId is non-null here only after a break, because the while condition ends
                // the loop on null; this id was processed but its outcome was not recorded.
                System.out.println("线程" + currentThreadName + "未能放回wait的id：" + sourceId);
            }
        } catch (Exception e) {
            System.out.println("线程" + currentThreadName + "插入数据失败：" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (vdUserAttrConnection != null) {
                try {
                    vdUserAttrConnection.close();
                } catch (Exception e) {
                    System.out.println("vdUserAttrConnection关闭出错!" + e.getMessage());
                }
            }
            if (vdWeiKeConnection != null) {
                try {
                    vdWeiKeConnection.close();
                } catch (Exception e) {
                    System.out.println("vdWeiKeConnection关闭出错!" + e.getMessage());
                }
            }
        }
        // Returns true on every path; main judges the run by the Redis sets, not by this value.
        return true;
    }

    /**
     * 数据处理数据操作
     * @param sourceId
     * @param vdUserAttrConnection
     * @param vdWeiKeConnection
     * @return
     */
    private boolean dealData(String sourceId, Connection vdUserAttrConnection, Connection vdWeiKeConnection){
        try {
            //id须为数字，否则抛出异常并记为失败
            String querySql = "select id,is_user_payoff from t_wm_weiagency_weike where id="+ Long.parseLong(sourceId);
            // The lookup reuses the caller's connection, which dealData never closes.
            SourceDto dto = this.vdWeiKeDBManager.findById(querySql,vdWeiKeConnection);
            //对id取crc32并对32取模，确定目标分表
            Long targetRouter = CRCUtils.crc32Mod(dto.getId()+"",32);

            // The statement has seven placeholders, one per listed column, and writes to the table
            // that targetRouter selects.
            String insertSql = "replace into t_vd_user_attr_"+targetRouter+"(wid,attr_key,attr_value,group_attr,create_time,update_time,is_deleted)" +
                    "values(?,?,?,?,?,?,?);";
            this.vdUserAttrDbManager.insert(insertSql,dto,vdUserAttrConnection);

        } catch (Exception e) {
            System.out.println("插入数据失败：" + e.getMessage());
            e.printStackTrace();
            // false sends the id to the fail set in call.
            return false;
        }
        return true;
    }
}
