package com.belvarix.huiquancai.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.belvarix.huiquancai.R;
import com.belvarix.huiquancai.ui.appeal.AppealActivity;
import com.belvarix.huiquancai.ui.servicerecord.ServiceRecordActivity;
import com.belvarix.huiquancai.ScreenTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecordsTest extends ScreenTestSupport {
    private static final String PORTER = "13800000005";

    private static String hint(Activity screen) {
        return text(screen, R.id.tv_hint_content);
    }

    @Test
    public void serviceRecordsOfTheMonthDetailAndMonthPicker() {
        Activity records = fromDrawer(DRIVER, R.id.tv_fwjl_btn);
        RecyclerView list = list(records, 2);
        assertEquals("共2单，合计¥250.00", hint(records));
        String id = cell(list, 0, R.id.tv_goodsOrderId), income = cell(list, 0, R.id.tv_income);
        tap(list, 0);
        Activity details = next(records);
        assertEquals(id, "运单号" + text(details, R.id.tv_goodsOrderId));
        assertEquals(income, text(details, R.id.tv_income));

        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        click(records.findViewById(R.id.tv_time_btn));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(picker).getView();
        ((NumberPicker) wheels.getChildAt(0)).setValue(last.get(Calendar.YEAR));
        ((NumberPicker) wheels.getChildAt(1)).setValue(last.get(Calendar.MONTH) + 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> hint(records).equals("共1单，合计¥130.00"));
        assertEquals(new SimpleDateFormat("yyyy-MM").format(last.getTime()), text(records, R.id.tv_time_btn));
        assertEquals("运单号660008", cell(list(records, 1), 0, R.id.tv_goodsOrderId));
    }

    @Test
    public void totalsOnlyFromTheFirstPageAndEmptyMonth() throws Exception {
        Activity records = start(DRIVER, ServiceRecordActivity.class);
        list(records, 2);
        loadMore(records);
        assertEquals("共2单，合计¥250.00", hint(records));
        assertFalse(shown(records, R.id.ll_hint));
        Activity empty = start(NEW_USER, ServiceRecordActivity.class);
        waitFor(() -> shown(empty, R.id.ll_hint));
        assertEquals("共0单，合计¥0", hint(empty));
    }

    @Test
    public void reviewsOfDriverThenPorter() {
        Activity reviews = fromDrawer(DRIVER, R.id.tv_khpj_btn);
        RecyclerView list = list(reviews, 2);
        assertEquals("综合评分:4.5  司机排名:1", hint(reviews));
        assertEquals("陈女士", cell(list, 0, R.id.tv_user_name));
        assertEquals("送货准时，态度很好", cell(list, 0, R.id.tv_content));
        click(reviews.findViewById(R.id.toolbar_rigth));
        list = list(reviews, 1);
        assertEquals("综合评分:5.0  搬运工排名:1", hint(reviews));
        assertEquals("杨女士", cell(list, 0, R.id.tv_user_name));
        assertEquals("搬运仔细，没有磕碰", cell(list, 0, R.id.tv_content));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:00:00", cell(list, 0, R.id.tv_user_tiem));
        assertEquals("5", cell(list, 0, R.id.tv_num));
    }

    @Test
    public void reviewFallbacksAndPorterOnlyReviews() {
        Activity reviews = fromDrawer(DRIVER, R.id.tv_khpj_btn);
        RecyclerView list = list(reviews, 2);
        ImageView head = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_user_head);
        assertEquals(R.drawable.user_head_logo, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals("暂无信息", cell(list, 1, R.id.tv_content));
        Activity porter = fromDrawer(PORTER, R.id.tv_khpj_btn);
        list(porter, 1);
        assertEquals("综合评分:4.0  搬运工排名:2", hint(porter));
        assertEquals("", text(porter, R.id.toolbar_rigth));
    }

    @Test
    public void appealPhotosAreAddedPreviewedAndRemoved() throws Exception {
        photos(2);
        signIn(DRIVER);
        Activity appeal = Robolectric.buildActivity(AppealActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppealActivity.class).putExtra("ID", "660006")).setup().get();
        ViewGroup photos = appeal.findViewById(R.id.snpl_moment_add_photos);
        pickPhotos(appeal, photos.getChildAt(0), 0, 1);
        assertEquals(3, photos.getChildCount());
        click(photos.getChildAt(1));
        assertEquals("2/2", text(next(appeal), R.id.toolbar_title));
        click(((ViewGroup) photos.getChildAt(0)).getChildAt(1));
        assertEquals(2, photos.getChildCount());
    }
}
