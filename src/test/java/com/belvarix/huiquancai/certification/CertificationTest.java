/*
 * Robolectric tests of driver and porter certification and of the profile screen, run against a
 * test server that stores uploads and user fields. Helpers sign in, open a drawer item, pick
 * photos, and wait until each picked side holds an uploaded URL, read back through reflection.
 * Other helpers pick options from AlertDialogs and draw on the signature pad. The main test walks
 * through identity, licence, two cars, contract and signature, then checks the server's user
 * record and the main screen's cached user info. The other tests cover status screens, read-only
 * certified data, the order of validation toasts and ID number checks.
 */
package com.belvarix.huiquancai.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.beldador.commonlib.utils.IDCardUtils;
import com.beldador.commonlib.widget.PhotoViewActivity;
import com.belvarix.huiquancai.AppTestSupport;
import com.belvarix.huiquancai.MainActivity;
import com.belvarix.huiquancai.R;
import com.belvarix.huiquancai.content.StringUtilsKt;
import com.belvarix.huiquancai.ui.activity.IdentityInfoActivity;
import com.belvarix.huiquancai.ui.activity.IdentitySelectionActivity;
import com.belvarix.huiquancai.ui.authentication.carinfo.CarInfoActivity;
import com.belvarix.huiquancai.ui.authentication.contract.ContractActivity;
import com.belvarix.huiquancai.ui.authentication.drive.DriveActivity;
import com.belvarix.huiquancai.ui.authentication.identity.IdentityActivity;
import com.belvarix.huiquancai.ui.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;


public class CertificationTest extends AppTestSupport {

    /** Signs in, opens the main screen, waits for the drawer and taps one of its items. */
    private static <T extends Activity> T drawer(String mobile, int item) {
        signIn(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 编号: is three characters, so a length above 3 means a number has been filled in and the
        // user info has loaded.
        waitFor(() -> text(main, R.id.tv_number).length() > 3);
        click(main.findViewById(item));
        return started(main);
    }

    private static void pick(Activity a, int id) {
        pickPhotos(a, a.findViewById(id), 0);
    }

    /** The uploaded URL of a side ("Zm" front, "Fm" back) that an identity, licence or car screen holds. */
    private static String side(Activity a, String side) {
        try {
            // Builds the getter name, e.g. side "Zm" gives getMCardZmPath, so one helper serves
            // every screen type; reflective failures become test failures so it can run inside
            // waitFor lambdas.
            return (String) a.getClass().getMethod("getMCard" + side + "Path").invoke(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void pickBoth(Activity a, int front, int back) {
        pick(a, front);
        // The front must finish uploading, its path turned into an http URL, before the back is
        // picked, so the two uploads run one after the other.
        waitFor(() -> side(a, "Zm").startsWith("http"));
        pick(a, back);
        waitFor(() -> side(a, "Fm").startsWith("http"));
    }

    /** Taps a row that opens an option picker and picks the item. */
    private static void choose(Activity a, int id, int item) {
        // Kept so the wait below can tell a newly shown dialog from one left behind by an earlier
        // choose.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(a.findViewById(id));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // item is the position in the dialog's list, not a value.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void fillCar(CarInfoActivity car, String plate) {
        // Model index 2 is asserted as 小货车 at the end of the main test; index 0 is 小面包车 in
        // carInfoChecksEachFieldInOrder.
        choose(car, R.id.rl_car_model, 2);
        choose(car, R.id.rl_car_color, 1);
        choose(car, R.id.rl_car_type, 2);
        type(car, R.id.ed_car_num, plate);
        pickBoth(car, R.id.ll_card_zm_btn, R.id.ll_card_fm_btn);
    }

    private static void stroke(View v, int action, float x, float y) {
        // Down and event times are both 0; the pad only needs the action and position of each
        // event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void certificationPutsTheDriverUnderReview() throws Exception {
        photos(1);
        Activity select = drawer(NEW_USER, R.id.tv_auther_btn);
        click(select.findViewById(R.id.tv_driver_btn));
        // The driver button leads to the identity screen and then to the licence screen; the
        // porter test below goes from identity straight to the contract.
        IdentityActivity identity = started(select);
        pickBoth(identity, R.id.ll_sfz_zm, R.id.ll_sfz_fm);
        type(identity, R.id.ed_name, "孙立");
        type(identity, R.id.ed_card_num, "32010619850615183X");
        click(identity.findViewById(R.id.tv_btn_next));
        DriveActivity drive = started(identity);
        pickBoth(drive, R.id.ll_card_zm, R.id.ll_card_fm);
        click(drive.findViewById(R.id.tv_btn_next));
        CarInfoActivity car = started(drive);
        fillCar(car, "京C11111");
        // Submitting a car opens another car screen for a second vehicle, while 下一步 on that second
        // screen moves on to the contract.
        click(car.findViewById(R.id.tv_btn_sumit));
        CarInfoActivity car2 = started(car);
        fillCar(car2, "京C22222");
        click(car2.findViewById(R.id.tv_btn_next));
        Activity contract = started(car2);
        ShadowWebView web = shadowOf((WebView) contract.findViewById(R.id.webView));
        // The contract text arrives through loadData, so the test waits for the shadow to record
        // it before checking its content.
        waitFor(() -> web.getLastLoadData() != null);
        assertTrue(web.getLastLoadData().data.contains("司机服务协议"));
        click(contract.findViewById(R.id.tv_btn_next));
        Activity sign = started(contract);
        View pad = sign.findViewById(R.id.linepathview);
        stroke(pad, MotionEvent.ACTION_DOWN, 10, 10);
        // A single stroke from (10,10) to (200,80) leaves a drawn signature so 下一步 can go on to
        // the main screen.
        stroke(pad, MotionEvent.ACTION_UP, 200, 80);
        click(sign.findViewById(R.id.tv_btn_next));
        MainActivity main = started(sign);
        // Server side: the record holds status "1" and the typed ID number, and the back photo
        // points into the server's /files/ store.
        assertEquals("1", server.userField(NEW_USER, "status"));
        assertEquals("32010619850615183X", server.userField(NEW_USER, "idCardNum"));
        assertEquals("1", server.userField(NEW_USER, "registrationType"));
        assertTrue(server.userField(NEW_USER, "idCardBack").contains("/files/"));
        // The main screen's cached user info updates after it opens, so wait for status 1 before
        // reading cars; cars keep submit order, 京C11111 at 0 and 京C22222 at 1.
        waitFor(() -> "1".equals(StringUtilsKt.getUserInfo(main).getStatus()));
        assertEquals("京C22222", StringUtilsKt.getUserInfo(main).getCars().get(1).getPlate());
        assertEquals("小货车", StringUtilsKt.getUserInfo(main).getCars().get(0).getCarModelName());
    }

    @Test
    public void statusScreenForPendingAndRejectedUsers() {
        // A seeded account under review: the status screen shows the review hint and no button.
        Activity pending = drawer("13800000003", R.id.tv_auther_btn);
        assertEquals("您的认证信息已提交，正在审核中", text(pending, R.id.tv_hint_text));
        assertEquals(View.GONE, pending.findViewById(R.id.tv_btn_text).getVisibility());
        Activity rejected = drawer("13800000004", R.id.tv_auther_btn);
        assertEquals("对不起，您提交的信息审核不通过", text(rejected, R.id.tv_hint_text));
        // The rejected account shows the server's reason and a button that restarts certification
        // at the identity choice.
        assertEquals("不通过原因：身份证照片不清晰，请重新上传", text(rejected, R.id.tv_hint_content));
        assertEquals("重新提交审核信息", text(rejected, R.id.tv_btn_text));
        click(rejected.findViewById(R.id.tv_btn_text));
        assertTrue(next(rejected) instanceof IdentitySelectionActivity);
    }

    @Test
    public void certifiedInfoIsShownReadOnly() {
        Activity info = drawer(DRIVER, R.id.tv_auther_btn);
        assertTrue(info instanceof IdentityInfoActivity);
        // The certified account lands on IdentityInfoActivity; its rows open the same identity and
        // car screens with fields filled and locked.
        click(info.findViewById(R.id.rl_identity_btn));
        Activity identity = next(info);
        assertEquals("11010519491231002X", text(identity, R.id.ed_card_num));
        assertFalse(identity.findViewById(R.id.ed_name).isEnabled());
        assertEquals(View.GONE, identity.findViewById(R.id.tv_btn_next).getVisibility());
        // Tapping a stored photo opens the photo viewer titled for that side.
        click(identity.findViewById(R.id.iv_card_fm));
        Activity photo = next(identity);
        assertTrue(photo instanceof PhotoViewActivity);
        assertEquals("身份证反面照片", text(photo, R.id.toolbar_title));
        // info is still alive, so it is tapped again to reach the car screen.
        click(info.findViewById(R.id.rl_car_btn));
        Activity car = next(info);
        assertEquals("京A12345", text(car, R.id.ed_car_num));
        assertEquals("小货车", text(car, R.id.tv_car_model));
        click(car.findViewById(R.id.ll_card_zm_btn));
        assertEquals("行驶证正面照片", text(next(car), R.id.toolbar_title));
    }

    @Test
    public void profileShowsTheUserAndSavesANewAvatar() throws Exception {
        photos(1);
        Activity profile = drawer(DRIVER, R.id.rl_user_info_btn);
        assertTrue(profile instanceof UserInfoActivity);
        assertEquals("10001", text(profile, R.id.identity_num));
        assertEquals(DRIVER, text(profile, R.id.tv_mobile));
        assertEquals("司机兼搬运工", text(profile, R.id.tv_identity_type));
        assertEquals("张建国", text(profile, R.id.tv_name));
        // The old avatar is read first so the test proves the upload replaced it with a URL on the
        // local test server.
        String old = server.userField(DRIVER, "avatar");
        pick(profile, R.id.ll_head_logo);
        waitForToast("头像更新成功");
        assertNotEquals(old, server.userField(DRIVER, "avatar"));
        assertTrue(server.userField(DRIVER, "avatar").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void idCardNumbers() {
        // Cases: a lowercase x check character is accepted; 848 is valid while 849, differing only
        // in the last digit, fails; 19490230 is no real date; 17 and 19 characters fail on length.
        assertTrue(IDCardUtils.IDCardValidate("11010519491231002X"));
        assertTrue(IDCardUtils.IDCardValidate("32010619850615183x"));
        assertTrue(IDCardUtils.IDCardValidate("320106198506151848"));
        assertFalse(IDCardUtils.IDCardValidate("320106198506151849"));
        assertFalse(IDCardUtils.IDCardValidate("110105194902300020"));
        assertFalse(IDCardUtils.IDCardValidate("32010619850615184"));
        assertFalse(IDCardUtils.IDCardValidate("3201061985061518480"));
    }

    /** Taps 下一步 a second (wall clock) after the last tap, as quicker taps are dropped, and waits for the toast. */
    private static void nextSays(Activity a, String toast) throws InterruptedException {
        // 1001 ms is just over one second of real time, since quicker repeat taps are dropped by
        // the wall clock.
        Thread.sleep(1001);
        click(a.findViewById(R.id.tv_btn_next));
        waitForToast(toast);
    }

    @Test
    public void identityChecksEachFieldInOrderAndSendsAPorterToTheContract() throws Exception {
        Activity select = Robolectric.buildActivity(IdentitySelectionActivity.class).setup().get();
        click(select.findViewById(R.id.tv_porter_btn));
        IdentityActivity identity = next(select);
        nextSays(identity, "身份证正面照片不能为空");
        // Setting the path directly satisfies the photo check without an upload, so the next check
        // in order shows.
        identity.setMCardZmPath("front");
        nextSays(identity, "身份证反面照片不能为空");
        identity.setMCardFmPath("back");
        nextSays(identity, "姓名不能为空");
        type(identity, R.id.ed_name, "王强");
        nextSays(identity, "身份证号不能为空");
        type(identity, R.id.ed_card_num, "320106198506151849");
        nextSays(identity, "身份证号不正确");
        type(identity, R.id.ed_card_num, "320106198506151848");
        // The last tap passes every check and opens a screen instead of a toast, so the wait is
        // done here rather than in nextSays.
        Thread.sleep(1001);
        click(identity.findViewById(R.id.tv_btn_next));
        // A porter goes straight from identity to the contract, while a driver goes on to
        // DriveActivity.
        assertTrue(next(identity) instanceof ContractActivity);
    }

    @Test
    public void carInfoChecksEachFieldInOrder() throws Exception {
        signIn(NEW_USER);
        CarInfoActivity car = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        nextSays(car, "车辆模型不能为空");
        choose(car, R.id.rl_car_model, 0);
        // Choice 0 of the model list is shown as 小面包车.
        assertEquals("小面包车", text(car, R.id.tv_car_model));
        nextSays(car, "车牌颜色不能为空");
        choose(car, R.id.rl_car_color, 0);
        nextSays(car, "车牌类型不能为空");
        choose(car, R.id.rl_car_type, 0);
        nextSays(car, "车牌号不能为空");
        // A short plate passes the empty check; the next toast is about the licence photo.
        type(car, R.id.ed_car_num, "京D1");
        nextSays(car, "行驶证正面图片不能为空");
        car.setMCardZmPath("front");
        nextSays(car, "行驶证反面图片不能为空");
    }

    @Test
    public void uploadLandsOnTheTappedSide() throws Exception {
        photos(1);
        // The same checks run on the identity and the car screen, whose photo buttons have
        // different ids.
        for (Activity a : new Activity[]{
                Robolectric.buildActivity(IdentityActivity.class).setup().get(),
                Robolectric.buildActivity(CarInfoActivity.class).setup().get()}) {
            int back = a instanceof IdentityActivity ? R.id.ll_sfz_fm : R.id.ll_card_fm_btn;
            int front = a instanceof IdentityActivity ? R.id.ll_sfz_zm : R.id.ll_card_zm_btn;
            pick(a, back);
            waitFor(() -> side(a, "Fm").startsWith("http"));
            // Picking the back first must leave the front empty; the front then gets its own,
            // different URL.
            assertEquals("", side(a, "Zm"));
            pick(a, front);
            waitFor(() -> side(a, "Zm").startsWith("http"));
            assertNotEquals(side(a, "Zm"), side(a, "Fm"));
        }
    }
}
