/*
 * Drives the account request tasks against the server and await from TaskTestBase, each test on a
 * fresh account from newAccount. Every helper fills a params bean with the token and any fields,
 * executes the task, and blocks on its result with await. The tests cover once-a-day sign-in,
 * balance and recharge cards gating call applies, talk-time orders that count only once paid, and
 * billed calls queried by date range and page.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.pojo.BalanceResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.BilledBean;
import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BalanceParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryBilledParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryPersionBillParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryRechargeTimeParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeRecordsParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeTimeOrderParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInRecordParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VOSParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VoipCallApplyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.QueryPersionBillResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeRecordsResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInRecordResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountTaskTest extends TaskTestBase {

    @Test
    public void signInWorksOncePerDayAndGivesMinutes() {
        String token = newAccount("13800000001");
        // The first sign-in succeeds. A second the same day returns ERROR but still reports the 5
        // minutes the first one gave.
        assertEquals("SUCCESS", signIn(token).getOutdata().getRESULT());
        SignInResultBean again = signIn(token);
        assertEquals("ERROR", again.getOutdata().getRESULT());
        assertEquals("5", again.getOutdata().getTOTAL_MINUTES());
        assertEquals("5", balance(token).getBALANCE_MINUTES());

        SignInRecordParamsBean params = new SignInRecordParamsBean();
        params.setToken(token);
        SignInRecordTask task = new SignInRecordTask().setParams(params);
        task.execute();
        SignInRecordResultBean record = await(task.getResult());
        // One sign-in gives one total and one consecutive day, and the last entry of front_outdata
        // is flagged "1".
        assertEquals(1, record.getOutparam().getSIGNIN_TOTAL_NUM());
        assertEquals(1, record.getOutparam().getCONTINUE_DAY());
        List<SignInRecordResultBean.FrontOutdataBean> month = record.getFront_outdata();
        assertEquals("1", month.get(month.size() - 1).getSIGNIN_FLAG());
    }

    @Test
    public void callApplyIsRefusedWithoutBalanceAndACardIsInvalidUntilBilled() {
        String token = newAccount("13800000002");
        BalanceResultBean.OutdataBean balance = balance(token);
        assertEquals("0.00", balance.getBALANCE());
        assertEquals("0", balance.getBALANCE_MINUTES());
        // A fresh account has 0.00 and 0 minutes, so the call apply is refused with this message.
        // An unknown token gets ERROR.
        assertEquals("余额不足，请充值", callApply(token).getOutdata().getRESULT_DESC());
        assertEquals("ERROR", balance("not-a-token").getRESULT());

        assertEquals("充值卡无效", recharge(token, "C1", "P1").getOutdata().getRESULT_DESC());
        // A card added with 2000 shows as a balance of "20.00" once recharged. Before it exists,
        // or with the wrong password, the same card is reported invalid.
        server.addCard("C1", "P1", 2000);
        assertEquals("充值卡无效", recharge(token, "C1", "wrong").getOutdata().getRESULT_DESC());
        assertEquals("SUCCESS", recharge(token, "C1", "P1").getOutdata().getRESULT());
        assertEquals("a card serves once", "ERROR", recharge(token, "C1", "P1").getOutdata().getRESULT());
        assertEquals("20.00", balance(token).getBALANCE());
        assertEquals("SUCCESS", callApply(token).getOutdata().getRESULT());

        VOSParamsBean vosParams = new VOSParamsBean();
        vosParams.setToken(token);
        vosParams.getParams().setDEST_PHONE_NO("01012345678");
        VosTask vos = new VosTask().setParams(vosParams);
        vos.execute();
        NormalResultBean.OutdataBean vosData = await(vos.getResult()).getOutdata();
        // The VOS reply names the local server, the account's own number as the caller, and the
        // 20.0 balance.
        assertEquals("127.0.0.1", vosData.getVOS_IP());
        assertEquals("13800000002", vosData.getSRC_PHONE_NO());
        assertEquals(20.0, vosData.getBALANCE_ALL(), 0.001);
    }

    @Test
    public void talkTimeOrderStaysUnpaidUntilPaidThenShowsInRecords() {
        String token = newAccount("13800000003");
        QueryRechargeTimeParamsBean listParams = new QueryRechargeTimeParamsBean();
        listParams.setToken(token);
        RechargeTimeTask list = new RechargeTimeTask().setParams(listParams);
        list.execute();
        assertEquals("T30", await(list.getResult()).getOutdata().get(0).getPROD_CODE());

        RechargeTimeOrderParamsBean params = new RechargeTimeOrderParamsBean();
        params.setToken(token);
        params.getParams().setPROD_CODE("T30");
        // Two units of T30 give 60 minutes once paid, that is 30 each. Until then the balance
        // stays at 0 minutes and no record exists.
        params.getParams().setQUANTITY("2");
        params.getParams().setPAY_METHOD_CODE("WXPAY");
        RechargeTimeOrderTask order = new RechargeTimeOrderTask().setParams(params);
        order.execute();
        FlowOrderResultBean.OutparamBean made = await(order.getResult()).getOutparam();
        assertEquals("SUCCESS", made.getRESULT());
        assertEquals("unpaid", "0", balance(token).getBALANCE_MINUTES());
        assertEquals(0, records(token).getOutdata().size());

        server.markOrderPaid(made.getSALES_ORDER_NO());
        assertEquals("60", balance(token).getBALANCE_MINUTES());
        assertEquals("ORDER", records(token).getOutdata().get(0).getSOURCE_TYPE_CODE());
    }

    @Test
    public void billedCallsComeByDateRangeAndPage() {
        String token = newAccount("13800000004");
        signIn(token);
        LocalDateTime now = LocalDateTime.now();
        // The calls last 60, 120 and 150 seconds. The one 40 days back falls outside the 30-day
        // range queried below, yet still counts in the person bill and the balance.
        server.recordCall("13800000004", "010111", now.minusDays(40), 60);
        server.recordCall("13800000004", "010222", now.minusDays(2), 120);
        server.recordCall("13800000004", "010333", now.minusDays(1), 150);

        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        BilledBean first = billed(token, format.format(now.minusDays(30)), format.format(now), "0");
        // The page size is 1 and two calls fall in range, so there are 2 pages. Page "0" holds the
        // newest call, page "1" the next, and page "2" is empty.
        assertEquals("2", first.getOutparam().getPAGE_COUNT());
        assertEquals("010333", first.getOutdata().get(0).getDEST_PHONE_NO());
        assertEquals("010222", billed(token, format.format(now.minusDays(30)), format.format(now), "1")
                .getOutdata().get(0).getDEST_PHONE_NO());
        assertEquals(0, billed(token, format.format(now.minusDays(30)), format.format(now), "2").getOutdata().size());
        // A start date not in the yyyy-MM-dd HH:mm:ss form gets ERROR.
        assertEquals("ERROR", billed(token, "yesterday", format.format(now), "0").getOutparam().getRESULT());

        QueryPersionBillParamsBean params = new QueryPersionBillParamsBean();
        params.setToken(token);
        QueryPersionBillTask bill = new QueryPersionBillTask().setParams(params);
        bill.execute();
        List<QueryPersionBillResultBean.OutdataBean> entries = await(bill.getResult()).getOutdata();
        // Three call entries and one sign-in, with a call first and the sign-in last.
        assertEquals(4, entries.size());
        assertEquals("CALL", entries.get(0).getSOURCE_TYPE_CODE());
        assertEquals("SIGNIN", entries.get(3).getSOURCE_TYPE_CODE());
        // 6 minutes called against 5 free ones: the sixth costs 0.10 yuan
        assertEquals("0", balance(token).getBALANCE_MINUTES());
        assertEquals("-0.10", balance(token).getBALANCE());
    }

    private static BalanceResultBean.OutdataBean balance(String token) {
        BalanceParamsBean params = new BalanceParamsBean();
        params.setToken(token);
        BalanceTask task = new BalanceTask().setParams(params);
        task.execute();
        // Each helper executes a new task and blocks on its result, so the value reflects every
        // request made before it.
        return await(task.getResult()).getOutdata();
    }

    private static SignInResultBean signIn(String token) {
        SignInParamsBean params = new SignInParamsBean();
        params.setToken(token);
        SignInTask task = new SignInTask().setParams(params);
        task.execute();
        return await(task.getResult());
    }

    private static com.daltavio.cn.ZhongyuYun.pojo.VoipCallApplyResultBean callApply(String token) {
        VoipCallApplyParamsBean params = new VoipCallApplyParamsBean();
        params.setToken(token);
        VoipCallApplyTask task = new VoipCallApplyTask().setParams(params);
        task.execute();
        return await(task.getResult());
    }

    private static NormalResultBean recharge(String token, String cardNo, String cardPass) {
        RechargeParamsBean params = new RechargeParamsBean();
        params.setToken(token);
        params.getParams().setCARD_NO(cardNo);
        params.getParams().setCARD_PASS(cardPass);
        RechargeTask task = new RechargeTask().setParams(params);
        task.execute();
        return await(task.getResult());
    }

    private static RechargeRecordsResultBean records(String token) {
        RechargeRecordsParamsBean params = new RechargeRecordsParamsBean();
        params.setToken(token);
        RechargeRecordsTask task = new RechargeRecordsTask().setParams(params);
        task.execute();
        return await(task.getResult());
    }

    private static BilledBean billed(String token, String from, String to, String page) {
        QueryBilledParamsBean params = new QueryBilledParamsBean();
        params.setToken(token);
        params.getParams().setDATE_START(from);
        params.getParams().setDATE_END(to);
        params.getParams().setPAGE_NO(page);
        params.getParams().setPAGE_SIZE("1");
        // Billed calls go through BilledQueryModel and its observable rather than a task's result.
        // PAGE_SIZE is fixed at "1", so each page holds one call.
        BilledQueryModel model = new BilledQueryModel();
        model.setParams(params).execute();
        return await(model.getBilledObservable());
    }
}
