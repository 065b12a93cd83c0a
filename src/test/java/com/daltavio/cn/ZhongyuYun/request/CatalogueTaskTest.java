/*
 * Checks the catalogue and order requests against the test server. It covers the update check, the
 * open activities with their once-a-day take-part rule, a data-plan order that moves from unpaid
 * to paid, and the necessary-app list read by category and offset. The tests change test server
 * state directly only through publishVersion and markOrderPaid. Every other step runs a task in
 * the order set params, execute, then a blocking wait on its result.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.FlowHistoryResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.FlowValueResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.IsActivitiesResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NewUpdateVersionResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesListWithStateParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesPaySubmitParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesSubmitParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowHistoryParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowOrderParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowValueParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.IsActivitiesParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.NecessaryAppParamsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTaskTest extends TaskTestBase {

    @Test
    public void updateCheckReportsOnlyANewerVersion() {
        // Before any version is published, the check for "1.0" answers "ERROR", so there is
        // nothing newer to offer.
        assertEquals("ERROR", checkVersion("1.0").getResult());
        server.publishVersion("1.10");
        // "1.10" must count as newer than "1.9": compared part by part, 10 exceeds 9, while as
        // plain text "1.10" would sort before "1.9".
        NewUpdateVersionResultBean newer = checkVersion("1.9");
        assertEquals("SUCCESS", newer.getResult());
        assertEquals("1.10", newer.getResult_desc());
    }

    @Test
    public void onlyOpenActivitiesListAndTakePartOncePerDay() {
        String token = newAccount("13700000001");
        IsActivitiesTask open = new IsActivitiesTask().setParams(new IsActivitiesParamsBean());
        open.execute();
        List<IsActivitiesResultBean.DatasBean> openList = await(open.getResult()).getDatas();
        // the daily share and the three prize tasks
        assertEquals(4, openList.size());

        // The first open activity may be taken part in once; the same submit again on the same day
        // must be refused.
        assertEquals("SUCCESS", submit(String.valueOf(openList.get(0).getActivityId())).getResult());
        assertEquals("ERROR", submit(String.valueOf(openList.get(0).getActivityId())).getResult());
        // An activity id outside the open list is refused; this check reads the description rather
        // than the result code.
        assertEquals("活动未开放", submit("2").getResult_desc());

        ActivitiesListWithStateParamsBean params = new ActivitiesListWithStateParamsBean();
        params.setToken(token);
        PayTask list = new PayTask().setParams(params);
        list.execute();
        ActivitiesListWithStateResultBean.DatasBean first = await(list.getResult()).getDatas().get(0);
        // The list with state for this token shows the single successful submit above as one done
        // today.
        assertEquals(1, first.getPlayState().getTodayDoneQty());

        ActivitiesPaySubmitParamsBean payParams = new ActivitiesPaySubmitParamsBean();
        payParams.setToken(token);
        ActivitiesPaySubmitTask pay = new ActivitiesPaySubmitTask().setParams(payParams);
        pay.execute();
        // The pay submit carries only the token; the assertion message gives why no reward is
        // expected.
        assertEquals("no app task's work order, no reward", "ERROR", await(pay.getResult()).getResult());
    }

    @Test
    public void dataOrderStaysUnpaidUntilPaid() {
        String token = newAccount("13700000002");
        FlowValueTask values = new FlowValueTask().setParams(new FlowValueParamsBean());
        values.execute();
        // The first product of the value list supplies the product code for the order, so the
        // order uses a code the server itself offers.
        FlowValueResultBean.OutparamBean.RESULTDATABean product =
                await(values.getResult()).getOutparam().getRESULT_DATA().get(0);

        FlowOrderParamsBean params = new FlowOrderParamsBean();
        params.setCode("ORDER1000");
        params.getParams().setPROD_CODE(product.getPROD_CODE());
        params.getParams().setRECHARGE_PHONE_NO("13700000002");
        params.getParams().setPAY_METHOD_CODE("ALIPAY");
        // The order goes through the view model: prepareOrder returns the task to execute, and the
        // result is read from the model's observable rather than from a task.
        FlowOrderViewModel model = new FlowOrderViewModel();
        model.prepareOrder(params).execute();
        FlowOrderResultBean.OutparamBean order = await(model.getResultObservable()).getOutparam();
        assertEquals("SUCCESS", order.getRESULT());

        // History is fetched fresh for each check; its first entry is the order just placed, and
        // markOrderPaid on the server moves it from the unpaid to the paid description.
        assertEquals("待支付", history(token).get(0).getORDER_STATUS_DESC());
        server.markOrderPaid(order.getSALES_ORDER_NO());
        assertEquals("已支付", history(token).get(0).getORDER_STATUS_DESC());
    }

    @Test
    public void necessaryAppsComeByCategoryFromTheOffset() {
        // Category "1501" holds two apps; offset "1" skips the first of them and leaves one.
        assertEquals(2, apps("1501", "0").getList().size());
        List<APPBean.APPListBean> rest = apps("1501", "1").getList();
        assertEquals(1, rest.size());
        assertEquals("跑酷", rest.get(0).getName());
    }

    private static NewUpdateVersionResultBean checkVersion(String version) {
        // Only the version string varies between calls; the other arguments are fixed and the last
        // is null.
        NewUpdateVersionTask task = new NewUpdateVersionTask().setParams(1, 1, "FYDH_06", version, null);
        task.execute();
        return await(task.getResult());
    }

    /**
     * Takes part for a fixed phone number, the one the activities test registers, so repeated
     * calls count against the same user.
     */
    private static com.daltavio.cn.ZhongyuYun.pojo.ActivitiesSubmitResultBean submit(String activityId) {
        ActivitiesSubmitParamsBean params = new ActivitiesSubmitParamsBean();
        params.setActivityId(activityId);
        params.setPhoneNo("13700000001");
        ActivitiesSubmitTask task = new ActivitiesSubmitTask().setParams(params);
        task.execute();
        return await(task.getResult());
    }

    /**
     * Callers read entry 0 of this list as the latest order.
     */
    private static List<FlowHistoryResultBean.OutparamBean.RESULTDATABean> history(String token) {
        FlowHistoryParamsBean params = new FlowHistoryParamsBean();
        params.setToken(token);
        FlowHistoryTask task = new FlowHistoryTask().setParams(params);
        task.execute();
        return await(task.getResult()).getOutparam().getRESULT_DATA();
    }

    private static APPBean apps(String category, String offset) {
        NecessaryAppParamsBean params = new NecessaryAppParamsBean();
        params.setId(category);
        params.setOffSet(offset);
        NecessaryAppTask task = new NecessaryAppTask().setParams(params);
        task.execute();
        return await(task.getResult());
    }
}
