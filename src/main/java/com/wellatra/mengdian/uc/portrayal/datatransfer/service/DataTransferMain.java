/*
 * Runs one transfer pass: it clears the previous succ and fail sets, stores the size of the wait
 * set as the expected total, and starts 100 workers that drain wait. It polls every two seconds
 * until the pool has terminated. It then copies fail ids back into wait for the next pass and
 * compares succ plus fail against the stored total.
 */
package com.wellatra.mengdian.uc.portrayal.datatransfer.service;

import com.wellatra.mengdian.uc.portrayal.datatransfer.util.RedisCacheUtils;
import com.wellatra.mengdian.uc.portrayal.datatransfer.util.VdUserAttrDBManager;
import com.wellatra.mengdian.uc.portrayal.datatransfer.util.VdWeiKeDBManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DataTransferMain {

    public static Long succNumTotal ;

    public static void main(String[] args) {
        //不同线程并发处理完成后，最后统一检验处理结果

        //线程池
        ExecutorService executorService = Executors.newCachedThreadPool();
        //任务集
        Set<Future<Boolean>> results = new HashSet<>();

        RedisCacheUtils redisIntance = new RedisCacheUtils();
        //任务开始前，将历史全量结果删除
        redisIntance.delete("uc:weike:static:fail");
        redisIntance.delete("uc:weike:static:succ");

        // Read before any worker starts, so it is the number of ids this pass should move; after
        // the deletes above, the succ and fail counts printed next read zero.
        Long waitNoDeal = redisIntance.getSetScard("uc:weike:static:wait");

        System.out.println("当前wait集合中需要处理的数量："+waitNoDeal);
        System.out.println("当前succ集合中处理成功的数量："+redisIntance.getSetScard("uc:weike:static:succ"));
        System.out.println("当前fail集合中处理失败的数量："+redisIntance.getSetScard("uc:weike:static:fail"));

        redisIntance.set("uc:weike:static:total",waitNoDeal+"");

        // A cached pool creates threads as needed, so all 100 workers run at once, each with its
        // own pair of database managers.
        for (int i = 0; i < 100; i++){
            results.add(executorService.submit(new DataTranserThread(new VdUserAttrDBManager(),new VdWeiKeDBManager())));
        }
        //提交结束，不允许加入新的任务
        executorService.shutdown();
        while (true){
            //任务全部完成
            if (executorService.isTerminated()) {
                System.out.println("所有的子线程运行完毕！");
                //将fail的数据重新放入wait,继续处理
                Set<String> failSet = redisIntance.getSetSMembers("uc:weike:static:fail");
                // The ids are added to wait but also stay in fail, so failDeal below still counts
                // them; the next pass deletes fail at its start.
                if(failSet.size()>0){
                    redisIntance.sadd("uc:weike:static:wait",failSet.toArray(new String[failSet.size()]));
                }

                Long waitDeal = redisIntance.getSetScard("uc:weike:static:wait");
                Long succDeal = redisIntance.getSetScard("uc:weike:static:succ");
                Long failDeal = redisIntance.getSetScard("uc:weike:static:fail");
                System.out.println("下次wait集合中需要处理的数量："+waitDeal);
                System.out.println("本次succ集合中处理成功的数量："+succDeal);
                System.out.println("本次fail集合中处理失败的数量："+failDeal);
                // Example: a total of 1000, with 990 ids in succ and 10 in fail, stores "1000"; an
                // id that a worker put back into wait sits in neither set and makes the sum
                // smaller.
                redisIntance.set("uc:weike:static:transfer",succDeal+failDeal+"");

                //获取源数据总数，与本次处理总数比对
                String sourceTotal = redisIntance.get("uc:weike:static:total");

                String transferTotal = redisIntance.get("uc:weike:static:transfer");
                System.out.println("源数据总数量："+sourceTotal);
                System.out.println("本次处理总数量："+transferTotal);
                // Compares the decimal strings, so a match means every id taken from wait ended up
                // in succ or fail.
                if(sourceTotal.equals(transferTotal)){
                    System.out.println("数据全部处理成功");
                }else {
                    System.out.println("数据需要重新处理");
                }

                return;
            }
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
