/*
 * Scans QR codes with the camera, or from a picked JPEG, and routes the decoded text. When the
 * intent extra "type" is 1, the raw text is returned to the caller through setResult. Otherwise
 * the text is split on commas and, for redemption types "0" and "1", opens
 * CancelAfterVerificationActivity. On API 23 and above, camera and vibrate permissions are
 * requested, and any denial closes the screen. A picked image is resolved to a file path, decoded,
 * rotated to match its EXIF orientation and handed to the ZXingView, whose result goes through the
 * same listener as live scans.
 */
package com.android.mgwaiter;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mgwaiter.activity.CancelAfterVerificationActivity;
import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.scan.impl.OnResultListerner;
import com.android.mgwaiter.scan.view.ZXingView;
import com.android.mgwaiter.utils.PermissionChecker;
import com.android.mgwaiter.utils.PrefsManager;
import com.android.mgwaiter.utils.ToastUtils;
import com.google.zxing.Result;

import java.io.IOException;

public class ScanActivity extends BaseActivity implements View.OnClickListener {

    private ZXingView mZXingView;
    private ImageView iv_back;
    /**
     * Request code for the permission request, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 101;
    private ImageView iv_open;
    private ImageView iv_photo;
    /**
     * Taken from the "type" extra, default 0; decides between returning the raw text and the
     * redemption flow.
     */
    private int scanType;
    private TextView tv_hotel_name;
    /**
     * The stored login name; it is shown on screen and sent to the redemption screen as "userId".
     */
    private String userName;
    private Context context;
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    public static final int SELECT_PIC_KITKAT = 1;
    private TextView tv_user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        MgApplication.getInstance().addActivity(this);
        intView();
    }

    /**
     * 初始化控件
     */
    public void intView() {
        setBackBtnShow(true); //设置头部返回健是否显示
        setActionBarTitle("扫一扫");  //设置显示头部文字

        scanType = getIntent().getIntExtra("type", 0);
        context = this;
        //获取手机相机权限
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.VIBRATE};
        PermissionChecker checker = new PermissionChecker(this);
        iv_open = (ImageView) findViewById(R.id.bt_open);
        iv_photo = (ImageView) findViewById(R.id.bt_photo);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_hotel_name = (TextView) findViewById(R.id.tv_hotel_name);
        tv_hotel_name.setText((String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext())
                .getValue("hotelName", ""));//酒店名称
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        userName = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext())
                .getValue("userName", "");//当前登陆人姓名
        tv_user_name.setText(userName);//记录当前工单任务的操作人
        iv_open.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // Permissions are requested only when at least one is missing, and only on M or later;
        // below M no request is made.
        if (checker.hasAnyDenied(permissions)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //检验获取是否获取相机权限
                requestPermissions(permissions, REQUEST_CODE);
            }
        }
        mZXingView = (ZXingView) findViewById(R.id.zxingview); //initView
        // The listener reads scanType when a result arrives, so camera scans and scans from picked
        // images take the same route.
        mZXingView.setOnResultListerner(new OnResultListerner() {
            @Override
            public void onResult(Result result) {
                if (scanType == 1) {
                    resultType(result);
                } else {
                    onResultHandler(result);
                }
            }
        }); //解析结果回调
    }

    @Override
    protected void onResume() {
        super.onResume();
        mZXingView.onResume(); //onResume
    }

    @Override
    protected void onPause() {
        super.onPause();
        mZXingView.onPause(); //onPause
    }

    @Override
    protected void onDestroy() {
        // The scanner view is destroyed before super.onDestroy().
        mZXingView.onDestroy(); //onDestory
        super.onDestroy();
    }

    /**
     * 解析结果数据
     */
    public void onResultHandler(Result result) {
        Log.i("TAG", "result===" + result);
        String rlt = result.getText();
        // The text must contain a comma. For example, "1,SN123,E9" gives type "1", orderSn "SN123"
        // and eleCode "E9", while "0,SN123" gives type "0" with only an orderSn. Null text or text
        // without a comma shows a "cannot redeem" toast.
        if (rlt != null && rlt.indexOf(",") != -1) {
            String[] arr = rlt.split(",");
            if (arr.length >= 2) {
                String hotelCode = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext())
                        .getValue("hotelCode", "");//酒店代码
                Intent intent = new Intent();
                if ("0".equals(arr[0])) {
                    intent.putExtra("type", arr[0]);
                    intent.putExtra("orderSn", arr[1]);
                    intent.putExtra("userId", userName);
                    intent.putExtra("hotelCode", hotelCode);
                    intent.setClass(context, CancelAfterVerificationActivity.class);
                    startActivity(intent);
                } else if ("1".equals(arr[0]) && arr.length >= 3) {
                    intent.putExtra("type", arr[0]);
                    intent.putExtra("orderSn", arr[1]);
                    intent.putExtra("eleCode", arr[2]);
                    intent.putExtra("userId", userName);
                    intent.putExtra("hotelCode", hotelCode);
                    Log.i("TAG", "type===" + arr[0] + ",orderSn===" + arr[1] + ",eleCode===" + arr[2] + ",userId===" + userName + ",hotelCode===" + hotelCode);
                    intent.setClass(context, CancelAfterVerificationActivity.class);
                    startActivity(intent);
                }
            }
        } else {
            ToastUtils.showMessage(this, "此二维码无法核销！");
        }
        // Runs on every path, so the scanner closes after a single result.
        finish();
    }

    private void resultType(Result result) {
        String rlt = result.getText();
        Intent intent = new Intent();
        intent.putExtra("result", rlt);
        // Returns RESULT_OK with the raw text in the "result" extra; that text may be null.
        setResult(RESULT_OK, intent);
        finish();
    }

    //处理相机权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                // A single denied grant finishes the activity. An empty grantResults array, which
                // happens when the request is interrupted, leaves the screen open.
                for (int i : grantResults) {
                    Log.e("TAG", "resultCode====" + i);
                    if (i == PackageManager.PERMISSION_DENIED) {
                        finish();
                        return;
                    }
                }
                break;
        }
    }

    private void check() {
        // Opens an openable image/jpeg picker; the choice comes back in onActivityResult under
        // SELECT_PIC_KITKAT.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("image/jpeg");

        startActivityForResult(intent, SELECT_PIC_KITKAT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker request is handled here. A cancelled pick usually delivers null data,
        // and both handlers skip null data.
        switch (requestCode) {

            case SELECT_PIC_KITKAT:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    handleImageOnKitKat(data);

                } else {

                    handleImageBeforeKitKat(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        if (data != null) {
            Uri uri = data.getData();
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // A media document id has the form type:number; for example, "image:42" gives
                    // the selection "_id=42" against external images.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // A downloads document id is parsed as a long and appended to the public
                    // downloads URI. Document URIs from any other authority leave imagePath null,
                    // which leads to the "3" toast.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            } else {
                // Non-document URIs go straight to getImagePath, which itself handles both the
                // content and the file scheme.
                if ("content".equals(uri.getScheme())) {
                    imagePath = getImagePath(uri, null);
                } else {
                    imagePath = getImagePath(uri, null);
                }
            }

            displayImage(imagePath);
        }


    }

    private void handleImageBeforeKitKat(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            String imagePath = getImagePath(uri, null);
            displayImage(imagePath);
        }
    }

    private String getImagePath(Uri uri, String selection) {
        String result = null;
        if (uri.getScheme().compareTo("content") == 0) {
            Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1) {
                    result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                cursor.close();
            }
        } else if (uri.getScheme().compareTo("file") == 0) {
            result = uri.toString().replace("file://", "");
        }
        return result;
    }

    /**
     * The three toasts mark where the chain failed: "3" means no path, "2" means the file did not
     * decode, and "1" means correction returned no bitmap.
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                bitmap = getBitmap(imagePath, bitmap);
                if (bitmap != null) {
                    mZXingView.setResultImage(bitmap, context);
                } else {
                    Toast.makeText(this, "图片获取失败1", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "图片获取失败2", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "图片获取失败3", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Only the rotate-90, 180 and 270 EXIF values rotate the image; flips, undefined and
     * unreadable EXIF leave the bitmap unchanged. The filtered createBitmap produces a new bitmap
     * whose sides are swapped for 90 and 270, so 640x480 becomes 480x640.
     */
    public Bitmap getBitmap(String uri, Bitmap bitmap) {
        //根据图片文件的Exif信息校正Bitmap方向
        int degree = 0;

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(uri);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
            if (degree != 0) {
                // 旋转图片
                Matrix m = new Matrix();
                m.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back closes the screen, bt_open toggles the torch and bt_photo
        // opens the picker.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_open:
                mZXingView.toggleFlashLight(); //打开、关闭闪光灯
                break;
            case R.id.bt_photo:
                check();
                break;
        }
    }
}
