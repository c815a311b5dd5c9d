// Stand-in for Bmob's BmobObject (cloud store, not rebuilt): base of the app's stored records.
package cn.bmob.v3;

import java.io.Serializable;

public class BmobObject implements Serializable {

    private static final long serialVersionUID = 1L;
}
