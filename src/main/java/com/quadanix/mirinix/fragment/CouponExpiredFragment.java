/*
 * An empty support fragment that stores an item type; nothing in the class reads it.
 */
package com.quadanix.mirinix.fragment;

import android.support.v4.app.Fragment;

public class CouponExpiredFragment extends Fragment {
    private int item_type;
    public CouponExpiredFragment(){
    }
    public CouponExpiredFragment(int type){
        item_type=type;
    }
}
