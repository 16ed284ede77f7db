/*
 * Shows the device's payout history as a list. Each time the tab becomes visible, it posts the
 * stored device id and package name to payment_history. On a success answer it turns every entry
 * of the data array into one text row for a plain ArrayAdapter. Only setUserVisibleHint starts the
 * load, so the list stays empty until the pager reports the tab as visible.
 */
package com.normelor.ambspinearn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.normelor.ambspinearn.R;
import com.normelor.ambspinearn.utils.Constant;
import com.normelor.ambspinearn.utils.Preferences;
import com.normelor.ambspinearn.webservice.ApiCallback;
import com.normelor.ambspinearn.webservice.ApiHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frm_PaymentHistory extends Fragment {

    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is the ListView itself, so the inflated view is cast and returned as
        // it is.
        listView = (ListView) inflater.inflate(R.layout.frm_paymenthistory, container, false);
        return listView;
    }

    // Loads the history again whenever its tab opens
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips visibility hints that arrive before onCreateView, when there is no
        // list to fill yet.
        if (isVisibleToUser && listView != null) {
            if (Constant.checkNetwork(getActivity())) {
                paymentHistory();
            } else {
                Constant.InternetError(getActivity());
            }
        }
    }

    private void paymentHistory() {
        Map<String, String> params = new HashMap<>();
        params.put("imei_no", (String) new Preferences(getActivity()).getVelue_fromSharedPreferences("imei_no", "str"));
        params.put("package_name", getActivity().getApplication().getPackageName());
        Constant.showDialog(getActivity());
        ApiHandler.getApiService(Constant.BASE_URL).paymentHistory(params).enqueue(new ApiCallback(getActivity()) {
            @Override
            protected void onSuccess(JSONObject jsonObject) throws JSONException {
                ArrayList<String> rows = new ArrayList<>();
                // getJSONArray throws when data is missing, and ApiCallback shows that as a
                // message. Every load builds a new row list and a new adapter, so a reload
                // replaces the old rows.
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    // Each row is type, a dash and the detail, then a newline, the rs string, the
                    // amount, the date and the status. For example, amount 40 with status pending
                    // gives a second line that starts with the rs text and 40 and ends with
                    // pending.
                    rows.add(item.optString("payment_type") + " - " + item.optString("payment_detail")
                            + "\n" + getString(R.string.rs) + " " + item.optString("amount")
                            + "   " + item.optString("date") + "   " + item.optString("status"));
                }
                listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
