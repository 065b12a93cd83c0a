/*
 * Runs one of four account requests (login, password recovery, SMS code or registration), chosen
 * by an int action code, and publishes the reply through AsyncSubjects that callers subscribe to.
 * A caller builds the task and sets the parameters for the chosen action with the chaining
 * setters. execute then picks the matching injected API, runs its call on the IO scheduler and
 * feeds the outcome into one subject. An AsyncSubject emits only its last value, and only once the
 * call completes, so a subscriber gets the result or the error whether it attaches before or after
 * the request finishes.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FindPWParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.LoginParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RegisterParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SmsResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class AuthTask extends RequestTask {
    private static final String TAG = AuthTask.class.getSimpleName();

    @Inject DataRepository.LoginApi loginService;

    @Inject DataRepository.FindPasswordApi findPwService;

    @Inject DataRepository.SmsApi smsService;

    @Inject DataRepository.RegisterApi registerService;


    /**
     * Receives the login reply and keeps its final value, replaying it together with completion to
     * every subscriber, including ones that attach late.
     */
    private final AsyncSubject<LoginResultBean> loginResult = AsyncSubject.create();

    /**
     * Shared by the FIND_PW and REGISTER branches, so a caller of getNormalResult must know which
     * action it set to read the reply correctly.
     */
    private final AsyncSubject<NormalResultBean> normalResult = AsyncSubject.create();

    private final AsyncSubject<SmsResultBean> smsResult = AsyncSubject.create();

    private RegisterParamsBean registerParams;

    private FindPWParamsBean findPwParams;

    private LoginParamsBean loginParams;

    /**
     * phoneNum and type are read only by the SMS_CODE branch, where they are passed as two
     * separate arguments instead of a params bean.
     */
    private String phoneNum;

    private String type;

    /**
     * Holds an Action ordinal, so LOGIN (0) is the default. For example,
     * setAction(Action.SMS_CODE.ordinal()) stores 2 and selects the SMS branch. A value outside
     * 0..3 matches no branch, so execute starts nothing and no subject completes.
     */
    private int action = Action.LOGIN.ordinal();

    public AuthTask setLoginParams(LoginParamsBean params) {
        this.loginParams = params;
        return this;
    }

    public AuthTask setRegisterParams(RegisterParamsBean params) {
        this.registerParams = params;
        return this;
    }

    public AuthTask setFindPwParams(FindPWParamsBean params) {
        this.findPwParams = params;
        return this;
    }

    public AuthTask setSmsParams(String phoneNum, String type) {
        this.phoneNum = phoneNum;
        this.type = type;
        return this;
    }

    public AuthTask setAction(int action) {
        this.action = action;
        return this;
    }

    /**
     * Injection runs in the constructor, so the four API fields are filled before any setter or
     * execute call; the subject field initialisers have already run by this point.
     */
    public AuthTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // Each branch reads its parameters as they stand when execute runs, so the matching setter
        // must be called first. Adding the subscription to the caller's CompositeSubscription
        // means that unsubscribing the set cancels the request.
        if (action == Action.LOGIN.ordinal()) {
            // subscribeOn and observeOn both use Schedulers.io(), so the call runs off the
            // caller's thread. The subject, and any subscriber that does not switch schedulers, is
            // notified on an IO thread.
            subscriptions.add(loginService.fetch(loginParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe((Observer<? super LoginResultBean>) loginResult));
        } else if (action == Action.FIND_PW.ordinal()) {
            subscriptions.add(findPwService.fetch(findPwParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe((Observer<? super NormalResultBean>) normalResult));
        } else if (action == Action.SMS_CODE.ordinal()) {
            subscriptions.add(smsService.fetch(phoneNum, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe((Observer<? super SmsResultBean>) smsResult));

        } else if (action == Action.REGISTER.ordinal()) {

            subscriptions.add(registerService.fetch(registerParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe((Observer<? super NormalResultBean>) normalResult));

        }
    }

    public AsyncSubject<LoginResultBean> getLoginResult() {
        return loginResult;
    }

    public AsyncSubject<NormalResultBean> getNormalResult() {
        return normalResult;
    }

    public AsyncSubject<SmsResultBean> getSmsResult() {
        return smsResult;
    }

    public enum Action {
        LOGIN, FIND_PW, SMS_CODE, REGISTER
    }
}
