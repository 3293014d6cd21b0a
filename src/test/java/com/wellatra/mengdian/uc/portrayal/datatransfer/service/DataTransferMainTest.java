/*
 * End-to-end tests that seed the source table and the Redis sets under the uc:weike:static:
 * prefix, run the transfer, then check the Redis sets, the counters and the rows in the
 * CRC-sharded target tables. clean runs before and after each test, so every test starts with no
 * keys and no rows for the good ids. The second test calls DataTranserThread directly to check
 * what happens when a success cannot be recorded in Redis.
 */
package com.wellatra.mengdian.uc.portrayal.datatransfer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellatra.mengdian.uc.portrayal.datatransfer.util.CRCUtils;
import com.wellatra.mengdian.uc.portrayal.datatransfer.util.RedisCacheUtils;
import com.wellatra.mengdian.uc.portrayal.datatransfer.util.VdUserAttrDBManager;
import com.wellatra.mengdian.uc.portrayal.datatransfer.util.VdWeiKeDBManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the whole program against the MariaDB and Redis of this machine.
 */
public class DataTransferMainTest {

    private static final String KEY = "uc:weike:static:";
    /**
     * GOOD ids get source rows; BAD holds a non-numeric id and a numeric id with no source row,
     * and both are expected in fail and again in wait.
     */
    private static final String[] GOOD = {"9100000001", "9100000002", "9100000003"};
    private static final Set<String> BAD = new HashSet<>(Arrays.asList("abc", "9100000099"));

    private final RedisCacheUtils redis = new RedisCacheUtils();
    /**
     * Field initialisers open these when JUnit creates the instance, so an unreachable database
     * fails the test before clean runs.
     */
    private final Connection source = new VdWeiKeDBManager().getConnection();
    private final Connection target = new VdUserAttrDBManager().getConnection();

    @Before
    @After
    public void clean() throws Exception {
        for (String key : new String[]{"wait", "succ", "fail", "total", "transfer"}) {
            redis.delete(KEY + key);
        }
        for (String id : GOOD) {
            update(source, "delete from t_wm_weiagency_weike where id=?", id);
            update(target, "delete from " + table(id) + " where wid=?", id);
        }
    }

    @Test
    public void transfersGoodIdsAndParksBadOnesForTheNextRun() throws Exception {
        // A run with an empty wait set must still store transfer as 0.
        DataTransferMain.main(new String[0]);
        assertEquals("0", redis.get(KEY + "transfer"));

        // Two rounds with different values check that a rerun overwrites the target row rather
        // than adding one; for example, GOOD[1] holds 11 and then 21.
        for (int round = 1; round <= 2; round++) {
            for (int i = 0; i < GOOD.length; i++) {
                update(source, "replace into t_wm_weiagency_weike(id,is_user_payoff) values(?,?)", GOOD[i], round * 10 + i);
            }
            redis.sadd(KEY + "wait", GOOD);
            redis.sadd(KEY + "wait", BAD.toArray(new String[0]));

            DataTransferMain.main(new String[0]);

            assertEquals(new HashSet<>(Arrays.asList(GOOD)), redis.getSetSMembers(KEY + "succ"));
            assertEquals(BAD, redis.getSetSMembers(KEY + "fail"));
            assertEquals(BAD, redis.getSetSMembers(KEY + "wait"));
            // In each round, both counters equal the five ids in wait at the start of the run.
            assertEquals("5", redis.get(KEY + "total"));
            assertEquals("5", redis.get(KEY + "transfer"));
            for (int i = 0; i < GOOD.length; i++) {
                try (PreparedStatement statement = target.prepareStatement(
                        "select attr_value from " + table(GOOD[i]) + " where wid=?")) {
                    statement.setString(1, GOOD[i]);
                    ResultSet resultSet = statement.executeQuery();
                    assertTrue(resultSet.next());
                    assertEquals(String.valueOf(round * 10 + i), resultSet.getString(1));
                    assertFalse(resultSet.next());
                }
            }
        }
    }

    @Test
    public void putsAnIdBackInWaitWhenItsResultCannotBeRecorded() throws Exception {
        update(source, "replace into t_wm_weiagency_weike(id,is_user_payoff) values(?,?)", GOOD[0], 1);
        redis.sadd(KEY + "wait", new String[]{GOOD[0]});
        // succ holds a string, so Redis refuses the SADD that records the id.
        redis.set(KEY + "succ", "x");

        new DataTranserThread(new VdUserAttrDBManager(), new VdWeiKeDBManager()).call();

        assertEquals(Collections.singleton(GOOD[0]), redis.getSetSMembers(KEY + "wait"));
    }

    private static String table(String id) {
        // Target rows are looked up in the table numbered by CRC-32 of the id modulo 32, so
        // suffixes run from 0 to 31.
        return "t_vd_user_attr_" + CRCUtils.crc32Mod(id, 32);
    }

    private static void update(Connection connection, String sql, Object... values) throws Exception {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // setObject binds Strings and Integers alike, so this one helper serves every
                // statement here.
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }
}
