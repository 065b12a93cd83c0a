package com.daltavio.cn.ZhongyuYun.OrderSqlite;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.webservice.OrderSubmitTask;

import net.tsz.afinal.FinalDb;

import java.util.List;

/**
 * The work orders that could not be sent (LocalOrder's table "myOrder", through FinalDb); they are
 * sent again later, and each one the service takes leaves the table.
 */
public class OrderSQLiteOperater {

    private static OrderSQLiteOperater sInstance;

    /**
     * Synchronized, so threads racing on first use share one instance.
     */
    public static synchronized OrderSQLiteOperater GetInstance() {
        if (sInstance == null) {
            sInstance = new OrderSQLiteOperater();
        }
        return sInstance;
    }

    public void InsertOrder(LocalOrder order) {
        db().save(order);
    }

    /** The app's database (FinalDb keeps one object for it). */
    private static FinalDb db() {
        return FinalDb.create(AppApplicationLike.getAppContext());
    }

    /** The orders waiting to be sent. */
    public List<LocalOrder> GetOrders() {
        return db().findAll(LocalOrder.class);
    }

    /**
     * Sends the waiting orders again (on the caller's thread); those the service takes are
     * removed. Returns how many were sent.
     */
    public synchronized int SubmitOfflineOrders() {
        int sent = 0;
        for (LocalOrder order : GetOrders()) {
            // An order the service does not take stays in the table for the next call.
            if (new OrderSubmitTask().setOrder(order).execute().isSubmitSuc()) {
                // Deleted only after the send succeeds. A crash between the two sends it again
                // next time.
                db().deleteById(LocalOrder.class, order.getID());
                sent++;
            }
        }
        return sent;
    }
}
