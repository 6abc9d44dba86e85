/*
 * Exercises the member-grade screens as the merchant. The grade list shows each grade's code
 * counts, and grades can be added, deleted and switched to cash on delivery. The tests also issue
 * an invitation code with its QR card and manage one grade's codes and members. Each test enters
 * through open(n), which waits until the list holds n grades, and what the screens saved is read
 * back from the backend through grades(). Changes made in child screens reach the list through
 * receiveResult. Questions are answered with confirmDialog or cancelDialog.
 */
package com.privirel.merchant.manage;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.bill.FiltrateBillActivity;
import com.privirel.merchant.activities.manage.vip.QrCodeActivity;
import com.privirel.merchant.activities.manage.vip.VipGradeAddActivity;
import com.privirel.merchant.activities.manage.vip.VipGradeDetailActivity;
import com.privirel.merchant.activities.manage.vip.VipGradeDetailFragment;
import com.privirel.merchant.activities.manage.vip.VipManageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member grades, invitation codes and their QR card, a grade's codes and members. */
public class VipManageTest extends ManageTestBase {

    /**
     * Blocks until the adapter reports exactly the given number of grades; every test passes 2,
     * for 金卡 and 银卡.
     */
    private VipManageActivity open(int grades) throws Exception {
        loginMerchant();
        VipManageActivity a = launch(VipManageActivity.class, new Intent(context(), VipManageActivity.class)).get();
        RecyclerView rv = a.findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == grades);
        return a;
    }

    /**
     * Reads the seller's grades straight from the backend, each with gradeName, isCod and a list
     * of bound members.
     */
    private JsonObject grades() throws Exception {
        return post("goods/seller/memberGrade/selectEsMemberGrade", "sellerId", "1");
    }

    @Test
    public void addAndDeleteGrade() throws Exception {
        VipManageActivity a = open(2);
        RecyclerView rv = a.findViewById(R.id.recycler);
        View gold = row(rv, 0);
        // 金卡 starts with 3 codes: 2 used and 1 unused.
        assertEquals("金卡|3|2|1", text(gold, R.id.txt_name) + "|" + text(gold, R.id.txt_all) + "|" + text(gold, R.id.txt_used) + "|" + text(gold, R.id.txt_unuse));

        // rel_right starts the add screen for a result; its intent is kept so the result can be
        // handed back below.
        click(a.findViewById(R.id.rel_right));
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        VipGradeAddActivity addScreen = launch(VipGradeAddActivity.class, add).get();
        ((EditText) addScreen.findViewById(R.id.edit_name)).setText("钻石卡");
        // Turning cash on delivery on raises a question first, so it is confirmed before the grade
        // is saved.
        click(addScreen.findViewById(R.id.switch_express));
        confirmDialog();
        click(addScreen.findViewById(R.id.txt_confirm));
        waitFor(addScreen::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // isCod 1 shows that the switch state was saved with the new grade.
        assertEquals(1, find(grades(), "gradeName", "钻石卡").get("isCod").getAsInt());

        // Request code 4046 with no data makes the list reload, after which it holds three grades.
        shadowOf(a).receiveResult(add, 4046, null);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        View diamond = row(rv, 0);   // sort 0 comes first
        assertEquals("钻石卡", text(diamond, R.id.txt_name));
        // Deleting also asks first; the backend check shows the grade is gone, not only hidden.
        click(diamond.findViewById(R.id.txt_del));
        confirmDialog();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(grades(), "gradeName", "钻石卡"));
    }

    @Test
    public void cashOnDeliverySwitchAsksFirst() throws Exception {
        VipManageActivity a = open(2);
        // Row 0 is 金卡, which starts with cash on delivery off.
        SwitchMaterial cod = row(a.findViewById(R.id.recycler), 0).findViewById(R.id.switch_express);
        assertFalse(cod.isChecked());
        click(cod);
        // The first tap only raises a question that names a 30.0% down payment.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msg).contains("首付只需30.0%"));
        // Cancelling leaves both the switch and the stored isCod off.
        cancelDialog();
        assertFalse(cod.isChecked());
        assertEquals(0, find(grades(), "gradeName", "金卡").get("isCod").getAsInt());
        click(cod);
        confirmDialog();
        // The save completes later, so the backend is polled until isCod turns 1, through
        // gradesQuiet so the lambda throws no checked exception.
        waitFor(() -> find(gradesQuiet(), "gradeName", "金卡").get("isCod").getAsInt() == 1);
        assertTrue(cod.isChecked());
        // the list redrawn (as after a delete) shows what was saved
        awaitCalls();
        RecyclerView rv = a.findViewById(R.id.recycler);
        // notifyDataSetChanged rebinds row 0 from the adapter's data, so a checked switch here
        // means that data holds the change, not only the view.
        rv.getAdapter().notifyDataSetChanged();
        assertTrue(((SwitchMaterial) row(rv, 0).findViewById(R.id.switch_express)).isChecked());
    }

    /**
     * Same as grades(), but any exception is rethrown as IllegalStateException so it can be called
     * where checked exceptions are not allowed.
     */
    private JsonObject gradesQuiet() {
        try {
            return grades();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void newInvitationCodeShowsItsQrCardAndSavesIt() throws Exception {
        VipManageActivity a = open(2);
        RecyclerView rv = a.findViewById(R.id.recycler);
        // txt_create on row 1, 银卡, issues a new code; txt_all reaching 2 marks that the server has
        // answered.
        click(row(rv, 1).findViewById(R.id.txt_create));
        waitFor(() -> "2".equals(text(row(rv, 1), R.id.txt_all)));
        Intent qr = shadowOf(a).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), qr.getComponent().getClassName());
        String code = qr.getStringExtra("code");
        // the server's image is a QR code of the invitation code
        byte[] png = Base64.getDecoder().decode(qr.getStringExtra("image").split(",")[1]);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
        // getRGB fills one packed ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads.
        int[] rgb = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        // ZXing decodes the picture back to text, which must equal the code extra.
        assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), rgb)))).getText());

        QrCodeActivity card = launch(QrCodeActivity.class, qr).get();
        // The card shows the store name between # marks, the grade, and the code on a second line.
        assertEquals("#鲜果便利店#|银卡|邀请码\n" + code, text(card.getWindow().getDecorView(), R.id.txt_store) + "|"
                + text(card.getWindow().getDecorView(), R.id.txt_vip) + "|" + text(card.getWindow().getDecorView(), R.id.txt_code));
        // The card shows its QR bitmap at a width of 240 pixels.
        assertEquals(240, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());

        // Storage permissions are granted first so the download saves instead of asking, and its
        // dialog then reads 下载成功.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(card.findViewById(R.id.txt_download));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_title).equals("下载成功"));
        // The saved card is expected as the only file in the public DCIM directory.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void gradeCodesSearchChangeGradeAndUnbind() throws Exception {
        VipManageActivity a = open(2);
        // Row 0 opens 金卡's detail for a result; its result code is checked after the grade change.
        click(row(a.findViewById(R.id.recycler), 0));
        Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
        VipGradeDetailActivity d = launch(VipGradeDetailActivity.class, detail).get();
        RecyclerView all = list(d, VipGradeDetailFragment.class, 0);
        // The codes list shows all three of 金卡's codes, the used ones included.
        waitFor(() -> size(all) == 3);
        assertEquals("GK7Q2M|已使用", text(row(all, 0), R.id.txt_code) + "|" + text(row(all, 0), R.id.txt_status));

        ((EditText) d.findViewById(R.id.edit_text)).setText("王");
        // Searching for "王" narrows the list to the code bound to 王五.
        click(d.findViewById(R.id.txt_search));
        waitFor(() -> size(all) == 1);
        View wang = row(all, 0);
        assertEquals("王五", text(wang, R.id.txt_member_name));
        // txt_download on a member row opens that member's orders in FiltrateBillActivity, passing
        // the name as memberName.
        click(wang.findViewById(R.id.txt_download));
        Intent orders = shadowOf(d).getNextStartedActivity();
        assertEquals(FiltrateBillActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("王五", orders.getStringExtra("memberName"));

        // move 王五 to 银卡
        click(wang.findViewById(R.id.txt_change));
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = popup.getContentView().findViewById(R.id.recyclerView);
        click(row(choices, 1));
        click(popup.getContentView().findViewById(R.id.txt_confirm));
        waitFor(() -> size(all) == 0);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4042, shadowOf(d).getResultCode());
        // The backend now lists 王五 among 银卡's members.
        assertTrue(find(grades(), "gradeName", "银卡").getAsJsonArray("list").toString().contains("王五"));

        // unbind 李四
        ((EditText) d.findViewById(R.id.edit_text)).setText("");
        // With the search cleared, two codes remain now that 王五 has left the grade.
        click(d.findViewById(R.id.txt_search));
        waitFor(() -> size(all) == 2);
        // Unbinding also asks first; afterwards 金卡 keeps one code on screen and one member on the
        // backend.
        click(row(all, 0).findViewById(R.id.txt_unbind));
        confirmDialog();
        waitFor(() -> size(all) == 1);
        assertEquals("解除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", find(grades(), "gradeName", "金卡").getAsJsonArray("list").size() + "");
    }
}
