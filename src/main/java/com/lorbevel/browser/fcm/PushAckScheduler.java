package com.lorbevel.browser.fcm;

import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.e_2;
import com.firebase.jobdispatcher.g;
import com.firebase.jobdispatcher.v;

import java.util.Random;

public class PushAckScheduler {

    private static final String TAG = PushAckScheduler.class.getSimpleName();
    private Context context;


    public PushAckScheduler(Context context) {
        this.context = context;
    }

    public final void scheduleAck(Integer pushId) {
        new StringBuilder().append("Scheduled Job Dispatcher to send Acknowledgement for Push ID - ").append(pushId);
        Bundle bundle = new Bundle();
        bundle.putInt("Push_ID", pushId);
        Random randomTime = new Random();
        int sc_time = randomTime.nextInt(600) + 1;

        g driver = new g(this.context);
        e_2 dispatcher = new e_2(driver);
        dispatcher.a(dispatcher.a().a(AppFirebaseJobDispatcher.class).b(false)
                .a(v.a(sc_time, 600)).a("token_received_acknowledge").a(false).a(new int[]{2}).a(bundle).k().j());
    }


    public final void scheduleDeleteToken() {
        TokenManager tokenFirebaseInstanceIDService = TokenManager.getInstance(context);
        tokenFirebaseInstanceIDService.deleteToken();

        g driver = new g(this.context);
        e_2 dispatcher = new e_2(driver);
        dispatcher.a(dispatcher.a().a(AppFirebaseJobDispatcher.class).b(true)
                .a(v.a(43200, 43200 + 7200)).a("delete_instance_id").a(false).a(new int[]{2}).k().j());
    }

}
