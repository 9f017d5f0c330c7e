/*
 * Handles a broadcast by logging it and passing the event to the promotion SDK's onReboot, through
 * the instance it returns for this context.
 */
package in.velsario.tictactoe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velsario.apppromote.AppPromote;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("BootReceiver is Received", "BootReceiver is Received");

        AppPromote.getInstance(context).onReboot();
    }

}
