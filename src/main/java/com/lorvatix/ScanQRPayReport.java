/*
 * Shows the scan-and-pay report rows held in the static list ScanQRPayReportInput.scanArray; this
 * screen makes no request and only reads that list. Both the back key and the toolbar arrow return
 * to ScanQRPayReportInput, and this screen then finishes.
 */
package com.lorvatix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.lorvatix.Adapter.ScanpayReportAdapter;

public class ScanQRPayReport extends BaseActivity {

    RecyclerView recyclerview;
    ImageView imgbackarrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanqrpayreport);
        useToolbar(getResources().getString(R.string.scanandpayrpt2));

        imgbackarrow = findViewById(R.id.img_backarrow);

        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setVisibility(View.VISIBLE);

        // Reads scanArray straight from ScanQRPayReportInput, so that list must be filled before
        // this screen starts.
        ScanpayReportAdapter recyclerViewAdapter = new ScanpayReportAdapter(ScanQRPayReportInput.scanArray, ScanQRPayReport.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ScanQRPayReport.this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(recyclerViewAdapter);
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP reuses an existing ScanQRPayReportInput in the task and removes the activities
        // above it.
        Intent intent = new Intent(ScanQRPayReport.this, ScanQRPayReportInput.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }
}
