/*
 * A numeric keypad that builds an amount one key press at a time and reports each change to a
 * callback. Each accepted press is added as one entry in the list, and getResult joins the entries
 * into the text shown to the callback. Digit and point keys both stop once the list holds 12
 * entries. Digits also stop once two decimals are present, and the point key adds a point only if
 * there is none yet. The calculator and submit keys only forward to the callback.
 */
package com.mirinix.account.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirinix.account.R;

import java.util.ArrayList;
import java.util.List;

public class InputView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds one entry per accepted key press, not one per character, so a leading "0." counts as
     * one entry and the 12-entry cap limits presses, not string length.
     */
    private List<String> list = new ArrayList<String>();// 只能输入的话，就用list 记录输入数
    private View mView;
    private Context mContext;
    /**
     * Only set by the two-argument constructor; a view built from XML keeps it null, so key
     * presses still edit the list but nothing is reported.
     */
    private inputCallBack onInputCallBack;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public InputView(Context context, inputCallBack iCallBacks) {
        super(context);
        this.mContext = context;
        this.onInputCallBack = iCallBacks;
        init();
    }

    /**
     * Returns the live list, so changes made by a caller show up in later results.
     */
    public List<String> getList() {
        return list;
    }

    public void init() {
        // Inflates with no parent and then adds the view itself, so the match-parent width set
        // just below is what the child uses.
        this.mView = inflate(mContext, R.layout.widget_input, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(params);
        addView(mView);
        initClick();
    }


    /**
     * Every key in the layout uses this one listener; the final else branch in onClick treats any
     * id not matched earlier as a digit button.
     */
    public void initClick() {
        mView.findViewById(R.id.btn_account_0).setOnClickListener(this);
        mView.findViewById(R.id.btn_account_1).setOnClickListener(this);
        mView.findViewById(R.id.btn_account_2).setOnClickListener(this);
        mView.findViewById(R.id.btn_account_3).setOnClickListener(this);
        mView.findViewById(R.id.btn_account_4).setOnClickListener(this);
        mView.findViewById(R.id.btn_account_5).setOnClickListener(this);
        mView.findViewById(R.id.btn_account_6).setOnClickListener(this);
        mView.findViewById(R.id.btn_account_7).setOnClickListener(this);
        mView.findViewById(R.id.btn_account_8).setOnClickListener(this);
        mView.findViewById(R.id.btn_account_9).setOnClickListener(this);
        mView.findViewById(R.id.btn_account_point).setOnClickListener(this);
        mView.findViewById(R.id.ibtn_account_calculator).setOnClickListener(this);
        mView.findViewById(R.id.ibtn_account_del).setOnClickListener(this);
        mView.findViewById(R.id.btn_account_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The point key still reports the current text when nothing is added, for example when a
        // point already exists or 12 entries are reached.
        if (id == R.id.btn_account_point) {// 如果点击的点，那么判断一下是不是大于12 位了，且不包含点，那么添加一个点,如果总长度为0，那么这个时候就需要添加一个零和点
            if (list.size() < 12) {
                if (!getResult().contains(".")) {
                    if (list.size() == 0) {
                        // With an empty list the point becomes "0.", so the result reads "0."
                        // instead of ".".
                        list.add("0.");
                    } else {
                        list.add(".");
                    }
                }
            }
            if (onInputCallBack != null) {
                onInputCallBack.inputComplete(getResult());
            }
        } else if (id == R.id.ibtn_account_calculator) {
            if (onInputCallBack != null) {
                onInputCallBack.doCalculator();
            }
        } else if (id == R.id.ibtn_account_del) {
            // Deleting removes the last entry, so a leading "0." is removed in one step; on an
            // empty list only the callback fires, with "".
            if (list.size() > 0) {
                list.remove(list.size() - 1);
            }
            if (onInputCallBack != null) {
                onInputCallBack.inputComplete(getResult());
            }
        } else if (id == R.id.btn_account_submit) {

            // The text is passed on without checks, so it may be "" or end in a point, such as
            // "5.".
            if (onInputCallBack != null) {
                onInputCallBack.ok(getResult());
            }
        } else {
            // Once two decimals exist, a digit press is ignored and no callback fires, unlike the
            // point and delete keys.
            boolean flage = isTwoLittleAccount();
            if (flage) {
                if (list.size() < 12) {
                    // The digit comes from the button's label, so the layout text decides what is
                    // entered.
                    list.add(((Button) v).getText().toString());
                }
                if (onInputCallBack != null) {
                    onInputCallBack.inputComplete(getResult());
                }
            }
        }
    }

    /**
     * 将list 转化成string
     *
     * @return
     */
    public String getResult() {
        // Concatenates entries in press order: ["0.", "5"] gives "0.5".
        String iString = "";
        for (String item : list) {
            iString += item;
        }
        return iString;
    }

    /**
     * 判断带小数 是否已经有两位了
     *
     * @return true 能输入 false 不能输入
     */
    public boolean isTwoLittleAccount() {
        boolean isOk = true;
        if (getResult().contains(".")) {
            String inputAll = getResult();
            // Splitting "12.34" gives ["12", "34"], so the second part has length 2 and digits are
            // blocked. Splitting "12." drops the trailing empty part and gives length 1, so digits
            // are still allowed.
            String test[] = inputAll.split("[.]");
            if (test.length == 2) {
                if (test[1].length() == 2) {
                    isOk = false;
                }
            }
        }
        return isOk;
    }

    /**
     * Receives inputComplete after each edit, ok on submit, and doCalculator for the calculator
     * key.
     */
    public interface inputCallBack {
        void inputComplete(String result);

        void ok(String result);

        void doCalculator();
    }


}
