/*
 * Shows a full-screen, four-column grid of promoted apps taken from the shared list
 * Application.fullAddScreenArrayList, each cell showing a name and an icon and opening that
 * entry's link when tapped. The inner AppAdapter turns each list entry into a cell and reuses
 * cells through ViewHolder tags, and its tap listener calls back into the activity's openApp. The
 * skip label and the back key both start SpinActivity and then finish this screen, so it never
 * stays on the back stack behind the spin screen.
 */
package com.normelor.ambspinearn.activity;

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
    GridView gridView;
    TextView txtSkipAds, txtAdsBy;
    private static final String TAG = "FullAddScreenActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the grid and the skip label cover the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fulladscreen_activity);
        gridView = findViewById(R.id.gridView);
        txtSkipAds = findViewById(R.id.txtSkipAds);
        txtAdsBy = findViewById(R.id.txtAdsBy);
        txtAdsBy.setText("Ads by  " + getString(R.string.app_name));
        gridView.setNumColumns(4);
        // The adapter keeps a reference to the same static list object, not a copy of it.
        AppAdapter gvApp = new AppAdapter(Application.fullAddScreenArrayList);
        gridView.setAdapter(gvApp);
        txtSkipAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start means pressing back on the spin screen does not return
                // to this ad grid.
                Intent intent = new Intent(FullAddScreenActivity.this, SpinActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never returns to the previous screen; it
        // always leads forward to SpinActivity.
        Intent intent = new Intent(FullAddScreenActivity.this, SpinActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Any exception from building or starting the view intent, such as no app being able to handle
     * the link, is printed and the tap does nothing.
     */
    private void openApp(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one grid cell per list entry and uses the position itself as the item id.
     */
    private class AppAdapter extends BaseAdapter {
        private ArrayList<FullAddScreen> dataArrayList;

        private AppAdapter(ArrayList<FullAddScreen> appArrayList) {
            this.dataArrayList = appArrayList;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A view is inflated only when the grid has none to recycle; the holder is stored in
            // the tag so later binds skip the findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_app, parent, false);
                holder = new ViewHolder();
                holder.linearLayout = convertView.findViewById(R.id.linearLayout);
                holder.txtAppName = convertView.findViewById(R.id.txtAppName);
                // Long app names stay on one line and end with an ellipsis instead of wrapping.
                holder.txtAppName.setSingleLine(true);
                holder.txtAppName.setSelected(true);
                holder.txtAppName.setEllipsize(TextUtils.TruncateAt.END);

                holder.txtDownload = convertView.findViewById(R.id.txtDownload);
                holder.imageViewIcon = convertView.findViewById(R.id.imageViewIcon);
                holder.imageViewPlaystore = convertView.findViewById(R.id.imageViewPlaystore);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtAppName.setText(dataArrayList.get(position).getApp_name());
            // The listener is replaced on every bind, so a recycled cell opens the link of the
            // entry it now shows and not the entry it showed before.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(dataArrayList.get(position).getApp_link());
                }
            });
            Log.e(TAG, "getView: " + dataArrayList.get(position).getApp_icon());
            // An empty icon value falls back to the play_store drawable, which is also the
            // placeholder while loading and the image shown on error.
            if (dataArrayList.get(position).getApp_icon().length() == 0) {
                Glide.with(FullAddScreenActivity.this).load(String.valueOf(getResources().getDrawable(R.drawable.play_store))).placeholder(getResources().getDrawable(R.drawable.play_store)).error(getResources().getDrawable(R.drawable.play_store)).into(holder.imageViewIcon);
            } else {
                // Spaces are encoded so a URL such as "my icon.png" is requested as
                // "my%20icon.png".
                Glide.with(FullAddScreenActivity.this).load(dataArrayList.get(position).getApp_icon().replace(" ", "%20")).placeholder(getResources().getDrawable(R.drawable.play_store)).error(getResources().getDrawable(R.drawable.play_store)).into(holder.imageViewIcon);
            }
            return convertView;
        }
    }

    /**
     * Caches the views of one cell so rebinding a recycled cell needs no lookups.
     */
    private class ViewHolder {
        private TextView txtAppName, txtDownload;
        private LinearLayout linearLayout;
        private ImageView imageViewIcon, imageViewPlaystore;
    }
}
