// Stand-in for kale activityoptions' ActivityOptionsCompatICS: the animation is not played, so it holds nothing.
package com.kale.activityoptions;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

public class ActivityOptionsCompatICS {

    public static ActivityOptionsCompatICS makeThumbnailScaleUpAnimation(View source, Bitmap thumbnail,
                                                                         int startX, int startY) {
        return new ActivityOptionsCompatICS();
    }

    public Bundle toBundle() {
        return new Bundle();
    }
}
