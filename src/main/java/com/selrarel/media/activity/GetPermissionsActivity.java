/*
 * Asks the user for read-storage permission as soon as it is created and closes once the answer
 * arrives. It sets StartSDK.hasPermission only when the permission is granted.
 */
package com.selrarel.media.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.selrarel.media.StartSDK;

/**
 * 申请读存储权限，得到后置 StartSDK.hasPermission，然后关闭
 */
public class GetPermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as delivered when the request is interrupted, counts as denied; a
        // denial does not clear a flag that is already set.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            StartSDK.hasPermission = true;
        }
        finish();
    }
}
