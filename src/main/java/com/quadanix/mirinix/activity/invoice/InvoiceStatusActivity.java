/*
 * Shows an invoice recipient form in one of two modes chosen by the "is_change" extra. Add mode is
 * editable: it validates the fields and posts them to the server. Read-only mode fills the fields
 * from a serialized invoice passed in the intent. In add mode, tapping the address field opens
 * LocationActivity with request code 8, and onActivityResult writes the returned region and detail
 * address back into the form. Submission sends flag 1 with this activity as callback, so success
 * closes the screen and failure shows the server message in tipDialog.
 */
package com.quadanix.mirinix.activity.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.LocationActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.AddressBean;
import com.quadanix.mirinix.bean.InvoiceInfoListBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

public class InvoiceStatusActivity extends BaseActivity implements YdRequestCallback
{
  private ImageView mInvoiceAuditStatus;
  
  private TextView mInvoiceName;
  
  private TextView mInvoicePhone;
  
  private TextView mInvoiceAddress;
  
  private TextView mInvoiceAddressDetails;
  
  private TextView mInvoiceInfoStatus;
  
  private View mCommit;
  
  /**
   * True selects add mode; read once in onCreate, and read-only mode is used when the extra is
   * absent.
   */
  private boolean mIsChange;
  
  /**
   * Last address returned by the location picker, kept so onActivityResult can read its parts.
   */
  private AddressBean poiItem;
  
  private TextView mInvoiceType;
  
  private EditText quadanixInvoiceNameOrCompaln;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.quadanix_invoice_status);
    // Must be read before initView, because initView branches on it to pick the mode.
    mIsChange = getIntent().getBooleanExtra("is_change", false);
    initView();
  }
  
  private void initView() {
    findViewById(R.id.mirinix_common_back).setOnClickListener(this);
    mInvoiceType = (TextView) findViewById(R.id.quadanix_invoice_type);
    mInvoiceName = (TextView) findViewById(R.id.quadanix_invoice_name);
    mInvoicePhone = (TextView) findViewById(R.id.quadanix_invoice_phone);
    mInvoiceAddress = (TextView) findViewById(R.id.quadanix_invoice_address);
    mInvoiceAddressDetails = (TextView) findViewById(R.id.quadanix_invoice_address_details);
    mInvoiceInfoStatus = (TextView) findViewById(R.id.quadanix_invoice_info_status);
    mInvoiceAuditStatus = (ImageView) findViewById(R.id.quadanix_invoice_audit_status);
    quadanixInvoiceNameOrCompaln = (EditText) findViewById(R.id.quadanix_invoice_name_or_compaln);
    mCommit = findViewById(R.id.quadanix_invoice_info_commit);
    // The listener is set in both modes, but setNoChangeView disables the field, so the picker
    // only opens in add mode.
    mInvoiceAddress.setOnClickListener(this);
    if (mIsChange) {
      ((TextView) findViewById(R.id.mirinix_common_title)).setText("添加发票");
      this.setChangeView();
      mCommit.setVisibility(View.VISIBLE);
      // The commit button is wired only in add mode, so the validation in onClick can run only
      // there.
      mCommit.setOnClickListener(this);
    }
    else {
      this.setNoChangeView();
      ((TextView) findViewById(R.id.mirinix_common_title)).setText("管理发票");
      mCommit.setVisibility(View.GONE);
    }
  }
  
  /**
   * 查看发票
   */
  private void setNoChangeView() {
    mInvoiceAddressDetails.setVisibility(View.GONE);
    mInvoiceInfoStatus.setVisibility(View.GONE);
    
    mInvoiceName.setEnabled(false);
    mInvoiceAddress.setEnabled(false);
    mInvoicePhone.setEnabled(false);
    
    // The caller must supply this serializable extra in read-only mode; its receiver name,
    // address, phone and invoice type fill the disabled fields.
    InvoiceInfoListBean.InvoiceItemInfo.InvoiceListInfo invoiceInfo = (InvoiceInfoListBean.InvoiceItemInfo.InvoiceListInfo) getIntent().getSerializableExtra("invoiceInfo");
    
    mInvoiceName.setText(invoiceInfo.receiveName);
    mInvoiceAddress.setText(invoiceInfo.receiveAddress);
    mInvoicePhone.setText(invoiceInfo.receivePhone);
    mInvoiceType.setText(invoiceInfo.invoiceName);
    // In this mode the audit badge is shown with the approved drawable.
    mInvoiceAuditStatus.setVisibility(View.VISIBLE);
    mInvoiceAuditStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.quadanix_through));
  }
  
  /**
   * 添加发票
   */
  private void setChangeView() {
    mInvoiceInfoStatus.setVisibility(View.GONE);
    mInvoiceAddressDetails.setVisibility(View.VISIBLE);
    
    // New invoices show the plain-invoice label; the type actually sent comes from the
    // "invoiceType" extra in commitData.
    mInvoiceType.setText("普票");
  }
  
  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId())
    {
      case R.id.quadanix_invoice_address:
        Intent intent = new Intent(this, LocationActivity.class);
        // Request code 8 must match the check in onActivityResult.
        this.startActivityForResult(intent, 8);
        break;
      case R.id.quadanix_invoice_info_commit:
        // Fields are checked in the order name, phone, region, detail; the first exactly empty one
        // shows its prompt and stops submission, while a value of only spaces passes.
        if (mInvoiceName.getText().toString().equals("")) {
          tipDialog.setTipText("请输入收票人姓名");
          tipDialog.show();
          return;
        }
        if (mInvoicePhone.getText().toString().equals("")) {
          tipDialog.setTipText("请输入收票人手机号");
          tipDialog.show();
          return;
        }
        if (mInvoiceAddress.getText().toString().equals("")) {
          tipDialog.setTipText("请点击选择收票人地址");
          tipDialog.show();
          return;
        }
        if (mInvoiceAddressDetails.getText().toString().equals("")) {
          tipDialog.setTipText("请输入收票人详细地址");
          tipDialog.show();
          return;
        }
        this.commitData();
        break;
    }
  }
  
  private void commitData() {
    RequestParams params = new RequestParams();
    // The token is read from shared preferences with an empty-string default.
    params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
    params.addBodyParameter("invoiceType", this.getIntent().getStringExtra("invoiceType"));
    params.addBodyParameter("name", mInvoiceName.getText().toString());
    params.addBodyParameter("tel", mInvoicePhone.getText().toString());
    // Region and detail are joined with no separator; for example "CityA" and "Street 5" are sent
    // as "CityAStreet 5".
    params.addBodyParameter("address", mInvoiceAddress.getText().toString() + mInvoiceAddressDetails.getText().toString());
    // Flag 1 identifies this request in requestSuccess, which closes the screen for it.
    HttpClientUtils.getInstance().sendHttpRequest(this, HttpConfig.QUADANIX_INVOICE_ADD, params, this, 1L);
  }
  
  /**
   * 接受从地图定位中返回的地址
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // When data is null the form is left unchanged.
    if ((requestCode == 8) && (data != null)) {
      Bundle bundle = data.getBundleExtra("address");
      poiItem = (AddressBean) bundle.getSerializable("address");
      // The address is applied only when at least one of city, area or detail address is non-null.
      if ((poiItem != null) && ((poiItem.city != null) || (poiItem.area != null) || (poiItem.Address != null))) {
        // With no city, province plus area is shown; province "P" with area null gives "P", while
        // city "C" with area "A" gives "CA".
        if (poiItem.city == null || poiItem.city.equals("")) {
          mInvoiceAddress.setText((poiItem.province == null ? "" : poiItem.province) + (poiItem.area == null ? "" : poiItem.area));
        }
        else {
          mInvoiceAddress.setText(poiItem.city + (poiItem.area == null ? "" : poiItem.area));
        }
        mInvoiceAddressDetails.setText(poiItem.Address);
      }
    }
  }
  
  @Override
  public void requestSuccess(String data, long flag) {
    // Only flag 1 is handled; other flags do nothing.
    switch ((int) flag) {
      case 1:
        finish();
        break;
    }
  }
  
  @Override
  public void requestFail(String errmsg, String code, long flag) {
    // Every failed request shows the server's error message in the shared tip dialog.
    tipDialog.setTipText(errmsg);
    tipDialog.show();
  }
  
  @Override
  public void requestError(String msg) {
  }
  
}
