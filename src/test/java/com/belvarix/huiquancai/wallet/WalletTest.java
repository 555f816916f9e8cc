package com.belvarix.huiquancai.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarix.huiquancai.R;
import com.belvarix.huiquancai.ScreenTestSupport;
import com.belvarix.huiquancai.ui.activity.AccountActivity;
import com.belvarix.huiquancai.ui.bankcard.BankCardActivity;
import com.belvarix.huiquancai.ui.wallet.WalletActivity;
import com.belvarix.huiquancai.ui.withdrawal.WithdrawalActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class WalletTest extends ScreenTestSupport {
    private static final String PORTER = "13800000005";

    private static Activity wallet(String mobile) {
        return fromDrawer(mobile, R.id.tv_my_wallet_btn);
    }

    private static View tab(Activity account, int index) {
        ((TabLayout) account.findViewById(R.id.xTablayout)).getTabAt(index).select();
        return ((FragmentActivity) account).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index).getView();
    }

    private static void pickCard(Activity withdrawal, int index) {
        click(withdrawal.findViewById(R.id.ll_bankcard_layout));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @Test
    public void walletShowsTotalsSavesAutoWithdrawAndOpensRulesAndWithdrawal() {
        Activity wallet = wallet(DRIVER);
        waitFor(() -> text(wallet, R.id.tv_totalAmount).equals("380.00"));
        assertEquals("250.00", text(wallet, R.id.tv_canCashAmount));
        assertEquals("500.00", text(wallet, R.id.tv_earnestMoney));
        click(wallet.findViewById(R.id.tv_isAutoWithdraw));
        waitFor(() -> "1".equals(server.userField(DRIVER, "isAutoWithdraw")));
        assertEquals("提现规则", text(open(wallet, R.id.tv_txgz), R.id.toolbar_title));
        assertTrue(open(wallet, R.id.ll_ktx_layout) instanceof WithdrawalActivity);
    }

    @Test
    public void bankCardsAreListedRemovedAndAdded() {
        Activity wallet = wallet(DRIVER);
        click(wallet.findViewById(R.id.tv_bank_card_btn));
        ActivityController<BankCardActivity> screen =
                Robolectric.buildActivity(BankCardActivity.class, shadowOf(wallet).getNextStartedActivity()).setup();
        BankCardActivity cards = screen.get();
        RecyclerView list = list(cards, 1);
        assertEquals("中国工商银行借记卡", cell(list, 0, R.id.cardName));
        assertEquals("************3445", cell(list, 0, R.id.ivAccountNumber));
        tap(list, 0);
        Activity manage = next(cards);
        assertEquals("中国工商银行借记卡", text(manage, R.id.tv_bank_card_name));
        click(manage.findViewById(R.id.tv_btn_remove));
        waitFor(manage::isFinishing);
        assertTrue(server.bankCards(DRIVER).isEmpty());
        screen.pause().resume();
        waitFor(() -> shown(cards, R.id.ll_hint));
        assertEquals(0, list.getAdapter().getItemCount());
        Activity add = open(cards, R.id.ll_add_layout);
        type(add, R.id.ed_bank_card_name, "张建国");
        type(add, R.id.ed_bank_card_num, "6217000010002000311");
        click(add.findViewById(R.id.tv_btn_add));
        waitFor(add::isFinishing);
        assertEquals(Arrays.asList("6217000010002000311"), server.bankCards(DRIVER));
        screen.pause().resume();
        waitFor(() -> !shown(cards, R.id.ll_hint));
        assertEquals("中国建设银行借记卡", cell(list(cards, 1), 0, R.id.cardName));
    }

    @Test
    public void withdrawalOfASelectedWaybillIsRecorded() {
        Activity wallet = wallet(DRIVER);
        waitFor(() -> text(wallet, R.id.tv_canCashAmount).equals("250.00"));
        Activity withdrawal = open(wallet, R.id.ll_ktx_layout);
        RecyclerView list = list(withdrawal, 2);
        assertEquals("当前最多可提现250.00元，24小时内到账", text(withdrawal, R.id.tv_name));
        assertEquals("选择运单(当前最多可提现运单2个）", text(withdrawal, R.id.tv_count));
        waitFor(() -> !text(withdrawal, R.id.tv_address).isEmpty());
        pickCard(withdrawal, 0);
        assertEquals("中国工商银行借记卡(3445)", text(withdrawal, R.id.tv_address));
        tap(list, 1);
        assertEquals("共1单，合计：150.0元", text(withdrawal, R.id.tv_money_text));
        click(withdrawal.findViewById(R.id.tv_withdrawal_btn));
        waitFor(withdrawal::isFinishing);
        assertEquals(2, server.accountRecords(DRIVER, "2"));
    }

    @Test
    public void accountDetailsOfIncomeAndWithdrawal() {
        Activity account = open(wallet(DRIVER), R.id.tv_account_btn);
        RecyclerView income = list(tab(account, 1), 3);
        tap(income, 0);
        Activity details = next(account);
        assertEquals("收入详情", text(details, R.id.toolbar_title));
        assertEquals("+100.00", text(details, R.id.tv_money));
        assertEquals("660006", text(details, R.id.tv_good_id));
        tap(list(tab(account, 2), 1), 0);
        details = next(account);
        assertEquals("提现详情", text(details, R.id.toolbar_title));
        assertEquals("-130.00", text(details, R.id.tv_money));
        assertEquals("张建国", text(details, R.id.tv_czr_name));
        assertEquals("中国工商银行", text(details, R.id.tv_txjg));
        assertEquals("TX20200620001", text(details, R.id.tv_transactionNum));
    }

    @Test
    public void withdrawingOnlyOnAWithdrawDay() {
        String today = new SimpleDateFormat("dd").format(new Date());
        server.setWithdrawDays(today.equals("10") ? "11" : "10");
        Activity wallet = start(DRIVER, WalletActivity.class);
        waitFor(() -> text(wallet, R.id.tv_totalAmount).equals("380.00"));
        click(wallet.findViewById(R.id.ll_ktx_layout));
        waitForToast("未到提现日不可提现");
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void selectedTotalsChecksAndPagingOfWithdrawableWaybills() throws Exception {
        server.setField("660006", "freightPrice", "0.10");
        server.setField("660006", "handlingPrice", "0");
        server.setField("660007", "freightPrice", "0.20");
        WithdrawalActivity withdrawal = start(DRIVER, WithdrawalActivity.class);
        RecyclerView list = list(withdrawal, 2);
        waitFor(() -> !text(withdrawal, R.id.tv_address).isEmpty());
        click(withdrawal.findViewById(R.id.tv_withdrawal_btn));
        waitForToast("请选择需要提现的单子");
        tap(list, 0);
        assertEquals("共1单，合计：0.1元", text(withdrawal, R.id.tv_money_text));
        click(withdrawal.findViewById(R.id.iv_all));
        assertEquals("共2单，合计：0.3元", text(withdrawal, R.id.tv_money_text));
        loadMore(withdrawal);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(shown(withdrawal, R.id.ll_hint));
        assertEquals(1, server.accountRecords(DRIVER, "2"));
    }

    @Test
    public void cardLabelsDefaultOrFirstCardAndNoCard() {
        RecyclerView cards = list(start(PORTER, BankCardActivity.class), 2);
        assertEquals("中国建设银行信用卡", cell(cards, 0, R.id.cardName));
        assertEquals("中国农业银行储蓄卡", cell(cards, 1, R.id.cardName));
        Activity withdrawal = start(PORTER, WithdrawalActivity.class);
        waitFor(() -> text(withdrawal, R.id.tv_address).equals("中国农业银行储蓄卡(0411)"));
        pickCard(withdrawal, 0);
        assertEquals("中国建设银行信用卡(0300)", text(withdrawal, R.id.tv_address));

        server.setField("6228480010002000411", "isDefault", "0");
        Activity noDefault = start(PORTER, WithdrawalActivity.class);
        RecyclerView rows = list(noDefault, 1);
        waitFor(() -> text(noDefault, R.id.tv_address).equals("中国建设银行信用卡(0300)"));
        tap(rows, 0);
        click(noDefault.findViewById(R.id.tv_withdrawal_btn));
        waitFor(noDefault::isFinishing);

        Activity none = start(NEW_USER, WithdrawalActivity.class);
        waitFor(() -> shown(none, R.id.ll_hint));
        click(none.findViewById(R.id.tv_withdrawal_btn));
        waitForToast("请先添加银行卡才能提现");
        assertTrue(open(none, R.id.ll_bankcard_layout) instanceof BankCardActivity);
    }

    @Test
    public void accountListSignsPagingAndEmptyHint() throws Exception {
        View all = tab(start(DRIVER, AccountActivity.class), 0);
        RecyclerView list = list(all, 4);
        assertEquals("+100.00", cell(list, 0, R.id.tv_amount));
        assertEquals("-130.00", cell(list, 2, R.id.tv_amount));
        assertEquals("余额0.00", cell(list, 2, R.id.tv_balance));
        loadMore(all);
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(shown(all, R.id.ll_hint));
        View none = tab(start(NEW_USER, AccountActivity.class), 2);
        waitFor(() -> shown(none, R.id.ll_hint));
    }
}
