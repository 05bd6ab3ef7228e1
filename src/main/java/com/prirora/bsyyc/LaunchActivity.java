/*
 * Gates game start on two runtime permissions. onCreate goes fullscreen and calls
 * methodRequiresPermission, which either starts the splash activity at once or asks
 * EasyPermissions to request storage and phone-state access. Grant results come back through
 * onRequestPermissionsResult, and EasyPermissions turns them into another run of the annotated
 * method or a call to onPermissionsDenied. A permanent denial offers the system settings screen,
 * and returning from it re-runs the same check, so methodRequiresPermission is the only path to
 * startGame.
 */
package com.prirora.bsyyc;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.tormetra.android.ledu.gamesdk.ui.LeduSplashActivity;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动界面
 *
 */
public class LaunchActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * RC_STORAGE_AND_PHONE_STATE,request code for storage and phone state
     */
    private final int RC_STORAGE_AND_PHONE_STATE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window flag is set before setContentView so the launch layout is laid out fullscreen
        // from the start.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_launch);
        methodRequiresPermission();
    }

    private void startGame() {
        Intent intent = new Intent(this, LeduSplashActivity.class);
        startActivity(intent);
        // finish removes the launch screen from the back stack, so Back from the splash does not
        // return here.
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied. When every requested permission is granted, it also runs the method
        // annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 运行游戏需要的权限
     */
    @AfterPermissionGranted(RC_STORAGE_AND_PHONE_STATE)
    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // hasPermissions is true only when both are granted; if either is missing, the whole array
        // goes to the request.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            startGame();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "运行游戏需要读取本地存储和手机常用状态的权限",
                    RC_STORAGE_AND_PHONE_STATE, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // methodRequiresPermission starts the game once all are granted.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.toast(LaunchActivity.this, "请求权限不通过，无法继续！");
        // The settings dialog appears only when the user has chosen not to be asked again; after a
        // plain denial nothing more happens on this screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("未通过需要请求的权限，应用无法正常工作，是否打开系统应用设置去开启权限？")
                    .setPositiveButton("去开启")
                    .setNegativeButton("取消").build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings dialog starts its screen with DEFAULT_SETTINGS_REQ_CODE. Re-running the
        // check here starts the game if both permissions were enabled there, and requests them
        // again otherwise.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            methodRequiresPermission();
        }
    }
}
