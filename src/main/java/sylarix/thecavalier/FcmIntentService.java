/*
 * Hands each queued intent to FcmBroadcastReceiver.completeWakefulIntent, which releases any wake
 * lock started with it; nothing else is done.
 */
package sylarix.thecavalier;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

class FcmIntentService extends IntentService {
    public FcmIntentService() {
        super("FcmIntentService");
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        FcmBroadcastReceiver.completeWakefulIntent(intent);
    }

}
