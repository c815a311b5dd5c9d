/*
 * An empty support fragment holding an item type that this class never reads.
 */
package com.quadanix.mirinix.fragment;

import android.support.v4.app.Fragment;

public class CouponIsFragment extends Fragment {
    private int item_type;
    public CouponIsFragment(){
    }
    public CouponIsFragment(int type){
        item_type=type;
    }
}
