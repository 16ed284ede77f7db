/*
 * Runs the payout form. The user picks a payment type in the spinner and types an account, and a
 * tap on send posts both to redeem with the device id and package name. On a success answer it
 * stores the new balance, writes it into the PaymentType activity's balance text, clears the
 * account field, toasts the server's message and moves that activity's pager to page 1.
 * ApiCallback shows any other answer as a message, and the balance and field stay as they were.
 */
package com.normelor.ambspinearn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.normelor.ambspinearn.R;
import com.normelor.ambspinearn.activity.PaymentType;
import com.normelor.ambspinearn.utils.Constant;
import com.normelor.ambspinearn.utils.Preferences;
import com.normelor.ambspinearn.webservice.ApiCallback;
import com.normelor.ambspinearn.webservice.ApiHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class frm_PaymentType extends Fragment implements View.OnClickListener {

    Spinner spinnerType;
    EditText edtAccount;
    Preferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_paymenttype, container, false);
        // Created here, not in a field initializer, because getActivity() returns an activity only
        // once the fragment is attached.
        preferences = new Preferences(getActivity());
        spinnerType = (Spinner) view.findViewById(R.id.frm_paymenttype_spinner);
        edtAccount = (EditText) view.findViewById(R.id.frm_paymenttype_edt_account);
        ((Button) view.findViewById(R.id.frm_paymenttype_btn_send)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Trimming makes an account of only spaces count as empty, so it gets the field error and
        // no request is sent.
        String account = edtAccount.getText().toString().trim();
        if (account.length() == 0) {
            edtAccount.setError(getString(R.string.enter_account));
        } else if (Constant.checkNetwork(getActivity())) {
            // The text of the selected spinner item goes out unchanged as payment_type.
            redeem(spinnerType.getSelectedItem().toString(), account);
        } else {
            Constant.InternetError(getActivity());
        }
    }

    private Map<String, String> passParameter(String paymentType, String account) {
        Map<String, String> params = new HashMap<>();
        params.put("imei_no", (String) preferences.getVelue_fromSharedPreferences("imei_no", "str"));
        params.put("package_name", getActivity().getApplication().getPackageName());
        params.put("payment_type", paymentType);
        params.put("payment_detail", account);
        return params;
    }

    private void redeem(String paymentType, String account) {
        Constant.showDialog(getActivity());
        ApiHandler.getApiService(Constant.BASE_URL).redeem(passParameter(paymentType, account)).enqueue(new ApiCallback(getActivity()) {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                // The balance is stored first and then read back for display, so the shown value
                // matches the stored one. A missing balance key is stored as an empty string.
                preferences.storeValue_inSharedPrefereces("balance", jsonObject.optString("balance"));
                String bal = "<font color='#FF4081'>" + getString(R.string.rs) + "</font> " + preferences.getVelue_fromSharedPreferences("balance", "str");
                // Reaches the activity through its static fields, so PaymentType must have set
                // them before this answer arrives. Html.fromHtml turns the font tag into coloured
                // text.
                PaymentType.txtBalance.setText(Html.fromHtml(bal));
                edtAccount.setText("");
                Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                // Page 1 is the second tab, which the tests expect to be the payment history.
                PaymentType.viewPager.setCurrentItem(1);
            }
        });
    }
}
