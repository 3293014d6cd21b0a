package com.wellatra.mengdian.uc.portrayal.datatransfer.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;
import redis.clients.util.Hashing;
import redis.clients.util.Sharded;

/**
 * Every method borrows a pooled connection, runs one command and returns the connection in
 * finally with close, which drops a broken connection instead of pooling it. Errors are
 * printed and swallowed, so callers get a default value instead of an exception.
 */
public class RedisCacheUtils {

    static final ShardedJedisPool pool ;
    static {
        // getBundle throws MissingResourceException when redis.properties is absent, so the null
        // check below does not handle that case.
        ResourceBundle bundle = ResourceBundle.getBundle("redis");
        if(bundle==null){
            throw new IllegalArgumentException("[redis.properties] is not found!");
        }
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxTotal(Integer.valueOf(bundle.getString("redis.maxTotal")));
        config.setMaxIdle(Integer.valueOf(bundle.getString("redis.maxIdle")));
        config.setMaxWaitMillis(Integer.valueOf(bundle.getString("redis.maxWaitMillis")));
        config.setTestOnBorrow(Boolean.valueOf(bundle.getString("redis.testOnBorrow")));
        config.setTestOnReturn(Boolean.valueOf(bundle.getString("redis.testOnReturn")));
        String hostA = bundle.getString("redis.host");
        int portA = Integer.valueOf(bundle.getString("redis.port"));

        // Only one shard is added, so the murmur hash maps every key to this host, and all
        // uc:weike:static keys sit on the same server.
        List jdsInfoList = new ArrayList(2);

        JedisShardInfo infoA = new JedisShardInfo(hostA,portA);
        infoA.setPassword(bundle.getString("redis.password"));
        jdsInfoList.add(infoA);
        pool = new ShardedJedisPool(config,jdsInfoList, Hashing.MURMUR_HASH, Sharded.DEFAULT_KEY_TAG_PATTERN);
    }

    /**
     * redis-set 命令
     * @param key
     * @param value
     */
    public void set(String key,String value){
        ShardedJedis shardedJedis = null;
        try {
            //连接
            shardedJedis= pool.getResource();
            shardedJedis.set(key,value);
        } catch (Exception e) {
            System.out.println("set-redis连接异常："+e.getMessage());
            e.printStackTrace();
        }finally{
            //归还连接
            if(shardedJedis!=null){
                shardedJedis.close();
            }
        }
    }

    /**
     * redis-get 命令
     * @param key
     * @return
     */
    public String get(String key){
        ShardedJedis shardedJedis = null;
        try {
            //连接
            shardedJedis= pool.getResource();
            return shardedJedis.get(key);
        } catch (Exception e) {
            System.out.println("set-redis连接异常："+e.getMessage());
            e.printStackTrace();
        }finally{
            //归还连接
            if(shardedJedis!=null){
                shardedJedis.close();
            }
        }
        // Null both for a missing key and for a Redis error.
        return null;
    }

    /**
     * redis-spop 命令
     * @param key
     * @return
     */
    public String spop(String key){
        ShardedJedis shardedJedis = null;
        try {
            //连接
            shardedJedis= pool.getResource();
            return shardedJedis.spop(key);
        } catch (Exception e) {
            System.out.println("spop-redis连接异常："+e.getMessage());
        }finally{
            //归还连接
            if(shardedJedis!=null){
                shardedJedis.close();
            }
        }
        // Null on an empty set and on an error alike. Callers cannot tell the two apart.
        return null;
    }

    /**
     * redis-sadd 命令
     * @param key
     * @param value
     * @return
     */
    public boolean sadd(String key,String[] value){
        ShardedJedis shardedJedis = null;
        try {
            //连接
            shardedJedis= pool.getResource();
            shardedJedis.sadd(key,value);
            // True once Redis has run the command, also when the members were already there;
            // false only on an error.
            return true;
        } catch (Exception e) {
            System.out.println("sadd-redis连接异常："+e.getMessage());
        }finally{
            //归还连接
            if(shardedJedis!=null){
                shardedJedis.close();
            }
        }
        return false;
    }

    /**
     * redis-获取set集合长度
     * @param key
     * @return
     */
    public Long getSetScard(String key){
        ShardedJedis shardedJedis = null;
        try {
            //连接
            shardedJedis= pool.getResource();
            return shardedJedis.scard(key);
        } catch (Exception e) {
            System.out.println("getSetScard-redis连接异常："+e.getMessage());
        }finally{
            //归还连接
            if(shardedJedis!=null){
                shardedJedis.close();
            }
        }
        // 0 on error, the same value as an empty or missing set.
        return 0L;

    }

    /**
     * redis-获取set集合数据
     * @param key
     * @return
     */
    public Set<String> getSetSMembers(String key){
        ShardedJedis shardedJedis = null;
        Set<String> set = new HashSet<>();
        try {
            //连接
            shardedJedis= pool.getResource();
            return shardedJedis.smembers(key);
        } catch (Exception e) {
            System.out.println("getSetSMembers-redis连接异常："+e.getMessage());
        }finally{
            //归还连接
            if(shardedJedis!=null){
                shardedJedis.close();
            }
        }
        // Empty set on error, the same as a missing key.
        return set;
    }

    /**
     * 删除指定key-value
     * @param key
     */
    public void delete(String key){
        ShardedJedis shardedJedis = null;
        try {
            //连接
            shardedJedis= pool.getResource();
            shardedJedis.del(key);
        } catch (Exception e) {
            System.out.println("delete-redis连接异常："+e.getMessage());
        }finally{
            //归还连接
            if(shardedJedis!=null){
                shardedJedis.close();
            }
        }
    }
}
