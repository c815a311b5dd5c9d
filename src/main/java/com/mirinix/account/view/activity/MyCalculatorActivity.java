/*
 * A keypad calculator that returns its displayed value to the caller. Grid taps go through
 * doCalcalator, which sends operator and control keys to oneration and everything else to doInput.
 * State is shared across calls: listInput holds the characters being typed, numberOne is the left
 * operand, type is the pending operator, and isNeedClear records that "=" was pressed. calcalator
 * applies type to numberOne and the typed number, stores the rounded result back in numberOne and
 * clears the input. doSure hands the display back with RESULT_OK.
 */
package com.mirinix.account.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.view.BaseActivity;
import com.mirinix.account.view.adapter.CalculatorAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCalculatorActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private GridView gridView;
	private List<String> mList = new ArrayList<String>();
	private List<String> listInput = new ArrayList<String>();
	private CalculatorAdapter calculatorAdapter;
	private String numberOne = "";
	private String numberTwo = "";
	private String type = "";
	private boolean isNeedClear = false;
	private TextView tvResult, tvTitle;
	private ImageButton ibOk;

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ibtn_back) {
			onBackPressed();
		} else if (viewId == R.id.ibtn_setting) {
			doSure();
		}
	}

	@Override
	public int initLayout() {
		return R.layout.activity_my_calculator;
	}

	@Override
	public void initView() {
		ibOk = (ImageButton) $(R.id.ibtn_setting);
		gridView = (GridView) $(R.id.gridview);
		tvResult = (TextView) $(R.id.tv_result);
		tvTitle = (TextView) $(R.id.tv_title_text);
	}

	@Override
	public void setUpViews() {
		ibOk.setImageResource(R.drawable.btn_ok_selector);
		ibOk.setVisibility(View.VISIBLE);
		mList = Arrays.asList(getResources().getStringArray(
				R.array.account_calculator));
		gridView.setNumColumns(4);
		calculatorAdapter = new CalculatorAdapter(mContext, mList,
				R.layout.item_calculator);
		gridView.setAdapter(calculatorAdapter);
		gridView.setOnItemClickListener(this);
		findViewById(R.id.ibtn_back).setOnClickListener(this);
		ibOk.setOnClickListener(this);
		tvTitle.setText("计算器");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// mList comes from the account_calculator array, so the labels in that array must match
		// the strings that doCalcalator and oneration compare against.
		doCalcalator(mList.get(position));
	}

	public void doCalcalator(String action) {
		if (action.equals("÷") || action.equals("×") || action.equals("+")
				|| action.equals("-") || action.equals("+/-")
				|| action.equals("C") || action.equals("=")
				|| action.equals("确认") || action.equals("delete")) {
			oneration(action);
		} else {
			doInput(action);
		}
	}

	public void doInput(String action) {
		// After "=", the next digit starts a fresh calculation and discards the previous result
		// and operator.
		if (isNeedClear) {
			numberOne = "";
			type = "";
		}
		// an operator was chosen: the current input, or 0 when none was typed, becomes the first
		// operand
		if (numberOne.equals("") && !type.equals("")) {
			// For example, typing 12, then "+", then 3: at the 3, numberOne becomes "12" and
			// listInput restarts with just "3".
			numberOne = listInput.size() > 0 ? getString() : "0";
			listInput.clear();
		}
		// Input is capped at 12 entries. "." is added only once, and a leading "." becomes "0.",
		// which takes two entries.
		if (listInput.size() < 12) {
			if (action.equals(".")) {
				if (!listInput.contains(".")) {
					if (listInput.size() == 0) {
						listInput.add("0");
						listInput.add(action);
					} else {
						listInput.add(action);
					}
				}
			} else
				listInput.add(action);
		}
		tvResult.setText(getString());
	}

	public void oneration(String action) {
		if (action.equals("delete")) {
			doRemove();
		} else if (action.equals("÷") || action.equals("×")
				|| action.equals("+") || action.equals("-")) {
			isNeedClear = false;
			// Chaining operators evaluates the pending one first; for example, 12 + 3 + computes
			// 15.00 into numberOne before the new "+" is stored.
			if (!numberOne.equals(""))
				calcalator();
			type = action;
		} else if (action.equals("=")) {
			// For example, 12 + 3 = shows 15.00. If no second number was typed, numberOne is still
			// empty and nothing is computed.
			if (!numberOne.equals(""))
				calcalator();
			type = "";
			isNeedClear = true;
		} else if (action.equals("C")) {
			listInput.clear();
			numberOne = "";
			type = "";
			tvResult.setText("0");
		} else if (action.equals("+/-")) {
			// only turns a negative result into a positive amount
			if (type == "") {
				if (!tvResult.getText().equals("Infinity")
						&& tvResult.getText().length() > 0) {
					// Only a negative display with no pending operator is flipped. A positive,
					// empty or Infinity display just shows the toast.
					if (Double.valueOf(tvResult.getText().toString()) < 0) {
						numberOne = Math.abs(Double.valueOf(tvResult.getText()
								.toString())) + "";
						tvResult.setText(numberOne);
					} else {
						showToast("没有有效的金额");
					}
				} else {
					showToast("没有有效的金额");
				}
			} else {
				showToast("没有有效的金额");
			}
		} else if (action.equals("确认")) {
			doSure();
		}
	}

	public void doSure() {
		// The value goes back on the launching intent as DATA_RESULT, which AddAccountActivity
		// reads when it receives RESULT_OK.
		getIntent().putExtra("DATA_RESULT", tvResult.getText().toString());
		setResult(RESULT_OK, getIntent());
		finish();
	}

	public void calcalator() {
		String result = "";
		// Without a typed second number nothing changes, so numberOne and the display keep their
		// previous values.
		if (listInput.size() > 0) {
			if (type.equals("+"))
				result = Double.valueOf(numberOne)
						+ Double.valueOf(getString()) + "";
			else if (type.equals("-"))
				result = Double.valueOf(numberOne)
						- Double.valueOf(getString()) + "";
			else if (type.equals("×"))
				result = Double.valueOf(numberOne)
						* Double.valueOf(getString()) + "";
			else if (type.equals("÷"))
				result = Double.valueOf(numberOne)
						/ Double.valueOf(getString()) + "";
			// round finite results to two decimals
			if (!result.equals("Infinity") && !result.equals("-Infinity")
					&& !result.equals("NaN")) {
				// BigDecimal cannot parse "Infinity" or "NaN", so division by zero skips rounding
				// and shows the raw text. Otherwise, for example, 10 ÷ 3 gives 3.3333333333333335,
				// which is stored as 3.33.
				BigDecimal bigDecimal = new BigDecimal(result);
				result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
						.toString();
			}
			numberOne = result;
			listInput.clear();
			tvResult.setText(result);
		}
	}

	public void doRemove() {
		// With no pending operator, delete drops the last typed character; once an operator is
		// pending, it clears the whole second number.
		if (type.equals("")) {
			if (listInput.size() > 0)
				listInput.remove(listInput.size() - 1);
		} else {
			listInput.clear();
		}

		tvResult.setText(getString());
	}

	public void doClear() {
		listInput.clear();
		type = "";
		tvResult.setText(getString());
	}

	/**
	 * Joins listInput into the number text, returning "" when nothing has been typed.
	 */
	public String getString() {
		String result = "";
		for (String item : listInput) {
			result += item;
		}
		return result;
	}
}
