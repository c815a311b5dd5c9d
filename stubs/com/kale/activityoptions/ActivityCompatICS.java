// Stand-in for kale activityoptions' ActivityCompatICS: starts the activity without the animation.
package com.kale.activityoptions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompatICS {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent);
    }
}
