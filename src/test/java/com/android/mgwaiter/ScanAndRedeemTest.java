/*
 * Drives the QR scanner and the redeem screen it opens for an order's electronic codes. Frames are
 * fed to the scanner in three ways: straight into the camera's preview callback, as a file picked
 * from the gallery, or as a media document. The scanner finishes and opens the redeem screen, or
 * shows a toast, or returns the text as a result when started with type 1. The tests check what
 * the screen shows and read redeemed states back from the server's "orders" data under its lock.
 */
package com.android.mgwaiter;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.mgwaiter.activity.CancelAfterVerificationActivity;
import com.android.mgwaiter.scan.view.ZXingView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanAndRedeemTest extends AppTestBase {

    /**
     * Order number scanned in these tests. "0,ORDER" opens the whole order, and "1,ORDER,code"
     * opens one code.
     */
    private static final String ORDER = "SO20261210001";

    @Before
    public void logIn() throws Exception {
        loggedIn();
    }

    private static ScanActivity openScanner(Intent intent) {
        return Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
    }

    /** The camera stand-in: one NV21 preview frame of a QR code holding the text. */
    private static void showToCamera(ScanActivity scanner, String text) throws Exception {
        ZXingView view = (ZXingView) scanner.findViewById(R.id.zxingview);
        // The scanner view's private camera is read by reflection so a frame can be pushed through
        // its preview callback.
        Field field = ZXingView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(view);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR square is half the preview height on each side. For a 640×480 preview it is
        // 240×240, drawn at the top left.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        // An NV21 frame holds width×height luma bytes followed by half as many chroma bytes;
        // 640×480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
                // Only the luma plane is filled, dark modules as 0 and light as 255; the chroma
                // bytes stay 0.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static CancelAfterVerificationActivity scan(String text) throws Exception {
        ScanActivity scanner = openScanner(new Intent());
        showToCamera(scanner, text);
        // A scan that decodes to a valid code finishes the scanner before the redeem screen is
        // taken.
        assertTrue(scanner.isFinishing());
        CancelAfterVerificationActivity codes = next(scanner, CancelAfterVerificationActivity.class);
        // The merchant name is filled only after the order reply arrives, so waiting for it waits
        // for the data.
        waitFor(() -> ((TextView) codes.findViewById(R.id.tv_seller_name)).getText().length() > 0);
        return codes;
    }

    private static RecyclerView.ViewHolder row(CancelAfterVerificationActivity codes, int position) {
        RecyclerView list = (RecyclerView) codes.findViewById(R.id.recycler_list);
        // RecyclerView creates view holders only after measure and layout. The 480×2000 size gives
        // room to bind at least the four rows used here; without a layout the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String status(CancelAfterVerificationActivity codes, int position) {
        return ((TextView) row(codes, position).itemView.findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * Every code of every order is searched for the one with this eleCode, and its eleType is
     * returned as a string.
     */
    private static String serverStatus(String eleCode) {
        synchronized (server) {
            for (JsonElement order : server.data.getAsJsonArray("orders")) {
                for (JsonElement code : order.getAsJsonObject().getAsJsonArray("eleList")) {
                    JsonObject ele = code.getAsJsonObject();
                    if (ele.get("eleCode").getAsString().equals(eleCode)) {
                        return ele.get("eleType").getAsString();
                    }
                }
            }
            // Returns null when no order holds the code.
            return null;
        }
    }

    @Test
    public void checkedCodesOfAScannedOrderAreRedeemedTogether() throws Exception {
        CancelAfterVerificationActivity codes = scan("0," + ORDER);
        assertEquals("商户：海景酒店自助餐厅", ((TextView) codes.findViewById(R.id.tv_seller_name)).getText().toString());
        // Row 3 is already redeemed when the order opens.
        assertEquals("已核销", status(codes, 3));
        row(codes, 0).itemView.findViewById(R.id.iv_check).performClick();
        row(codes, 2).itemView.findViewById(R.id.iv_check).performClick();
        // Three rows are clicked, but the count reads 2, so the already redeemed row 3 does not
        // join the selection.
        row(codes, 3).itemView.findViewById(R.id.iv_check).performClick();
        assertEquals("已选择2个电子码", ((TextView) codes.findViewById(R.id.tv_checked_count)).getText().toString());
        codes.findViewById(R.id.tv_confirm).performClick();
        waitFor(codes::isFinishing);
        assertEquals("成功核销2个电子码", ShadowToast.getTextOfLatestToast());
        // On the server two codes change from "0" to "1", and 880012 keeps "0".
        assertEquals("1", serverStatus("880011"));
        assertEquals("0", serverStatus("880012"));
        assertEquals("1", serverStatus("880013"));

        CancelAfterVerificationActivity again = scan("0," + ORDER);
        assertEquals("已核销", status(again, 0));
        // Scanned again, row 0 shows as redeemed, and select-all picks up only the one code still
        // unredeemed out of four.
        again.findViewById(R.id.iv_check_all).performClick();
        assertEquals("已选择1个电子码", ((TextView) again.findViewById(R.id.tv_checked_count)).getText().toString());
    }

    @Test
    public void oneCodeOpensAloneAndAnUnknownOneIsRefused() throws Exception {
        // "1,ORDER,880012" opens just that code, shown as not yet redeemed.
        CancelAfterVerificationActivity code = scan("1," + ORDER + ",880012");
        assertEquals("880012", ((TextView) code.findViewById(R.id.tv_electronic_product_code)).getText().toString());
        assertEquals("未核销", ((TextView) code.findViewById(R.id.tv_status)).getText().toString());

        ScanActivity scanner = openScanner(new Intent());
        // Code 999999 is not in the order, so the redeem screen opens and then shows a toast.
        showToCamera(scanner, "1," + ORDER + ",999999");
        Activity unknown = next(scanner, CancelAfterVerificationActivity.class);
        waitFor(() -> "电子码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming on the unknown code leaves the screen open.
        unknown.findViewById(R.id.tv_confirm).performClick();
        assertEquals(false, unknown.isFinishing());
    }

    @Test
    public void textWithoutACommaIsRefusedAndType1ReturnsTheText() throws Exception {
        ScanActivity scanner = openScanner(new Intent());
        // Text without a comma gets the refusal toast, and the scanner finishes.
        showToCamera(scanner, "hello");
        assertEquals("此二维码无法核销！", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());

        // With the extra type = 1 the scanner does not redeem anything; it returns the decoded
        // text under "result" with RESULT_OK.
        ScanActivity raw = openScanner(new Intent().putExtra("type", 1));
        showToCamera(raw, "hello");
        assertEquals(Activity.RESULT_OK, shadowOf(raw).getResultCode());
        assertEquals("hello", shadowOf(raw).getResultIntent().getStringExtra("result"));
    }

    /** A picture of the order's QR code, as the gallery holds it. */
    private static File codePicture() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("0," + ORDER, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Each QR module becomes an opaque black pixel and every other pixel is opaque
                // white, at 300×300.
                picture.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The picture goes to the app's cache directory as a PNG, so it can be picked through a
        // file URI.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the item through the scanner's album button. */
    private static ScanActivity pick(Uri item) {
        ScanActivity scanner = openScanner(new Intent());
        scanner.findViewById(R.id.bt_photo).performClick();
        // The album button must start an ACTION_GET_CONTENT pick, and the item is handed back as
        // that result's data.
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
        return scanner;
    }

    private static int orderCodes(ScanActivity scanner) throws Exception {
        CancelAfterVerificationActivity codes = next(scanner, CancelAfterVerificationActivity.class);
        // The adapter is set only once the order has loaded, and the four codes of the order are
        // then counted.
        waitFor(() -> ((RecyclerView) codes.findViewById(R.id.recycler_list)).getAdapter() != null);
        return ((RecyclerView) codes.findViewById(R.id.recycler_list)).getAdapter().getItemCount();
    }

    @Test
    public void aPictureOfTheCodeOpensTheOrder() throws Exception {
        assertEquals(4, orderCodes(pick(Uri.fromFile(codePicture()))));
    }

    /** A content provider whose tables are named by the last segment of the path asked for. */
    public static class Pictures extends ContentProvider {
        /**
         * The database is static: each test sets it before registering the provider, and every
         * query reads from it.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            // Only queries are answered; type, insert, delete and update return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aMediaDocumentIsTheGalleryRowOfItsId() throws Exception {
        Pictures.db = SQLiteDatabase.create(null);
        Pictures.db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT)");
        // Row 1 holds another path, so the picture is found only if the document id's number, 42,
        // is used as the row id.
        Pictures.db.execSQL("INSERT INTO media VALUES (1, ?)", new Object[]{"/sdcard/DCIM/other.jpg"});
        Pictures.db.execSQL("INSERT INTO media VALUES (42, ?)", new Object[]{codePicture().getPath()});
        Robolectric.setupContentProvider(Pictures.class, "media");
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.providers.media.documents";
        // Registering a provider for PROVIDER_INTERFACE with this authority lets DocumentsContract
        // recognise the built URI as a document URI.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        // The document URI carries the id "image:42", and the picture at row 42 opens the order's
        // four codes.
        assertEquals(4, orderCodes(pick(DocumentsContract.buildDocumentUri(documents.providerInfo.authority, "image:42"))));
    }

    @Test
    public void anItemWithoutAPathIsRefused() throws Exception {
        Pictures.db = SQLiteDatabase.create(null);
        // Table songs has no _data column, unlike table media, so the picked item gives no file
        // path.
        Pictures.db.execSQL("CREATE TABLE songs (_id INTEGER PRIMARY KEY, title TEXT)");
        Robolectric.setupContentProvider(Pictures.class, "music");
        pick(Uri.parse("content://music/songs"));
        // The pick then ends with this failure toast.
        assertEquals("图片获取失败3", ShadowToast.getTextOfLatestToast());
    }
}
