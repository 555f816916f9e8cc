/*
 * Robolectric tests of the main screen, whose ViewPager holds four tabs of waybill cards loaded
 * from a test server seeded per account. open() signs in, runs the splash screen and builds
 * MainActivity from the intent the splash started. It keeps that controller in main so tests can
 * pause, resume or destroy the screen. Helpers reach a tab's fragment view by its pager tag, count
 * rows, scroll a card into place and read each stop's text. Tests cover refresh and paging, the
 * online popup, navigation and dial intents, voucher upload and departure, the drawer, and the
 * state shown to uncertified users.
 */
package com.belvarix.huiquancai.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldador.commonlib.utils.SPUtil;
import com.belvarix.huiquancai.AppTestSupport;
import com.belvarix.huiquancai.MainActivity;
import com.belvarix.huiquancai.R;
import com.belvarix.huiquancai.SplashActivity;
import com.belvarix.huiquancai.bean.GoodsListBeanVO;
import com.belvarix.huiquancai.module.apibean.OrderVO;
import com.belvarix.huiquancai.ui.uploadvoucher.UploadVoucherActivity;
import com.beldador.commonlib.utils.RxBus;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTestSupport {
    /**
     * Controller of the screen made by the last open(); tests drive its lifecycle through it, and
     * only open sets it.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void mainScreenListsTabsRefreshesAndDrawerShowsUser() throws ReflectiveOperationException {
        MainActivity m = open(DRIVER);
        // Seeded counts for this driver: 2, 1, 2 and 3 rows in tabs 0 to 3.
        waitFor(() -> rows(m, 0) == 2 && rows(m, 1) == 1 && rows(m, 2) == 2 && rows(m, 3) == 3);
        assertEquals("配送中", ((TabLayout) m.findViewById(R.id.xTablayout)).getTabAt(2).getText());
        assertEquals(View.GONE, tab(m, 0).findViewById(R.id.not_auther_view).getVisibility());
        // One extra copy of 660001 on the server, then a downward pull from y 10 to 700 refreshes
        // the first tab to 3 rows.
        server.copyWaybill("660001", 1);
        drag(tab(m, 0).findViewById(R.id.refresh), 10, 700);
        waitFor(() -> rows(m, 0) == 3);
        // Name, type, number and the three figures shown in the drawer, joined by spaces.
        assertEquals("张建国 司机搬运工 编号:10001 98 1 100.00", String.join(" ", text(m, R.id.tv_name), text(m, R.id.tv_type),
                text(m, R.id.tv_number), text(m, R.id.tv_fhf), text(m, R.id.tv_jrdl), text(m, R.id.tv_jrsr)));
        main.pause().stop().destroy();
        // Once the screen is destroyed, the shared RxBus subject must have no observers left.
        assertFalse("listeners outlive the main screen", ((Subject<?>) bus().get(RxBus.get())).hasObservers());
    }

    @Test
    public void onlinePopupSwitchesServerFlag() throws InterruptedException {
        MainActivity m = open(DRIVER);
        assertEquals("在线", text(m, R.id.tv_main_btn));
        // Goes offline through the popup; the label flips after the server answers and the
        // server's isOnline flag reads 0, then both return to online and 1.
        choose(m, R.id.tv_lixian_btn);
        waitFor(() -> "离线".equals(text(m, R.id.tv_main_btn)));
        assertEquals("0", server.userField(DRIVER, "isOnline"));
        choose(m, R.id.tv_zaixian_btn);
        waitFor(() -> "在线".equals(text(m, R.id.tv_main_btn)));
        assertEquals("1", server.userField(DRIVER, "isOnline"));
    }

    @Test
    public void cardListsStopsOpensMapAndDialerAndConfirmsDelivery() {
        MainActivity m = open(DRIVER);
        waitFor(() -> rows(m, 0) == 2 && rows(m, 2) == 2);
        View card = card(m, 0, 0);
        // Each stop gives tag, address, contact and whether the 需搬运 mark shows; here only the
        // first delivery shows it.
        assertEquals(Arrays.asList("取 北京市朝阳区建材城仓库1号门 管理员:仓库刘　13900000001 false",
                "送 北京市朝阳区望京西园三区301 收货人:陈女士　13700000001 true", "送 北京市朝阳区酒仙桥路12号 收货人:周先生　13700000002 false"), stops(card));
        RecyclerView stops = card.findViewById(R.id.recyclerView);
        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        map.applicationInfo = new ApplicationInfo();
        // Registers a package under the map app's name so the navigation dialog offers it; tv_gd
        // then starts a navi URI holding the stop's coordinates.
        shadowOf(m.getPackageManager()).installPackage(map);
        click(stops.getChildAt(0).findViewById(R.id.tv_address_text));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gd));
        assertEquals("androidamap://navi?sourceApplication=nyx_super&lat=39.98941&lon=116.480881&dev=0&style=2",
                shadowOf(m).getNextStartedActivity().getDataString());
        // The second stop's contact line dials its receiver; the first row of the carrier list
        // dials that carrier.
        click(stops.getChildAt(1).findViewById(R.id.tv_order_item_shouhuo));
        assertEquals("android.intent.action.DIAL tel:13700000001", dialed(m));
        click(((RecyclerView) card.findViewById(R.id.recyclerview_banyun)).getChildAt(0));
        assertEquals("android.intent.action.DIAL tel:13800000005", dialed(m));
        View last = card(m, 2, 1);
        assertEquals("确认送达", str(last, R.id.tv_btn_start));
        click(last.findViewById(R.id.tv_btn_start));
        // Confirming moves the card from tab 2 to tab 3, so the rows go from 2 to 1 and from 3 to
        // 4, and the server sets waybill 660005 to status 4.
        waitFor(() -> rows(m, 2) == 1 && rows(m, 3) == 4);
        assertEquals("4", server.waybillStatus("660005"));
    }

    @Test
    public void waybillRowOpensOrdersAndOrderOpensGoods() {
        MainActivity m = open(DRIVER);
        waitFor(() -> rows(m, 0) == 2);
        click(card(m, 0, 0));
        Activity orders = next(m);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // The orders list is read by child view, so it is given time to lay out rather than waited
        // on by count.
        waitMs(100);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("订单编号:770001", str(list.getChildAt(0), R.id.tv_order_num));
        click(list.getChildAt(0).findViewById(R.id.ll_item_layout));
        Activity goods = next(orders);
        // The goods screen's total fills in only after its load.
        waitFor(() -> "共24件货物".equals(text(goods, R.id.tv_size)));
        waitMs(100);
        View first = ((RecyclerView) goods.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("瓷砖 600x600 x20", str(first, R.id.tv_title) + " " + str(first, R.id.tv_num));
    }

    @Test
    public void voucherUploadNeedsThreePhotosThenMarksPickedOrderDelivered() throws Exception {
        photos(3);
        // Tab 2's first card shows 上传凭证(1/2), so its button opens the voucher screen.
        MainActivity m = tapFirstStart(2, 2);
        Activity up = next(m);
        click(up.findViewById(R.id.ll_dialog));
        Activity receivers = next(up);
        waitMs(100);
        click(((RecyclerView) receivers.findViewById(R.id.recyclerview)).getChildAt(0));
        // The receiver picker's result is passed to the upload screen by hand, with the code and
        // data it set.
        shadowOf(up).callOnActivityResult(0, shadowOf(receivers).getResultCode(), shadowOf(receivers).getResultIntent());
        assertEquals("收货人:许女士　13700000007", text(up, R.id.tv_name));
        addPhotos(up, 0, 1);
        click(up.findViewById(R.id.toolbar_rigth));
        // Two photos are refused with a toast asking for at least three.
        assertEquals("请至少上传三张图片", ShadowToast.getTextOfLatestToast());
        addPhotos(up, 2);
        // Three photos plus the add tile, which addPhotos taps as the grid's last child.
        assertEquals(4, ((ViewGroup) up.findViewById(R.id.snpl_moment_add_photos)).getChildCount());
        Thread.sleep(1100); // 提交 ignores a second tap within 1 s
        click(up.findViewById(R.id.toolbar_rigth));
        waitFor(up::isFinishing);
        // Submitting marks order 770007 as 6; a pause and resume makes main reload so the card's
        // button turns to 确认送达.
        assertEquals("6", server.orderStatus("770007"));
        main.pause().resume();
        waitFor(() -> "确认送达".equals(str(card(m, 2, 0), R.id.tv_btn_start)));
    }

    @Test
    public void refusedDepartureCanBeSentAgain() throws Exception {
        photos(3);
        // Tab 1's first card shows 确认发车; its button opens the voucher screen for departure.
        MainActivity m = tapFirstStart(1, 1);
        Activity up = next(m);
        addPhotos(up, 0, 1, 2);
        // With the waybill's state changed to 3 on the server the submit is refused with a toast;
        // at 2 again the same screen can submit and the waybill becomes 3.
        server.setField("660003", "state", "3");
        click(up.findViewById(R.id.toolbar_rigth));
        waitForToast("运单状态已变更");
        server.setField("660003", "state", "2");
        Thread.sleep(1100);
        click(up.findViewById(R.id.toolbar_rigth));
        waitFor(up::isFinishing);
        assertEquals("3", server.waybillStatus("660003"));
    }

    @Test
    public void voucherScreenOfAWaybillWithEveryVoucherInOpensOnItsFirstOrder() {
        MainActivity m = tapFirstStart(2, 2);
        // The intent the start tap would open, carrying its waybill data.
        Intent intent = shadowOf(m).getNextStartedActivity();
        GoodsListBeanVO data = (GoodsListBeanVO) intent.getSerializableExtra("order_data");
        // Every order becomes a copy whose last field is 6, the value order 770007 takes once its
        // voucher is in; the screen built from the edited intent must show the first order's
        // receiver.
        data.getOrders().replaceAll(o -> new OrderVO(o.getId(), o.getHandlingType(), o.isWarehouse(), o.getUserAddress(), "6"));
        Activity up = Robolectric.buildActivity(UploadVoucherActivity.class, intent).setup().get();
        assertEquals("收货人:何先生　13700000006", text(up, R.id.tv_name));
    }

    @Test
    public void drawerSupportDialsNumberFetchedAtStart() {
        MainActivity m = open(DRIVER);
        // The support number is fetched when the screen starts and stored in preferences; the
        // drawer button dials that stored number.
        waitFor(() -> "4008001234".equals(SPUtil.getString(m, "CustomerServicePhone")));
        click(m.findViewById(R.id.tv_lxkf_btn));
        assertEquals("android.intent.action.DIAL tel:4008001234", dialed(m));
    }

    @Test
    public void uncertifiedUserSeesNoticeAndCannotGoOnline() {
        MainActivity m = open(NEW_USER);
        // The new user sees the not-certified notice in the first tab, and the online button only
        // toasts 未认证 without opening a popup.
        assertEquals(View.VISIBLE, tab(m, 0).findViewById(R.id.not_auther_view).getVisibility());
        click(m.findViewById(R.id.tv_main_btn));
        assertEquals("未认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void returnWaybillPutsWarehouseLastFlippedOnceAndPricesBelowOneHide() {
        // Eight copies plus the driver's two seeded waybills give 10 rows in tab 0.
        server.copyWaybill("660001", 8);
        MainActivity m = open(DRIVER);
        waitFor(() -> rows(m, 0) == 10);
        assertEquals(View.VISIBLE, card(m, 0, 0).findViewById(R.id.tv_handlingPrice).getVisibility());
        List<String> returnStops = Arrays.asList("取 北京市东城区东直门南大街5号 收货人:吴先生　13700000003 false",
                "送 北京市朝阳区建材城仓库1号门 管理员:仓库刘　13900000001 false");
        // The second card is a return: pick up at the customer, deliver to the warehouse last.
        assertEquals(returnStops, stops(card(m, 0, 1)));
        list(m, 0).scrollBy(0, 1 << 20); // to the end and back: the card is bound again
        View ret = card(m, 0, 1);
        // Binding the card again must give the same order, not reverse the stops a second time.
        assertEquals(returnStops, stops(ret));
        // The return card hides its handling price and keeps the freight price shown.
        assertEquals(View.GONE, ret.findViewById(R.id.tv_handlingPrice).getVisibility());
        assertEquals(View.VISIBLE, ret.findViewById(R.id.tv_freightPrice).getVisibility());
    }

    @Test
    public void cardButtonFollowsTabAndCountsVouchers() {
        MainActivity m = open(DRIVER);
        waitFor(() -> rows(m, 0) == 2 && rows(m, 1) == 1 && rows(m, 2) == 2 && rows(m, 3) == 3);
        // Button text by tab: departure in tabs 0 and 1, voucher count 1 of 2 and then delivery in
        // tab 2.
        assertEquals("确认发车 确认发车 上传凭证(1/2) 确认送达", String.join(" ", str(card(m, 0, 0), R.id.tv_btn_start),
                str(card(m, 1, 0), R.id.tv_btn_start), str(card(m, 2, 0), R.id.tv_btn_start), str(card(m, 2, 1), R.id.tv_btn_start)));
        TextView done = card(m, 3, 0).findViewById(R.id.tv_btn_start);
        assertEquals("已完成", done.getText().toString());
        // Finished cards show a disabled 已完成 button.
        assertFalse(done.isEnabled());
    }

    @Test
    public void pageAdvancesOnlyOnNonEmptyPageAndOnceForReloadsAtOnceAndHintShowsOnlyForFirstPage() {
        // Running I/O work on the trampoline scheduler makes each request finish during the call
        // that starts it, so rows can be checked without waitFor; resetting in finally keeps it
        // from leaking into other tests.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            // After 14 copies of 660001 this account's first tab holds 15 rows.
            server.copyWaybill("660001", 14);
            MainActivity m = open("13800000005");
            assertEquals(15, rows(m, 0));
            // Tab 2 is empty for this account, so its first-page hint shows.
            assertEquals(View.VISIBLE, tab(m, 2).findViewById(R.id.ll_hint).getVisibility());
            assertEquals(View.VISIBLE, card(m, 3, 0).findViewById(R.id.tv_btn_start).getVisibility());
            assertEquals("休息一下吧，您暂时没有送货任务！", str(tab(m, 2), R.id.tv_kong_hint_text));
            // No more waybills: the load returns an empty page, rows stay 15, and the hint stays
            // hidden because it shows only for a first page.
            loadMore(m);
            assertEquals(15, rows(m, 0));
            assertEquals(View.GONE, tab(m, 0).findViewById(R.id.ll_hint).getVisibility());
            server.copyWaybill("660001", 1);
            TabLayout tabs = m.findViewById(R.id.xTablayout);
            for (int i = 0; i < 2; i++) { // two reloads of the first tab before either is answered
                tabs.getTabAt(1).select();
                tabs.getTabAt(0).select();
            }
            idle();
            // One new waybill on the server: loading more after the two reloads must yield exactly
            // 16 rows.
            loadMore(m);
            assertEquals(16, rows(m, 0));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    private MainActivity open(String mobile) {
        signIn(mobile);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the splash time to start the next screen; main is built from that intent so it
        // gets the same extras.
        waitMs(500);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity m = main.get();
        // The drawer name fills in once user info has loaded.
        waitFor(() -> !text(m, R.id.tv_name).isEmpty());
        return m;
    }

    /** Opens the driver's main screen and taps the first card's start button once the tab shows n rows. */
    private MainActivity tapFirstStart(int tab, int n) {
        MainActivity m = open(DRIVER);
        waitFor(() -> rows(m, tab) == n);
        click(card(m, tab, 0).findViewById(R.id.tv_btn_start));
        return m;
    }

    private static View tab(MainActivity m, int tab) {
        // Looks the page up by the android:switcher:<pager id>:<position> tag used for ViewPager
        // pages; requireView fails if the fragment has no view yet.
        return m.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).requireView();
    }

    private static RecyclerView list(MainActivity m, int tab) {
        return tab(m, tab).findViewById(R.id.recyclerview);
    }

    private static int rows(MainActivity m, int tab) {
        return list(m, tab).getAdapter().getItemCount();
    }

    private static View card(MainActivity m, int tab, int position) {
        list(m, tab).scrollToPosition(position);
        waitMs(100);
        // Scrolling and a short wait make the holder exist; findViewHolderForAdapterPosition gives
        // null for an unbound row.
        return list(m, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each stop of a card: tag, address, contact and whether its 需搬运 mark shows. */
    private static List<String> stops(View card) {
        RecyclerView stops = card.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < stops.getChildCount(); i++) {
            View s = stops.getChildAt(i);
            out.add(str(s, R.id.tv_type_text) + " " + str(s, R.id.tv_address_text) + " " + str(s, R.id.tv_order_item_shouhuo)
                    + " " + (s.findViewById(R.id.tv_is_banyun_type).getVisibility() == View.VISIBLE));
        }
        return out;
    }

    private static String str(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String dialed(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Action and data joined, e.g. android.intent.action.DIAL tel:13700000001.
        return intent.getAction() + " " + intent.getDataString();
    }

    private static void choose(MainActivity m, int id) throws InterruptedException {
        Thread.sleep(1100); // a view tapped through onMClick ignores taps within 1 s (real time) of its last one
        click(m.findViewById(R.id.tv_main_btn));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(id));
        // Picking an item must close the popup.
        assertFalse(popup.isShowing());
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        // Ten equal steps, all stamped t; from 10 to 700 each step moves 69 px: 79, 148 and so on
        // up to 700.
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** Scrolls the first tab to its end and pulls up there; the load runs at once (trampoline). */
    private static void loadMore(MainActivity m) {
        list(m, 0).scrollBy(0, 1 << 20);
        // An upward drag from y 300 to 100 at the list's end asks for the next page.
        drag(tab(m, 0).findViewById(R.id.refresh), 300, 100);
        idle();
    }

    private static void addPhotos(Activity up, int... picks) {
        ViewGroup grid = up.findViewById(R.id.snpl_moment_add_photos);
        // The grid's last child is tapped as the add tile, and picks go on to pickPhotos
        // unchanged.
        pickPhotos(up, grid.getChildAt(grid.getChildCount() - 1), picks);
    }
}
