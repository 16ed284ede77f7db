/*
 * Shows a full-screen grid of promoted apps, four per row, built from the shared list
 * Application.fullAddScreenArrayList, with each tile showing an app name and icon. Tapping a tile
 * hands that entry's link to openApp, which fires an ACTION_VIEW intent. The skip text and the
 * back button both start SpinActivity and finish this screen, so leaving it always lands on the
 * spin screen. The adapter reads the shared list when the activity is created, so that list must
 * already exist and hold its entries by then.
 */
package com.normelor.earnamb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.ambspinearn.Application;
import com.normelor.ambspinearn.R;
import com.normelor.ambspinearn.model.FullAddScreen;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FullAddScreenActivity extends AppCompatActivity {

    private static final String TAG = "FullAddScreenActivity";

    GridView gridView;
    TextView txtSkipAds, txtAdsBy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the ad grid fills the whole display.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.fulladscreen_activity);

        gridView = findViewById(R.id.gridView);
        txtSkipAds = findViewById(R.id.txtSkipAds);
        txtAdsBy = findViewById(R.id.txtAdsBy);

        txtAdsBy.setText("Ads by  " + getString(R.string.app_name));

        // The column count is fixed here in code, so any value in the layout is overridden.
        gridView.setNumColumns(4);

        // The adapter stores the same list object it is given rather than a copy of it.
        AppAdapter adapter = new AppAdapter(Application.fullAddScreenArrayList);
        gridView.setAdapter(adapter);

        txtSkipAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping opens the spin screen and finishes this one, so Back from the spin
                // screen does not return to the ads.
                Intent intent = new Intent(FullAddScreenActivity.this, SpinActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back never just closes this screen; it always moves on to
        // SpinActivity in the same way as the skip text.
        Intent intent = new Intent(FullAddScreenActivity.this, SpinActivity.class);
        startActivity(intent);
        finish();
    }

    private class AppAdapter extends BaseAdapter {

        private ArrayList<FullAddScreen> dataArrayList;

        private AppAdapter(ArrayList<FullAddScreen> data) {
            this.dataArrayList = data;
        }

        @Override
        public int getCount() {
            return dataArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each row's position doubles as its id, because the entries carry no id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // New row views are inflated only when the grid has none to recycle; the holder stored
            // in the tag saves the findViewById lookups when a view is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_app, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);
                viewHolder.txtAppName = convertView.findViewById(R.id.txtAppName);
                // App names are kept to one line and cut off with an ellipsis at the end, so long
                // names do not push tiles out of line.
                viewHolder.txtAppName.setSingleLine(true);
                viewHolder.txtAppName.setSelected(true);
                viewHolder.txtAppName.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.txtDownload = convertView.findViewById(R.id.txtDownload);
                viewHolder.imageViewIcon = convertView.findViewById(R.id.imageViewIcon);
                viewHolder.imageViewPlaystore = convertView.findViewById(R.id.imageViewPlaystore);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            viewHolder.txtAppName.setText(dataArrayList.get(position).getApp_name());

            // The listener is set again on every bind because recycled views still carry the
            // previous row's listener; the captured final position makes a tap open this row's
            // link.
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(dataArrayList.get(position).getApp_link());
                }
            });

            Log.e(TAG, "getView: " + dataArrayList.get(position).getApp_icon());

            // An empty icon string falls back to the bundled play_store drawable, and the same
            // drawable is used as placeholder and error image.
            if (dataArrayList.get(position).getApp_icon().length() == 0) {
                Glide.with(FullAddScreenActivity.this)
                        .load(String.valueOf(getResources().getDrawable(R.drawable.play_store)))
                        .placeholder(getResources().getDrawable(R.drawable.play_store))
                        .error(getResources().getDrawable(R.drawable.play_store))
                        .into(viewHolder.imageViewIcon);
            } else {

                // Spaces in the icon URL are escaped before loading, so "my icon.png" becomes
                // "my%20icon.png"; while loading, or if it fails, the play_store drawable is
                // shown.
                Glide.with(FullAddScreenActivity.this).load(dataArrayList.get(position).getApp_icon().replace(" ", "%20"))
                        .placeholder(getResources().getDrawable(R.drawable.play_store))
                        .error(getResources().getDrawable(R.drawable.play_store)).into(viewHolder.imageViewIcon);

            }

            return convertView;
        }
    }

    /**
     * Caches the child views of one grid tile; an instance is attached to each inflated row
     * through setTag.
     */
    private class ViewHolder {
        private LinearLayout linearLayout;
        private TextView txtAppName, txtDownload;
        private ImageView imageViewIcon, imageViewPlaystore;
    }

    /**
     * Any exception from parsing or starting the intent, for example when no app can handle the
     * link, is caught and printed, so the tap simply does nothing.
     */
    private void openApp(String app_link) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(app_link));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
